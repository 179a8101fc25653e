// Stand-in for Flutter's KeyEventChannel.EventResponseHandler (not served).
package keyevents

interface KeyEventReply {
    fun onResponse(handled: Boolean)
}
