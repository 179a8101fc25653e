/*
 * Packs one deferred call into a Runnable whose type picks the action at run time. Type 0 sends a
 * string to Dart under a method name chosen by message. Type 2 calls a DRM listener directly. Type
 * 1 and every other type call private lambdas of media3's ListenerSet and profileinstaller's
 * DeviceProfileWriter by reflection. All fields are fixed at construction, so each run repeats the
 * same call.
 */
package unnamed

import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.profileinstaller.DeviceProfileWriter

import java.util.concurrent.CopyOnWriteArraySet

class DispatchRunnable: Runnable {

    /**
     * In type 0 it selects the channel method; in every other type it is passed on as an int
     * argument.
     */
    private val message: Int
    private val type: Int

    /**
     * Typed Any? so one field fits every type; run casts it to what the chosen branch expects.
     */
    private val target: Any?
    private val argument: Any?

    constructor(message: Int, target: WebRTCPlatformView, argument: String) {
        // This form always targets the channel (type 0); the message code selects the method name.
        this.type = 0
        this.message = message
        this.target = target
        this.argument = argument
    }

    /**
     * The caller picks type. The run-time casts require target and argument to match it, or run
     * throws ClassCastException.
     */
    constructor(target: Any?, message: Int, type: Int, argument: Any?) {
        // Nothing is checked here; any mismatch between type, target and argument shows up only
        // when run executes.
        this.type = type
        this.target = target
        this.message = message
        this.argument = argument
    }

    /**
     * Fixed to type 2; the listener travels in argument.
     */
    constructor(target: DrmSessionEventListener.EventDispatcher, listener: DrmSessionEventListener, message: Int) {
        this.type = 2
        this.target = target
        this.argument = listener
        this.message = message
    }

    /**
     * Works on whatever thread runs it. Any type other than 0, 1 or 2 calls DeviceProfileWriter's
     * private result lambda on target, with message and argument.
     */
    override fun run() {
        when(type) {
            0 -> {
                val channel = (target as WebRTCPlatformView).methodChannel
                val data = argument as String
                // Codes outside 1 to 8 match no branch and send nothing. Example: message 4 sends
                // "webRtcMethodStop" with the string as payload and no reply callback.
                when(message) {
                    1 -> {
                        channel.invokeMethod("webRtcMethodDelay", data, null)
                    }
                    2 -> {
                        channel.invokeMethod("webRtcSinglingConnect", data, null)
                    }
                    3 -> {
                        channel.invokeMethod("webRtcNativeEventDisconnect", data, null)
                    }
                    4 -> {
                        channel.invokeMethod("webRtcMethodStop", data, null)
                    }
                    5 -> {
                        channel.invokeMethod("webRtcNativeMethodClipboardMsg", data, null)
                    }
                    6 -> {
                        channel.invokeMethod("webRtcNativeMethodHandleFirstFrame", data, null)
                    }
                    7 -> {
                        channel.invokeMethod("webRtcNativeEventResolutionChange", data, null)
                    }
                    8 -> {
                        channel.invokeMethod("webRtcNativeEventScreenshotResponse", data, null)
                    }
                }
            }
            // The lambda is static, so invoke gets null as receiver. The set, message as the int,
            // and the event fill its three parameters. A missing method throws
            // NoSuchMethodException, and a failure inside the lambda arrives wrapped in
            // InvocationTargetException.
            1 -> {
                // ListenerSet's queueEvent lambda is private: reached by reflection (media3 1.4.1).
                ListenerSet::class.java
                    .getDeclaredMethod(
                        "lambda\$queueEvent\$0",
                        CopyOnWriteArraySet::class.java,
                        Int::class.javaPrimitiveType,
                        ListenerSet.Event::class.java
                    )
                    .apply { isAccessible = true }
                    .invoke(
                        null,
                        target as CopyOnWriteArraySet<*>,
                        message,
                        argument as ListenerSet.Event<*>
                    )
            }
            2 -> {
                // What EventDispatcher.drmSessionAcquired's lambda does, through the public API.
                (target as DrmSessionEventListener.EventDispatcher).let { d ->
                    (argument as DrmSessionEventListener).run {
                        // Both listener overloads run in this order, and the second also receives
                        // message as its int argument.
                        onDrmSessionAcquired(d.windowIndex, d.mediaPeriodId)
                        onDrmSessionAcquired(d.windowIndex, d.mediaPeriodId, message)
                    }
                }
            }
            else -> {
                // Reached for every type other than 0, 1 and 2.
                // DeviceProfileWriter's result lambda is private: reached by reflection (profileinstaller 1.3.1).
                DeviceProfileWriter::class.java
                    .getDeclaredMethod("lambda\$result\$0", Int::class.javaPrimitiveType, Any::class.java)
                    .apply { isAccessible = true }
                    .invoke(target as DeviceProfileWriter, message, argument)
            }
        }
    }
}
