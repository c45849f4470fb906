/*
 * Enters or leaves full screen, optionally animated; answers with a boolean.
 */
package com.pelnefen.app.engine.interfaces;

public interface FullScreenable {
    boolean switchFullScreen(boolean fullScreen, boolean animation);
}
