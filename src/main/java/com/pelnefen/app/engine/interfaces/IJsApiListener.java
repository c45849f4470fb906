/*
 * Generic JS API outcome: a data map on success, a message on failure.
 */
package com.pelnefen.app.engine.interfaces;

import java.util.Map;

public interface IJsApiListener {
    void onSuccess(Map<String, Object> data);

    void onFail(String msg);
}
