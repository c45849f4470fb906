/*
 * Draws a loading indicator of three balls side by side, each pulsing in scale from 1 down to 0.3
 * and back over 750 ms, repeating forever. Each ball starts 120 ms after the one before it, which
 * gives a wave. draw sizes and places the balls from the view bounds and scales each one by its
 * entry in scaleFloats. Each animator is registered with a PulseUpdateListener for its ball index.
 */
package com.galrenex.leto.game.base.view.avi.indicators;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Keep;

import com.galrenex.leto.game.base.view.avi.Indicator;

import java.util.ArrayList;

@Keep
public class BallPulseIndicator extends Indicator {

    public static final float SCALE = 1.0f;
    /**
     * One scale factor per ball, in drawing order. Every ball starts at full size.
     */
    float[] scaleFloats = new float[]{SCALE, SCALE, SCALE};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float circleSpacing = 4;
        // Three diameters plus two gaps fill the smaller side (6r + 2s = min). For example, a
        // 100x60 view gives (60 − 8) / 6 ≈ 8.67.
        float radius = (Math.min(getWidth(), getHeight()) - circleSpacing * 2) / 6;
        // The centre of the first ball sits one diameter plus one gap left of the middle, so the
        // second ball lands exactly on the centre.
        float x = getWidth() / 2 - (radius * 2 + circleSpacing);
        float y = getHeight() / 2;
        for (int i = 0; i < 3; i++) {
            canvas.save();
            float translateX = x + radius * 2 * i + circleSpacing * i;
            canvas.translate(translateX, y);
            // Scaling after translating shrinks each ball about its own centre instead of about
            // the canvas origin.
            canvas.scale(scaleFloats[i], scaleFloats[i]);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        // These are absolute start delays of 120, 240 and 360 ms, so neighbouring balls are 120 ms
        // apart.
        long[] delays = new long[]{120, 240, 360};
        for (int i = 0; i < 3; i++) {
            final int index = i;

            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.3f, 1);

            scaleAnim.setDuration(750);
            // −1 is ValueAnimator.INFINITE, so the pulse never stops on its own.
            scaleAnim.setRepeatCount(-1);
            scaleAnim.setStartDelay(delays[i]);
            addUpdateListener(scaleAnim, new PulseUpdateListener(this, index));

            animators.add(scaleAnim);
        }
        return animators;
    }
}
