/*
 * Implements the XCNativeChannel.XCNativeApi calls. It reports fixed version strings, switches the
 * application's resource locale, detects emulators and installed payment apps, starts Alipay and
 * WeChat payments, sets up Umeng and the WeChat API, and returns the device id. Each payment
 * stores its inputs and a result callback in a shared static holder (AliPayHolder or WxPayHelper),
 * then starts a new thread that runs that holder's runnable. appLoadedConfigThirdApp creates
 * WxPayHelper.api once and keeps it for later calls.
 */
package unnamed

import android.content.pm.PackageManager
import android.os.Build
import android.os.LocaleList
import android.util.Log
import com.telnono.peanutcloud.MainActivity
import com.telnono.peanutcloud.XCApplication
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.commonsdk.UMConfigure
import com.ixvavia.flutter.api.XCNativeChannel
import com.ixvavia.megadrama.config.DeviceInfo
import payment.AliPayHolder
import payment.WxPayHelper
import wxpay.WxPayParams
import org.json.JSONObject
import java.util.Locale

class XCNativeApiImpl : XCNativeChannel.XCNativeApi {


    /**
     * Both version methods return hard-coded literals instead of reading the package info.
     */
    override fun appVersion(): String {
        return "1.0.1"
    }

    override fun buildVersion(): String {
        return "25";
    }

    override fun changeLanguage(language: String) {
        val context = XCApplication.instance.applicationContext
        // When the application context is null, the call does nothing.
        if (context != null) {
            // The locale is resolved from the requested language
            Log.d("LanguageHelper", "当前语言：$language")
            // Any tag not listed, such as "fr", falls back to English; "ja" maps to Locale.JAPAN,
            // which carries a country as well as a language.
            val locale = when (language) {
                "en_US" -> Locale.ENGLISH
                "ja" -> Locale.JAPAN
                "zh_CN" -> Locale.SIMPLIFIED_CHINESE
                "zh_TW" -> Locale.TRADITIONAL_CHINESE
                else -> Locale.ENGLISH
            }
            Log.d(
                "LanguageHelper",
                "修改本地语言 7：" + locale.language + "，" + locale.country + ", " + locale.script
            )
            // The configuration is changed in place and then applied with the deprecated
            // updateConfiguration; LocaleList requires API 24 or higher.
            val configuration = context.resources.configuration
            configuration.setLocale(locale)
            configuration.setLocales(LocaleList(locale))
            context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
        }
    }

    override fun checkIsEmulator(): Boolean {
        // Returns true if any single check matches; because && binds tighter than ||, a brand and
        // a device that both start with "generic" count together as one check.
        return Build.FINGERPRINT.startsWith("generic")//是否模拟器
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.lowercase(Locale.ROOT).contains("emulator")
                || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
                || "google_sdk" == Build.PRODUCT
    }

    override fun startAliPay(
        orderInfo: String,
        result: XCNativeChannel.Result
    ) {
        // These are static holder fields, so a later call overwrites the callback and order of an
        // earlier one.
        AliPayHolder.callback = AliPayCallback(result)
        AliPayHolder.orderInfo = orderInfo
        // The method returns before the payment finishes; the result arrives only through the
        // callback.
        Thread(AliPayHolder.runnable).start()
    }

    override fun startWeiXinPay(
        orderInfo: String,
        result: XCNativeChannel.Result
    ) {
        Log.d("wx", "handle wx pay fun")
        val callback = WxPayResultCallback(result)
        // The listener is registered before parsing, so it stays set even when parsing fails.
        WxPayHelper.resultListener = callback
        try {
            Log.e("WXPayManager", "start parse json: $orderInfo")
            // getString throws for any missing key, including "wxPackage", which becomes
            // packageValue; the catch then reports failure through the callback, and no thread is
            // started.
            val json = JSONObject(orderInfo)
            var mAppId = json.getString("appId")
            var mPartnerId = json.getString("partnerId")
            var mPrepayId = json.getString("prepayId")
            var mNoncestr = json.getString("noncestr")
            var mTimestamp = json.getString("timestamp")
            var mPackage = json.getString("wxPackage")
            var mSign = json.getString("sign")
            val map = WxPayParams();
            map.appId = mAppId
            map.partnerId = mPartnerId
            map.prepayId = mPrepayId
            map.nonceStr = mNoncestr
            map.timestamp = mTimestamp
            map.packageValue = mPackage
            map.sign = mSign

            WxPayHelper.params = map
            Thread(WxPayHelper.runnable).start()

        } catch (ex: Exception) {
            Log.e("WXPayManager", "handle pay error: ${ex.message}")
            // ex.message may be null, so the failure can carry no text.
            callback.onFailure(ex.message)
        }
    }

    override fun isAliPayInstall(): Boolean {
        return try {
            // getPackageInfo throws NameNotFoundException when the package is absent; from Android
            // 11, package visibility rules can also hide an installed package that the manifest
            // does not declare.
            XCApplication.instance.packageManager.getPackageInfo(
                "com.eg.android.AlipayGphone",
                PackageManager.GET_ACTIVITIES
            )
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    override fun isWeChatInstall(): Boolean {
        return try {
            XCApplication.instance.packageManager.getPackageInfo(
                "com.tencent.mm",
                PackageManager.GET_ACTIVITIES
            )
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    override fun appLoadedConfigThirdApp() {
        // 初始化友盟
        UMConfigure.init(
            MainActivity.instance,
            "YOUR_UMENG_APP_KEY",
            "SeaphoneAndroid",
            UMConfigure.DEVICE_TYPE_PHONE, ""
        );
        UMConfigure.setLogEnabled(true);
        // The WeChat API is created and registered only on the first call, and later calls reuse
        // it.
        if (WxPayHelper.api == null) {
            // 通过WXAPIFactory工厂，获取IWXAPI的实例
            WxPayHelper.api =
                WXAPIFactory.createWXAPI(
                    XCApplication.instance.applicationContext,
                    "YOUR_WECHAT_APP_ID"
                )
            // 将该app注册到微信
            WxPayHelper.api?.registerApp("YOUR_WECHAT_APP_ID")
        }
        // Fails when the WeChat API could not be created
        WxPayHelper.api!!
    }

    override fun loadDeviceId(result: XCNativeChannel.Result) {
        // A null id becomes an empty string, and the code is always 0, so a missing id still
        // reports success.
        val id = DeviceInfo.getAndroidId();
        Log.i("XCNativeApiImp", "deviceId: $id");
        val data = XCNativeChannel.ResultData();
        data.code = 0;
        data.data = if (id != null) id else "";
        result.success(data);
    }

    override fun consumeRestoreOrder(token: String) {

    }

    override fun logout() {

    }


    override fun googleLogin(result: XCNativeChannel.Result) {

    }


}
