package com.telnono.peanutcloud;

import android.os.Looper;

import com.google.gson.Gson;
import com.jalvirio.dygamepaas.SessionFixture;

import io.flutter.plugin.common.MethodCall;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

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

    /** Waits for an asynchronous reply, letting the main looper run. */
    private static Object await(AtomicReference<Object> reply) throws InterruptedException {
        for (int i = 0; i < 100 && reply.get() == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return reply.get();
    }

    private Object pigeon(String method, Object... args) throws InterruptedException {
        Object reply = await(dart.pigeon(method, args));
        return reply instanceof List ? ((List<?>) reply).get(0) : reply;
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        print("MainActivity started", activity.getClass().getName());
        dart = new DartSide(activity.getFlutterEngine());

        print("getPlatformVersion", await(dart.invoke("xc_flutter_plugin", "getPlatformVersion", null)));
        print("appVersion", pigeon("appVersion"));
        print("buildVersion", pigeon("buildVersion"));
        print("checkIsEmulator", pigeon("checkIsEmulator"));
        print("loadDeviceId", describe(pigeon("loadDeviceId")));
        print("isAliPayInstall", pigeon("isAliPayInstall"));
        print("isWeChatInstall", pigeon("isWeChatInstall"));
        print("changeLanguage(zh_CN)", pigeon("changeLanguage", "zh_CN"));
        print("appLoadedConfigThirdApp", pigeon("appLoadedConfigThirdApp"));

        print("startAliPay", describe(pigeon("startAliPay", "app_id=2021000000000000&biz_content={}&sign=example")));
        AtomicReference<Object> weChat = dart.pigeon("startWeiXinPay", "{\"appId\":\"YOUR_WECHAT_APP_ID\",\"partnerId\":\"1900000109\","
                + "\"prepayId\":\"wx201410272009395522657a690389285100\",\"noncestr\":\"5K8264ILTKCH16CQ2502SI8ZNMTM67VS\","
                + "\"timestamp\":\"1412000000\",\"wxPackage\":\"Sign=WXPay\",\"sign\":\"C380BEC2BFD727A4B6845133519F3AD6\"}");
        print("startWeiXinPay", weChat.get() == null ? "waiting for WeChat's answer (WeChat is not installed here, so no request went out)" : describe(weChat.get()));
        print("startWeiXinPay with only an appId", describe(pigeon("startWeiXinPay", "{\"appId\":\"YOUR_WECHAT_APP_ID\"}")));

        // The game view: a signalling relay and a game on this machine, opened as Flutter opens it.
        try (SessionFixture services = new SessionFixture()) {
            print("signalling relay and game", services.signalUrl);
            String channel = "com.sharetronic.seaphone.webrtc";
            List<MethodCall> events = dart.listen(channel);
            dart.createView(1, "plugins.flutter.io/webrtc_view", new Gson().toJson(services.bean()));
            int shown = 0;
            for (int i = 0; i < 600 && !services.game.received().contains("{\"touch\":\"example\"}"); i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
                for (; shown < events.size(); shown++) {
                    print("event to Flutter: " + events.get(shown).method, events.get(shown).arguments);
                    if (events.get(shown).method.equals("webRtcNativeEventResolutionChange")) {
                        services.game.send("{\"type\":\"clipboard\",\"text\":\"text copied in the game\"}");
                    }
                }
                if (shown > 0) {
                    dart.invoke(channel, "webRtcMethodTouch", "{\"touch\":\"example\"}");
                }
            }
            print("touch received by the game", services.game.received().contains("{\"touch\":\"example\"}"));
            dart.invoke(channel, "webRtcNativeMethodClipboardMsg", "text copied on the phone");
            for (int i = 0; i < 100 && !services.game.received().contains("text copied on the phone"); i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            print("clipboard received by the game", services.game.received().contains("text copied on the phone"));
            print("webRtcMethodStop", await(dart.invoke(channel, "webRtcMethodStop", null)));
            print("dispose the game view", await(dart.disposeView(1)));
        }
    }

    private static String describe(Object value) {
        if (value instanceof com.ixvavia.flutter.api.XCNativeChannel.ResultData) {
            com.ixvavia.flutter.api.XCNativeChannel.ResultData data = (com.ixvavia.flutter.api.XCNativeChannel.ResultData) value;
            return "ResultData(code=" + data.getCode() + ", data=" + data.getData() + ")";
        }
        return String.valueOf(value);
    }
}
