/*
 * Starts MainActivity under Robolectric, wraps its Flutter engine in a DartSide and plays the Dart
 * caller: one method-channel call, then Pigeon host calls, printing each result. The dart field is
 * set from the started activity before any call, so every later step depends on that setup. The
 * second half opens a platform view against a SessionFixture and waits on events collected from
 * the webrtc channel. It then drives touch and clipboard traffic both ways, and stops and disposes
 * the view inside the fixture's try block.
 */
package com.telnono.peanutcloud;

import static com.jalvirio.dygamepaas.SessionFixture.await;

import com.google.gson.Gson;
import com.jalvirio.dygamepaas.SessionFixture;

import io.flutter.plugin.common.MethodCall;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: MainActivity under Robolectric with the Flutter stand-in, and the Dart side
 * played once. Run by bin/start; it prints what each step returned.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private DartSide dart;

    private static void print(String step, Object value) {
        System.out.println("[start] " + step + " -> " + value);
    }

    private Object pigeon(String method, Object... args) throws InterruptedException {
        // Pigeon replies come as a list: [value] on success, or three strings on error. Index 0 is
        // therefore either the result or the error's toString; a changeLanguage reply of [null]
        // prints null.
        Object reply = await(dart.pigeon(method, args)::get);
        // A reply that is not a list is returned unchanged.
        return reply instanceof List ? ((List<?>) reply).get(0) : reply;
    }

    @Test
    public void start() throws Exception {
        // setup() drives the activity through its start-up lifecycle, so the Flutter engine exists
        // when getFlutterEngine is read below.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        print("MainActivity started", activity.getClass().getName());
        dart = new DartSide(activity.getFlutterEngine());

        // Goes over a plain method channel named xc_flutter_plugin, not a Pigeon channel, so the
        // reply is printed without unwrapping.
        print("getPlatformVersion", await(dart.invoke("xc_flutter_plugin", "getPlatformVersion", null)::get));
        print("appVersion", pigeon("appVersion"));
        print("buildVersion", pigeon("buildVersion"));
        print("checkIsEmulator", pigeon("checkIsEmulator"));
        // ResultData declares no toString, so describe prints its code and data.
        print("loadDeviceId", describe(pigeon("loadDeviceId")));
        print("isAliPayInstall", pigeon("isAliPayInstall"));
        print("isWeChatInstall", pigeon("isWeChatInstall"));
        print("changeLanguage(zh_CN)", pigeon("changeLanguage", "zh_CN"));
        print("appLoadedConfigThirdApp", pigeon("appLoadedConfigThirdApp"));

        print("startAliPay", describe(pigeon("startAliPay", "app_id=2021000000000000&biz_content={}&sign=example")));
        // Not awaited: the reference is read once just below, so it is still null unless the reply
        // has already arrived.
        AtomicReference<Object> weChat = dart.pigeon("startWeiXinPay", "{\"appId\":\"YOUR_WECHAT_APP_ID\",\"partnerId\":\"1900000109\","
                + "\"prepayId\":\"wx201410272009395522657a690389285100\",\"noncestr\":\"5K8264ILTKCH16CQ2502SI8ZNMTM67VS\","
                + "\"timestamp\":\"1412000000\",\"wxPackage\":\"Sign=WXPay\",\"sign\":\"C380BEC2BFD727A4B6845133519F3AD6\"}");
        print("startWeiXinPay", weChat.get() == null ? "waiting for WeChat's answer (WeChat is not installed here, so no request went out)" : describe(weChat.get()));
        // A second call with a one-field order; describe prints a ResultData field by field and
        // anything else, such as an error string, as text.
        print("startWeiXinPay with only an appId", describe(pigeon("startWeiXinPay", "{\"appId\":\"YOUR_WECHAT_APP_ID\"}")));

        // The game view: a signalling relay and a game on this machine, opened as Flutter opens it.
        try (SessionFixture services = new SessionFixture()) {
            print("signalling relay and game", services.signalUrl);
            String channel = "com.sharetronic.seaphone.webrtc";
            // Listening starts before the view exists, so events the view sends while connecting
            // are already in this list for the waits below.
            List<MethodCall> events = dart.listen(channel);
            // View id 1 is the one disposed at the end; the creation argument is the fixture's
            // bean as JSON.
            dart.createView(1, "plugins.flutter.io/webrtc_view", new Gson().toJson(services.bean()));
            // Nothing is sent to the game until Flutter has been told of a resolution change.
            await(() -> events.stream().anyMatch(call -> call.method.equals("webRtcNativeEventResolutionChange")));
            services.game.send("{\"type\":\"clipboard\",\"text\":\"text copied in the game\"}");
            // The game's clipboard message must reach Flutter as webRtcNativeMethodClipboardMsg
            // before the phone-to-game direction is tried.
            await(() -> events.stream().anyMatch(call -> call.method.equals("webRtcNativeMethodClipboardMsg")));
            // Sends before the stream flows are dropped: touch until the game has one.
            String touch = "{\"touch\":\"example\"}";
            print("touch received by the game", await(() -> {
                dart.invoke(channel, "webRtcMethodTouch", touch);
                return services.game.received().contains(touch);
            }));
            // Same method name in the other direction: Flutter invoking it carries phone text to
            // the game.
            dart.invoke(channel, "webRtcNativeMethodClipboardMsg", "text copied on the phone");
            print("clipboard received by the game", await(() -> services.game.received().contains("text copied on the phone")));
            // Dumps every event collected on the channel since listen was called.
            events.forEach(call -> print("event to Flutter: " + call.method, call.arguments));
            print("webRtcMethodStop", dart.invoke(channel, "webRtcMethodStop", null).get());
            print("dispose the game view", dart.disposeView(1).get());
        }
    }

    private static String describe(Object value) {
        // Only ResultData gets field-by-field output; anything else, null included, goes through
        // String.valueOf.
        if (value instanceof com.ixvavia.flutter.api.XCNativeChannel.ResultData) {
            com.ixvavia.flutter.api.XCNativeChannel.ResultData data = (com.ixvavia.flutter.api.XCNativeChannel.ResultData) value;
            return "ResultData(code=" + data.getCode() + ", data=" + data.getData() + ")";
        }
        return String.valueOf(value);
    }
}
