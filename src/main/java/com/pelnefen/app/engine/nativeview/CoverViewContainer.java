package com.pelnefen.app.engine.nativeview;

import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

public class CoverViewContainer {
    /**
     * Places a cover view by its style and applies its opacity.
     */
    public static void applyStyle(View view, JSONObject style) {
        if (view.getParent() instanceof ViewGroup) {
            view.setLayoutParams(LayoutParamsFactory.create((ViewGroup) view.getParent(), style));
        }
        if (style.has("opacity")) {
            view.setAlpha((float) style.optDouble("opacity", 1));
        }
    }
}
