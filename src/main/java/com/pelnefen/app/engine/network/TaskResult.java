/*
 * Value object a task fills in and hands to its listener once per request. Fields left unset keep
 * their defaults: a plain request failure has status code 0 and a null body. extras stays null
 * unless the task passes in the request's map, which it then shares rather than copies.
 */
package com.pelnefen.app.engine.network;

import java.util.List;
import java.util.Map;

public class TaskResult {
    private Map<String, List<String>> headers;
    private String errMsg;
    private String body;
    private int statusCode;
    private Map<String, Object> extras = null;
    private int taskId;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }
}
