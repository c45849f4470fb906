package com.pelnefen.app.engine.jsapi.page.canvas.drawer;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * The bitmap one drawing pass paints on.
 */
public class DrawCanvas {
    public Bitmap bitmap;
    public Canvas canvas;

    public DrawCanvas(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.canvas = new Canvas(bitmap);
    }
}
