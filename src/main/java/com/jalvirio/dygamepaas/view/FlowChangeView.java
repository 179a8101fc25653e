/*
 * Tip view that inflates its layout and reports taps to a TipListener through closeFlowTipView.
 * Tapping the change text opens the system Wi-Fi settings and then reports 1. The close area is
 * wired through a ViewClickHandler, and onCloseTipClicked reports 2.
 */
package com.jalvirio.dygamepaas.view;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvirio.dygamepaas.R_2;
import com.jalvirio.dygamepaas.inf.TipListener;

public class FlowChangeView extends LinearLayout {
    private View closeLayout;
    private TextView changeTxt;

    /**
     * Optional; while it is null, taps still open settings but nothing is reported.
     */
    private TipListener listener;

    public FlowChangeView(Context context) {
        this(context, null);
    }

    public FlowChangeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowChangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * All constructors end here, so initView runs once per instance and the child views exist
     * before setListener is called.
     */
    public FlowChangeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R_2.layout.view_flow, this);

        changeTxt = findViewById(R_2.id.changeTxt);

        changeTxt.setOnClickListener(view -> {
            // The settings screen is launched first; only after that does the listener get code 1.
            context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            if (listener != null) {
                listener.closeFlowTipView(1);
            }
        });
        closeLayout = findViewById(R_2.id.closeLayout);
        // The handler is built with this view and the number 2.
        closeLayout.setOnClickListener(new ViewClickHandler(this, 2));
    }

    // Entry point used by ViewClickHandler for the close button
    public static void onCloseTipClicked(FlowChangeView flowView, View view) {
        flowView.notifyCloseTip(view);
    }

    /**
     * The view argument is not passed on; only code 2 reaches the listener.
     */
    private void notifyCloseTip(View view) {
        if (listener != null) {
            listener.closeFlowTipView(2);
        }
    }

    public void setListener(TipListener listener) {
        this.listener = listener;
    }
}
