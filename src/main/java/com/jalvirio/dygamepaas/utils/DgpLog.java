/*
 * Gates Android log output on one static level set by setStatus. Each method logs only when that
 * level is at least its own constant. The one-argument forms use the fixed tag "DyGamePaas".
 */
package com.jalvirio.dygamepaas.utils;

import android.util.Log;

public class DgpLog {
    /**
     * 每个方法在 mDebuggable 不小于其级别时输出日志，数值越大输出越多。
     */

    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_VERBOSE = 1;
    public static final int LEVEL_DEBUG = 2;
    public static final int LEVEL_INFO = 3;
    public static final int LEVEL_WARN = 4;
    public static final int LEVEL_ERROR = 5;


    /**
     * Starts at LEVEL_ERROR, the highest value, so every method logs until setStatus lowers it.
     * For example, setStatus(3) keeps v, d and i but silences w and e, and LEVEL_NONE silences all
     * of them.
     */
    private static int mDebuggable = LEVEL_ERROR;

    public static void setStatus(int status) {
        mDebuggable = status;
    }

    public static void d(String msg) {
        if (mDebuggable >= LEVEL_DEBUG) {
            Log.d("DyGamePaas", msg);
        }
    }

    public static void e(String msg) {
        if (mDebuggable >= LEVEL_ERROR) {
            Log.e("DyGamePaas", msg);
        }
    }

    public static void d(String tag, String msg) {
        if (mDebuggable >= LEVEL_DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (mDebuggable >= LEVEL_ERROR) {
            Log.e(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (mDebuggable >= LEVEL_WARN) {
            Log.w(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (mDebuggable >= LEVEL_INFO) {
            Log.i(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (mDebuggable >= LEVEL_VERBOSE) {
            Log.v(tag, msg);
        }
    }


}
