/*
 * Frameless dialog that shows one block of ladder rule text with a close button, and the static
 * show creates and displays it in one step.
 */
package com.vallavan.lib.minigame.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.widget.ClickGuard;

public class LadderRuleDialog extends Dialog {

    public static void show(@NonNull Context context, @NonNull String text) {
        LadderRuleDialog dialog = new LadderRuleDialog(context, text);
        dialog.show();
    }

    public LadderRuleDialog(@NonNull Context context, String text) {
        // The style, layout and view ids are all looked up by resource name through MResource at
        // run time.
        super(context, MResource.getIdByName(context, "R.style.Leto_Dialog_NoFrame"));
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_mgc_ladder_rule_dialog"), null);
        TextView msgLabel = view.findViewById(MResource.getIdByName(context, "R.id.leto_msg"));
        View closeBtn = view.findViewById(MResource.getIdByName(context, "R.id.leto_close"));

        // The text is shown exactly as given, with no formatting applied.
        msgLabel.setText(text);

        // Closing only dismisses the dialog, and onClicked returns true after doing so.
        closeBtn.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                dismiss();
                return true;
            }
        });

        setContentView(view);
        Window window = getWindow();
        // A transparent window background leaves only the inflated layout visible.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }
}
