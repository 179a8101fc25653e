/*
 * Builds JSON control messages for a PC session and sends each one through DManager.sendData
 * without a callback: mouse input, mouse sensitivity and keyboard keys. Mouse and key payloads are
 * wrapped in an outer object whose "event" names the kind and whose field of the same name holds
 * the payload, for example {"event":"keyboard","keyboard":{"keycode":..,"flag":..}}. Errors are
 * printed rather than passed to the caller, except where noted.
 */
package com.jalvirio.dygamepaas.helper;

import android.util.Log;

import com.jalvirio.dygamepaas.constant.DStaticConstants;
import com.jalvirio.dygamepaas.manager.DManager;
import com.jalvirio.dygamepaas.platform.emum.KeyActionType;

import org.json.JSONException;
import org.json.JSONObject;

public class DataChannelMsgHelper {
    /**
     * Holds the absolute position from the latest sendPcMouseData call; both values stay 0 until
     * the first call.
     */
    public static int LAST_MOUSE_X,LAST_MOUSE_Y;
    public static void sendPcMouseData(int mask, int movementX, int movementY, int x, int y) {
        try {
            JSONObject json = new JSONObject();
            // "mode":2 is added only in touch mode; in any other mode the key is absent.
            if (DStaticConstants.getPcMouseMode() == DStaticConstants.PcMouseMode.TOUCH_MODE){
                json.put("mode", 2);//触屏模式
            }
            // Recorded before sending, so the values update even if sending fails.
            LAST_MOUSE_X = x;
            LAST_MOUSE_Y = y;
            json.put("mask", mask);
            json.put("movementX", movementX);
            json.put("movementY", movementY);
            json.put("x", x);
            json.put("y", y);

            JSONObject json2 = new JSONObject();
            json2.put("event", "mouse");
            json2.put("mouse", json);

            String msg = json2.toString();
            Log.d("DataChannelMsgHelper", "sendPcMouseData:" + msg);
            DManager.sendData(msg, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendPcMouseSensitivity(int progress) {
        try {
            JSONObject json = new JSONObject();
            json.put("event", "sensitivity");
            // progress is sent unchanged; no range is enforced here.
            json.put("sensitivity", progress);
            String msg = json.toString();
            Log.d("DataChannelMsgHelper", "sendPcMouseSensitivity:" + msg);
            DManager.sendData(msg, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendPcNormalKeyboardData(int keycode, KeyActionType action) {
        try {
            JSONObject json = new JSONObject();
            json.put("keycode", keycode);
            // flag carries the numeric code of the KeyActionType.
            json.put("flag", action.getKeyNum());
            JSONObject json2 = new JSONObject();
            json2.put("event", "keyboard");
            json2.put("keyboard", json);
            Log.d("DataChannelMsgHelper", "sendPcMouseData:" + json2);
            DManager.sendData(json2.toString(), null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
