package com.pelnefen.app.engine.web;

import android.content.Context;

import com.pelnefen.app.engine.EngineContext;
import com.galrenex.leto.game.base.utils.MainHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

/**
 * A web view of the engine: the service or a page. Each has an index that events name it by.
 */
public abstract class BaseWebView extends WebView {
    private static int sNextIndex = 1;

    protected EngineContext interfaceManager;
    private int mIndex;

    public BaseWebView(Context context) {
        super(context);
        mIndex = sNextIndex++;
    }

    public EngineContext getInterfaceManager() {
        return interfaceManager;
    }

    public int getIndex() {
        return mIndex;
    }

    public String getAppId() {
        return interfaceManager.getAppService().getAppId();
    }

    public abstract JsBridge getWeixinJSCore();

    /**
     * Runs a script on the main thread.
     */
    public void evaluateScript(final String script, final ValueCallback<String> callback) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, callback);
            }
        });
    }

    public void activate() {
        onResume();
    }

    public void deactivate() {
        onPause();
    }
}
