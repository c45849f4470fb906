/*
 * Shows the saved account name with a spinning loading icon and, each time the view is made
 * visible, tries a quick login with the stored username and password. If no credentials are
 * stored, the request fails, or the user taps the switch-account text, it hands over to the
 * activity's account login view through LoginViewManager. A successful response is acted on only
 * after a three-second delay, and only if this view is still visible then. At that point the token
 * and member id are saved and the activity is asked to finish. The host context must be a
 * MgcLoginActivity, and pending delayed work and the animation are dropped when the view leaves
 * the window.
 */
package com.galrenex.leto.game.base.login.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.galrenex.leto.game.base.bean.LoginRequestBean;
import com.galrenex.leto.game.base.bean.LoginResultBean;
import com.galrenex.leto.game.base.bean.UserInfo;
import com.galrenex.leto.game.base.db.LoginControl;
import com.galrenex.leto.game.base.db.user.UserInfoStore;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.http.HttpParamsBuild;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.login.MgcLoginActivity;
import com.galrenex.leto.game.base.utils.DialogUtil;
import com.galrenex.leto.game.base.utils.MResource;

/**
 * 登录首页
 */
public class MgcFastLoginView extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "MgcFastLoginView";

    ImageView loadingView;
    TextView userNameView;
    TextView changeCountView;
    LinearLayout fastLoginLayout;
    /**
     * Created on the thread that builds the view and used only for the delayed post-login work, so
     * onDetachedFromWindow can cancel all of it with one call.
     */
    Handler handler = new Handler();

    private MgcLoginActivity activity;
    private LoginViewManager loginViewManager;

    public MgcFastLoginView(Context context) {
        super(context);
        initView();
    }

    public MgcFastLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MgcFastLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        // The cast throws ClassCastException in any other context; the activity is needed later
        // for the user store, the login view and callBackFinish.
        activity = (MgcLoginActivity) getContext();
        loginViewManager = LoginViewManager.getInstance(activity);
        LayoutInflater.from(getContext()).inflate(MResource.getIdByName(getContext(),
                "layout", "leto_include_fast_login"), this);
        loadingView = findViewById(MResource.getIdByName(getContext(), "id", "leto_iv_fastLoading"));
        userNameView = findViewById(MResource.getIdByName(getContext(), "id", "leto_tv_fastUserName"));
        changeCountView = findViewById(MResource.getIdByName(getContext(), "id", "leto_tv_fastChangeCount"));
        fastLoginLayout = findViewById(MResource.getIdByName(getContext(), "id", "leto_ll_fast_login"));
        changeCountView.setOnClickListener(this);
        // Attached once here and cleared in onDetachedFromWindow.
        loadingView.setAnimation(DialogUtil.rotaAnimation());
    }

    /**
     * 配置改变事件处理
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getChildCount() > 0) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getChildAt(0).getLayoutParams();
            // Re-reads the horizontal margin from the current resources after a configuration
            // change and applies it to both sides of the inflated root; only the first child is
            // touched.
            params.leftMargin = (int) getResources().getDimension(MResource.getIdByName(activity, "R.dimen.leto_activity_horizontal_margin"));
            params.rightMargin = params.leftMargin;
        }
    }

    /**
     * 显示视图时的操作，判断登录信息是否存在，已不存在转换成登录选择
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Every call with VISIBLE starts a new quick-login request, including repeated calls; any
        // other visibility does nothing further.
        if (visibility == View.VISIBLE) {
            UserInfo userInfo = UserInfoStore.getInstance(activity).getUserInfo();
            // Both name and password must be non-empty; otherwise the view immediately swaps
            // itself for the account login view, so it never stays on screen without saved
            // credentials.
            if (userInfo != null && !TextUtils.isEmpty(userInfo.username) && !TextUtils.isEmpty(userInfo.password)) {
                userNameView.setText(userInfo.username);
                quickLogin(userInfo.username, userInfo.password);
                return;
            }
            loginViewManager.showView(activity.getMgcLoginView());
            loginViewManager.hideView(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Switch account: same hand-over as when no credentials are stored.
        if (v.getId() == changeCountView.getId()) {//切换账号
            loginViewManager.showView(activity.getMgcLoginView());
            loginViewManager.hideView(this);
        }
    }

    /**
     * 快速登录
     */
    private void quickLogin(String username, String password) {

        LoginRequestBean loginBean = new LoginRequestBean();
        loginBean.setUsername(username);
        loginBean.setPassword(password);
        // The request bean is serialised to JSON for HttpParamsBuild, and the callback is built
        // with that same builder's auth key.
        HttpParamsBuild httpBuilder = new HttpParamsBuild(new Gson().toJson(loginBean));
        HttpCallbackDecode<LoginResultBean> callBack = new HttpCallbackDecode<LoginResultBean>(activity, httpBuilder.getAuthkey()) {
            @Override
            public void onDataSuccess(LoginResultBean loginBean) {
                handleLoginResult(loginBean);
            }

            public void handleLoginResult(final LoginResultBean loginResultBean) {
                // For example, a response handled at t=0 is applied at t=3s; if the user switched
                // accounts in between, this view is hidden and the result is discarded.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A null result does nothing, leaving the loading screen shown.
                        if (loginResultBean != null) {
                            if (getVisibility() == View.VISIBLE) {
                                LoginControl.saveUserToken(loginResultBean.getUser_token());
                                LoginControl.setUserId(loginResultBean.getMem_id());
                                activity.callBackFinish();
                            }
                        }
                    }
                }, 3000);
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                // After the base failure handling, falls back to the account login view.
                super.onFailure(errorNo, strMsg);
                loginViewManager.showView(activity.getMgcLoginView());
                loginViewManager.hideView(MgcFastLoginView.this);
            }
        };
        callBack.setShowTs(true);
        RxVolley.post(SdkApi.getQuickLogin(), httpBuilder.getHttpParams(), callBack);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            // A null token removes every pending runnable, so a delayed login result cannot finish
            // the activity after the view is gone.
            handler.removeCallbacksAndMessages(null);
        }
        if (loadingView != null) {
            loadingView.clearAnimation();
        }
    }
}
