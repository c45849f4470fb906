/*
 * Adapts the HyAdX image ad SDK to the host's BaseFeedAd contract. onInit builds one listener that
 * forwards show, click, failure and close events to mAdListener. On a fill, that listener reports
 * the load and places the SDK view into mContainer with 8 dp margins and a restyled title. load
 * creates a single HyAdXOpenImageAd the first time it runs, sizes it from the AdConfig dimensions
 * and requests an ad; this needs an Activity context and keeps the listener it gets at creation,
 * so onInit must come before the first load. Callers get the rendered ad from getNativeView, while
 * getGenericModel returns a model that carries no ad data.
 */
package com.pelnefen.game.ad.hongyi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Keep;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.hytt.hyadxopensdk.hyadxopenad.HyAdXOpenImageAd;
import com.hytt.hyadxopensdk.interfoot.HyAdXOpenListener;
import com.galrenex.leto.game.base.be.BaseFeedAd;
import com.galrenex.leto.game.base.be.FeedAdModel;
import com.galrenex.leto.game.base.be.IAdListener;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.ColorUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;

@Keep
public class HongyiFeedAD extends BaseFeedAd {
    private static final String TAG = HongyiFeedAD.class.getSimpleName();
    boolean loaded = false;
    boolean loading = false;

    HyAdXOpenImageAd feedAd;
    HyAdXOpenListener adListener;
    private volatile boolean _renderFailed;

    public HongyiFeedAD(Context ctx, ViewGroup container, AdConfig adCfg, int platformId, IAdListener l) {
        super(ctx, container, adCfg, platformId, l);
    }

