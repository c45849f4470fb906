/*
 * Builds one page as a vertical stack: navigation bar, then the page web view inside a
 * pull-to-refresh layout that takes the remaining height, then a tab bar, added only when this
 * page's path appears in the app config's tabBar list. The tab APIs check the index on the
 * caller's thread and report failures at once. The view changes are then posted to the UI thread,
 * and success is reported from there. updateTabs repaints colours and icons from the tab-bar
 * WindowConfig, which setTabBarStyle changes in place.
 */
package com.pelnefen.app.engine.ui.container;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnefen.app.engine.AppService;
import com.pelnefen.app.engine.EngineContext;
import com.pelnefen.app.engine.interfaces.IJsApiListener;
import com.pelnefen.app.engine.ui.navigation.NavigationBar;
import com.pelnefen.app.engine.web.PageWebView;
import com.galrenex.leto.game.base.utils.ColorUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.tencent.smtt.sdk.ValueCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One page on the stack: navigation bar, the page web view under a pull-down refresh, and the
 * tab bar when the page is one of the app's tabs.
 */
public class AppPage extends LinearLayout {
    private EngineContext mContext;
    private NavigationBar mNavigationBar;
    private SwipeRefreshLayout mRefreshLayout;
    private PageWebView mWebView;
    private LinearLayout mTabBar;
    /**
     * Kept in the same order as the tabBar list, so the index passed to the tab APIs selects the
     * matching cell.
     */
    private List<TabItem> mTabItems = new ArrayList<>();
    private WindowInfo mWindowInfo;
    private String mPath;

    /**
     * The icon paths can change later through setTabBarItem, and updateTabs reads them again on
     * each repaint.
     */
    private static class TabItem {
        String pagePath;
        String iconPath;
        String selectedIconPath;
        ImageView icon;
        TextView text;
        TextView badge;
    }

