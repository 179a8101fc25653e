/*
 * An empty FrameLayout with only the layout-inflation constructor, adding no behaviour of its own.
 */
package com.telnono.peanutcloud.platformview.webrtc.cs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class CSRenderView extends FrameLayout {
    public CSRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
