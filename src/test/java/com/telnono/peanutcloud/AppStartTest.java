/*
 * Launches MainActivity under Robolectric and talks to its Flutter engine through DartSide, the
 * way Dart code calls the native side. Each test starts from a new activity built in launch.
 * pigeon calls a native API method and takes the first element of the reply list as its answer.
 * The tests cover plugin registration and the activity's static handles, the platform version
 * channel, app and device answers, language switching, third-party setup and the device id.
 */
package com.telnono.peanutcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import com.ixvavia.plugin.xcflutterplugin.XCFlutterPlugin;
import com.ixvavia.flutter.api.XCNativeChannel.ResultData;
import com.umeng.commonsdk.UMConfigure;

import io.flutter.embedding.engine.FlutterEngine;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import payment.WxPayHelper;
import unnamed.WebRTCPlugin;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private MainActivity activity;
    private DartSide dart;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = new DartSide(activity.getFlutterEngine());
    }

    private Object pigeon(String method, Object... args) {
        return ((List<?>) dart.pigeon(method, args).get()).get(0);
    }

    @Test
    public void launchRegistersThePluginsAndTracksTheActivity() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof XCApplication);
        // Both static handles point at the launched activity.
        assertSame(activity, MainActivity.activity);
        assertSame(activity, MainActivity.instance);
        assertEquals(R.style.NormalTheme, activity.getThemeResId());
        FlutterEngine engine = activity.getFlutterEngine();
        assertTrue(engine.getPlugins().has(XCFlutterPlugin.class));
        assertTrue(engine.getPlugins().has(WebRTCPlugin.class));
    }

    @Test
    public void platformVersionChannel() {
        assertEquals("Android " + Build.VERSION.RELEASE, dart.invoke("xc_flutter_plugin", "getPlatformVersion", null).get());
        assertSame(DartSide.NO_HANDLER, dart.invoke("xc_flutter_plugin", "getBatteryLevel", null).get());
    }

    @Test
    public void nativeApiAnswersAsDartCallsIt() {
        assertEquals("1.0.1", pigeon("appVersion"));
        assertEquals("25", pigeon("buildVersion"));
        assertEquals(Boolean.FALSE, pigeon("checkIsEmulator"));
        // Both install checks stay false until the two payment apps' packages are added to the
        // shadow package manager.
        assertEquals(Boolean.FALSE, pigeon("isAliPayInstall"));
        assertEquals(Boolean.FALSE, pigeon("isWeChatInstall"));
        for (String name : Arrays.asList("com.eg.android.AlipayGphone", "com.tencent.mm")) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(activity.getPackageManager()).installPackage(info);
        }
        assertEquals(Boolean.TRUE, pigeon("isAliPayInstall"));
        assertEquals(Boolean.TRUE, pigeon("isWeChatInstall"));

        pigeon("changeLanguage", "ja");
        // changeLanguage with "ja" switches the application's resources to the Japan locale, so
        // platform strings come back in Japanese.
        assertEquals(Locale.JAPAN, XCApplication.instance.getResources().getConfiguration().getLocales().get(0));
        assertEquals("キャンセル", XCApplication.instance.getString(android.R.string.cancel));

        pigeon("appLoadedConfigThirdApp");
        // appLoadedConfigThirdApp initialises the analytics SDK and creates the API held by
        // WxPayHelper.
        assertTrue(UMConfigure.isInit);
        assertTrue(WxPayHelper.INSTANCE.getApi() != null);
    }

    @Test
    public void deviceIdIsTheAndroidIdOrEmpty() {
        // With no ANDROID_ID the answer is code 0 with empty data rather than a failure.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        ResultData none = (ResultData) pigeon("loadDeviceId");
        assertEquals(Long.valueOf(0), none.getCode());
        assertEquals("", none.getData());
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", ((ResultData) pigeon("loadDeviceId")).getData());
    }
}
