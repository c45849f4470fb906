/*
 * Renders a list of JSON draw commands into an off-screen bitmap, shows it, and can export a
 * region of that bitmap to a temp image file. setDrawData stores or appends commands under a lock
 * and calls invalidate. onDraw then sizes the backing bitmap to the view and clears it, and
 * drawCommands replays each command through the handler registered for its method name, using one
 * shared CanvasPainter state. canvasToTempFilePath reads the same bitmap, so it copies whatever
 * the last onDraw produced.
 */
package com.pelnefen.app.engine.nativeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.pelnefen.app.engine.EngineContext;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.CanvasPainter;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.DrawCanvas;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.DrawerRegistry;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.handler.DrawHandler;
import com.pelnefen.app.engine.utils.ErrorReporter;
import com.galrenex.leto.game.base.utils.DensityUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeDrawableView extends View {
    /**
     * Guards drawData and fullRedraw, which setDrawData may change while drawCommands is replaying
     * them.
     */
    private final Object lock = new Object();
    /**
     * Backing bitmap, reallocated in onDraw whenever the measured size changes; it stays null
     * until the first draw with a non-zero size.
     */
    private Bitmap bitmap;
    private CanvasPainter drawState;
    private DrawerRegistry drawers;
    private JSONArray drawData;
    private boolean fullRedraw;
    private int canvasId;
    private double density;

    public NativeDrawableView(Context context, EngineContext engineContext) {
        super(context);
        this.drawState = new CanvasPainter(this, engineContext);
        this.drawers = new DrawerRegistry();
        this.density = DensityUtil.getDisplayDensity(context);
    }

    public int getCanvasId() {
        return this.canvasId;
    }

    void setCanvasId(int canvasId) {
        this.canvasId = canvasId;
    }

    /**
     * Example: with three stored commands, a call with two new ones and fullRedraw false leaves
     * five. fullRedraw true, or a null on either side, replaces the list outright. Always returns
     * true.
     */
    public boolean setDrawData(JSONArray data, boolean fullRedraw) {
        synchronized (lock) {
            if (!fullRedraw && this.drawData != null && data != null) {
                // Without a full redraw the new commands are kept after the earlier ones.
                JSONArray merged = new JSONArray();
                for (int i = 0; i < this.drawData.length(); ++i) {
                    merged.put(this.drawData.opt(i));
                }
                for (int i = 0; i < data.length(); ++i) {
                    merged.put(data.opt(i));
                }
                data = merged;
            }
            this.drawData = data;
            this.fullRedraw = fullRedraw;
            invalidate();
        }
        return true;
    }

    /**
     * Copies a dp region of the last drawn bitmap, scaled to destWidth by destHeight pixels, into
     * a new file in the engine's temp directory and passes the file's URL to the callback. Any
     * exception, such as a missing key or no bitmap yet, calls onFailure and returns false. The
     * callback runs while the lock is held.
     */
    public boolean canvasToTempFilePath(JSONObject options, ResultCallback callback) {
        synchronized (this.lock) {
            invalidate();
            FileOutputStream stream = null;
            String url;
            try {
                int width = options.getInt("destWidth");
                int height = options.getInt("destHeight");
                Bitmap bmp = Bitmap.createBitmap(options.getInt("destWidth"), options.getInt("destHeight"), Bitmap.Config.ARGB_8888);
                // source region is given in dp and scaled to the backing bitmap's pixels
                double x = options.getDouble("x") * this.density;
                double y = options.getDouble("y") * this.density;
                double w = options.getDouble("width") * this.density;
                double h = options.getDouble("height") * this.density;

                Canvas canvas = new Canvas(bmp);
                // Example: density 2 with x 10 and width 50 gives a source span from pixel 20 to
                // 120, which drawBitmap stretches across the whole destination width.
                Rect sourceRect = new Rect((int) x, (int) y, (int) (x + w), (int) (y + h));
                Rect destRect = new Rect(0, 0, width, height);
                canvas.drawBitmap(this.bitmap, sourceRect, destRect, null);
                String fileType = options.optString("fileType", "png");
                // The timestamp and bitmap hash keep names distinct. fileType is appended as
                // given, so the test below rejects any value that adds a path separator or NUL.
                String fileName = "canvasToTempFilePath_" + System.currentTimeMillis() + "_" + bmp.hashCode() + "." + fileType;
                if (fileName.indexOf('/') >= 0 || fileName.indexOf(File.separatorChar) >= 0 || fileName.indexOf('\0') >= 0) {
                    bmp.recycle();
                    throw new IOException("Invalid file type: " + fileType);
                }
                File file = new File(this.drawState.engineContext.getFileManager().getTempDir(), fileName);
                stream = new FileOutputStream(file);
                // Any fileType other than "png" is written as JPEG. The quality is jpgQuality
                // times 100, so 0.8 gives 80 and the default 1.0 gives 100.
                bmp.compress(fileType.equals("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, (int) (options.optDouble("jpgQuality", 1.0) * 100), stream);
                stream.close();
                bmp.recycle();
                url = this.drawState.engineContext.getFileManager().getFileUrl(file.getPath());
                callback.onSuccess(url);
                return true;
            } catch (Exception e) {
                callback.onFailure();
                ErrorReporter.report(e);
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e1) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e1);
                    }
                }
                return false;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = this.getMeasuredWidth();
        int h = this.getMeasuredHeight();
        // Nothing is drawn until the view has a measured, non-zero size.
        if (w > 0 && h > 0) {
            if (this.bitmap == null ||
                    this.bitmap.isRecycled() ||
                    this.bitmap.getWidth() != w ||
                    this.bitmap.getHeight() != h) {
                if (this.bitmap != null && !this.bitmap.isRecycled()) {
                    this.bitmap.recycle();
                }

                this.bitmap = Bitmap.createBitmap(w, h,
                        Bitmap.Config.ARGB_8888);
            }

            if (this.bitmap == null) {
                return;
            }

            // Clearing first means every frame is rebuilt from the full command list; an empty
            // list leaves a transparent bitmap.
            this.bitmap.eraseColor(Color.TRANSPARENT);
            DrawCanvas draw = new DrawCanvas(this.bitmap);
            drawCommands(draw);
            canvas.drawBitmap(draw.bitmap, 0, 0, null);
        }
    }

    /**
     * Returns false without drawing when there are no commands. Painter paths, images and both
     * paints are reset before the replay, so each frame starts from the same defaults:
     * anti-aliased stroke and fill paints with a 1 dp stroke width.
     */
    private boolean drawCommands(DrawCanvas canvas) {
        synchronized (lock) {
            if (this.drawData == null || this.drawData.length() == 0) {
                return false;
            }

            this.drawState.paths.clear();
            this.drawState.images.clear();
            this.drawState.strokePaint.reset();
            this.drawState.fillPaint.reset();
            this.drawState.strokePaint.setStyle(Paint.Style.STROKE);
            this.drawState.fillPaint.setStyle(Paint.Style.FILL);
            this.drawState.strokePaint.setAntiAlias(true);
            this.drawState.fillPaint.setAntiAlias(true);
            this.drawState.strokePaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 1.0F));
            this.drawState.fillPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 1.0F));
            for (int i = 0; i < this.drawData.length(); ++i) {
                // Entries that are not objects are skipped. Each object names its handler in
                // "method" and carries its arguments in "data".
                JSONObject object = this.drawData.optJSONObject(i);
                if (object == null) {
                    continue;
                }
                try {
                    String method = object.optString("method");
                    JSONArray args = object.optJSONArray("data");
                    DrawHandler handler = this.drawers.handlers.get(method);
                    // Unknown methods are ignored. An exception from one handler is reported
                    // without stopping the remaining commands.
                    if (handler != null) {
                        handler.draw(this.drawState, canvas, args);
                    }
                } catch (Exception e) {
                    ErrorReporter.report(e);
                }
            }

            return true;
        }
    }

    /**
     * Returns null when properties lacks an integer canvasId.
     */
    public static NativeDrawableView create(Context context, JSONObject properties, EngineContext engineContext) {
        NativeDrawableView view = new NativeDrawableView(context, engineContext);
        try {
            view.setCanvasId(properties.getInt("canvasId"));
            return view;
        } catch (JSONException e) {
            return null;
        }
    }


    public interface ResultCallback {

        void onSuccess(String tempFilePath);

        void onFailure();
    }
}
