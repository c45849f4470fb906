/*
 * Wraps one OkHttp response for a request callback, giving its status, Location header, headers as
 * a name-to-values map, and its body. It can only be used while the callback runs, because
 * HttpRequest closes the response afterwards.
 */
package com.pelnefen.app.engine.network.http;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * A reply; its body is read from getInputStream, or from getErrorStream for an error status.
 */
public class HttpResponse {
    private Response mResponse;

    public HttpResponse(Response response) {
        mResponse = response;
    }

    public int getStatusCode() {
        return mResponse.code();
    }

    public String getLocation() {
        return mResponse.header("Location");
    }

    public InputStream getInputStream() {
        return mResponse.body().byteStream();
    }

    /**
     * Returns the same one-pass body stream as getInputStream, so only one of the two should be
     * read.
     */
    public InputStream getErrorStream() {
        return mResponse.body().byteStream();
    }

    public Map<String, List<String>> getHeaders() {
        return mResponse.headers().toMultimap();
    }
}
