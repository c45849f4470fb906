/*
 * Exposes accelerometer, compass, gyroscope and device-motion readings to the container as
 * start/stop API calls. This module is the single SensorEventListener for every sensor it
 * registers. Compass and device motion need both accelerometer and magnetic-field data, so the
 * three APIs that use those sensors share the two registrations through reference counters, and a
 * sensor is unregistered only when its last user stops. onSensorChanged stores the newest
 * accelerometer and magnetic values, recomputes the orientation from both, and pushes a JSON event
 * for each API whose started flag is set. The gyroscope is registered separately and its raw
 * values are pushed straight from the event.
 */
package com.vallavan.lib.leto.api.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.support.v4.content.ContextCompat;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.api.PendingApiInvocation;
import com.galrenex.leto.game.base.interfaces.IApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 加速计、罗盘、陀螺仪及设备方向监听
 */
@LetoApi(names = {
        "startAccelerometer",
        "stopAccelerometer",
        "startCompass",
        "stopCompass",
        "startGyroscope",
        "stopGyroscope",
        "startDeviceMotionListening",
        "stopDeviceMotionListening"
})
public class SensorModule extends AbsModule implements SensorEventListener {


    // Start methods check this for null before registering and report 1 when it is missing.
    private SensorManager mSensorMgr;
    // Latest accelerometer x, y and z, replaced by the event's values array on each accelerometer
    // event and read by calculateOrientation and notifyAccelerometerChange.
    private float[] mAccelerometerValues = new float[3];
    // Latest magnetic field vector. It and the accelerometer array start as zeros, so the
    // orientation only has meaning once both sensors have delivered at least one event.
    private float[] mMagneticFieldValues = new float[3];
    // Last accuracy reported for the magnetic sensor through onAccuracyChanged. It starts at
    // medium, matching the string below, so compass events have an accuracy before the first
    // accuracy callback.
    private int mMagneticFieldAccuracy = SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM;
    private String mMagneticFieldAccuracyString = "medium";
    // Azimuth, pitch and roll in radians from calculateOrientation, with the azimuth sign flipped.
    // Index 0 feeds the compass direction, and all three feed device motion.
    private float[] mOrientation = new float[3];

    /**
     * 当前是否已经start监听，防止重复开启或关闭监听，用于控制SensorListener的添加和注销
     */
    private boolean mStartAccelerometerCallSuccess = false;
    // Same guard for the compass API. It also decides whether onSensorChanged sends compass
    // events.
    private boolean mStartCompassCallSuccess = false;
    // Same guard for device motion, also checked in onSensorChanged before sending motion events.
    private boolean mStartDeviceMotionListeningCallSuccess = false;

    /**
     * 重力加速计被其他api依赖，需要引用计数，当数量到0再注销SensorListener，防止提前注销后依赖此数据的其他api无法实现功能
     */
    private int mAccelerometerCounter = 0;
    // Counts how many of compass and device motion currently hold the magnetic sensor, so it can
    // reach 2 while the accelerometer count can reach 3. Example: startAccelerometer then
    // startCompass leaves the accelerometer count at 2 and the magnetic count at 1.
    // stopAccelerometer only drops its count to 1, and the later stopCompass unregisters both
    // sensors.
    private int mMagneticFieldCounter = 0;

    public SensorModule(Context context) {
        super(context);
        mSensorMgr = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        // These four events are pushed on every sensor update, so they are passed to
        // disableLogEvent up front.
        mLetoContainer.disableLogEvent("onAppGyroscopeChange");
        mLetoContainer.disableLogEvent("onAppAccelerometerChange");
        mLetoContainer.disableLogEvent("onAppCompassChange");
        mLetoContainer.disableLogEvent("onAppDeviceMotionChange");
    }

