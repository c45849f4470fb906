/*
 * Builds its screen in code: an optional centred title bar, 48dp high and coloured by title_color
 * or white, above a WebView with JavaScript and DOM storage enabled that loads the url extra. The
 * static starts only fill intent extras. onCreate reads just url, title, title_color and
 * orientation, so extras such as app_id, game_model or client_key are not read in this class. Back
 * navigates through the page's history before it leaves the activity, and the WebView is destroyed
 * along with the activity.
 */
package com.vallavan.lib.leto.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.utils.DensityUtil;

/**
 * Shows a web page: an H5 game (no title bar) or a page such as the share page (with its title).
 */
@Keep
public class WebViewActivity extends Activity {
    /**
     * Created in onCreate. It is protected for subclasses and exposed through getWebView.
     */
    protected WebView _webView;

    /**
     * Starts an H5 game from its url.
     */
    public static void start(Context context, String srcAppId, String path, int errno, int loadingType, String appId, String channel,
                             boolean showLottery, GameModel gameModel, int scene, String clientKey, int compact) {
        // No title extra is set, so the page fills the whole screen. The orientation comes from
        // the model. errno, loadingType and showLottery are not stored.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", path);
        intent.putExtra("app_id", appId);
        intent.putExtra("src_app_id", srcAppId);
        intent.putExtra("channel", channel);
        intent.putExtra("orientation", gameModel.getDeviceOrientation());
        intent.putExtra("game_model", gameModel);
        intent.putExtra("scene", scene);
        intent.putExtra("client_key", clientKey);
        intent.putExtra("compact", compact);
        startActivity(context, intent);
    }

    /**
     * Opens a page with a title bar.
     */
    public static void start(Context context, String title, String url, int errno, int loadingType, String orientation,
                             String appId, String srcAppId, boolean showLottery) {
        // A non-empty title makes onCreate add the title bar. No title_color is set, so the bar is
        // white.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("orientation", orientation);
        intent.putExtra("app_id", appId);
        intent.putExtra("src_app_id", srcAppId);
        startActivity(context, intent);
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, which startActivity
     * requires.
     */
    protected static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Only "landscape", in any case, changes the orientation. Any other value, or none, leaves
        // it unchanged.
        if ("landscape".equalsIgnoreCase(intent.getStringExtra("orientation"))) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        String title = intent.getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(this);
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextSize(17);
            titleView.setTextColor(Color.BLACK);
            String color = intent.getStringExtra("title_color");
            // A string that Color.parseColor cannot read throws IllegalArgumentException, and the
            // bar falls back to white.
            try {
                titleView.setBackgroundColor(TextUtils.isEmpty(color) ? Color.WHITE : Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                titleView.setBackgroundColor(Color.WHITE);
            }
            root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 48)));
        }
        _webView = new WebView(this);
        _webView.getSettings().setJavaScriptEnabled(true);
        _webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps clicked links inside this WebView rather than passing them
        // to another app.
        _webView.setWebViewClient(new WebViewClient());
        // A height of 0 with weight 1 gives the WebView all the space below the title bar, or the
        // whole screen when there is no bar.
        root.addView(_webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        _webView.loadUrl(intent.getStringExtra("url"));
    }

    /**
     * Returns null until onCreate has run.
     */
    public WebView getWebView() {
        return _webView;
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page's history first, and leaves the activity only when there is
        // none.
        if (_webView.canGoBack()) {
            _webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's resources. It must not be used after this.
        _webView.destroy();
        super.onDestroy();
    }
}
