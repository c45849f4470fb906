/*
 * Shows one line of text with a LadderResult's score and rank; init must run after the children
 * exist and before updateModel, since init is what finds the label.
 */
package com.vallavan.lib.minigame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrenex.leto.game.base.utils.MResource;
import com.vallavan.lib.minigame.model.LadderResult;

/**
 * Small banner sliding in over a ladder game with the reported score and rank.
 */
public class LadderToastView extends LinearLayout {
    private TextView _label;

    public LadderToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        _label = findViewById(MResource.getIdByName(getContext(), "R.id.leto_label"));
    }

    /**
     * Only score and rank go into the format string, in that order.
     */
    public void updateModel(LadderResult model) {
        Context ctx = getContext();
        _label.setText(ctx.getString(MResource.getIdByName(ctx, "R.string.leto_ladder_toast"), model.score, model.rank));
    }

    /**
     * Does nothing if already detached.
     */
    public void removeFromSuperview() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
