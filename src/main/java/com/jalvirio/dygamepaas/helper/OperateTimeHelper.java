/*
 * Sends a single-field operateTime notice through DManager, keyed "type" for Android and "event"
 * for PC. CountDownTimerHelper.resetTouchTime chooses which one to call.
 */
package com.jalvirio.dygamepaas.helper;

import com.jalvirio.dygamepaas.manager.DManager;

import org.json.JSONObject;

public class OperateTimeHelper {

    /*发送操作包给脚本(安卓)*/
    public static void sendTouchStatus() {
        try {
            JSONObject json = new JSONObject();
            json.put("type", "operateTime");
            DManager.sendData(json.toString(), null);
        } catch (Exception e) {
            // Failures are printed and not rethrown, so callers never see them.
            e.printStackTrace();
        }
    }


    /*发送操作包给脚本(pc)*/
    public static void sendTouchStatusPC() {
        try {
            JSONObject json = new JSONObject();
            json.put("event", "operateTime");
            DManager.sendData(json.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
