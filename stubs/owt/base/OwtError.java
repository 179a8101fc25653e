// Stands in for OWT's owt.base.OwtError (not served), with the fields the callers read.
package owt.base;

public class OwtError {
    /** The error code. */
    public final int errorCode;
    /** The error message. */
    public final String errorMessage;

    public OwtError(String errorMessage) {
        this(0, errorMessage);
    }

    public OwtError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
