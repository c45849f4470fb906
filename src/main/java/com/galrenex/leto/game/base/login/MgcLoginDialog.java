/*
 * Builds and shows a phone login dialog in code, with an SMS code button and a submit button, and
 * reports results to an MgcLoginListener. Sending a code goes through SmsCodeSender. Once that
 * succeeds, a 120-second countdown starts, driven by mHandler one message per second, and the send
 * button stays disabled. Submitting validates the inputs and calls LoginInteract.submitLogin with
 * a LoginListener that adapts its callbacks to the caller's listener. A shared LoadingDialog is
 * shown while either request runs and is closed when it finishes. The dialog, loadingDialog and
 * the view fields are replaced on each showLogin call.
 */
package com.galrenex.leto.game.base.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.galrenex.leto.game.base.bean.LoginErrorMsg;
import com.galrenex.leto.game.base.bean.LoginResultBean;
import com.galrenex.leto.game.base.bean.UserInfo;
import com.galrenex.leto.game.base.db.user.UserInfoStore;
import com.galrenex.leto.game.base.utils.DeviceInfo;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.PhoneUtil;
import com.galrenex.leto.game.base.utils.ToastUtil;
import com.galrenex.leto.game.base.widget.LoadingDialog;

/**
 * One instance holds one dialog at a time; showLogin dismisses the previous one before building
 * the next.
 */
@Keep
public class MgcLoginDialog {
    private Button mgc_btn_loginSubmit;
    private LoginInteract.LoginListener onLoginListener;
    private ImageView mgc_sdk_iv_close;
    private EditText mgc_et_loginAccount, mgc_et_sms_code;
    private Dialog dialog;
    private Button mgc_btn_send_sms_code;
    Handler handler = new Handler();
    private LoadingDialog loadingDialog;

    /**
     * Starts the countdown by posting the first message at once, with arg1 carrying the seconds
     * left.
     */
    private void startCodeTime(int seconds) {
        Message message = new Message();
        message.arg1 = seconds;
        mHandler.sendMessage(message);
    }

    /**
     * Each message sets the button's tag to the seconds left, shows them, and posts the next
     * message a second later with one less. At 0 the button text is restored and the button is
     * enabled again. For example, startCodeTime(120) shows 120, 119, and so on down to 1, then
     * re-enables the button about 120 seconds later.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int codeTime = msg.arg1;
            mgc_btn_send_sms_code.setTag(codeTime);
            if (codeTime <= 0) {
                mgc_btn_send_sms_code.setText(dialog.getContext().getString(MResource.getIdByName(dialog.getContext(), "R.string.leto_btn_send_sms")));
                mgc_btn_send_sms_code.setClickable(true);
                mgc_btn_send_sms_code.setEnabled(true);
                return;
            } else {
                mgc_btn_send_sms_code.setClickable(false);
                mgc_btn_send_sms_code.setEnabled(false);
                mgc_btn_send_sms_code.setText(codeTime + dialog.getContext().getString(MResource.getIdByName(dialog.getContext(), "R.string.leto_login_second")));
                Message message = new Message();
                message.arg1 = codeTime - 1;
                mHandler.sendMessageDelayed(message, 1000);
            }
        }
    };

    /**
     * 普通登陆
     */
    public Dialog showLogin(final Context context, int layoutId, final MgcLoginListener listener) {
        // Closes any dialog from an earlier call and clears the loading dialog, so that a new one
        // is made with this context.
        dismiss();
        loadingDialog = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(layoutId, null);

        // Success closes the login dialog before notifying the listener. Failure leaves it open so
        // the user can retry. onFinish only hides the loading dialog.
        onLoginListener = new LoginInteract.LoginListener() {
            @Override
            public void onSuccess(LoginResultBean loginResultBean) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    listener.loginSuccess(loginResultBean);
                }
            }

            @Override
            public void onFail(String errCode, String errMsg) {
                if (listener != null) {
                    listener.loginError(new LoginErrorMsg(errCode, errMsg));
                }
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        };
        mgc_sdk_iv_close = (ImageView) view.findViewById(MResource.getIdByName(context, "R.id.leto_iv_close"));
        mgc_et_loginAccount = (EditText) view.findViewById(MResource.getIdByName(context, "R.id.leto_et_loginAccount"));
        mgc_et_sms_code = (EditText) view.findViewById(MResource.getIdByName(context, "R.id.leto_et_sms_code"));
        mgc_btn_loginSubmit = (Button) view.findViewById(MResource.getIdByName(context, "R.id.leto_btn_loginSubmit"));
        mgc_btn_send_sms_code = (Button) view.findViewById(MResource.getIdByName(context, "R.id.leto_btn_send_sms_code"));

