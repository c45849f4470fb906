/*
 * Callback for a rating dialog, covering cancel, dismiss, and submit with the dialog, the star bar
 * and two text fields.
 */
package com.galrenex.letobox.happy.find.rating;

import android.app.Dialog;
import android.widget.EditText;

import com.galrenex.leto.game.base.view.StarBar;

public interface RatingCallback {

    void onCancel();

    void onSubmit(Dialog dialog, StarBar mScore, EditText problem, EditText content);

    void onDismiss();

}
