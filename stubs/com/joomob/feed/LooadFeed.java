// Stand-in for the joomob ad SDK's feed loader (com.joomob.feed.LooadFeed): no ad service; a load answers, on
// the main thread, with the slot's count of plain ads.
package com.joomob.feed;

import android.os.Handler;
import android.os.Looper;

import com.joomob.builder.FeedSlot;
import com.joomob.imp.JMobFeedAd;

import java.util.ArrayList;
import java.util.List;

public class LooadFeed {
    public interface LooadFeedListener {
        void onFail(String error);

        void onSuccess(List<JMobFeedAd> ads);
    }

    private FeedSlot mSlot;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public void initLoad(FeedSlot slot, LooadFeedListener listener) {
        mSlot = slot;
    }

    public void load(final LooadFeedListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                List<JMobFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < mSlot.getAdCount(); i++) {
                    ads.add(new JMobFeedAd(mSlot.getContext()));
                }
                listener.onSuccess(ads);
            }
        });
    }
}
