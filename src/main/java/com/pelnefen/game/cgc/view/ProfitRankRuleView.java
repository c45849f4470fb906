/*
 * Shows a rules panel that removes itself from its parent when the close image, the OK button or
 * the panel itself is touched. The listeners are wired in onAttachedToWindow, so both children
 * must already be in the layout when the panel is attached.
 */
package com.pelnefen.game.cgc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galrenex.leto.game.base.utils.MResource;

public class ProfitRankRuleView extends LinearLayout {

    private ImageView _closeImgView;
    private Button _okButton;

    public ProfitRankRuleView(Context context) {
        super(context);
    }

    public ProfitRankRuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfitRankRuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does nothing when there is no parent, so the three dismiss paths can all call it without
     * error.
     */
    public void removeFromSuperview() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Context context = getContext();
        _closeImgView = (ImageView) findViewById(MResource.getIdByName(context,"R.id.leto_close"));
        _okButton = (Button) findViewById(MResource.getIdByName(context,"R.id.leto_ok"));
        // 触摸即关闭，并消费触摸事件
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Removal happens on the first touch event that reaches the panel itself, usually
                // the press, so it closes before the finger lifts.
                removeFromSuperview();
                return true;
            }
        });
        _okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFromSuperview();
            }
        });
        _closeImgView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFromSuperview();
            }
        });
    }
}
