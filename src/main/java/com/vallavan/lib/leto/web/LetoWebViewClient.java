/*
 * Serves WebView resource requests from local files when the AppConfig maps the URL to one, and
 * otherwise leaves loading to the default WebViewClient. Both shouldInterceptRequest overloads log
 * the URL and pass it through interceptResource and then getResource; a null result means the
 * request is not handled and falls back to the superclass.
 */
package com.vallavan.lib.leto.web;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.trace.LetoTrace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class LetoWebViewClient extends WebViewClient {
    private AppConfig mAppConfig;

    public LetoWebViewClient(AppConfig mAppConfig) {
        this.mAppConfig = mAppConfig;
    }

    /**
     * API 21 and later form of the hook; the string overload below serves older platforms by the
     * same path.
     */
    @TargetApi(21)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        LetoTrace.d("InterceptRequest", String.format("url=%s", url));
        WebResourceResponse responese = interceptResource(view.getContext(), url);
        return responese == null ? super.shouldInterceptRequest(view, request) : responese;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        LetoTrace.d("InterceptRequest", String.format("url=%s", url));
        WebResourceResponse responese = interceptResource(view.getContext(), url);
        return responese == null ? super.shouldInterceptRequest(view, url) : responese;
    }

    private WebResourceResponse interceptResource(Context context, String requestUrl) {
        File file = mAppConfig.resolveRealFile(context, requestUrl);
        return getResource(file);
    }

    private WebResourceResponse getResource(File file) {
        WebResourceResponse response = null;
        // Missing paths and directories give null, so the request falls back to default loading.
        if (file != null && file.exists() && file.isFile()) {
            try {
                InputStream inputStream = new FileInputStream(file);
                response = new WebResourceResponse("image/*", "UTF-8", inputStream);
            } catch (FileNotFoundException e) {
                // Opening can still fail after the checks, for example if the file is removed in
                // between; the response then stays null.
                ThrowableExtension.printStackTrace(e);
            }
        }
        return response;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        LetoTrace.d("LetoWebViewClient", "onPageStarted");

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        LetoTrace.d("LetoWebViewClient", "onPageFinished");
    }
}
