/*
 * Holds one ICE server entry, with its signalling, STUN and TURN addresses and login fields, as a
 * plain Serializable bean. DgpSdkImpl.start turns each entry into a JSON object and collects them
 * into the array it passes to DManager, while the Builder reads only the signal URL to build its
 * URL list.
 */
package com.jalvirio.dygamepaas.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class WebRTCBeanIce implements Serializable {
    private String signalUrl;
    private String stunUrl;
    private String turnUrl;
    private String userName;
    private String password;

    public String getPassword() {
        return password;
    }

    public String getSignalUrl() {
        return signalUrl;
    }

    public String getStunUrl() {
        return stunUrl;
    }

    public String getTurnUrl() {
        return turnUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSignalUrl(String signalUrl) {
        this.signalUrl = signalUrl;
    }

    public void setStunUrl(String stunUrl) {
        this.stunUrl = stunUrl;
    }

    public void setTurnUrl(String turnUrl) {
        this.turnUrl = turnUrl;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Keys match the field names; Android's JSONObject.put removes the key when the value is null,
     * so an unset field shows up as a missing key. A JSONException is only printed and the partly
     * filled object is still returned.
     */
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("signalUrl", signalUrl);
            jsonObject.put("stunUrl", stunUrl);
            jsonObject.put("turnUrl", turnUrl);
            jsonObject.put("userName", userName);
            jsonObject.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
