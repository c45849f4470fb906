package com.galrenex.leto.game.base.be;

import java.lang.reflect.Field;

/**
 * Clears the ad layer's process-wide singletons between tests: the manager and the preloader's
 * cache of ads loaded for an earlier test's screens.
 */
public class AdState {
    public static void reset() throws Exception {
        AdManager.mInstance = null;
        Field preloader = AdPreloader.class.getDeclaredField("instance");
        preloader.setAccessible(true);
        preloader.set(null, null);
    }
}
