// Stand-in for the X5 web view's com.tencent.smtt.export.external.interfaces.WebResourceResponse: what a
// WebViewClient returns from shouldInterceptRequest; the X5 WebView stand-in hands it on as android.webkit's.
package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;

public class WebResourceResponse {
    private String mMimeType;
    private String mEncoding;
    private InputStream mData;

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        mMimeType = mimeType;
        mEncoding = encoding;
        mData = data;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public String getEncoding() {
        return mEncoding;
    }

    public InputStream getData() {
        return mData;
    }
}
