/*
 * Converts dp to pixels and scales design sizes to the current screen, measured against a
 * reference of 1080 by 2340 pixels on the short and long sides. The short and long sides come from
 * the real display size unless nonzero overrides were set through the setters. Zero means the
 * display is measured again on every call.
 */
package com.jalvirio.dygamepaas.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public class DScreenUtils {

    public static int screenShowShort = 0;
    public static int screenShowLong = 0;
    /**
     * Reference short side; getRatioShort divides the screen's short side by this.
     */
    public static int standardShort = 1080;
    public static int standardLong = 2340;

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest, e.g. 10 dp at density 2.75 gives 27.5
        // + 0.5, cast to 28.
        return (int) (dpValue * scale + 0.5f);
    }
    public static int getAdaptValue(Context context, int value){
        // Scales by the short-side ratio and truncates, e.g. a 720-pixel short side gives about
        // 0.667, so 300 becomes 200.
        int tempValue = (int)(value*getRatioShort(context));
        return tempValue;
    }
    public static float getRatioLong(Context context){
        return (getScreenShowLong(context)*1.0f)/standardLong;
    }

    public static float getRatioShort(Context context){
        return (getScreenShowShort(context)*1.0f)/standardShort;
    }

    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Returns -1 when no window service is available, and that value then flows into the
        // min/max and the ratios.
        if (windowManager == null) return -1;
        Point outPoint = new Point();
        // getRealSize reports the full display in the current orientation, so width and height
        // swap on rotation; the min/max callers make the result orientation-independent.
        windowManager.getDefaultDisplay().getRealSize(outPoint);
        int height = outPoint.y;
        return height;
    }

    public static int getScreenShowLong(Context context) {
        if (screenShowLong == 0) {
            return Math.max(getScreenWidth(context), getScreenHeight(context));
        }
        return screenShowLong;
    }

    public static int getScreenShowShort(Context context) {
        if (screenShowShort == 0){
            return Math.min(getScreenWidth(context), getScreenHeight(context));
        }
        return screenShowShort;
    }

    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) return -1;
        Point outPoint = new Point();
        windowManager.getDefaultDisplay().getRealSize(outPoint);
        int width = outPoint.x;
        return width;
    }

    public static void setScreenShowLong(int screenShowLong) {
        DScreenUtils.screenShowLong = screenShowLong;
    }

    public static void setScreenShowShort(int screenShowShort) {
        DScreenUtils.screenShowShort = screenShowShort;
    }
}
