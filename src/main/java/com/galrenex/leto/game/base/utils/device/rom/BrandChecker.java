/*
 * Tells the phone maker by matching lower-cased name fragments against both the manufacturer and
 * brand strings, through one lazily made shared instance.
 */
package com.galrenex.leto.game.base.utils.device.rom;

import android.os.Build;

/**
 * Tells the phone maker from Build.MANUFACTURER and Build.BRAND.
 */
public class BrandChecker {

    /**
     * Created on the first getInstance call; the synchronized getter keeps it to one instance.
     */
    private static BrandChecker _inst;

    public static synchronized BrandChecker getInstance() {
        if (_inst == null) {
            _inst = new BrandChecker();
        }
        return _inst;
    }

    private boolean is(String... names) {
        // Both fields are guarded for null and lower-cased, so matching ignores case.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
        for (String name : names) {
            // This is a substring match on either field, so a brand of "HONOR" counts as Huawei.
            if (manufacturer.contains(name) || brand.contains(name)) {
                return true;
            }
        }
        return false;
    }

    public boolean isHuawei() {
        return is("huawei", "honor");
    }

    public boolean isXiaomi() {
        return is("xiaomi", "redmi");
    }

    public boolean isOppo() {
        return is("oppo");
    }

    public boolean isVivo() {
        return is("vivo");
    }

    public boolean isSamsung() {
        return is("samsung");
    }

    public boolean isMeizu() {
        return is("meizu");
    }
}
