// Stand-in for in_app_purchase's Pigeon codec, response and reply (not served).
package purchase

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.StandardMessageCodec
import results.EmptyResult

class MessagesCodec : StandardMessageCodec() {
    companion object {
        @JvmField
        val INSTANCE = MessagesCodec()
    }
}

class PurchasesResponse {
    var billingResult: Any? = null
    var purchases: List<Any?>? = null
}

class ReplyHandler(private val result: EmptyResult, private val channelName: String, private val kind: Int) : BasicMessageChannel.Reply<Any?> {
    /**
     * Drops the reply here, whereas Pigeon's generated reply reports success or an error to the
     * caller.
     */
    override fun reply(reply: Any?) {
    }
}
