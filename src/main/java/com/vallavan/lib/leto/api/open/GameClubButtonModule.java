/*
 * Manages game-club buttons on the game's Activity, keyed by an integer buttonId that the game
 * supplies. create builds or updates a WXButton through UIUtil and records it in mButtons.
 * destroy, hide and show look the id up in that map and act only when it is present, while onClick
 * reports taps back to the game as an onWXButtonTap event. create stores the id as the view's tag,
 * which is how onClick recovers it. Calls with an unknown id still reply status 0; only
 * unparseable params give status 1.
 */
package com.vallavan.lib.leto.api.open;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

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
        "createGameClubButton",
        "GameClubButton_destroy",
        "GameClubButton_hide",
        "GameClubButton_show"
})
public class GameClubButtonModule extends AbsModule implements View.OnClickListener {
    // Holds one live button per id. Entries are added in create and removed only in destroy, so a
    // hidden button stays here.
    private Map<Integer, WXButton> mButtons = new HashMap<>();

    public GameClubButtonModule(Context context) {
        super(context);
    }

    // A missing buttonId reads as 0. Creating with an id already in use updates the existing
    // button, so the map holds one button per id. mContext must be an Activity.
    public void createGameClubButton(String event, String params, IApiCallback callback) {
        try {
            JSONObject paramsJson = new JSONObject(params);
            int buttonId = paramsJson.optInt("buttonId");

            Activity activity = (Activity) mContext;
            // Passing the current entry, or null for a new id, lets UIUtil reuse an existing
            // button instead of adding a second one.
            WXButton wxButton = UIUtil.createOrUpdateWXButton(activity, _appConfig, paramsJson, mButtons.get(buttonId));

            mButtons.put(buttonId, wxButton);

            // The tag has to be the Integer id, because onClick casts it straight back to int.
            wxButton.setTag(buttonId);
            wxButton.setOnClickListener(this);

            callback.onResult(packageResultData(event, 0, null));
        } catch (JSONException e) {
            callback.onResult(packageResultData(event, 1, null));
            e.printStackTrace();
        }
    }

    public void destroy(String event, String params, IApiCallback callback) {
        try {
            JSONObject paramsJson = new JSONObject(params);
            int buttonId = paramsJson.optInt("buttonId");
            if (mButtons.containsKey(buttonId)) {
                WXButton btn = mButtons.get(buttonId);
                // The button is detached from the ViewGroup holding it before its map entry is
                // dropped; afterwards the same id can be created afresh.
                ViewGroup parentView = (ViewGroup) btn.getParent();
                parentView.removeView(btn);
                mButtons.remove(buttonId);
            }

            callback.onResult(packageResultData(event, 0, null));
        } catch (JSONException e) {
            callback.onResult(packageResultData(event, 1, null));
            e.printStackTrace();
        }
    }

    public void hide(String event, String params, IApiCallback callback) {
        try {
            JSONObject paramsJson = new JSONObject(params);
            int buttonId = paramsJson.optInt("buttonId");
            if (mButtons.containsKey(buttonId)) {
                // INVISIBLE keeps the button's layout space, unlike GONE; show reverses it with
                // VISIBLE.
                mButtons.get(buttonId).setVisibility(View.INVISIBLE);
            }

            callback.onResult(packageResultData(event, 0, null));
        } catch (JSONException e) {
            callback.onResult(packageResultData(event, 1, null));
            e.printStackTrace();
        }
    }

    public void show(String event, String params, IApiCallback callback) {
        try {
            JSONObject paramsJson = new JSONObject(params);
            int buttonId = paramsJson.optInt("buttonId");
            if (mButtons.containsKey(buttonId)) {
                mButtons.get(buttonId).setVisibility(View.VISIBLE);
            }

            callback.onResult(packageResultData(event, 0, null));
        } catch (JSONException e) {
            callback.onResult(packageResultData(event, 1, null));
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Unboxes the id stored by create, so the event names the tapped button.
            int buttonId = (int) v.getTag();

            JSONObject paramsJson = new JSONObject();
            paramsJson.put("buttonId", buttonId);
            paramsJson.put("errMsg", "ok");
            paramsJson.put("errCode", 0);

            // SettingButtonModule sends the same event name, so the game tells the buttons apart
            // by buttonId. A JSONException while building the payload drops the tap silently.
            notifyServiceSubscribeHandler("onWXButtonTap", paramsJson);
        } catch (JSONException e) {

        }

    }
}
