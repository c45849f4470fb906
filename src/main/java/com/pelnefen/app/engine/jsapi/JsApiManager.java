/*
 * Routes bridge calls by event name: the constructor instantiates every listed API class by
 * reflection and keys each by its name, and calls that match none go to the ApiModuleManager, with
 * a ModuleCallback carrying the module's answer back to the calling web view. A call that neither
 * side takes gets a "not supported" errMsg. Service calls may return a value directly
 * (SyncBaseApi); page calls never do. invoke replays a call through the same service path when a
 * module-side callback is involved, and activity results are passed only to the modules.
 */
package com.pelnefen.app.engine.jsapi;

import android.content.Intent;

import com.pelnefen.app.engine.interfaces.ILetoAppContainer;
import com.pelnefen.app.engine.utils.ErrorReporter;
import com.pelnefen.app.engine.web.BaseWebView;
import com.pelnefen.app.engine.web.PageWebView;
import com.pelnefen.app.engine.web.ServiceWebView;
import com.galrenex.leto.game.base.api.ApiModuleManager;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.interfaces.IApiManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The mini-program's JS APIs by name. Service calls go to handle, page calls to handlePage; a
 * SyncBaseApi answers with the return value. Names that none of these has go to the SDK's API
 * modules (ApiModuleManager). The API classes are named by string, so one that is
 * not in the build leaves only its name unanswered.
 */
public class JsApiManager implements IApiManager {
    private static final String TAG = "JsApiManager";
    /**
     * Each entry must name a BaseApi subclass with an accessible no-argument constructor; two
     * classes with the same name leave the later one in the map.
     */
    private static final String[] API_CLASSES = {
            "com.pelnefen.app.engine.jsapi.file.AppendFile",
            "com.pelnefen.app.engine.jsapi.file.CopyFile",
            "com.pelnefen.app.engine.jsapi.file.FileAccess",
            "com.pelnefen.app.engine.jsapi.file.GetFileInfo",
            "com.pelnefen.app.engine.jsapi.file.GetSavedFileInfo",
            "com.pelnefen.app.engine.jsapi.file.GetSavedFileList",
            "com.pelnefen.app.engine.jsapi.file.Mkdir",
            "com.pelnefen.app.engine.jsapi.file.OpenDocument",
            "com.pelnefen.app.engine.jsapi.file.ReadFile",
            "com.pelnefen.app.engine.jsapi.file.Readdir",
            "com.pelnefen.app.engine.jsapi.file.RemoveSavedFile",
            "com.pelnefen.app.engine.jsapi.file.Rename",
            "com.pelnefen.app.engine.jsapi.file.Rmdir",
            "com.pelnefen.app.engine.jsapi.file.SaveFile",
            "com.pelnefen.app.engine.jsapi.file.Unlink",
            "com.pelnefen.app.engine.jsapi.file.Unzip",
            "com.pelnefen.app.engine.jsapi.file.WriteFile",
            "com.pelnefen.app.engine.jsapi.file.WriteFileSync",
            "com.pelnefen.app.engine.jsapi.impl.auth.Authorize",
            "com.pelnefen.app.engine.jsapi.impl.auth.GetSetting",
            "com.pelnefen.app.engine.jsapi.impl.auth.Login",
            "com.pelnefen.app.engine.jsapi.impl.auth.OpenSetting",
            "com.pelnefen.app.engine.jsapi.impl.auth.OperateWxData",
            "com.pelnefen.app.engine.jsapi.impl.bluetooth.GetBluetoothAdapterState",
            "com.pelnefen.app.engine.jsapi.impl.bluetooth.OpenBluetoothAdapter",
            "com.pelnefen.app.engine.jsapi.impl.media.GetMusicPlayerState",
            "com.pelnefen.app.engine.jsapi.impl.page.HideTabBar",
            "com.pelnefen.app.engine.jsapi.impl.page.NavigateBack",
            "com.pelnefen.app.engine.jsapi.impl.page.NavigateBackMiniProgram",
            "com.pelnefen.app.engine.jsapi.impl.page.NavigateTo",
            "com.pelnefen.app.engine.jsapi.impl.page.NavigateToMiniProgram",
            "com.pelnefen.app.engine.jsapi.impl.page.ReLaunch",
            "com.pelnefen.app.engine.jsapi.impl.page.RedirectTo",
            "com.pelnefen.app.engine.jsapi.impl.page.SetTabBarBadge",
            "com.pelnefen.app.engine.jsapi.impl.page.SetTabBarItem",
            "com.pelnefen.app.engine.jsapi.impl.page.SetTabBarStyle",
            "com.pelnefen.app.engine.jsapi.impl.page.ShowTabBar",
            "com.pelnefen.app.engine.jsapi.impl.page.StartPullDownRefresh",
            "com.pelnefen.app.engine.jsapi.impl.page.StopPullDownRefresh",
            "com.pelnefen.app.engine.jsapi.impl.page.SwitchTab",
            "com.pelnefen.app.engine.jsapi.page.canvas.CanvasToTempFilePath",
            "com.pelnefen.app.engine.jsapi.page.canvas.DrawCanvas",
            "com.pelnefen.app.engine.jsapi.page.canvas.InsertCanvas",
            "com.pelnefen.app.engine.jsapi.page.canvas.InsertWebglCanvas",
            "com.pelnefen.app.engine.jsapi.page.canvas.InsertXWebCanvas",
            "com.pelnefen.app.engine.jsapi.page.canvas.RemoveCanvas",
            "com.pelnefen.app.engine.jsapi.page.canvas.UpdateCanvas",
            "com.pelnefen.app.engine.jsapi.page.html.InsertHtmlWebView",
            "com.pelnefen.app.engine.jsapi.page.html.RemoveHtmlWebView",
            "com.pelnefen.app.engine.jsapi.page.html.UpdateHtmlWebView",
            "com.pelnefen.app.engine.jsapi.page.live.InsertLivePlayer",
            "com.pelnefen.app.engine.jsapi.page.live.OperateLivePlayer",
            "com.pelnefen.app.engine.jsapi.page.live.RemoveLivePlayer",
            "com.pelnefen.app.engine.jsapi.page.live.UpdateLivePlayer",
            "com.pelnefen.app.engine.jsapi.page.text.UpdateTextView",
    };

