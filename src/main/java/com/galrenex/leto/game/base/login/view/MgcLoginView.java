/*
 * Phone-number and SMS-code login form. The send button requests a code through SmsCodeSender and
 * then counts down 120 seconds; the submit button passes the number and code to LoginInteract with
 * a listener that reports the outcome. The countdown's remaining seconds live in the send button's
 * tag, which both the one-second runnable and onAttachedToWindow read, so detaching stops the
 * ticks and reattaching resumes from the stored count. A loading dialog is shown while the SMS
 * request runs and is closed from its finish callback. Callers may replace the default listener or
 * the success message before the user submits.
 */
package com.galrenex.leto.game.base.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.galrenex.leto.game.base.bean.LoginResultBean;
import com.galrenex.leto.game.base.bean.UserInfo;
import com.galrenex.leto.game.base.db.user.UserInfoStore;
import com.galrenex.leto.game.base.login.LoginInteract;
import com.galrenex.leto.game.base.login.SmsCodeSender;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.PhoneUtil;
import com.galrenex.leto.game.base.utils.ToastUtil;
import com.galrenex.leto.game.base.widget.LoadingDialog;

public class MgcLoginView extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "MgcLoginView";

    /**
     * Set by a cast in setupUI, so the view must be created with an Activity context.
     */
    private Activity activity;
    private EditText accountInput;
    private EditText smsCodeInput;
    private Button sendSmsButton;
    private View submitButton;

    private LoginInteract.LoginListener loginListener;
    /**
     * Optional success text; when null or empty the default success toast is shown instead.
     */
    private String loginMessage;

    private LoadingDialog loadingDialog;

    /**
     * Carries only the countdown ticks, so clearing it on detach stops the countdown without
     * touching the tag.
     */
    Handler handler = new Handler();

    public MgcLoginView(Context context) {
        super(context);
        setupUI(0);
    }

    public MgcLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupUI(0);
    }

    public MgcLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupUI(0);
    }

    /**
     * A non-zero layout id replaces the default layout; it must contain the four ids looked up in
     * setupUI, or findViewById returns null and setting the click listeners throws.
     */
    public MgcLoginView(Context context, int resLayoutId) {
        super(context);
        setupUI(resLayoutId);
    }

    /**
     * Each call stores the remaining seconds in the tag, shows them and schedules the next call
     * one second later with one less. For example, 120 shows "120秒", then 119, down to 1; the call
     * with 0 restores the label and clickability and schedules nothing.
     */
    private void startCountdown(int countdown) {
        sendSmsButton.setTag(countdown);
        if (countdown <= 0) {
            sendSmsButton.setText("获取验证码");
            sendSmsButton.setClickable(true);
            return;
        }
        sendSmsButton.setClickable(false);
        sendSmsButton.setText(countdown + "秒");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reads the tag rather than the captured argument, so the value written by the
                // latest call is the one decremented.
                int current = (int) sendSmsButton.getTag();
                startCountdown(current - 1);
            }
        }, 1000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A countdown that was running when the view was detached continues from its stored count.
        Object tag = sendSmsButton.getTag();
        // A fresh view has no Integer tag, and a finished countdown leaves 0, so neither starts a
        // new countdown.
        if (tag instanceof Integer && (Integer) tag > 0) {
            startCountdown((Integer) tag);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the next tick; the tag keeps the remaining count for onAttachedToWindow.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    private void setupUI(int layoutResId) {
        activity = (Activity) getContext();
        // 0 selects the default layout by name; any other value is used as a layout resource id
        // directly.
        int resId = (layoutResId == 0) ? MResource.getIdByName(getContext(), "layout", "leto_include_login_merge") : layoutResId;
        LayoutInflater.from(getContext()).inflate(resId, this);

        int accountKey = MResource.getIdByName(getContext(), "R.id.leto_et_loginAccount");
        int smsCodeKey = MResource.getIdByName(getContext(), "R.id.leto_et_sms_code");
        int submitBtnKey = MResource.getIdByName(getContext(), "R.id.leto_btn_loginSubmit");
        int sendSmsBtnKey = MResource.getIdByName(getContext(), "R.id.leto_btn_send_sms_code");

        accountInput = findViewById(accountKey);
        smsCodeInput = findViewById(smsCodeKey);
        submitButton = findViewById(submitBtnKey);
        sendSmsButton = findViewById(sendSmsBtnKey);

        submitButton.setOnClickListener(this);
        sendSmsButton.setOnClickListener(this);

        UserInfo userInfo = UserInfoStore.getInstance(activity).getUserInfo();
        // Prefills the phone field with the saved username when a user record exists.
        if (userInfo != null) accountInput.setText(userInfo.username);

        // Default listener; setLogListener replaces it, after which these toasts, the activity
        // finish and dismissLoading no longer run.
        loginListener = new LoginInteract.LoginListener() {
            @Override
            public void onSuccess(LoginResultBean result) {
                if (TextUtils.isEmpty(loginMessage)) {
                    ToastUtil.s(activity.getApplicationContext(), "登录成功");
                } else {
                    ToastUtil.s(activity.getApplicationContext(), loginMessage);
                }
                activity.finish();
            }

            @Override
            public void onFail(String code, String msg) {
                ToastUtil.s(activity.getApplicationContext(), msg == null ? "登录失败" : msg);
            }

            @Override
            public void onFinish() {
                // dismissLoading does nothing when no dialog is showing, as on a submit, since
                // only the SMS path calls showLoading.
                dismissLoading();
            }
        };
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getChildCount() > 0) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getChildAt(0).getLayoutParams();
            layoutParams.leftMargin = (int) getResources().getDimension(
                    MResource.getIdByName(activity, "R.dimen.leto_activity_horizontal_margin"));
            layoutParams.rightMargin = layoutParams.leftMargin;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == submitButton.getId()) {
            //登录等待处理
            String phoneNumber = accountInput.getText().toString().trim();
            String smsCode = smsCodeInput.getText().toString().trim();
            // Both paths check the number with PhoneUtil before any request; the SMS code itself
            // is only checked for being non-empty.
            if (!PhoneUtil.isPhoneNumber(phoneNumber)) {
                ToastUtil.s(activity, "请输入正确的手机号");
                return;
            }
            if (TextUtils.isEmpty(smsCode)) {
                ToastUtil.s(activity, "验证码不能为空");
                return;
            }
            LoginInteract.submitLogin(activity, phoneNumber, smsCode, loginListener);
        } else if (v.getId() == sendSmsButton.getId()) {
            String phoneNumber = accountInput.getText().toString().trim();
            if (!PhoneUtil.isPhoneNumber(phoneNumber)) {
                ToastUtil.s(activity, "请输入正确的手机号");
                return;
            }
            SmsCodeSender.sendCode(activity, phoneNumber, new SmsCodeSender.SmsCodeCallback() {
                @Override
                public void onSmsSent() {
                    // 60 * 2 gives a 120-second wait before another code can be requested.
                    startCountdown(60 * 2);
                }

                @Override
                public void onSmsFailed(String code, String msg) {
                    ToastUtil.s(activity, "发送失败");
                }

                @Override
                public void onSmsFinished() {
                    dismissLoading();
                }
            });
            // Shown right after the request is issued and closed by onSmsFinished.
            showLoading(activity);
        }
    }

    public void setLoginMessage(String msg) {
        this.loginMessage = msg;
    }

    public void setLogListener(LoginInteract.LoginListener listener) {
        this.loginListener = listener;
    }

    public void showLoading(Context context) {
        // Created lazily with the first context passed in and reused for later calls.
        if (loadingDialog == null) loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
    }

    public void dismissLoading() {
        // The isShowing check makes repeated calls, or calls before any show, do nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
