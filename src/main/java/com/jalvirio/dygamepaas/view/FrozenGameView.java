/*
 * Tip view with two controls whose taps reach a TipListener as closeFrozenTipView codes: 1 from
 * the change-quality text and 2 from the close area. Each control gets a ViewClickHandler built
 * with this view and the number 0 or 1. The static entry points forward to private notifiers that
 * do the reporting.
 */
package com.jalvirio.dygamepaas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvirio.dygamepaas.R_2;
import com.jalvirio.dygamepaas.inf.TipListener;

public class FrozenGameView extends LinearLayout {
    private View closeLayout;
    private TextView changeQualityTxt;

    /**
     * Optional; while it is null, taps on either control report nothing.
     */
    private TipListener listener;

    public FrozenGameView(Context context) {
        this(context, null);
    }

    public FrozenGameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrozenGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every constructor chains here, so initView inflates the layout exactly once per instance.
     */
    public FrozenGameView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R_2.layout.view_frozen, this);

        changeQualityTxt = findViewById(R_2.id.changeQualityTxt);
        changeQualityTxt.setOnClickListener(new ViewClickHandler(this, 0));

        closeLayout = findViewById(R_2.id.closeLayout);
        closeLayout.setOnClickListener(new ViewClickHandler(this, 1));
    }

    // Entry points used by ViewClickHandler for the two buttons
    public static void onChangeQualityClicked(FrozenGameView frozenView, View view) {
        frozenView.notifyChangeQuality(view);
    }

    public static void onCloseTipClicked(FrozenGameView frozenView, View view) {
        frozenView.notifyCloseTip(view);
    }

    /**
     * The view argument is not used; only code 1 reaches the listener.
     */
    private void notifyChangeQuality(View view) {
        if (listener != null) {
            listener.closeFrozenTipView(1);
        }
    }

    /**
     * Code 2 marks the close control, distinct from the change-quality tap.
     */
    private void notifyCloseTip(View view) {
        if (listener != null) {
            listener.closeFrozenTipView(2);
        }
    }

    public void setListener(TipListener listener) {
        this.listener = listener;
    }
}
