/*
 * Derives a pressed shade from one colour and applies both colours as a state tint list.
 */
package com.galrenex.leto.game.base.api.adext.drawable;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * Tints a button background with one colour, darker while pressed.
 */
public class StateDrawableTinter {
    public static void applyTint(StateListDrawable drawable, int color) {
        // Each channel is scaled to 4/5 with integer division and alpha is dropped: (200,100,50)
        // gives (160,80,40).
        int pressed = Color.rgb(Color.red(color) * 4 / 5, Color.green(color) * 4 / 5, Color.blue(color) * 4 / 5);
        // The pressed state is listed first because the empty state set matches any state.
        ColorStateList tint = new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {}},
                new int[]{pressed, color});
        // mutate keeps the tint off other drawables that share this one's state.
        DrawableCompat.setTintList(drawable.mutate(), tint);
    }
}
