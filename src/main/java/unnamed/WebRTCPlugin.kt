/*
 * When attached to an engine, registers two view factories under fixed view type ids that Dart
 * code must use to request them. Both share the engine's binary messenger. Detaching does nothing.
 */
package unnamed

import androidx.annotation.Keep

import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.FlutterPlugin

@Keep
class WebRTCPlugin : FlutterPlugin {
    override fun onAttachedToEngine(binding: FlutterPluginBinding) {
        binding.platformViewRegistry.registerViewFactory(
            "plugins.flutter.io/webrtc_view",
            WebRTCPlatformViewFactory(binding.binaryMessenger)
        )
        binding.platformViewRegistry.registerViewFactory(
            "plugins.flutter.io/cs_webrtc_view",
            CSPlatformViewFactory(binding.binaryMessenger)
        )
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {

    }
}
