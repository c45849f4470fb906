package com.pelnefen.app.engine.nativeview;

import org.json.JSONObject;

/**
 * A live player's settings: src, autoplay and objectFit of its JSON; missing keys keep the
 * base's values.
 */
public class LiveConfig {
    public boolean autoPlay;
    public String objectFit = "contain";
    public String filePath;

    public static LiveConfig fromJson(JSONObject json, LiveConfig base) {
        LiveConfig config = new LiveConfig();
        if (base != null) {
            config.autoPlay = base.autoPlay;
            config.objectFit = base.objectFit;
            config.filePath = base.filePath;
        }
        config.autoPlay = json.optBoolean("autoplay", config.autoPlay);
        config.objectFit = json.optString("objectFit", config.objectFit);
        config.filePath = json.optString("src", config.filePath);
        return config;
    }
}
