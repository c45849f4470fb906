/*
 * Hosts the login screen, which holds a regular login view and a fast login view that a
 * LoginViewManager switches between. The "type" extra picks the first view shown, and an optional
 * "message" extra is handed to the regular view. Child views close the screen through
 * callBackFinish, which marks the close as completed; onDestroy releases the manager and checks
 * that mark. The static start helpers build the intent and, when started from an Activity, apply
 * the popup open animation.
 */
package com.galrenex.leto.game.base.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrenex.leto.game.base.bean.LoginErrorMsg;
import com.galrenex.leto.game.base.login.view.LoginViewManager;
import com.galrenex.leto.game.base.login.view.MgcFastLoginView;
import com.galrenex.leto.game.base.login.view.MgcLoginView;
import com.galrenex.leto.game.base.main.BaseActivity;
import com.galrenex.leto.game.base.utils.MResource;

/**
 * desc: 联运SDK登录注册页面
 */

public class MgcLoginActivity extends BaseActivity {

    private static final String TAG = "MgcLoginActivity";

    MgcLoginView loginView;

    MgcFastLoginView fastLoginView;


    /**
     * Set only by callBackFinish. It stays false when the screen closes through the back arrow or
     * the back key.
     */
    private boolean callbackFinished;

    private LoginViewManager loginViewManager;

    ImageView backButton;

    TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(MResource.getIdByName(this, "R.layout.leto_activity_login"));

        initViews();
    }

    private void initViews() {

        backButton = (ImageView) findViewById(MResource.getIdByName(this, "R.id.leto_iv_back"));
        titleView = (TextView) findViewById(MResource.getIdByName(this, "R.id.leto_tv_title"));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        callbackFinished = false;

        loginViewManager = LoginViewManager.getInstance(this);

        // Defaults to 1, the regular login view, when the extra is missing.
        int initialType = getIntent().getIntExtra("type", 1);

        String messageText = getIntent().getStringExtra("message");

        loginView = (MgcLoginView) findViewById(MResource.getIdByName(this, "R.id.leto_loginView"));
        fastLoginView = (MgcFastLoginView) findViewById(MResource.getIdByName(this, "R.id.leto_fastLoginView"));

        loginView.setLoginMessage(messageText);

        // Both views are registered with the manager before switchUI shows one of them.
        loginViewManager.addView(loginView);
        loginViewManager.addView(fastLoginView);

        switchUI(initialType);
    }

    public void switchUI(int type) {
        // Only 0 and 1 are handled; any other value makes no showView call.
        if (type == 0) {
            loginViewManager.showView(fastLoginView);
        } else if (type == 1) {
            loginViewManager.showView(loginView);
        }
    }

    @Override
    public void onBackPressed() {

        // At the top level, back is swallowed while the fast login view is visible, so that view
        // cannot be closed with the back key. Below the top level, back steps to the previous view
        // instead of closing the screen.
        if (LoginViewManager.isTopLevel()) {
            if(fastLoginView.getVisibility()==View.VISIBLE){
                return;
            }
            super.onBackPressed();
        } else {
            loginViewManager.goBack();
        }

    }

    public MgcFastLoginView getMgcFastLoginView() {
        return fastLoginView;
    }

    public MgcLoginView getMgcLoginView() {
        return loginView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loginViewManager.release();

        // Reached when the screen closes without callBackFinish, for example through the back
        // arrow or the back key. The error is built with code "-2".
        if (!callbackFinished) {
            new LoginErrorMsg("-2", "用户取消登陆");
        }
    }

    /**
     * 提供给子界面调用finish关闭界面并通知
     */
    public void callBackFinish() {
        callbackFinished = true;
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Zero animation ids stop the default transition when this screen is paused.
        overridePendingTransition(0, 0);
    }

    /**
     * 方便调用
     * <p>
     * <p>
     * 0.手机快捷登录
     * 1.账号登录页
     */
    @Keep()
    public static void start(Context activity, int type) {
        Intent intent = new Intent(activity, MgcLoginActivity.class);

        intent.putExtra("type", type);

        activity.startActivity(intent);

        // A Context that is not an Activity, such as an application context, gets no transition
        // call, because overridePendingTransition exists only on Activity.
        if (activity instanceof Activity) {
            ((Activity) activity).overridePendingTransition(MResource.getIdByName(activity, "R.anim.leto_popup_show"), MResource.getIdByName(activity, "R.anim.leto_popup_hide"));
        }
    }

    /**
     * 方便调用
     * <p>
     * <p>
     * 0.手机快捷登录
     * 1.账号登录页
     *
     * @param message  显示的消息
     */
    @Keep()
    public static void start(Context activity, int type, String message) {
        Intent intent = new Intent(activity, MgcLoginActivity.class);

        intent.putExtra("type", type);

        intent.putExtra("message", message);

        activity.startActivity(intent);

        if (activity instanceof Activity) {
            ((Activity) activity).overridePendingTransition(MResource.getIdByName(activity, "R.anim.leto_popup_show"), MResource.getIdByName(activity, "R.anim.leto_popup_hide"));
        }
    }
}
