/*
 * A Me-list module that carries a feed ad. The adapter shows the ad's view, so setFeedAd must be
 * called before the row is bound.
 */
package com.galrenex.letobox.happy.me.bean;

import com.galrenex.leto.game.base.api.adext.FeedAd;

public class FeedAdModuleBean extends MeModuleBean {
    private FeedAd feedAd;

    public FeedAdModuleBean(int type) {
        super(type);
    }

    public FeedAd getFeedAd() {
        return feedAd;
    }

    public void setFeedAd(FeedAd feedAd) {
        this.feedAd = feedAd;
    }
}
