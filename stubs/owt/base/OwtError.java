// Stands in for OWT's owt.base.OwtError (not served), with its fields under the names the callers read.
package owt.base;

public class OwtError {
    /** The error code. */
    public final int a;
    /** The error message. */
    public final String b;

    public OwtError(String errorMessage) {
        this(0, errorMessage);
    }

    public OwtError(int errorCode, String errorMessage) {
        a = errorCode;
        b = errorMessage;
    }
}
