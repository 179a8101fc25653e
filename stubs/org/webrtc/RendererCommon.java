// Stands in for org.webrtc.RendererCommon of the vendor's WebRTC build (not served): only its RendererEvents.
package org.webrtc;

public class RendererCommon {

    public interface RendererEvents {
        void onFirstFrameRendered();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }
}
