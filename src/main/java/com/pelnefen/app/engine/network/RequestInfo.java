/*
 * Carries one request's settings from the caller through RequestManager into a task: URL, method
 * name, body text, headers as a JSON object string, app id and page path for the referer header,
 * and caller extras that come back on every result. RequestManager assigns the task id, the tasks
 * read the rest, and a task may overwrite the URL while following redirects.
 */
package com.pelnefen.app.engine.network;

import java.util.HashMap;
import java.util.Map;

public class RequestInfo {
    // 请求地址
    private String url;
    // 请求的Method
    private String method;
    // 请求的内容体
    private String body;
    // 请求的头部信息
    private String headers;
    // 请求的任务ID
    private int taskId;
    private String appId;
    private String pagePath;

    public Map<String, Object> getExtras() {
        return extras;
    }

    /**
     * Each TaskResult receives this same map by reference, so a listener sees exactly the entries
     * the caller put in.
     */
    private Map<String, Object> extras = new HashMap<>();

    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String post) {
        this.method = post;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setHeaders(String data) {
        headers = data;
    }

    public String getHeaders() {
        return headers;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setPagePath(String pagePath) {
        this.pagePath = pagePath;
    }

    private HashMap<String, String> stringParams = new HashMap<>();

    public String getAppId() {
        return appId;
    }

    public String getPagePath() {
        return pagePath;
    }
}
