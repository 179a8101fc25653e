package unnamed

import androidx.annotation.Keep

import s2.a_2
import s2.b

@Keep
class WebRTCPlugin : b {
    /**
     * The two view types are told apart only by these ids, so the calling side must use identical
     * strings.
     */
    override fun onAttachedToEngine(binding: a_2) {
        binding.d.registerViewFactory(
            "plugins.flutter.io/webrtc_view",
            WebRTCPlatformViewFactory(binding.b)
        )
        binding.d.registerViewFactory(
            "plugins.flutter.io/cs_webrtc_view",
            CSPlatformViewFactory(binding.b)
        )
    }

    override fun onDetachedFromEngine(binding: a_2) {

    }
}
