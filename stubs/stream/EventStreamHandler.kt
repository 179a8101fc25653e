// Stand-in for a Flutter plugin's event stream handler state (not served).
package stream

import io.flutter.plugin.common.EventChannel.EventSink

class EventStreamHandler {
    @JvmField
    val state: State = State()

    class State {
        @JvmField
        var sink: EventSink? = null
    }
}
