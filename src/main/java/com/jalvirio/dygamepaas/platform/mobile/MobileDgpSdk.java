/*
 * Mobile variant of the SDK. Its Builder's build() returns this class, getPlatformType reports
 * MOBILE, and the PC keyboard setting does nothing. The constructor hands the builder to the base
 * class first, then passes the builder's game view to setSdkForGameView, whose mobile branch has
 * an empty body.
 */
package com.jalvirio.dygamepaas.platform.mobile;

import android.content.Context;

import com.jalvirio.dygamepaas.base.BaseGameView;
import com.jalvirio.dygamepaas.base.DgpSdkImpl;
import com.jalvirio.dygamepaas.platform.emum.PlatformType;

/**
 * desc : 移动端接入SDK的实现。
 */
public class MobileDgpSdk extends DgpSdkImpl {

    public MobileDgpSdk(Builder builder) {
        super(builder);
        // Runs after super(builder), so the base class has been set up before the game view is
        // examined.
        setSdkForGameView(builder.gameView);
    }

    @SuppressWarnings("ConstantConditions")
    private void setSdkForGameView(BaseGameView gameView) {
        if (gameView instanceof MobileGameView) {
        }
    }

    @Override
    public PlatformType getPlatformType() {
        return PlatformType.MOBILE;
    }

    /**
     * Does nothing on this platform.
     */
    @Override
    public void showPcKeyboardSetting() {
    }

    public static class Builder extends DgpSdkImpl.Builder {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public DgpSdkImpl build() {
            return new MobileDgpSdk(this);
        }
    }
}
