/*
 * Holds process-wide SDK settings, a debug flag and the host API dispatcher, in one lazily created
 * instance that callers reach through getInstance and change with setters.
 */
package com.galrenex.leto.game.base.config;

import android.support.annotation.Keep;

import com.galrenex.leto.game.base.remote.IHostApiDispatcher;

@Keep
public class LetoConfig {

    public static final String VERSION = "1.0.0";

    private boolean mDebug;
    private IHostApiDispatcher mDispatcher;
    private static LetoConfig _inst;

    private LetoConfig() {
    }

    /**
     * The instance is built on the first call, and the same object is returned afterwards.
     */
    public static LetoConfig getInstance() {
        if (_inst == null) {
            _inst = new LetoConfig();
        }
        return _inst;
    }

    public IHostApiDispatcher getHostApiDispatcher() {
        return mDispatcher;
    }

    public void setHostApiDispatcher(IHostApiDispatcher dispatcher) {
        mDispatcher = dispatcher;
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    public boolean isDebug() {
        return mDebug;
    }

}
