/*
 * Loads one native feed ad through LooadFeed and renders it into an inflated layout that it places
 * in mContainer. onInit builds a FeedSlot that asks for one ad sized from the configured width and
 * height. It also builds a listener whose onSuccess takes the first ad, reports it loaded and
 * calls addFeedView. addFeedView fills in the title and image, nests the SDK's MonitorView, and
 * hooks show and click events, which are posted to the main thread. _feedView keeps the most
 * recently rendered layout for getNativeView, while the generic model exposes no ad content.
 */
package com.pelnefen.game.ad.juliang;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Keep;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.joomob.builder.FeedSlot;
import com.joomob.feed.LooadFeed;
import com.joomob.imp.JMobFeedAd;
import com.joomob.listener.OnFeedListener;
import com.joomob.widget.MonitorView;
import com.galrenex.leto.game.base.be.BaseFeedAd;
import com.galrenex.leto.game.base.be.FeedAdModel;
import com.galrenex.leto.game.base.be.IAdListener;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.MainHandler;

import java.util.List;

/**
 * 巨量引擎feed广告
 */

@Keep
public class JuliangFeedAD extends BaseFeedAd {

    private static final String TAG = JuliangFeedAD.class.getSimpleName();
    LooadFeed mLooadFeed;
    FeedSlot mFeedSlot;
    JMobFeedAd _jmobFeedAd;
    View _feedView;

    LooadFeed.LooadFeedListener loadListener;
    private volatile boolean _renderFailed = false;

    public JuliangFeedAD(Context context, ViewGroup container, AdConfig adCfg, int platform, IAdListener adListener) {
        super(context, container, adCfg, platform, adListener);
    }

    /**
     * Every getter returns null, -1 or 0. Callers of getGenericModel therefore get no ad data,
     * which exists only in the view built by addFeedView.
     */
    private FeedAdModel _genericModel = new FeedAdModel() {

        @Override
        public Bitmap getAdLogo() {
            return null;
        }

        @Override
        public String getDescription() {
            return null;
        }

        @Override
        public String getImageUrl() {
            return null;
        }

        @Override
        public String getTitle() {
            return null;
        }

        @Override
        public String getButtonText() {
            return null;
        }

        @Override
        public int getInteractionType() {
            return -1;
        }

        @Override
        public int getAppScore() {
            return 0;
        }

        @Override
        public int getAppCommentNum() {
            return 0;
        }

        @Override
        public int getAppSize() {
            return 0;
        }
    };

    @Override
    public FeedAdModel getGenericModel() {
        return _genericModel;
    }

    @Override
    public View getNativeView() {
        // Null before any ad has rendered and again after destroy clears _feedView.
        if (_feedView == null) {
            return null;
        }
        return _feedView;
    }

    @Override
    protected void onInit() {
        LetoTrace.d(TAG, "onInit");
        // The image height is the configured height minus 80; for example, a configured height of
        // 400 gives an accepted size of width by 320.
        mFeedSlot = new FeedSlot.Builder(mContext, mPosId)
                .setAdCount(1)
                .setImageAcceptedSize(mAdCfg.getMgcWidth(), mAdCfg.getMgcHeight() - 80)
                .build();
        loadListener = new LooadFeed.LooadFeedListener() {
            @Override
            public void onFail(String s) {
                LetoTrace.d(TAG, "onFail: " + s);
                if (mAdListener != null) {
                    mAdListener.onFailed(mPlatform, s);
                }
            }

            @Override
            public void onSuccess(List<JMobFeedAd> list) {
                // A null list is logged as size 0 and, like an empty list, ends in onFailed with "
                // no ad".
                LetoTrace.d(TAG, "onSuccess-ads.size: :" + (list != null ? list.size() : 0));
                if (list != null && !list.isEmpty()) {
                    _jmobFeedAd = list.get(0);
                    // Only the first ad is used. If that element is null, the listener receives
                    // neither onAdLoaded nor onFailed for this load.
                    if (_jmobFeedAd != null) {
                        if (mAdListener != null) {
                            // onAdLoaded fires before addFeedView runs, so a getNativeView call
                            // made inside that callback still returns the previous view or null.
                            mAdListener.onAdLoaded(mPlatform, 1);
                        }
                        addFeedView(_jmobFeedAd);
                    }
                } else {
                    if (mAdListener != null) {
                        mAdListener.onFailed(mPlatform, " no ad");
                    }
                }
            }

        };
        mLooadFeed = new LooadFeed();
        mLooadFeed.initLoad(mFeedSlot, loadListener);
    }

