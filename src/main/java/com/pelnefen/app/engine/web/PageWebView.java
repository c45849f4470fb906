/*
 * Hosts one mini-app page inside an X5 WebView. It serves page resources from the app package or
 * from local file storage by intercepting requests, injects polyfills, config and a bootstrap
 * script once the frame finishes loading, and then runs the page's own script extracted from its
 * HTML. loadPage takes one of two paths. If the package has a __page__.html template, the page
 * script is spliced into the template and loaded as data. Otherwise page-frame.html is loaded, and
 * the script waits in pendingRunnable until injectFrameBootstrap's callback sets pageFrameLoaded.
 * bindInterfaceManager has to run first, because the lifecycle methods use interfaceManager and
 * nativeDeck, and the view overlays native controls and embedded HTMLWebViews on the page.
 */
package com.pelnefen.app.engine.web;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import com.pelnefen.app.engine.ScriptProvider;
import com.pelnefen.app.engine.EngineContext;
import com.pelnefen.app.engine.AppService;
import com.pelnefen.app.engine.nativeview.NativeDeck;
import com.pelnefen.app.engine.ui.component.wxwebview.HTMLWebView;
import com.pelnefen.app.engine.utils.ConsoleLogger;
import com.pelnefen.app.engine.utils.FileHelper;
import com.pelnefen.app.engine.utils.ErrorReporter;
import com.pelnefen.app.engine.utils.MimeTypeUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.FileUtil;
import com.galrenex.leto.game.base.utils.MainHandler;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PageWebView extends BaseWebView {

    public static final String TAG = PageWebView.class.getSimpleName();

    /**
     * Per-page JSON config. setPageConfig replaces it wholesale and the setters below edit it in
     * place. It starts empty, so the opt-based getters return their defaults before any page is
     * loaded.
     */
    private JSONObject pageConfig = new JSONObject();
    /**
     * Set true in onPageFinished only when a loadCallback is pending, and in evaluatePageScript's
     * result callback.
     */
    private boolean loaded;
    private NativeDeck nativeDeck;
    private String subPackageRoot;
    /**
     * Result of the last native hit test in onInterceptTouchEvent. It keeps its value across
     * events, so actions outside that switch, such as a second pointer going down, reuse the
     * previous answer.
     */
    private boolean nativeTouched;
    //保存当前页面的滚动高度
    private int scrollY = 0;

    public PageWebView(Context context) {
        super(context);

        getSettings().setJavaScriptEnabled(true);
        getSettings().setDisplayZoomControls(false);
        getSettings().setSupportZoom(false);
        getSettings().setSavePassword(false);

        // Returning true consumes the long press, so default long-press handling only happens when
        // the hit is an editable text field.
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return getHitTestResult().getType() != WebView.HitTestResult.EDIT_TEXT_TYPE;
            }
        });

        setWebChromeClient(new WebChromeClient() {
            public boolean onConsoleMessage(final ConsoleMessage cm) {
                // Page console output is logged together with this page's index, so messages can
                // be told apart between pages.
                ConsoleLogger.log(getIndex(), cm);
                return super.onConsoleMessage(cm);
            }
        });

        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                ErrorReporter.info(TAG, "onPageStarted, mInterfaceManager sBasePageUrl=========== " + basePageUrl + ", url: " + s);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                ErrorReporter.info(TAG, "onPageFinished, mInterfaceManager sBasePageUrl=========== " + basePageUrl);
                super.onPageFinished(webView, url);
                // onPageFinished can fire before bindInterfaceManager. This early return also
                // skips the loadCallback below, so that callback is not fired for such a load.
                if (interfaceManager == null) {
                    ErrorReporter.error(TAG, "onPageFinished, mInterfaceManager is null");
                    return;
                }
                // Injection happens only for URLs under basePageUrl, and only once the app service
                // has a wxConfig. Polyfills and __wxConfig are evaluated before any frame script,
                // because the frame scripts run after them on the same page.
                if (!TextUtils.isEmpty(url) && url.startsWith(basePageUrl) && interfaceManager.getAppService().getWxConfig() != null) {
                    injectPolyfills();
                    // Strips the base prefix to get a package-relative name. For example,
                    // basePageUrl followed by page-frame.html leaves "page-frame.html", which
                    // selects the branch below.
                    final String pageFrameFilename = url.substring(basePageUrl.length());
                    // A package that ships its own page-frame.html already carries the frame
                    // scripts, so only the bootstrap is injected. Otherwise app-wxss.js and
                    // page-frame.js are evaluated first, and the bootstrap follows in their
                    // callback.
                    if ("page-frame.html".equals(pageFrameFilename)) {
                        if (interfaceManager.getAppService().exists("/page-frame.html")) {
                            injectFrameBootstrap();
                        } else {
                            injectPageFrameScripts();
                        }
                    }
                }
                // Posted to the UI thread. The callback fires at most once per load because it is
                // cleared after use. Only the template branch of loadPage sets it.
                MainHandler.getInstance().runOnUIThread(new Runnable() {
                    public void run() {
                        if (loadCallback != null) {
                            loaded = true;
                            loadCallback.onReceiveValue(getIndex());
                            loadCallback = null;
                        }
                    }
                });
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                ErrorReporter.debug(TAG, "shouldInterceptRequest: " + url);
                try {
                    // The single-argument URLDecoder.decode uses the platform default charset. If
                    // decoding fails, the error is logged and the undecoded url is kept.
                    url = URLDecoder.decode(url);
                } catch (Exception ex) {
                    ErrorReporter.error(TAG, ex.getMessage());
                }
                // Only requests under basePageUrl or naming the wxfile scheme or its HTTP host are
                // served here, and only after a manager with an app service is bound. Everything
                // else gets default WebView loading.
                if (!TextUtils.isEmpty(url)
                        && (url.startsWith(basePageUrl) || url.contains("wxfile://") || url.contains("http://wxfile.open.weixin.qq.com/"))
                        && interfaceManager != null
                        && interfaceManager.getAppService() != null) {
                    // Non-base URLs keep their full text as the name, and the HTTP wxfile host
                    // prefix is rewritten to the wxfile scheme, so both spellings resolve through
                    // the same path lookup.
                    String filename = url.startsWith(basePageUrl) ? url.substring(basePageUrl.length()) : url;
                    filename = filename.replace("http://wxfile.open.weixin.qq.com/", "wxfile://");
                    // Names containing a ".." segment are handed to default loading instead of
                    // being resolved against the package or storage. For example, "a/../b.js"
                    // splits into a, .., b.js and returns true here.
                    if (hasParentSegment(filename)) {
                        return super.shouldInterceptRequest(view, url);
                    }
                    Object rsp = null;
                    // 临时文件
                    if (filename.contains("wxfile://tmp_") || filename.contains("wxfile://store_")) {
                        String filePath = FileHelper.getRealPath(getContext(), getAppId(), filename);
                        try {
                            // A missing file only logs a stack trace and leaves rsp null, which
                            // the emptiness check below routes to default loading.
                            rsp = new FileInputStream(filePath);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else if (!filename.contains("wxfile://")) {
                        rsp = interfaceManager.getAppService().openResource("/" + filename);
                    } else {
                        String filePath = FileHelper.getRealPath(getContext(), getAppId(), filename);
                        try {
                            rsp = new FileInputStream(filePath);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        // A null result, a zero-length array, or a stream reporting zero available
                        // bytes all count as missing. Any stream is closed before falling back.
                        if (rsp == null
                                || (rsp instanceof byte[] && ((byte[]) rsp).length <= 0)
                                || (rsp instanceof InputStream && ((InputStream) rsp).available() <= 0)) {
                            if (rsp instanceof InputStream) {
                                try {
                                    ((InputStream) rsp).close();
                                } catch (IOException ignored) {
                                }
                            }
                            // A missing page-frame.html gets a blank HTML document instead of
                            // default loading. onPageFinished then sees that name with no such
                            // file in the package and runs injectPageFrameScripts.
                            if ("page-frame.html".equals(filename)) {
                                return new WebResourceResponse("text/html", "utf-8", new ByteArrayInputStream("<html></html>".getBytes()));
                            }
                            return super.shouldInterceptRequest(view, url);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    WebResourceResponse response;
                    // HTML is read fully into memory so its text can be rewritten before it is
                    // served.
                    if (filename.endsWith(".html")) {
                        boolean isByteArray = rsp instanceof byte[];
                        byte[] ret = null;
                        if (isByteArray) {
                            ret = (byte[]) rsp;
                        } else if (rsp instanceof InputStream) {
                            ret = FileHelper.readBytes((InputStream) rsp);
                        }
                        // Both this decoding and getBytes below use the platform default charset,
                        // while the response declares UTF-8.
                        String str = new String(ret);
                        boolean csped = false;
                        // Renames every occurrence, so a meta http-equiv of that name no longer
                        // matches the policy header name the browser looks for.
                        if (str.contains("Content-Security-Policy")) {
                            ret = str.replace("Content-Security-Policy", "Content-Security-Policy-Ineffective").getBytes();
                            csped = true;
                        }
                        if (csped || isByteArray) {
                            // Rewritten text and byte-array sources are served from a new stream
                            // over the bytes.
                            response = new WebResourceResponse("text/html", "UTF-8", new ByteArrayInputStream(ret));
                        } else {
                            response = new WebResourceResponse("text/html", "UTF-8", (InputStream) rsp);
                        }
                    } else {
                        // The MIME type comes from the file name alone. UTF-8 is declared for
                        // every type, and byte arrays are wrapped in a stream.
                        String type = MimeTypeUtil.getMimeType(filename);
                        ErrorReporter.warn("shouldInterceptRequest", url + ":" + type);
                        response = new WebResourceResponse(type, "UTF-8", rsp instanceof byte[] ? new ByteArrayInputStream((byte[]) rsp) : (InputStream) rsp);
                    }
                    return response;
                } else {
                    return super.shouldInterceptRequest(view, url);
                }
            }

        });
        // Exposes the bridge to page scripts as the global WeixinJSCore. The same instance is
        // returned by getWeixinJSCore.
        this.jsBridge = new JsBridge(this);
        addJavascriptInterface(this.jsBridge, "WeixinJSCore");
        // The extension is non-null only when the X5 core is active. These calls turn off the lite
        // video window, allow playback without a user gesture, hide the vertical scroll track and
        // activate the extension.
        if (getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            data.putBoolean("supportLiteWnd", false);
            getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
            Bundle data2 = new Bundle();
            data2.putBoolean("require", false);
            getX5WebViewExtension().invokeMiscMethod("setVideoPlaybackRequiresUserGesture", data2);
            getX5WebViewExtension().setVerticalTrackDrawable(null);
            getX5WebViewExtension().active();
        }
    }

    /**
     * Creates the NativeDeck and adds its container as a full-size child. Being added last, it
     * draws over the web content, which is where native controls appear.
     */
    public void bindInterfaceManager(EngineContext manager) {
        interfaceManager = manager;
        nativeDeck = new NativeDeck(getContext(), this);
        View nativeView = nativeDeck.getContainerView();
        addView(nativeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Assumes bindInterfaceManager already ran. The native deck and the manager are both told
     * about the pause after the WebView itself.
     */
    public void onPause() {
        super.onPause();
        ErrorReporter.debug(TAG, "PageWebView onPause");
        nativeDeck.onPause();
        interfaceManager.onPagePause(this);
    }

    public void onResume() {
        super.onResume();
        ErrorReporter.debug(TAG, "PageWebView onResume");
        nativeDeck.onResume();
        interfaceManager.onPageResume(this);
    }

    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes are forwarded to the native deck after the WebView handles them.
        nativeDeck.onConfigurationChanged(newConfig);
    }

    public ServiceWebView getServiceWebView() {
        return interfaceManager.getServiceManager().getServiceWebView();
    }

    public NativeDeck getNativeDeck() {
        return nativeDeck;
    }

    /**
     * Static, so every PageWebView shares one template. It is read and filled with wxConfig on the
     * first template load in the process.
     */
    private static String pageHtmlTemplate;
    /**
     * Static and shared. The template branch of loadPage overwrites it with the app source
     * directory URI, which changes the prefix checks in onPageFinished and shouldInterceptRequest
     * for all instances.
     */
    private static String basePageUrl = "https://servicewechat.com/";
    /**
     * Holds a single deferred page script. A second runWhenLoaded before the bootstrap finishes
     * replaces the first.
     */
    private Runnable pendingRunnable;
    private JsBridge jsBridge;
    public String pagePath;
    /**
     * Embedded HTML views keyed by caller-chosen id. A repeated id replaces the map entry.
     */
    private Map<Integer, HTMLWebView> innerWebViews = new HashMap<>();

    @Override
    public JsBridge getWeixinJSCore() {
        return this.jsBridge;
    }

    /**
     * Reset by loadPageFrame and set in the bootstrap callback. It is used to decide whether a
     * page script runs now or waits.
     */
    private boolean pageFrameLoaded;
    private ValueCallback<Integer> loadCallback;

    /**
     * Runs the page script at once if the bootstrap has finished for the current frame. Otherwise
     * it stores the script for injectFrameBootstrap's callback to run.
     */
    private void runWhenLoaded(final String script, final ValueCallback<Integer> callback) {
        final Runnable action = new Runnable() {
            @Override
            public void run() {
                evaluatePageScript(script, callback);
            }
        };
        if (pageFrameLoaded) {
            action.run();
        } else {
            pendingRunnable = action;
        }
    }

    // 等待 page-frame 加载完成后再执行页面脚本
    private String buildInjectScript(String script) {
        // Sub-package pages wait on a different end-time global than main-package pages, because
        // each frame script sets its own marker.
        String endTimeObj;
        if (!TextUtils.isEmpty(subPackageRoot)) {
            endTimeObj = "window.__subPageFrameEndTime__";
        } else {
            endTimeObj = "window.__pageFrameEndTime__";
        }
        // The generated JS ensures a wx object exists, then polls every 50 ms until
        // pageFrameLoaded, __wxAppCode__, the end-time marker and document completion all hold.
        // The pageJsLoad flag makes evalPageJs run only once, and __path__ is set to the current
        // pagePath.
        return "if (typeof wx === 'undefined') {" +
                "    wx = {} " +
                "};wx.isSampleAppEngine = true;var pageJsLoad = false;" +
                "function evalPageJs() {" +
                "   console.log('evalPageJs =====eeeeeee');" +
                extractPageJs(script) +
                "};" +
                "function checkPageFrameLoaded() {" +
                "   console.log('checkPageFrameLoaded');" +
                "   if(window.pageFrameLoaded && window.__wxAppCode__ && "+endTimeObj+" && document.readyState == 'complete') {" +
                "       console.log('check to evalPageJS', window.pageFrameLoaded, window.__wxAppCode__, "+endTimeObj+", document.readyState);" +
                "       if(!pageJsLoad) {" +
                "           pageJsLoad = true;" +
                "           evalPageJs()" +
                "       }" +
                "   } else {" +
                "       console.log('check', window.pageFrameLoaded, window.__wxAppCode__, "+endTimeObj+", document.readyState);" +
                "       setTimeout(checkPageFrameLoaded, 50);" +
                "   }" +
                "};" +
                "__path__=" + "'" + pagePath + "';" +
                "console.log('getPageJsFormHtml======11555');" +
                "checkPageFrameLoaded();";
    }

    /**
     * The callback fires when the injected script returns. That is after the first poll is
     * scheduled, not necessarily after evalPageJs has run, so "loaded" can precede page script
     * execution.
     */
    private void evaluatePageScript(String script, final ValueCallback<Integer> callback) {
        evaluateJavascript(buildInjectScript(script), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                loaded = true;
                if (callback != null) {
                    callback.onReceiveValue(getIndex());
                }
            }
        });
    }

    /**
     * Parses the page HTML as XML, tracking only the name of the innermost open tag. Text inside
     * style and page tags is Base64-encoded and wrapped in JS that decodes it (atob, then escape,
     * then decodeURIComponent, which restores multi-byte UTF-8) and appends a new element. Text
     * inside script tags is inlined verbatim, and text under any other tag is dropped.
     */
    private String extractPageJs(String html) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(false);
            XmlPullParser xpp = factory.newPullParser();
            try {
                // The escaped form is tried first. If setInput throws, the raw HTML is used
                // instead.
                xpp.setInput(new StringReader(escapeSpecialChars(html.trim())));
            } catch (Exception e) {
                xpp.setInput(new StringReader(html));
                ErrorReporter.info(TAG, "getPageJsFormHtml new StringReader exception=%s", e.getMessage());
            }
            int eventType = xpp.getEventType();
            StringBuilder str = new StringBuilder();
            String tag = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType != XmlPullParser.START_DOCUMENT && eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        tag = xpp.getName();
                    } else if (eventType == XmlPullParser.END_TAG) {
                        // Closing any tag resets the name to null, so text that follows a nested
                        // child inside a style or page element is not collected.
                        tag = null;
                    } else if (eventType == XmlPullParser.TEXT) {
                        if ("style".equals(tag)) {
                            String styleString = xpp.getText();
                            if (!TextUtils.isEmpty(styleString)) {
                                // NO_WRAP keeps the Base64 on one line, so it fits inside the
                                // double-quoted JS string literal.
                                str.append(String.format("var style = document.createElement('style');" +
                                        "style.innerHTML = decodeURIComponent(escape(atob(\"%s\")));" +
                                        "document.head.appendChild(style);", Base64.encodeToString(styleString.getBytes(), Base64.NO_WRAP)));
                            }
                        } else if ("page".equals(tag)) {
                            String pageString = xpp.getText();
                            if (!TextUtils.isEmpty(pageString)) {
                                str.append(String.format("var page = document.createElement('page');" +
                                        "page.innerHTML = decodeURIComponent(escape(atob(\"%s\")));" +
                                        "document.body.appendChild(page);", Base64.encodeToString(pageString.getBytes(), Base64.NO_WRAP)));
                            }
                        } else if ("script".equals(tag)) {
                            String content = xpp.getText();
                            if (TextUtils.isEmpty(content)) {
                                content = "";
                            }
                            str.append(content);
                        }
                    }
                }
                eventType = xpp.next();
            }
            return str.toString();
        } catch (Throwable t) {
            // Any parse failure is rethrown unchecked, so it propagates out through
            // buildInjectScript to loadPage.
            throw new RuntimeException(t);
        }

    }

    /**
     * Splits on forward and back slashes and trims each segment. For example, "x\\ .. /y" yields a
     * segment " .. " that trims to ".." and counts.
     */
    private static boolean hasParentSegment(String path) {
        for (String segment : path.split("[/\\\\]")) {
            if ("..".equals(segment.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets raw JS survive XML parsing. For example, "a && b ? c : d" becomes "a &amp;&amp; b &#63;
     * c : d", and the parser returns the original text. Entities already present are
     * double-escaped, so "&lt;" comes back as "&lt;" rather than "<".
     */
    private String escapeSpecialChars(String xml) {
        String ret = xml;
        // The ampersand is replaced first. Otherwise the &#63; entities made on the next line
        // would be escaped again. Both calls take regular expressions, and "[?]" matches a literal
        // question mark.
        ret = ret.replaceAll("&", "&amp;");
        ret = ret.replaceAll("[?]", "&#63;");
        return ret;
    }

    /**
     * Resetting the flag before loading makes any later runWhenLoaded wait for this frame's
     * bootstrap, not a previous one.
     */
    public void loadPageFrame() {
        // root/page-frame.html
        pageFrameLoaded = false;
        loadUrl("https://servicewechat.com/page-frame.html");
    }

    /**
     * Joins the optional app-wxss.js with page-frame.js using ";". The frame script comes from the
     * sub-package root when there is one, for example "/pkgA/page-frame.js" for root pkgA. The
     * bootstrap runs only after this evaluation returns.
     */
    private void injectPageFrameScripts() {
        AppService service = interfaceManager.getAppService();
        boolean isSubPackage = !TextUtils.isEmpty(subPackageRoot);
        String scriptText = "";
        if (service.exists("/app-wxss.js")) {
            scriptText = service.readText("/app-wxss.js");
        }
        String script = service.readText("/" + (isSubPackage ? subPackageRoot + "/" : "") + "page-frame.js");
        scriptText += ";" + script;

        evaluateScript(scriptText, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                injectFrameBootstrap();
            }
        });
    }

    private void injectPolyfills() {
        // Array.from polyfill
        String polyfill = "if (!Array.from) {\n"+
                "Array.from = (function () {\n"+
                "var toStr = Object.prototype.toString;\n"+
                "var isCallable = function (fn) {\n"+
                "return typeof fn === 'function' || toStr.call(fn) === '[object Function]';\n" +
                "};\n"+
                "var toInteger = function (value) {\n" +
                "var number = Number(value);\n" +
                "if (isNaN(number)) {\n" +
                "return 0;\n" +
                "}\n" +
                "if (number === 0 || !isFinite(number)) {\n" +
                "return number;\n" +
                "}\n" +
                "return (number > 0 ? 1 : -1) * Math.floor(Math.abs(number));\n" +
                "};\n"+
                "var maxSafeInteger = Math.pow(2, 53) - 1;\n" +
                "var toLength = function (value) {\n" +
                "var len = toInteger(value);\n" +
                "return Math.min(Math.max(len, 0), maxSafeInteger);\n" +
                "};\n\n"+
                "return function from(arrayLike/*, mapFn, thisArg */) {\n" +
                "var C = this;\n" +
                "var items = Object(arrayLike);\n" +
                "if (arrayLike == null) {\n" +
                "throw new TypeError(\"Array.from requires an array-like object - not null or undefined\");\n" +
                "}\n" +
                "var mapFn = arguments.length > 1 ? arguments[1] : void undefined;\n" +
                "var T;\n" +
                "if (typeof mapFn !== 'undefined') {\n" +
                "if (!isCallable(mapFn)) {\n" +
                "throw new TypeError('Array.from: when provided, the second argument must be a function');\n" +
                "}\n" +
                "if (arguments.length > 2) {\n" +
                "T = arguments[2];\n" +
                "}\n" +
                "}\n" +
                "var len = toLength(items.length);\n" +
                "var A = isCallable(C) ? Object(new C(len)) : new Array(len);\n" +
                "var k = 0;\n" +
                "var kValue;\n" +
                "while (k < len) {\n" +
                "kValue = items[k];\n" +
                "if (mapFn) {\n" +
                "A[k] = typeof T === 'undefined' ? mapFn(kValue, k) : mapFn.call(T, kValue, k);\n" +
                "} else {\n" +
                "A[k] = kValue;\n" +
                "}\n" +
                "k += 1;\n" +
                "}\n"+
                "A.length = len;\n" +
                "return A;\n" +
                "};\n" +
                "}());\n" +
                "}";
        // The polyfill defines Array.from only when the engine lacks it.
        evaluateScript(polyfill, null);
        // __wxConfig is declared from the config object's JSON text, and console.log is also
        // exposed as window.logxx.
        String configScript = "var __wxConfig = " + interfaceManager.getAppService().getWxConfig();
        evaluateScript(configScript + ";window.logxx = console.log", null);
    }

    private void injectFrameBootstrap() {
        // Appends a pageFrameLoaded global to the bootstrap script. If window.mgc is absent it is
        // set to wx, otherwise wx is replaced by mgc, so both names refer to one object
        // afterwards.
        evaluateScript(ScriptProvider.getInstance().getBootstrapScript(getContext()) + ";function __test__(){return '__test_';};var pageFrameLoaded = true;" +
                "console.log('onPageFinished, mInterfaceManager sBasePageUrl===========');;" +
                "if(!window.mgc) { window.mgc = window.wx } else { window.wx = window.mgc }", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                // Only after the bootstrap has evaluated does the deferred page script run. It is
                // cleared so it runs once.
                pageFrameLoaded = true;
                if (pendingRunnable != null) {
                    pendingRunnable.run();
                    pendingRunnable = null;
                }
            }
        });
    }

    public String getPagePath() {
        return pagePath;
    }

    /**
     * Only an argument exactly equal to the stored pagePath is skipped. For example, loading
     * "pages/index?x=1" stores "pages/index.html", and a later identical call is not equal to
     * that.
     */
    public void loadPage(String path, ValueCallback<Integer> callback) {
        if (TextUtils.isEmpty(path) || path.equals(pagePath)) {
            return;
        }
        interfaceManager.getContainer().onPageLoadStart();
        AppService service = interfaceManager.getAppService();
        // The config lookup uses the path with its query still attached.
        setPageConfig(service.getPageConfig(path));
        int index = path.indexOf("?");
        // The query is cut only when "?" is after the first character, so a path starting with "?"
        // is kept whole.
        if (index > 0) {
            path = path.substring(0, index);
        }
        if (!path.endsWith(".html")) {
            pagePath = path + ".html";
        } else {
            pagePath = path;
        }
        // Cleared first so a previous page's sub-package never carries over. Entries are read as
        // strings and the first prefix match wins. For example, "pkgA/pages/x.html" matches entry
        // "pkgA".
        subPackageRoot = null;
        JSONObject appConfig = service.getAppJson();
        if (appConfig != null && !TextUtils.isEmpty(pagePath)) {
            JSONArray subPackages = appConfig.optJSONArray("subPackages");
            if (subPackages != null && subPackages.length() > 0) {
                int subCount = subPackages.length();
                for(int i=0; i<subCount; i++) {
                    String subRootPackage = subPackages.optString(i);
                    if (pagePath.startsWith(subRootPackage + "/")) {
                        subPackageRoot = subRootPackage;
                        break;
                    }
                }
            }
        }
        if (service.exists("/__page__.html")) {
            this.loadCallback = callback;
            // The first template load fills {{APP_CONFIG}} once. Later wxConfig changes are not
            // reflected, because the filled text is cached statically.
            if (pageHtmlTemplate == null) {
                // 模板只读取一次并缓存
                JSONObject appConfig1 = interfaceManager.getAppService().getWxConfig();
                pageHtmlTemplate = service.readText("/__page__.html");
                pageHtmlTemplate = pageHtmlTemplate.replace("{{APP_CONFIG}}", appConfig1.toString());
            }
            // The page HTML is turned into the polling script, and it replaces the
            // {{PAGE_INNER_JS}} placeholder in the cached template.
            String script = buildInjectScript(service.readText("/" + pagePath));
            String html = pageHtmlTemplate.replace("{{PAGE_INNER_JS}}", script);
            // The app source directory becomes the base URL, so relative resources resolve there
            // and pass the prefix checks in interception and onPageFinished.
            basePageUrl = FileUtil.toUriString(interfaceManager.getContainer().getAppConfig().getMiniAppSourcePath(getContext())) + File.separator;
            loadDataWithBaseURL(basePageUrl, html, "text/html", "UTF-8", null);
        } else {
            loadPageFrame();
            // No template exists, so page-frame.html is loaded and the page script waits for its
            // bootstrap. This path does not set loadCallback, so the callback is reached through
            // evaluatePageScript.
            runWhenLoaded(service.readText("/" + pagePath), callback);
        }
    }

    public void setPageConfig(JSONObject config) {
        try {
            // The toString round trip makes a deep copy, so setter edits here do not touch the
            // object held by the app service. On a parse error the config becomes empty.
            pageConfig = new JSONObject(config.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            pageConfig = new JSONObject();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        ErrorReporter.debug("EditText", "PageWebView ==================== onScrollChanged t = " + t + ",oldt=" + oldt + ";scrollY=" + getWebScrollY());
        // The latest vertical offset is kept for getCurrentPageScrollY. The native deck is told of
        // each scroll so native controls can move with the content.
        scrollY = t;
        super.onScrollChanged(l, t, oldl, oldt);
        if (nativeDeck !=null) {
            nativeDeck.onScrollChanged(l, t);
        }
    }

    public int getCurrentPageScrollY() {
        return scrollY;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            // On each press, pull-down refresh is enabled only if page config allows it and the
            // hit is not an editable field. A null hit result disables it. Exceptions such as an
            // unbound manager are logged, and the event is still dispatched.
            HitTestResult hitTestResult = getHitTestResult();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (hitTestResult != null && hitTestResult.getType() != WebView.HitTestResult.EDIT_TEXT_TYPE) {
                    interfaceManager.getRefreshController().setRefreshEnabled(isPullDownRefreshEnabled() ? true : false);
                } else {
                    interfaceManager.getRefreshController().setRefreshEnabled(false);
                }
            }
        } catch (Exception e) {
            ErrorReporter.warn(TAG, e.getMessage());
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void destroy() {
        // Embedded views are destroyed along with the page and the map is emptied. The manager is
        // notified only if one was bound.
        super.destroy();
        if (innerWebViews != null && ! innerWebViews.isEmpty()) {
            for (HTMLWebView view :innerWebViews.values()) {
                view.destroy();
            }
            innerWebViews.clear();
        }
        if(null != interfaceManager){
            interfaceManager.onPageDestroy(this);
        }
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public void setEnablePullDownRefresh(boolean isEnable) {
        try {
            // Setters edit the current config copy in place. JSON errors are only logged.
            pageConfig.put("enablePullDownRefresh", isEnable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setNavigationBarTitleText(String title) {
        try {
            pageConfig.put("navigationBarTitleText", title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isPullDownRefreshEnabled() {
        return pageConfig.optBoolean("enablePullDownRefresh", false);
    }

    public String getNavigationBarTitleText() {
        return pageConfig.optString("navigationBarTitleText");
    }

    public JSONObject getPageConfig() {
        return this.pageConfig;
    }

    @Override
    public Bitmap getDrawingCache() {
        if (getX5WebViewExtension() == null) {
            return super.getDrawingCache();
        }
        // With X5, the drawing cache is replaced by a new full-size ARGB bitmap that the extension
        // paints with the visible snapshot.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        getX5WebViewExtension().snapshotVisible(new Canvas(bitmap), false, false, false, false);
        return bitmap;
    }

    public Map<Integer, HTMLWebView> getInnerHTMLWebViewMap() {
        return this.innerWebViews;
    }

    public boolean addInnerHTMLWebView(int webViewId, int x, int y, int width, int height) {
        try {
            // Adding an embedded view turns off pull-down refresh for the page. Sizes and offsets
            // are in dp and scaled by density. For example, at density 3, x=10, y=20, width 100
            // and height 50 become margins 30 and 60 and a size of 300 by 150 px.
            this.pageConfig.put("enablePullDownRefresh", false);
            HTMLWebView webView = new HTMLWebView(interfaceManager.getContainer().getActivity(), webViewId);
            webView.setInterfaceManager(this.interfaceManager);
            float t = DensityUtil.getDisplayDensity(getContext());
            ViewGroup.LayoutParams params = null;
            // The layout params type follows the runtime class of this view. If it is neither a
            // FrameLayout nor an AbsoluteLayout, params stay null.
            if (this instanceof FrameLayout) {
                FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams((int) (width * t), (int) (height * t));
                params = params1;
                params1.leftMargin = (int) (x * t);
                params1.topMargin = (int) (y * t);
            } else if ((Object) this instanceof AbsoluteLayout) {
                params = new AbsoluteLayout.LayoutParams((int) (width * t), (int) (height * t), (int) (x * t), (int) (y * t));
            }
            this.addView(webView, params);
            this.innerWebViews.put(webViewId, webView);
            return true;
        } catch (Exception e) {
            ErrorReporter.logError(e);
            return false;
        }
    }

    public boolean loadInnerUrl(int webId, String url) {
        try {
            // An unknown id throws when dereferencing a null map value. This is caught, logged,
            // and reported as false.
            innerWebViews.get(webId).loadUrl(url);
            return true;
        } catch (Exception e) {
            ErrorReporter.logError(e);
            return false;
        }
    }

    public boolean removeInnerHTMLWebView(int id) {
        // Removal returns true even when no view had that id.
        HTMLWebView webView = this.innerWebViews.remove(id);
        if (webView != null) {
            this.removeView(webView);
            webView.destroy();
        }
        return true;
    }

    public boolean canScroll() {
        // Native controls are checked first. Otherwise only the first embedded view in HashMap
        // iteration order is asked, and the order is unspecified.
        if (nativeDeck.canScroll()) {
            // 包含可滚动的原生控件
            return true;
        }
        if (this.innerWebViews.isEmpty()) {
            return false;
        }
        // 包含可滚动的内嵌web
        HTMLWebView webView = this.innerWebViews.values().iterator().next();
        return webView.canScroll();
    }

    @Override
    public void deactivate() {
        super.deactivate();
        ErrorReporter.debug(TAG, "PageWebView deactive");
        if (nativeDeck != null) {
            nativeDeck.deactivate();
        }
    }

    @Override
    public void activate() {
        super.activate();
        ErrorReporter.debug(TAG, "PageWebView active");
        if (nativeDeck != null) {
            nativeDeck.activate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Down, up, move and cancel each recompute whether the raw screen point lies on a native
        // view. When it does, the event is also fed to the inner view from getView(), but
        // interception is still decided by the superclass.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
                NativeDeck nativeDeck = getNativeDeck();
                int x = (int) ev.getRawX();
                int y = (int) ev.getRawY();
                nativeTouched = nativeDeck.isTouchOnNativeView(x, y);
                break;
        }
        if (nativeTouched) {
            View nativeView = getView();
            nativeView.onTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
