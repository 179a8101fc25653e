/*
 * Serves as a Flutter platform view in one of two modes. It either wraps a view passed in, or
 * builds its own render view and registers itself on a method channel. The type field records
 * which constructor ran, and it decides both the cast in getView and whether dispose does any
 * teardown.
 */
package unnamed

import android.content.Context
import android.view.View

import com.telnono.peanutcloud.platformview.webrtc.cs.CSRenderView

import app.codec.ValueHolder

import io.flutter.plugin.platform.PlatformView

import lifecycle.ViewLifecycle

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.MethodChannel

class CSPlatformView : PlatformView, MethodCallHandler {

    // 0 when this view created its own CSRenderView, 1 when it only wraps a given view
    private val type: Int
    private val view: Any

    constructor(view: View) {
        this.type = 1
        this.view = view
    }

    constructor(messenger: BinaryMessenger, context: Context) {
        this.type = 0
        val channelID = "com.sharetronic.seaphone.csWebrtc"
        view = CSRenderView(context, null)
        // Registering this object as handler routes calls made on that channel name to
        // onMethodCall of this instance.
        MethodChannel(messenger, channelID).apply {
            setMethodCallHandler(this@CSPlatformView)
        }
    }

    /**
     * Both branches return the stored view; only the cast differs by type.
     */
    override fun getView(): View {
        return if (type == 0) {
            view as CSRenderView
        } else {
            view as View
        }

    }

    /**
     * Only the self-built form (type 0) makes these calls; for a wrapped view dispose does
     * nothing.
     */
    override fun dispose() {
        if (type == 0) {
            ViewLifecycle.onDispose("CSPlatformView")
            ValueHolder.release()
        }
    }

    private fun reset() {

    }

    override fun onMethodCall(call: MethodCall, result: Result) {

    }

}
