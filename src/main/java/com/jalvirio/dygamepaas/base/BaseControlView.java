/*
 * Shows a network-signal panel inflated from the RTC panel layout, with a signal icon and a delay
 * text. The public showNetIcon() reveals the signal row only when DUtils.isShowMonitor allows it
 * and raises mFlag, and hideNetIcon() hides the row and lowers mFlag. setNetDelay does nothing
 * unless mFlag is set; otherwise it posts a one-second-delayed task on the main thread that maps
 * the delay to a level from 1 to 4 and calls the private showNetIcon overload. mFlag is read when
 * the task is posted, not when it runs.
 */
package com.jalvirio.dygamepaas.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvirio.dygamepaas.R_2;
import com.jalvirio.dygamepaas.utils.DUtils;
import com.jalvirio.dygamepaas.view.widget.MoveLinearLayout;

/**
 * BaseControlView：控制层
 */
public class BaseControlView extends RelativeLayout {

    protected MoveLinearLayout mLlSignal;
    protected RelativeLayout mRlMotionPlaceholder;
    /**
     * Bound to the main looper, so the delayed icon updates touch views on the UI thread whichever
     * thread calls setNetDelay.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    protected ImageView mSignalIv;
    protected TextView mSignalTv;
    protected FrameLayout mTopPanel;
    /**
     * True only between a showNetIcon() that passed the monitor check and the next hideNetIcon();
     * setNetDelay posts nothing while it is false.
     */
    private Boolean mFlag = false;

    public BaseControlView(Context context) {
        this(context, null);
    }

    public BaseControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflation must come first, because every findViewById below looks up a view that exists
        // only in this layout.
        View.inflate(context, R_2.layout.view_rtc_panel, this);

        mLlSignal = findViewById(R_2.id.rtc_signal_ll);
        mSignalIv = findViewById(R_2.id.rtc_panel_signal_iv);
        mSignalTv = findViewById(R_2.id.rtc_panel_signal_tv);
        mRlMotionPlaceholder = findViewById(R_2.id.rtc_motion_placeholder);
        mTopPanel = findViewById(R_2.id.rtc_panel_top_frame);
        initEvent();
    }

    private View.OnClickListener mExitListener = null;

    private void initEvent() {

    }

    /**
     * The text is always set to the delay plus "ms". Level 1 uses one text color and levels 2 to 4
     * share another. Any level outside 1 to 4 changes only the text.
     */
    private void showNetIcon(int levelFlag, long netDelay) {
        mSignalTv.setText(netDelay + "ms");
        if (levelFlag == 1) {
            mSignalIv.setImageResource(R_2.drawable.ic_net_1);
            mSignalTv.setTextColor(Color.parseColor("#f20909"));
        } else if (levelFlag == 2) {
            mSignalIv.setImageResource(R_2.drawable.ic_net_2);
            mSignalTv.setTextColor(Color.parseColor("#52d70a"));
        } else if (levelFlag == 3) {
            mSignalIv.setImageResource(R_2.drawable.ic_net_3);
            mSignalTv.setTextColor(Color.parseColor("#52d70a"));
        } else if (levelFlag == 4) {
            mSignalIv.setImageResource(R_2.drawable.ic_net_4);
            mSignalTv.setTextColor(Color.parseColor("#52d70a"));
        }
    }

    public void showNetIcon() {
        if (DUtils.isShowMonitor(getContext())) {
            mLlSignal.setVisibility(VISIBLE);
            mFlag = true;
        }
    }

    public void hideNetIcon() {
        mLlSignal.setVisibility(GONE);
        mFlag = false;
    }

    public void setNetDelay(long netDelay) {

        if (mFlag) {
            mHandler.postDelayed(new Runnable() {
                long netDelays = netDelay;

                @Override
                public void run() {
                    // Example: 99 gives level 4, 120 gives level 3, 199 gives level 2, and 200 or
                    // more gives level 1.
                    if (netDelays < 100) {//四格
                        showNetIcon(4, netDelays);

                    } else if (netDelays >= 100 && netDelays < 150) {//三格
                        showNetIcon(3, netDelays);

                    } else if (netDelays >= 150 && netDelays < 200) {//两格
                        showNetIcon(2, netDelays);

                    } else {
                        // Example: a delay of 600 is shown as "460ms" at level 1. Anything up to
                        // 460 is shown unchanged.
                        if (netDelays > 460) {//最大显示460
                            netDelays = 460;
                        }
                        //一格
                        showNetIcon(1, netDelays);
                    }
                }
            }, 1000);
        }


    }


    public void setOnExitListener(View.OnClickListener listener) {
        this.mExitListener = listener;
    }


}
