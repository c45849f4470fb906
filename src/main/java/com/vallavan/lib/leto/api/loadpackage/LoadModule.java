/*
 * Answers loadSubpackage by checking the requested name and the temp directory, then replying at
 * once with an empty scripts list without fetching anything. updateProgress packages download
 * progress into an onLoadSubpackageProgressUpdate event. It posts that event through HANDLER and
 * drops it once the activity is destroyed.
 */
package com.vallavan.lib.leto.api.loadpackage;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.trace.LetoTrace;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = { "loadSubpackage"})
public class LoadModule extends AbsModule {
    private String mAppDir;
    private String mTempDir;

    private String mAppServerPath = "http://download.example/sdkgame/wxgame/";

    public LoadModule(Context context) {
        super(context);
        // An empty temp path makes every loadSubpackage call fail with code 1.
        mTempDir = _appConfig.getMiniAppTempPath(context);
        mAppDir = _appConfig.getMiniAppSourcePath(context);
    }

    // Builds {"name","progress","totalBytesWritten","totalBytesExpectedToWrite"} and posts it
    // through HANDLER. A field that fails to serialise is logged and the rest of the object is
    // still sent.
    private void updateProgress(final String name, long progress, long totalBytesWritten, long totalBytesExpectedToWrite) {
        final JSONObject data = new JSONObject();
        try {
            data.put("name", name);
            data.put("progress", progress);
            data.put("totalBytesWritten", totalBytesWritten);
            data.put("totalBytesExpectedToWrite", totalBytesExpectedToWrite);
        } catch (Exception e) {
            LetoTrace.w("JsApi", "download failed, assemble exception message to json error!");
        }

        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // The cast requires an Activity context. Events are dropped once the activity is
                // destroyed.
                if (mContext == null || ((Activity) mContext).isDestroyed())
                    return;

                notifyServiceSubscribeHandler("onLoadSubpackageProgressUpdate", data);
            }
        });
    }

    public void loadSubpackage(String callbackId, String args, final IApiCallback callback) {
        try {
            JSONObject json = new JSONObject(args);
            final String name = json.optString("name");
            // optString returns "" for a missing name, so a call without one gets code 1.
            if (TextUtils.isEmpty(mTempDir) || TextUtils.isEmpty(name)) {
                callback.onResult(this.packageResultData(callbackId, 1, null));
                return;
            }

            // The success payload is always {"scripts":[]}.
            JSONObject data = new JSONObject();
            try {
                JSONArray  scripts = new JSONArray();
                data.put("scripts",scripts);
            } catch (JSONException e) { }

            callback.onResult(this.packageResultData(callbackId, 0, data));
        } catch (Exception e) {
            callback.onResult(this.packageResultData(callbackId, 1, null));
        }
    }

}
