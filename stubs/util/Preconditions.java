// Stands in for OWT's condition check helper (not served).
package util;

public final class Preconditions {

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
