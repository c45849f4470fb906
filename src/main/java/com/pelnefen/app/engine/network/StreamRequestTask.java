/*
 * Variant of RequestTask that passes a successful response body to the listener as an open
 * InputStream instead of reading it into text. It keeps its own request and listener fields and
 * its own private executeRequest, so run() here never touches the base class's request or
 * listener. Only the redirect counter and readStream are inherited. The listener receives the
 * stream unread and must consume it.
 */
package com.pelnefen.app.engine.network;

import android.text.TextUtils;

import com.pelnefen.app.engine.network.http.HttpCall;
import com.pelnefen.app.engine.network.http.HttpResponse;
import com.pelnefen.app.engine.network.client.HttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamRequestTask extends RequestTask {

    private RequestInfo request2 = null;
    private ResultListener listener2;

    public StreamRequestTask(RequestInfo request) {
        this.request2 = request;
    }

    /**
     * T is the body type; executeRequest passes an InputStream, or null when there is no body.
     */
    public interface ResultListener<T> {
        void onResult(TaskResult result, T t);
    }

    public void setResultListener(ResultListener listener) {
        this.listener2 = listener;
    }

    @Override
    public void run() {
        if (request2 != null) {
            executeRequest(request2);
        }
    }

    /**
     * The method goes by its index in HttpRequest.METHODS; one not listed (or none) gives -1, a GET, or a POST
     * once a body is set.
     */
    private void executeRequest(final RequestInfo request) {
        // String.valueOf turns a null method into the text "null", so it cannot throw here and
        // simply matches nothing.
        byte method = (byte) Arrays.asList(HttpRequest.METHODS).indexOf(String.valueOf(request.getMethod()).toUpperCase());
        HttpRequest httpRequest = new HttpRequest(request.getUrl(), method,
                new HttpRequest.HttpCallback2() {
                    @Override
                    public void onResponse(HttpCall call, HttpResponse response) {
                        // With no listener the response is ignored, redirects included.
                        if (listener2 != null) {
                            TaskResult result = new TaskResult();
                            result.setExtras(request.getExtras());
                            result.setTaskId(request.getTaskId());
                            InputStream body = null;
                            int code = response.getStatusCode();
                            result.setStatusCode(code);
                            try{
                                if (code == 301 || code == 302) {
                                    //处理重定向
                                    incrementRedirects();
                                    // Uses the counter inherited from RequestTask, so the 21st
                                    // consecutive 301/302 stops with this message and a null body.
                                    if (redirectCount > 20) { // 禁止重定向
                                        result.setErrMsg("Redirected too many times.");
                                    } else {
                                        //获取重定向的地址
                                        String redirectUrl = response.getLocation();
                                        // The same RequestInfo is rewritten and resent; the
                                        // listener hears only from the final hop.
                                        request.setUrl(redirectUrl);
                                        executeRequest(request);
                                        return;
                                    }
                                }else{
                                    // For 400 to 599 the error body is read fully into errMsg as
                                    // text, and the stream passed on is null.
                                    if (code >= 400 && code < 600) {
                                        //处理400错误
                                        result.setErrMsg(readStream(response.getErrorStream()));
                                    } else {
                                        // Passed on unread; no body text is set on the result in
                                        // this class.
                                        body = response.getInputStream();
                                    }
                                }
                            } catch (IOException e) {
                                // On a read failure errMsg holds the exception message and the
                                // stream passed on stays null.
                                result.setErrMsg(e.getMessage());
                            }
                            result.setHeaders(response.getHeaders());
                            if (listener2 != null) {
                                listener2.onResult(result, body);
                            }
                        }
                    }

                    // Failures are passed to listener2 with a null body.
                    @Override
                    public void onFailure(HttpCall call, int errorCode) {
                        if (listener2 != null) {
                            TaskResult result = new TaskResult();
                            result.setExtras(request.getExtras());
                            result.setTaskId(request.getTaskId());
                            result.setErrMsg("Request failed, error code: " + errorCode);
                            listener2.onResult(result, null);
                        }
                    }
                });
        // Body and header handling match RequestTask: empty bodies and "{}" are not sent, and bad
        // header JSON is printed without stopping the request.
        if (!TextUtils.isEmpty((request.getBody()))) {
            if (!"{}".equals(request.getBody())) {
                httpRequest.setBody(request.getBody().getBytes());
            }
        }
        String headers = request.getHeaders();
        if (!TextUtils.isEmpty(headers)) {
            try {
                JSONObject jsonObject = new JSONObject(headers);
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    String value = jsonObject.getString(key);
                    httpRequest.addHeader(key, value);
                }
            }
            catch (JSONException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
        //关闭网络检查
        httpRequest.getConfig().setNetworkCheckEnabled(false);
        // The referer is added after the caller's headers, built from the app id and page path.
        httpRequest.addHeader("referer", String.format("https://servicewechat.com/%s/%s/page-frame.html", request.getAppId(), request.getPagePath()));
        //设置超时
        httpRequest.setConnectTimeout(60*1000);
        httpRequest.setReadTimeout(60*1000);
        httpRequest.execute();
    }
}
