/*
 * Maps the host-facing IDgpSdkBase calls onto static DManager methods, keeping a Builder that
 * holds the session's WebRtcBean, game view, orientation and start callback. The constructor
 * starts DManager with the signalling URLs drawn from the bean's ICE entries and the subclass's
 * platform type, so the Builder must already hold a bean when build runs. start later reads the
 * same Builder to pass the ids, the ICE array and the stream size into DManager.start, then calls
 * startGuardEnter. replaceView and refreshWebRtcBean only change what a later start or reconnect
 * reads, and concrete subclasses supply getPlatformType and showPcKeyboardSetting.
 */
package com.jalvirio.dygamepaas.base;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.jalvirio.dygamepaas.bean.WebRTCBeanIce;
import com.jalvirio.dygamepaas.bean.WebRtcBean;
import com.jalvirio.dygamepaas.denum.DefinitionEnum;
import com.jalvirio.dygamepaas.denum.StartGameModeEnum;
import com.jalvirio.dygamepaas.inf.DgpCallBack;
import com.jalvirio.dygamepaas.inf.DgpEventListener;
import com.jalvirio.dygamepaas.manager.DManager;
import com.jalvirio.dygamepaas.platform.emum.PlatformType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DgpSdkImpl implements IDgpSdkBase {
    /**
     * Shared, mutable configuration: replaceView and refreshWebRtcBean write into it, and start
     * and reconnect read it at call time, so their changes are seen on the next such call.
     */
    private final Builder mBuilder;

    public DgpSdkImpl(Builder builder) {
        mBuilder = builder;
        // getPlatformType runs here, inside the superclass constructor, before subclass field
        // initialisers have run, so an implementation should not depend on subclass fields;
        // getSignalingUrl also needs the Builder's bean to be set.
        DManager.init(builder.context, mBuilder.getSignalingUrl(),getPlatformType());
    }

    //获取平台类型
    public abstract PlatformType getPlatformType();

    @Override
    public void onPause() {
        Log.d("sss","DgpSdkImpl:onPause()");
        DManager.onPause();
    }

    @Override
    public void onResume() {
        Log.d("sss","DgpSdkImpl:onResume()");
        DManager.onResume();
    }

    @Override
    public void stop() {
        Log.d("sss","DgpSdkImpl:stop()");
        DManager.stop();
    }
    @Override
    public void exitGame() {
        Log.d("sss","DgpSdkImpl:exitGame()");
        DManager.exitGame();
    }
    @Override
    public long getUnTouchTime() {
        return DManager.getUnTouchTime();
    }
    @Override
    public long getDelayTime() {
        return DManager.getDelayTime();
    }
    @Override
    public boolean isEnterStreamPage() {
        return DManager.isEnterStreamPage();
    }

    @Override
    public boolean getCurrentStreamState() {
        return DManager.getCurrentStreamState();
    }

    @Override
    public void resetTouchTimer() {
        Log.d("sss","DgpSdkImpl:resetTouchTimer()");
        DManager.resetTouchTimer(1);
    }

    @Override
    public void sendDataToGameServer(String msg, DgpCallBack<Void> callBack) {
        // Wraps the raw text as a string under msg in a gameMsg envelope, e.g. hi becomes
        // {"type":"gameMsg","msg":"hi"}, and sends the serialized text; if building the envelope
        // throws, the error is only logged and callBack is not called from here.
        JSONObject mainChannelObj = new JSONObject();
        try {
            Log.d("sss","DgpSdkImpl:sendDataToGameServer:msg:"+msg);
            mainChannelObj.put("type","gameMsg");
            mainChannelObj.put("msg",msg);
            DManager. sendData(mainChannelObj.toString(),callBack);
        } catch (JSONException e) {
            Log.d("sss", "DgpSdkImpl:sendDataToGameServer-fail:msg:"+msg+",exception:"+e.getMessage());
            e.printStackTrace();
        }

    }

    @Override
    public void sendTokenData(String msg, DgpCallBack<Void> callBack) {
        // Builds the same gameMsg envelope as sendDataToGameServer but hands it to
        // DManager.sendTokenData.
        JSONObject mainChannelObj = new JSONObject();
        try {
            Log.d("sss","DgpSdkImpl:sendDataToGameServer:msg:"+msg);
            mainChannelObj.put("type","gameMsg");
            mainChannelObj.put("msg",msg);
            DManager. sendTokenData(mainChannelObj.toString(),callBack);
        } catch (JSONException e) {
            Log.d("sss", "DgpSdkImpl:sendDataToGameServer-fail:msg:"+msg+",exception:"+e.getMessage());
            e.printStackTrace();
        }

    }

    @Override
    public void reconnect() {
        Log.d("sss","DgpSdkImpl:reconnect()" + ",mBuilder.signalingUrl:" + mBuilder.getSignalingUrl());
        // The list is empty when the bean has no ICE entries or a null ice list, so a reconnect
        // with no signalling URL reports a start failure instead of starting the guard.
        if (mBuilder.getSignalingUrl().isEmpty()) {
            //通知游戏启动错误
            DManager.msgGameStartFail();
        }else {
            DManager.startGuardEnter();
        }
    }

    @Override
    public void showGameSettingView(boolean state) {
        Log.d("sss","DgpSdkImpl:showNetIcon():"+state);
        DManager.showGameSettingView(state);
    }

    @Override
    public void restoreEnterGame() {
        DManager.restoreEnterGame();
    }

    @Override
    public void silenceAudio(boolean state) {
        Log.d("sss","DgpSdkImpl:silenceAudio():"+state);
        DManager.silenceAudio(state);
    }

    @Override
    public void setDefinition(DefinitionEnum definition) {
        Log.d("sss","DgpSdkImpl:setDefinition():"+definition);
        DManager.setDefinition(definition);
    }

    @Override
    public void sendFloatTipData(String msg,DgpCallBack<Void> dgpCallBack) {

        try {
            Log.d("sss", "DgpSdkImpl:sendFloatTipData:msg:" + msg);
            // The message is nested two levels deep, with the inner object stored as a JSON object
            // rather than a string, e.g. hi becomes
            // {"type":"gameMsg","msg":{"type":"floatTip","data":{"msg":"hi","sourceId":112}}}.
            JSONObject mainChannelObj = new JSONObject();
            JSONObject floatChannelObj = new JSONObject();
            JSONObject floatChannelDataObj = new JSONObject();
            //main-float channel
            floatChannelDataObj.put("msg",msg);
            floatChannelDataObj.put("sourceId",112);
            floatChannelObj.put("type","floatTip");
            floatChannelObj.put("data",floatChannelDataObj);

            //MainChannel obj
            mainChannelObj.put("type","gameMsg");
            mainChannelObj.put("msg",floatChannelObj);
            Log.d("sss", "DgpSdkImpl:sendFloatTipData:topChannelObj:" + mainChannelObj.toString());
            DManager.sendData(mainChannelObj.toString(), dgpCallBack);
        } catch (JSONException e) {
            Log.d("sss", "DgpSdkImpl:sendFloatTipData-fail:msg:"+msg+",exception:"+e.getMessage());
            e.printStackTrace();
        }
    }
    @Override
    public void registerStateListener(DgpEventListener dgpStatusCallBack) {
        DManager.setGameStatusCallBack(dgpStatusCallBack);
    }

    @Override
    public void replaceView(BaseGameView view) {
        // Only swaps the view held by the Builder; the new view reaches DManager on the next
        // start.
        mBuilder.gameView = view;
    }

    @Override
    public void refreshWebRtcBean(WebRtcBean webRtcBean) {
        if (webRtcBean != null) {
            // A null bean is ignored, so the previous configuration stays; the new bean is read by
            // the next start and by reconnect's URL check.
            mBuilder.webRtcBean = webRtcBean;
        }
    }

    @Override
    public void start() {
        Log.d("sss","DgpSdkImpl:start():"
                + "signUrl:" + mBuilder.getSignalingUrl()
                + " selfId:" + mBuilder.getSelfId()
                + " peerId:" + mBuilder.getPeerId()
                + " screenOrientation:" + mBuilder.screenOrientation);
        WindowManager win = (WindowManager)mBuilder.context.getSystemService(Context.WINDOW_SERVICE);
        Point size2 = new Point();
        win.getDefaultDisplay().getSize(size2);
        int width;
        int height;

        DisplayMetrics displayMetrics = mBuilder.context.getResources().getDisplayMetrics();
        // Width and height come from the bean as strings; a null or non-numeric value makes
        // parseInt throw NumberFormatException before DManager.start is reached.
        width = Integer.parseInt(mBuilder.getWidth());
        height = Integer.parseInt(mBuilder.getHeight());

        // Each ICE entry becomes one JSON object in list order; a null ice list fails here,
        // although getSignalingUrl tolerates it.
        List<WebRTCBeanIce> ices = mBuilder.webRtcBean.getIce();
        JSONArray iceJsonArray = new JSONArray();
        for (int i = 0; i < ices.size(); i++) {
            WebRTCBeanIce iceItem = ices.get(i);
            iceJsonArray.put(iceItem.toJSONObject());
        }
        // This entry point always uses the STANDARD start mode, and the stream size is the parsed
        // pair, e.g. "1280" and "720" give Point(1280,720).
        DManager.start(mBuilder.gameView,
                mBuilder.callBack,
                mBuilder.getSignalingUrl(),
                mBuilder.getSelfId(),
                mBuilder.getPeerId(),
                iceJsonArray,
                StartGameModeEnum.STANDARD,
                mBuilder.screenOrientation,
                new Point(width,height));
        // Runs after DManager.start; reconnect makes the same call when signalling URLs exist.
        DManager.startGuardEnter();
    }

    /**
     * Collects the context and session settings for a concrete DgpSdkImpl; its id, size and URL
     * getters read through to the WebRtcBean, so they throw if setWebRtcBean was never called.
     */
    public static abstract class Builder {
        protected Context context;
        protected WebRtcBean webRtcBean;
        protected int screenOrientation;
        public BaseGameView gameView;
        protected DgpEventListener eventListener;
        protected DgpCallBack<String> callBack;
        public Builder(Context context) {
            this.context = context;
        }
        public abstract DgpSdkImpl build();

        public Builder setWebRtcBean(WebRtcBean webRtcBean) {
            this.webRtcBean = webRtcBean;
            return this;
        }

        public String getHeight() {
            return webRtcBean.getHeight();
        }

        public String getWidth() {
            return webRtcBean.getWidth();
        }

        public String getSelfId() {
            return webRtcBean.getSelfId();
        }

        public List<String> getSignalingUrl() {
            // Returns a new list with one signal URL per ICE entry in order, e.g. two entries give
            // two URLs, and ignores the bean's own signalingUrl; a null or empty ice list yields
            // an empty list rather than null.
            List<String> signUrlList = null;
            List<WebRTCBeanIce> iceList = webRtcBean.getIce();
            signUrlList = new ArrayList<>();
            if (iceList != null && !iceList.isEmpty()) {
                for (WebRTCBeanIce ice : iceList) {
                    signUrlList.add(ice.getSignalUrl());
                }
            }
            return signUrlList;
        }

        public String getPeerId() {
            return webRtcBean.getPeerId();
        }

        public Builder setScreenOrientation(int screenOrientation) {
            this.screenOrientation = screenOrientation;
            return this;
        }

        public Builder setGameView(BaseGameView gameView) {
            this.gameView = gameView;
            return this;
        }

        public Builder setCallBack(DgpCallBack<String> callBack) {
            this.callBack = callBack;
            return this;
        }

        public WebRtcBean getWebRtcBean() {
            return webRtcBean;
        }
    }
}
