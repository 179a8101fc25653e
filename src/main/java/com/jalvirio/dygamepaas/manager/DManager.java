/*
 * Keeps one set of static helpers for a streamed game session and routes every outside call to
 * them: a message center for events, an RTC manager for the stream, and heartbeat, countdown and
 * guard helpers. init must run first to build these helpers. Most methods silently do nothing
 * before that, because they check for null before forwarding. start then stores the game view and
 * goes either through a fresh start or a reconnect, chosen by the start mode and the mStreamAdded
 * flag. Shared static state keeps the user's mute, definition and bitrate choices, the network and
 * pause flags, and the last measured delay, so that pause/resume and network changes can reapply
 * or report them.
 */
package com.jalvirio.dygamepaas.manager;

import app.channel.DebugLogHelper;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jalvirio.dygamepaas.base.BaseGameView;
import com.jalvirio.dygamepaas.constant.DStaticConstants;
import com.jalvirio.dygamepaas.denum.DefinitionEnum;
import com.jalvirio.dygamepaas.denum.StartGameModeEnum;
import com.jalvirio.dygamepaas.helper.CountDownTimerHelper;
import com.jalvirio.dygamepaas.helper.GuardGamePlayHelper;
import com.jalvirio.dygamepaas.helper.HeartBeatHelper;
import com.jalvirio.dygamepaas.htttp.DNet;
import com.jalvirio.dygamepaas.inf.DgpCallBack;
import com.jalvirio.dygamepaas.inf.DgpEventListener;
import com.jalvirio.dygamepaas.message.MsgCenter;
import com.jalvirio.dygamepaas.platform.emum.PlatformType;
import com.jalvirio.dygamepaas.rtc.RtcManager;
import com.jalvirio.dygamepaas.utils.DNetworkUtils;
import com.jalvirio.dygamepaas.utils.DPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DManager {
    /**
     * Bound to the main looper, so anything posted runs on the UI thread; init hands this same
     * handler to HeartBeatHelper.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Written only by parseDelayTime and stays 0 until the first timestamp message arrives.
     */
    private static long mDelayTime = 0;
    /**
     * Each helper below stays null until init, and init creates each one at most once because it
     * only builds those still null.
     */
    private static MsgCenter mMsgCenter = null;
    private static RtcManager mRtcManager = null;
    private static HeartBeatHelper mHeartBeatHelper = null;
    private static CountDownTimerHelper mCountDownTimerHelper = null;
    private static GuardGamePlayHelper mGuardGamePlayHelper = null;
    private static BaseGameView mBaseGameView = null;

    /**
     * Overwritten on every init call, not just the first.
     */
    private static PlatformType mCurrentPlatformType;//当前平台

    /**
     * The user's own mute choice, kept apart from the forced mute in onPause so that onResume can
     * restore it.
     */
    private static boolean mUserSilenceAudioModel = false;
    /**
     * Returned by getDefinition even when no RTC manager exists, so the stored choice survives
     * calls made before init.
     */
    private static DefinitionEnum mUserDefinitionModel = DefinitionEnum.AUTO;
    private static DefinitionEnum mUserBitrateModel = mUserDefinitionModel;
    /**
     * Set by the network listener: true on connect, false on disconnect.
     */
    public static boolean mIsNetEnable = true;
    /**
     * Decides the reconnect branch of quickStart: true tries a light resumeGame, false goes
     * straight to DNet.reConnect; reConnect() clears it.
     */
    public static boolean mStreamAdded = false;
    /**
     * True from onPause until the next onResume.
     */
    private static boolean mPauseStatus = false;
    /**
     * Non-null once registerNetChange has run; init tests it so the listener is registered only
     * once.
     */
    private static DNetworkUtils.OnNetworkStatusChangedListener mNetworkListener = null;
    /**
     * Holds whatever integer updateNetworkType last received, and 0 before any call.
     */
    private static int networkType = 0;

    private static boolean showGameDelayView = false;

    /**
     * The three clear methods do nothing until start has supplied a game view.
     */
    public static void clearBuryDelayData() {
        if (mBaseGameView != null) {
            mBaseGameView.clearDelayData();
        }
    }

    public static void clearBuryFpsData() {
        if (mBaseGameView != null) {
            mBaseGameView.clearFpsData();
        }
    }

    public static void clearBuryLostData() {
        if (mBaseGameView != null) {
            mBaseGameView.clearLostData();
        }
    }

    private static void doSetBitrateMode(DefinitionEnum definitionEnum) {
        if (mRtcManager != null) {
            mRtcManager.setUserBitrateMode(definitionEnum);
        }
    }

    private static void doSetDefinition(DefinitionEnum definitionEnum) {
        if (mRtcManager != null) {
            mRtcManager.setUserDefinitionMode(definitionEnum);
        }
    }

    private static void doSilenceAudio(boolean isSilence) {
        if (mRtcManager != null) {
            mRtcManager.setUserSilenceMode(isSilence);
        }
    }

    /**
     * Order: the RTC manager exits first, then the heartbeat stops, then stop() calls pauseGame,
     * which reaches the RTC manager again after exit.
     */
    public static void exitGame() {
        Log.d("sss","DManager:exitGame()1");
        if (mRtcManager != null) {
            Log.d("sss","DManager:exitGame()2");
            mRtcManager.exit();
        }
        stopHeartBeat();
        stop();
    }

    /**
     * Polling of start progress ends only when a message center exists; before init this call does
     * nothing at all.
     */
    public static void firstFrame() {
        if (mMsgCenter != null) {
            Log.d("sss","DManager:firstFrame()");
            DNet.stopCheckGameStartProgress();
            mMsgCenter.firstFrame();
        }
    }

    public static PlatformType getCurrentPlatformType() {
        return mCurrentPlatformType;
    }

    public static boolean getCurrentStreamState() {
        if (mRtcManager != null) {
            return mRtcManager.getCurrentStreamState();
        }
        return false;
    }

    public static DefinitionEnum getDefinition() {
        return mUserDefinitionModel;
    }

    public static long getDelayTime() {
        return mDelayTime;
    }

    public static boolean getGameDelayState() {
        return showGameDelayView;
    }

    /**
     * Built lazily, so it can be fetched before init; init then keeps this instance instead of
     * replacing it.
     */
    public static GuardGamePlayHelper getGuardGamePlayHelper() {
        if (mGuardGamePlayHelper == null) {
            mGuardGamePlayHelper = new GuardGamePlayHelper();
        }
        return mGuardGamePlayHelper;
    }

    public static Handler getHandler() {
        return mHandler;
    }

    public static MsgCenter getMsgCenter() {
        return mMsgCenter;
    }

    public static Boolean getNetStatus() {
        return mIsNetEnable;
    }

    public static int getNetworkType() {
        return networkType;
    }

    public static Boolean getPauseStatus() {
        return mPauseStatus;
    }

    /**
     * Returns 0 when the countdown helper has not been created yet.
     */
    public static long getUnTouchTime() {
        if (mCountDownTimerHelper != null) {
            return mCountDownTimerHelper.getUnTouchTime();
        }
        return 0;
    }

    public static void hideShowLoading() {
        if (mMsgCenter != null) {
            mMsgCenter.reconnectHideLoading();
        }
    }

    /**
     * Keeps the application context rather than the caller's context, so the stored context is not
     * tied to a screen. The base URL list and platform are replaced on every call.
     */
    public static void init(Context context, List<String> urls, PlatformType platformType) {
        DStaticConstants.setAppContext(context.getApplicationContext());
        DNet.BASE_URL = urls;
        mCurrentPlatformType = platformType;


        if (mMsgCenter == null) {
            mMsgCenter = new MsgCenter();
        }
        if (mRtcManager == null) {
            mRtcManager = new RtcManager();
        }
        // The countdown helper must exist before the heartbeat helper below, because the heartbeat
        // helper's constructor receives it.
        if (mCountDownTimerHelper == null) {
            mCountDownTimerHelper = new CountDownTimerHelper();
        }
        if (mHeartBeatHelper == null) {
            mHeartBeatHelper = new HeartBeatHelper(mHandler, mCountDownTimerHelper);
        }
        if (mGuardGamePlayHelper == null) {
            mGuardGamePlayHelper = new GuardGamePlayHelper();
        }
        if (mNetworkListener == null) {
            // Guarded by the null check, so repeated init calls do not add a second listener.
            registerNetChange();
        }
    }

    public static boolean isEnterStreamPage() {
        if (mRtcManager != null) {
            return mRtcManager.isEnterStreamPage();
        }
        return false;
    }

    public static void msgGameStartFail() {
        if (mMsgCenter != null) {
            mMsgCenter.msgGameStartFail();
        }
    }

    public static void msgReconnectFail() {
        if (mMsgCenter != null) {
            mMsgCenter.msgReconnectFail();
        }
    }

    public static void msgStreamDisconnected() {
        if (mMsgCenter != null) {
            mMsgCenter.msgStreamDisconnected();
        }
    }

    /**
     * Audio is muted here whatever the user chose; mUserSilenceAudioModel is left as is so
     * onResume can put back the real choice.
     */
    public static void onPause() {
        Log.d("sss","DManager:onPause()1");
        mPauseStatus = true;
        if (mRtcManager != null) {
            Log.d("sss","DManager:onPause()2");
            mRtcManager.setCurrentPageLifeMode("onPause");
        }
        //暂停时禁止游戏声音
        doSilenceAudio(true);
    }

    public static void onResume() {
        Log.d("sss","DManager:onResume()1");
        mPauseStatus = false;
        if (mRtcManager != null) {
            Log.d("sss","DManager:onResume()2");
            mRtcManager.setCurrentPageLifeMode("onResume");
        }
        //恢复游戏声音
        doSilenceAudio(mUserSilenceAudioModel);
    }

    /**
     * A null object leaves the previous delay unchanged.
     */
    public static void parseDelayTime(JSONObject jsonObject) {
        if (jsonObject != null) {
            //游戏端发送的时间戳
            long gameTime = jsonObject.optLong("time");
            //计算延迟时间
            mDelayTime = System.currentTimeMillis() - gameTime;
            if (mRtcManager != null) {
                Log.d("sss","DManager:parseDelayTime():DataChannelDelayTime:" + mDelayTime);
            }
        }
    }

    public static void pauseGame() {
        Log.d("sss","DManager:pauseGame()1");
        if (mRtcManager != null) {
            Log.d("sss","DManager:pauseGame()2");
            mRtcManager.pauseGame();
        }
    }

    /**
     * Needs a non-null RTC manager, since preInitRtc is called without a check; start provides
     * that guarantee. The RTC layer is pre-initialized with the game view before either branch
     * runs.
     */
    public static void quickStart(StartGameModeEnum modeEnum, int screenOrientation, DgpCallBack<String> callBack, List<String> signalUrls, String selfId, String peerId, JSONArray iceList, Point podSize) {
        Log.d("sss","DManager:quickStart()1:mode:" + modeEnum + " screenOrientation:" + screenOrientation);
        mRtcManager.preInitRtc(DStaticConstants.getAppContext(), mBaseGameView);
        if (modeEnum == StartGameModeEnum.STANDARD) {//正常启动
            Log.d("sss","DManager:quickStart()2,showGameDelayView:" + showGameDelayView);
            // The orientation is stored before progress polling starts, so the start sequence can
            // read it.
            DStaticConstants.setScreenOrientation(screenOrientation);
            DNet.resetSignalUrl();
            DNet.preGetGameStartProgress(1, callBack, signalUrls, selfId, peerId, iceList, podSize);
        } else {//游戏掉线重连
            // Reconnect path: the loading view appears first, and the remote size is restored from
            // preferences saved under SCREEN_WIDTH/SCREEN_HEIGHT, defaulting to 0.
            reconnectShowLoading();
            Log.d("sss","DManager:quickStart()3");
            if (mRtcManager != null) {
                // The casts to Integer expect these preferences to have been stored as ints.
                mRtcManager.setRemoteScreenSize((Integer) DPreferencesUtil.getParam(DStaticConstants.getAppContext(), "SCREEN_WIDTH", 0), (Integer) DPreferencesUtil.getParam(DStaticConstants.getAppContext(), "SCREEN_HEIGHT", 0));
            }
            Log.d("sss","DManager:quickStart()1:mStreamAdded:" + mStreamAdded);
            // If the stream is still attached, a resume is tried first; both of its outcomes hide
            // the loading view.
            if (mStreamAdded) {
                Log.d("sss","DManager:quickStart()4");
                mRtcManager.resumeGame(new DgpCallBack<Void>() {
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        // Resume failed: falls back to the same full reconnect as the branch below
                        // (store orientation, cancel the state timer, DNet.reConnect).
                        Log.d("sss","DManager:quickStart()7");
                        DStaticConstants.setScreenOrientation(screenOrientation);
                        stopTimerState();
                        DNet.reConnect();
                        if (mMsgCenter != null) {
                            mMsgCenter.reconnectHideLoading();
                        }
                    }

                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.d("sss","DManager:quickStart()6");
                        // Resume worked: the orientation is both stored and sent to the message
                        // center through screenOrientationChange.
                        screenOrientationChange(screenOrientation);
                        if (mMsgCenter != null) {
                            mMsgCenter.reconnectHideLoading();
                        }
                    }
                });
            } else {
                // No stream attached, so a full reconnect starts at once; this branch does not
                // hide the loading view itself.
                Log.d("sss","DManager:quickStart()5");
                DStaticConstants.setScreenOrientation(screenOrientation);
                stopTimerState();
                DNet.reConnect();
            }
        }
    }

    /**
     * Only clears the stream flag, so the next reconnect-mode quickStart takes the full
     * DNet.reConnect path.
     */
    public static void reConnect() {
        Log.d("sss","DManager:reConnect:");
        mStreamAdded = false;
    }

    public static void receiveClipboardMsg(String message) {
        if (mMsgCenter != null) {
            mMsgCenter.msgReceiveClipboard(message);
        }
    }

    public static void receiveGameMsg(String msg) {
        if (mMsgCenter != null) {
            mMsgCenter.msgReceiveGameMsg(msg);
        }
    }

    public static void receiveScreenshotResponseMsg(String msg) {
        if (mMsgCenter != null) {
            mMsgCenter.receiveScreenshotResponseMsg(msg);
        }
    }

    public static void reconnectShowLoading() {
        if (mMsgCenter != null) {
            mMsgCenter.reconnectShowLoading();
        }
    }

    /**
     * Each call builds and registers a new listener; init calls this only while mNetworkListener
     * is still null.
     */
    public static void registerNetChange() {
        mNetworkListener = new DNetworkUtils.OnNetworkStatusChangedListener() {
            @Override
            public void onConnected(DNetworkUtils.NetworkType networkType) {
                Log.d("sss", "DManager:registerNetChange():onConnected():" + networkType);
                mIsNetEnable = true;
                // Wi-Fi -> mobile shows the mobile-data tip, mobile -> Wi-Fi removes it; this needs
                // the game view that start gives.
                if (mBaseGameView != null) {
                    mRtcManager.checkNetworkState();
                }
            }

            @Override
            public void onDisconnected() {
                Log.d("sss", "DManager:registerNetChange():onDisconnected()");
                mIsNetEnable = false;
                //直接执行停流操作
                mRtcManager.stop();
                if (mMsgCenter != null) {
                    mMsgCenter.msgDisconnect();
                }
            }
        };
        DNetworkUtils.registerNetworkStatusChangedListener(mNetworkListener);
    }

    /**
     * Sends all three lists, then clears the game view's buffers. With no message center neither
     * happens, so the buffered data is kept.
     */
    public static void reportBuryData(ArrayList<String> listDelay, ArrayList<String> listLost, ArrayList<String> listFps) {
        if (mMsgCenter != null) {
            Log.d("sss", "reportBuryData:delayData:" + listDelay + ",lostData:" + listLost + ",fpsData:" + listFps);
            mMsgCenter.buryDelay(listDelay);
            mMsgCenter.buryLost(listLost);
            mMsgCenter.buryFps(listFps);
            clearBuryDelayData();
            clearBuryLostData();
            clearBuryFpsData();
        }
    }

    /**
     * The single-list reports below forward data but do not clear any buffer.
     */
    public static void reportBuryDelayData(ArrayList<String> listDelay) {
        if (mMsgCenter != null) {
            Log.d("sss", "reportBuryData:delayData:" + listDelay);
            mMsgCenter.buryDelay(listDelay);
        }
    }

    public static void reportBuryFpsData(ArrayList<String> listFps) {
        if (mMsgCenter != null) {
            Log.d("sss", "reportBuryData:fpsData:" + listFps);
            mMsgCenter.buryFps(listFps);
        }
    }

    public static void reportBuryLostData(ArrayList<String> listLost) {
        if (mMsgCenter != null) {
            Log.d("sss", "reportBuryData:lostData:" + listLost);
            mMsgCenter.buryLost(listLost);
        }
    }

    public static void reportCommonParam(String page, String name, String param, String type) {
        if (mMsgCenter != null) {
            mMsgCenter.buryPoint(page, name, param, type);
        }
    }

    /**
     * notPlayTime is handed to the countdown helper unchanged; with no helper the call is ignored.
     */
    public static void resetTouchTimer(int notPlayTime) {
        if (mCountDownTimerHelper != null) {
            mCountDownTimerHelper.resetTouchTime(notPlayTime);
        }
    }

    public static void resolutionChange(int screenWidth, int screenHeight) {
        if (mMsgCenter != null) {
            mMsgCenter.msgResolutionChange(screenWidth, screenHeight);
        }
    }

    public static void restoreEnterGame() {
        if (mRtcManager != null) {
            mRtcManager.restoreEnterGame();
        }
    }

    /**
     * The orientation is stored even before init; the message center is told only when it exists.
     */
    public static void screenOrientationChange(int screenOrientation) {
        DStaticConstants.setScreenOrientation(screenOrientation);
        if (mMsgCenter != null) {
            DebugLogHelper.logInt(screenOrientation, "DManager:screenOrientationChange():", "sss");
            mMsgCenter.msgScreenOrientationChange(screenOrientation);
        }
    }

    /**
     * Uses the same RTC sendData as sendTouchData, with its last flag false here and true for
     * touch input. With no RTC manager the callback gets error code 0 and a message.
     */
    public static void sendData(String data, DgpCallBack<Void> callBack) {
        if (mRtcManager != null) {
            mRtcManager.sendData(data, callBack, false);
        } else {
            if (callBack != null) {
                callBack.onFailure(0, "mRtcManager == null");
            }
        }
    }

    public static void sendTokenData(String data, DgpCallBack<Void> callBack) {
        if (mRtcManager != null) {
            mRtcManager.sendTokenData(data, callBack);
        } else {
            if (callBack != null) {
                callBack.onFailure(0, "mRtcManager == null");
            }
        }
    }

    public static void sendTouchData(String data, DgpCallBack<Void> callBack) {
        if (mRtcManager != null) {
            mRtcManager.sendData(data, callBack, true);
        } else {
            if (callBack != null) {
                callBack.onFailure(0, "mRtcManager == null");
            }
        }
    }

    /**
     * The stored value is kept even when no RTC manager exists to apply it.
     */
    public static void setBitrate(DefinitionEnum definitionEnum) {
        mUserBitrateModel = definitionEnum;
        doSetBitrateMode(definitionEnum);
    }

    /**
     * Copies each value into DStaticConstants unchanged.
     */
    public static void setConfig(String appId, String uId, String gameCode, String token, String extToken, String clientIp) {
        DStaticConstants.setAppId(appId);
        DStaticConstants.setUserId(uId);
        DStaticConstants.setGameCode(gameCode);
        DStaticConstants.setGameToken(token);
        DStaticConstants.setPlayToken(extToken);
        DStaticConstants.setUuidC(clientIp);
        //PC游戏，默认显示鼠标
        DStaticConstants.setPcIsMouseVisible(true);
    }

    /**
     * Stored first, so getDefinition reports the choice even if it cannot be applied yet.
     */
    public static void setDefinition(DefinitionEnum definitionEnum) {
        mUserDefinitionModel = definitionEnum;
        doSetDefinition(definitionEnum);
    }

    /**
     * A listener passed before init is dropped, because no message center exists to hold it.
     */
    public static void setGameStatusCallBack(DgpEventListener dgpEventListener) {
        if (mMsgCenter != null) {
            mMsgCenter.setGameStatusCallBack(dgpEventListener);
        }
    }

    public static void setRemoteScreenSize(int screenWidth, int screenHeight) {
        if (mRtcManager != null) {
            mRtcManager.setRemoteScreenSize(screenWidth, screenHeight);
        }
    }

    /**
     * Set directly by the stream layer and read by quickStart's reconnect branch.
     */
    public static void setStreamAdded(boolean isStreamAdded) {
        DManager.mStreamAdded = isStreamAdded;
    }

    /**
     * The on-screen delay and the listener notification are independent; each runs only if its own
     * target exists.
     */
    public static void showDelayTime(long delay) {
        if (mRtcManager != null) {
            mRtcManager.showDelayTime(delay);
        }
        //延迟变化通知
        if (mMsgCenter != null) {
            mMsgCenter.delayChange(delay);
        }
    }

    public static void showFrameRate(float frameRate) {
        if (mRtcManager != null) {
            mRtcManager.showFrameRate(frameRate);
        }
    }

    /**
     * The flag is stored even without an RTC manager, so getGameDelayState still reports the
     * request.
     */
    public static void showGameSettingView(boolean isNeedShow) {
        showGameDelayView = isNeedShow;
        if (mRtcManager != null) {
            mRtcManager.showGameSettingView(isNeedShow);
        }
    }

    public static void showPackageLostRate(float rate) {
        if (mRtcManager != null) {
            mRtcManager.showPackageLostRate(rate);
        }
    }

    public static void showVideoInf() {
        if (mRtcManager != null) {
            mRtcManager.showStatusBg();
        }
    }

    /**
     * Applied at once even while paused, so passing false during a pause turns audio on until the
     * next onPause.
     */
    public static void silenceAudio(boolean isSilence) {
        mUserSilenceAudioModel = isSilence;
        doSilenceAudio(isSilence);
    }

    public static void singlingConnected() {
        if (mMsgCenter != null) {
            mMsgCenter.singlingConnected();
        }
    }

    /**
     * The only place mBaseGameView is set. Without init no RTC manager exists, so the failure goes
     * through msgGameStartFail, which also needs the message center, so nothing is reported.
     */
    public static void start(BaseGameView baseGameView, DgpCallBack<String> callBack, List<String> signalUrls, String selfId, String peerId, JSONArray iceList, StartGameModeEnum gameModeEnum, int screenOrientation, Point podSize) {
        Log.d("sss","DManager:start()1");
        if (mRtcManager != null) {
            mBaseGameView = baseGameView;
            quickStart(gameModeEnum, screenOrientation, callBack, signalUrls, selfId, peerId, iceList, podSize);
        } else {
            msgGameStartFail();
        }
    }

    public static void startConn(List<String> signalUrls, String signalSelfId, String signalPeerId, String signalLinkToken, int podWidth, int podHeight, JSONArray iceList, String iceLinkToken, String signalCode) {
        if (mRtcManager != null) {
            mRtcManager.startConn(signalUrls, signalSelfId, signalPeerId, signalLinkToken, podWidth, podHeight, iceList, iceLinkToken, signalCode);
        }
    }

    /**
     * Reports a start failure when init has not built the RTC manager.
     */
    public static void startGuardEnter() {
        if (mRtcManager != null) {
            mRtcManager.startGuardEnter();
        } else {
            Log.d("sss","DManager:start()8");
            msgGameStartFail();
        }
    }

    public static void startHeartBeat() {
        if (mHeartBeatHelper != null) {
            Log.d("sss","DManager:startHeartBeat()");
            mHeartBeatHelper.startHeartBeat();
        }
    }

    /**
     * Stopping here only pauses the game through the RTC manager; the heartbeat and the stream
     * exit are handled in exitGame.
     */
    public static void stop() {
        Log.d("sss","DManager:stop()");
        pauseGame();
    }

    public static void stopHeartBeat() {
        if (mHeartBeatHelper != null) {
            Log.d("sss","DManager:stopHeartBeat()");
            mHeartBeatHelper.stopHeartBeat();
        }
    }

    /**
     * Cancels the RTC state timer before each full reconnect in quickStart.
     */
    public static void stopTimerState() {
        if (mRtcManager != null) {
            mRtcManager.cancelStateTimer();
        }
    }

    public static void toTipsExitGame() {
        if (mMsgCenter != null) {
            mMsgCenter.msgToTipsExitGame();
        }
    }

    /**
     * Stores the raw integer given by the caller; getNetworkType returns it unchanged.
     */
    public static void updateNetworkType(int type) {
        DebugLogHelper.logInt(type, "DManager updateNetworkType:", "sss");
        networkType = type;
    }
}
