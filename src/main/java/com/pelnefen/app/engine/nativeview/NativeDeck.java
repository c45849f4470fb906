/*
 * Keeps the native views laid over one page web view: canvases and live players keyed by their
 * ids, and text views keyed by viewId. All are children of one FrameLayout, placed by the
 * "position" object of each call. Each insert, update, remove or operate call looks its view up by
 * id and returns false when there is none. Lifecycle calls reach only live players, and a page
 * scroll shifts the whole container so every view moves with the page.
 */
package com.pelnefen.app.engine.nativeview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelnefen.app.engine.web.PageWebView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The native layer of a page: canvases, live players and text views placed over the page by
 * their position, moving with its scroll.
 */
public class NativeDeck {
    /**
     * Told when the soft keyboard opens or closes, with its height.
     */
    public interface FocusListener {
        void onSoftInputChanged(boolean opened, int keyboardHeight);
    }

    private PageWebView mPage;
    private FrameLayout mContainer;
    /**
     * Keyed by canvas id. insertCanvas and removeCanvas change this map and the container
     * together, so an entry here is also a child of mContainer.
     */
    private SparseArray<NativeDrawableView> mCanvases = new SparseArray<>();
    /**
     * Keyed by player id. Replacing or removing an entry also releases the player it held.
     */
    private SparseArray<NativeLiveVideoView> mLivePlayers = new SparseArray<>();
    /**
     * Keyed by viewId. Entries are created only by updateTextView and are never removed here.
     */
    private SparseArray<TextView> mTextViews = new SparseArray<>();

    public NativeDeck(Context context, PageWebView page) {
        mPage = page;
        mContainer = new FrameLayout(context);
    }

    public View getContainerView() {
        return mContainer;
    }

    /**
     * The "position" object may be absent, in which case LayoutParamsFactory is handed null.
     */
    private ViewGroup.LayoutParams params(JSONObject data) {
        return LayoutParamsFactory.create(mContainer, data.optJSONObject("position"));
    }

    public boolean insertCanvas(JSONObject data) {
        NativeDrawableView view = NativeDrawableView.create(mContainer.getContext(), data, mPage.getInterfaceManager());
        if (view == null) {
            return false;
        }
        // Drops any canvas already stored under the id in data first. Otherwise the put below
        // would overwrite the map entry and leave the old view attached to the container.
        removeCanvas(data);
        mCanvases.put(view.getCanvasId(), view);
        mContainer.addView(view, params(data));
        return true;
    }

    public boolean updateCanvas(JSONObject data) {
        NativeDrawableView view = mCanvases.get(data.optInt("canvasId", -1));
        if (view == null) {
            return false;
        }
        if (data.has("position")) {
            view.setLayoutParams(params(data));
        }
        return true;
    }

    public boolean removeCanvas(JSONObject data) {
        NativeDrawableView view = mCanvases.get(data.optInt("canvasId", -1));
        if (view == null) {
            return false;
        }
        mCanvases.remove(view.getCanvasId());
        mContainer.removeView(view);
        return true;
    }

    /**
     * actions: the drawing commands [{method, data}]; reserve keeps what is drawn so far.
     */
    public boolean drawCanvas(JSONObject data) {
        NativeDrawableView view = mCanvases.get(data.optInt("canvasId", -1));
        if (view == null) {
            return false;
        }
        JSONArray actions = data.optJSONArray("actions");
        // reserve defaults to false, so a call without it passes true, and missing actions become
        // an empty array. For example, {canvasId:1} calls setDrawData with an empty array and
        // true.
        return view.setDrawData(actions == null ? new JSONArray() : actions, !data.optBoolean("reserve"));
    }

    public boolean canvasToTempFilePath(JSONObject data, NativeDrawableView.ResultCallback callback) {
        NativeDrawableView view = mCanvases.get(data.optInt("canvasId", -1));
        if (view == null) {
            // The callback also hears of a missing canvas, so a caller waiting on it gets an
            // answer in every case.
            callback.onFailure();
            return false;
        }
        return view.canvasToTempFilePath(data, callback);
    }

