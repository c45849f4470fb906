/*
 * Contract for one canvas command; draw may throw any Exception, so whoever runs handlers must
 * catch it.
 */
package com.pelnefen.app.engine.jsapi.page.canvas.drawer.handler;

import com.pelnefen.app.engine.jsapi.page.canvas.drawer.CanvasPainter;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.DrawCanvas;

import org.json.JSONArray;

/**
 * Runs one canvas command with its arguments.
 */
public interface DrawHandler {
    void draw(CanvasPainter painter, DrawCanvas canvas, JSONArray args) throws Exception;
}
