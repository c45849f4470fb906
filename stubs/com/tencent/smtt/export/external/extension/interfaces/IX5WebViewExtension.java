// Stand-in for the X5 core's extension interface (com.tencent.smtt.export.external.extension.interfaces).
// No X5 core is present, so WebView.getX5WebViewExtension() returns null and nothing implements this.
package com.tencent.smtt.export.external.extension.interfaces;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

public interface IX5WebViewExtension {
    Object invokeMiscMethod(String method, Bundle data);

    void setVerticalTrackDrawable(Drawable drawable);

    void active();

    void snapshotVisible(Canvas canvas, boolean invalidateContent, boolean invalidateScroll, boolean drawScrollbars, boolean drawOverlays);
}
