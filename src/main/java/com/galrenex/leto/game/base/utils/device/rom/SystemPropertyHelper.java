package com.galrenex.leto.game.base.utils.device.rom;

import java.lang.reflect.Method;

/**
 * Reads android system properties (android.os.SystemProperties, hidden from the SDK).
 */
public class SystemPropertyHelper {

    private static SystemPropertyHelper _inst;

    private Method _get;

    private SystemPropertyHelper() {
        try {
            _get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
        } catch (Throwable ignored) {
        }
    }

    public static synchronized SystemPropertyHelper getInstance() {
        if (_inst == null) {
            _inst = new SystemPropertyHelper();
        }
        return _inst;
    }

    /**
     * The property's value; "" when it is unset or can't be read.
     */
    public String getProperty(String key) {
        try {
            Object value = _get == null ? null : _get.invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Throwable e) {
            return "";
        }
    }
}
