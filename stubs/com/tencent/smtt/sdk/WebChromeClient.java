// Stand-in for the X5 web view's com.tencent.smtt.sdk.WebChromeClient; the X5 WebView stand-in calls it from
// its inner android.webkit.WebView.
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;

public class WebChromeClient {
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }
}
