/*
 * Shows an ad in a full-screen dialog as inline HTML, a web page URL or an image, chosen by the
 * mode passed to show. show stores the data and callback, tears down a dialog that is still
 * showing, and then initDialog builds fresh views. The url must be stored first, because
 * configureWebView reads it to decide whether JavaScript starts on. Content taps reach
 * onContentClicked in two ways: through the web view's touch-up listener, throttled by
 * isRapidClick, and through plain click listeners on the web view and image. The close image
 * reports onCloseClicked, dismisses the dialog and destroys the web view.
 */
package com.galrenex.leto.game.base.api.be.dialog;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.galrenex.leto.game.base.api.constant.Constant;
import com.galrenex.leto.game.base.utils.DeviceInfo;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.ToastUtil;
import com.galrenex.leto.game.base.widget.CustomDialog;

public class WebAdDialog {
    private android.app.Dialog dialog;
    private ImageView closeButton;
    private ImageView imageView;
    /**
     * Holds the ad data from the latest show call: an HTML string, a page URL or an image URL,
     * depending on mode.
     */
    String url;
    private AdWebView webView;
    /**
     * Applied to each web view that initDialog builds, and through setInteruptable to the current
     * one. When true, finger-up touches report as not consumed.
     */
    boolean interruptable = true; // 拦截事件
    /**
     * Read at event time by the web view's touch-up listener, so it follows the latest show call.
     */
    Callback2 callback; // save callback

    public interface Callback2 {
        void onCloseClicked();
        void onContentClicked();
    }

    /**
     * This value is static and shared by every instance, so taps in different dialogs are
     * throttled together.
     */
    private static long lastClickTime;

    public static boolean isRapidClick() {
        // Each call updates the stored time, even when it reports a rapid click. Calls at 1000,
        // 1200 and 1600 ms give false, true (200 ms gap) and false (400 ms gap), assuming no call
        // came within 300 ms before the first.
        long curClickTime = System.currentTimeMillis();
        boolean isFastDoubleClick = (curClickTime - lastClickTime) < 300;
        lastClickTime = curClickTime;
        return isFastDoubleClick;
    }

    public void initDialog(final Context context) {
        View content = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_ad_layout_video_yk"), null);
        // A new dialog and new views are built on every call; nothing from a previous dialog is
        // reused.
        this.dialog = new CustomDialog(context, MResource.getIdByName(context, "R.style.leto_custom_dialog"));
        this.dialog.setContentView(content);
        this.dialog.setCanceledOnTouchOutside(false);
        Window window = this.dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.width = DeviceInfo.getWidth(context);
        params.height = DeviceInfo.getHeight(context);
        window.setBackgroundDrawableResource(MResource.getIdByName(context, "R.color.leto_white"));
        closeButton = (ImageView) content.findViewById(MResource.getIdByName(context, "R.id.leto_iv_close"));
        imageView = (ImageView) content.findViewById(MResource.getIdByName(context, "R.id.leto_iv_image"));
        webView = (AdWebView) content.findViewById(MResource.getIdByName(context, "R.id.leto_wv_detail"));
        // Fires on each finger-up inside the web view and ignores taps less than 300 ms after the
        // previous one.
        webView.setClickListener(new ClickListener() {
            @Override
            public void onClick() {
                if (isRapidClick()) {
                    return;
                }
                if (callback != null) {
                    callback.onContentClicked();
                }
            }
        });
        // Must run after webView is assigned, because configureWebView calls
        // removeJavascriptInterface on that field.
        WebAdDialog.this.configureWebView(context, webView);
        webView.setInterupt(interruptable);
    }

