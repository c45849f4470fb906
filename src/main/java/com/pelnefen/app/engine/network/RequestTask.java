/*
 * Runs one plain HTTP request and returns the whole response body as text. executeRequest maps the
 * method name to a numeric code, sets the body, JSON headers, referer and timeouts on an
 * HttpRequest, and starts it. The callback either follows a 301/302 by rewriting the request URL
 * and calling executeRequest again, or reads the body and hands one TaskResult to the listener.
 * redirectCount lives on the task, so it counts every hop of one request, and subclasses use it
 * too.
 */
package com.pelnefen.app.engine.network;

import android.text.TextUtils;

import com.pelnefen.app.engine.network.http.HttpCall;
import com.pelnefen.app.engine.network.http.HttpResponse;
import com.pelnefen.app.engine.network.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestTask implements Runnable {
    private ResponseListener listener;
    private RequestInfo request;

    public RequestTask() {

    }

    public RequestTask(RequestInfo request) {
        this.request = request;
    }

    //最大重定向次数
    private final int maxRedirects = 20;
    /**
     * Protected so subclasses with their own executeRequest can share the hop count through
     * incrementRedirects.
     */
    protected int redirectCount = 0;

    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (request != null) {
            executeRequest(request);
        }
    }

    private void executeRequest(final RequestInfo request) {
        if (request == null) {
            return;
        }
        // 未列出的方法使用编号3
        int httpMethod = 3;
        // The method must be non-null, since toUpperCase is called on it; matching ignores case,
        // so "post" gives 1.
        String method = request.getMethod().toUpperCase();
        switch (method) {
            case "GET":
                httpMethod = 0;
                break;
            case "POST":
                httpMethod = 1;
                break;
            case "HEAD":
                httpMethod = 2;
                break;
            case "PUT":
                httpMethod = 4;
                break;
            case "DELETE":
                httpMethod = 5;
                break;
            case "TRACE":
                httpMethod = 6;
                break;
            case "OPTIONS":
                // 先不处理
                break;
        }
        HttpRequest httpRequest = new HttpRequest(request.getUrl(), (byte)httpMethod,
                new HttpRequest.HttpCallback2() {
                    @Override
                    public void onResponse(HttpCall call, HttpResponse response) {
                        // With no listener the response is dropped entirely, so a redirect is not
                        // followed either.
                        if (listener != null) {
                            TaskResult result = new TaskResult();
                            result.setExtras(request.getExtras());
                            result.setTaskId(request.getTaskId());
                            String body = "";
                            int code = response.getStatusCode();
                            result.setStatusCode(code);
                            try{
                                if (code == 301 || code == 302) {
                                    //处理重定向
                                    incrementRedirects();
                                    // The count is raised before the check, so twenty hops are
                                    // followed and the 21st 301/302 ends with this message, an
                                    // empty body and the redirect status code.
                                    if (redirectCount > maxRedirects) { // 禁止重定向
                                        result.setErrMsg("Redirected too many times.");
                                    } else {
                                        //获取重定向的地址
                                        String redirectUrl = response.getLocation();
                                        // The shared RequestInfo is rewritten, so after redirects
                                        // it holds the last Location, and the nested call reports
                                        // to the same listener; returning here keeps this response
                                        // from being reported too.
                                        request.setUrl(redirectUrl);
                                        executeRequest(request);
                                        return;
                                    }
                                }else{
                                    // Any status from 400 to 599 is read from the error stream;
                                    // everything else, including 3xx codes other than 301/302, is
                                    // read from the normal stream.
                                    if (code >= 400 && code < 600) {
                                        //处理400错误
                                        body = readStream(response.getErrorStream());
                                    } else {
                                        body = readStream(response.getInputStream());
                                    }
                                }
                            } catch (IOException e) {
                                // A read failure still reports the status and headers, with an
                                // empty body.
                                result.setErrMsg(e.getMessage());
                            }
                            result.setBody(body);
                            result.setHeaders(response.getHeaders());
                            if (listener != null) {
                                listener.onResponse(result);
                            }
                        }
                    }
                    @Override
                    public void onFailure(HttpCall call, int errorCode) {
                        //请求失败
                        if (listener == null) {
                            return;
                        }
                        // Failure results carry no status code, so getStatusCode stays 0.
                        TaskResult result = new TaskResult();
                        result.setExtras(request.getExtras());
                        result.setTaskId(request.getTaskId());
                        result.setErrMsg("errCode=" + errorCode);
                        listener.onResponse(result);
                    }
                });
        // A body is sent only when it is non-empty and not exactly "{}"; an empty JSON object
        // counts as no body.
        if (!TextUtils.isEmpty((request.getBody()))) {
            if (!"{}".equals(request.getBody())) {
                httpRequest.setBody(request.getBody().getBytes());
            }
        }
        String headers = request.getHeaders();
        if (!TextUtils.isEmpty(headers)) {
            try {
                // Headers come as one JSON object. Malformed JSON is only printed, any headers
                // added before the error stay, and the request is still sent.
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
        // Added after the caller's headers and built from the app id and page path.
        httpRequest.addHeader("referer", String.format("https://servicewechat.com/%s/%s/page-frame.html", request.getAppId(), request.getPagePath()));
        //设置超时
        httpRequest.setConnectTimeout(60*1000);
        httpRequest.setReadTimeout(60*1000);
        httpRequest.execute();
    }

    protected void incrementRedirects() {
        ++redirectCount;
    }

    /**
     * Copies the stream in 4 KB chunks until end of stream and decodes the bytes as UTF-8.
     */
    protected String readStream(InputStream inputStream) throws IOException {
        byte[] bBuffers = new byte[1024 * 4];
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int len = 0;
        while ((len = inputStream.read(bBuffers)) != -1) {
            bos.write(bBuffers, 0, len);
        }
        return new String(bos.toByteArray(), Charset.forName("UTF-8"));
    }

    public interface ResponseListener {
        void onResponse(TaskResult result);
    }
}
