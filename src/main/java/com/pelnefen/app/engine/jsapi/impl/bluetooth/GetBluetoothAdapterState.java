/*
 * Reports the Bluetooth adapter state by letting the view's BluetoothAdapterManager fill a map.
 * The boolean returned by getAdapterState decides between sending that map and a plain failure, so
 * the reply's keys are whatever the manager writes.
 */
package com.pelnefen.app.engine.jsapi.impl.bluetooth;

import com.pelnefen.app.engine.bluetooth.BluetoothAdapterManager;
import com.pelnefen.app.engine.jsapi.BaseApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.HashMap;

import org.json.JSONObject;

public class GetBluetoothAdapterState extends BaseApi {
    public static final String NAME = "getBluetoothAdapterState";
    @Override
    public void handle(ServiceWebView view, JSONObject data, int callbackId) {
        BluetoothAdapterManager ble = view.getInterfaceManager().getBluetoothManager();
        HashMap<String, Object> map = new HashMap<>();
        if (ble.getAdapterState(map)) {
            callbackWithData(view, callbackId, map);
        } else {
            callbackFail(view, callbackId);
        }
    }

}
