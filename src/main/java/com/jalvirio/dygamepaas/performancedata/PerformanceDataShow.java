/*
 * Polls WebRTC statistics for the remote peer from an OWT P2PClient. It turns them into overlay
 * text for the game view and a round-trip latency for DManager, and forwards per-frame jitter and
 * decode times to a Monitor. Each show call requests a stats report asynchronously; the callback
 * scans it for a nominated, succeeded, writable candidate pair and for the inbound video RTP
 * entry. Jitter-buffer delay and received bytes are differences from the previous report, kept in
 * the mLast fields, so these results depend on how often show runs.
 */
package com.jalvirio.dygamepaas.performancedata;

import android.text.TextUtils;
import android.util.Log;

import com.jalvirio.dygamepaas.base.BaseGameView;
import com.jalvirio.dygamepaas.manager.DManager;
import com.jalvirio.dygamepaas.utils.DgpLog;

import java.text.DecimalFormat;
import java.util.Map;

import org.webrtc.RTCStats;
import org.webrtc.RTCStatsReport;

import owt.base.ActionCallback;
import owt.base.OwtError;
import owt.p2p.P2PClient;

/**
 * 用于性能数据的展示
 */
public class PerformanceDataShow {

    /**
     * Built with the peer and self ids as session parameters; this class uses it only to publish
     * status and to stop it.
     */
    private final Monitor mMonitor;

    public PerformanceDataShow(String signalPeerId, String selfId) {
        this.mSignalPeerId = signalPeerId;
        mMonitor = new Monitor("203.0.113.10", 5672, signalPeerId, selfId);
        DgpLog.d("selfId:" + selfId + "----peerId:" + signalPeerId);
    }

    /**
     * Holds values from the previous report; because they start at zero, the first computed delay
     * and byte count cover the whole session so far.
     */
    private double mLastjitterBufferDelay = 0;
    private double mLastjitterBufferEmittedCount = 0;
    private long mLastbytesReceived = 0;
    private final DecimalFormat mDf = new DecimalFormat("#.00");  //保留两位小数
    private String mSignalPeerId;

    /** Closes the monitor's broker connection; a later show connects again. */
    public void stop() {
        mMonitor.stop();
    }

