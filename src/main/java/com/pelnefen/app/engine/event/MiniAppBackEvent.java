package com.pelnefen.app.engine.event;

import org.json.JSONObject;

/**
 * Posted when a mini-program returns to the one that opened it, with the data it hands back.
 */
public class MiniAppBackEvent {
    public String srcAppId;
    public String appId;
    public JSONObject extraData;

    public MiniAppBackEvent(String srcAppId, String appId, JSONObject extraData) {
        this.srcAppId = srcAppId;
        this.appId = appId;
        this.extraData = extraData;
    }
}
