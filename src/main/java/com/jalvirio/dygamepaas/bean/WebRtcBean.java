/*
 * Carries the session settings a host hands to the Builder: peer and self ids, the stream width
 * and height, and a list of ICE entries. Width and height are kept as strings and parsed with
 * Integer.parseInt in DgpSdkImpl.start, so they must hold decimal integers such as "1280".
 */
package com.jalvirio.dygamepaas.bean;

import java.io.Serializable;
import java.util.List;

public class WebRtcBean implements Serializable {
    private List<WebRTCBeanIce> ice;
    private String peerId;
    private String selfId;
    /**
     * The Builder's getSignalingUrl does not read this field; it collects the signalUrl of each
     * ICE entry instead.
     */
    private String signalingUrl;

    private String width;
    private String height;

    public String getHeight() {
        return height;
    }

    public List<WebRTCBeanIce> getIce() {
        return ice;
    }

    public String getPeerId() {
        return peerId;
    }

    public String getSelfId() {
        return selfId;
    }

    public String getSignalingUrl() {
        return signalingUrl;
    }

    public String getWidth() {
        return width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setIce(List<WebRTCBeanIce> ice) {
        this.ice = ice;
    }

    public void setPeerId(String peerId) {
        this.peerId = peerId;
    }

    public void setSelfId(String selfId) {
        this.selfId = selfId;
    }

    public void setSignalingUrl(String signalingUrl) {
        this.signalingUrl = signalingUrl;
    }

    public void setWidth(String width) {
        this.width = width;
    }

}
