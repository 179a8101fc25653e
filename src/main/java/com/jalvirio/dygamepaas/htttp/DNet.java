package com.jalvirio.dygamepaas.htttp;

import android.graphics.Point;
import android.util.Log;

import com.jalvirio.dygamepaas.inf.DgpCallBack;
import com.jalvirio.dygamepaas.manager.DManager;

import java.util.List;

import org.json.JSONArray;

/**
 * Starts the game connection: keeps the start parameters and hands them to DManager.startConn on
 * the main handler. The signal-link token, ICE-link token and signal code come from no bean, so
 * they are passed empty.
 */
public class DNet {
    /**
     * Signal URLs given to DManager.init.
     */
    public static List<String> BASE_URL;

    private static List<String> mSignalUrls;
    private static String mSelfId;
    private static String mPeerId;
    private static JSONArray mIceList;
    private static Point mPoint;
    private static DgpCallBack<String> mCallBack;
    private static Runnable mPendingStart;

    /**
     * The next start uses the signal URLs given to init until a start brings its own.
     */
    public static void resetSignalUrl() {
        mSignalUrls = BASE_URL;
    }

    /**
     * An empty signal URL list is a start failure.
     */
    public static void preGetGameStartProgress(int step, DgpCallBack<String> callBack, List<String> signalUrls, String selfId, String peerId, JSONArray iceList, Point podSize) {
        Log.d("sss", "DNet:preGetGameStartProgress():step:" + step);
        if (signalUrls != null) {
            mSignalUrls = signalUrls;
        }
        mSelfId = selfId;
        mPeerId = peerId;
        mIceList = iceList;
        mPoint = podSize;
        mCallBack = callBack;
        startConn(false);
    }

    /**
     * Repeats the last start with the kept parameters.
     */
    public static void reConnect() {
        Log.d("sss", "DNet:reConnect()");
        startConn(true);
    }

    /**
     * Cancels a start that has not yet reached DManager.startConn.
     */
    public static void stopCheckGameStartProgress() {
        if (mPendingStart != null) {
            DManager.getHandler().removeCallbacks(mPendingStart);
            mPendingStart = null;
        }
    }

    public static void linkStatus(String status, String signalCode) {
        Log.d("sss", "DNet:linkStatus():status:" + status + ",signalCode:" + signalCode);
    }

    private static void startConn(final boolean isReconnect) {
        stopCheckGameStartProgress();
        final List<String> signalUrls = mSignalUrls;
        final DgpCallBack<String> callBack = mCallBack;
        if (signalUrls == null || signalUrls.isEmpty()) {
            if (callBack != null) {
                callBack.onFailure(-1, "no signal url");
            }
            if (isReconnect) {
                DManager.msgReconnectFail();
            } else {
                DManager.msgGameStartFail();
            }
            return;
        }
        final String selfId = mSelfId;
        final String peerId = mPeerId;
        final JSONArray iceList = mIceList;
        final Point point = mPoint;
        mPendingStart = new Runnable() {
            @Override
            public void run() {
                mPendingStart = null;
                DManager.startConn(signalUrls, selfId, peerId, "", point.x, point.y, iceList, "", "");
                if (callBack != null) {
                    callBack.onSuccess(signalUrls.get(0));
                }
            }
        };
        DManager.getHandler().post(mPendingStart);
    }
}
