/*
 * Shows a withdraw icon that displays the player's coin balance as money and shakes its content to
 * draw attention. It fills in the hooks declared by BaseWithdrawIconView. initViews binds the
 * views, installs a ClickGuard listener that calls onIconClick and starts an endless shake.
 * refreshMoney rewrites the amount from MGCSharedModel, and clickContent simulates a tap on the
 * same content view.
 */
package com.galrenex.leto.game.base.api.mgc;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;
import android.widget.TextView;

import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.widget.ClickGuard;

public class WithdrawIconViewStyle2 extends BaseWithdrawIconView {

    private View contentView;
    private TextView moneyView;

    public WithdrawIconViewStyle2(@NonNull Context context) {
        super(context);
    }

    public WithdrawIconViewStyle2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WithdrawIconViewStyle2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        Context mContext = getContext();
        // Ids are resolved by resource name at runtime through MResource, not through compile-time
        // R constants.
        contentView = findViewById(MResource.getIdByName(mContext, "R.id.leto_content"));
        moneyView = (TextView) findViewById(MResource.getIdByName(mContext, "R.id.leto_money"));
        contentView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                onIconClick();
                return true;
            }
        });
        // This swings the view 6 degrees each way in a 3000 ms cycle that repeats forever.
        startShake(contentView, 6, 3000, true);
    }

    @Override
    protected void clickContent() {
        // Sends a programmatic tap through the same guarded listener that handles a real one.
        contentView.performClick();
    }

    @Override
    protected void refreshMoney() {
        // Casting the coin count to float keeps the division from truncating. For example, 1234
        // coins at a ratio of 100 shows "12.34元", rounded to two decimals.
        moneyView.setText(String.format("%.02f元", (float) MGCSharedModel.myCoin / MGCSharedModel.coinRmbRatio));
    }

    private void startShake(View view, float angle, long duration, boolean isRepeat) {
        if (view == null) {
            return;
        }
        Property<View, Float> rotation = View.ROTATION;
        // Keyframe fractions are shares of the whole duration. At 3000 ms the view reaches -6, +6,
        // -6 and +6 degrees at about 100, 300, 500 and 700 ms, is back at 0 by 800 ms and rests
        // until 3000 ms. Each cycle is therefore a short wiggle followed by a pause.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofKeyframe(rotation,
                        Keyframe.ofFloat(0.0f, 0),
                        Keyframe.ofFloat(0.033f, -angle),
                        Keyframe.ofFloat(0.1f, angle),
                        Keyframe.ofFloat(0.167f, -angle),
                        Keyframe.ofFloat(0.233f, angle),
                        Keyframe.ofFloat(0.267f, 0),
                        Keyframe.ofFloat(1.0f, 0)));
        animator.setDuration(duration);
        // RESTART begins each cycle again from fraction 0, where the rotation is already 0, so
        // there is no jump between cycles.
        if (isRepeat) {
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.setRepeatMode(ObjectAnimator.RESTART);
        }
        animator.start();
    }

    @Override
    public int getPixelHeight() {
        // Returns a constant 156, which does not depend on content or screen density.
        return 156;
    }

}
