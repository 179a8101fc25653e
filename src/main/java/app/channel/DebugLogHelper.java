package app.channel;

import android.util.Log;

/**
 * Shared string helpers for log lines: "prefix + value" under a tag, and the last append of a
 * StringBuilder.
 */
public class DebugLogHelper {

    public static void logValue(int value, String prefix, String tag) {
        Log.d(tag, prefix + value);
    }

    public static void logInt(int value, String prefix, String tag) {
        Log.d(tag, prefix + value);
    }

    public static String appendAndBuild(StringBuilder sb, String s, String suffix) {
        sb.append(s);
        sb.append(suffix);
        return sb.toString();
    }
}
