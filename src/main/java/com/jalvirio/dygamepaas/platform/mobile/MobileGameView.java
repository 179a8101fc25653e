/*
 * Game view for mobile that stretches its renderer to fill the parent layout. All three
 * constructors chain to the three-argument one, which posts the resize to the view's message
 * queue. The resize therefore runs in a later pass of the UI thread's loop, not inside the
 * constructor. The orientation and screen-size overrides only call the base class.
 */
package com.jalvirio.dygamepaas.platform.mobile;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.jalvirio.dygamepaas.base.BaseGameView;

/**
 * desc : 移动端游戏视图
 */
public class MobileGameView extends BaseGameView {
    public MobileGameView(Context context) {
        this(context, null);
    }

    public MobileGameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MobileGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMobileGameView(context);
    }

    private void initMobileGameView(Context context) {
        post(new Runnable() {
            @Override
            public void run() {
                adapterMobileGameView();
            }
        });
    }

    /**
     * 针对移动端游戏画面宽高铺满父布局
     */
    private void adapterMobileGameView() {
        // The cast requires the renderer's layout params to be RelativeLayout.LayoutParams; any
        // other type throws ClassCastException here.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getViewRenderer().getLayoutParams();
        lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        // Setting the params again is what makes the view lay out with the new size; editing the
        // object alone would not trigger that.
        getViewRenderer().setLayoutParams(lp);
    }

    @Override
    public void changeOrientation(int orientation) {
        super.changeOrientation(orientation);
    }

    @Override
    public void setRemoteScreenSize(int width, int height, int screenOrientation) {
        super.setRemoteScreenSize(width, height, screenOrientation);
    }
}
