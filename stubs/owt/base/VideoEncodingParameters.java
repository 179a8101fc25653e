// Stands in for OWT's owt.base.VideoEncodingParameters (not served).
package owt.base;

public final class VideoEncodingParameters {
    public final VideoCodecParameters codec;

    public VideoEncodingParameters(MediaCodecs.VideoCodec codecName) {
        this(new VideoCodecParameters(codecName));
    }

    public VideoEncodingParameters(VideoCodecParameters videoCodecParameters) {
        codec = videoCodecParameters;
    }
}
