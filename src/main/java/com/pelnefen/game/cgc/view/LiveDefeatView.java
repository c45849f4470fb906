/*
 * Shows a live progress card during a challenge. For the current score it finds the next matched
 * player still ahead and shows their avatar, their place and their score as a target; once
 * everyone is beaten it shows the player's own avatar and a champion label instead. The coupon
 * label shows how many players are beaten. The player list comes from LetoCGC and is cached with
 * its version, reloaded when LetoCGC.isPlayersUpdated reports a change. onAttachedToWindow finds
 * the child views and renders once with no score, so updateWithScore must not run before the view
 * is attached.
 */
package com.pelnefen.game.cgc.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Outline;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnefen.game.cgc.LetoCGC;
import com.pelnefen.game.cgc.bean.YikePlayer;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;

import java.util.List;

public class LiveDefeatView extends LinearLayout {
    private TextView _descLabel;
    private TextView _couponLabel;
    private TextView _targetScoreLabel;
    private ImageView _avatarView;
    private TextView _championLabel;
    /**
     * -1 marks that no list has been loaded yet; the null check on _players forces the first load
     * regardless of this value.
     */
    private int _playersVersion = -1;
    private List<YikePlayer> _players;

    public LiveDefeatView(Context context) {
        super(context);
    }

    public LiveDefeatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveDefeatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void updateWithScore(int score) {
        if (_players == null || LetoCGC.isPlayersUpdated(_playersVersion)) {
            _players = LetoCGC.getSortedMatchedPlayers();
            _playersVersion = LetoCGC.getPlayersVersion();
        }
        // find the first player not yet beaten; every beaten player lowers the rank by one
        YikePlayer targetPlayer = null;
        // Starts at one past the player count and drops by one per beaten player. The loop stops
        // at the first player whose score is not strictly below the current score, so players
        // after that one are not counted. With scores 10, 20 and 30 and a current score of 25,
        // totalRank ends at 2 and the player with 30 becomes the target.
        int totalRank = _players.size() + 1;
        for (YikePlayer player : _players) {
            if (score > player.getScore()) {
                totalRank -= 1;
                continue;
            } else {
                targetPlayer = player;
                break;
            }
        }
        Context context = getContext();
        String avatarUrl = targetPlayer == null ? LetoCGC.getMyAvatarUrl() : targetPlayer.getAvatarUrl();
        GlideUtil.loadRoundedCorner(context, avatarUrl, _avatarView, 18, MResource.getIdByName(context, "R.drawable.leto_cgc_player_default_avatar"));
        _descLabel.setVisibility(targetPlayer == null ? View.INVISIBLE : View.VISIBLE);
        if (targetPlayer != null) {
            String pattern = context.getString(MResource.getIdByName(context, "R.string.leto_cgc_x_competitor"));
            if (isZh()) {
                // Both branches display totalRank - 1; in the example above that is 1, shown as-is
                // for Chinese and as "1st" otherwise.
                _descLabel.setText(String.format(pattern, totalRank - 1));
            } else {
                String xRank;
                switch (totalRank - 1) {
                    case 1:
                        xRank = "1st";
                        break;
                    case 2:
                        xRank = "2nd";
                        break;
                    case 3:
                        xRank = "3rd";
                        break;
                    // Values above 3 take a plain "th" suffix, so 4 gives "4th".
                    default:
                        xRank = String.format("%dth", totalRank - 1);
                        break;
                }
                _descLabel.setText(String.format(pattern, xRank));
            }
        }
        _targetScoreLabel.setVisibility(targetPlayer == null ? View.INVISIBLE : View.VISIBLE);
        if (targetPlayer != null) {
            String pattern = context.getString(MResource.getIdByName(context, "R.string.leto_cgc_target_score"));
            _targetScoreLabel.setText(String.format("%s: %d", pattern, targetPlayer.getScore()));
        }
        _championLabel.setVisibility(targetPlayer == null ? View.VISIBLE : View.INVISIBLE);
        String couponTitle  = context.getString(MResource.getIdByName(context, "R.string.leto_cgc_coupon"));
        // size - totalRank + 1 equals the number of beaten players: 3 - 2 + 1 = 2 in the example,
        // and the whole list when no target remains.
        _couponLabel.setText(String.format("%s: +%d", couponTitle, _players.size() - totalRank + 1));
    }

    private boolean isZh() {
        Context context = getContext();
        Configuration config = context.getResources().getConfiguration();
        String languageCode = config.locale.getLanguage();
        // Checks only the language part of the configuration locale.
        return languageCode.endsWith("zh");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Context context = getContext();
        _couponLabel = findViewById(MResource.getIdByName(context, "R.id.leto_coupon"));
        _descLabel = findViewById(MResource.getIdByName(context, "R.id.leto_desc"));
        _targetScoreLabel = findViewById(MResource.getIdByName(context, "R.id.leto_target_score"));
        _avatarView = findViewById(MResource.getIdByName(context, "R.id.leto_avatar"));
        _championLabel = findViewById(MResource.getIdByName(context, "R.id.leto_champion"));

        // Outline clipping exists from API 21, so on older versions the bar keeps square corners.
        if (Build.VERSION.SDK_INT >= 21) {
            View bar = findViewById(MResource.getIdByName(context, "R.id.leto_competitor_bar"));
            bar.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DensityUtil.dip2px(getContext(), 18));
                }
            });
            bar.setClipToOutline(true);
        }

        // No int score exceeds Integer.MIN_VALUE, so the first render beats nobody: the first
        // player becomes the target and the coupon label shows +0. With an empty list the target
        // is null and the champion label shows.
        updateWithScore(Integer.MIN_VALUE);
    }
}
