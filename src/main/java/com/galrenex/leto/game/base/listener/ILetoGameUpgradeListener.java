/*
 * Drives upgrade UI on an Activity, keyed by a type string. show passes a map of int upgrade
 * values plus a JSONObject, notifyUpgrade passes only a new map, and hide and popup need just the
 * type.
 */
package com.galrenex.leto.game.base.listener;

import android.app.Activity;
import android.support.annotation.Keep;

import java.util.Map;

import org.json.JSONObject;

/**
 * 游戏升级通知接口
 */
@Keep
public interface ILetoGameUpgradeListener {
    /**
     * upgradeData maps names to int values, and data carries any extra JSON for the display.
     */
    void show(Activity context, String type,Map<String, Integer> upgradeData,JSONObject data);

    void notifyUpgrade(Activity context, String type,Map<String, Integer> upgradeData);

    void hide(Activity context, String type);

    void popup(Activity context, String type);
}
