/*
 * Shows floating "like" hearts. Each addHeart call adds an ImageView holding one of nine heart
 * images at random, anchored at the bottom centre just above the layout's other children. It first
 * plays a 150 ms fade and scale-in, then a 3000 ms flight to the top along a random cubic Bezier
 * curve while fading out, and finally removes the view. The path depends on the view size stored
 * by onSizeChanged and on childrenHeight, the summed child height that onMeasure computes.
 */
package com.galrenex.letobox.happy.find.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galrenex.letobox.happy.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 点赞View
 */
public class FlowLikeView extends RelativeLayout {
    private List<Drawable> heartDrawables;
    /**
     * A single params object is shared by every heart, so the bottomMargin set in onMeasure
     * applies to all of them.
     */
    private LayoutParams heartLayoutParams;

    //总宽高
    private int viewWidth;
    private int viewHeight;

    //动画宽高
    private int heartWidth;
    private int heartHeight;

    //底部子View的总高度
    private int childrenHeight;


    public FlowLikeView(Context context) {
        this(context, null);
    }

    public FlowLikeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        heartDrawables = new ArrayList<>();
        heartDrawables.add(loadHeartDrawable(R.mipmap.heart0));
        heartDrawables.add(loadHeartDrawable(R.mipmap.heart1));
        heartDrawables.add(loadHeartDrawable(R.mipmap.heart2));
        heartDrawables.add(loadHeartDrawable(R.mipmap.heart3));
        heartDrawables.add(loadHeartDrawable(R.mipmap.heart4));
        heartDrawables.add(loadHeartDrawable(R.mipmap.heart5));
        heartDrawables.add(loadHeartDrawable(R.mipmap.heart6));
        heartDrawables.add(loadHeartDrawable(R.mipmap.heart7));
        heartDrawables.add(loadHeartDrawable(R.mipmap.heart8));
        // Every heart is sized from the first drawable's intrinsic size, whichever image it
        // actually shows.
        heartWidth = heartDrawables.get(0).getIntrinsicWidth();
        heartHeight = heartDrawables.get(0).getIntrinsicHeight();
        heartLayoutParams = new LayoutParams(heartWidth, heartHeight);
        heartLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        heartLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        random = new Random();
    }


    private Drawable loadHeartDrawable(int resId) {
        return ContextCompat.getDrawable(getContext(), resId);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Child heights are summed on each pass until the total is positive, then kept fixed; the
        // total lifts the hearts' anchor above the children at the bottom.
        if (childrenHeight <= 0) {
            int childrenCount = getChildCount();
            for (int i = 0; i < childrenCount; i++) {
                View child = getChildAt(i);
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                childrenHeight += child.getMeasuredHeight();
            }
            heartLayoutParams.bottomMargin = childrenHeight;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // These feed the flight path and randomPoint, and they stay 0 until the first size change.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }


    private Random random;

    public void addHeart() {
        ImageView heartView = new ImageView(getContext());
        // nextInt(size) picks an index from 0 to 8, so each of the nine images can appear.
        heartView.setImageDrawable(heartDrawables.get(random.nextInt(heartDrawables.size())));
        heartView.setLayoutParams(heartLayoutParams);
        addView(heartView);
        startFlightAnimation(heartView);
    }

    private void startFlightAnimation(View heartView) {
        AnimatorSet set = createFadeScaleSet(heartView);
        ValueAnimator animator = createFlightAnimator(heartView);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setTarget(heartView);
        // The fade-in runs first, then the flight; the removal listener is attached to the whole
        // sequence, so the heart is removed only after both finish.
        animatorSet.playSequentially(set, animator);
        animatorSet.addListener(new ViewRemovalListener(heartView));
        animatorSet.start();
    }


    private AnimatorSet createFadeScaleSet(View heartView) {
        // Over 150 ms the heart goes from 0.2 to full opacity and from half to full size.
        final ObjectAnimator alpha = ObjectAnimator.ofFloat(heartView, "alpha", 0.2f, 1f);
        final ObjectAnimator scaleX = ObjectAnimator.ofFloat(heartView, "scaleX", 0.5f, 1f);
        final ObjectAnimator scaleY = ObjectAnimator.ofFloat(heartView, "scaleY", 0.5f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(alpha, scaleX, scaleY);
        set.setDuration(150);
        set.setTarget(heartView);
        return set;
    }

    private ValueAnimator createFlightAnimator(View heartView) {
        // The start point is the heart's top-left corner just above the bottom children. For
        // example, with width 1080, heart 80x80, height 1920 and childrenHeight 200, the start is
        // (500, 1640). The end point is at y 0, within 99 px of the horizontal centre. These
        // values use integer division before the PointF conversion.
        ValueAnimator animator = ValueAnimator.ofObject(new BezierEvaluator(randomPoint(1), randomPoint(2)),
                new PointF((viewWidth - heartWidth) / 2, viewHeight - childrenHeight - heartHeight),
                new PointF(viewWidth / 2 + (random.nextBoolean() ? 1 : -1) * random.nextInt(100), 0)
        );
        animator.setDuration(3000);
        animator.addUpdateListener(new PositionUpdateListener(heartView));
        animator.setTarget(heartView);
        return animator;
    }

    /**
     * random.nextInt needs viewHeight / div to be positive, so the view must already be laid out
     * with a height of at least 2. Otherwise the call throws IllegalArgumentException.
     */
    private PointF randomPoint(int div) {
        PointF pointF = new PointF();
        // The x value is the centre minus 0 to 99 px, so both control points lie at or left of the
        // centre. randomPoint(1) gives a y anywhere in the view, and randomPoint(2) gives a y in
        // the upper half.
        pointF.x = viewWidth / 2 - random.nextInt(100);
        pointF.y = random.nextInt(viewHeight / div);
        return pointF;
    }

    private class BezierEvaluator implements TypeEvaluator {
        private PointF controlPointF1;
        private PointF controlPointF2;

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            return bezierPoint(fraction, (PointF) startValue, (PointF) endValue);
        }

        public BezierEvaluator(PointF controlPointF1, PointF controlPointF2) {
            this.controlPointF1 = controlPointF1;
            this.controlPointF2 = controlPointF2;
        }

        /**
         * This is the cubic Bezier formula, with weights (1-t)^3, 3(1-t)^2 t, 3(1-t) t^2 and t^3
         * on start, control 1, control 2 and end. At t = 0.5 the weights are 0.125, 0.375, 0.375
         * and 0.125, and at t = 0 and t = 1 the curve gives the start and end exactly.
         */
        public PointF bezierPoint(float t, PointF start, PointF end) {
            float t2 = 1 - t;
            PointF pointF = new PointF();
            pointF.x = (float) (t2 * t2 * t2 * start.x + 3 * t2 * t2 * t * controlPointF1.x + 3 * t2 * t * t * controlPointF2.x + t * t * t * end.x);
            pointF.y = (float) (t2 * t2 * t2 * start.y + 3 * t2 * t2 * t * controlPointF1.y + 3 * t2 * t * t * controlPointF2.y + t * t * t * end.y);
            return pointF;
        }
    }

    private class PositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private View heartView;

        public PositionUpdateListener(View heartView) {
            this.heartView = heartView;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            PointF pointF = (PointF) animation.getAnimatedValue();
            // Each frame places the heart at the computed point.
            ViewCompat.setX(heartView, pointF.x);
            ViewCompat.setY(heartView, pointF.y);
            // Opacity falls from 1 to 0 as the flight animation progresses.
            ViewCompat.setAlpha(heartView, 1 - animation.getAnimatedFraction());
        }
    }

    private class ViewRemovalListener extends AnimatorListenerAdapter {
        private View view;

        public ViewRemovalListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Removing the heart here keeps finished hearts from piling up as children of the
            // layout.
            removeView(view);
        }
    }
}
