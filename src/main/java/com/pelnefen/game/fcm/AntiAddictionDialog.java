/*
 * Builds a DialogFragment from a Bundle. showPhone and showContent fill the arguments, show adds
 * the dialog under one tag, and onCreateView reads the phone and signed_in flags to choose one of
 * three forms. Leaving the game finishes the host Activity, while a successful real-name check
 * dismisses the dialog and passes the Activity to FcmManager.start.
 */
package com.pelnefen.game.fcm;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.login.MgcLoginActivity;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;
import com.galrenex.leto.game.base.utils.ToastUtil;

/**
 * Stops play until the user acts: the phone dialog asks a guest to sign in with a phone number, or
 * a signed-in user without an ID card to verify their real name; the content dialog only lets the
 * user leave the game. At most one is shown at a time.
 */
public class AntiAddictionDialog extends DialogFragment {
    /**
     * Fragment tag that show looks up, so a second call returns the dialog already added instead
     * of stacking another one on top.
     */
    public static final String TAG = "AntiAddictionDialog";

    /**
     * signedIn chooses the real-name form, with its name and ID card fields, over the phone
     * sign-in button.
     */
    public static AntiAddictionDialog showPhone(FragmentManager fm, boolean signedIn) {
        Bundle args = new Bundle();
        args.putBoolean("phone", true);
        args.putBoolean("signed_in", signedIn);
        return show(fm, args);
    }

    /**
     * No phone flag is stored here, so getBoolean gives false later and onCreateView takes the
     * content branch.
     */
    public static AntiAddictionDialog showContent(FragmentManager fm, String title, String msg, String button) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("msg", msg);
        args.putString("button", button);
        return show(fm, args);
    }

    private static AntiAddictionDialog show(FragmentManager fm, Bundle args) {
        // When a dialog is already added, the new arguments are dropped and the existing one is
        // returned; e.g. a content request made while the phone dialog is shown still leaves the
        // phone dialog on screen.
        AntiAddictionDialog shown = (AntiAddictionDialog) fm.findFragmentByTag(TAG);
        if (shown != null) {
            return shown;
        }
        AntiAddictionDialog dialog = new AntiAddictionDialog();
        dialog.setArguments(args);
        // Back presses and touches outside cannot close it; only the buttons act.
        dialog.setCancelable(false);
        // The timers tick on while the game is in the background.
        fm.beginTransaction().add(dialog, TAG).commitAllowingStateLoss();
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.leto_fcm_dialog, container, false);
        Bundle args = getArguments();
        TextView msgView = (TextView) view.findViewById(R.id.leto_fcm_msg);
        TextView button = (TextView) view.findViewById(R.id.leto_fcm_ok);
        final EditText nameView = (EditText) view.findViewById(R.id.leto_fcm_name);
        final EditText idCardView = (EditText) view.findViewById(R.id.leto_fcm_idcard);
        // There are three cases. phone false gives the content form, phone true without signed_in
        // gives the sign-in button, and both true give the real-name form, the only case that
        // shows the two EditTexts.
        boolean realName = args.getBoolean("phone") && args.getBoolean("signed_in");
        nameView.setVisibility(realName ? View.VISIBLE : View.GONE);
        idCardView.setVisibility(realName ? View.VISIBLE : View.GONE);
        if (!args.getBoolean("phone")) {
            ((TextView) view.findViewById(R.id.leto_fcm_title)).setText(args.getString("title"));
            msgView.setText(args.getString("msg"));
            button.setText(args.getString("button"));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishing the host Activity closes the game along with the dialog.
                    getActivity().finish();
                }
            });
        } else if (!realName) {
            msgView.setText(R.string.leto_fcm_phone);
            button.setText(R.string.leto_fcm_phone_login);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The game is closed; it counts anew when opened after signing in.
                    Activity activity = getActivity();
                    MgcLoginActivity.start(activity, 0);
                    activity.finish();
                }
            });
        } else {
            msgView.setText(R.string.leto_fcm_idcard);
            button.setText(R.string.leto_fcm_submit);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String name = nameView.getText().toString().trim();
                    String idCard = idCardView.getText().toString().trim();
                    // If either field is blank after trimming, the tap does nothing: no message is
                    // shown and no request is sent.
                    if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
                        return;
                    }
                    // The Activity is held in a final local so that the anonymous callback can
                    // still use it after the click has returned.
                    final Activity activity = getActivity();
                    MGCApiUtil.getFangChengMiIdCard(activity, name, idCard, new HttpCallbackDecode<Object>(activity, null) {
                        @Override
                        public void onDataSuccess(Object data) {
                            // The reply can arrive after the Activity has saved its state, so the
                            // dismiss must allow state loss; the Activity is then handed to
                            // FcmManager.start.
                            dismissAllowingStateLoss();
                            FcmManager.start(activity);
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            // The base failure handling runs first, then the server message is
                            // toasted. The dialog stays open, so the user can correct the fields
                            // and submit again.
                            super.onFailure(code, msg);
                            ToastUtil.s(activity, msg);
                        }
                    });
                }
            });
        }
        return view;
    }
}
