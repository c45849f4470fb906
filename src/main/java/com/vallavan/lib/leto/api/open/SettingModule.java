/*
 * Reports mini-game style authorization settings and answers openSetting. getSetting builds an
 * authSetting object in which every scope is granted, except that on Android 6.0 (API 23) and
 * later, scope.record follows the app's actual RECORD_AUDIO permission. openSetting opens nothing
 * and simply replies with status 0.
 */
package com.vallavan.lib.leto.api.open;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.interfaces.IApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {
        "getSetting",
        "openSetting",
})
public class SettingModule extends AbsModule {
    public SettingModule(Context context) {
        super(context);
    }

    public void getSetting(String event, String params, IApiCallback callback) {
        JSONObject resultJson = new JSONObject();
        try {
            JSONObject authSetting = new JSONObject();
            // From API 23, dangerous permissions are granted at runtime, so microphone access has
            // to be checked. Below that, permissions are granted at install, and record is
            // reported true.
            if (Build.VERSION.SDK_INT >= 23) {
                authSetting.put("scope.userInfo", true);    // 是否授权用户信息
                authSetting.put("scope.userLocation", true);    // 是否授权地理位置
                authSetting.put("scope.address", true); //  是否授权通信地址
                authSetting.put("scope.invoiceTitle", true);    // 是否授权发票抬头
                // 是否授权运动步数
                authSetting.put("scope.werun", true);

                // 是否授权录音功能
                if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.RECORD_AUDIO)) {
                    // checkSelfPermission is compared with PERMISSION_GRANTED, so a denied or
                    // never-requested permission reports false.
                    authSetting.put("scope.record", true);
                } else {
                    authSetting.put("scope.record", false);
                }

                // 是否授权保存到相册
                authSetting.put("scope.writePhotosAlbum", true);

                // 是否授权摄像头
                authSetting.put("scope.camera", true);

            } else {
                authSetting.put("scope.userInfo", true);    // 是否授权用户信息
                authSetting.put("scope.userLocation", true);    // 是否授权地理位置
                authSetting.put("scope.address", true); //  是否授权通信地址
                authSetting.put("scope.invoiceTitle", true);    // 是否授权发票抬头
                // 是否授权运动步数
                authSetting.put("scope.werun", true);

                // 是否授权录音功能
                authSetting.put("scope.record", true);

                // 是否授权保存到相册
                authSetting.put("scope.writePhotosAlbum", true);

                // 是否授权摄像头
                authSetting.put("scope.camera", true);
            }

            // The reply has the shape {"authSetting":{...}}, with a boolean for each scope key.
            resultJson.put("authSetting", authSetting);
            callback.onResult(packageResultData(event, 0, resultJson));
        } catch (JSONException e) {
            // Only a JSONException while building the object leads to status 1.
            callback.onResult(packageResultData(event, 1, null));
            e.printStackTrace();
        }
    }

    public void openSetting(String event, String params, IApiCallback callback) {
        // Replies success at once; no settings screen is shown.
        callback.onResult(packageResultData(event, 0, null));
    }
}
