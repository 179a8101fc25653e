/*
 * Receives WeChat SDK callbacks and hands payment results back to the app. onCreate and
 * onNewIntent pass the incoming intent to the IWXAPI, which calls back into onReq or onResp. onReq
 * ignores every request. onResp reports a pay result's error code to WxPayHelper's listener and
 * then closes the activity.
 */
package com.telnono.peanutcloud.wxapi;

import app.channel.DebugLogHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import wxpay.PayResultListener;
import payment.WxPayHelper;

import unnamed.WxPayResultCallback;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public IWXAPI wxApi;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The IWXAPI created here is kept in wxApi and reused by onNewIntent, which relies on
        // onCreate having run first.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent instead of the one that
        // first launched the activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public final void onReq(BaseReq baseReq) {
        // 目前不处理请求
        switch (baseReq.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                break;
            default:
                break;
        }
    }

    @Override
    public final void onResp(BaseResp baseResp) {
        // 支付结果回调
        Log.e("WXPayEntryActivity", "onResp---> " + baseResp.errCode);

        // Only pay-type responses are handled. Any other response is only logged above and leaves
        // the activity open.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                Log.e("WXPayEntryActivity", "onResp---> 支付成功" + baseResp.errCode);
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_COMM) {
                Log.e("WXPayEntryActivity", "onResp---> 支付失败" + baseResp.errCode);
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                Log.e("WXPayEntryActivity", "onResp---> 用户取消" + baseResp.errCode);
            }
            // The raw errCode is forwarded unchanged, including codes that none of the three log
            // branches match.
            int errCode = baseResp.errCode;
            DebugLogHelper.logValue(errCode, "handle pay result: ", "WXPayManager");
            PayResultListener listener = WxPayHelper.resultListener;
            if (listener != null) {
                ((WxPayResultCallback) listener).onResult(errCode);
            }
            // 关闭当前Activity
            finish();
        }
    }
}
