/*
 * Declares the operations a host uses to drive a streamed game session: lifecycle, reconnecting,
 * sending messages over the game channel, audio and definition settings, swapping the view or
 * bean, registering a listener and reading timing values. DgpSdkImpl implements all of them except
 * showPcKeyboardSetting, mostly by delegating to DManager.
 */
package com.jalvirio.dygamepaas.base;

import com.jalvirio.dygamepaas.bean.WebRtcBean;
import com.jalvirio.dygamepaas.denum.DefinitionEnum;
import com.jalvirio.dygamepaas.inf.DgpCallBack;
import com.jalvirio.dygamepaas.inf.DgpEventListener;

public interface IDgpSdkBase {
    void onResume();
    void onPause();
    void stop();
    boolean isEnterStreamPage();
    boolean getCurrentStreamState();
    void exitGame();
    void resetTouchTimer();
    void sendDataToGameServer(String msg, DgpCallBack<Void> callBack);
    void sendTokenData(String msg,DgpCallBack<Void> callBack);
    void reconnect();
    void sendFloatTipData(String msg,DgpCallBack<Void> dgpCallBack);
    void silenceAudio(boolean state);
    void refreshWebRtcBean(WebRtcBean webRtcBean);
    void setDefinition(DefinitionEnum definition);
    void showGameSettingView(boolean state);
    void showPcKeyboardSetting();
    void restoreEnterGame();
    void start();
    void replaceView(BaseGameView view);
    void registerStateListener(DgpEventListener dgpStatusCallBack);
    long getUnTouchTime();
    long getDelayTime();
}
