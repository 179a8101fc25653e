// Stands in for OWT's owt.base.AudioEncodingParameters (not served).
package owt.base;

public final class AudioEncodingParameters {
    public final MediaCodecs.AudioCodec codec;

    public AudioEncodingParameters(MediaCodecs.AudioCodec codecName) {
        codec = codecName;
    }
}
