package unnamed

import com.ixvavia.flutter.api.XCNativeChannel
import wxpay.PayResultListener

/** Answers the Pigeon result of a WeChat payment with the pay result code, or -1 and the message on failure. */
class WxPayResultCallback(val result: XCNativeChannel.Result) : PayResultListener {
    override fun onResult(errCode: Int) {
        val data = XCNativeChannel.ResultData()
        data.code = errCode.toLong()
        result.success(data)
    }

    override fun onFailure(msg: String?) {
        val data = XCNativeChannel.ResultData()
        data.code = -1
        data.data = msg
        result.success(data)
    }
}
