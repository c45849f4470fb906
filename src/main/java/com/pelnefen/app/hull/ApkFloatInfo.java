package com.pelnefen.app.hull;

/**
 * What an APK float shows: its text.
 */
public class ApkFloatInfo {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