    public void show(final Context context, final String data, int mode, final Callback2 callback) {
        // A null context returns before url and callback are stored, so an earlier callback stays
        // in place.
        if (context == null) {
            return;
        }
        this.url = data;
        this.callback = callback;
        try {
            // Only a dialog that is still showing is dismissed here and has its web view
            // destroyed. A dialog already closed by the close button had its web view destroyed
            // there.
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
                this.dialog = null;
                if (webView != null) {
                    webView.destroy();
                }
            }
            initDialog(context);
            // Unknown modes fall back to loading data as a URL, the same as the URL mode.
            if (mode == Constant.yk_type_html) {
                imageView.setVisibility(View.GONE);
                webView.loadDataWithBaseURL("", data, "text/html", "UTF-8", "");
            } else if (mode == Constant.yk_type_url){
                imageView.setVisibility(View.GONE);
                webView.loadUrl(data);
            } else if (mode == Constant.yk_type_image){
                // In image mode the web view is hidden but still configured.
                webView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                GlideUtil.load(context, data, imageView);
            } else {
                imageView.setVisibility(View.GONE);
                webView.loadUrl(data);
            }
            // This plain click listener is separate from the throttled touch-up listener set in
            // initDialog, and it is not throttled itself.
            webView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null) {
                        callback.onContentClicked();
                    }

                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null) {
                        callback.onContentClicked();
                    }
                }
            });
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onCloseClicked();
                    }
                    // The dialog field keeps pointing at the dismissed dialog, so isShowing
                    // returns false and the next show does not destroy this web view again.
                    dialog.dismiss();
                    webView.destroy();
                }
            });
            this.dialog.show();
        } catch (Exception e) {
            // Any failure while building or loading is printed, and the dialog may stay unshown.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

    }

    public boolean isShowing() {
        return this.dialog != null && this.dialog.isShowing();
    }

    /**
     * Clears the reference after dismissing, but does not destroy the web view.
     */
    public void dismiss() {
        try {
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
                this.dialog = null;
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    private void configureWebView(final Context context, WebView mWebView) {

        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setDatabaseEnabled(false);
        mWebView.getSettings().setSupportMultipleWindows(false);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(false);
        mWebView.getSettings().setAppCacheMaxSize(Long.MAX_VALUE);
        mWebView.getSettings().setGeolocationEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        if (Build.VERSION.SDK_INT >= 21) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // File URLs cannot read other files or other origins, while general file access stays on.
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWebView.getSettings().setAllowFileAccess(true);
        if (!TextUtils.isEmpty(this.url) && !this.url.startsWith("file://")) {
            mWebView.getSettings().setJavaScriptEnabled(true);
        } else {
            mWebView.getSettings().setJavaScriptEnabled(false);
        }
        mWebView.getSettings().setSavePassword(false);
        try {
            // Removes three bridge names that some older platform WebViews register by default.
            // Any exception is printed and ignored.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                view.getSettings().setJavaScriptEnabled(!(url != null && url.startsWith("file://")));
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // The http prefix also matches https, so any URL starting with http or ftp
                    // stays in this web view through the helper below.
                    if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) {
                        WebAdDialog.this.loadUrlSafely(view, url);
                        return true;
                    }

                    // Links with this scheme launch the app with the fixed package name; the link
                    // itself is not passed on.
                    if (url.startsWith("weixin://")) {
                        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                        // no launch intent means the app is not installed
                        if (intent == null) {
                            throw new ActivityNotFoundException();
                        }
                        context.startActivity(intent);
                    } else {
                        // Other schemes go to any activity that can view them.
                        // FLAG_ACTIVITY_NEW_TASK lets this start even when the view's context is
                        // not an activity.
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        view.getContext().startActivity(intent);
                    }
                } catch (ActivityNotFoundException e) {
                    // Only ActivityNotFoundException is caught here. It shows a toast, and the
                    // method still returns true.
                    ToastUtil.s(view.getContext(), "手机还没有安装支持打开此网页的应用！");
                }
                // Returning true for every URL means the WebView never navigates on its own; all
                // loading goes through the branches above.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                view.getSettings().setJavaScriptEnabled(!(url != null && url.startsWith("file://")));
                super.onPageFinished(view, url);
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                super.onFormResubmission(view, dontResend, resend);
                resend.sendToTarget();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            @TargetApi(21)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

        });
    }

    /**
     * Any Throwable from loadUrl is printed and swallowed, so the caller continues as if the load
     * had started.
     */
    public void loadUrlSafely(WebView view, String url) {
        try {
            view.loadUrl(url);
        } catch (Throwable ex) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
        }
    }

    /**
     * The value is stored for web views built later and pushed to the current one if it exists.
     * false lets finger-up touches return the WebView's own result.
     */
    public void setInteruptable(boolean interruptable) {
        this.interruptable = interruptable;
        if (webView != null) {
            webView.setInterupt(this.interruptable);
        }
    }
}
