package com.telnono.peanutcloud;

import android.os.Looper;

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
    }

    private static String describe(Object value) {
        if (value instanceof com.ixvavia.flutter.api.XCNativeChannel.ResultData) {
            com.ixvavia.flutter.api.XCNativeChannel.ResultData data = (com.ixvavia.flutter.api.XCNativeChannel.ResultData) value;
            return "ResultData(code=" + data.getCode() + ", data=" + data.getData() + ")";
        }
        return String.valueOf(value);
    }
}