    @Override
    public void show() {
        // Nothing to do here; on a successful load, addFeedView has already put the layout into
        // mContainer.
        LetoTrace.d(TAG, "show");
    }

    @Override
    public void load() {
        LetoTrace.d(TAG, "load");
        try {
            // If onInit has not run yet, load creates the slot, listener and loader first. Any
            // Throwable, including one thrown by onInit, is reported through onFailed together
            // with its message.
            if (mLooadFeed == null) {
                onInit();
            }
            if (mLooadFeed != null) {
                mLooadFeed.load(loadListener);
            }
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
            if (mAdListener != null) {
                mAdListener.onFailed(mPlatform, "load exception: " + e.getLocalizedMessage());
            }
        }
    }

    @Override
    public void destroy() {
        try {
            if (mContainer != null) {
                mContainer.removeAllViews();
            }
            // The loader and listener survive destroy, so a later load reuses them and renders
            // into mContainer again.
            _feedView = null;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void addFeedView(JMobFeedAd mFeedAD) {
        // The layout and view ids are resolved by name at run time through MResource rather than
        // through compiled R fields.
        View adViewOld = LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "R.layout.leto_jmob_feedad"), null);
        TextView title = (TextView) adViewOld.findViewById(MResource.getIdByName(mContext, "R.id.leto_jmob_item_tv_title"));
        ImageView img = (ImageView) adViewOld.findViewById(MResource.getIdByName(mContext, "R.id.leto_jmob_item_iv_adurl"));
        FrameLayout ad_room = (FrameLayout) adViewOld.findViewById(MResource.getIdByName(mContext, "R.id.leto_jmob_item_ad_room"));

        MonitorView ad_view = mFeedAD.getAdView();
        if (ad_view != null) {
            String url = mFeedAD.getAdUrl();
            // A URL equal to the text "null" is treated like a missing one, so no image is
            // requested.
            if (url != null && !url.isEmpty() && !url.equals("null")) {
                GlideUtil.load(mContext, url, img);
            }

            title.setText(mFeedAD.getAdTitle());
            // Adding a view that already has a parent throws, so the MonitorView goes into ad_room
            // only while it is unattached; otherwise ad_room is left as it is.
            if (ad_view.getParent() == null) {
                ad_room.removeAllViews();
                ad_room.addView(ad_view);
            }
            LetoTrace.d(TAG, "add feed view");

            ad_view.setOnFeedListener(new OnFeedListener() {
                @Override
                public void onFeedShow(boolean b, JMobFeedAd jMobFeedAd) {
                    LetoTrace.d(TAG, "onFeedShow");
                    // The SDK callback is re-posted through MainHandler, so mAdListener receives
                    // onPresent and onClick from that handler's thread rather than from the SDK's
                    // thread.
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (mAdListener != null) {
                                mAdListener.onPresent(mPlatform);
                            }
                        }
                    });
                }

                @Override
                public void onFeedClick(boolean b, JMobFeedAd jMobFeedAd) {
                    LetoTrace.d(TAG, "onFeedClick");
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (mAdListener != null) {
                                mAdListener.onClick(mPlatform);
                            }
                        }
                    });
                }
            });

        }
        // When the ad has no MonitorView, the inflated layout is still placed and kept, with an
        // empty title and no image.
        if(mContainer != null){
            mContainer.removeAllViews();
            mContainer.addView(adViewOld);
        }
        _feedView = adViewOld;
    }
}
