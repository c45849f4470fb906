package com.vallavan.lib.leto.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Keep;
import android.view.Gravity;
import android.widget.TextView;

import com.galrenex.leto.game.base.utils.ColorUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;

import org.json.JSONObject;

/**
 * A native button a game lays over its page (user info, feedback, game club, settings), styled
 * from the game's style object: left, top, width, height, backgroundColor, borderColor,
 * borderWidth, borderRadius, color, fontSize, textAlign.
 */
@Keep
public class WXButton extends TextView {
    public WXButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setStyle(String text, JSONObject style) {
        Context context = getContext();
        setText(text);
        setTextColor(ColorUtil.parseColor(style.optString("color"), 0xff000000));
        setTextSize(style.optInt("fontSize", 16));
        String align = style.optString("textAlign");
        setGravity("left".equals(align) ? Gravity.CENTER_VERTICAL | Gravity.START
                : "right".equals(align) ? Gravity.CENTER_VERTICAL | Gravity.END : Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setColor(ColorUtil.parseColor(style.optString("backgroundColor"), 0));
        background.setStroke(DensityUtil.dip2px(context, style.optInt("borderWidth")), ColorUtil.parseColor(style.optString("borderColor"), 0));
        background.setCornerRadius(DensityUtil.dip2px(context, style.optInt("borderRadius")));
        setBackground(background);
    }
}
