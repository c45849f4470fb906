/*
 * Drives one mini-program inside a host container. openAppPage creates the engine context and a
 * hidden service web view, then pushes the first page. Pages live in mPages as a stack whose last
 * entry is on top, mirrored as children of one FrameLayout, and only the top page is visible and
 * active. Every page move is reported to the service's JS core as an onAppRoute event, and
 * lifecycle and share events go the same way, addressed by the current page's web view index.
 */
package com.pelnefen.app.engine;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelnefen.app.engine.interfaces.IExternalService;
import com.pelnefen.app.engine.interfaces.ILetoAppContainer;
import com.pelnefen.app.engine.ui.container.AppPage;
import com.pelnefen.app.engine.ui.navigation.NavigationBar;
import com.pelnefen.app.engine.utils.ErrorReporter;
import com.pelnefen.app.engine.web.PageWebView;
import com.pelnefen.app.engine.web.ServiceWebView;
import com.galrenex.leto.game.base.utils.MainHandler;
import com.tencent.smtt.sdk.ValueCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one mini-program in its container: the service web view and the stack of pages. Page
 * moves may come from any thread and are done on the main thread. The host's external service
 * is not used by the engine yet.
 */
public class AppEngine {
    private static final String TAG = "AppEngine";

    private Activity mActivity;
    private ILetoAppContainer mContainer;
    private NavigationBar.OnNavigationBackListener mBackListener;
    private FrameLayout mContainerView;
    private EngineContext mContext;
    private ServiceWebView mServiceWebView;
    private List<AppPage> mPages = new ArrayList<>();

    public static AppEngine create(Activity activity, ILetoAppContainer container, IExternalService externalService,
                                   NavigationBar.OnNavigationBackListener backListener) {
        AppEngine engine = new AppEngine();
        engine.mActivity = activity;
        engine.mContainer = container;
        engine.mBackListener = backListener;
        // Holds the service web view and every page; the host shows it through getContainerView.
        engine.mContainerView = new FrameLayout(activity);
        return engine;
    }

    public View getContainerView() {
        return mContainerView;
    }

    /**
     * Starts the service and opens the intent's page path, else the package's entry page;
     * launched runs when that page has loaded.
     */
    public void openAppPage(AppService service, Intent intent, Runnable launched) {
        // Must run before any other method that reaches the service or the context, since mContext
        // and mServiceWebView are created only here.
        mContext = new EngineContext(mActivity, mContainer, service, this);
        mServiceWebView = new ServiceWebView(mActivity, mContext);
        mContainer.getWebViewManager().setServiceWebView(mServiceWebView);
        // Attached at 1 by 1 pixels and made invisible, so it is in the view tree but never seen.
        mContainerView.addView(mServiceWebView, new FrameLayout.LayoutParams(1, 1));
        mServiceWebView.setVisibility(View.INVISIBLE);
        mServiceWebView.loadService();
        String path = intent.getStringExtra("pagepath");
        if (TextUtils.isEmpty(path)) {
            path = getEntryPagePath(service.getAppJson());
        }
        pushPage(path, "appLaunch", launched);
    }

    private static String getEntryPagePath(JSONObject appJson) {
        // Uses entryPagePath, else the first entry of pages: {"pages":["pages/index","pages/a"]}
        // gives "pages/index". With neither present, the result is the empty string that optString
        // returns.
        String path = appJson.optString("entryPagePath");
        JSONArray pages = appJson.optJSONArray("pages");
        if (TextUtils.isEmpty(path) && pages != null && pages.length() > 0) {
            path = pages.optString(0);
        }
        return path;
    }

    public void openAppPageForLaunched(Intent intent, Runnable launched) {
        // Unlike openAppPage, there is no fallback here; a missing pagepath extra leaves path
        // null.
        final String path = intent.getStringExtra("pagepath");
        clearPages();
        pushPage(path, "reLaunch", launched);
    }

    public void onLaunched() {
        ErrorReporter.info(TAG, "launched " + mContext.getAppService().getAppId());
    }

    /**
     * The top of the stack, or null before the first push and after clearPages.
     */
    public AppPage getCurrentPage() {
        return mPages.isEmpty() ? null : mPages.get(mPages.size() - 1);
    }

    public PageWebView getPageWebView(int index) {
        for (AppPage page : mPages) {
            if (page.getCurrentPageWebView().getIndex() == index) {
                return page.getCurrentPageWebView();
            }
        }
        return null;
    }

