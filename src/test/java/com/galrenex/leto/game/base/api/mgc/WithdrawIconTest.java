/*
 * Creates a withdraw icon asking for style 7 on a plain activity and shows it at a set position.
 * The test then finds it among the decor view's direct children, taps it and hides it. The main
 * looper is idled after each of create, show and hide, so the posted work runs before the view is
 * looked up.
 */
package com.galrenex.leto.game.base.api.mgc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.galrenex.leto.game.base.LetoAdApi;
import com.galrenex.leto.game.base.mgc.WithdrawActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The withdraw float icon a game or host puts over the game (WithdrawIcon_create / _show / _hide):
 * a style without its own layout falls back to style 1, and a tap opens the withdraw screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawIconTest {

    /**
     * Looks only at the group's direct children and returns the first BaseWithdrawIconView, or
     * null when there is none.
     */
    private static BaseWithdrawIconView findIcon(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof BaseWithdrawIconView) {
                return (BaseWithdrawIconView) group.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theIconShowsOverTheGameAndOpensTheWithdrawScreen() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        LetoAdApi.WithdrawIcon icon = new LetoAdApi(game).createWithdrawIcon(7);
        shadowOf(Looper.getMainLooper()).idle();
        icon.show(new JSONObject("{\"left\": 20, \"top\": 40}"));
        shadowOf(Looper.getMainLooper()).idle();

        BaseWithdrawIconView view = findIcon(decor);
        // Style 7 was asked for, so a style id of 1 shows the fallback was taken.
        assertEquals(1, view.getStyleId());
        // The top value of 40 becomes the view's y.
        assertEquals(40f, view.getY(), 0);

        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap, which should start the
        // withdraw activity on the host activity.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(WithdrawActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        icon.hide();
        shadowOf(Looper.getMainLooper()).idle();
        // After hide the icon is gone from the decor and has no parent at all.
        assertNull(findIcon(decor));
        assertTrue(view.getParent() == null);
    }
}
