/*
 * Pushes streaming performance figures to a message broker through RabbitmqClient, as
 * dash-separated text whose first field is one of the module constants. publishStatus sends a
 * single client-side sample on a fresh thread. start launches a Timer that waits 1 s, then every
 * 200 ms reads sender-side delays from MonitorWapper and publishes them. stop disconnects and
 * cancels that timer. Both paths connect lazily when the client is not connected, so a publish or
 * start after stop reconnects.
 */
package com.jalvirio.dygamepaas.performancedata;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import org.webrtc.MonitorWapper;

public class Monitor {
    private final RabbitmqClient client;
    private final TimeLapse lapse;
    private Timer monitor;
    /**
     * Prevents a second timer from being scheduled, and lets a tick that is already queued skip
     * its work once stop has cleared the flag.
     */
    private Boolean bRuning = false;

    public static final int MOUDLE_PC_CHROME = 0;
    public static final int MOUDLE_PC_WEBRTC = 1;
    public static final int MOUDLE_PC_CHROME_LAUNCH = 2;
    public static final int MMOUDLE_PC_WEBRTC_LAUNCH = 3;
    public static final int MOUDLE_MOBILE_APP = 6;
    public static final int MOUDLE_MOBILE_WEBRTC = 7;
    public static final int MOUDLE_MOBILE_APP_LAUNCH  =8;
    public static final int MOUDLE_MOBILE_WEBRTCLAUNCH = 9;
    public static final int MOUDLE_WEB_LAUNCH = 11;
    public static final int MOUDLE_MOBILE_CARD_APP = 12;

    private static final String TAG = "Monitor";

    public Monitor(String ip, int port, String loginName, String peerName) {
        client = new RabbitmqClient(ip, port);
        client.setSessionParam(loginName, peerName);
        lapse = Singleton.getSinglen().getTimeLapse();
    }

    /**
     * Each call starts its own thread, so the possibly blocking connect and publish never run on
     * the caller's thread.
     */
    public void publishStatus(String jiter_delay, String decode_delay, String fps){

        new Thread(new Runnable() {
            @Override
            public void run() {
                if(!client.bIsConnect()) {
                    client.connect();
                }
                // Produces text such as "6-20.0-3.5-60.0": module, jitter value, decode value,
                // then frame rate.
                String cmd = String.format("%d-%s-%s-%s", MOUDLE_MOBILE_APP, jiter_delay, decode_delay, fps);
                Log.d("sss","monitor:publishStatus:msg:" + cmd);
                client.publishStatus("Monitor-ROUTE-MOBILE", cmd);
            }
        }).start();

    }

    public void start() {
        if(!client.bIsConnect()) {
            client.connect();
        }
        if(!bRuning) {
            // bRuning is set only after scheduling; this works because the first run waits 1000
            // ms.
            monitor = new Timer();
            monitor.schedule(new TimerTask() {

                @Override
                public void run() {
                    if(!bRuning){
                        return;
                    }
                    // CreateMonitorWapper is called once per getter. The nine fields sent are
                    // module 12, bps, fraction lost, then capture, RGB-to-YUV, encode, packet,
                    // send and RTT delays.
                    long captrueDelay = MonitorWapper.CreateMonitorWapper().getCaptrueDelay();
                    long rgbToYUVLDelay = MonitorWapper.CreateMonitorWapper().getRGBToYUVLDelay();
                    long encodeDelay = MonitorWapper.CreateMonitorWapper().getEncodeDelay();
                    long packetDelay = MonitorWapper.CreateMonitorWapper().getPacketDelay();
                    long sendDelay = MonitorWapper.CreateMonitorWapper().getSendDelay();
                    long rttDelay = MonitorWapper.CreateMonitorWapper().getRttDelay();
                    long bpsDelay = MonitorWapper.CreateMonitorWapper().getBpsDelay();
                    long fractionLost = MonitorWapper.CreateMonitorWapper().getFractionLost();
                    String msg = String.format("%d-%d-%d-%d-%d-%d-%d-%d-%d", MOUDLE_MOBILE_CARD_APP, bpsDelay, fractionLost, captrueDelay, rgbToYUVLDelay, encodeDelay, packetDelay, sendDelay, rttDelay);
                    // A failed publish is only logged; the next tick tries again with fresh
                    // values.
                    if(client.publishMessage(msg)) {
                        Log.d(TAG, "run: "+msg);
                    } else {
                        Log.e(TAG, "run: publishMessage failed!!!!!!!!!!!!!!!!!");
                    }
                }
            }, 1000, 200);
            bRuning = true;
        } else {
            System.out.println("Task is runing!!!!!");
        }
    }

    public void stop() {
        // Disconnects even when no timer is running, which also ends the connection that
        // publishStatus uses.
        if(client.bIsConnect()) {
            client.disconnect();
        }
        if(bRuning) {
            monitor.cancel();
            monitor=null;
            bRuning = false;
        }
    }
}