    private void pushPage(String path, String openType, final Runnable loaded) {
        AppPage previous = getCurrentPage();
        // The flag is true when a page lies below the new one, so the first page of the stack gets
        // false.
        final AppPage page = new AppPage(mActivity, mContext, path, !mPages.isEmpty(), mBackListener);
        mPages.add(page);
        // FrameLayout draws later children on top, so the new page covers the older ones.
        mContainerView.addView(page, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (previous != null) {
            previous.setVisibility(View.GONE);
            previous.getCurrentPageWebView().deactivate();
        }
        page.loadPage(new ValueCallback<Integer>() {
            @Override
            public void onReceiveValue(Integer index) {
                if (loaded != null) {
                    loaded.run();
                }
            }
        });
        // The route event is sent right away, without waiting for loadPage to report that the page
        // has loaded.
        route(page, openType);
    }

    private void route(AppPage page, String openType) {
        try {
            JSONObject data = new JSONObject();
            data.put("path", AppService.pageName(page.getPath()));
            data.put("openType", openType);
            data.put("webviewId", page.getCurrentPageWebView().getIndex());
            // Sends the page name, the open type and the web view index, for example
            // {"path":...,"openType":"navigateTo","webviewId":3}; any failure is logged rather
            // than thrown.
            mServiceWebView.getWeixinJSCore().subscribeHandler("onAppRoute", data.toString(), page.getCurrentPageWebView().getIndex());
        } catch (Exception e) {
            ErrorReporter.log(TAG, e);
        }
    }

    private void popPage() {
        // Requires a non-empty stack, since remove(-1) throws on an empty list. The page below
        // stays hidden; callers either show it or push a new page.
        AppPage page = mPages.remove(mPages.size() - 1);
        mContainerView.removeView(page);
        page.getCurrentPageWebView().destroy();
    }

    private void clearPages() {
        while (!mPages.isEmpty()) {
            popPage();
        }
    }

    public void navigateTo(final String url) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                pushPage(url, "navigateTo", null);
            }
        });
    }

    /**
     * Goes back delta pages, keeping the first.
     */
    public void navigateBack(final int delta) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Stops at one page: delta 3 on a stack of 2 pops once, and delta 0 or less pops
                // nothing, yet the current page is still shown, reactivated and routed.
                for (int i = 0; i < delta && mPages.size() > 1; i++) {
                    popPage();
                }
                AppPage page = getCurrentPage();
                page.setVisibility(View.VISIBLE);
                page.getCurrentPageWebView().activate();
                route(page, "navigateBack");
            }
        });
    }

    public void redirectTo(final String url) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Replaces the top page; the new page's flag depends on whether any page remains
                // below it.
                popPage();
                pushPage(url, "redirectTo", null);
            }
        });
    }

    /**
     * reLaunch and switchTab empty the stack the same way and differ only in the open type sent to
     * the service.
     */
    public void reLaunch(final String url) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                clearPages();
                pushPage(url, "reLaunch", null);
            }
        });
    }

    public void switchTab(final String url) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                clearPages();
                pushPage(url, "switchTab", null);
            }
        });
    }

    public void startPullDownRefresh() {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                getCurrentPage().startPullDownRefresh();
            }
        });
    }

    public void stopPullDownRefresh() {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                getCurrentPage().stopPullDownRefresh();
            }
        });
    }

    /**
     * The page count is read on the calling thread while the pop itself is posted; false tells the
     * host there is no page to go back to.
     */
    public boolean onBackPressed() {
        if (mPages.size() > 1) {
            navigateBack(1);
            return true;
        }
        return false;
    }

    /**
     * backData is what a mini-program opened from this one handed back, if any.
     */
    public void onResume(JSONObject backData) {
        AppPage page = getCurrentPage();
        if (page == null) {
            return;
        }
        page.getCurrentPageWebView().onResume();
        // With no backData the event carries "{}"; with it, the event carries
        // {"referrerInfo":{"extraData":backData}}. A failed put is ignored so the event is still
        // sent.
        JSONObject data = new JSONObject();
        try {
            if (backData != null) {
                data.put("referrerInfo", new JSONObject().put("extraData", backData));
            }
        } catch (Exception e) {
        }
        mServiceWebView.getWeixinJSCore().subscribeHandler("onAppEnterForeground", data.toString(), page.getCurrentPageWebView().getIndex());
    }

    public void onPause() {
        AppPage page = getCurrentPage();
        if (page == null) {
            return;
        }
        page.getCurrentPageWebView().onPause();
        mServiceWebView.getWeixinJSCore().subscribeHandler("onAppEnterBackground", "{}", page.getCurrentPageWebView().getIndex());
    }

    /**
     * Asks the service for the current page's share message.
     */
    public void share(boolean fromButton) {
        AppPage page = getCurrentPage();
        if (page != null) {
            // The payload is built by hand: fromButton true gives
            // {"mode":"common","fromButton":true}.
            mServiceWebView.getWeixinJSCore().subscribeHandler("onShareAppMessage",
                    "{\"mode\":\"common\",\"fromButton\":" + fromButton + "}", page.getCurrentPageWebView().getIndex());
        }
    }

    public void onShareResult(String eventName, int callbackId, int errorCode) {
        if (mServiceWebView != null) {
            // Answers the service's callback by id with ":ok" when errorCode is 0, else ":fail";
            // eventName "share" with code 0 gives {"errMsg":"share:ok"}. This is skipped when no
            // service web view exists, as before openAppPage or after destroy.
            mServiceWebView.getWeixinJSCore().invokeCallbackHandler(callbackId,
                    "{\"errMsg\":\"" + eventName + (errorCode == 0 ? ":ok" : ":fail") + "\"}");
        }
    }

    public void destroy() {
        // Pages go first, then the service web view, then the context. The service field is set to
        // null so a later onShareResult does nothing.
        clearPages();
        if (mServiceWebView != null) {
            mContainerView.removeView(mServiceWebView);
            mServiceWebView.destroy();
            mServiceWebView = null;
        }
        if (mContext != null) {
            mContext.destroy();
        }
    }
}
