/*
 * Runs two independent watchdogs whose callbacks run on the main thread. startGuardEnter arms a
 * one-shot 60-second callback that stopGuardEnter cancels, and calling it again replaces the
 * pending one. startRunGuard schedules a Timer task that fires immediately and then every 15 s.
 * Each tick sends message 2 to the main-looper Handler, which calls the stored callback. exit and
 * stopGuard both cancel that repeating task.
 */
package com.jalvirio.dygamepaas.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.jalvirio.dygamepaas.inf.DgpOneResultCallBack;

import java.util.Timer;
import java.util.TimerTask;

public class GuardGamePlayHelper {

    private final Timer mTimer = new Timer();
    private TimerTask mTimerTask = null;
    private DgpOneResultCallBack<Void> mCallBack = null;
    private Runnable enterGameRunnable;

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // mCallBack is read when the message is delivered, so messages still queued from an
            // older task reach the callback set by a later startRunGuard.
            if (msg.what == 2) {
                if (mCallBack != null) {
                    mCallBack.onResult(null);
                }
            }
        }
    };

    /**
     * 关闭轮转检测
     */
    public void exit() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * 启动后60s内未停止检测则回调
     */
    public void startGuardEnter(DgpOneResultCallBack<Void> callBack) {
        Log.d("sss", "GuardGamePlayHelper-startGuardEnter --20倒计时");
        if (enterGameRunnable != null) {
            // Removes an earlier pending timeout so that only the newest callback can fire.
            mHandler.removeCallbacks(enterGameRunnable);
            enterGameRunnable = null;
        }
        enterGameRunnable = new Runnable() {
            @Override
            public void run() {
                Log.d("sss", "GuardGamePlayHelper-startGuardEnter --15倒计时到,callBack:" + callBack);
                if (callBack != null) {
                    callBack.onResult(null);
                }
            }
        };
        // Fires on the main looper after 60 s unless stopGuardEnter runs first.
        mHandler.postDelayed(enterGameRunnable, 60 * 1000);
    }

    /**
     * 停止检测
     */
    public void stopGuardEnter() {
        Log.d("sss", "GuardGamePlayHelper-stopGuardEnter");
        if (enterGameRunnable != null) {
            mHandler.removeCallbacks(enterGameRunnable);
            enterGameRunnable = null;
        }
    }

    /**
     * 开始轮转检测
     */
    public void startRunGuard(DgpOneResultCallBack<Void> callBack) {
        Log.d("sss", "GuardGamePlayHelper-startRunGuard");
        // Cancels the previous repeating task so that two never tick together.
        stopGuard();
        mCallBack = callBack;
        // A cancelled TimerTask cannot be rescheduled, so each start creates a new one.
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                Log.d("sss", "GuardGamePlayHelper-startLaunchGuard--15秒后，每隔15秒检测");
                mHandler.sendEmptyMessage(2);
            }
        };
        // With a delay of 0 the first check is immediate. The Timer thread only sends messages;
        // the callback itself runs on the main thread.
        mTimer.schedule(mTimerTask, 0, 15 * 1000);
    }

    /*停止检测*/
    public void stopGuard() {
        Log.d("sss", "GuardGamePlayHelper-stopGuard");
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }
}
