package com.galrenex.leto.game.base.login.view;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The login page's views: one shown at a time, with a back stack of the views shown.
 * One manager per activity; the views and the activity get the same one during inflation.
 */
public class LoginViewManager {
    private static LoginViewManager sInstance;

    private final Activity _activity;
    private final List<View> _views = new ArrayList<>();
    private final List<View> _stack = new ArrayList<>();

    private LoginViewManager(Activity activity) {
        _activity = activity;
    }

    public static LoginViewManager getInstance(Activity activity) {
        if (sInstance == null || sInstance._activity != activity) {
            sInstance = new LoginViewManager(activity);
        }
        return sInstance;
    }

    public static boolean isTopLevel() {
        return sInstance == null || sInstance._stack.size() <= 1;
    }

    public void addView(View view) {
        if (!_views.contains(view)) {
            _views.add(view);
        }
    }

    /**
     * Hides the others before showing view: showing a view may itself switch to another one.
     */
    public void showView(View view) {
        for (View other : _views) {
            if (other != view && other.getVisibility() != View.GONE) {
                other.setVisibility(View.GONE);
            }
        }
        _stack.remove(view);
        _stack.add(view);
        view.setVisibility(View.VISIBLE);
    }

    public void hideView(View view) {
        _stack.remove(view);
        view.setVisibility(View.GONE);
    }

    public void goBack() {
        if (_stack.size() > 1) {
            hideView(_stack.get(_stack.size() - 1));
            showView(_stack.get(_stack.size() - 1));
        }
    }

    public void release() {
        _views.clear();
        _stack.clear();
        if (sInstance == this) {
            sInstance = null;
        }
    }
}
