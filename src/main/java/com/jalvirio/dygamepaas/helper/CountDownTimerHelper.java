/*
 * Measures how long the user has gone without touching the screen. A Timer task runs every 500 ms
 * and stores the milliseconds elapsed since mStartTime, and getUnTouchTime reports that value in
 * whole seconds. resetTouchTime moves the start time forward and may also notify the script
 * through OperateTimeHelper. HeartBeatHelper stops and restarts this timer together with its
 * heartbeat.
 */
package com.jalvirio.dygamepaas.helper;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

/**
 * [描述]:普通倒计时控制
 */
public class CountDownTimerHelper {
    private final Timer mTimer = new Timer();
    private TimerTask mTimerTask = null;

    // 倒计时开始时间
    private volatile long mStartTime;

    // 未进行触摸的总时间(ms)
    private volatile long unTouchTime;

    private void countDown() {
        // Runs on the Timer thread; the fields are volatile so readers on other threads see fresh
        // values.
        unTouchTime = System.currentTimeMillis() - mStartTime;
    }

    //获取无操作时长(s)
    public long getUnTouchTime() {
        // Integer division truncates, so 2999 ms reads as 2 s.
        return unTouchTime / 1000;
    }

    //重置用户触摸时间
    //itemType = 1，发送操作包给脚本(安卓)
    //itemType = 3，发送操作包给脚本(pc)
    //其他值只重置时间
    public void resetTouchTime(int itemType) {

        // The stored idle time only drops at the next tick, up to 500 ms later.
        mStartTime = System.currentTimeMillis();

        if (itemType == 1) {
            OperateTimeHelper.sendTouchStatus();
        } else if (itemType == 3) {
            OperateTimeHelper.sendTouchStatusPC();
        }
    }

    public void setUnTouchTime(long unTouchTime) {
        this.unTouchTime = unTouchTime;
    }

    /**
     * 启动倒计时
     */
    public void startCountDown() {
        Log.d("sss", "CountDownTimerHelper-startCountDown--倒计时屏幕触摸");
        mStartTime = System.currentTimeMillis();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                countDown();
            }
        };
        // The first tick runs immediately and then every 500 ms, all on the one Timer thread that
        // every task here shares.
        mTimer.schedule(mTimerTask, 0, 500);
    }

    /*停止倒计时*/
    public void stopCountDown() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
    }
}
