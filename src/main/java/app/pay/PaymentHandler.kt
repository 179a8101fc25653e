/*
 * Dispatches each incoming message to one of three jobs picked by the mode fixed at construction,
 * and hands results back through shared singletons rather than return values. In mode 1, a what of
 * 11 runs a content-provider query whose answer is put in VmsIdClient.result, and the handler then
 * notifies VmsIdClient.lock so a thread waiting on that lock can read it. In mode 2, a what of
 * 9001 completes the Alipay callback held in AliPayHolder. In mode 3, a what of 1021 builds a
 * WeChat PayReq from WxPayHelper.params, so those params must be set before the message is posted.
 */
package app.pay

import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import com.telnono.peanutcloud.XCApplication
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.ixvavia.flutter.api.XCNativeChannel
import identifier.VmsIdClient
import payment.AliPayHolder
import payment.WxPayHelper
import unnamed.AliPayCallback

/** Mode 1 answers vivo identifier queries, mode 2 reports Alipay results, mode 3 starts a WeChat payment. */
class PaymentHandler : Handler {
    /**
     * Set once by every constructor; any value other than 1, 2 or 3 makes handleMessage fall
     * through to the base Handler.
     */
    val mode: Int

    constructor(mode: Int) : super() {
        this.mode = mode
    }

    constructor(looper: Looper, mode: Int) : super(looper) {
        this.mode = mode
    }

    constructor(looper: Looper, callback: Handler.Callback?, mode: Int) : super(looper, callback) {
        this.mode = mode
    }

    constructor(looper: Looper, mode: Int, flag: Boolean) : super(looper) {
        this.mode = mode
    }

    override fun handleMessage(message: Message) {
        when (this.mode) {
            1 -> {
                val what = message.what
                // Any other what is only logged, so no result is written and the lock is never
                // notified.
                if (what == 11) {
                    val i = message.data.getInt("type")
                    val appid = message.data.getString("appid")
                    val vmsIdClient = VmsIdClient.instance
                    var uri: Uri? = null
                    // Types 0, 1, 2 and 4 each map to a provider path, with 1 and 2 ending in the
                    // appid. Any other type leaves uri null, so the non-null assertion in the
                    // query throws.
                    if (i == 0) {
                        uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID")
                    } else if (i == 1) {
                        uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/VAID_" + appid)
                    } else if (i == 2) {
                        uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/AAID_" + appid)
                    } else if (i == 4) {
                        uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAIDSTATUS")
                    }
                    val cursor: Cursor? = vmsIdClient.context.contentResolver.query(uri!!, null, null, null, null)
                    var strValue: String? = null
                    if (cursor != null) {
                        // Only the first row's value column is read. An empty or null cursor
                        // leaves strValue null, and that null is still published as the result.
                        if (cursor.moveToNext()) {
                            strValue = cursor.getString(cursor.getColumnIndex("value"))
                        }
                        cursor.close()
                    } else {
                        Log.d("VMS_IDLG_SDK_DB", "return cursor is null,return")
                    }
                    // The result is stored before notify, so a thread woken from wait on this lock
                    // reads the value from this query.
                    VmsIdClient.result = strValue
                    val obj = VmsIdClient.lock
                    synchronized(obj) {
                        (obj as java.lang.Object).notify()
                    }
                } else {
                    Log.e("VMS_IDLG_SDK_Client", "message type valid")
                }
            }
            2 -> {
                // message.obj is only logged; the callback always receives code 0, whatever the
                // payment outcome.
                if (message.what == 9001) {
                    Log.d("AliPay", "handle message of pay result 1：" + message.obj + ")")
                    val callback = AliPayHolder.callback
                    if (callback != null && callback != null) {
                        val aliPayCallback = callback as AliPayCallback
                        val resultData = XCNativeChannel.ResultData()
                        resultData.setCode(0L)
                        aliPayCallback.result.success(resultData)
                    }
                }
            }
            3 -> {
                if (message.what == 1021) {
                    try {
                        // The API is created and registered once and cached in WxPayHelper.api;
                        // later messages reuse it.
                        if (WxPayHelper.api == null) {
                            val newApi = WXAPIFactory.createWXAPI(XCApplication.instance.applicationContext, "wx_app_id_placeholder")
                            WxPayHelper.api = newApi
                            newApi?.registerApp("wx_app_id_placeholder")
                        }
                        // If the factory returned null, this assertion throws and the catch below
                        // only logs it.
                        val api = WxPayHelper.api!!
                        // When WeChat is not installed, no request is sent.
                        if (api.isWXAppInstalled()) {
                            val req = PayReq()
                            // If params is null, every request field becomes null.
                            val params = WxPayHelper.params
                            req.appId = params?.appId
                            req.nonceStr = params?.nonceStr
                            req.partnerId = params?.partnerId
                            req.prepayId = params?.prepayId
                            req.sign = params?.sign
                            req.timeStamp = params?.timestamp
                            req.packageValue = params?.packageValue
                            api.sendReq(req)
                        }
                        Log.d("WXPay", "start wx pay")
                    } catch (th: Throwable) {
                        Log.d("WXPay", "start wx pay error：" + th.message + ")")
                    }
                }
            }
            else -> super.handleMessage(message)
        }
    }
}
