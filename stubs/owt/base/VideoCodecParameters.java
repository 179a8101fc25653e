// Stands in for OWT's owt.base.VideoCodecParameters (not served).
package owt.base;

public final class VideoCodecParameters {
    public final MediaCodecs.VideoCodec name;

    public VideoCodecParameters(MediaCodecs.VideoCodec codecName) {
        name = codecName;
    }
}
