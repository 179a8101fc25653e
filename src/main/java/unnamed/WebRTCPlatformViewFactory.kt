/*
 * Creates a new WebRTCPlatformView for each platform view Dart requests. It passes along the
 * shared messenger and the creation args decoded by StandardMessageCodec.
 */
package unnamed

import android.content.Context
import android.util.Log

import androidx.annotation.Keep

import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec

@Keep
class WebRTCPlatformViewFactory(
    private val messenger: BinaryMessenger
) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    override fun create(context: Context, id: Int, args: Any?): PlatformView {
        // The id is logged only; the view itself does not receive it.
        Log.i("flutter", "create web rtc platform view : $id")
        return WebRTCPlatformView(context, messenger, args)
    }
}
