/*
 * Runs one cloud-game streaming session over a peer-to-peer WebRTC client. startConn stores the
 * signaling URLs, ICE list and ids, and startConnect builds the client and connects. The observers
 * then react to signaling results, the arriving remote stream and data-channel messages. Once a
 * stream is added it is attached to the SurfaceViewRenderer that preInitRtc set up on DManager's
 * handler, so preInitRtc has to run first. A one-second stats timer watches packet counts to
 * decide whether the stream is flowing or stalled. Flags such as isGetStream, mIsServerConnect and
 * mIsStreamEnded are shared by the timer, the callbacks and the senders. exit, stop and stopSignal
 * tear the session down to different depths.
 */
package com.jalvirio.dygamepaas.rtc;

import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.jalvirio.dygamepaas.base.BaseGameView;
import com.jalvirio.dygamepaas.constant.DStaticConstants;
import com.jalvirio.dygamepaas.denum.DefinitionEnum;
import com.jalvirio.dygamepaas.htttp.DNet;
import com.jalvirio.dygamepaas.inf.DgpCallBack;
import com.jalvirio.dygamepaas.inf.DgpOneResultCallBack;
import com.jalvirio.dygamepaas.manager.DManager;
import com.jalvirio.dygamepaas.performancedata.PerformanceDataShowNew;
import com.jalvirio.dygamepaas.utils.DNetworkUtils;
import com.jalvirio.dygamepaas.utils.DPreferencesUtil;
import com.jalvirio.dygamepaas.utils.DgpLog;
import com.jalvirio.dygamepaas.utils.ThreadManager;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.EglBase;
import org.webrtc.Logging;
import org.webrtc.PeerConnection;
import org.webrtc.RTCStats;
import org.webrtc.RTCStatsReport;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;

import owt.base.ActionCallback;
import owt.base.AudioEncodingParameters;
import owt.base.ContextInitialization;
import owt.base.OwtError;
import owt.base.MediaCodecs;
import owt.base.PCFactoryProxy;
import owt.base.VideoCodecParameters;
import owt.base.VideoEncodingParameters;
import owt.p2p.P2PClient;
import owt.p2p.P2PClientConfiguration;
import owt.p2p.RemoteStream;

public class RtcManager {

    /**
     * Performance display for the current stream. streamAdded makes a new one with the current
     * peer and self ids, showStatus drives it, and exit stops it.
     */
    private PerformanceDataShowNew mPerformanceDataShowNew;

    /**
     * Signaling host passed to connect. startConn sets it to the first entry of signalUrl, and
     * resetCurrentSignalUrl moves it on to the next entry.
     */
    String currentSignalUrl;
    String signalLinkToken;
    List<String> signalUrl;
    /**
     * Pod size from startConn. startConnect applies it as the remote screen size and saves it to
     * preferences before any stats tick reports a real frame size.
     */
    int podWidth;
    int podHeight;
    /**
     * ICE server entries. startConnect reads stunUrl, turnUrl, userName and password from each
     * one.
     */
    JSONArray iceList;
    /**
     * Reported together with the peer id, self id and signal code in streamSucc, but only when all
     * four are non-empty.
     */
    String iceLinkToken;
    /**
     * True from streamAdded until onServerDisconnected. sendData and sendTokenData refuse to send
     * while it is false.
     */
    private boolean mIsServerConnect = false;
    /**
     * Cleared in streamAdded. getStats, sendData, sendTokenData and showStatus all return early
     * while it is true.
     */
    private boolean mIsStreamEnded = false;
    /**
     * One EGL base, created only on the first preInitRtc on the handler. Its context feeds the OWT
     * local and remote contexts and every renderer init.
     */
    private EglBase mEglBase;
    private BaseGameView mBaseGameView;
    /**
     * The user's mute choice, kept so that streamAdded can apply it again to each new remote
     * stream.
     */
    private boolean mUserSilenceAudioModel = false;
    private boolean mCurrentIsShowFrame = false;
    /**
     * Saved definition and bitrate choices. streamAdded and streamSucc send them again, because
     * any send made before packets flow is refused.
     */
    private DefinitionEnum mUserDefinitionEnum = DefinitionEnum.STANDARD;
    private DefinitionEnum mUserBitrateMode = DefinitionEnum.STANDARD;
    /**
     * Whether the setting and delay overlay should be shown. It is read by doShowDelay when a
     * stream is added and by checkNetworkState.
     */
    private boolean showGameDelayView = false;
    private SurfaceViewRenderer mSurfaceViewRenderer;
    /**
     * Signaling channel handed to the P2PClient. The connect failure callback disconnects it and
     * clears this reference.
     */
    private SocketSignalingChannel mCurrentSignalChannel;
    private String mSignalPeerId; //游戏服务ID
    private String mSignalSelfId;
    private String mSignalCode;

    /**
     * Current remote stream. It is null until onStreamAdded, and is cleared on server disconnect
     * or when checkCurrentEnterStatus gives up.
     */
    private RemoteStream mCurrentRemoteStream;
    private P2PClient mP2PClient;
    private Context context;

    /**
     * Last page lifecycle mode set through setCurrentPageLifeMode. While it is onPause,
     * streamAdded mutes a new stream before applying the user's choice.
     */
    private String mPageLifePageMode = "onPause";
    /**
     * Guard-driven reconnect attempts. checkCurrentConnectStatus allows three of them before
     * reporting failure, and getStats, exit, stop and stopSignal reset the count.
     */
    private int mReconnectTimes = 0;
    private int mSignalReconnectTimes = 0;

    /**
     * A single worker thread. Sends from sendData and sendTokenData run one at a time, in the
     * order they were submitted, off the caller's thread.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    /**
     * Only one stats timer is kept here. getStats cancels the previous one before it starts a new
     * one. A timer that stops itself clears this field only if it is still the current timer.
     */
    Timer statsTimer = null;
    /**
     * Id of the first inbound video RTP stats entry seen. Later ticks read the packet, byte and
     * frame counters from that entry.
     */
    String localStreamId = null;
    /**
     * Number of consecutive ticks in which no new packets arrived. Going above three stops the
     * stats timer and reports a reconnect failure.
     */
    int lostStreamReconnect = 0;
    /**
     * Packet count from the previous tick. Comparing against it tells a flowing stream from a
     * stalled one.
     */
    long lastPacketsReceived = 0;
    /**
     * True once the stats timer sees the packet count grow. sendData, sendTokenData, resumeGame
     * and both guard checks depend on it.
     */
    boolean isGetStream = false;
    /**
     * Set the first time packets flow, and cleared only by restoreEnterGame.
     */
    boolean isEnterStreamPage = false;
    /**
     * Ticks in which packets flowed but the renderer measured zero width or height. Three such
     * ticks report failure. Only getStats resets the count.
     */
    int checkWhCount = 0;
    boolean isShowInputView = false;//输入法
    /**
     * Previous readings of bytes, decoded frames and timestamp. Each tick compares against them to
     * turn cumulative counters into per-tick values.
     */
    private long mLastbytesReceived = 0;
    private long mLastFramesReceived = 0;
    private long mLastTimestamp = 0;

