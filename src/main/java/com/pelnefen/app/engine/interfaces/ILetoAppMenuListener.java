/*
 * One callback, onLetoAppMenuCloseClicked, taking nothing and returning a boolean.
 */
package com.pelnefen.app.engine.interfaces;

public interface ILetoAppMenuListener {
    boolean onLetoAppMenuCloseClicked();
}
