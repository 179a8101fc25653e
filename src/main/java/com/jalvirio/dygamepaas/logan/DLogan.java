/*
 * Static logging facade gated by one constant flag. The numbered methods that log write debug
 * lines to the Android log, each under its own tag. startLoop and stopLoop drive the DLoganLoop
 * timer, which periodically calls report. init, setIp and setUserId only check the flag. getPath
 * and getCachePath build directory paths from the Context's app-specific storage.
 */
package com.jalvirio.dygamepaas.logan;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DLogan {

    /**
     * Constant true, so every guard in this class passes.
     */
    private static final boolean mEnable = true;

    public static void init(Context context){
        if (!mEnable){
            return;
        }
    }

    public static void setIp(String ip) {
        if (!mEnable){
            return;
        }
    }

    public static void setUserId(String userId) {
        if (!mEnable){
            return;
        }
    }

    /**
     * Called on the main thread by DLoganLoop's handler every three minutes once the loop has
     * started.
     */
    public static void report() {
        if (!mEnable){
            return;
        }
        Long todayTimeStamp = System.currentTimeMillis();
        String todayTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(todayTimeStamp));
    }


    public static void ONE(String log) {
        if (mEnable) {
            android.util.Log.d("LoganOne", log);
        }
    }

    public static void TWO(String log) {
        if (mEnable) {
            android.util.Log.d("LoganTwo", log);
        }
    }

    /**
     * Unlike ONE and TWO, this catches and prints any exception from logging instead of letting it
     * reach the caller.
     */
    public static void THREE(String log) {
        try {
            if (mEnable) {
                android.util.Log.d("LoganThree", log);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void FOUR(String log) {
        try {
            if (mEnable) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void FIVE(String log) {
        try {
            if (mEnable) {
                android.util.Log.d("LoganFive", log);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void SIX(String log) {
        try {
            if (mEnable) {
                android.util.Log.d("LoganSix", log);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void SEVEN(String log) {
        try {
            if (mEnable) {
                android.util.Log.d("LoganSeven", log);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getPath(Context context) {
        // Yields the app's external files directory plus a logan_v1 subfolder, joined with the
        // platform file separator.
        return context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "logan_v1";
    }

    public static String getCachePath(Context context) {
        // Returns the internal files directory itself, with no subfolder added.
        return context.getFilesDir().getAbsolutePath();
    }


    /**
     * Both loop methods go through the lazily created DLoganLoop singleton.
     */
    public static void startLoop() {
        if (mEnable) {
            DLoganLoop.getInstance().startLoop();
        }
    }

    public static void stopLoop() {
        if (mEnable) {
            DLoganLoop.getInstance().stopLoop();
        }
    }
}