    /***
     * 远端渲染监听器
     */
    private final RendererCommon.RendererEvents mRenderEvents = new RendererCommon.RendererEvents() {
        // Runs when the first decoded frame is drawn. It clears the input-view flag and calls
        // streamSucc, the same routine the stats timer calls on its first tick with growing
        // packets.
        @Override
        public void onFirstFrameRendered() {
            Log.d("sss", "RtcManager:onFirstFrameRendered");
            isShowInputView = false;
            streamSucc();
        }

        // Forwards every size change seen by the renderer to DManager. The stats timer reports
        // track frame sizes separately.
        @Override
        public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
            DManager.resolutionChange(videoWidth, videoHeight);
            Log.d("sss", "RtcManager:onFrameResolutionChanged:i:" + videoWidth + "--i1:" + videoHeight + "--i2:" + rotation);
        }

    };

    /***
     * 流通道/数据通道监听
     */
    private final P2PClient.P2PClientObserver mClientObserver = new P2PClient.P2PClientObserver() {

        @Override
        public void onDataReceived(String peerId, String message) {
            Log.d("sss", "RtcManager:收到的DataChannel数据: message:" + message + " peerId:" + peerId);
            parseDataChannelData(message);
        }

        // Signaling loss clears the stream and the flags. After this, sends are refused and the
        // guards see no stream.
        @Override
        public void onServerDisconnected() {
            Log.d("sss", "RtcManager:onServerDisconnected");
            mIsServerConnect = false;
            mCurrentRemoteStream = null;
            isGetStream = false;
            isShowInputView = false;
            DManager.setStreamAdded(false);
        }

        // The new stream is attached and configured before the stats timer starts. An exception
        // from either step is only logged.
        @Override
        public void onStreamAdded(RemoteStream remoteStream) {
            Log.d("sss", "RtcManager:onStreamAdded");
            try {
                streamAdded(remoteStream);
                getStats();
            } catch (Exception e) {
                DgpLog.e(e.getMessage());
            }
        }
    };

    /***
     * 信令连接回调
     */
    private final ActionCallback<String> mSignalConnectCallBack = new ActionCallback<String>() {
        // On failure the channel's callback is reset and the channel disconnected, the renderer
        // released, the link status reported, and stopSignal stops the client. No retry is made
        // here.
        @Override
        public void onFailure(OwtError owtError) {
            Log.d("sss", "RtcManager:信令连接失败:" + owtError.errorMessage
                    + ",mSignalReconnectTimes:" + mSignalReconnectTimes);
            isGetStream = false;
            DManager.setStreamAdded(false);
            if (mCurrentSignalChannel != null) {
                mCurrentSignalChannel.resetCallBack();
                mCurrentSignalChannel.disconnect();
                mCurrentSignalChannel = null;
            }
            if (mSurfaceViewRenderer != null) {
                mSurfaceViewRenderer.release();
            }
            DNet.linkStatus("3", mSignalCode);
            DManager.msgReconnectFail();
            mSignalReconnectTimes = 0;
            stopSignal();
        }

        // On success the link status is reported and the channel callback reset. The stream itself
        // arrives later, through onStreamAdded.
        @Override
        public void onSuccess(String result) {
            Log.d("sss", "RtcManager:信令连接成功:" + result);
            isGetStream = false;
            DNet.linkStatus("2", mSignalCode);
            if (mCurrentSignalChannel != null) {
                mCurrentSignalChannel.resetCallBack();
            }
            DManager.singlingConnected();
        }
    };

    /**
     * Runs from the enter guard. If the network is up, the game is not paused and no stream has
     * flowed yet, entry counts as failed, and both the reconnect count and the stream are cleared.
     */
    private void checkCurrentEnterStatus() {
        final Boolean netStatus = DManager.getNetStatus();
        final Boolean pauseStatus = DManager.getPauseStatus();
        Log.d("sss", "RtcManager:checkCurrentEnterStatus:isGetStream:"
                + isGetStream + ",pauseStatus:" + pauseStatus + ",netStatus:" + netStatus);
        if (netStatus && !isGetStream && !pauseStatus) {
            DManager.msgReconnectFail();
            mReconnectTimes = 0;
            mCurrentRemoteStream = null;
        }
    }

    /**
     * Mutes the stream only while the page is paused. In streamAdded the user's mute choice is
     * applied right after this call, so that choice sets the final audio state.
     */
    private void checkCurrentPageMode() {
        Log.d("sss", "RtcManager:checkCurrentPageMode(): " + mPageLifePageMode);
        if ("onPause".equals(mPageLifePageMode)) {
            doSilenceAudio(true);
        }
    }

    /**
     * Sends a checkKeyboardStatus request through DManager.sendData with no callback. Any
     * exception is only printed.
     */
    private void checkKeyboardStatus() {
        try {
            JSONObject param_dict = new JSONObject();
            param_dict.put("type", "checkKeyboardStatus");
            DManager.sendData(param_dict.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the current connection type with the stored one and updates the overlay on the
     * handler. The types are compared as the raw numbers 1 and 2. A result of 0 is never stored.
     */
    public void checkNetworkState() {
        final int tmpType = DNetworkUtils.decideConnetType(context);
        final int networkType = DManager.getNetworkType();

        Log.d("sss", "RtcManager checkNetworkState:当前:" + tmpType + ",之前networkType:"
                + networkType + ",showGameDelayView:" + showGameDelayView);

        DManager.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // A change from type 1 to type 2 shows the flow state. A change from 2 to 1
                // removes the flow view and refreshes the setting view. Any other pair only
                // refreshes the setting view.
                if (networkType == 1 && tmpType == 2) {
                    mBaseGameView.showFlowState(showGameDelayView);
                } else if (networkType == 2 && tmpType == 1) {
                    mBaseGameView.removeFlowView();
                    mBaseGameView.judgeSettingView(showGameDelayView);
                } else {
                    mBaseGameView.judgeSettingView(showGameDelayView);
                }
                Log.d("sss", "RtcManager updateNetworkType:begin");
                if (tmpType != 0) {
                    DManager.updateNetworkType(tmpType);
                }
            }
        });
    }

    /**
     * Adds one to checkWhCount for each call made while the renderer has no measured size.
     */
    private void checkSurfaceViewWidthAndHeight() {
        int width = mSurfaceViewRenderer.getMeasuredWidth();
        int height = mSurfaceViewRenderer.getMeasuredHeight();
        Log.d("sss", "RtcManager:checkSurfaceViewWidthAndHeight:checkWhCount:" + checkWhCount);
        if (width == 0 || height == 0) {
            checkWhCount++;
        }
    }

    /**
     * Both branches post to DManager's handler. With no game view, nothing happens.
     */
    private void doShowDelay(final boolean showGameDelay) {
        if (mBaseGameView != null) {
            if (showGameDelay) {
                DManager.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mBaseGameView.showGameSettingView();
                    }
                });
            } else {
                DManager.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mBaseGameView.removeGameSettingView();
                    }
                });
            }
        }
    }

    /**
     * Does nothing until a remote stream exists. That is why callers keep the choice in a field
     * and streamAdded applies it again.
     */
    private void doSilenceAudio(boolean isSilence) {
        if (mCurrentRemoteStream != null) {
            if (isSilence) {
                mCurrentRemoteStream.disableAudio();
            } else {
                mCurrentRemoteStream.enableAudio();
            }
        }
    }

    /**
     * Asks the game service for its device id. parseDataChannelData only logs the getGSDeviceID
     * reply.
     */
    private void getGameServiceDeviceId() {
        try {
            JSONObject jsonDict = new JSONObject();
            jsonDict.put("type", "getGSDeviceID");
            sendData(jsonDict.toString(), null, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the stats poll for the current peer: first after one second, then every second. It is
     * skipped when there is no client, no peer id, or the stream has ended. Otherwise the old
     * timer is cancelled and every per-stream counter is reset, so values from an earlier stream
     * do not leak into the first tick.
     */
    private void getStats() {
        Log.d("sss", "mP2PClient:" + mP2PClient);
        if (mP2PClient == null) {
            return;
        }
        if (TextUtils.isEmpty(mSignalPeerId)) {
            return;
        }
        if (mIsStreamEnded) {
            return;
        }
        if (statsTimer != null) {
            statsTimer.cancel();
            statsTimer = null;
        }
        isGetStream = false;
        localStreamId = null;
        checkWhCount = 0;
        mReconnectTimes = 0;
        lastPacketsReceived = 0;
        mLastbytesReceived = 0;
        mLastFramesReceived = 0;
        mLastTimestamp = 0;
        // Keeping a local reference lets the callbacks stop their own timer even after statsTimer
        // points at a newer one.
        final Timer timer = new Timer();
        statsTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Each tick asks the client for the peer's stats report asynchronously. A failure
                // reports a reconnect failure and ends this timer.
                mP2PClient.getStats(mSignalPeerId, new ActionCallback<RTCStatsReport>() {
                    @Override
                    public void onFailure(OwtError owtError) {
                        Log.d("sss", "----------------rtcmanager getStats:onFailure:" + owtError.errorMessage);
                        isGetStream = false;
                        DManager.setStreamAdded(false);
                        DManager.msgReconnectFail();
                        // Resetting the stall count lets the next timer start counting stalls from
                        // zero.
                        lostStreamReconnect = 0;
                        // Only this stream's timer is stopped, not a newer one.
                        timer.cancel();
                        if (statsTimer == timer) {
                            statsTimer = null;
                        }
                    }

                    //流连接状态的指标数据
                    @Override
                    public void onSuccess(RTCStatsReport rtcStatsReport) {
                        // One pass over all entries collects the video stream id, the frame size,
                        // the round-trip delay and the candidate type. The rate counters are read
                        // after the loop.
                        Map<String, RTCStats> stats = rtcStatsReport.getStatsMap();
                        for (Map.Entry<String, RTCStats> entry : stats.entrySet()) {
                            RTCStats state = entry.getValue();
                            if (state.getType().equals("inbound-rtp")
                                    && state.getMembers().get("kind").equals("audio")) {
                                Log.d("sss", "RtcManager:getStats-audio：有音频");
                            }

                            if (state.getType().equals("inbound-rtp")
                                    && state.getMembers().get("kind").equals("video")) {
                                // Only the first inbound video entry is kept. localStreamId is
                                // cleared only when getStats restarts.
                                if (localStreamId == null) {
                                    localStreamId = state.getId();
                                }
                            }

                            // A missing frame size becomes 0. A track without a size therefore
                            // sets a 0 × 0 remote screen, which setRemoteScreenSize treats as
                            // portrait.
                            if (state.getType().equals("track")
                                    && state.getMembers().get("kind").equals("video")) {
                                Object frameWidthObj =
                                        state.getMembers() != null ? state.getMembers().get("frameWidth") : null;
                                int frameWidth = frameWidthObj != null ? ((Number) frameWidthObj).intValue() : 0;
                                Object frameHeightObj =
                                        state.getMembers() != null ? state.getMembers().get("frameHeight") : null;
                                int frameHeight = frameHeightObj != null ? ((Number) frameHeightObj).intValue() : 0;
                                setRemoteScreenSize(frameWidth, frameHeight);
                                DManager.resolutionChange(frameWidth, frameHeight);
                                Log.d("sss", "RtcManager remote width and height changed:"
                                        + frameWidth + " height: " + frameHeight);
                            }

                            // Only a pair that is nominated, succeeded and writable is used.
                            // Looking the pair up again by its own id returns this same entry. The
                            // delay is the total round-trip seconds divided by the responses,
                            // times 1000. For example, 2.0 seconds over 40 responses gives 0.05 ×
                            // 1000 = 50.
                            if ("candidate-pair".equals(state.getType())) {
                                if ("true".equals(state.getMembers().get("nominated").toString())
                                        && state.getMembers().get("state").toString().equals("succeeded")
                                        && state.getMembers().get("writable").toString().equals("true")) {
                                    RTCStats ss = stats.get(state.getId());
                                    DManager.showDelayTime((long) ((Double.parseDouble(ss.getMembers().get("totalRoundTripTime").toString())
                                            / Long.parseLong(ss.getMembers().get("responsesReceived").toString())) * 1000));
                                }
                            }

                            // The local candidate type is only logged, as relay or anything else.
                            if ("local-candidate".equals(state.getType())) {
                                String candidateType = state.getMembers().get("candidateType").toString();
                                String value = "relay".equals(candidateType) ? "rely模式" : "直连模式";
                                Log.d("sss", "RtcManager: candidateType："
                                        + value + " connectType: " + candidateType);
                            }
                        }

                        // Counters come from the inbound video entry found above. None of the
                        // rate, stall or flow logic below runs until such an entry has been seen.
                        if (localStreamId != null && rtcStatsReport.getStatsMap() != null) {
                            RTCStats stat =
                                    rtcStatsReport.getStatsMap().get(localStreamId);
                            if (stat != null) {
                                Map<String, Object> members = stat.getMembers();
                                if (members != null && members.size() > 0) {
                                    long packetsReceived = (Long) stat.getMembers().get("packetsReceived");
                                    long headerBytesReceived = Long.parseLong(
                                            String.valueOf(stat.getMembers().get("headerBytesReceived")));
                                    long bytesReceived = Long.parseLong(
                                            String.valueOf(stat.getMembers().get("bytesReceived")));
                                    // Header and payload bytes are summed, and the change since
                                    // the last tick is divided by 1024. For example, a total of
                                    // 1,536,000 after 1,024,000 gives 512,000 / 1024 = 500. On the
                                    // first tick the last value is 0, so the whole total is shown.
                                    long allBytesRevived = headerBytesReceived + bytesReceived;
                                    int diffBytesReceived = (int) ((allBytesRevived - mLastbytesReceived) / 1024);
                                    showBrandRate(diffBytesReceived);
                                    mLastbytesReceived = allBytesRevived;

                                    Object frameDecodedObj =
                                            stat.getMembers() != null ? stat.getMembers().get("framesDecoded") : null;
                                    long frameDecoded = frameDecodedObj != null ? ((Number) frameDecodedObj).longValue() : 0;
                                    // The timestamp is in microseconds, and whole seconds come
                                    // from integer division, with 0 replaced by 1. For example,
                                    // 3,060 decoded frames after 3,000, with timestamps 1,000,000
                                    // µs apart, gives 60 / 1 = 60. A gap of 900,000 µs also
                                    // divides by 1. The first tick shows 0.
                                    long timeStampUs = (long) stat.getTimestampUs();
                                    float fps = 0;
                                    if (mLastTimestamp == 0 || mLastFramesReceived == 0) {
                                        fps = 0;
                                    } else {
                                        long sec = (timeStampUs - mLastTimestamp) / 1000000;
                                        if (sec == 0) {
                                            sec = 1;
                                        }
                                        fps = (float) (frameDecoded - mLastFramesReceived) / sec;
                                    }
                                    mLastTimestamp = timeStampUs;
                                    mLastFramesReceived = frameDecoded;
                                    DManager.showFrameRate(fps);

                                    Object packetsLostObj =
                                            stat.getMembers() != null ? stat.getMembers().get("packetsLost") : null;
                                    long packetsLost = packetsLostObj != null ? ((Number) packetsLostObj).longValue() : 0;
                                    float packetLossRate = 0;
                                    // The loss rate is a percent of cumulative totals, not the last
                                    // tick. For example, 10 lost and 990 received gives
                                    // 10 * 100 / 1000 = 1. The guard keeps a 0 / 0 out of the division.
                                    long totalPacket = packetsReceived + packetsLost;
                                    if (totalPacket > 0) {
                                        packetLossRate = (float) packetsLost * 100 / totalPacket;
                                    }
                                    DManager.showPackageLostRate(packetLossRate);

                                    Log.d("sss", "RtcManager-cpacketsReceived:" + packetsReceived + ",lastPacketsReceived:"
                                            + lastPacketsReceived + ",bytesReceived:" + bytesReceived);
                                    // Packets grew since the last tick, so the stream counts as
                                    // flowing and the stall count resets. On the first such tick,
                                    // isGetStream is set, a renderer redraw is posted, and
                                    // streamSucc runs.
                                    if (packetsReceived > lastPacketsReceived) {
                                        lostStreamReconnect = 0;
                                        if (!isEnterStreamPage) {
                                            isEnterStreamPage = true;
                                        }
                                        if (!isGetStream) {
                                            isGetStream = true;
                                            DManager.getHandler().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (mSurfaceViewRenderer != null) {
                                                        mSurfaceViewRenderer.postInvalidate();
                                                    }
                                                }
                                            });

                                            //流正常串过来了
                                            streamSucc();
                                        }
                                        DManager.hideShowLoading();
                                        // While the stream flows, each tick with an unmeasured
                                        // renderer adds to checkWhCount. At three, polling stops
                                        // and a failure is reported, even if the renderer gets a
                                        // size later.
                                        checkSurfaceViewWidthAndHeight();
                                        if (checkWhCount >= 3) {
                                            DManager.msgReconnectFail();
                                            isGetStream = false;
                                            timer.cancel();
                                            if (statsTimer == timer) {
                                                statsTimer = null;
                                            }
                                        }
                                    } else if (packetsReceived > 0 && (packetsReceived == lastPacketsReceived)) {
                                        isGetStream = false;
                                        lostStreamReconnect++;
                                        if (lostStreamReconnect > 3) {
                                            DManager.msgReconnectFail();
                                            timer.cancel();
                                            if (statsTimer == timer) {
                                                statsTimer = null;
                                            }
                                        }
                                    }
                                    // The flag is passed to DManager on every tick. DManager
                                    // therefore sees false after any stall tick and true after
                                    // growth.
                                    lastPacketsReceived = packetsReceived;
                                    DManager.setStreamAdded(isGetStream);
                                }
                            }
                        }
                    }
                });
            }
        }, 1000, 1000);
    }

    /**
     * Passing true turns the speakerphone on. Passing false routes audio to the earpiece in call
     * mode.
     */
    private void initAudioVoice(boolean isV2) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (isV2) {
            audioManager.setSpeakerphoneOn(true);
        } else {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setRouting(AudioManager.MODE_NORMAL, AudioManager.ROUTE_EARPIECE, AudioManager.ROUTE_ALL);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }

    /**
     * Each message is one JSON object. The type switch and the mouse event check are independent,
     * so one message can trigger both. An unlisted type simply falls through to the event check. A
     * required key missing from a getString call throws and is caught below, which also skips the
     * event check.
     */
    private void parseDataChannelData(String dataStr) {
        try {
            Log.d("sss", "RtcManager parseDataChannelData dataStr" + dataStr);
            final JSONObject data = new JSONObject(dataStr);
            String type = data.optString("type", "");
            switch (type) {
                case "heartBeat": //心跳
                    final JSONObject delayBean = data.optJSONObject("delayBean");
                    DManager.parseDelayTime(delayBean);
                    break;

                case "screenOrientation"://pc屏幕方向变化
                    String msg = data.getString("msg1");
                    // Anything other than portrait or landscape falls back to portrait.
                    int isScreenOri = Configuration.ORIENTATION_PORTRAIT;
                    if ("portrait".equals(msg)) {
                        isScreenOri = Configuration.ORIENTATION_PORTRAIT;
                    } else if ("landscape".equals(msg)) {
                        isScreenOri = Configuration.ORIENTATION_LANDSCAPE;
                    } else {//默认竖屏
                        isScreenOri = Configuration.ORIENTATION_PORTRAIT;
                    }
                    DManager.screenOrientationChange(isScreenOri);
                    if (mBaseGameView != null) {
                        mBaseGameView.changeOrientation(isScreenOri);
                    }
                    break;
                case "getGSDeviceID":
                    Log.d("sss", "gameServiceDeviceID(设备ID): " + data.optString("gameServiceDeviceId"));
                    break;
                // A gameMsg whose msg is missing or empty is ignored.
                case "gameMsg":
                    final String msg2 = data.optString("msg", "");
                    if (!msg2.isEmpty()) {
                        DManager.receiveGameMsg(msg2);
                    }
                    break;
                // View changes in these cases go through the view's own post, so they run on its
                // UI thread. With no view they are dropped.
                case "ip":
                    final String ip = data.getString("ip");
                    if (mBaseGameView != null) {
                        mBaseGameView.post(new Runnable() {
                            @Override
                            public void run() {
                                mBaseGameView.setIpInfo(ip);
                            }
                        });
                    }
                    break;
                // isShowInputView is set at once, while showing the view happens later. The whole
                // message object is captured, so its data field is read at that later point.
                case "startInputView": // 拉起输入法
                    isShowInputView = true;
                    if (mBaseGameView != null) {
                        mBaseGameView.post(new Runnable() {
                            @Override
                            public void run() {
                                mBaseGameView.showInputView(data.optJSONObject("data"));
                            }
                        });
                    }
                    break;
                case "finishInputView": // 关闭输入法
                    isShowInputView = false;
                    if (mBaseGameView != null) {
                        mBaseGameView.post(new Runnable() {
                            @Override
                            public void run() {
                                mBaseGameView.hideInputView();
                            }
                        });
                    }
                    break;
                // Empty clipboard text or an empty screenshot result is dropped.
                case "clipboard":
                    final String text = data.getString("text");
                    if (!text.isEmpty()) {
                        DManager.receiveClipboardMsg(text);
                    }
                    break;
                case "screenshot_response":
                    final String result = data.getString("result");
                    if (!result.isEmpty()) {
                        DManager.receiveScreenshotResponseMsg(result);
                    }
                    break;
            }
            // These events only switch the mouse visibility flag. A mouse value other than visible
            // or hidden leaves the flag unchanged, and a cursor event is only logged.
            String event = data.optString("event");
            if ("mouse".equals(event)) {
                String mouse = data.optString("mouse");
                if ("visible".equals(mouse)) {
                    DStaticConstants.setPcIsMouseVisible(true);
                } else if ("hidden".equals(mouse)) {
                    DStaticConstants.setPcIsMouseVisible(false);
                }
            } else if ("cursor".equals(event)) {
                Log.e("zed cursor", "cursor");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves to the next URL in the list, wrapping at the end. For example, with three URLs and the
     * current one at index 2, index 3 wraps to 0. If the current URL is not in the list, indexOf
     * gives -1, so the first URL is chosen.
     */
    private void resetCurrentSignalUrl() {
        int index = signalUrl.indexOf(currentSignalUrl) + 1;
        if (index >= signalUrl.size()) {
            index = 0;
        }
        currentSignalUrl = signalUrl.get(index);
        Log.d("sss", "change signal url: " + currentSignalUrl);
    }

    /**
     * Each call builds a new signaling channel and a new P2PClient, applies the pod size, then
     * connects to currentSignalUrl with the self id as the token. Any exception is logged and the
     * session stays unconnected.
     */
    private void startConnect() {
        try {
            setRemoteScreenSize(podWidth, podHeight);
            DPreferencesUtil.setParam(DStaticConstants.getAppContext(),
                    "SCREEN_WIDTH", podWidth);
            DPreferencesUtil.setParam(DStaticConstants.getAppContext(),
                    "SCREEN_HEIGHT", podHeight);
            // Each ICE entry can yield a TURN server with credentials and a STUN server without
            // them, and empty URLs are skipped. An entry missing any of the four keys adds
            // nothing, because getString throws before either server is added.
            List<PeerConnection.IceServer> iceServers = new ArrayList<PeerConnection.IceServer>();
            for (int i = 0; i < iceList.length(); i++) {
                try {
                    JSONObject ice = iceList.getJSONObject(i);
                    String rowUrl = ice.getString("stunUrl");
                    String rly = ice.getString("turnUrl");
                    String userName = ice.getString("userName");
                    String password = ice.getString("password");
                    if (!TextUtils.isEmpty(rly)) {
                        iceServers.add(PeerConnection.IceServer
                                .builder(rly).setUsername(userName).setPassword(password).createIceServer());
                    }
                    if (!TextUtils.isEmpty(rowUrl)) {
                        iceServers.add(PeerConnection.IceServer
                                .builder(rowUrl).createIceServer());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Video parameters are added H265 first, then H264. Audio uses Opus.
            PeerConnection.RTCConfiguration configuration = new PeerConnection.RTCConfiguration(iceServers);
            AudioEncodingParameters audio = new AudioEncodingParameters(MediaCodecs.AudioCodec.OPUS);
            VideoEncodingParameters video = new VideoEncodingParameters(MediaCodecs.VideoCodec.H264);
            VideoCodecParameters codecParameters = new VideoCodecParameters(MediaCodecs.VideoCodec.H265);
            VideoEncodingParameters videoParameters = new VideoEncodingParameters(codecParameters);
            P2PClientConfiguration p2PClientConfiguration = P2PClientConfiguration
                    .builder()
                    .addVideoParameters(videoParameters)
                    .addVideoParameters(video)
                    .addAudioParameters(audio)
                    .setRTCConfiguration(configuration)
                    .build();
            mCurrentSignalChannel = new SocketSignalingChannel();
            mP2PClient = new P2PClient(p2PClientConfiguration, mCurrentSignalChannel);
            // The observer is registered before connect, so it is already in place for this
            // connection's stream and data events.
            mP2PClient.addObserver(mClientObserver);
            JSONObject parJson = new JSONObject();
            try {
                parJson.put("host", currentSignalUrl);
                parJson.put("token", mSignalSelfId);
            } catch (Exception e) {
                Log.d("sss", "RtcManager:startconn exception," + e.getMessage());
                e.printStackTrace();
            }
            // The game peer is allowed before connect is called. startConn removes a previous peer
            // when the id changes.
            mP2PClient.addAllowedRemotePeer(mSignalPeerId);
            // The connect result reaches mSignalConnectCallBack through a TimeOutActionCallBack
            // built with 5000L.
            mP2PClient.connect(parJson.toString(), new TimeOutActionCallBack<>(mSignalConnectCallBack, 5000L));
            Log.d("sss", "RtcManager:startConn(): mP2PClient.connect:" + parJson);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("sss", "RtcManager:startConn():开始游戏错误：" + e.getMessage());
        }
    }

    /**
     * When the play guard fires, the enter guard is stopped and checkCurrentConnectStatus runs.
     */
    private void startRunGuard() {
        Log.d("sss", "RtcManager:startRunGuard");
        DManager.getGuardGamePlayHelper().startRunGuard(new DgpOneResultCallBack<Void>() {
            @Override
            public void onResult(Void aVoid) {
                DManager.getGuardGamePlayHelper().stopGuardEnter();
                checkCurrentConnectStatus();
            }
        });
    }

    private void stopGuardGamePlay() {
        Log.d("sss", "RtcManager:stopGuardGamePlay");
        DManager.getGuardGamePlayHelper().stopGuard();
    }

    /**
     * Records the stream, attaches it to the renderer, then applies the saved audio, definition,
     * bitrate and overlay choices. The definition and bitrate sends are refused while isGetStream
     * is still false, which is why streamSucc sends them again.
     */
    private void streamAdded(final RemoteStream remoteStream) {
        Log.d("sss", "RtcManager:streamAdded()");
        mIsServerConnect = true;
        mIsStreamEnded = false;
        mCurrentRemoteStream = remoteStream;
        try {
            mCurrentRemoteStream.attach(mSurfaceViewRenderer);
            Log.d("sss", "RtcManager:streamAdded():attach成功");
        } catch (Exception e) {
            Log.d("sss", "RtcManager:streamAdded():启动失败：" + e.getMessage());
        }
        checkCurrentPageMode();
        doSilenceAudio(mUserSilenceAudioModel);
        doSetDefinition(mUserDefinitionEnum);
        doSetBitrate(mUserBitrateMode);
        doShowDelay(showGameDelayView);
        // A new performance display is made for each stream, bound to the current ids; the old
        // one's broker connection is closed.
        if (mPerformanceDataShowNew != null) {
            mPerformanceDataShowNew.stop();
        }
        mPerformanceDataShowNew = new PerformanceDataShowNew(mSignalPeerId, mSignalSelfId);
    }

    /**
     * Runs when the stream is first seen: on the first rendered frame, and on the first stats tick
     * with growing packets. Both can happen for one stream, so this can run twice, restarting the
     * play guard and the heartbeat each time.
     */
    private void streamSucc() {
        DManager.firstFrame();
        // The saved definition and bitrate reach the game once its stream flows.
        doSetDefinition(mUserDefinitionEnum);
        doSetBitrate(mUserBitrateMode);
        if (!TextUtils.isEmpty(mSignalPeerId) && !TextUtils.isEmpty(mSignalSelfId)
                && !TextUtils.isEmpty(iceLinkToken) && !TextUtils.isEmpty(mSignalCode)) {
            DManager.reportCommonParam(mSignalPeerId, mSignalSelfId,
                    iceLinkToken, mSignalCode);
        }
        // Asks for the device id and, at the end, for the keyboard status. Both are sent only once
        // packets flow, because sends before that are refused.
        getGameServiceDeviceId();
        startRunGuard();
        DManager.stopHeartBeat();
        DManager.startHeartBeat();
        DManager.getGuardGamePlayHelper().stopGuardEnter();
        checkKeyboardStatus();
    }

    /**
     * Stops polling and tells DManager there is no stream, without touching the connection.
     */
    public void cancelStateTimer() {
        Log.d("sss", "RtcManager:cancelStateTimer");
        isGetStream = false;
        DManager.setStreamAdded(false);
        if (statsTimer != null) {
            statsTimer.cancel();
            statsTimer = null;
        }
    }

    /**
     * Play-guard check. It reattaches the stream, then asks for a reconnect if the network is up,
     * the game is not paused and no stream flows. With the count at 0, 1 and 2 it reconnects. At 3
     * it reports failure and resets the count to 0. A new stream also resets the count in
     * getStats.
     */
    public void checkCurrentConnectStatus() {
        try {
            final Boolean netStatus = DManager.getNetStatus();
            final Boolean pauseStatus = DManager.getPauseStatus();
            if (mCurrentRemoteStream != null && mSurfaceViewRenderer != null) {
                mCurrentRemoteStream.attach(mSurfaceViewRenderer);
            }
            if (netStatus && !isGetStream && !pauseStatus) {
                if (mReconnectTimes < 3) {
                    Log.d("sss", "RtcManager:guardGame:reconnect");
                    DManager.reConnect();
                    mReconnectTimes++;
                } else {
                    DManager.msgReconnectFail();
                    mReconnectTimes = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the choice to the value sent as bitrate_change. A value outside the three listed cases
     * sends -1.
     */
    public void doSetBitrate(DefinitionEnum type) {
        int bitrate = -1;
        switch (type) {
            case STANDARD:
                bitrate = 1500;
                break;
            case HIGH:
                bitrate = 2500;
                break;
            case SUPER_HIGH:
                bitrate = 4000;
                break;
        }
        Log.d("sss", "RtcManager:doSetBitrate(): " + bitrate);
        try {
            JSONObject param_dict = new JSONObject();
            param_dict.put("event", "bitrate_change");
            param_dict.put("bitrate", bitrate);
            sendData(param_dict.toString(), null, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * screen_resolution is 2, 3 or 4 for the three listed modes, and 1 for any other value.
     */
    public void doSetDefinition(DefinitionEnum definitionEnum) {
        int screenResolution = 1;
        switch (definitionEnum) {
            case STANDARD:
                screenResolution = 2;
                break;
            case HIGH:
                screenResolution = 3;
                break;
            case SUPER_HIGH:
                screenResolution = 4;
                break;
        }
        Log.d("sss", "RtcManager:doSetDefinition(): " + screenResolution);
        try {
            JSONObject param_dict = new JSONObject();
            param_dict.put("type", "definition");
            param_dict.put("screen_resolution", screenResolution);
            sendData(param_dict.toString(), null, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Full teardown. It logs the call stack, resets the guards and the network type, posts view
     * cleanup and renderer release to the handler, detaches the stream, and stops and disconnects
     * the client. It also stops progress checks, polling, the heartbeat and the performance
     * display, then clears the counters.
     */
    public void exit() {
        Log.d("sss", "RtcManager:exit()");
        printStack();
        mReconnectTimes = 0;
        mSignalReconnectTimes = 0;
        stopGuardGamePlay();
        DManager.updateNetworkType(0);
        DManager.getGuardGamePlayHelper().exit();
        DManager.getGuardGamePlayHelper().stopGuardEnter();
        DManager.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mBaseGameView != null) {
                    mBaseGameView.removeGameSettingView();
                }
                if (mSurfaceViewRenderer != null) {
                    mSurfaceViewRenderer.release();
                }
            }
        });
        pauseGame();
        if (mP2PClient != null) {
            mP2PClient.stop(mSignalPeerId);
            mP2PClient.disconnect();
        }
        DNet.stopCheckGameStartProgress();
        if (statsTimer != null) {
            statsTimer.cancel();
            statsTimer = null;
        }
        DManager.stopHeartBeat();
        if (mPerformanceDataShowNew != null) {
            mPerformanceDataShowNew.stop();
        }
        lostStreamReconnect = 0;
        lastPacketsReceived = 0;
        mLastTimestamp = 0;
        mLastFramesReceived = 0;
        isGetStream = false;
    }

    public boolean getCurrentStreamState() {
        return isGetStream;
    }

    public boolean isEnterStreamPage() {
        return isEnterStreamPage;
    }

    /**
     * Detaches the stream from the renderer but keeps both references. An exception from detach is
     * only logged.
     */
    public void pauseGame() {
        Log.d("sss", "RtcManager:pauseGame(),mCurrentRemoteStream:"
                + mCurrentRemoteStream + ",mSurfaceViewRenderer:" + mSurfaceViewRenderer);
        if (mCurrentRemoteStream != null && mSurfaceViewRenderer != null) {
            try {
                mCurrentRemoteStream.detach(mSurfaceViewRenderer);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("sss", "RtcManager:pauseGame(),mCurrentRemoteStream error:" + e.toString());
            }
        }
    }

    /**
     * All the work runs on DManager's handler. The EGL base and the OWT context fields are set up
     * only the first time; on later calls the old EGL surface is released instead. The Guava
     * checkState calls throw if the OWT context is already marked initialized. The stream is then
     * detached, the old renderer released, and the new view's renderer initialised with the shared
     * EGL context and mRenderEvents.
     */
    public void preInitRtc(final Context mContext, final BaseGameView baseGameView) {
        context = mContext;
        isShowInputView = false;
        try {
            Log.d("sss", "RtcManager:preInitRtc");
            Log.d("sss", "RtcManager-mEglBase:" + mEglBase);
            Log.d("sss", "RtcManager-mSurfaceViewRenderer:" + mSurfaceViewRenderer);
            DManager.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (mEglBase != null) {
                        mEglBase.releaseSurface();
                    }
                    if (mEglBase == null) {
                        mEglBase = EglBase.create();

                        // 初始化 OWT 运行环境（上下文与 EGL 上下文）
                        if (ContextInitialization.instance == null) {
                            ContextInitialization.instance = new ContextInitialization();
                        }
                        Preconditions.checkState(!ContextInitialization.initialized);
                        ContextInitialization.context = mContext;
                        Preconditions.checkState(!ContextInitialization.initialized);
                        ContextInitialization.localContext = mEglBase.getEglBaseContext();
                        ContextInitialization.remoteContext = mEglBase.getEglBaseContext();
                        Preconditions.checkState(!ContextInitialization.initialized);
                        ContextInitialization.initialized = true;
                        PCFactoryProxy.instance();
                        Logging.enableLogToDebugOutput(Logging.Severity.LS_INFO);
                        Log.d("sss", "RtcManager:preInitRtc:initialize");
                    }
                    pauseGame();
                    if (mSurfaceViewRenderer != null) {
                        mSurfaceViewRenderer.release();
                    }
                    mBaseGameView = baseGameView;
                    mSurfaceViewRenderer = mBaseGameView.getViewRenderer();
                    mSurfaceViewRenderer.init(mEglBase.getEglBaseContext(), mRenderEvents);
                    mBaseGameView.setOnExitListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d("sss", "RtcManager:preInitRtc:点击了退出按钮");
                            DManager.toTipsExitGame();
                        }
                    });
                }
            });
        } catch (Exception e) {

            Log.d("sss", "RtcManager:preInitRtc:Egl初始化失败:" + e.getMessage());
        }
    }

    /**
     * 打印函数调用栈的方法
     */
    public String printStack() {
        // The captured trace includes frames from this method itself. exit calls it to log the
        // path that ended the session.
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        StringBuilder res = new StringBuilder();
        for (StackTraceElement s : stackTrace) {
            res.append(s.toString()).append("\n");
        }
        Log.d("RtcManager", "printStack: \n" + res);
        return res.toString();
    }

    public void resetReconnectTimes() {
        mReconnectTimes = 0;
    }

    public void restoreEnterGame() {
        isEnterStreamPage = false;
    }

    /**
     * Reattaches only once a stream has flowed. Otherwise the callback fails with -1 and an empty
     * message.
     */
    public void resumeGame(DgpCallBack<Void> callBack) {
        Log.d("sss", "RtcManager:resumeGame()");
        if (isGetStream) {
            mCurrentRemoteStream.attach(mSurfaceViewRenderer);
            callBack.onSuccess(null);
        } else {
            callBack.onFailure(-1, "");
        }
    }

    /**
     * Four checks in order: the client exists, the server is connected, the stream has not ended,
     * and the stream is flowing. The first one that fails calls onFailure(-1, null) at once. Sends
     * that pass run on mExecutor, and their result comes back through the client's callback.
     */
    public void sendData(final String msg, final DgpCallBack<Void> callBack, boolean fromHeatBeat) {
        if (mP2PClient == null) {
            Log.d("sss", "RtcManager:sendData:mP2PClient == null");
            if (callBack != null) {
                callBack.onFailure(-1, null);
            }
            return;
        }
        if (!mIsServerConnect) {
            Log.d("sss", "RtcManager:sendData:mIsServerConnect == false");
            if (callBack != null) {
                callBack.onFailure(-1, null);
            }
            return;
        }
        if (mIsStreamEnded) {
            Log.d("sss", "RtcManager:sendData:mIsStreamEnded == true");
            if (callBack != null) {
                callBack.onFailure(-1, null);
            }
            return;
        }
        if (!isGetStream) {
            Log.d("sss", "RtcManager:sendData:没有来流之前不发消息,showGameDelayView:"
                    + showGameDelayView);
            if (callBack != null) {
                callBack.onFailure(-1, null);
            }
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mP2PClient.send(mSignalPeerId, msg, new ActionCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        if (callBack != null) {
                            callBack.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(OwtError owtError) {
                        if (owtError != null) {
                            Log.d("sss", "RtcManager:sendData():onFailure(): " + owtError.errorMessage + msg);
                        } else {
                            Log.d("sss", "RtcManager:sendData():onFailure(): error为空 " + msg);
                        }
                        if (callBack != null) {
                            if (owtError != null) {
                                callBack.onFailure(owtError.errorCode, owtError.errorMessage);
                            } else {
                                callBack.onFailure(-1, null);
                            }
                        }
                    }
                });
            }
        });
    }

    //有限次数重试发送，每次最多等待500毫秒
    public void sendTokenData(final String msg, final DgpCallBack<Void> callBack) {
        // Uses the same four checks as sendData. On the worker, it makes up to three sends. Each
        // send takes the single permit and then waits up to 500 ms for onSuccess to return it.
        if (mP2PClient == null) {
            Log.d("sss", "RtcManager:sendTokenData：sendData:mP2PClient == null");
            if (callBack != null) {
                callBack.onFailure(-1, null);
            }
            return;
        }
        if (!mIsServerConnect) {
            Log.d("sss", "RtcManager:sendTokenData：sendData:mIsServerConnect == false");
            if (callBack != null) {
                callBack.onFailure(-1, null);
            }
            return;
        }
        if (mIsStreamEnded) {
            Log.d("sss", "RtcManager:sendTokenData：sendData:mIsStreamEnded == true");
            if (callBack != null) {
                callBack.onFailure(-1, null);
            }
            return;
        }
        if (!isGetStream) {
            Log.d("sss", "RtcManager:sendTokenData：sendData:没有来流之前不发消息");
            if (callBack != null) {
                callBack.onFailure(-1, null);
            }
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int trySendCount = 3; //最多轮询次数
                Semaphore semaphore = new Semaphore(1); //创建一个多只有一张通行证的信号量
                // If the permit comes back in time, the loop ends. Otherwise the permit is put
                // back and the next try sends again. onFailure returns no permit, so a failed try
                // also waits the full 500 ms. Three timed-out tries take about 1.5 seconds, which
                // also holds up any sendData queued behind them.
                while (trySendCount > 0) {
                    try {
                        semaphore.acquire(); //消耗一张通行证
                        Log.d("sss", "RtcManager:sendTokenData：sendData():semaphore.acquire(): " + msg);
                        mP2PClient.send(mSignalPeerId, msg, new ActionCallback<Void>() {
                            @Override
                            public void onSuccess(Void result) {
                                semaphore.release(); //归还“通行证”
                                Log.d("sss", "RtcManager:sendTokenData：sendData():onSuccess(): " + msg);
                                if (callBack != null) {
                                    callBack.onSuccess(result);
                                }
                            }

                            @Override
                            public void onFailure(OwtError owtError) {
                                if (owtError != null) {
                                    Log.d("sss", "RtcManager:sendTokenData：sendData():onFailure(): " + owtError.errorMessage + msg);
                                } else {
                                    Log.d("sss", "RtcManager:sendTokenData：sendData():onFailure(): error为空 " + msg);
                                }
                                if (callBack != null) {
                                    if (owtError != null) {
                                        callBack.onFailure(owtError.errorCode, owtError.errorMessage);
                                    } else {
                                        callBack.onFailure(-1, null);
                                    }
                                }
                            }
                        });
                        long startTime = System.currentTimeMillis();//起始时间
                        Log.d("sss","RtcManager:sendTokenData：sendData():semaphore.acquire():wait before" + startTime);
                        boolean acquired = semaphore.tryAcquire(500, TimeUnit.MILLISECONDS);//等待500毫秒，若是没有拿到“通行证”返回false
                        long endTime = System.currentTimeMillis();//结束时间
                        Log.d("sss","RtcManager:sendTokenData：sendData():semaphore.acquire():wait after" + endTime);
                        Log.d("sss","RtcManager:sendTokenData：sendData():两次时间差" + (double)(endTime-startTime)/1000);
                        if (acquired) {
                            //如果线程获取通行证,则方法返回,发送信令成功,以后不继续发送
                            break;
                        }
                        trySendCount--;
                        //如果线程没有获取通行证,则继续发送信令 归还“通行证”（Release和Acquire的次数必须是一样的，不然通行证次数会越来越多）
                        semaphore.release();
                    } catch (InterruptedException e) {
                    }
                }
            }
        });
    }

    /**
     * Only the value onPause is checked, in checkCurrentPageMode.
     */
    public void setCurrentPageLifeMode(String mode) {
        Log.d("sss", "RtcManager:setCurrentPageLifeMode(): " + mode);
        mPageLifePageMode = mode;
    }

    /**
     * Width greater than height gives landscape, otherwise portrait, so a square counts as
     * portrait. For example, 1920 × 1080 gives landscape. The static size is set at once and the view is updated on the handler.
     */
    public void setRemoteScreenSize(final int width, final int height) {
        int orientation = Configuration.ORIENTATION_PORTRAIT;
        if (width > height) {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        } else {
            orientation = Configuration.ORIENTATION_PORTRAIT;
        }
        PerformanceDataShowNew.remoteScreenWidth = width;
        PerformanceDataShowNew.remoteScreenHeight = height;
        final int fOrientation = orientation;
        DManager.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mBaseGameView != null) {
                    mBaseGameView.setRemoteScreenSize(width, height, fOrientation);
                }
            }
        });
    }

    /**
     * The mode is stored before sending, so it is kept even if this send is dropped, and
     * streamSucc sends it again once the stream flows.
     */
    public void setUserBitrateMode(DefinitionEnum mode) {
        Log.d("sss", "RtcManager:setUserBitrateMode(): " + mode);
        mUserBitrateMode = mode;
        doSetBitrate(mode);
    }

    /**
     * Stored before sending, so streamAdded and streamSucc can send the mode again.
     */
    public void setUserDefinitionMode(DefinitionEnum mode) {
        Log.d("sss", "RtcManager:setUserDefinitionMode(): " + mode);
        mUserDefinitionEnum = mode;
        doSetDefinition(mode);
    }

    /**
     * Stored so the next stream gets the same choice. It is applied now only if a stream already
     * exists.
     */
    public void setUserSilenceMode(boolean isSilence) {
        mUserSilenceAudioModel = isSilence;
        doSilenceAudio(mUserSilenceAudioModel);
    }

    /**
     * rate is the per-tick byte change divided by 1024, from the stats timer. It is posted to the
     * handler and dropped when there is no view.
     */
    public void showBrandRate(final int rate) { //kb
        DManager.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mBaseGameView != null) {
                    mBaseGameView.updateGameSettingBrand(rate);
                }
            }
        });
    }

    /**
     * Posts the delay to the view's setting overlay on the handler. Nothing is shown when there is
     * no view.
     */
    public void showDelayTime(final long delayTime) {
        DManager.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mBaseGameView != null) {
                    mBaseGameView.updateGameSettingDelay(delayTime);
                }
            }
        });
    }

    /**
     * Posts the frame rate to the overlay, with true passed as the second argument to
     * updateGameSettingFps.
     */
    public void showFrameRate(final float rate) {
        DManager.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mBaseGameView != null) {
                    mBaseGameView.updateGameSettingFps(rate, true);
                }
            }
        });
    }

    /**
     * The choice is stored first, so that doShowDelay in streamAdded and checkNetworkState see it
     * later.
     */
    public void showGameSettingView(boolean showGameDelayTime) {
        showGameDelayView = showGameDelayTime;
        doShowDelay(showGameDelayTime);
    }

    /**
     * lostRate is the cumulative loss percentage computed by the stats timer.
     */
    public void showPackageLostRate(final float lostRate) {
        DManager.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mBaseGameView != null) {
                    mBaseGameView.updateGameSettingLossRate(lostRate);
                }
            }
        });
    }

    /**
     * Uses the same checks as getStats. The performance display then reads from the client and
     * reports, on the handler, and only if a stream has created one.
     */
    public void showStatus() {
        if (mP2PClient == null) {
            return;
        }
        if (TextUtils.isEmpty(mSignalPeerId)) {
            return;
        }
        if (mIsStreamEnded) {
            return;
        }
        DManager.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mPerformanceDataShowNew != null) {
                    mPerformanceDataShowNew.show(mP2PClient, mBaseGameView);
                    mPerformanceDataShowNew.reportBuryData(mBaseGameView);
                }
            }
        });
    }

    /**
     * Runs showStatus on a pool thread. showStatus only checks fields and posts, and any exception
     * it throws is logged.
     */
    public void showStatusBg() {
        ThreadManager.getNormalPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    showStatus();
                } catch (Exception e) {
                    Log.d("sss", "RtcManager:showStatusBg()" + e.getMessage());
                }
            }
        });
    }

    /**
     * Stores the session parameters and connects with the first signaling URL. When the peer id
     * changes, the old peer is first removed from the client's allowed list, using the id from
     * before it is overwritten. With an empty URL list, the ids and signal code stay as they were
     * and no connection starts, although the other fields are already replaced.
     */
    public void startConn(List<String> signalUrl, String signalSelfId, String signalPeerId,
                          String signalLinkToken, int podWidth, int podHeight, JSONArray iceList,
                          String iceLinkToken, String signalCode) {
        this.signalUrl = signalUrl;
        this.signalLinkToken = signalLinkToken;
        this.podWidth = podWidth;
        this.podHeight = podHeight;
        this.iceList = iceList;
        this.iceLinkToken = iceLinkToken;
        isShowInputView = false;
        Log.d("sss", "RtcManager:startConn():客户端信令ID:" + signalSelfId + "GameService信令ID:" + signalPeerId);
        Log.d("sss", "RtcManager:startConn(): signalUrl:" + signalUrl
                + " signalSelfId:" + signalSelfId + " signalPeerId:" + signalPeerId
                + " podWidth:" + podWidth + " podHeight:" + podHeight + " signalCode:" + signalCode);
        if (!TextUtils.isEmpty(mSignalPeerId) && !mSignalPeerId.equals(signalPeerId) && mP2PClient != null) {
            mP2PClient.removeAllowedRemotePeer(mSignalPeerId);
            Log.d("sss", "RtcManager:startConn():removeAllowedRemotePeer:" + mSignalPeerId);
        }
        if (signalUrl.size() > 0) {
            mSignalPeerId = signalPeerId;
            mSignalSelfId = signalSelfId;
            mSignalCode = signalCode;
            currentSignalUrl = signalUrl.get(0);
            startConnect();
        }
    }

    /**
     * Starts the enter guard. Its callback runs checkCurrentEnterStatus.
     */
    public void startGuardEnter() {
        Log.d("sss", "RtcManager:startGuardEnter:mReconnectTimes:" + mReconnectTimes + ",mSignalReconnectTimes:" + mSignalReconnectTimes);
        DManager.getGuardGamePlayHelper().startGuardEnter(new DgpOneResultCallBack<Void>() {
            @Override
            public void onResult(Void aVoid) {
                checkCurrentEnterStatus();
            }
        });
    }

    /**
     * Stops the guard, the client and polling. It leaves the observer, the heartbeat and the
     * performance display as they are. statsTimer is cancelled but keeps its reference until
     * getStats replaces it.
     */
    public void stop() {
        Log.d("sss", "RtcManager:stop()");
        mReconnectTimes = 0;
        mSignalReconnectTimes = 0;
        stopGuardGamePlay();
        if (mP2PClient != null) {
            mP2PClient.stop(mSignalPeerId);
            mP2PClient.disconnect();
        }
        pauseGame();
        if (statsTimer != null) {
            statsTimer.cancel();
        }
    }

    /**
     * Called after a signaling failure. It removes the observer before stopping and disconnecting
     * the client, and stops progress checks and the heartbeat. The stats timer is not touched.
     */
    public void stopSignal() {
        Log.d("sss", "RtcManager:stopSignal()");
        mReconnectTimes = 0;
        mSignalReconnectTimes = 0;
        stopGuardGamePlay();
        pauseGame();
        if (mP2PClient != null) {
            mP2PClient.removeObserver(mClientObserver);
            mP2PClient.stop(mSignalPeerId);
            mP2PClient.disconnect();
        }
        DNet.stopCheckGameStartProgress();
        DManager.stopHeartBeat();
    }

}
