/*
 * A FrameLayout that holds the settings for a cloud game stream and starts it through the mobile
 * game SDK. Callers set the game view and mode first. startWebRtc then builds a MobileDgpSdk from
 * the bean, the game view and an orientation derived from mode, and stores it in sdk. It then
 * configures and starts that SDK, applying definition, audio, the settings view and the state
 * listener before start() is called.
 */
package com.telnono.peanutcloud.platformview.webrtc;

import app.codec.ValueHolder;

import app.channel.TaggedDispatcher;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.jalvirio.dygamepaas.base.DgpSdkImpl;
import com.jalvirio.dygamepaas.base.IDgpSdkBase;
import com.jalvirio.dygamepaas.bean.WebRtcBean;
import com.jalvirio.dygamepaas.denum.DefinitionEnum;
import com.jalvirio.dygamepaas.platform.mobile.MobileDgpSdk;
import com.jalvirio.dygamepaas.platform.mobile.MobileGameView;

public final class WebRTCView extends FrameLayout {
    public static final int DEFAULT_VALUE = 0;

    public DgpSdkImpl sdk;
    public ValueHolder stateListener;

    public MobileGameView gameView;

    public WebRtcBean webRtcBean;

    public String mode;

    public Integer width;
    public Integer height;

    /**
     * Size of the last reported stream resolution; null until one is reported.
     */
    public Integer videoWidth;
    public Integer videoHeight;

    public WebRTCView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DgpSdkImpl getSdk() {
        return sdk;
    }

    public void setStateListener(ValueHolder stateListener) {
        this.stateListener = stateListener;
    }

    public void setGameView(MobileGameView gameView) {
        this.gameView = gameView;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    /**
     * Maps a definition code to the SDK's quality level: "1" is AUTO, "2" STANDARD, "3" HIGH, and
     * any other string falls to SUPER_HIGH. Nothing happens while sdk is still null.
     */
    private final void setDefinition(String definition) {
        switch (definition) {
            case "1": {
                IDgpSdkBase sdk = this.sdk;
                if (sdk != null) {
                    sdk.setDefinition(DefinitionEnum.AUTO);
                }
                return;
            }
            case "2": {
                IDgpSdkBase sdk = this.sdk;
                if (sdk != null) {
                    sdk.setDefinition(DefinitionEnum.STANDARD);
                }
                return;
            }
            case "3": {
                IDgpSdkBase sdk = this.sdk;
                if (sdk != null) {
                    sdk.setDefinition(DefinitionEnum.HIGH);
                }
                return;
            }
            default: {
                IDgpSdkBase sdk = this.sdk;
                if (sdk != null) {
                    sdk.setDefinition(DefinitionEnum.SUPER_HIGH);
                }
            }
        }
    }

    public final void startWebRtc(WebRtcBean bean) {
        // The bean is kept in webRtcBean and is the same object the builder receives below.
        webRtcBean = bean;

        // Orientation defaults to portrait. Only mode "2" selects landscape, so a null or unknown
        // mode keeps portrait.
        int orientation = Configuration.ORIENTATION_PORTRAIT;
        if ("1".equals(this.mode)) {
            orientation = Configuration.ORIENTATION_PORTRAIT;
        }

        if ("2".equals(this.mode)) {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        }

        // The builder reads gameView and the computed orientation here, so setGameView and setMode
        // must be called before startWebRtc. Each call replaces sdk with a new instance.
        sdk = new MobileDgpSdk.Builder(getContext())
                .setWebRtcBean(webRtcBean)
                .setGameView(gameView)
                .setScreenOrientation(orientation)
                .build();

        // Every start requests the AUTO level, because "1" is the code passed.
        setDefinition("1");
        // Each following step re-reads sdk and null-checks it before use.
        IDgpSdkBase sdk = this.sdk;
        if (sdk != null) {
            sdk.silenceAudio(false);
        }
        IDgpSdkBase settingsSdk = this.sdk;
        if (settingsSdk != null) {
            settingsSdk.showGameSettingView(true);
        }
        IDgpSdkBase listenerSdk = this.sdk;
        if (listenerSdk != null) {
            // The listener wraps this view in a TaggedDispatcher. It is registered before start(),
            // so it is in place when the stream begins.
            listenerSdk.registerStateListener(new TaggedDispatcher(this, 23));
        }
        IDgpSdkBase startSdk = this.sdk;
        if (startSdk != null) {
            startSdk.start();
        }
    }

}