    public boolean insertLivePlayer(JSONObject data, NativeLiveVideoView.LiveViewListener listener) {
        NativeLiveVideoView view = NativeLiveVideoView.create(mContainer.getContext(), data, listener);
        if (view == null) {
            return false;
        }
        // The params are built once, so the same object places the view and sizes the player
        // below.
        ViewGroup.LayoutParams params = params(data);
        NativeLiveVideoView old = mLivePlayers.get(view.getLivePlayerId());
        if (old != null) {
            // A player already under the same id is detached and released before the new one takes
            // its slot.
            mContainer.removeView(old);
            old.release();
        }
        mLivePlayers.put(view.getLivePlayerId(), view);
        mContainer.addView(view, params);
        // The size is given to the player after it is added, the same way updateLivePlayer does
        // when the position changes.
        view.setLayoutSize(params);
        return true;
    }

    public boolean updateLivePlayer(JSONObject data) {
        NativeLiveVideoView view = mLivePlayers.get(data.optInt("livePlayerId", -1));
        if (view == null) {
            return false;
        }
        if (data.has("position")) {
            ViewGroup.LayoutParams params = params(data);
            view.setLayoutParams(params);
            view.setLayoutSize(params);
        }
        // The position is applied first, and the returned result comes only from the player's own
        // handling of the rest of data.
        return view.updateFromJson(data);
    }

    public boolean removeLivePlayer(JSONObject data) {
        NativeLiveVideoView view = mLivePlayers.get(data.optInt("livePlayerId", -1));
        if (view == null) {
            return false;
        }
        mLivePlayers.remove(view.getLivePlayerId());
        mContainer.removeView(view);
        view.release();
        return true;
    }

    public boolean operateLivePlayer(JSONObject data) {
        NativeLiveVideoView view = mLivePlayers.get(data.optInt("livePlayerId", -1));
        return view != null && view.handleCommand(data);
    }

    /**
     * No other call inserts a text view: the first update of a viewId places it.
     */
    public boolean updateTextView(JSONObject data) {
        // A call without viewId looks up -1, and the has check below stops such a call from
        // creating a view.
        TextView view = mTextViews.get(data.optInt("viewId", -1));
        if (view == null) {
            if (!data.has("viewId")) {
                return false;
            }
            view = new TextView(mContainer.getContext());
            mTextViews.put(data.optInt("viewId"), view);
            // A new view is added with whatever position data carries. Label and position are then
            // applied as on any later update.
            mContainer.addView(view, params(data));
        }
        if (data.has("label")) {
            view.setText(data.optString("label"));
        }
        if (data.has("position")) {
            view.setLayoutParams(params(data));
        }
        return true;
    }

    public void onPause() {
        // Only live players react here; canvases and text views are left as they are.
        for (int i = 0; i < mLivePlayers.size(); i++) {
            mLivePlayers.valueAt(i).onHide();
        }
    }

    public void onResume() {
        for (int i = 0; i < mLivePlayers.size(); i++) {
            mLivePlayers.valueAt(i).onShow();
        }
    }

    public void activate() {
        onResume();
    }

    public void deactivate() {
        onPause();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (int i = 0; i < mLivePlayers.size(); i++) {
            mLivePlayers.valueAt(i).onConfigurationChanged(newConfig);
        }
    }

    /**
     * Native views scroll with the page.
     */
    public void onScrollChanged(int left, int top) {
        // A page scroll of (left, top) moves every child by the opposite amount. With top 300, a
        // view placed at y 500 shows at 200.
        mContainer.setTranslationX(-left);
        mContainer.setTranslationY(-top);
    }

    /**
     * The native layer never scrolls by itself; it only follows the page through onScrollChanged.
     */
    public boolean canScroll() {
        return false;
    }

    /**
     * Takes screen coordinates and matches them against each visible child's on-screen rectangle.
     * A child that is wholly clipped has no visible rectangle and is skipped.
     */
    public boolean isTouchOnNativeView(int rawX, int rawY) {
        // One Rect is reused for every child.
        Rect rect = new Rect();
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            View child = mContainer.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && child.getGlobalVisibleRect(rect) && rect.contains(rawX, rawY)) {
                return true;
            }
        }
        return false;
    }
}
