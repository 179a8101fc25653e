// Stands in for OWT's owt.base.MediaCodecs (not served).
package owt.base;

public final class MediaCodecs {

    public enum VideoCodec {
        VP8,
        VP9,
        H264,
        H265
    }

    public enum AudioCodec {
        OPUS
    }
}
