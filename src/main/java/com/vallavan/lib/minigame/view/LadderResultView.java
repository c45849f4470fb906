/*
 * Fills a result overlay from a LadderResult and connects its two buttons to the bound
 * ILetoContainer. onFinishInflate finds the labels and sets the listeners, so the view must come
 * from a layout with those ids. updateModel then writes the texts, and bindLetoContainer must have
 * been called before either button is tapped. Each button first detaches the overlay from its
 * parent, then either reloads or kills the container.
 */
package com.vallavan.lib.minigame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrenex.leto.game.base.interfaces.ILetoContainer;
import com.galrenex.leto.game.base.utils.MResource;
import com.vallavan.lib.minigame.model.LadderResult;

/**
 * Result screen over a ladder game: score, best score, rank and its change, and how many players
 * the score beats; "again" restarts the game, "exit" closes it.
 */
public class LadderResultView extends FrameLayout {
    /**
     * Last model given to setModel or updateModel; it is only stored here.
     */
    private LadderResult _model;
    private ILetoContainer _letoContainer;
    private TextView _scoreLabel;
    private TextView _bestScoreLabel;
    private TextView _rankLabel;
    private TextView _defeatLabel;
    private TextView _againButton;

    public LadderResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Context ctx = getContext();
        // Ids are resolved by resource name through MResource rather than through R, once, after
        // the inflated children exist.
        _scoreLabel = findViewById(MResource.getIdByName(ctx, "R.id.leto_score"));
        _bestScoreLabel = findViewById(MResource.getIdByName(ctx, "R.id.leto_best_score"));
        _rankLabel = findViewById(MResource.getIdByName(ctx, "R.id.leto_rank"));
        _defeatLabel = findViewById(MResource.getIdByName(ctx, "R.id.leto_defeat"));
        _againButton = findViewById(MResource.getIdByName(ctx, "R.id.leto_play_again"));
        _againButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay takes itself off the screen before handing control to the container;
                // reloadContainer gets null as its argument.
                removeFromSuperview();
                _letoContainer.reloadContainer(null);
            }
        });
        findViewById(MResource.getIdByName(ctx, "R.id.leto_exit_game")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFromSuperview();
                _letoContainer.killContainer();
            }
        });
        // Keeps touches from reaching the game below.
        setClickable(true);
    }

    /**
     * Stores the model without touching the labels; updateModel is the call that shows it.
     */
    public void setModel(LadderResult model) {
        _model = model;
    }

    /**
     * Needs onFinishInflate to have run. The score is shown as a bare number; the other three
     * labels use format strings: best score alone, rank with its change, and defeat percent with
     * the player count.
     */
    public void updateModel(LadderResult model) {
        _model = model;
        Context ctx = getContext();
        _scoreLabel.setText(String.valueOf(model.score));
        _bestScoreLabel.setText(ctx.getString(MResource.getIdByName(ctx, "R.string.leto_ladder_best_score"), model.bestScore));
        _rankLabel.setText(ctx.getString(MResource.getIdByName(ctx, "R.string.leto_ladder_rank_up"), model.rank, model.up));
        _defeatLabel.setText(ctx.getString(MResource.getIdByName(ctx, "R.string.leto_ladder_defeat"), model.defeatPercent, model.count));
    }

    public void bindLetoContainer(ILetoContainer letoContainer) {
        _letoContainer = letoContainer;
    }

    public void setAgainButtonText(String text) {
        _againButton.setText(text);
    }

    /**
     * Does nothing when the view has no parent, so a call after removal has no effect.
     */
    public void removeFromSuperview() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
