package com.pelnefen.app.engine.jsapi.page.canvas.drawer;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.pelnefen.app.engine.EngineContext;
import com.galrenex.leto.game.base.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The drawing state of a canvas during a pass: the paths begun so far, loaded images and the
 * stroke and fill paints.
 */
public class CanvasPainter {
    public EngineContext engineContext;
    public List<Path> paths = new ArrayList<>();
    public Map<String, Bitmap> images = new HashMap<>();
    public Paint strokePaint = new Paint();
    public Paint fillPaint = new Paint();
    public float density;

    public CanvasPainter(View view, EngineContext engineContext) {
        this.engineContext = engineContext;
        this.density = DensityUtil.getDisplayDensity(view.getContext());
    }

    /**
     * The path being built; beginPath starts a new one.
     */
    public Path currentPath() {
        if (paths.isEmpty()) {
            paths.add(new Path());
        }
        return paths.get(paths.size() - 1);
    }
}
