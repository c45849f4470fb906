/*
 * Reports the state of the device's default Bluetooth adapter to the mini-program. openAdapter
 * succeeds only when an adapter exists and is on. It then registers a broadcast receiver on the
 * application context, at most one until release. On each state or discovery broadcast the
 * receiver hands the current listener a fresh read of isEnabled and isDiscovering. release
 * unregisters the receiver and drops the listener, and openAdapter may be called again afterwards.
 */
package com.pelnefen.app.engine.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Map;

/**
 * The device's Bluetooth adapter as the mini-program sees it.
 */
public class BluetoothAdapterManager {
    public interface BluetoothStateListener {
        void onStateChanged(boolean available, boolean discovering);
    }

    private Context mContext;
    private BluetoothStateListener mListener;
    private BroadcastReceiver mReceiver;

    public BluetoothAdapterManager(Context context) {
        // The application context is used for registering and unregistering, so the receiver does
        // not hold the activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Fails when the device has no adapter or it is off; state changes go to the listener after.
     */
    public boolean openAdapter(BluetoothStateListener listener) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return false;
        }
        // Replaces any earlier listener; an existing receiver reads mListener on each broadcast,
        // so it reports to the new one.
        mListener = listener;
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // State comes from the adapter, not from the intent extras, so all three
                    // actions report the same pair of values.
                    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                    if (mListener != null && adapter != null) {
                        mListener.onStateChanged(adapter.isEnabled(), adapter.isDiscovering());
                    }
                }
            };
            IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            mContext.registerReceiver(mReceiver, filter);
        }
        return true;
    }

    /**
     * Writes "available" and "discovering" into the caller's map. An adapter that is off still
     * returns true, with available false. With no adapter it returns false and leaves the map
     * untouched.
     */
    public boolean getAdapterState(Map<String, Object> state) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return false;
        }
        state.put("available", adapter.isEnabled());
        state.put("discovering", adapter.isDiscovering());
        return true;
    }

    /**
     * A second call finds mReceiver null and only clears the listener again.
     */
    public void release() {
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        mListener = null;
    }
}
