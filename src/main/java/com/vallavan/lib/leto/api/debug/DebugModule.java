/*
 * Handles setEnableDebug by reading an enableDebug flag from the JSON params and switching WebView
 * contents debugging on or off for the whole process.
 */
package com.vallavan.lib.leto.api.debug;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.trace.LetoTrace;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {
        "setEnableDebug",
})
public class DebugModule extends AbsModule {

    public DebugModule(Context context) {
        super(context);
    }

    public void setEnableDebug(String event, String params, IApiCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // optBoolean treats a missing key as false, which turns debugging off.
            boolean enableDebug = jsonObject.optBoolean("enableDebug");
            // The WebView switch exists only from KitKat on; older devices and unparsable params
            // fall through to the status 1 result below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(enableDebug);
                callback.onResult(packageResultData(event, 0, null));
                return;
            }
        }catch (JSONException e) {
            LetoTrace.w("JsApi", "setEnableDebug, assemble data to json error!");
        }
        callback.onResult(packageResultData(event, 1, null));
    }

}
