/*
 * Holds process-wide session values in static fields with paired getters and setters, so one part
 * of the app can read what another stored without passing objects around. Each setter overwrites
 * its field without validation or synchronization. Each getter returns the last stored value, or
 * the field's default if nothing was set. Code that reads a value must therefore run after the
 * matching setter, or it gets null, an empty string or the default.
 */
package com.jalvirio.dygamepaas.constant;

import android.content.Context;
import android.content.res.Configuration;

public class DStaticConstants {

    /**
     * Stays null until setAppContext is called, so getAppContext returns null before that.
     */
    private static Context APP_CONTEXT = null;
    //appId
    private static String APP_ID = "";
    //用户id
    private static String USER_ID = "";
    //游戏code
    private static String GAME_CODE = "";
    //游戏token
    private static String GAME_TOKEN = "";
    //c端终端类型
    private static int TERMINAL_TYPE = 1;
    //首次进入游戏
    private static Boolean IS_FIRST = true;
    //云端输出play_token
    private static String PLAY_TOKEN = "";
    //横竖屏的方向:Configuration.ORIENTATION_LANDSCAPE = 2 横屏  Configuration.ORIENTATION_PORTRAIT = 1 竖屏
    private static int SCREEN_ORIENTATION = Configuration.ORIENTATION_PORTRAIT;
    //生成的uuid
    private static String UUID_C = "";
    //是否显示鼠标
    private static Boolean PC_IS_MOUSE_VISIBLE = true;
    //鼠标模式
    private static PcMouseMode PC_MOUSE_MODE = PcMouseMode.TOUCH_MODE;
    //按键模式–是否点击震动
    private static boolean IS_KEY_VIBRATE = true;

    public static Context getAppContext() {
        return APP_CONTEXT;
    }

    public static void setAppContext(Context appContext) {
        APP_CONTEXT = appContext;
    }

    public static String getAppId() {
        return APP_ID;
    }

    public static void setAppId(String appId) {
        APP_ID = appId;
    }

    public static String getGameCode() {
        return GAME_CODE;
    }

    public static void setGameCode(String gameCode) {
        GAME_CODE = gameCode;
    }

    public static String getUserId() {
        return USER_ID;
    }

    public static void setUserId(String userId) {
        USER_ID = userId;
    }

    public static String getGameToken() {
        return GAME_TOKEN;
    }

    public static void setGameToken(String gameToken) {
        GAME_TOKEN = gameToken;
    }

    public static int getTerminalType() {
        return TERMINAL_TYPE;
    }

    /**
     * Stores any int with no range check; the default before any call is 1.
     */
    public static void setTerminalType(int terminalType) {
        TERMINAL_TYPE = terminalType;
    }

    /**
     * Returns a Boolean object, so after setIsFirst(null) a caller that unboxes the result to
     * boolean throws NullPointerException.
     */
    public static Boolean getIsFirst() {
        return IS_FIRST;
    }

    public static void setIsFirst(Boolean isFirst) {
        IS_FIRST = isFirst;
    }

    public static String getPlayToken() {
        return PLAY_TOKEN;
    }

    public static void setPlayToken(String playToken) {
        PLAY_TOKEN = playToken;
    }

    /**
     * Returns a Configuration orientation constant, which starts as portrait (1); after
     * setScreenOrientation(2) it reports landscape, and the setter accepts any other int
     * unchanged.
     */
    public static int getScreenOrientation() {
        return SCREEN_ORIENTATION;
    }

    public static void setScreenOrientation(int screenOrientation) {
        SCREEN_ORIENTATION = screenOrientation;
    }

    public static String getUuidC() {
        return UUID_C;
    }

    public static void setUuidC(String uuidC) {
        UUID_C = uuidC;
    }

    /**
     * Like getIsFirst, this can return null if null was stored, since the field is a Boolean
     * rather than a boolean.
     */
    public static Boolean getPcIsMouseVisible() {
        return PC_IS_MOUSE_VISIBLE;
    }

    public static void setPcIsMouseVisible(Boolean visible) {
        PC_IS_MOUSE_VISIBLE = visible;
    }

    public static PcMouseMode getPcMouseMode() {
        return PC_MOUSE_MODE;
    }

    /**
     * Accepts null, which getPcMouseMode then returns in place of the TOUCH_MODE default.
     */
    public static void setPcMouseMode(PcMouseMode mode) {
        PC_MOUSE_MODE = mode;
    }

    public static boolean isIsKeyVibrate() {
        return IS_KEY_VIBRATE;
    }

    public static void setIsKeyVibrate(boolean isKeyVibrate) {
        IS_KEY_VIBRATE = isKeyVibrate;
    }

    /**
     * The mode enum has three values, and PC_MOUSE_MODE starts at TOUCH_MODE.
     */
    public enum PcMouseMode {
        //禁用
        DISABLE_MODE,
        //触摸板
        TOUCH_MODE,
        //滑动
        SLIDE_MODE
    }

}
