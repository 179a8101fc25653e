package wxpay

/** The fields of a WeChat pay request, as read from the order JSON. */
class WxPayParams {
    var appId: String? = null
    var partnerId: String? = null
    var prepayId: String? = null
    var nonceStr: String? = null
    var packageValue: String? = null
    var sign: String? = null
    var timestamp: String? = null
}
