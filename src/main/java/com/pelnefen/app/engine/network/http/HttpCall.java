package com.pelnefen.app.engine.network.http;

import okhttp3.Call;

/**
 * One HTTP exchange, as handed to a request's callback.
 */
public class HttpCall {
    private Call mCall;

    public HttpCall(Call call) {
        mCall = call;
    }

    public void cancel() {
        mCall.cancel();
    }
}