    // The interval param is matched ignoring case: "game", "ui" or "normal", with any other value
    // or a missing key meaning normal. A second start while already started reports 0 without
    // touching the counter, so each API holds at most one count.
    public void startAccelerometer(String event, String params, IApiCallback callback) {
        if (mStartAccelerometerCallSuccess) {
            callback.onResult(packageResultData(event, 0, null));
            return;
        }
        // Both coarse and fine location must be granted. Otherwise the call, with its callback, is
        // handed to the container as a pending invocation, and this method returns without
        // answering it.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            PendingApiInvocation pendingInvocation = new PendingApiInvocation();
            pendingInvocation.event = event;
            pendingInvocation.params = params;
            pendingInvocation.callback = callback;
            mLetoContainer.onPermissionRequested(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, pendingInvocation);
            return;
        }

        int sensorDelay;
        try {
            JSONObject jsonParam = new JSONObject(params);
            String interval = jsonParam.optString("interval", "normal");
            if (interval.equalsIgnoreCase("game")) {
                sensorDelay = SensorManager.SENSOR_DELAY_GAME;
            } else if (interval.equalsIgnoreCase("ui")) {
                sensorDelay = SensorManager.SENSOR_DELAY_UI;
            } else if (interval.equalsIgnoreCase("normal")) {
                sensorDelay = SensorManager.SENSOR_DELAY_NORMAL;
            } else {
                sensorDelay = SensorManager.SENSOR_DELAY_NORMAL;
            }

        } catch (JSONException e) {
            // Params that are not a JSON object report 1 before any sensor is touched.
            callback.onResult(packageResultData(event, 1, null));
            return;
        }

        // If compass or device motion already holds the accelerometer, that registration is reused
        // with its earlier delay, and the parsed interval only applies when this call registers
        // the sensor. Example: device motion started with "game", then startAccelerometer with
        // "ui", still gets game-rate events.
        boolean registered = mAccelerometerCounter > 0;
        if (mAccelerometerCounter <= 0) {
            if (mSensorMgr != null) {
                Sensor s = mSensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                if (s != null) {
                    mSensorMgr.registerListener(this, s, sensorDelay);
                    registered = true;
                }
            }
        }