    /**
     * Used by invoke to reach the service web view at call time.
     */
    private ILetoAppContainer mContainer;
    /**
     * Filled once in the constructor; lookups go by the exact event string.
     */
    private Map<String, BaseApi> mApis = new HashMap<>();
    /**
     * Created before the API classes, so module routing exists even if every class fails to load.
     */
    private ApiModuleManager mModules;

    public JsApiManager(ILetoAppContainer container) {
        mContainer = container;
        mModules = new ApiModuleManager(container.getActivity(), container.getAppConfig());
        for (String cls : API_CLASSES) {
            try {
                // A missing class, a failing constructor or a class that is not a BaseApi is
                // logged and skipped; the rest still register.
                BaseApi api = (BaseApi) Class.forName(cls).newInstance();
                mApis.put(api.getName(), api);
            } catch (Exception e) {
                ErrorReporter.log(TAG, e);
            }
        }
    }

    /**
     * Returns null for a name with no registered class, including ones only a module handles.
     */
    public BaseApi getApi(String name) {
        return mApis.get(name);
    }

    /**
     * Returns the answer of a sync API, else null once the call is started.
     */
    public String handle(ServiceWebView webView, String event, String params, int callbackId) {
        BaseApi api = mApis.get(event);
        if (api == null) {
            // invokeModule returning true means a module took the event and will answer through
            // the ModuleCallback, so nothing is returned here.
            if (mModules.invokeModule(event, params, new ModuleCallback(webView, event, callbackId))) {
                return null;
            }
            ErrorReporter.warn(TAG, "no api: " + event);
            // The reply is built by string concatenation, e.g. event "foo" gives
            // {"errMsg":"foo:fail:not supported"}.
            webView.getWeixinJSCore().invokeCallbackHandler(callbackId, "{\"errMsg\":\"" + event + ":fail:not supported\"}");
            return null;
        }
        // Never null: bad or empty params become an empty object.
        JSONObject json = parse(params);
        // Sync APIs answer through the return value and never use callbackId.
        if (api instanceof SyncBaseApi) {
            return ((SyncBaseApi) api).handleSync(webView, json);
        }
        // Async APIs reply later through the web view's JS core with callbackId.
        api.invokeFromService(webView, json, callbackId);
        return null;
    }

