package wxpay

/** Receives the outcome of a WeChat payment. */
interface PayResultListener {
    fun onResult(errCode: Int)

    fun onFailure(msg: String?)
}
