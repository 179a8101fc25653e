/*
 * A plain LinearLayout subclass with only the XML inflation constructor and no added behavior.
 */
package com.jalvirio.dygamepaas.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MoveLinearLayout extends LinearLayout {

    public MoveLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
