/*
 * Hosts the mini-program's hidden service logic. The constructor enables scripts and exposes a
 * JsBridge as WeixinJSCore. loadService then builds one HTML page that runs the bootstrap, sets
 * __wxConfig and runs the package's app-service.js, in that order.
 */
package com.pelnefen.app.engine.web;

import android.content.Context;

import com.pelnefen.app.engine.AppService;
import com.pelnefen.app.engine.EngineContext;
import com.pelnefen.app.engine.ScriptProvider;
import com.pelnefen.app.engine.ui.container.AppPage;

/**
 * Runs the mini-program's logic (app-service.js) out of sight; its JS APIs go through JsBridge.
 */
public class ServiceWebView extends BaseWebView {
    private JsBridge mJsBridge;

    public ServiceWebView(Context context, EngineContext engineContext) {
        super(context);
        interfaceManager = engineContext;
        getSettings().setJavaScriptEnabled(true);
        mJsBridge = new JsBridge(this);
        addJavascriptInterface(mJsBridge, "WeixinJSCore");
    }

    /**
     * Loads the bootstrap, the app config and the package's app-service.js.
     */
    public void loadService() {
        AppService service = interfaceManager.getAppService();
        // Without app-service.js an empty script is used, so the bootstrap and config still load.
        String appService = service.exists("/app-service.js") ? service.readText("/app-service.js") : "";
        String html = "<html><head><script>" + ScriptProvider.getInstance().getBootstrapScript(getContext())
                + "</script><script>var __wxConfig = " + service.getWxConfig() + ";</script><script>"
                + appService + "</script></head><body></body></html>";
        // A fixed https base URL gives the page that origin, and relative URLs in the scripts
        // resolve against it.
        loadDataWithBaseURL("https://servicewechat.com/", html, "text/html", "UTF-8", null);
    }

    @Override
    public JsBridge getWeixinJSCore() {
        return mJsBridge;
    }

    public AppPage getCurrentAppPage() {
        return interfaceManager.getPageManager().getCurrentPage();
    }
}
