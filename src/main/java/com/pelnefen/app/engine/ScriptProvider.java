/*
 * Supplies the JavaScript that installs window.WeixinJSBridge in a web view. The bridge calls a
 * native object named WeixinJSCore to invoke and publish, and the native side answers through
 * invokeCallbackHandler and subscribeHandler. The provider is a lazily created process-wide
 * singleton, and it returns the same string for every context.
 */
package com.pelnefen.app.engine;

import android.content.Context;

/**
 * The script that joins a web view's JS to WeixinJSCore: WeixinJSBridge.invoke/on/publish, and
 * the entry points the native side calls back.
 */
public class ScriptProvider {
    /**
     * The guard makes a second injection harmless. invoke numbers calls 1, 2, 3 and so on. If
     * invokeHandler returns a non-empty string, it is parsed and delivered at once and the slot is
     * freed; otherwise native code must later call invokeCallbackHandler with that id. on keeps
     * one handler per event, so a second on replaces the first.
     */
    private static final String BOOTSTRAP = "(function(){if(window.WeixinJSBridge)return;"
            + "var callbacks={},nextId=0,handlers={};"
            + "window.WeixinJSBridge={"
            + "invoke:function(event,params,callback){var id=++nextId;callbacks[id]=callback;"
            + "var ret=WeixinJSCore.invokeHandler(event,JSON.stringify(params||{}),id);"
            + "if(ret){delete callbacks[id];if(callback)callback(JSON.parse(ret));}},"
            + "on:function(event,handler){handlers[event]=handler;},"
            + "publish:function(event,params,ids){WeixinJSCore.publishHandler(event,JSON.stringify(params||{}),JSON.stringify(ids||[]));},"
            + "invokeCallbackHandler:function(id,result){var cb=callbacks[id];delete callbacks[id];if(cb)cb(result);},"
            + "subscribeHandler:function(event,data,webViewId){var h=handlers[event];if(h)h(data,webViewId);}};"
            + "if(!window.wx)window.wx={};})();";

    private static ScriptProvider sInstance;

    public static synchronized ScriptProvider getInstance() {
        if (sInstance == null) {
            sInstance = new ScriptProvider();
        }
        return sInstance;
    }

    /**
     * The context is not read.
     */
    public String getBootstrapScript(Context context) {
        return BOOTSTRAP;
    }
}
