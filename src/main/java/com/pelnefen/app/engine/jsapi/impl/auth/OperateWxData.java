/*
 * Serves operateWXData from both the service view and page views by sending both into one dispatch
 * method keyed on data.api_name. "webapi_getuserinfo" fetches user info asynchronously,
 * "webapi_getuserallappauth" returns eight scopes all set true, and any other name is logged and
 * failed. Each reply wraps its payload twice: a JSON object is serialised into a string, and that
 * string is stored under "data" in the callback map.
 */
package com.pelnefen.app.engine.jsapi.impl.auth;

import com.pelnefen.app.engine.interfaces.ILetoAppContainer;
import com.pelnefen.app.engine.jsapi.BaseApi;
import com.pelnefen.app.engine.utils.ErrorReporter;
import com.pelnefen.app.engine.web.BaseWebView;
import com.pelnefen.app.engine.web.PageWebView;
import com.pelnefen.app.engine.web.ServiceWebView;
import com.galrenex.leto.game.base.interact.GetUserInfoInteract;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OperateWxData extends BaseApi {
    public static final String NAME = "operateWXData";

    @Override
    public void handle(ServiceWebView view, JSONObject data, int callbackId) {
        dispatch(view, data, callbackId);
    }

    /**
     * Takes BaseWebView so that ServiceWebView and PageWebView callers share one routing path. The
     * body is wrapped in a catch of Throwable, so an error raised before a reply ends in
     * callbackFail.
     */
    private void dispatch(final BaseWebView view, final JSONObject data, final int callbackId) {
        try {
            // With no "data" object the name is "", which matches no branch and falls to the
            // logged failure. With "data" present but no api_name, getString throws and the catch
            // fails the call.
            String api = data.optJSONObject("data") != null ? data.optJSONObject("data").getString("api_name") : "";
            if (api.equals("webapi_getuserinfo")) {
                final ILetoAppContainer container = view.getInterfaceManager().getAppContainer();
                final Map<String, Object> map = new HashMap<>();
                GetUserInfoInteract.getUserInfo(view.getContext(), container.getAppId(), "", new GetUserInfoInteract.GetUserInfoListener() {
                    @Override
                    public void onSuccess(JSONObject userInfo) {
                        try {
                            JSONObject userInfoObject = userInfo.optJSONObject("userInfo");
                            JSONObject dataJsonObject = new JSONObject();
                            // The user-info object becomes a string inside an object that is
                            // itself serialised below, so the script must parse twice. A missing
                            // userInfo object gives an empty inner string.
                            dataJsonObject.put("data", userInfoObject == null ? "" : userInfoObject.toString());
                            map.put("data", dataJsonObject.toString());
                            callbackWithData(view, callbackId, map);
                        } catch (JSONException e) {
                            ErrorReporter.exception("JsApi", e);
                            callbackFail(view, callbackId);
                        }
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        callbackFail(view, callbackId);
                    }
                });
            } else if (api.equals("webapi_getuserallappauth")) {
                Map<String, Object> map = new HashMap<>();
                JSONObject resultJsonObject = new JSONObject();
                JSONObject dataJsonObject = new JSONObject();
                JSONObject settingsJsonObject = new JSONObject();
                // settingsJsonObject is filled after being put into dataJsonObject. Its entries
                // still appear because the object is held by reference and only serialised at the
                // toString below.
                dataJsonObject.put("authSetting", settingsJsonObject);
                settingsJsonObject.put("scope.userInfo", true);
                settingsJsonObject.put("scope.userLocation", true);
                settingsJsonObject.put("scope.address",true);
                settingsJsonObject.put("scope.invoiceTitle", true);
                settingsJsonObject.put("scope.werun", true);
                settingsJsonObject.put("scope.record", true);
                settingsJsonObject.put("scope.writePhotosAlbum", true);
                settingsJsonObject.put("scope.camera", true);
                resultJsonObject.put("data", dataJsonObject.toString());
                map.put("data", resultJsonObject.toString());
                callbackWithData(view, callbackId, map);
            } else {
                ErrorReporter.error("JsApi", "unhandled " + getName() + ";data=" + data);
                callbackFail(view, callbackId);
            }
        } catch (Throwable t) {
            callbackFail(view, callbackId);
        }
    }
    @Override
    public void handlePage(PageWebView view, JSONObject data, int callbackId) {
        dispatch(view, data, callbackId);
    }
}
