/*
 * Gives fragments the loading dialog of their host activity: each call forwards to the host when
 * it is a BaseActivity and does nothing otherwise.
 */
package com.galrenex.leto.game.base.main;

import android.support.annotation.Keep;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Fragment whose loading dialog is the one of its BaseActivity host.
 */
@Keep
public class BaseFragment extends Fragment {

    @Keep
    public void showLoading(Boolean cancelable) {
        // Passes an empty hint, so this form is the two-argument call with no text.
        showLoading(cancelable, "");
    }

    @Keep
    public void showLoading(Boolean cancelable, String hint) {
        FragmentActivity activity = getActivity();
        // instanceof is false for a null activity, so a fragment that is not attached skips the
        // call.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading(cancelable, hint);
        }
    }

    @Keep
    public void dismissLoading() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissLoading();
        }
    }
}
