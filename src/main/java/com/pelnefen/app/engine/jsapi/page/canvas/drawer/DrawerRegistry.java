/*
 * Maps each canvas command name to a handler that changes the painter's state (paints, paths,
 * image cache) or draws onto the pass's Canvas. Handlers share helpers: px scales one argument by
 * the painter's density, rect reads x, y, width and height from the first four arguments, and
 * color accepts either an RGBA array or a colour string. Path commands all act on the painter's
 * latest path, so order matters: beginPath starts a fresh path, and the following moveTo, lineTo,
 * rect and arc calls add to it until fillPath or strokePath draws it.
 */
package com.pelnefen.app.engine.jsapi.page.canvas.drawer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;

import com.pelnefen.app.engine.jsapi.page.canvas.drawer.handler.DrawHandler;
import com.tencent.smtt.sdk.ValueCallback;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.Map;

/**
 * The canvas commands by method name. Lengths are CSS px, scaled by the display density;
 * colours are [r, g, b, a] or a colour string.
 */
public class DrawerRegistry {
    /**
     * Keyed by exact command name; a second put with the same name replaces the first handler.
     */
    public Map<String, DrawHandler> handlers = new HashMap<>();

    public DrawerRegistry() {
        handlers.put("setFillStyle", new DrawHandler() {
            @Override
            public void draw(CanvasPainter p, DrawCanvas c, JSONArray args) {
                p.fillPaint.setColor(color(args));
            }
        });
        handlers.put("setStrokeStyle", new DrawHandler() {
            @Override
            public void draw(CanvasPainter p, DrawCanvas c, JSONArray args) {
                p.strokePaint.setColor(color(args));
            }
        });
        handlers.put("setLineWidth", new DrawHandler() {
            @Override
            public void draw(CanvasPainter p, DrawCanvas c, JSONArray args) {
                // Affects the stroke paint only; fills have no width.
                p.strokePaint.setStrokeWidth(px(p, args, 0));
            }
        });
        handlers.put("setFontSize", new DrawHandler() {
            @Override
            public void draw(CanvasPainter p, DrawCanvas c, JSONArray args) {
                // Both paints get the size, so text drawn with either paint matches.
                p.fillPaint.setTextSize(px(p, args, 0));
                p.strokePaint.setTextSize(px(p, args, 0));
            }
        });
        handlers.put("fillRect", new DrawHandler() {
            @Override
            public void draw(CanvasPainter p, DrawCanvas c, JSONArray args) {
                // With density 2, args [10, 20, 30, 40] give RectF(20, 40, 80, 120).
                c.canvas.drawRect(rect(p, args), p.fillPaint);
            }
        });
        handlers.put("strokeRect", new DrawHandler() {
            @Override
            public void draw(CanvasPainter p, DrawCanvas c, JSONArray args) {
                c.canvas.drawRect(rect(p, args), p.strokePaint);
            }
        });
        handlers.put("clearRect", new DrawHandler() {
            @Override
            public void draw(CanvasPainter p, DrawCanvas c, JSONArray args) {
                // CLEAR writes transparent pixels whatever the paint's colour; a fresh Paint per
                // call keeps the shared paints' settings untouched.
                Paint clear = new Paint();
                clear.setXfermode(new android.graphics.PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                c.canvas.drawRect(rect(p, args), clear);
            }
        });
        handlers.put("beginPath", new DrawHandler() {
            @Override
            public void draw(CanvasPainter p, DrawCanvas c, JSONArray args) {
                // Earlier paths stay in the list, but fillPath and strokePath draw only the
                // latest.
                p.paths.add(new android.graphics.Path());
            }
        });
        handlers.put("closePath", new DrawHandler() {
            @Override
            public void draw(CanvasPainter p, DrawCanvas c, JSONArray args) {
                // If no path was begun, currentPath creates one first, so this never fails on an
                // empty list.
                p.currentPath().close();
            }
        });
        handlers.put("moveTo", new DrawHandler() {
            @Override
            public void draw(CanvasPainter p, DrawCanvas c, JSONArray args) {
                p.currentPath().moveTo(px(p, args, 0), px(p, args, 1));
            }
        });
        handlers.put("lineTo", new DrawHandler() {
            @Override
            public void draw(CanvasPainter p, DrawCanvas c, JSONArray args) {
                p.currentPath().lineTo(px(p, args, 0), px(p, args, 1));
            }
        });
        handlers.put("rect", new DrawHandler() {
            @Override
            public void draw(CanvasPainter p, DrawCanvas c, JSONArray args) {
                p.currentPath().addRect(rect(p, args), android.graphics.Path.Direction.CW);
            }
        });
        handlers.put("arc", new DrawHandler() {
            @Override
            public void draw(CanvasPainter p, DrawCanvas c, JSONArray args) {
                float x = px(p, args, 0);
                float y = px(p, args, 1);
                float r = px(p, args, 2);
                // Angles arrive in radians at args 3 and 4; the sweep is end minus start, so 0 to
                // π gives start 0° and sweep 180°.
                float start = (float) Math.toDegrees(args.optDouble(3));
                float sweep = (float) Math.toDegrees(args.optDouble(4) - args.optDouble(3));
                // This arcTo overload does not force a move, so when the path already has a point
                // a straight line joins it to the arc's start.
                p.currentPath().arcTo(new RectF(x - r, y - r, x + r, y + r), start, sweep);
            }
        });
        handlers.put("fillPath", new DrawHandler() {
            @Override
            public void draw(CanvasPainter p, DrawCanvas c, JSONArray args) {
                c.canvas.drawPath(p.currentPath(), p.fillPaint);
            }
        });
        handlers.put("strokePath", new DrawHandler() {
            @Override
            public void draw(CanvasPainter p, DrawCanvas c, JSONArray args) {
                c.canvas.drawPath(p.currentPath(), p.strokePaint);
            }
        });
        handlers.put("fillText", new DrawHandler() {
            @Override
            public void draw(CanvasPainter p, DrawCanvas c, JSONArray args) {
                // Args are [text, x, y]; for Canvas.drawText y is the text's baseline.
                c.canvas.drawText(args.optString(0), px(p, args, 1), px(p, args, 2), p.fillPaint);
            }
        });
        handlers.put("drawImage", new DrawHandler() {
            @Override
            public void draw(final CanvasPainter p, DrawCanvas c, JSONArray args) {
                // Args are [path, x, y, width, height]; the path is also the cache key.
                final String path = args.optString(0);
                // The first command for a path starts a read and caches its result; a failed read
                // or decode stores null, so containsKey turns true and that path is not read
                // again.
                if (!p.images.containsKey(path)) {
                    p.engineContext.getFileManager().readFile(p.engineContext.getFileManager().resolvePath(path), new ValueCallback<byte[]>() {
                        @Override
                        public void onReceiveValue(byte[] data) {
                            p.images.put(path, data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length));
                        }
                    });
                }
                // Draws only if the bitmap is already cached: if the read answers later, this
                // command draws nothing and a later one with the same painter draws it.
                Bitmap image = p.images.get(path);
                if (image != null) {
                    // A null source rect scales the whole bitmap into the destination, e.g.
                    // density 2 with [p, 5, 5, 10, 10] fills (10, 10, 30, 30).
                    c.canvas.drawBitmap(image, null, new RectF(px(p, args, 1), px(p, args, 2),
                            px(p, args, 1) + px(p, args, 3), px(p, args, 2) + px(p, args, 4)), null);
                }
            }
        });
    }