        mgc_btn_loginSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons do nothing at all when no listener was given.
                if (listener != null) {

                    String et_mgc_et_loginAccount = mgc_et_loginAccount.getText().toString().trim();
                    String et_mgc_et_sms_code = mgc_et_sms_code.getText().toString().trim();
                    // The same checks as submitLogin run here first, so invalid input shows a
                    // toast and never opens the loading dialog.
                    if (!PhoneUtil.isPhoneNumber(et_mgc_et_loginAccount)) {
                        ToastUtil.s(context, context.getString(MResource.getIdByName(context, "R.string.leto_error_phone_format")));
                        return;
                    }
                    if (TextUtils.isEmpty(et_mgc_et_sms_code)) {
                        ToastUtil.s(context, context.getString(MResource.getIdByName(context, "R.string.leto_error_verify_code_null")));
                        return;
                    }

                    //显示加载对话框
                    showLoading(context, context.getResources().getString(MResource.getIdByName(context, "R.string.leto_loading_login")));
                    LoginInteract.submitLogin(context, et_mgc_et_loginAccount, et_mgc_et_sms_code, onLoginListener);

                }
            }
        });

        mgc_btn_send_sms_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    String et_mgc_et_loginAccount = mgc_et_loginAccount.getText().toString().trim();

                    if (!PhoneUtil.isPhoneNumber(et_mgc_et_loginAccount)) {
                        ToastUtil.s(context, context.getString(MResource.getIdByName(context, "R.string.leto_error_phone_format")));
                        return;
                    }
                    // The loading dialog is closed in onSmsFinished whether sending succeeded or
                    // failed. The countdown starts only on success.
                    showLoading(context);
                    SmsCodeSender.sendCode(context, et_mgc_et_loginAccount, new SmsCodeSender.SmsCodeCallback() {
                        @Override
                        public void onSmsSent() {
                            //发送消息 ，开启验证码计时
                            startCodeTime(120);
                        }

                        @Override
                        public void onSmsFailed(String code, String desc) {

                        }

                        @Override
                        public void onSmsFinished() {
                            dismissLoading();
                        }
                    });
                }
            }
        });

        mgc_sdk_iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Tapping outside closes the dialog, which also fires the dismiss listener below.
        dialog = new Dialog(context, MResource.getIdByName(context, "R.style.leto_custom_dialog"));
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        // A countdown still running stops with its dialog, however the dialog is closed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                mHandler.removeCallbacksAndMessages(null);
            }
        });
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        win.setGravity(Gravity.CENTER);
        // For example, a reported width of 1080 gives a dialog width of 972.
        params.width = (int) (DeviceInfo.getWidth(context) * 0.9f);
        win.setBackgroundDrawableResource(android.R.color.transparent);
        // Prefills the account field with the stored username when user info exists.
        UserInfo userInfo = UserInfoStore.getInstance(context).getUserInfo();
        if (userInfo != null) {
            mgc_et_loginAccount.setText(userInfo.username);
        }
        dialog.show();
        return dialog;
    }


    public Dialog showLogin(final Context context, final MgcLoginListener listener) {
        // Looks up the default layout by type and name, then delegates to the full overload.
        return showLogin(context, MResource.getIdByName(context, "layout", "leto_sdk_dialog_login"), listener);
    }

    /**
     * Null checks make this do nothing before the first showLogin. It closes the loading dialog
     * before the login dialog.
     */
    public void dismiss() {
        dismissLoading();
        if (dialog != null) {
            dialog.dismiss();
        }

    }


    /**
     * Creates the LoadingDialog lazily on first use and reuses it until showLogin clears it.
     */
    public void showLoading(Context ctx, String msg) {
        //打开加载对话框。
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(ctx);
        }
        loadingDialog.show();
    }

    public void showLoading(Context ctx) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(ctx);
        }
        loadingDialog.show();
    }


    /**
     * 隐藏加载条
     */
    public void dismissLoading() {
        // Only a loading dialog that exists and is currently showing is dismissed, so repeated
        // calls do nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
