// Stand-in for the joomob ad SDK's feed view listener (com.joomob.listener.OnFeedListener).
package com.joomob.listener;

import com.joomob.imp.JMobFeedAd;

public interface OnFeedListener {
    void onFeedShow(boolean success, JMobFeedAd ad);

    void onFeedClick(boolean success, JMobFeedAd ad);
}
