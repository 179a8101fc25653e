// Stand-in for the video_player plugin's QueuingEventSink (not served).
package videoplayer

import io.flutter.plugin.common.EventChannel.EventSink

open class QueuingEventSink {
    @JvmField
    var delegate: EventSink? = null

    /** Nothing is queued here, so there is nothing to send on. */
    open fun maybeFlush() {
    }
}
