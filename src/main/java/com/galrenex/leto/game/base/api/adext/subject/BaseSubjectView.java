/*
 * Builds a vertical column of white text rows (close mark, title, coin balance, video button,
 * normal-claim row) and turns taps on the three actionable rows into named events sent to the game
 * through the container. The setters and updateData change rows after construction, and release
 * drops the container so later taps send nothing.
 */
package com.galrenex.leto.game.base.api.adext.subject;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrenex.leto.game.base.api.adext.ExtendedAd;
import com.galrenex.leto.game.base.be.BaseFeedAd;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.interfaces.ILetoContainer;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;

import org.json.JSONObject;

/**
 * The upper part of an extended ad: the game's title, the player's coins and the choices the
 * game offers (watch a video, claim normally, close), each reported to the game as an event.
 */
public class BaseSubjectView extends LinearLayout {
    private int _adId;
    /**
     * Read at tap time, so nulling it in release silences all three buttons.
     */
    private ILetoContainer _container;
    private TextView _titleView;
    private TextView _coinView;
    private TextView _videoButton;
    private TextView _claimView;

    public BaseSubjectView(Context context, int adId, ILetoContainer container) {
        super(context);
        _adId = adId;
        _container = container;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Rows stack in call order: the close mark on top and right-aligned, the claim row last.
        TextView closeView = addText("×", Gravity.END);
        _titleView = addText("", Gravity.CENTER);
        _coinView = addText("", Gravity.CENTER);
        _videoButton = addText("看视频", Gravity.CENTER);
        _videoButton.setBackgroundColor(Color.parseColor("#FF9500"));
        _claimView = addText("直接领取", Gravity.CENTER);
        closeView.setOnClickListener(eventListener("onAppExtendedAdCustomClose"));
        _videoButton.setOnClickListener(eventListener("onAppExtendedAdVideoClose"));
        _claimView.setOnClickListener(eventListener("onAppExtendedAdNormalClaim"));
    }

    public static BaseSubjectView create(Context context, int adId, int position, ExtendedAd.AdStyle style, ILetoContainer container) {
        return new BaseSubjectView(context, adId, container);
    }

    /**
     * Adds a full-width, wrap-height row with 20 px padding on each side and returns it for
     * wiring.
     */
    private TextView addText(String text, int gravity) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(gravity);
        view.setPadding(20, 20, 20, 20);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * Each tap sends the fixed event name with a payload built from _adId; adId 7 gives {"adId":
     * 7}.
     */
    private OnClickListener eventListener(final String event) {
        return new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (_container != null) {
                    _container.notifyServiceSubscribeHandler(event, String.format("{\"adId\": %d}", _adId), 0);
                }
            }
        };
    }

    /**
     * data may carry "title"; the coins shown are the player's current balance.
     */
    public void updateData(JSONObject data) {
        // The title stays as it was when data is null or lacks the key; the coin row is rewritten
        // on every call from the balance at that moment.
        if (data != null && data.has("title")) {
            _titleView.setText(data.optString("title"));
        }
        _coinView.setText(String.format("我的金币：%d", MGCSharedModel.myCoin));
    }

    public void onAdLoaded(AdConfig adConfig, BaseFeedAd feedAd) {
    }

    public void setText(String text) {
        _titleView.setText(text);
    }

    public void setAction(String action) {
        _videoButton.setText(action);
    }

    /**
     * Style 0 offers the video and the normal claim; any other style offers the video only.
     */
    public void setStyle(int style) {
        // GONE, not INVISIBLE, so the hidden claim row takes no space.
        _claimView.setVisibility(style == 0 ? VISIBLE : GONE);
    }

    public void release() {
        _container = null;
    }
}
