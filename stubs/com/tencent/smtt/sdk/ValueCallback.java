// Stand-in for the X5 web view's com.tencent.smtt.sdk.ValueCallback; an android.webkit.ValueCallback, so it
// reaches the real web view unchanged.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
