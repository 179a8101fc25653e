/*
 * A LinearLayout whose content comes from the view_video_info_new layout, inflated into itself
 * when built; the one-argument constructor passes null attributes.
 */
package com.jalvirio.dygamepaas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jalvirio.dygamepaas.R_2;

public class VideoInfoViewNew extends LinearLayout {

    public VideoInfoViewNew(Context context) {
        this(context, null);
    }

    public VideoInfoViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R_2.layout.view_video_info_new, this);
    }
}
