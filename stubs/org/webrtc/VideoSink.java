// Stands in for org.webrtc.VideoSink of the vendor's WebRTC build (not served).
package org.webrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
