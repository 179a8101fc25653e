/*
 * Schedules DLogan.report every three minutes. A Timer task fires on the timer's background thread
 * and only posts message 1 to a main-looper Handler, which then calls report on the main thread.
 * One lazily created instance holds the timer and the current task.
 */
package com.jalvirio.dygamepaas.logan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.util.Timer;
import java.util.TimerTask;

public class DLoganLoop {
    private static DLoganLoop mInstance;
    private final Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * 3 × 60 × 1000 = 180000 ms, used as both the first delay and the repeat period.
     */
    private final long mDelayTime = 3 * 60 * 1000L;
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (1 == msg.what) {
                DLogan.report();
            }
        }
    };

    public DLoganLoop() {
        mTimer = new Timer();
        mTimerTask = null;
    }

    public static DLoganLoop getInstance() {
        if (mInstance == null){
            mInstance = new DLoganLoop();
        }
        return mInstance;
    }

    public void startLoop(){
        // An earlier loop is stopped, so only one runs.
        stopLoop();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        };
        // The first report comes one full period after starting, not immediately.
        mTimer.schedule(mTimerTask,mDelayTime,mDelayTime);
    }

    public void stopLoop(){
        if (mTimerTask != null) {
            // Only the task is cancelled; the shared Timer stays alive so that startLoop can
            // schedule a new task on it.
            mTimerTask.cancel();
        }
    }
}
