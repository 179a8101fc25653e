/*
 * Sends a keep-alive message through DManager on the supplied Handler's thread. The first beat
 * goes out after 1 s and then one every 15 s. The message format depends on the current platform
 * type, and DManager.showVideoInf runs after each beat. Starting also restarts the shared
 * CountDownTimerHelper idle timer, and stopping stops it. Both start and stop first remove any
 * pending beat, so only one chain runs.
 */
package com.jalvirio.dygamepaas.helper;

import android.os.Handler;
import android.util.Log;

import com.jalvirio.dygamepaas.manager.DManager;
import com.jalvirio.dygamepaas.platform.emum.PlatformType;
import com.jalvirio.dygamepaas.utils.DgpLog;

import org.json.JSONObject;

public class HeartBeatHelper {

    private Runnable mHeartBeatRunnable;
    private final Handler mHandler;
    private final CountDownTimerHelper mCountDownTimerHelper;

    public HeartBeatHelper(Handler handler, CountDownTimerHelper countDownTimerHelper) {
        mHandler = handler;
        mCountDownTimerHelper = countDownTimerHelper;
    }

    private void heartBeat() {
        // Mobile sends {"type":"heartBeat","delayBean":{"time":now}} and PC sends
        // {"event":"heartbeat"}. Any other platform type sends nothing but still reaches
        // showVideoInf.
        try {
            if (DManager.getCurrentPlatformType() == PlatformType.MOBILE) {
                JSONObject json1 = new JSONObject();
                json1.put("time", System.currentTimeMillis());

                JSONObject json2 = new JSONObject();
                json2.put("type", "heartBeat");
                json2.put("delayBean", json1);
                DManager.sendData(json2.toString(), null);
            } else if (DManager.getCurrentPlatformType() == PlatformType.PC) {
                JSONObject json1 = new JSONObject();
                json1.put("event", "heartbeat");
                DManager.sendData(json1.toString(), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when building or sending failed, because those errors are caught above.
        DManager.showVideoInf();
    }

    /**
     * 启动心跳
     */
    public void startHeartBeat() {
        Log.d("sss", "HeartBeatHelper-startHeartBeat");
        DgpLog.d("startHeartBeat");
        if (mHeartBeatRunnable != null) {
            mHandler.removeCallbacks(mHeartBeatRunnable);
            mHeartBeatRunnable = null;
        }
        //启动倒计时
        if (mCountDownTimerHelper != null) {
            // Stops before starting, because startCountDown schedules a new task on every call and
            // the old one would otherwise keep ticking.
            mCountDownTimerHelper.stopCountDown();
            mCountDownTimerHelper.startCountDown();
        }
        mHeartBeatRunnable = new Runnable() {
            @Override
            public void run() {
                heartBeat();
                // Reschedules itself through the field, so beats land at about 1 s, 16 s, 31 s and
                // so on until stopHeartBeat removes the runnable.
                mHandler.postDelayed(mHeartBeatRunnable, 15 * 1000);
            }
        };
        mHandler.postDelayed(mHeartBeatRunnable, 1000);
    }

    /*停止心跳*/
    public void stopHeartBeat() {
        Log.d("sss", "HeartBeatHelper-stopHeartBeat");
        if (mHeartBeatRunnable != null) {
            mHandler.removeCallbacks(mHeartBeatRunnable);
            mHeartBeatRunnable = null;
        }
        if (mCountDownTimerHelper != null) {
            // Stopping leaves unTouchTime at its last computed value.
            mCountDownTimerHelper.stopCountDown();
        }
    }
}
