// Stands in for OWT's owt.p2p.P2PClientConfiguration (not served).
package owt.p2p;

import org.webrtc.PeerConnection;

import java.util.ArrayList;
import java.util.List;

import owt.base.AudioEncodingParameters;
import owt.base.VideoEncodingParameters;

public final class P2PClientConfiguration {
    final List<AudioEncodingParameters> audioEncodings;
    final List<VideoEncodingParameters> videoEncodings;
    final PeerConnection.RTCConfiguration rtcConfiguration;

    private P2PClientConfiguration(List<AudioEncodingParameters> audioEncodings,
                                   List<VideoEncodingParameters> videoEncodings,
                                   PeerConnection.RTCConfiguration rtcConfiguration) {
        this.audioEncodings = audioEncodings;
        this.videoEncodings = videoEncodings;
        this.rtcConfiguration = rtcConfiguration;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final List<AudioEncodingParameters> audioEncodings = new ArrayList<>();
        private final List<VideoEncodingParameters> videoEncodings = new ArrayList<>();
        private PeerConnection.RTCConfiguration rtcConfiguration;

        Builder() {
        }

        public Builder addAudioParameters(AudioEncodingParameters parameters) {
            audioEncodings.add(parameters);
            return this;
        }

        public Builder addVideoParameters(VideoEncodingParameters parameters) {
            videoEncodings.add(parameters);
            return this;
        }

        public Builder setRTCConfiguration(PeerConnection.RTCConfiguration rtcConfiguration) {
            this.rtcConfiguration = rtcConfiguration;
            return this;
        }

        public P2PClientConfiguration build() {
            return new P2PClientConfiguration(audioEncodings, videoEncodings, rtcConfiguration);
        }
    }
}