        // The flag and counter change only on success, so a device without an accelerometer leaves
        // the state untouched and reports 1.
        if (registered) {
            mStartAccelerometerCallSuccess = true;
            mAccelerometerCounter++;
            callback.onResult(packageResultData(event, 0, null));
        } else {
            callback.onResult(packageResultData(event, 1, null));
        }
    }

    // Releases this API's one count. The sensor is unregistered only when this is the last count;
    // otherwise compass or device motion keep getting data. A stop without a successful start
    // reports 0 and changes nothing.
    public void stopAccelerometer(String event, String params, IApiCallback callback) {
        if (!mStartAccelerometerCallSuccess) {
            callback.onResult(packageResultData(event, 0, null));
            return;
        }

        // The check must come before the decrement: a count of exactly 1 means this API is the
        // sole user.
        if (mAccelerometerCounter == 1) {
            Sensor s = mSensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            mSensorMgr.unregisterListener(this, s);
        }
        mAccelerometerCounter--;

        mStartAccelerometerCallSuccess = false;
        callback.onResult(packageResultData(event, 0, null));
    }


    // Needs both the accelerometer and the magnetic field sensor. Params are ignored, and any
    // sensor registered here uses the normal delay. Each sensor is reused if its counter is
    // positive and registered here otherwise.
    public void startCompass(String event, String params, IApiCallback callback) {
        if (mStartCompassCallSuccess) {
            callback.onResult(packageResultData(event, 0, null));
            return;
        }
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            PendingApiInvocation pendingInvocation = new PendingApiInvocation();
            pendingInvocation.event = event;
            pendingInvocation.params = params;
            pendingInvocation.callback = callback;
            mLetoContainer.onPermissionRequested(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, pendingInvocation);
            return;
        }

        // accelReg and magneticReg record whether this call itself registered a sensor, so only
        // those are rolled back. The BySuc flags record whether each sensor is available at all,
        // either reused or newly registered.
        boolean accelReg = false;
        boolean magneticReg = false;
        boolean accelRegBySuc = false;
        boolean magneticRegBySuc = false;
        int sensorDelay = SensorManager.SENSOR_DELAY_NORMAL;
        accelRegBySuc = mAccelerometerCounter > 0;
        if (!accelRegBySuc) {
            if (mSensorMgr != null) {
                Sensor s = mSensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                if (s != null) {
                    mSensorMgr.registerListener(this, s, sensorDelay);
                    accelReg = true;
                    accelRegBySuc = true;
                }
            }
        }

        magneticRegBySuc = mMagneticFieldCounter > 0;
        if (!magneticRegBySuc) {
            if (mSensorMgr != null) {
                Sensor s = mSensorMgr.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                if (s != null) {
                    mSensorMgr.registerListener(this, s, sensorDelay);
                    magneticReg = true;
                    magneticRegBySuc = true;
                }
            }
        }

        // Both counters go up together on success, matching the two decrements in stopCompass.
        if (accelRegBySuc && magneticRegBySuc) {
            mStartCompassCallSuccess = true;
            mMagneticFieldCounter++;
            mAccelerometerCounter++;
            callback.onResult(packageResultData(event, 0, null));
        } else {
            // Rollback when one sensor is missing: a sensor registered just above is unregistered
            // again, and neither counter moves. Example: with both counters at 0, an accelerometer
            // and no magnetometer, the accelerometer is registered, then removed, and the call
            // reports 1.
            if (accelReg) {
                Sensor s = mSensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                mSensorMgr.unregisterListener(this, s);
            }
            if (magneticReg) {
                Sensor s = mSensorMgr.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                mSensorMgr.unregisterListener(this, s);
            }
            callback.onResult(packageResultData(event, 1, null));
        }
    }

    // Drops one count from each shared sensor and unregisters any sensor whose count goes from 1
    // to 0.
    public void stopCompass(String event, String params, IApiCallback callback) {
        if (!mStartCompassCallSuccess) {
            callback.onResult(packageResultData(event, 0, null));
            return;
        }

        if (mAccelerometerCounter == 1) {
            Sensor s = mSensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            mSensorMgr.unregisterListener(this, s);
        }
        mAccelerometerCounter--;
        if (mMagneticFieldCounter == 1) {
            Sensor s = mSensorMgr.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            mSensorMgr.unregisterListener(this, s);
        }
        mMagneticFieldCounter--;

        mStartCompassCallSuccess = false;
        callback.onResult(packageResultData(event, 0, null));
    }


    // Same sharing and rollback as startCompass, except that the interval param, parsed as in
    // startAccelerometer, sets the delay for sensors newly registered here.
    public void startDeviceMotionListening(String event, String params, IApiCallback callback) {
        if (mStartDeviceMotionListeningCallSuccess) {
            callback.onResult(packageResultData(event, 0, null));
            return;
        }
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            PendingApiInvocation pendingInvocation = new PendingApiInvocation();
            pendingInvocation.event = event;
            pendingInvocation.params = params;
            pendingInvocation.callback = callback;
            mLetoContainer.onPermissionRequested(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, pendingInvocation);
            return;
        }

        int sensorDelay;
        try {
            JSONObject jsonParam = new JSONObject(params);
            String interval = jsonParam.optString("interval", "normal");
            if (interval.equalsIgnoreCase("game")) {
                sensorDelay = SensorManager.SENSOR_DELAY_GAME;
            } else if (interval.equalsIgnoreCase("ui")) {
                sensorDelay = SensorManager.SENSOR_DELAY_UI;
            } else if (interval.equalsIgnoreCase("normal")) {
                sensorDelay = SensorManager.SENSOR_DELAY_NORMAL;
            } else {
                sensorDelay = SensorManager.SENSOR_DELAY_NORMAL;
            }
        } catch (JSONException e) {
            // Malformed params fail before any registration, so there is nothing to roll back.
            callback.onResult(packageResultData(event, 1, null));
            return;
        }

        boolean accelReg = false;
        boolean magneticReg = false;
        boolean accelRegBySuc = false;
        boolean magneticRegBySuc = false;
        accelRegBySuc = mAccelerometerCounter > 0;
        if (!accelRegBySuc) {
            if (mSensorMgr != null) {
                Sensor s = mSensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                if (s != null) {
                    mSensorMgr.registerListener(this, s, sensorDelay);
                    accelReg = true;
                    accelRegBySuc = true;
                }
            }
        }

        magneticRegBySuc = mMagneticFieldCounter > 0;
        if (!magneticRegBySuc) {
            if (mSensorMgr != null) {
                Sensor s = mSensorMgr.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                if (s != null) {
                    mSensorMgr.registerListener(this, s, sensorDelay);
                    magneticReg = true;
                    magneticRegBySuc = true;
                }
            }
        }

        // One count is added to each sensor, matching the two decrements in
        // stopDeviceMotionListening.
        if (accelRegBySuc && magneticRegBySuc) {
            mStartDeviceMotionListeningCallSuccess = true;
            mMagneticFieldCounter++;
            mAccelerometerCounter++;
            callback.onResult(packageResultData(event, 0, null));
        } else {
            if (accelReg) {
                Sensor s = mSensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                mSensorMgr.unregisterListener(this, s);
            }
            if (magneticReg) {
                Sensor s = mSensorMgr.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                mSensorMgr.unregisterListener(this, s);
            }
            callback.onResult(packageResultData(event, 1, null));
        }
    }

    // Mirrors stopCompass, for the device-motion flag.
    public void stopDeviceMotionListening(String event, String params, IApiCallback callback) {
        if (!mStartDeviceMotionListeningCallSuccess) {
            callback.onResult(packageResultData(event, 0, null));
            return;
        }

        if (mAccelerometerCounter == 1) {
            Sensor s = mSensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            mSensorMgr.unregisterListener(this, s);
        }
        mAccelerometerCounter--;
        if (mMagneticFieldCounter == 1) {
            Sensor s = mSensorMgr.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            mSensorMgr.unregisterListener(this, s);
        }
        mMagneticFieldCounter--;

        mStartDeviceMotionListeningCallSuccess = false;
        callback.onResult(packageResultData(event, 0, null));
    }


    // The gyroscope has no counter and no started flag: each call with permission and a gyroscope
    // calls registerListener with the requested delay and reports 0. Params are parsed before the
    // permission check, so malformed JSON reports 1 even when permission is missing.
    public void startGyroscope(String event, String params, IApiCallback callback) {

        try {
            JSONObject jsonParam = new JSONObject(params);
            String interval = jsonParam.optString("interval", "normal");

            // The normal default covers values that match none of the three names.
            int sensorDelay = SensorManager.SENSOR_DELAY_NORMAL;
            if (interval.equalsIgnoreCase("game")) {
                sensorDelay = SensorManager.SENSOR_DELAY_GAME;
            } else if (interval.equalsIgnoreCase("ui")) {
                sensorDelay = SensorManager.SENSOR_DELAY_UI;
            } else if (interval.equalsIgnoreCase("normal")) {
                sensorDelay = SensorManager.SENSOR_DELAY_NORMAL;
            }

            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                PendingApiInvocation pendingInvocation = new PendingApiInvocation();
                pendingInvocation.event = event;
                pendingInvocation.params = params;
                pendingInvocation.callback = callback;
                mLetoContainer.onPermissionRequested(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, pendingInvocation);
                return;
            } else {

                if (mSensorMgr != null) {
                    Sensor s = mSensorMgr.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
                    if (s != null) {
                        mSensorMgr.registerListener(this, s, sensorDelay);
                        callback.onResult(packageResultData(event, 0, null));
                        return;
                    }
                }
                callback.onResult(packageResultData(event, 1, null));
            }
        } catch (JSONException e) {
            callback.onResult(packageResultData(event, 1, null));
        }
    }

    // Unregisters the gyroscope whenever the device has one, however many starts came before. It
    // reports 1 only when the manager or the sensor is missing.
    public void stopGyroscope(String event, String params, IApiCallback callback) {
        if (mSensorMgr != null) {
            Sensor s = mSensorMgr.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            if (s != null) {
                mSensorMgr.unregisterListener(this, s);
                callback.onResult(packageResultData(event, 0, null));
                return;
            }
        }
        callback.onResult(packageResultData(event, 1, null));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mSensorMgr != null) {
            // Called without a sensor, this removes the listener from every sensor, including the
            // shared ones; the counters and flags are left as they are.
            mSensorMgr.unregisterListener(this);
        }
    }

    // Accelerometer events notify all three dependent APIs. Magnetic events only notify compass
    // and device motion, the APIs whose orientation data uses the field.
    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                // The orientation is recomputed on every accelerometer or magnetic event, using
                // the newest value of one sensor and the last stored value of the other.
                mAccelerometerValues = event.values;
                calculateOrientation();
                if (mStartAccelerometerCallSuccess) {
                    notifyAccelerometerChange();
                }
                if (mStartCompassCallSuccess) {
                    notifyCompassChange();
                }
                if (mStartDeviceMotionListeningCallSuccess) {
                    notifyDeviceMotionChange();
                }
                break;

            case Sensor.TYPE_MAGNETIC_FIELD:
                mMagneticFieldValues = event.values;
                calculateOrientation();
                if (mStartCompassCallSuccess) {
                    notifyCompassChange();
                }
                if (mStartDeviceMotionListeningCallSuccess) {
                    notifyDeviceMotionChange();
                }
                break;

            // Gyroscope values go out directly as x, y and z. No flag is checked, because
            // gyroscope events come only while startGyroscope's registration is active.
            case Sensor.TYPE_GYROSCOPE:
                JSONObject data = new JSONObject();
                try {
                    data.put("x", event.values[0]);
                    data.put("y", event.values[1]);
                    data.put("z", event.values[2]);
                    notifyServiceSubscribeHandler("onAppGyroscopeChange", data);
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Only the magnetic sensor's accuracy is tracked, because only compass events report an
        // accuracy.
        if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            mMagneticFieldAccuracy = accuracy;

            switch (mMagneticFieldAccuracy) {
                case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
                    mMagneticFieldAccuracyString = "low";
                    break;

                case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
                    mMagneticFieldAccuracyString = "medium";
                    break;

                case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
                    mMagneticFieldAccuracyString = "high";
                    break;

                default:
                    // Any other status, such as SENSOR_STATUS_UNRELIABLE, becomes "unknow"
                    // followed by the number, for example "unknow 0".
                    mMagneticFieldAccuracyString = String.format("unknow %d", mMagneticFieldAccuracy);
                    break;
            }
        }
    }

    private void notifyAccelerometerChange() {
        JSONObject data = new JSONObject();
        try {
            data.put("x", mAccelerometerValues[0]);
            data.put("y", mAccelerometerValues[1]);
            data.put("z", mAccelerometerValues[2]);

            notifyServiceSubscribeHandler("onAppAccelerometerChange", data);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void notifyCompassChange() {
        JSONObject data = new JSONObject();
        try {
            // direction is the negated azimuth in radians, not degrees; accuracy is the last text
            // set by onAccuracyChanged.
            data.put("direction", mOrientation[0]);
            data.put("accuracy", mMagneticFieldAccuracyString);
            notifyServiceSubscribeHandler("onAppCompassChange", data);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void notifyDeviceMotionChange() {
        JSONObject data = new JSONObject();
        try {
            // All three angles are sent in radians, and radian is set to true to mark that.
            data.put("alpha", mOrientation[0]);
            data.put("beta", mOrientation[1]);
            data.put("gamma", mOrientation[2]);
            data.put("radian", true);
            notifyServiceSubscribeHandler("onAppDeviceMotionChange", data);
        } catch (JSONException ignored) {
        }
    }

    // Builds the 3x3 rotation matrix from the gravity and geomagnetic vectors, with no inclination
    // matrix, then writes azimuth, pitch and roll into mOrientation.
    private void calculateOrientation() {
        float[] R = new float[9];
        SensorManager.getRotationMatrix(R, null, mAccelerometerValues, mMagneticFieldValues);
        SensorManager.getOrientation(R, mOrientation);

        // The azimuth is negated, so an azimuth of 0.5 rad is stored and sent as -0.5.
        mOrientation[0] = -mOrientation[0];
    }
}
