package unnamed

import android.content.Context

import androidx.annotation.Keep

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

@Keep
class CSPlatformViewFactory(
    private val messenger: BinaryMessenger
) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    /**
     * Every call builds a fresh render view with its own channel; args are not used.
     */
    override fun create(context: Context, id: Int, args: Any?): PlatformView {
        return CSPlatformView(messenger, context)
    }
}
