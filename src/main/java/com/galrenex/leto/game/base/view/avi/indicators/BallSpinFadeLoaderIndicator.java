/*
 * Eight balls sit evenly on a ring, and each one shrinks and fades on a repeating cycle. Every
 * ball starts a little after the one before it, so the dim spot seems to travel around the ring.
 * Animator listeners write into the scale and alpha arrays, and draw reads them for each frame.
 */
package com.galrenex.leto.game.base.view.avi.indicators;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Keep;

import com.galrenex.leto.game.base.view.avi.Indicator;

import java.util.ArrayList;

/**
 * Eight balls on a circle, each shrinking and fading in turn, so the gap seems to spin.
 */
@Keep
public class BallSpinFadeLoaderIndicator extends Indicator {
    private static final int COUNT = 8;
    private final float[] scaleFloats = new float[COUNT];
    private final int[] alphas = new int[COUNT];

    public BallSpinFadeLoaderIndicator() {
        for (int i = 0; i < COUNT; i++) {
            scaleFloats[i] = 1f;
            alphas[i] = 255;
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // For a 100 by 100 bound the radius is 10 and the ring is 40, so a ball at full scale just
        // touches the edge at 50 from the centre.
        float radius = Math.min(getWidth(), getHeight()) / 10f;
        float ring = Math.min(getWidth(), getHeight()) / 2f - radius;
        for (int i = 0; i < COUNT; i++) {
            // Steps of 45 degrees, starting at the right. Since screen y grows downward, the balls
            // go clockwise.
            double angle = 2 * Math.PI / COUNT * i;
            canvas.save();
            canvas.translate(getWidth() / 2f + (float) (ring * Math.cos(angle)),
                    getHeight() / 2f + (float) (ring * Math.sin(angle)));
            // The canvas is translated first, so the scale shrinks each ball around its own
            // centre.
            canvas.scale(scaleFloats[i], scaleFloats[i]);
            // The alpha is set on the shared paint before each ball, so every ball gets its own
            // value.
            paint.setAlpha(alphas[i]);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        for (int i = 0; i < COUNT; i++) {
            final int index = i;
            // The scale goes 1 to 0.4 and back over 1000 ms. Ball i waits i times 120 ms, so the
            // eighth ball starts at 840 ms.
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.4f, 1);
            scaleAnim.setDuration(1000);
            scaleAnim.setRepeatCount(-1);
            scaleAnim.setStartDelay(i * 120);
            addUpdateListener(scaleAnim, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scaleFloats[index] = (float) animation.getAnimatedValue();
                    invalidateSelf();
                }
            });
            // The alpha follows the same timing as the scale, from 255 down to 77 and back.
            ValueAnimator alphaAnim = ValueAnimator.ofInt(255, 77, 255);
            alphaAnim.setDuration(1000);
            alphaAnim.setRepeatCount(-1);
            alphaAnim.setStartDelay(i * 120);
            addUpdateListener(alphaAnim, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    alphas[index] = (int) animation.getAnimatedValue();
                    invalidateSelf();
                }
            });
            animators.add(scaleAnim);
            animators.add(alphaAnim);
        }
        return animators;
    }
}
