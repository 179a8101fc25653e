package payment

import android.os.Looper
import android.os.Message
import app.pay.PaymentHandler
import com.alipay.sdk.app.PayTask
import com.telnono.peanutcloud.MainActivity

/** Holds the Alipay order and its callback; the runnable pays off the main thread and posts the result. */
object AliPayHolder {
    var callback: Any? = null
    var orderInfo: String? = null

    val runnable = Runnable {
        val result = PayTask(MainActivity.activity).payV2(orderInfo, true)
        val message = Message()
        message.what = 9001
        message.obj = result
        PaymentHandler(Looper.getMainLooper(), 2).sendMessage(message)
    }
}
