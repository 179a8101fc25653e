/*
 * Shows live network figures (delay, packet loss, bandwidth and frame rate) and also gathers
 * delay, loss and fps samples into lists that are sent to DManager. Each update method follows the
 * same pattern. The first call stores its sample. Later samples are summed over a 5-second window,
 * and when the window closes its sum divided by 5 is appended. Once 60 seconds have passed and a
 * list holds exactly 12 entries, it is reported and cleared. The text colour of each figure comes
 * from thresholds on the current sample.
 */
package com.jalvirio.dygamepaas.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvirio.dygamepaas.R_2;
import com.jalvirio.dygamepaas.manager.DManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class GameSettingView extends LinearLayout {
    private TextView delayTxt, lossTxt, rateTxt, fpsTxt;

    /**
     * For each metric, per5*Time marks the start of the current 5-second window and report*Time
     * the start of the 60-second report period; zero means no sample has arrived yet.
     */
    private long reportDelayTime, per5DelayTime;
    private long reportLostTime, per5LostTime;
    private long reportFpsTime, per5FpsTime;
    /**
     * Running sums for the open window; they become averages only when divided by 5.
     */
    private long avgDelay;
    private double avgLost;
    private long avgFps;

    /**
     * The getters return these lists directly, so callers see and can change the live lists.
     */
    private ArrayList<String> per5DelayData = new ArrayList<>();
    private ArrayList<String> per5LostData = new ArrayList<>();
    private ArrayList<String> per5FpsData = new ArrayList<>();

    public GameSettingView(Context context) {
        this(context, null);
    }

    public GameSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public GameSettingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R_2.layout.view_game_setting_new, this);
        delayTxt = findViewById(R_2.id.delayTxt);
        lossTxt = findViewById(R_2.id.lossTxt);
        rateTxt = findViewById(R_2.id.rateTxt);
        fpsTxt = findViewById(R_2.id.fpsTxt);
    }

    /**
     * Clearing does not reset the timers or sums, so collection continues into the emptied list.
     */
    public void clearDelayData() {

        per5DelayData.clear();
    }

    public void clearFpsData() {

        per5FpsData.clear();
    }

    public void clearLostData() {

        per5LostData.clear();
    }

    public ArrayList<String> getPer5DelayData() {
        return per5DelayData;
    }

    public ArrayList<String> getPer5FpsData() {
        return per5FpsData;
    }

    public ArrayList<String> getPer5LostData() {
        return per5LostData;
    }

    public void updateBrandRate(int brandRate) {
        // Shown as the integer followed by KB/S, with no unit conversion.
        rateTxt.setText(brandRate + "KB/S");
    }

    public void updateDelay(long udpEchoDelay) {
        // On the first sample ever, the value is stored as-is and opens the first window.
        // per5DelayTime never returns to 0 afterwards, so this branch runs once.
        if (per5DelayTime == 0) {
            per5DelayData.add(("" + udpEchoDelay).trim());
            per5DelayTime = System.currentTimeMillis();
            avgDelay = udpEchoDelay;
        } else {
            // Once the window has lasted 5 s, the sum is divided by 5 in long arithmetic, e.g. a
            // sum of 252 gives 50. The sum then restarts at 0 without this call's sample.
            if (System.currentTimeMillis() - per5DelayTime >= 5000) {
                Log.d("sss", "reportBuryData delay1:" + (avgDelay / 5));
                per5DelayData.add(("" + (avgDelay / 5)).trim());
                per5DelayTime = System.currentTimeMillis();
                avgDelay = 0;
            } else {
                avgDelay += udpEchoDelay;
            }
        }

        // The first call copies the window start, so the report period begins with the first
        // sample.
        if (reportDelayTime == 0) {
            reportDelayTime = per5DelayTime;
        } else {
            if (System.currentTimeMillis() - reportDelayTime >= 1000 * 60) {
                // Reporting needs both 60 s elapsed and exactly 12 entries. If the count differs,
                // the check repeats on each later call, and the period timer restarts only when a
                // report is sent.
                if (per5DelayData.size() == 12) {
                    reportDelayTime = System.currentTimeMillis();
                    DManager.reportBuryDelayData(per5DelayData);
                    per5DelayData.clear();
                }
            }
        }

        // Three colour bands: below 40 ms, 40 to 69 ms, and 70 ms or more. The displayed number is
        // the raw sample, not the window average.
        if (udpEchoDelay < 40) {
            delayTxt.setTextColor(Color.parseColor("#2ED58F"));
        } else if (udpEchoDelay >= 40 && udpEchoDelay <= 69) {
            delayTxt.setTextColor(Color.parseColor("#FF781E"));
        } else {
            delayTxt.setTextColor(Color.parseColor("#FF3737"));
        }
        delayTxt.setText(udpEchoDelay + "ms");
    }

    public void updateFps(float fps) {
        // The cast truncates toward zero, e.g. 29.9 becomes 29; this integer feeds both the window
        // sums and the text.
        int showFps = (int) fps;

        if (per5FpsTime == 0) {
            per5FpsData.add(("" + showFps).trim());
            per5FpsTime = System.currentTimeMillis();
            avgFps = showFps;
        } else {
            if (System.currentTimeMillis() - per5FpsTime >= 5000) {
                Log.d("sss", "reportBuryData fps1:" + (avgFps / 5));
                per5FpsData.add(("" + (avgFps / 5)).trim());
                per5FpsTime = System.currentTimeMillis();
                avgFps = 0;
            } else {
                avgFps += showFps;
            }
        }

        if (reportFpsTime == 0) {
            reportFpsTime = per5FpsTime;
        } else {
            if (System.currentTimeMillis() - reportFpsTime >= 1000 * 60) {
                if (per5FpsData.size() == 12) {
                    reportFpsTime = System.currentTimeMillis();
                    DManager.reportBuryFpsData(per5FpsData);
                    per5FpsData.clear();
                }
            }
        }

        // The colour test uses the unrounded fps, so 14.9 is shown as 14 in the below-15 colour.
        if (fps >= 15) {
            fpsTxt.setTextColor(Color.parseColor("#ffffff"));
        } else {
            fpsTxt.setTextColor(Color.parseColor("#FF3737"));
        }
        fpsTxt.setText("" + showFps);
    }

    public void updatePacketLossRate(double packetLossRate) {
        // Fixed symbols so the formatted text can be parsed back regardless of device locale
        DecimalFormat df = new DecimalFormat("####.00", DecimalFormatSymbols.getInstance(Locale.US));
        // Rounds to two decimals and parses the text back, e.g. 1.234 becomes "1.23", and 0.004
        // becomes ".00", which parses as 0.0.
        double rate = Double.valueOf(df.format(packetLossRate));

        if (per5LostTime == 0) {
            per5LostData.add(("" + rate).trim());
            per5LostTime = System.currentTimeMillis();
            avgLost = rate;
        } else {
            if (System.currentTimeMillis() - per5LostTime >= 5000) {
                Log.d("sss", "reportBuryData loss1:" + (avgLost / 5));
                // Same 5-second window as for delay, but the sum is a double, so dividing by 5
                // keeps the fraction, e.g. 2.5 gives 0.5.
                per5LostData.add(("" + (avgLost / 5)).trim());
                per5LostTime = System.currentTimeMillis();
                avgLost = 0;
            } else {
                avgLost += rate;
            }
        }
        if (reportLostTime == 0) {
            reportLostTime = per5LostTime;
        } else {
            if (System.currentTimeMillis() - reportLostTime >= 1000 * 60) {
                if (per5LostData.size() == 12) {
                    reportLostTime = System.currentTimeMillis();
                    DManager.reportBuryLostData(per5LostData);
                    per5LostData.clear();
                }
            }
        }

        // Because rate has at most two decimals, the bands (0 or less, 0.01 to 3.99, and 4.00 or
        // more) leave no gaps between them.
        if (rate <= 0) {
            lossTxt.setTextColor(Color.parseColor("#2ED58F"));
        } else if (rate >= 0.01 && rate <= 3.99) {
            lossTxt.setTextColor(Color.parseColor("#FF781E"));
        } else {
            lossTxt.setTextColor(Color.parseColor("#FF3737"));
        }
        // Double's own text form is shown, so a rounded 1.50 appears as 1.5%.
        lossTxt.setText(rate + "%");
    }
}
