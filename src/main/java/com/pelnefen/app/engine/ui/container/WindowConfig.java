/*
 * Tab bar colours and border style, kept as strings from the app config.
 */
package com.pelnefen.app.engine.ui.container;

public class WindowConfig {
    public String color;
    public String selectedColor;
    public String backgroundColor;
    public String borderStyle;
}
