package com.pelnefen.app.engine.jsapi.impl.media;

import com.pelnefen.app.engine.audio.PlayerState;
import com.pelnefen.app.engine.jsapi.BaseApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetMusicPlayerState extends BaseApi {
    public static final String NAME = "getMusicPlayerState";

    /**
     * Replies with the music player's duration, position, status, download percent and data URL,
     * read only when both the audio manager and the player state are non-null; otherwise it fails.
     */
    @Override
    public void handle(final ServiceWebView view, JSONObject data, final int callbackId) {
        Map<String, Object> map = new HashMap<>();
        if (view.getInterfaceManager().getAudioManager() != null){
            PlayerState state = view.getInterfaceManager().getAudioManager().getMusicPlayer().getPlayerState();
            if (state!=null) {
                map.put("duration", state.duration);
                map.put("currentPosition", state.currentPosition);
                map.put("status", state.status);
                map.put("downloadPercent", state.downloadPercent);
                map.put("dataUrl", state.dataUrl);
                callbackWithData(view, callbackId, map);
                return;
            }
        }
        callbackFail(view, callbackId);
    }
}
