/*
 * A plain mutable snapshot of music playback, set field by field by its owner.
 */
package com.pelnefen.app.engine.audio;

public class PlayerState {
    public int duration;
    public int currentPosition;
    public int status;
    public int downloadPercent;
    public String dataUrl;
}
