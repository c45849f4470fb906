// Stand-in for the joomob ad SDK's feed ad (com.joomob.imp.JMobFeedAd): a plain ad with a title, no image
// and a plain view.
package com.joomob.imp;

import android.content.Context;

import com.joomob.widget.MonitorView;

public class JMobFeedAd {
    private MonitorView mView;

    public JMobFeedAd(Context context) {
        mView = new MonitorView(context, this);
    }

    public MonitorView getAdView() {
        return mView;
    }

    public String getAdUrl() {
        return null;
    }

    public String getAdTitle() {
        return "广告";
    }
}