    public AppPage(Context context, EngineContext engineContext, String path, boolean showBack,
                   NavigationBar.OnNavigationBackListener backListener) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        mContext = engineContext;
        mPath = path;
        AppService service = engineContext.getAppService();
        mWindowInfo = new WindowInfo(service.getAppJson());
        mNavigationBar = new NavigationBar(context, service.getPageConfig(path), showBack, backListener);
        addView(mNavigationBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mWebView = new PageWebView(context);
        mWebView.bindInterfaceManager(engineContext);
        mRefreshLayout = new SwipeRefreshLayout(context);
        mRefreshLayout.addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Pull-to-refresh stays off until setRefreshEnabled turns it on. startPullDownRefresh
        // works either way.
        mRefreshLayout.setEnabled(false);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                notifyService("onPullDownRefresh");
            }
        });
        // Height 0 with weight 1 gives the web view all the space left between the navigation bar
        // and the tab bar.
        addView(mRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        // Runs after the refresh layout has been added, so the tab bar becomes the last child and
        // sits at the bottom.
        createTabBar(service.getAppJson().optJSONObject("tabBar"));
    }

    private void createTabBar(JSONObject tabBar) {
        JSONArray list = tabBar == null ? null : tabBar.optJSONArray("list");
        // On a page that is not a tab, mTabBar stays null and every tab API fails with "not TabBar
        // page".
        if (list == null || !isTab(list, AppService.pageName(mPath))) {
            return;
        }
        WindowConfig config = mWindowInfo.getTabBarConfig();
        mTabBar = new LinearLayout(getContext());
        mTabBar.setOrientation(HORIZONTAL);
        int height = DensityUtil.dip2px(getContext(), 50);
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            // Declared final so that the click listener below can use it.
            final TabItem tab = new TabItem();
            tab.pagePath = item.optString("pagePath");
            tab.iconPath = item.optString("iconPath");
            tab.selectedIconPath = item.optString("selectedIconPath");
            FrameLayout cell = new FrameLayout(getContext());
            LinearLayout column = new LinearLayout(getContext());
            column.setOrientation(VERTICAL);
            column.setGravity(Gravity.CENTER);
            tab.icon = new ImageView(getContext());
            int iconSize = DensityUtil.dip2px(getContext(), 24);
            column.addView(tab.icon, new LayoutParams(iconSize, iconSize));
            tab.text = new TextView(getContext());
            tab.text.setTextSize(10);
            tab.text.setText(item.optString("text"));
            column.addView(tab.text);
            cell.addView(column, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            tab.badge = new TextView(getContext());
            tab.badge.setTextSize(10);
            tab.badge.setTextColor(Color.WHITE);
            tab.badge.setGravity(Gravity.CENTER);
            tab.badge.setVisibility(GONE);
            // The badge sits at the top centre of the cell, above the column, and stays hidden
            // until a badge or red dot is set.
            cell.addView(tab.badge, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.getPageManager().switchTab(tab.pagePath);
                }
            });
            // Each cell gets weight 1, so the tabs share the width equally.
            mTabBar.addView(cell, new LayoutParams(0, height, 1));
            mTabItems.add(tab);
        }
        addView(mTabBar, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        // Writes the config's own values back and posts updateTabs. This gives the new bar its
        // first colours and icons.
        setTabBarStyle(config.color, config.selectedColor, config.backgroundColor, config.borderStyle);
    }

    /**
     * Both sides pass through AppService.pageName before comparing, so a page matches its entry
     * even if the path forms differ in a way that function evens out.
     */
    private static boolean isTab(JSONArray list, String page) {
        for (int i = 0; i < list.length(); i++) {
            if (page.equals(AppService.pageName(list.optJSONObject(i).optString("pagePath")))) {
                return true;
            }
        }
        return false;
    }

    public void loadPage(ValueCallback<Integer> callback) {
        mWebView.loadPage(mPath, callback);
    }

    public String getPath() {
        return mPath;
    }

    public NavigationBar getNavigationBar() {
        return mNavigationBar;
    }

    public PageWebView getCurrentPageWebView() {
        return mWebView;
    }

    public WindowInfo getWindowInfo() {
        return mWindowInfo;
    }

    public boolean isTabBarPage() {
        return mTabBar != null;
    }

    /**
     * Sends the event with an empty JSON payload to the service web view's JS core. The payload is
     * tagged with this page's web view index, so the handler knows which page it came from.
     */
    private void notifyService(String event) {
        mContext.getServiceManager().getServiceWebView().getWeixinJSCore().subscribeHandler(event, "{}", mWebView.getIndex());
    }

    public void setRefreshEnabled(boolean enabled) {
        mRefreshLayout.setEnabled(enabled);
    }

    public void startPullDownRefresh() {
        mRefreshLayout.setRefreshing(true);
        // Sends the same event that a user's pull sends, after showing the spinner.
        notifyService("onPullDownRefresh");
    }

    public void stopPullDownRefresh() {
        // Only hides the spinner; no event is sent.
        mRefreshLayout.setRefreshing(false);
    }

    /**
     * On failure this method calls onFail itself and returns null, so callers just return. For
     * example, with 3 tabs, index 3 fails with "tabbar item not found".
     */
    private TabItem tab(IJsApiListener listener, int index) {
        if (mTabBar == null || index < 0 || index >= mTabItems.size()) {
            listener.onFail(mTabBar == null ? "not TabBar page" : "tabbar item not found");
            return null;
        }
        return mTabItems.get(index);
    }

    public void setTabBarVisible(final IJsApiListener listener, boolean animation, final boolean visible) {
        if (mTabBar == null) {
            listener.onFail("not TabBar page");
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                // GONE lets the weighted refresh layout grow into the freed space.
                mTabBar.setVisibility(visible ? VISIBLE : GONE);
                listener.onSuccess(null);
            }
        });
    }

    public void setTabBarBadge(final IJsApiListener listener, int index, final String text, final String bgColor, final String textColor) {
        final TabItem tab = tab(listener, index);
        if (tab == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                tab.badge.setText(text);
                // A colour that cannot be parsed falls back to red for the background and white
                // for the text.
                tab.badge.setBackgroundColor(ColorUtil.parseColor(bgColor, Color.RED));
                tab.badge.setTextColor(ColorUtil.parseColor(textColor, Color.WHITE));
                tab.badge.setVisibility(VISIBLE);
                listener.onSuccess(null);
            }
        });
    }

    public void removeTabBarBadge(IJsApiListener listener, int index) {
        // Uses the same action as hideTabBarRedDot; both hide whatever the badge cell shows.
        hideBadge(listener, index);
    }

    public void hideTabBarRedDot(IJsApiListener listener, int index) {
        hideBadge(listener, index);
    }

    private void hideBadge(final IJsApiListener listener, int index) {
        final TabItem tab = tab(listener, index);
        if (tab == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                tab.badge.setVisibility(GONE);
                listener.onSuccess(null);
            }
        });
    }

    public void showTabBarRedDot(final IJsApiListener listener, int index) {
        final TabItem tab = tab(listener, index);
        if (tab == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                // Empty text with an 8dp minimum size turns the badge into a small red dot.
                tab.badge.setText("");
                tab.badge.setBackgroundColor(Color.RED);
                int size = DensityUtil.dip2px(getContext(), 8);
                tab.badge.setMinWidth(size);
                tab.badge.setMinHeight(size);
                tab.badge.setVisibility(VISIBLE);
                listener.onSuccess(null);
            }
        });
    }

    public void setTabBarItem(final IJsApiListener listener, int index, final String text, final String iconPath, final String selectedIconPath) {
        final TabItem tab = tab(listener, index);
        if (tab == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                // An empty argument keeps the current value, so callers can change one field
                // alone.
                if (!TextUtils.isEmpty(text)) {
                    tab.text.setText(text);
                }
                if (!TextUtils.isEmpty(iconPath)) {
                    tab.iconPath = iconPath;
                }
                if (!TextUtils.isEmpty(selectedIconPath)) {
                    tab.selectedIconPath = selectedIconPath;
                }
                // Repaints so that a new icon path takes effect at once.
                updateTabs();
                listener.onSuccess(null);
            }
        });
    }

    /**
     * Returns without any callback on a non-tab page or when there is no tab-bar config. The
     * config is changed on the caller's thread, while the repaint is posted to the UI thread.
     */
    public void setTabBarStyle(String color, String selectedColor, String backgroundColor, String borderStyle) {
        WindowConfig config = mWindowInfo.getTabBarConfig();
        if (config == null || mTabBar == null) {
            return;
        }
        config.color = color;
        config.selectedColor = selectedColor;
        config.backgroundColor = backgroundColor;
        config.borderStyle = borderStyle;
        post(new Runnable() {
            @Override
            public void run() {
                updateTabs();
            }
        });
    }

    /**
     * The selected tab is the one whose page name equals this page's. A text colour that cannot be
     * parsed becomes gray, and an icon that fails to load leaves the previous image in place.
     */
    private void updateTabs() {
        WindowConfig config = mWindowInfo.getTabBarConfig();
        mTabBar.setBackgroundColor(ColorUtil.parseColor(config.backgroundColor, Color.WHITE));
        String page = AppService.pageName(mPath);
        for (TabItem tab : mTabItems) {
            boolean selected = page.equals(AppService.pageName(tab.pagePath));
            tab.text.setTextColor(ColorUtil.parseColor(selected ? config.selectedColor : config.color, Color.GRAY));
            Bitmap icon = loadIcon(selected ? tab.selectedIconPath : tab.iconPath);
            if (icon != null) {
                tab.icon.setImageBitmap(icon);
            }
        }
    }

    /**
     * An empty path gives null. A path naming an existing file is decoded from disk; any other
     * path is read through the app service as a resource.
     */
    private Bitmap loadIcon(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (new File(path).isFile()) {
            return BitmapFactory.decodeFile(path);
        }
        byte[] data = (byte[]) mContext.getAppService().openResource(path);
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