    public void handlePage(PageWebView webView, String event, String params, int callbackId) {
        BaseApi api = mApis.get(event);
        if (api == null) {
            // Pages have no sync path; an unknown event goes to the modules first, then fails with
            // the same message as on the service.
            if (!mModules.invokeModule(event, params, new ModuleCallback(webView, event, callbackId))) {
                ErrorReporter.warn(TAG, "no page api: " + event);
                webView.getWeixinJSCore().invokeCallbackHandler(callbackId, "{\"errMsg\":\"" + event + ":fail:not supported\"}");
            }
            return;
        }
        // A SyncBaseApi reached from a page goes through handlePage, which replies "not supported"
        // unless the class overrides it or invoke.
        api.handlePage(webView, parse(params), callbackId);
    }

    /**
     * A call that waited for a permission: run again on the service.
     */
    @Override
    public boolean invoke(String event, String params, IApiCallback callback) {
        // Events with no local class, or any event while there is no service web view yet, are
        // left entirely to the modules.
        if (!mApis.containsKey(event) || mContainer.getWebViewManager().getServiceWebView() == null) {
            return mModules.invokeModule(event, params, callback);
        }
        // A callback id that is missing or not a number falls back to 0.
        int callbackId = 0;
        try {
            callbackId = Integer.parseInt(callback.getCallbackId());
        } catch (Exception e) {
        }
        // The service web view is fetched again instead of reused, so this stays non-null only as
        // far as the check above holds.
        String result = handle(mContainer.getWebViewManager().getServiceWebView(), event, params, callbackId);
        // Only sync results go through callback; async APIs reply directly to the service web
        // view, never to callback.
        if (result != null) {
            callback.onResult(result);
        }
        // Returns true whenever a local class handled the event, whatever it answered.
        return true;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Local API classes never see activity results; only the modules do.
        return mModules.dispatchActivityResult(requestCode, resultCode, data);
    }

    /**
     * A module's answer, sent back to the web view that called.
     */
    private static class ModuleCallback implements IApiCallback {
        /**
         * Kept so the answer reaches the web view that made the call, page or service.
         */
        private BaseWebView mWebView;
        private String mEvent;
        private int mCallbackId;

        ModuleCallback(BaseWebView webView, String event, int callbackId) {
            mWebView = webView;
            mEvent = event;
            mCallbackId = callbackId;
        }

        @Override
        public void onResult(String result) {
            // The module's result text is passed on unchanged; no errMsg is added here.
            mWebView.getWeixinJSCore().invokeCallbackHandler(mCallbackId, result);
        }

        @Override
        public String getEvent() {
            return mEvent;
        }

        @Override
        public String getCallbackId() {
            // The string form of the id, which invoke parses back into an int.
            return String.valueOf(mCallbackId);
        }
    }

    /**
     * null or "" becomes {}; text that is not a JSON object, such as "[1]", throws and also
     * becomes an empty object.
     */
    private static JSONObject parse(String params) {
        try {
            return new JSONObject(params == null || params.length() == 0 ? "{}" : params);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
