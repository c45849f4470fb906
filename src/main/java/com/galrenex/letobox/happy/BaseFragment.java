/*
 * Reports each fragment as an analytics page named by its simple class name. The page starts on
 * resume or when the fragment is unhidden, and ends on pause or when it is hidden.
 */
package com.galrenex.letobox.happy;

import android.support.v4.app.Fragment;

import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment {
    /**
     * Records whether onPageStart was sent without a matching onPageEnd, so hide followed by
     * pause, or resume followed by unhide, reports only once.
     */
    private boolean pageStarted;

    @Override
    public void onResume() {
        super.onResume();
        if (!pageStarted) {
            pageStarted = true;
            MobclickAgent.onPageStart(getClass().getSimpleName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pageStarted) {
            pageStarted = false;
            MobclickAgent.onPageEnd(getClass().getSimpleName());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (pageStarted) {
                pageStarted = false;
                MobclickAgent.onPageEnd(getClass().getSimpleName());
            }
        } else {
            if (!pageStarted) {
                pageStarted = true;
                MobclickAgent.onPageStart(getClass().getSimpleName());
            }
        }
    }
}
