package com.pelnefen.app.engine.nativeview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galrenex.leto.game.base.utils.DensityUtil;

import org.json.JSONObject;

/**
 * Layout params of a native view in the page's native layer, from the left, top, width and
 * height (CSS px) of its style.
 */
public class LayoutParamsFactory {
    public static ViewGroup.LayoutParams create(ViewGroup parent, JSONObject style) {
        return create(parent, style, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * width and height are used where the style gives none.
     */
    public static ViewGroup.LayoutParams create(ViewGroup parent, JSONObject style, int width, int height) {
        float density = DensityUtil.getDisplayDensity(parent.getContext());
        if (style == null) {
            style = new JSONObject();
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                style.has("width") ? (int) (style.optDouble("width") * density) : width,
                style.has("height") ? (int) (style.optDouble("height") * density) : height);
        params.leftMargin = (int) (style.optDouble("left", 0) * density);
        params.topMargin = (int) (style.optDouble("top", 0) * density);
        return params;
    }

    /**
     * Full-screen params for a view in the native layer.
     */
    public static ViewGroup.LayoutParams create(View parent, ViewGroup.LayoutParams params) {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
