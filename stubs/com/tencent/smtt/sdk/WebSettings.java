// Stand-in for the X5 web view's com.tencent.smtt.sdk.WebSettings: hands on to the inner web view's
// android.webkit.WebSettings.
package com.tencent.smtt.sdk;

public class WebSettings {
    private android.webkit.WebSettings mSettings;

    WebSettings(android.webkit.WebSettings settings) {
        mSettings = settings;
    }

    public void setJavaScriptEnabled(boolean enabled) {
        mSettings.setJavaScriptEnabled(enabled);
    }

    public void setDisplayZoomControls(boolean enabled) {
        mSettings.setDisplayZoomControls(enabled);
    }

    public void setSupportZoom(boolean support) {
        mSettings.setSupportZoom(support);
    }

    public void setSavePassword(boolean save) {
        mSettings.setSavePassword(save);
    }
}
