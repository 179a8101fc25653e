package payment

import android.os.Looper
import app.pay.PaymentHandler
import com.tencent.mm.opensdk.openapi.IWXAPI
import wxpay.PayResultListener
import wxpay.WxPayParams

/** Holds the WeChat API, the order and its listener; the runnable asks the main thread to send the pay request. */
object WxPayHelper {
    var api: IWXAPI? = null
    var params: WxPayParams? = null

    @JvmField
    var resultListener: PayResultListener? = null

    val runnable = Runnable {
        PaymentHandler(Looper.getMainLooper(), 3).sendEmptyMessage(1021)
    }
}
