/*
 * Shows one feed ad inside a container card, or hides the card when there is no ad view. The
 * constructor starts with the container and separator hidden. On every call, onBind empties the
 * container and hides both again, then reveals them only after attaching the ad's view.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galrenex.leto.game.base.api.adext.FeedAd;
import com.galrenex.leto.game.base.api.adext.FeedAdView;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.MResource;

/**
 * 广告信息流广告的ViewHolder
 */
public class GameCenterFeedAdHolder extends CommonViewHolder<FeedAd> {

    private View _splitBar;
    private FrameLayout _extraContainer;

    public static GameCenterFeedAdHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context)
                .inflate(MResource.getIdByName(context, "R.layout.leto_gamecenter_feed_ad"), parent, false);
        return new GameCenterFeedAdHolder(view);
    }

    public GameCenterFeedAdHolder(View itemView) {
        super(itemView, null);
        Context context = itemView.getContext();
        _splitBar = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_split_space"));
        _extraContainer = (FrameLayout) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_extra_container"));
        // Stays hidden until a bind actually provides an ad view.
        _extraContainer.setVisibility(View.GONE);
        _splitBar.setVisibility(View.GONE);
    }

    @Override
    public void onBind(FeedAd ad, int position) {
        // Cleared on every bind, since a recycled holder would otherwise still hold the previous
        // ad's view.
        _extraContainer.removeAllViews();
        _extraContainer.setVisibility(View.GONE);
        _splitBar.setVisibility(View.GONE);
        if(ad != null){
            FeedAdView view = ad.getView();
            if(view != null ){
                // An Android view can have only one parent, so the ad view is detached from
                // wherever it was shown before it is added here.
                view.removeFromSuperview();
                _splitBar.setVisibility(View.VISIBLE);
                _extraContainer.setVisibility(View.VISIBLE);
                // Full width, height taken from the content, centered horizontally in the
                // container.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                _extraContainer.addView(view, layoutParams);
                LetoTrace.d("GameCenterFeedAdHolder", " add to view");
            }
        }

    }
}
