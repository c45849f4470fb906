/*
 * Manages native buttons that a game creates, updates, shows, hides and removes by numeric id, and
 * reports taps on them back to the game. Each request arrives as a JSON string, and each reply
 * goes through the callback with code 0 for success or 1 when the JSON cannot be parsed. Buttons
 * are kept in a map keyed by id, and each button's view tag holds the same id so a click can be
 * traced back to it. The first tap fetches user info through the API manager and caches it. Every
 * tap then sends an onWXButtonTap event built from that cached info.
 */
package com.vallavan.lib.leto.api.open;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.vallavan.lib.leto.utils.UIUtil;
import com.vallavan.lib.leto.widget.WXButton;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.ApiCallback;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.interfaces.IApiManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {"createUserInfoButton", "UserInfoButton_destroy", "UserInfoButton_hide", "UserInfoButton_show"})
public class UserInfoButtonModule extends AbsModule implements View.OnClickListener {

    // Maps buttonId to its live button. An entry is added on create and dropped only on destroy.
    private Map<Integer, WXButton> mButtons = new HashMap<>();
    // The raw getUserInfo result, set only by the first successful lookup in onClick and never
    // cleared in this class.
    private JSONObject _userInfo;
    
    public UserInfoButtonModule(Context context) {
        super(context);
    }

    public void createUserInfoButton(String callbackId, String data, IApiCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // A missing buttonId reads as 0, so calls without one all share id 0. Creating an id
            // that already exists updates its button.
            int buttonId = jsonObject.optInt("buttonId");
            // Passes the existing button for this id, or null from HashMap.get when the id is new,
            // so the same call covers both creating and updating.
            WXButton wxButton = UIUtil.createOrUpdateWXButton(
                    (Activity) mContext, _appConfig, jsonObject, mButtons.get(buttonId));
            mButtons.put(buttonId, wxButton);
            // The id is stored as a boxed Integer tag, and onClick casts it back, so the tag must
            // stay an Integer.
            wxButton.setTag(buttonId);
            // One listener, this module, serves every button, and it tells them apart by their
            // tags.
            wxButton.setOnClickListener(this);
            callback.onResult(packageResultData(callbackId, 0, null));
        } catch (JSONException e) {
            // Code 1 is sent only when the request JSON is malformed. An unknown id still gets
            // code 0.
            callback.onResult(packageResultData(callbackId, 1, null));
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void destroy(String callbackId, String data, IApiCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int buttonId = jsonObject.optInt("buttonId");
            if (mButtons.containsKey(buttonId)) {
                WXButton wxButton = mButtons.get(buttonId);
                ((ViewGroup) wxButton.getParent()).removeView(wxButton);
                mButtons.remove(buttonId);
            }
            // Destroying an id that has no button is a no-op that still reports success.
            callback.onResult(packageResultData(callbackId, 0, null));
        } catch (JSONException e) {
            callback.onResult(packageResultData(callbackId, 1, null));
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void hide(String callbackId, String data, IApiCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int buttonId = jsonObject.optInt("buttonId");
            if (mButtons.containsKey(buttonId)) {
                // INVISIBLE hides the button but keeps its layout space, and the map entry stays,
                // so show can restore it.
                mButtons.get(buttonId).setVisibility(View.INVISIBLE);
            }
            callback.onResult(packageResultData(callbackId, 0, null));
        } catch (JSONException e) {
            callback.onResult(packageResultData(callbackId, 1, null));
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void show(String callbackId, String data, IApiCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int buttonId = jsonObject.optInt("buttonId");
            if (mButtons.containsKey(buttonId)) {
                mButtons.get(buttonId).setVisibility(View.VISIBLE);
            }
            callback.onResult(packageResultData(callbackId, 0, null));
        } catch (JSONException e) {
            callback.onResult(packageResultData(callbackId, 1, null));
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onClick(View view) {
        int buttonId = (Integer) view.getTag();
        // Only the first tap pays for the getUserInfo call, and later taps reuse the cached
        // result.
        if (_userInfo == null) {
            IApiManager apiManager = getLetoContainer().getApiManager();
            // With no API manager, the tap is dropped and no event is sent.
            if (apiManager != null) {
                apiManager.invoke("getUserInfo", "", new ApiCallback("getUserInfo", "") {
                    @Override
                    public void onResult(String result) {
                        try {
                            // If the result is not valid JSON, the cache stays null and this tap
                            // sends no event, so the next tap tries again.
                            _userInfo = new JSONObject(result);
                            deliverTapEvent(buttonId);
                        } catch (JSONException e) {
                        }
                    }
                });
            }
        } else {
            deliverTapEvent(buttonId);
        }
    }

    private void deliverTapEvent(int buttonId) {
        try {
            JSONObject params = new JSONObject();
            params.put("buttonId", buttonId);
            params.put("errMsg", "ok");
            params.put("errCode", 0);
            if (_userInfo == null) {
                // no user info available: send placeholder values
                JSONObject userInfo = new JSONObject();
                userInfo.put("nickName", "test");
                userInfo.put("avatarUrl", "");
                userInfo.put("gender", 0);
                userInfo.put("country", "test");
                userInfo.put("province", "test");
                userInfo.put("city", "test");
                userInfo.put("language", "en");
                params.put("userInfo", userInfo);
                params.put("rawData", "");
                params.put("signature", "");
                params.put("encryptedData", "");
                params.put("iv", "");
            } else {
                // The nested userInfo object is copied only when present, while the four string
                // fields fall back to "" when absent.
                if (_userInfo.has("userInfo")) {
                    params.put("userInfo", _userInfo.optJSONObject("userInfo"));
                }
                params.put("rawData", _userInfo.optString("rawData", ""));
                params.put("signature", _userInfo.optString("signature", ""));
                params.put("encryptedData", _userInfo.optString("encryptedData", ""));
                params.put("iv", _userInfo.optString("iv", ""));
            }
            // Sends the built payload, with the button id and errCode 0, to the game under the
            // onWXButtonTap event.
            notifyServiceSubscribeHandlerInUi("onWXButtonTap", params);
        } catch (JSONException e) {
        }
    }
}
