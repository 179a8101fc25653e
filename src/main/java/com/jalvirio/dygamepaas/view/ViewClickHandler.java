package com.jalvirio.dygamepaas.view;

import android.view.View;

/**
 * One click listener for the tip views' buttons: 0 and 1 are FrozenGameView's change-quality and
 * close buttons, 2 is FlowChangeView's close button.
 */
public class ViewClickHandler implements View.OnClickListener {
    private final Object target;
    private final int caseIndex;

    public ViewClickHandler(Object target, int caseIndex) {
        this.target = target;
        this.caseIndex = caseIndex;
    }

    @Override
    public void onClick(View v) {
        switch (caseIndex) {
            case 0:
                FrozenGameView.onChangeQualityClicked((FrozenGameView) target, v);
                break;
            case 1:
                FrozenGameView.onCloseTipClicked((FrozenGameView) target, v);
                break;
            case 2:
                FlowChangeView.onCloseTipClicked((FlowChangeView) target, v);
                break;
        }
    }
}
