// Stands in for org.webrtc.MonitorWapper of the vendor's WebRTC build (not served); this client captures, encodes and sends no video, so its sender delays are 0.
package org.webrtc;

public class MonitorWapper {

    public static MonitorWapper CreateMonitorWapper() {
        return new MonitorWapper();
    }

    public long getCaptrueDelay() {
        return 0;
    }

    public long getRGBToYUVLDelay() {
        return 0;
    }

    public long getEncodeDelay() {
        return 0;
    }

    public long getPacketDelay() {
        return 0;
    }

    public long getSendDelay() {
        return 0;
    }

    public long getRttDelay() {
        return 0;
    }

    public long getBpsDelay() {
        return 0;
    }

    public long getFractionLost() {
        return 0;
    }
}
