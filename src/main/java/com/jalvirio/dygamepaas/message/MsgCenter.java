/*
 * Turns SDK-side happenings (screen orientation, loading progress, connection loss, latency,
 * clipboard, screenshots, resolution, network statistics) into calls on one registered
 * DgpEventListener. Each call carries an event class code, an event type code and a string
 * payload. The event methods funnel into notifyEvent, which forwards only after
 * setGameStatusCallBack has supplied a listener. Payloads are empty, plain text, or JSON text
 * built with org.json. firstFrame chains two events: a loading-progress event, then the
 * first-frame event.
 */
package com.jalvirio.dygamepaas.message;

import android.content.res.Configuration;
import android.util.Log;

import com.jalvirio.dygamepaas.constant.DStaticConstants;
import com.jalvirio.dygamepaas.inf.DgpEventListener;
import com.jalvirio.dygamepaas.utils.DUtils;
import com.jalvirio.dygamepaas.utils.DgpLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息处理中心
 */
public class MsgCenter {

    /**
     * Single receiver for every event; setting it again replaces the previous one, and setting
     * null silences all events.
     */
    private DgpEventListener mGameStatusCallBack;

    /**
     * 设置监听器
     */
    public void setGameStatusCallBack(DgpEventListener statusCallBack) {
        this.mGameStatusCallBack = statusCallBack;
    }

    /**
     * 通知事件
     *
     * @param eventCode  事件分类
     * @param eventType  事件类型
     * @param extra_info 扩展信息
     */
    public void notifyEvent(int eventCode, int eventType, String extra_info) {
        // With no listener registered the event is discarded, not queued, so events raised before
        // setGameStatusCallBack are lost.
        if (mGameStatusCallBack != null) {
            mGameStatusCallBack.onMessage(eventCode, eventType, extra_info);
        }
    }

    /**
     * 游戏的横竖屏状态
     *
     * @param landscapeStatus 1：竖屏，2：横屏
     */
    public void msgScreenOrientationChange(int landscapeStatus) {
        // Only portrait and landscape raise an event; any other value is ignored without a log line.
        if (landscapeStatus == Configuration.ORIENTATION_PORTRAIT) {
            DgpLog.d("msgScreenOrientationChange:" + landscapeStatus);
            // In this class, class 10 carries only orientation: portrait is type 10001 and
            // landscape is type 10002.
            notifyEvent(10, 10001, "竖屏");
        } else if (landscapeStatus == Configuration.ORIENTATION_LANDSCAPE) {
            DgpLog.d("msgScreenOrientationChange:" + landscapeStatus);
            notifyEvent(10, 10002, "横屏");
        }
    }

    /**
     * 首帧成功返回(游戏加载完成)
     */
    public void msgFirstFrameSuccess() {
        DgpLog.d("msgFirstFrameSuccess");
        notifyEvent(50, 50102, "");
    }

    /**
     * 游戏加载进度返回 :msg 加载进度
     */
    public void msgGameLoadingProcess(String msg) {
        DgpLog.d("msgGameLoadingProcess:" + msg);
        notifyEvent(50, 50101, msg);
    }

    /**
     * 游戏开始失败
     */
    public void msgGameStartFail() {
        DgpLog.d("msgGameStartFail");
        notifyEvent(50, 50110, "");
    }

    /**
     * 重连失败
     */
    public void msgReconnectFail() {
        DgpLog.d("msgReconnectFail");
        notifyEvent(50, 50111, "");
    }

    /**
     * 断开连接
     */
    public void msgDisconnect() {
        DgpLog.d("msgDisconnect");
        notifyEvent(50, 50116, "");
    }

    /**
     * 流断开连接
     */
    public void msgStreamDisconnected() {
        DgpLog.d("msgStreamDisconnected");
        notifyEvent(50, 50120, "");
    }

    /**
     * 信令连接
     */
    public void singlingConnected() {
        // Signalling-connected shares class 50 with the game lifecycle events but uses a
        // 1000x-range type, 10009.
        notifyEvent(50, 10009, "");
    }

    /**
     * 延迟变化
     */
    public void delayChange(long ms) {
        // The delay arrives in milliseconds and is sent as its decimal text, so 45 becomes "45".
        notifyEvent(20, 10008, String.valueOf(ms));
    }

