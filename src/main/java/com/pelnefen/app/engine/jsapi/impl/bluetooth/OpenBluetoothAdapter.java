/*
 * Opens the Bluetooth adapter through the view's BluetoothAdapterManager and registers a listener
 * that turns each reported state change into an onBluetoothAdapterStateChange event carrying
 * "available" and "discovering". The immediate reply depends only on the boolean returned by
 * openAdapter. Events are dispatched to the same view whenever the manager calls the listener,
 * independent of that reply.
 */
package com.pelnefen.app.engine.jsapi.impl.bluetooth;

import com.pelnefen.app.engine.bluetooth.BluetoothAdapterManager;
import com.pelnefen.app.engine.jsapi.BaseApi;
import com.pelnefen.app.engine.jsapi.JsApiEvent;
import com.pelnefen.app.engine.utils.ErrorReporter;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OpenBluetoothAdapter extends BaseApi {
    public static final String NAME = "openBluetoothAdapter";

    @Override
    public void handle(final ServiceWebView view, JSONObject data, final int callbackId) {
        BluetoothAdapterManager ble = view.getInterfaceManager().getBluetoothManager();
        if (ble.openAdapter(new BluetoothAdapterManager.BluetoothStateListener() {
            @Override
            public void onStateChanged(boolean available, boolean discovering) {
                // Each change builds a new event object, binds it to the view captured by handle
                // and dispatches it at once.
                JsApiEvent onBluetoothAdapterStateChange = new OnBluetoothAdapterStateChange();
                Map<String, Object> data = new HashMap<>();
                data.put("available", available);
                data.put("discovering", discovering);
                ErrorReporter.debug("Bluetooth", "OnBluetoothAdapterStateChange, available:" + available);
                onBluetoothAdapterStateChange.setView(view).setData(data).dispatch();
            }
        })) {
            callbackSuccess(view, callbackId);
        } else {
            callbackFail(view, callbackId);
        }
    }

    /**
     * Declares only the event's NAME string; all dispatch behaviour comes from JsApiEvent.
     */
    public static class OnBluetoothAdapterStateChange extends JsApiEvent {
        public static final String NAME = "onBluetoothAdapterStateChange";
    }

}
