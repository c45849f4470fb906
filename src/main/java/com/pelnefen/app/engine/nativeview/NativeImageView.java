/*
 * Shows an image inside the native overlay and reports clicks through a ClickHelper. create
 * requires a "viewId" in the JSON and then calls loadIcon, which picks a loader from the
 * "iconPath". Network URLs go to the app's image loader; other paths are read asynchronously
 * through the engine's file manager and decoded into a bitmap. A "style" object is applied to the
 * parent container, so the image itself stretches to fill it.
 */
package com.pelnefen.app.engine.nativeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.webkit.URLUtil;

import com.pelnefen.app.LetoApp;
import com.pelnefen.app.engine.EngineContext;
import com.pelnefen.app.engine.utils.ErrorReporter;
import com.tencent.smtt.sdk.ValueCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeImageView extends AppCompatImageView implements NativeView {

    private ClickHelper clickHelper = null;
    private int viewId;
    private EngineContext engine;

    public NativeImageView(Context context, EngineContext engine) {
        super(context);
        this.engine = engine;
        this.clickHelper = new ClickHelper(this);
        // FIT_XY stretches the bitmap to the view bounds, ignoring aspect ratio.
        this.setScaleType(ScaleType.FIT_XY);
    }

    public int getViewId() {
        return viewId;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    /**
     * Any exception, such as a missing "iconPath", is reported and swallowed, so a bad entry
     * leaves the view empty instead of failing creation.
     */
    public void loadIcon(JSONObject data) {

        try {
            String iconPath = data.getString("iconPath");

            if (URLUtil.isNetworkUrl(iconPath)) { // 将的纯粹的网络地址也放到这里
                LetoApp.getImageLoader().displayImage(getContext(), iconPath, this);
            } else {
                // File paths are made absolute, e.g. "img/a.png" becomes "/img/a.png".
                if (!iconPath.startsWith("/")) {
                    iconPath = "/" +iconPath;
                }
                engine.fileManager().readFile(iconPath, new ValueCallback<byte[]>() {
                    @Override
                    public void onReceiveValue(byte[] value) {
                        showBitmap(value);
                    }

                    public void showBitmap(byte[] value) {
                        // decodeByteArray returns null for bytes it cannot decode, which clears
                        // the image.
                        Bitmap bmp = BitmapFactory.decodeByteArray(value, 0, value.length);
                        setImageBitmap(bmp);
                        if (getParent() != null) {
                            ((View)getParent()).invalidate();
                        }
                    }
                });
            }

            JSONObject style = data.optJSONObject("style");
            // Style goes to the parent container, so it only takes effect if the view is attached
            // when loadIcon runs.
            if (style != null && getParent() != null) {
                CoverViewContainer.applyStyle((View) getParent(), style);
            }

        } catch (Exception e) {
            ErrorReporter.error(NativeImageView.class.getSimpleName(), "errMsg=" + e);
        }
    }


    /**
     * Returns null when "viewId" is missing, before any image loading starts.
     */
    public static NativeImageView create(Context context, EngineContext engine, JSONObject data) {
        NativeImageView image = new NativeImageView(context, engine);
        try {
            image.setViewId(data.getInt("viewId"));
        }catch (JSONException e){
            return null;
        }
        image.loadIcon(data);
        return image;
    }


    public void setClick(boolean bClick) {
        clickHelper.clickEnabled = bClick;
    }

    @Override
    public boolean isClickEnabled() {
        return clickHelper.isClickable();
    }

    @Override
    public void setClickEnabled(boolean enabled)  {
        clickHelper.setClickEnabled(enabled);
    }

    public void setClickListener(final OnClickListener l) {
        clickHelper.setListener(l);
    }


}
