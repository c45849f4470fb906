/*
 * Opens each of three dialogs on a plain activity, taps one button by its resource id, and checks
 * both that the dialog closed and which listener method ran. The taps StringBuilder records each
 * callback as text, so a single assertion shows the callback and its argument. It starts empty in
 * every test because JUnit makes a new instance per test method.
 */
package com.vallavan.lib.leto.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;

import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.utils.MResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The in-game menu, the restart question and the exit dialog, answered by a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDialogsTest {
    /**
     * Field initializers run once per test instance, so each test gets its own activity and an
     * empty record.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final StringBuilder taps = new StringBuilder();

    private final CustomDialog.ConfirmDialogListener menuListener = new CustomDialog.ConfirmDialogListener() {
        @Override
        public void setItemClick(int which) {
            // The item index is appended as digits, so item 1 records "1".
            taps.append(which);
        }

        @Override
        public void cancel() {
            taps.append("cancel");
        }
    };

    /**
     * Works on the latest dialog Robolectric recorded, so it must run right after the show call;
     * the assertFalse requires each tapped button to dismiss its dialog.
     */
    private void tap(String id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(MResource.getIdByName(activity, "R.id." + id)).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theMenuReportsTheChosenItem() {
        new CustomDialog().showMenu(activity, menuListener);
        // The add-to-desktop entry reports index 1 through setItemClick.
        tap("leto_fl_add_desktop");
        assertEquals("1", taps.toString());
    }

    @Test
    public void restartIsConfirmed() {
        new CustomDialog().showRestart(activity, menuListener);
        // The restart question's right button reports through setItemClick with 1 on the same
        // listener, not through cancel.
        tap("leto_dlg_right_btn");
        assertEquals("1", taps.toString());
    }

    @Test
    public void theExitDialogReportsTheExit() {
        GameModel game = new GameModel();
        game.setName("消消乐");
        new ExitDialog().show(activity, game, new ExitDialog.ConfirmDialogListener() {
            @Override
            public void onFavoriteExit() {
                taps.append("favorite");
            }

            @Override
            public void onExit() {
                taps.append("exit");
            }
        });
        tap("leto_btn_exit");
        assertEquals("exit", taps.toString());
    }
}