    /**
     * 接收到游戏消息
     */
    public void msgReceiveGameMsg(String msg) {
        notifyEvent(20, 10003, msg);
    }

    /**
     * 分辨率变化
     */
    public void msgResolutionChange(int width, int height) {
        try {
            // Payload is JSON text such as {"width":1920,"height":1080}; if building it throws,
            // only a debug log line is written and no event goes out.
            JSONObject rootObj = new JSONObject();
            rootObj.put("width", width);
            rootObj.put("height", height);
            notifyEvent(50, 50103, rootObj.toString());
        } catch (Exception e) {
            DgpLog.d("encode resolution error");
        }
    }

    public void msgToTipsExitGame() {
        DgpLog.d("msgToTipsExitGame");
        notifyEvent(50, 50305, "");
    }

    /**
     * 网络延迟上报
     */
    public void buryDelay(ArrayList<String> list) {
        // The list is flattened with ArrayList.toString, so delay_info holds one string like "[12,
        // 15, 20]" rather than a JSON array; event_time is the wall clock in milliseconds at
        // sending.
        JSONObject extra_info = new JSONObject();
        try {
            extra_info.put("place", "net_game");
            extra_info.put("delay_info", list.toString());
            extra_info.put("event_time", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The event is sent even after a failed put, carrying whichever keys were added before the
        // failure.
        notifyEvent(50, 50113, extra_info.toString());
    }

    public void reconnectShowLoading() {
        notifyEvent(20, 10004, "");
    }

    public void msgReceiveClipboard(String msg) {
        DgpLog.d("msgReceiveClipboard");
        notifyEvent(20, 10010, msg);
    }

    public void receiveScreenshotResponseMsg(String msg) {
        DgpLog.d("receiveScreenshotResponseMsg");
        notifyEvent(20, 10011, msg);
    }

    public void reconnectHideLoading() {
        notifyEvent(20, 10005, "");
    }

    public void showDelayDialog() {
        DgpLog.d("resetDelayState");
        notifyEvent(20, 10007, "");
    }

    /**
     * 丢包上报
     */
    public void buryLost(ArrayList<String> list) {
        // Same shape as buryDelay, but the list goes under loss_info and the type is 50114.
        JSONObject extra_info = new JSONObject();
        try {
            extra_info.put("place", "net_game");
            extra_info.put("loss_info", list.toString());
            extra_info.put("event_time", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        notifyEvent(50, 50114, extra_info.toString());
    }

    /**
     * 网络帧率上报
     */
    public void buryFps(ArrayList<String> list) {
        // Same shape again, with the list under fps_info and type 50115.
        JSONObject extra_info = new JSONObject();
        try {
            extra_info.put("place", "net_game");
            extra_info.put("fps_info", list.toString());
            extra_info.put("event_time", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        notifyEvent(50, 50115, extra_info.toString());
    }

    /**
     * 起点上报
     */
    public void buryPoint(String signalPeerId, String signalSelfId, String iceLinkToken, String signalCode) {
        Log.d("sss", "MsgCenter:firstFrame()");
        // Bundles the connection identifiers with the app version name and the user id into one
        // JSON payload for type 50112; org.json drops a key whose value is null, so a null
        // argument leaves its key out.
        JSONObject extra_info = new JSONObject();
        try {
            extra_info.put("signalPeerId", signalPeerId);
            extra_info.put("signalSelfId", signalSelfId);
            extra_info.put("iceLinkToken", iceLinkToken);
            extra_info.put("signalCode", signalCode);
            extra_info.put("appVersionCode", DUtils.getVersionName());
            extra_info.put("userCode", DStaticConstants.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        notifyEvent(50, 50112, extra_info.toString());
    }

    public void firstFrame() {
        Log.d("sss", "MsgCenter:firstFrame()");
        // Sends {"process":5} as loading progress (type 50101) before the first-frame event (type
        // 50102), so a listener always receives them in that order.
        JSONObject extra_info = new JSONObject();
        try {
            extra_info.put("process", 5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        msgGameLoadingProcess(extra_info.toString());
        msgFirstFrameSuccess();
    }

}
