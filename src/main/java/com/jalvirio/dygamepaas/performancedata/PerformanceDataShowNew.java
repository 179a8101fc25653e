/*
 * A reduced stats poller with no overlay text. Each show call asks the P2PClient for the peer's
 * WebRTC statistics and publishes three figures to a Monitor: lifetime average decode time per
 * frame, lifetime average jitter-buffer time per frame, and frame rate. reportBuryData limits the
 * view's own data report to at most once every 60 s. The static fields at the end hold remote-game
 * facts shared by every instance and readable without one.
 */
package com.jalvirio.dygamepaas.performancedata;

import android.util.Log;

import com.jalvirio.dygamepaas.base.BaseGameView;
import com.jalvirio.dygamepaas.utils.DgpLog;

import java.text.DecimalFormat;
import java.util.Map;

import org.webrtc.RTCStats;
import org.webrtc.RTCStatsReport;

import owt.base.ActionCallback;
import owt.base.OwtError;
import owt.p2p.P2PClient;

public class PerformanceDataShowNew {

    private final Monitor mMonitor;

    public PerformanceDataShowNew(String signalPeerId, String selfId) {
        this.mSignalPeerId = signalPeerId;
        mMonitor = new Monitor("203.0.113.10", 5672, signalPeerId, selfId);
        DgpLog.d("selfId:" + selfId + "----peerId:" + signalPeerId);
    }

    private double mLastjitterBufferDelay = 0;
    private double mLastjitterBufferEmittedCount = 0;
    private int mLastbytesReceived = 0;
    private long lastPacketsLost = 0;
    private long lastPacketsReceived = 0;
    private final DecimalFormat mDf = new DecimalFormat("#.00");  //保留两位小数
    private String mSignalPeerId;
    /**
     * Wall-clock time of the last report; zero until reportBuryData first runs.
     */
    private long reportTime;

    public void reportBuryData(final BaseGameView dgpPlayView) {
        // The first call only starts the clock. For example, with calls at 0 s, 59 s and 61 s,
        // only the 61 s call reports, and the clock restarts there.
        if (reportTime == 0) {
            reportTime = System.currentTimeMillis();
        } else {
            long diff = System.currentTimeMillis() - reportTime;
            //上报时间,间隔60s一次 60 * 1000
            if (diff >= 60 * 1000) {
                dgpPlayView.reportBuryData();
                reportTime = System.currentTimeMillis();
            }
        }
    }

    /** Closes the monitor's broker connection; a later show connects again. */
    public void stop() {
        mMonitor.stop();
    }

    public void show(final P2PClient client, final BaseGameView dgpPlayView) {
        client.getStats(mSignalPeerId, new ActionCallback() {
            @Override
            public void onFailure(OwtError e) {
                Log.d("sss", "PerformanceDataShow:onFailure: " + e.errorMessage);
            }

            @Override
            public void onSuccess(Object result) {
                onSuccess((RTCStatsReport) result);
            }

            public void onSuccess(RTCStatsReport report) {
                // Zero defaults are published when the report has no matching video entries.
                float decodeTime = 0;
                float jitterTime = 0;
                float frameRate = 0;

                for (Map.Entry<String, RTCStats> entry : report.getStatsMap().entrySet()) {
                    RTCStats rtcStats = entry.getValue();
                    // Inbound video gives mean decode time (for example, 3.0 s over 600 frames is
                    // 5 ms per frame). The video track gives mean jitter-buffer time the same way.
                    // Both are cumulative averages, and a zero frame count gives 0.
                    String reportType = rtcStats.getType();
                    //视频解码延时
                    if (reportType.equals("inbound-rtp") && rtcStats.getMembers().get("kind").equals("video")) {
                        //获取解码总耗时
                        float totalDecodeTime = Float.parseFloat(rtcStats.getMembers().get("totalDecodeTime").toString());
                        //获取解码总帧数
                        int framesDecoded = Integer.parseInt(rtcStats.getMembers().get("framesDecoded").toString());
                        //均值 (ms)
                        decodeTime = framesDecoded != 0 ? (totalDecodeTime / framesDecoded) * 1000 : 0;

                        // framesPerSecond comes from whichever video entry holds it; if both
                        // inbound-rtp and track carry it, the one visited last in map order wins.
                        if (rtcStats.getMembers().containsKey("framesPerSecond")) {
                            frameRate = Float.parseFloat(rtcStats.getMembers().get("framesPerSecond").toString());
                        }
                        continue;
                    }
                    //视频解抖动延时
                    if (reportType.equals("track") && rtcStats.getMembers().get("kind").equals("video")) {
                        //获取解抖动延时
                        float jitterBufferDelay = Float.parseFloat(rtcStats.getMembers().get("jitterBufferDelay").toString());
                        //获取解抖动获取的帧数
                        int jitterBufferEmittedCount = Integer.parseInt(rtcStats.getMembers().get("jitterBufferEmittedCount").toString());
                        //均值
                        jitterTime = jitterBufferEmittedCount != 0 ? (jitterBufferDelay / jitterBufferEmittedCount) * 1000 : 0;

                        if (rtcStats.getMembers().containsKey("framesPerSecond")) {
                            frameRate = Float.parseFloat(rtcStats.getMembers().get("framesPerSecond").toString());
                        }
                    }

                }
                if (mMonitor != null) {
                    // Here the frame rate is a parsed float, so a missing value is sent as "0.0"
                    // rather than "null".
                    mMonitor.publishStatus(String.valueOf(jitterTime), String.valueOf(decodeTime), String.valueOf(frameRate));
                }
            }
        });
    }

    /**
     * 是否为PC游戏
     */
    public static boolean isPcGame;
    //远程设备的分辨率
    public static int remoteScreenWidth;
    /**
     * Static, so every instance and caller share one remote width and height; nothing in this
     * class writes them.
     */
    public static int remoteScreenHeight;
}