    public void show(final P2PClient client, final BaseGameView dgpPlayView) {
        final StringBuilder sb = new StringBuilder();
        // Results arrive later on the callback, not in this method, so the overlay reflects the
        // report delivered after the call.
        client.getStats(mSignalPeerId, new ActionCallback() {
            @Override
            public void onFailure(OwtError p2PException) {
                Log.d("sss", "PerformanceDataShow:onFailure: " + p2PException.errorMessage);
            }

            @Override
            public void onSuccess(Object result) {
                // Casts the generic result and passes it to the typed overload below.
                onSuccess((RTCStatsReport) result);
            }

            public void onSuccess(RTCStatsReport report) {
                String videoInId = null;
                // One pass over the report remembers the video input id for later and handles each
                // qualifying candidate pair immediately.
                for (Map.Entry<String, RTCStats> entry : report.getStatsMap().entrySet()) {
                    RTCStats rtcStats = entry.getValue();
                    //获得视频输入的报告
                    if (rtcStats.getType().equals("inbound-rtp") && rtcStats.getMembers().get("kind").equals("video")) {
                        videoInId = rtcStats.getId();
                        continue;
                    }
                    if ("candidate-pair".equals(rtcStats.getType()) && "true".equals(rtcStats.getMembers().get("nominated").toString()) && rtcStats.getMembers().get("state").toString().equals("succeeded") && rtcStats.getMembers().get("writable").toString().equals("true")) {
                        // total/response
                        RTCStats rtcStats1 = report.getStatsMap().get(rtcStats.getId());
                        // Mean round-trip time in ms: for example, totalRoundTripTime 0.9 s over
                        // 30 responses gives 0.03 s, times 1000 gives 30 ms.
                        DManager.showDelayTime((long) ((Double.parseDouble(rtcStats1.getMembers().get("totalRoundTripTime").toString()) / Long.parseLong(rtcStats1.getMembers().get("responsesReceived").toString())) * 1000));
                        String id = rtcStats1.getMembers().get("remoteCandidateId").toString();
                        String type = report.getStatsMap().get(id).getMembers().get("candidateType").toString();
                        // Host, server-reflexive and peer-reflexive remote candidates count as a
                        // direct link and relay as forwarded; any other type keeps the unknown
                        // label.
                        String linkType = "未知";
                        switch (type) {
                            case "host": // 本地地址
                            case "srflx": // STUN 地址
                            case "prflx": // STUN 地址
                                linkType = "直连";
                                break;
                            case "relay": // TURN 地址
                                linkType = "转发";
                                break;
                        }
                        sb.append("ICE:").append(linkType).append("\r\n");
                    }
                }
                if (videoInId != null) {
                    RTCStats videoIn = report.getStatsMap().get(videoInId);
                    // An id with no entry ends the callback without showing or publishing
                    // anything.
                    if (videoIn == null)
                        return;
                    // 宽度
                    sb.append("Width:").append(videoIn.getMembers().get("frameWidth")).append("\r\n");
                    // 高度
                    sb.append("Height:").append(videoIn.getMembers().get("frameHeight")).append("\r\n");
                    sb.append("fps:").append(videoIn.getMembers().get("framesPerSecond")).append(
                            "\r\n");
                    sb.append("jitter:").append(videoIn.getMembers().get("jitter")).append("\r\n");
                    //延时
                    double jitterBufferDelay = Double.parseDouble(videoIn.getMembers().get("jitterBufferDelay").toString());
                    double jitterBufferEmittedCount = Double.parseDouble(videoIn.getMembers().get("jitterBufferEmittedCount").toString()) / 1000;
                    // Per-frame jitter-buffer delay since the last report, in ms, because the
                    // emitted count is scaled down by 1000. For example, 1.2 s more delay over 60
                    // more frames gives 1.2 / 0.06 = 20 ms.
                    double delay = (jitterBufferDelay - mLastjitterBufferDelay) / (jitterBufferEmittedCount - mLastjitterBufferEmittedCount);
                    sb.append("jitterBufferDelay:").append(mDf.format(delay)).append("\n");
                    mLastjitterBufferDelay = jitterBufferDelay;
                    mLastjitterBufferEmittedCount = jitterBufferEmittedCount;
                    sb.append("packetsReceived:").append(videoIn.getMembers().get("packetsReceived")).append(
                            "\r\n");
                    sb.append("packetsLost:").append(videoIn.getMembers().get("packetsLost")).append("\r\n");
                    sb.append("framesDropped:").append(videoIn.getMembers().get("framesDropped")).append(
                            "\r\n");
                    // 解码方式
                    String decoder = String.valueOf(videoIn.getMembers().get("decoderImplementation"));
                    decoder = decoder.toLowerCase();
                    // A name containing "avc" or "vp8" after its first character is relabelled;
                    // any other decoder name is shown lowercased as it is.
                    if (decoder.indexOf("avc") > 0) {
                        decoder = "H264";
                    } else if (decoder.indexOf("vp8") > 0) {
                        decoder = "VP8";
                    }
                    sb.append("decoder:").append(decoder).append("\r\n");
                    //码流KBps  bytesReceived(接收的字节数)   (header:协议头字节接收的总数)
                    long headerBytesReceived =
                            (Long.parseLong(String.valueOf(videoIn.getMembers().get("headerBytesReceived"))));
                    long bytesReceived =
                            (Long.parseLong(String.valueOf(videoIn.getMembers().get("bytesReceived"))));


                    // Header bytes and payload bytes are summed, so the difference covers all
                    // received video bytes.
                    long now = headerBytesReceived + bytesReceived;
                    // Kilobytes received since the previous report, integer-divided by 1024; for
                    // example, 512000 more bytes gives 500. The KBps label holds only when show
                    // runs once a second.
                    sb.append("bytesReceived:").append((now - mLastbytesReceived) / 1024).append("KBps");
                    mLastbytesReceived = now;
                    //最终计算后的数据
                    final String statusMsg = sb.toString();
                    // The overlay text is posted to DManager's handler, so the view is updated on
                    // that handler's thread; a null view skips the update.
                    DManager.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (dgpPlayView != null) {
                                dgpPlayView.showVideoInfo(statusMsg);
                            }
                        }
                    });
                    Log.d("sss", "PerformanceDataShow:性能参数: " + statusMsg);
                    String jitteBufferDelay = String.valueOf(videoIn.getMembers().get("jitterBufferDelay"));//解抖动延迟
                    String jitteBufferEmittedCount = String.valueOf(videoIn.getMembers().get("jitterBufferEmittedCount"));//解抖动所获取的帧数
                    String decodetime = String.valueOf(videoIn.getMembers().get("totalDecodeTime"));//解码总时间
                    String framesDecoded = String.valueOf(videoIn.getMembers().get("framesDecoded"));//解码总帧数
                    String framerate = String.valueOf(videoIn.getMembers().get("framesPerSecond"));//实时帧率,帧/秒

                    // Each figure stays 0 when its member is missing, because String.valueOf of a
                    // missing member gives "null".
                    float jitterDelay = 0;
                    if (!TextUtils.isEmpty(jitteBufferDelay) && !jitteBufferDelay.equals("null")) {
                        jitterDelay = Float.parseFloat(jitteBufferDelay);
                    }

                    int jitterFps = 0;
                    if (!TextUtils.isEmpty(jitteBufferEmittedCount) && !jitteBufferEmittedCount.equals("null")) {
                        jitterFps = Integer.parseInt(jitteBufferEmittedCount);
                    }

                    float decTime = 0;
                    if (!TextUtils.isEmpty(decodetime) && !decodetime.equals("null")) {
                        decTime = Float.parseFloat(decodetime);
                    }

                    long decodedFrames = 0;
                    if (!TextUtils.isEmpty(framesDecoded) && !framesDecoded.equals("null")) {
                        decodedFrames = Long.parseLong(framesDecoded);
                    }

                    float frameRate = 0;
                    if (!TextUtils.isEmpty(framerate)) {
                        if (!framerate.equals("null")) {
                            frameRate = Float.parseFloat(framerate);
                        }
                    }

                    // Lifetime average jitter-buffer delay per frame in ms, unlike the overlay's
                    // difference-based value; for example, 2.4 s over 120 frames gives "20.0", and
                    // zero frames gives "0".
                    String msOfJiter = String.valueOf(jitterFps != 0 ? (jitterDelay / jitterFps) * 1000 : 0);   //帧解抖动
                    // Total decode seconds over the frames decoded, in ms per frame; zero frames gives "0".
                    String msOfDecode = String.valueOf(decodedFrames != 0 ? (decTime / decodedFrames) * 1000 : 0);  //帧解码
                    if (mMonitor != null) {
                        // Frame rate is sent as the raw member text, so a missing value goes out
                        // as "null".
                        mMonitor.publishStatus(msOfJiter, msOfDecode, framerate);
                    }
                    sb.delete(0, sb.length()); //清空sb
                }
            }
        });
    }

}
