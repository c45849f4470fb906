/*
 * Builds a centered custom toast from the reward layout, with a title line and an amount line. The
 * JSON entry point parses the amount, title and duration and turns the amount into a "+N" string.
 * showCoin passes its text through unchanged with a short duration. Both end in the private show,
 * which inflates the view and shows the toast.
 */
package com.galrenex.leto.game.base.widget;

import android.content.Context;
import android.support.annotation.Keep;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.MResource;

import org.json.JSONObject;

/**
 * Centered toast for a coin reward: a title line and an amount line. Must be called on the UI
 * thread.
 */
@Keep
public class RewardToast {
    private static final String TAG = "RewardToast";

    /**
     * @param params JSON {amount, title, duration}; duration 1 is a long toast, else short
     */
    public static void show(Context context, String params) {
        try {
            JSONObject json = new JSONObject(params);
            int amount = json.optInt("amount", 0);
            // Missing fields fall back to defaults: {"amount":50,"duration":1} shows an empty
            // title, "+50" and a long toast, and a missing amount gives "+0".
            show(context, json.optString("title", ""), "+" + amount,
                    json.optInt("duration", 0) == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        } catch (Exception e) {
            LetoTrace.e(TAG, "bad reward toast params: " + params);
        }
    }

    public static void showCoin(Context context, String title, String msg) {
        show(context, title, msg, Toast.LENGTH_SHORT);
    }

    private static void show(Context context, String title, String msg, int duration) {
        // Without a context there is nothing to inflate from, so nothing is shown.
        if (context == null) {
            return;
        }
        View view = View.inflate(context, MResource.getIdByName(context, "R.layout.leto_reward_toast"), null);
        ((TextView) view.findViewById(MResource.getIdByName(context, "R.id.leto_title"))).setText(title);
        ((TextView) view.findViewById(MResource.getIdByName(context, "R.id.leto_coin"))).setText(msg);
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.show();
    }
}
