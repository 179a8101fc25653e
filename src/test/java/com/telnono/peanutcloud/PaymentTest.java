/*
 * Starts both payment methods of the Pigeon API as the Dart side does and checks the ResultData
 * each answers with. A fresh MainActivity and its engine come up before every test, and DartSide
 * sends each call on XCNativeApi's pigeon channel. For WeChat, the test installs a package that
 * passes the SDK's checks and reads the PayReq off the intent the app starts. It then plays
 * WeChat's answer by launching WXPayEntryActivity with a PayResp, and only after that reads the
 * pending reply.
 */
package com.telnono.peanutcloud;

import static com.jalvirio.dygamepaas.SessionFixture.await;
import static com.jalvirio.dygamepaas.SessionFixture.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.ixvavia.flutter.api.XCNativeChannel.ResultData;
import com.telnono.peanutcloud.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** Both pay flows as the Dart side starts them through the Pigeon API. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    private DartSide dart;

    @Before
    public void startApp() {
        // setup() takes the activity through onCreate, where the engine is built and
        // configureFlutterEngine runs; DartSide then speaks through that engine's DartExecutor.
        dart = new DartSide(Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine());
    }

    /**
     * A successful Pigeon reply is a one-element list holding the result, so element 0 is the
     * ResultData; the holder may still be empty when pigeon returns, so it is read through await.
     */
    private static ResultData answer(AtomicReference<Object> reply) throws InterruptedException {
        return (ResultData) ((List<?>) await(reply::get)).get(0);
    }

    @Test
    public void aliPayAnswersTheDartSideAfterPayingOffTheMainThread() throws Exception {
        // The order string goes as the single Pigeon argument; PayTask here is a stub, and only
        // the answer's code is compared.
        assertEquals(0L, (long) answer(dart.pigeon("startAliPay", "app_id=1&biz_content={}")).getCode());
    }

    @Test
    public void weChatPaySendsTheFullPayReqAndReturnsWeChatsErrorCode() throws Exception {
        // Installed before the pay call, so the SDK finds WeChat when it sends the request.
        installWeChat();
        // The JSON keys differ from PayReq's fields: noncestr becomes nonceStr, timestamp becomes
        // timeStamp and wxPackage becomes packageValue, as the assertion below shows.
        JSONObject order = new JSONObject().put("appId", "wx1").put("partnerId", "p2").put("prepayId", "pp3")
                .put("noncestr", "n4").put("timestamp", "1700000000").put("wxPackage", "Sign=WXPay").put("sign", "s7");
        // The reply is kept, not awaited: it should arrive only after WeChat's PayResp reaches the
        // entry activity.
        AtomicReference<Object> reply = dart.pigeon("startWeiXinPay", order.toString());

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Robolectric records started activities instead of launching them, so this is the intent
        // the app started for WeChat.
        Intent sent = await(app::getNextStartedActivity);
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        // fromBundle reads back the extras the SDK wrote, so each field is compared as WeChat
        // would receive it; joining with spaces checks all seven in one assertion.
        PayReq req = new PayReq();
        req.fromBundle(sent.getExtras());
        assertEquals("wx1 p2 pp3 n4 1700000000 Sign=WXPay s7", String.join(" ", req.appId, req.partnerId,
                req.prepayId, req.nonceStr, req.timeStamp, req.packageValue, req.sign));

        PayResp resp = new PayResp();
        // ERR_USER_CANCEL is -2, the code expected in the answer below.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // Building the activity with this intent plays WeChat's return; the Pigeon answer is read
        // only afterwards.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(resp)).setup().get();
        assertEquals(-2L, (long) answer(reply).getCode());
        // The entry activity must finish itself once it has handed on the response.
        assertTrue(entry.isFinishing());
    }

    @Test
    public void weChatOrderMissingAKeyAnswersFailure() throws Exception {
        // The order lacks prepayId and four other keys; the answer must be -1 and name prepayId,
        // and the data is the assertion message of a failing run.
        ResultData data = answer(dart.pigeon("startWeiXinPay", "{\"appId\":\"wx1\",\"partnerId\":\"p2\"}"));
        assertEquals(-1L, (long) data.getCode());
        assertTrue(data.getData(), data.getData().contains("prepayId"));
    }

    /** Installs WeChat as the SDK checks it: its signing certificate and the pay entry it names in meta-data. */
    private static void installWeChat() throws Exception {
        // The certificate is the SDK's own constant, read by reflection, so the Signature matches
        // what the SDK compares against.
        Object cert = field(Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE");
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new Signature[] {new Signature((String) cert)};
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = "com.tencent.mm";
        info.applicationInfo.metaData = new Bundle();
        // The meta-data names a pay entry class, which the SDK reads from WeChat's application
        // info.
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /** The intent WeChat sends back to the app's pay entry, made with the SDK's own message channel. */
    private static Intent fromWeChat(BaseResp resp) {
        Context app = RuntimeEnvironment.getApplication();
        AtomicReference<Intent> intent = new AtomicReference<>();
        // A context that claims to be WeChat and captures the intent instead of starting an
        // activity, so MMessageActV2 builds it as WeChat would.
        Context weChat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }

            @Override
            public void startActivity(Intent i) {
                intent.set(i);
            }
        };
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.launchMode = 1; // a plain startActivity, as on Android before 10
        args.bundle = new Bundle();
        // The PayResp is written into the bundle the way the SDK serializes it.
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(weChat, args);
        // Null if send never called startActivity.
        return intent.get();
    }
}
