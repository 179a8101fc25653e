// Stands in for org.webrtc.Logging of the vendor's WebRTC build (not served); it writes to android.util.Log.
package org.webrtc;

import android.util.Log;

public class Logging {

    public enum Severity {
        LS_VERBOSE,
        LS_INFO,
        LS_WARNING,
        LS_ERROR,
        LS_NONE
    }

    private static Severity loggableSeverity = Severity.LS_NONE;

    public static synchronized void enableLogToDebugOutput(Severity severity) {
        loggableSeverity = severity;
    }

    public static synchronized void d(String tag, String message) {
        if (loggableSeverity.ordinal() <= Severity.LS_INFO.ordinal()) {
            Log.d(tag, message);
        }
    }
}
