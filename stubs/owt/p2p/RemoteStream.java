// Stands in for OWT's owt.p2p.RemoteStream (not served): the stream a remote peer publishes; its frames go to the attached sinks.
package owt.p2p;

import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

import java.util.concurrent.CopyOnWriteArraySet;

public final class RemoteStream {
    private final CopyOnWriteArraySet<VideoSink> videoSinks = new CopyOnWriteArraySet<>();
    // The stream carries no audio, so only the switch's state is kept.
    private volatile boolean audioEnabled = true;

    RemoteStream() {
    }

    public void attach(VideoSink videoSink) {
        videoSinks.add(videoSink);
    }

    public void detach(VideoSink videoSink) {
        videoSinks.remove(videoSink);
    }

    public void enableAudio() {
        audioEnabled = true;
    }

    public void disableAudio() {
        audioEnabled = false;
    }

    void deliver(VideoFrame frame) {
        for (VideoSink sink : videoSinks) {
            sink.onFrame(frame);
        }
    }
}