    @Override
    protected void onInit() {
        LetoTrace.d(TAG, "onInit");
        try {
            adListener = new HyAdXOpenListener() {

                @Override
                public void onAdFill(int i, String s, View view) {
                    LetoTrace.d(TAG, "onAdFill: " + s);
                    // A fill without a view is ignored: no onAdLoaded is reported and the
                    // container is left unchanged.
                    if (view != null) {
                        if (mAdListener != null) {
                            // The load is reported before the view is attached, so the listener
                            // runs while the container still holds its earlier content.
                            mAdListener.onAdLoaded(mPlatform, 1);
                        }
                        if (mContainer != null) {
                            mContainer.removeAllViews();
                            // Wrap-content size centred horizontally; the 8 dp left and right
                            // margins add up to the 16 dp that load subtracts from the configured
                            // width.
                            LinearLayout.LayoutParams fill_wrap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            fill_wrap.gravity = Gravity.CENTER_HORIZONTAL;
                            fill_wrap.leftMargin = DensityUtil.dip2px(mContext, 8);
                            fill_wrap.rightMargin = DensityUtil.dip2px(mContext, 8);
                            fill_wrap.topMargin = DensityUtil.dip2px(mContext, 8);
                            fill_wrap.bottomMargin = DensityUtil.dip2px(mContext, 8);
                            // Restyles the SDK's title view when there is one: black text at size
                            // 18 (sp, TextView's default unit) and a bottom edge set to 2 dp in
                            // pixels.
                            if (feedAd != null && feedAd.getTitleView() != null) {
                                feedAd.getTitleView().setTextColor(ColorUtil.parseColor("#000000"));
                                feedAd.getTitleView().setTextSize(18);
                                feedAd.getTitleView().setBottom(DensityUtil.dip2px(mContext, 2));
                            }
                            mContainer.addView(view, fill_wrap);
                            // Forces the attached view visible, whatever visibility the SDK gave
                            // it.
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onAdShow(int i, String s) {
                    LetoTrace.d(TAG, "onAdShow ");
                    if (mAdListener != null) {
                        mAdListener.onPresent(mPlatform);
                    }
                }

                @Override
                public void onAdClick(int i, String s) {
                    LetoTrace.d(TAG, "onAdClick ");
                    if (mAdListener != null) {
                        mAdListener.onClick(mPlatform);
                    }
                }

                @Override
                public void onAdFailed(int i, String s) {
                    LetoTrace.d(TAG, "onAdFailed: " + s);
                    // Marks the base ad as failed and clears the container, so an earlier ad is
                    // not left on screen.
                    mFailed = true;
                    if (mContainer != null) {
                        mContainer.removeAllViews();
                    }
                    if (mAdListener != null) {
                        mAdListener.onFailed(mPlatform, s);
                    }
                }

                @Override
                public void onAdClose(int i, String s) {
                    LetoTrace.d(TAG, "onAdClose");
                    if (mAdListener != null) {
                        mAdListener.onDismissed(mPlatform);
                    }
                }

                // This image ad ignores the video download and playback callbacks.
                @Override
                public void onVideoDownloadSuccess(int i, String s) {
                }

                @Override
                public void onVideoDownloadFailed(int i, String s) {
                }

                @Override
                public void onVideoPlayStart(int i, String s) {
                }

                @Override
                public void onVideoPlayEnd(int i, String s) {
                }
            };
        } catch (Throwable e) {
            // If building the listener throws, the failure is reported with the exception's
            // message and adListener stays null.
            if (mAdListener != null) {
                mAdListener.onFailed(mPlatform, "ad init exception: " + e.getLocalizedMessage());
            }
        }
    }


    @Override
    public void show() {
    }

    @Override
    public void load() {
        LetoTrace.d(TAG, "load");
        try {
            if (mContext instanceof Activity) {
                // Created once and reused, so the sizes and listener passed here stay fixed for
                // later loads.
                if (feedAd == null) {
                    // Each size is converted from dp to pixels. The widths are the configured
                    // width minus 16, and the heights are the configured height and that height
                    // minus 40. For example, a width of 360 and a height of 300 give 344, 300, 344
                    // and 260 dp in argument order.
                    feedAd = new HyAdXOpenImageAd((Activity)mContext, mPosId, 1, DensityUtil.dip2px(mContext, (mAdCfg.getMgcWidth() - 16)), DensityUtil.dip2px(mContext, mAdCfg.getMgcHeight()), DensityUtil.dip2px(mContext, (mAdCfg.getMgcWidth() - 16)), DensityUtil.dip2px(mContext, (mAdCfg.getMgcHeight() - 40)), adListener);
                }
                feedAd.load();
            } else if (mAdListener != null){
                mAdListener.onFailed(mPlatform, "context is not activity");
            }
        } catch (Throwable e) {

            ThrowableExtension.printStackTrace(e);
            // Clears the load flags and reports the exception as a generic load failure.
            loading = false;
            loaded = false;
            if (mAdListener != null) {
                mAdListener.onFailed(mPlatform, "load exception");
            }
        }
    }

    @Override
    public void destroy() {
        // Resets both load flags; feedAd is kept, so getNativeView still returns its view
        // afterwards.
        try {
            loading = false;
            loaded = false;
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public int getActionType() {
        // Once an ad object exists, the action type comes from a fixed interaction type mapped by
        // ttInteractionType2ActionType; before the first load the base class decides.
        if (feedAd != null) {
            return ttInteractionType2ActionType(2);
        }
        return super.getActionType();
    }

    @Override
    public FeedAdModel getGenericModel() {
        return _genericModel;
    }

    @Override
    public View getNativeView() {
        // Returns null until load has created the ad object; after that it returns the SDK's view,
        // which onAdFill also adds to the container.
        if (feedAd == null) {
            return null;
        }
        return feedAd.getView();
    }

    /**
     * A model with no ad data: the text and bitmap getters return null, the numeric getters return
     * 0 and the interaction type is -1.
     */
    private FeedAdModel _genericModel = new FeedAdModel() {

        @Override
        public String getTitle() {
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
        public Bitmap getAdLogo() {
            return null;
        }

        @Override
        public String getButtonText() {
            return null;
        }

        @Override
        public int getAppScore() {
            return 0;
        }

        @Override
        public int getAppSize() {
            return 0;
        }

        @Override
        public int getAppCommentNum() {
            return 0;
        }

        @Override
        public int getInteractionType() {
            return -1;
        }
    };
}
