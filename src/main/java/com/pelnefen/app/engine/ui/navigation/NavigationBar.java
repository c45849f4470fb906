/*
 * Builds a page's title bar from its page config: the background colour, a black or white text
 * style, the title text, and a back button shown only when asked for. A page whose navigationStyle
 * is "custom" gets the bar created but hidden, and isCustomStyle reports that. setTitle and
 * getTitle read and change the title text afterwards.
 */
package com.pelnefen.app.engine.ui.navigation;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrenex.leto.game.base.utils.ColorUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;

import org.json.JSONObject;

/**
 * A page's title bar: back button and title, coloured by the page's window settings. A page with
 * navigationStyle "custom" draws its own and this bar stays hidden.
 */
public class NavigationBar extends FrameLayout {
    public interface OnNavigationBackListener {
        void onNavigationBackClick();
    }

    private TextView mBack;
    private TextView mTitle;
    private boolean mCustomStyle;

    public NavigationBar(Context context, JSONObject pageConfig, boolean showBack, final OnNavigationBackListener listener) {
        super(context);
        mCustomStyle = "custom".equals(pageConfig.optString("navigationStyle"));
        // Only "black" gives black text; any other value, including a missing one, gives white.
        int textColor = "black".equals(pageConfig.optString("navigationBarTextStyle")) ? Color.BLACK : Color.WHITE;
        // The background defaults to black when the key is missing, and also when the colour
        // cannot be parsed.
        setBackgroundColor(ColorUtil.parseColor(pageConfig.optString("navigationBarBackgroundColor", "#000000"), Color.BLACK));
        int height = DensityUtil.dip2px(context, 48);
        int padding = DensityUtil.dip2px(context, 12);

        mTitle = new TextView(context);
        mTitle.setTextColor(textColor);
        mTitle.setTextSize(17);
        mTitle.setText(pageConfig.optString("navigationBarTitleText"));
        // The title is centred across the full width, independent of whether the back button is
        // shown.
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.CENTER));
        mTitle.setGravity(Gravity.CENTER);

        mBack = new TextView(context);
        mBack.setTextColor(textColor);
        mBack.setText("返回");
        mBack.setGravity(Gravity.CENTER);
        mBack.setPadding(padding, 0, padding, 0);
        // Hidden with GONE rather than removed, and nothing in this class shows it again later.
        mBack.setVisibility(showBack ? VISIBLE : GONE);
        mBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; the click then does nothing.
                if (listener != null) {
                    listener.onNavigationBackClick();
                }
            }
        });
        // Added after the title, so it lies above the title where the two overlap and receives the
        // taps there.
        addView(mBack, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.START));
        // The bar is still fully built when hidden, so setTitle and getTitle keep working on
        // custom-style pages.
        setVisibility(mCustomStyle ? GONE : VISIBLE);
    }

    public boolean isCustomStyle() {
        return mCustomStyle;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public String getTitle() {
        return mTitle.getText().toString();
    }
}