    private static float px(CanvasPainter p, JSONArray args, int index) {
        // A missing or non-numeric argument counts as 0; with density 3, 10 becomes 30.
        return (float) (args.optDouble(index, 0) * p.density);
    }

    private static RectF rect(CanvasPainter p, JSONArray args) {
        float x = px(p, args, 0);
        float y = px(p, args, 1);
        // Width and height are added to x and y, so a negative width puts right left of left.
        return new RectF(x, y, x + px(p, args, 2), y + px(p, args, 3));
    }

    /**
     * [r, g, b, a] with a of 0..255, or a colour string at args[0] or args[1].
     */
    private static int color(JSONArray args) {
        // An array at args[1] wins over one at args[0].
        JSONArray rgba = args.optJSONArray(1);
        if (rgba == null) {
            rgba = args.optJSONArray(0);
        }
        if (rgba != null) {
            // Alpha defaults to 255 (opaque): [255, 0, 0] is opaque red, [255, 0, 0, 128]
            // half-transparent red.
            return Color.argb(rgba.optInt(3, 255), rgba.optInt(0), rgba.optInt(1), rgba.optInt(2));
        }
        // With no array, the string at args[1] is used if there are two or more args, else
        // args[0]; Color.parseColor throws IllegalArgumentException on text it cannot read, which
        // leaves the handler.
        String value = args.optString(args.length() > 1 ? 1 : 0);
        return Color.parseColor(value);
    }
}
