/*
 * Exposes screen brightness and keep-screen-on to the game through BrightUtil, using the context
 * passed to the constructor.
 */
package com.vallavan.lib.leto.api.device;

import android.app.Activity;
import android.content.Context;

import com.vallavan.lib.leto.utils.BrightUtil;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.trace.LetoTrace;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {
        "getScreenBrightness",
        "setKeepScreenOn",
        "setScreenBrightness"
})
public class ScreenModule extends AbsModule {
    Context mContext;

    public ScreenModule(Context context) {
        super(context);
        mContext = context;
    }

    public void getScreenBrightness(String event, String params, IApiCallback callback) {
        JSONObject json = new JSONObject();
        try {
            // The value comes straight from BrightUtil.getScreenBrightness, and its scale is not
            // converted here.
            json.put("value", BrightUtil.getScreenBrightness(mContext));
        } catch (JSONException e) {
            LetoTrace.e("JsApi", "getScreenBrightness parse params exception!");
        }
        callback.onResult(packageResultData(event, 0, json));
    }

    public void setKeepScreenOn(String event, String params, IApiCallback callback) {
        try {
            JSONObject json = new JSONObject(params);
            // getBoolean throws when keepScreenOn is absent, so the window is then left as it is.
            boolean keepScreenOn = json.getBoolean("keepScreenOn");

            // The cast requires the module to have been built with an Activity context; any other
            // context throws ClassCastException, which the JSONException handler does not catch.
            BrightUtil.keepScreenLongLight((Activity) mContext, keepScreenOn);
        } catch (JSONException e) {
            LetoTrace.e("JsApi", "setKeepScreenOn parse params exception!");
        }
        callback.onResult(packageResultData(event, 0, null));
    }

    public void setScreenBrightness(String event, String params, IApiCallback callback) {
        JSONObject resultJson = new JSONObject();
        try {
            JSONObject json = new JSONObject(params);
            double value = json.getDouble("value");

            // The value is treated as a fraction, scaled to 0-255 and truncated, so 0.5 gives 127
            // and 1.0 gives 255; values outside 0-1 are passed on unclamped.
            BrightUtil.setCurWindowBrightness(mContext, (int)(value * 255));

            // The echoed value is the requested fraction, not the scaled integer; on a parse
            // failure resultJson stays empty.
            resultJson.put("value", value);
        } catch (JSONException e) {
            LetoTrace.e("JsApi", "setScreenBrightness parse params exception!");
        }

        callback.onResult(packageResultData(event, 0, resultJson));
    }

}
