/*
 * Manages native buttons created for script calls, keyed by an integer buttonId read from each
 * call's JSON args. createFeedbackButton builds or updates a WXButton through UIUtil, stores it in
 * the shared map and makes this module its click listener. destroy, hide and show look the id up
 * and act only when it is present. Each of these methods answers its callback with code 0, or 1
 * when args is not valid JSON. A tap is reported to the service as an onWXButtonTap event carrying
 * the button's id.
 */
package com.vallavan.lib.leto.api.feedback;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.vallavan.lib.leto.utils.UIUtil;
import com.vallavan.lib.leto.widget.WXButton;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.interfaces.IApiCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {
        "createFeedbackButton",
        "FeedbackButton_destroy",
        "FeedbackButton_hide",
        "FeedbackButton_show"
})
public class FeedbackButtonModule extends AbsModule implements View.OnClickListener {

    // Buttons keyed by the caller's buttonId. A second create with the same id updates the existing
    // button, so the map holds one button per id.
    private Map<Integer, WXButton> mButtons = new HashMap<>();

    public FeedbackButtonModule(Context context) {
        super(context);
    }

    public void createFeedbackButton(String callbackId, String args, IApiCallback callback) {
        try {
            JSONObject json = new JSONObject(args);
            // optInt returns 0 when buttonId is missing or not numeric, so every call without an
            // id addresses button 0.
            int buttonId = json.optInt("buttonId");
            // Passing the current button for this id (null on the first create) lets UIUtil
            // restyle it instead of adding a second view. The cast throws ClassCastException
            // unless the module was built with an Activity context.
            WXButton button = UIUtil.createOrUpdateWXButton((Activity) mContext, _appConfig, json, mButtons.get(buttonId));
            mButtons.put(buttonId, button);
            // onClick reads the id back from this tag and unboxes it as an int.
            button.setTag(buttonId);
            button.setOnClickListener(this);
            callback.onResult(packageResultData(callbackId, 0, null));
        } catch (JSONException e) {
            callback.onResult(packageResultData(callbackId, 1, null));
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void destroy(String callbackId, String args, IApiCallback callback) {
        try {
            JSONObject json = new JSONObject(args);
            int buttonId = json.optInt("buttonId");
            if (mButtons.containsKey(buttonId)) {
                WXButton button = mButtons.get(buttonId);
                ((ViewGroup) button.getParent()).removeView(button);
                mButtons.remove(buttonId);
            }
            // An id that was never created, or was already destroyed, still gets code 0.
            callback.onResult(packageResultData(callbackId, 0, null));
        } catch (JSONException e) {
            callback.onResult(packageResultData(callbackId, 1, null));
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void hide(String callbackId, String args, IApiCallback callback) {
        try {
            JSONObject json = new JSONObject(args);
            int buttonId = json.optInt("buttonId");
            if (mButtons.containsKey(buttonId)) {
                WXButton button = mButtons.get(buttonId);
                // INVISIBLE keeps the button's layout space, so show puts it back in the same
                // place.
                button.setVisibility(View.INVISIBLE);
            }
            callback.onResult(packageResultData(callbackId, 0, null));
        } catch (JSONException e) {
            callback.onResult(packageResultData(callbackId, 1, null));
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void show(String callbackId, String args, IApiCallback callback) {
        try {
            JSONObject json = new JSONObject(args);
            int buttonId = json.optInt("buttonId");
            if (mButtons.containsKey(buttonId)) {
                WXButton button = mButtons.get(buttonId);
                button.setVisibility(View.VISIBLE);
            }
            callback.onResult(packageResultData(callbackId, 0, null));
        } catch (JSONException e) {
            callback.onResult(packageResultData(callbackId, 1, null));
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The tag was set to the Integer id in createFeedbackButton.
            int buttonId = (int) v.getTag();
            JSONObject result = new JSONObject();
            result.put("buttonId", buttonId);
            result.put("errMsg", "ok");
            result.put("errCode", 0);
            // For a button with id 3 the event payload is
            // {"buttonId":3,"errMsg":"ok","errCode":0}. A JSONException is swallowed, so no event
            // is sent.
            notifyServiceSubscribeHandler("onWXButtonTap", result);
        } catch (JSONException e) {
        }
    }
}
