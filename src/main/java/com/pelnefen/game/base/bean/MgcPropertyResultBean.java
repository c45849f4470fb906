/*
 * Result holding one int that is read through getTtProperty; nothing here sets it.
 */
package com.pelnefen.game.base.bean;

public class MgcPropertyResultBean {
    private int ttProperty;

    public int getTtProperty() {
        return ttProperty;
    }
}
