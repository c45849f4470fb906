/*
 * Binds a YikePlayer to a list row that starts with a spinning loading indicator and, after an
 * optional delay, swaps it for the avatar and score panel. create inflates the layout by resource
 * name, and the constructor finds each child view by id name in the same way. The three-argument
 * onBind does all the work; the two-argument override does nothing. Each bind hides the panel
 * again and cancels any pending reveal, so a recycled row never shows its data early.
 */
package com.pelnefen.game.cgc.holder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnefen.game.cgc.bean.YikePlayer;
import com.galrenex.leto.game.base.mgc.holder.CommonViewHolder;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.view.avi.AVLoadingIndicatorView;

public class MatchedPlayerHolder extends CommonViewHolder<YikePlayer> {
    private ImageView _avatarView;
    private TextView _nameLabel;
    private View _infoPanel;
    private AVLoadingIndicatorView _loadingIndicator;
    /**
     * Bound to the main looper so the delayed reveal always runs on the UI thread, whichever
     * thread calls onBind.
     */
    private Handler _handler = new Handler(Looper.getMainLooper());
    /**
     * One shared instance is posted and later removed by identity, which lets removeCallbacks
     * cancel a reveal left over from an earlier bind.
     */
    private Runnable _showRunnable = new Runnable() {
        @Override
        public void run() {
            _infoPanel.setVisibility(View.VISIBLE);
            _loadingIndicator.setVisibility(View.INVISIBLE);
        }
    };

    public static MatchedPlayerHolder create(Context context) {
        View view = View.inflate(context, MResource.getIdByName(context, "R.layout.leto_cgc_matched_player"), null);
        return new MatchedPlayerHolder(view);
    }

    public MatchedPlayerHolder(View itemView) {
        super(itemView);
        Context context = itemView.getContext();
        _avatarView = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_avatar"));
        _nameLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_name"));
        _infoPanel = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_info_panel"));
        _loadingIndicator = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_loading_indicator"));
        _loadingIndicator.setIndicator("BallSpinFadeLoaderIndicator");
    }

    /**
     * Intentionally empty, so callers must use the overload that takes a delay or the row shows
     * nothing.
     */
    @Override
    public void onBind(YikePlayer model, int position) {

    }

    /**
     * delay is in milliseconds. A delay of 0 or less cancels the pending reveal without posting a
     * new one, so the panel stays hidden and the indicator keeps spinning until a later bind with
     * a positive delay.
     */
    public void onBind(YikePlayer model, int position, long delay) {
        Context context = itemView.getContext();
        _infoPanel.setVisibility(View.INVISIBLE);
        _loadingIndicator.setVisibility(View.VISIBLE);

        // With no player, a default avatar and "..." stand in for the score.
        if (model == null) {
            GlideUtil.load(context, MResource.getIdByName(context, "R.drawable.leto_cgc_player_default_avatar"), _avatarView);
            _nameLabel.setText("...");
        } else {
            GlideUtil.loadRoundedCorner(context, model.getAvatarUrl(), _avatarView, 17);
            // Score followed by a localized points suffix, e.g. a score of 120 gives "120" plus
            // the suffix text.
            _nameLabel.setText(String.format("%d%s", model.getScore(), context.getString(MResource.getIdByName(context, "R.string.leto_cgc_point"))));
        }

        // Cancel first so that two quick binds leave only one pending reveal, timed from the
        // latest bind.
        _handler.removeCallbacks(_showRunnable);
        if (delay > 0) {
            _handler.postDelayed(_showRunnable, delay);
        }
    }
}
