// Stand-in for the joomob ad SDK's feed request (com.joomob.builder.FeedSlot): what and how many ads to load.
package com.joomob.builder;

import android.content.Context;

public class FeedSlot {
    private Context mContext;
    private int mAdCount;

    public Context getContext() {
        return mContext;
    }

    public int getAdCount() {
        return mAdCount;
    }

    public static class Builder {
        private FeedSlot mSlot = new FeedSlot();

        public Builder(Context context, String posId) {
            mSlot.mContext = context;
        }

        public Builder setAdCount(int count) {
            mSlot.mAdCount = count;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public FeedSlot build() {
            return mSlot;
        }
    }
}
