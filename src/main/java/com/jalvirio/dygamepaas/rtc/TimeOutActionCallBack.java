/*
 * Wraps an ActionCallback with a deadline: a Timer started in the constructor reports a TimeOut
 * failure unless onSuccess or onFailure arrives first, and once the timeout has fired, later
 * results are dropped. The timer task and both result methods lock the same instance, and the
 * flags bHasStatusChange and bTimeOut decide which side reaches the wrapped callback.
 */
package com.jalvirio.dygamepaas.rtc;

import java.util.Timer;
import java.util.TimerTask;

import owt.base.ActionCallback;
import owt.base.OwtError;

public class TimeOutActionCallBack<T> implements ActionCallback<T> {

    private final ActionCallback<T> callback;
    private Timer mTimer = new Timer();
    private boolean bHasStatusChange = false;
    private boolean bTimeOut = false;
    private boolean hasSuccess = false; //防止外部多次 onSuccess()

    // 超时定时器
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            // Under the same lock as the results, so either the timeout or the result is passed on.
            synchronized (TimeOutActionCallBack.this) {
                if (null != callback) {
                    if (!bHasStatusChange) {
                        OwtError exception = new OwtError("TimeOut");
                        callback.onFailure(exception);
                        bTimeOut = true;
                    }
                }
            }
            // The one task has run, so the timer's thread ends.
            mTimer.cancel();
        }
    };

    public TimeOutActionCallBack(ActionCallback<T> callback, long timeOut) {

        this.callback = callback;

        // Zero or negative means the default, so passing 0 schedules the timeout at 3000 ms.
        if (timeOut <= 0) {
            timeOut = 3 * 1000;  //默认3秒超时
        }
        mTimer.schedule(timerTask, timeOut);
    }

    /**
     * Nulling mTimer afterwards makes the null checks in the result methods skip their cancel
     * calls.
     */
    @Override
    public void finalize() {
        if (null != mTimer) {
            mTimer.cancel();
        }

        mTimer = null;

        bHasStatusChange = false;
        bTimeOut = false;
    }

    @Override
    public synchronized void onFailure(OwtError error) {

        if (bTimeOut) { //超时的返回不处理
            return;
        }

        bHasStatusChange = true; //状态发生变化，防止超时定时器多次调用回调
        // Cancelling drops a task that has not started; if the task is already running and waiting
        // on this lock, bHasStatusChange keeps it from reporting.
        if (null != mTimer) {
            mTimer.cancel();
        }
        if (null != callback) {
            callback.onFailure(error);
        }
    }

    @Override
    public synchronized void onSuccess(T result) {

        if (bTimeOut) { //超时的返回不处理
            return;
        }

        if (hasSuccess) {
            return;
        }

        bHasStatusChange = true; //状态发生变化，防止超时定时器多次调用回调
        hasSuccess = true;
        if (null != mTimer) {
            mTimer.cancel();
        }
        if (null != callback) {
            callback.onSuccess(result);
        }
    }
}
