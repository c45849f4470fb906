package com.vallavan.lib.leto.main;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;

/**
 * A web page opened by a game (popupWebview), under a title bar of the given color.
 */
@Keep
public class LetoWebContainerActivity extends WebViewActivity {
    public static void start(Context context, String url, String orientation, String title, String titleColor) {
        Intent intent = new Intent(context, LetoWebContainerActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("orientation", orientation);
        intent.putExtra("title", title);
        intent.putExtra("title_color", titleColor);
        startActivity(context, intent);
    }
}
