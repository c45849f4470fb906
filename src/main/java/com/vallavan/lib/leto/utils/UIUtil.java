/*
 * Creates or updates the native widgets a game puts over its page, and colors the status bar. Each
 * createOrUpdate method makes the widget when none is given and reads the "style" object, using an
 * empty one when it is missing. It then calls place, which sizes and positions the widget in dp.
 * On the first call place adds the widget to the window's decor view; on later calls it only
 * replaces the layout params. The caller keeps the returned widget and passes it back on the next
 * update.
 */
package com.vallavan.lib.leto.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.StatusBarUtil;
import com.vallavan.lib.leto.widget.TopGame;
import com.vallavan.lib.leto.widget.WXButton;

import org.json.JSONObject;

/**
 * Lays the game's native widgets over its page, at the place its style object gives.
 */
public class UIUtil {
    /**
     * Styles the given button, or a new one added to the page when it is null.
     */
    public static WXButton createOrUpdateWXButton(Activity activity, AppConfig appConfig, JSONObject params, WXButton button) {
        // A new button is added to the decor view by place below, so the caller must keep the
        // returned instance to update it rather than add another.
        if (button == null) {
            button = new WXButton(activity);
        }
        JSONObject style = params.optJSONObject("style");
        if (style == null) {
            style = new JSONObject();
        }
        // A missing "text" becomes the empty string.
        button.setStyle(params.optString("text"), style);
        place(activity, button, style);
        return button;
    }

    public static TopGame createOrUpdateTopGame(Activity activity, AppConfig appConfig, JSONObject params, TopGame topGame) {
        if (topGame == null) {
            // A new TopGame starts invisible; only the game's app id is taken from appConfig.
            topGame = new TopGame(activity, appConfig.getAppId());
            topGame.setVisibility(View.INVISIBLE);
        }
        JSONObject style = params.optJSONObject("style");
        place(activity, topGame, style == null ? new JSONObject() : style);
        return topGame;
    }

    private static void place(Activity activity, View view, JSONObject style) {
        // Defaults are 100 x 40 dp at left 0, top 0. For example, width 200 at a density of 2
        // gives about 400 px.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                DensityUtil.dip2px(activity, style.optInt("width", 100)), DensityUtil.dip2px(activity, style.optInt("height", 40)));
        lp.leftMargin = DensityUtil.dip2px(activity, style.optInt("left"));
        lp.topMargin = DensityUtil.dip2px(activity, style.optInt("top"));
        // A view with no parent is added once. After that, or for a view already in some parent,
        // only its params change, so repeated updates never add it twice.
        if (view.getParent() == null) {
            ((ViewGroup) activity.getWindow().getDecorView()).addView(view, lp);
        } else {
            view.setLayoutParams(lp);
        }
    }

    /**
     * Colors the status bar; alpha 0..255 is the part of black laid over the color.
     */
    public static void setColor(Activity activity, int color, int alpha) {
        // alpha is the share of black laid over the color. With alpha 0 the color is kept, with
        // 255 it is black, and with 128 a red channel of 200 becomes 200 × (1 - 128/255) ≈ 99. The
        // result is always fully opaque.
        float a = 1 - alpha / 255f;
        int blended = Color.argb(255, (int) (Color.red(color) * a), (int) (Color.green(color) * a), (int) (Color.blue(color) * a));
        StatusBarUtil.setStatusBarColor(activity, blended);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is not found, and the height is then 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
