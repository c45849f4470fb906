/*
 * Shows a withdraw screen: the user picks an amount from a server-supplied list and submits it,
 * beside a coin balance and its money equivalent. onActivityCreated loads the list and a feed ad.
 * The submit button runs attemptWithdraw, which checks the selection, login state and balance
 * before calling checkWithdraw, and on success submitWithdraw. A failed check turns to binding an
 * account (third-party auth plus bindWeiXin) or to BankAccountActivity, and a login from a
 * temporary account reloads the balance and runs attemptWithdraw again. Balance, ratio, exchange
 * type and the chosen item live in static fields of MGCSharedModel, and at most one dialog is held
 * in currentDialog, each new one dismissing the one before.
 */
package com.galrenex.leto.game.base.mgc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrenex.leto.game.base.LetoComponent;
import com.galrenex.leto.game.base.LetoEvents;
import com.galrenex.leto.game.base.MgcAccountManager;
import com.galrenex.leto.game.base.api.ApiContainer;
import com.galrenex.leto.game.base.api.adext.FeedAd;
import com.galrenex.leto.game.base.api.adext.FeedAdView;
import com.galrenex.leto.game.base.api.constant.Constant;
import com.galrenex.leto.game.base.bean.LoginErrorMsg;
import com.galrenex.leto.game.base.bean.LoginResultBean;
import com.galrenex.leto.game.base.event.GetCoinEvent;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.listener.ILoginListener;
import com.galrenex.leto.game.base.listener.SyncUserInfoListener;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.login.MgcLoginDialog;
import com.galrenex.leto.game.base.login.MgcLoginListener;
import com.galrenex.leto.game.base.main.BaseFragment;
import com.galrenex.leto.game.base.mgc.bean.GetUserCoinResultBean;
import com.galrenex.leto.game.base.mgc.bean.WithdrawItem;
import com.galrenex.leto.game.base.mgc.bean.WithdrawListResultBean;
import com.galrenex.leto.game.base.mgc.bean.WithdrawResultBean;
import com.galrenex.leto.game.base.mgc.bean.WithdrawTypeItem;
import com.galrenex.leto.game.base.mgc.holder.WithdrawItemViewHolder;
import com.galrenex.leto.game.base.mgc.holder.WithdrawTypeViewHolder;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.mgc.thirdparty.ILetoAuthListener;
import com.galrenex.leto.game.base.mgc.thirdparty.ResetIDCardRequest;
import com.galrenex.leto.game.base.mgc.thirdparty.ThirdpartyResult;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;
import com.galrenex.leto.game.base.mgc.util.MGCDialogUtil;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.GameTimeUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.ToastUtil;
import com.galrenex.leto.game.base.view.recycleview.GridSpacingItemDecoration;
import com.galrenex.leto.game.base.widget.ClickGuard;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the ApiContainer result listener so that the feed ad load result arrives in
 * onApiSuccess.
 */
public class WithdrawFragment extends BaseFragment implements ApiContainer.IApiResultListener {
    private RecyclerView pointList;
    private RecyclerView typeList;
    /**
     * Payout method options built by initWithdrawTypes; the list always holds exactly one item,
     * and that item starts selected.
     */
    private List<WithdrawTypeItem> typeItems;
    private Button submitButton;
    private TextView coinText;
    private TextView moneyText;
    private TextView hintText;
    private TextView hintLabel;
    private TextView serviceText;
    private TextView amountTitle;
    private LinearLayout serviceContainer;
    private FrameLayout extraContainer;
    private View feedPanel;
    private FeedAd feedAd;
    /**
     * True once a feed ad view has been placed in extraContainer; onActivityCreated checks it to
     * release that ad before asking for another.
     */
    private boolean feedAdAdded;

    /**
     * Amount list from the server; it is null until the first load succeeds, and attemptWithdraw
     * returns early while it is null.
     */
    private WithdrawListResultBean withdrawList;
    /**
     * Recomputed on every attemptWithdraw as the first item flagged selected, or null if none is.
     */
    private WithdrawItem selectedItem;
    private View rootView;

    private String loadingText;
    private String listFailedText;
    private String approximateText;

    private String signInFailedText;
    private String continueText;
    private String useNewMobileText;
    private String useOldMobileText;
    private String coinFailedText;
    private String noItemSelectedText;


    private ApiContainer apiContainer;
    /**
     * Suffix printed after the money figure; it is loaded from resources, then replaced by
     * applyChannelStyle for one channel.
     */
    private String dollarText;

    private boolean exchangeByCoin;
    private String channelId;

    /**
     * Single slot for the error, retry, confirm and result dialogs; every place that stores a new
     * dialog here dismisses the one still showing first.
     */
    Dialog currentDialog;

    /**
     * When true, a temporary account must log in before it can withdraw; applyChannelStyle sets it
     * to false only for the BUSHUBAO channel.
     */
    private boolean requireLogin;

    /**
     * Copy of the temporary account's login info, taken before login opens; handleLoginResult
     * saves it back when the positive button is chosen.
     */
    private LoginResultBean loginResult;
    /**
     * Login dialog from MgcLoginDialog, kept apart from currentDialog; showLoginDialog dismisses
     * it before showing a new one, and onDestroyView dismisses it if showing.
     */
    private Dialog loginDialog;

    @Keep
    public static WithdrawFragment create() {
        return new WithdrawFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here. applyChannelStyle, called from onCreateView, calls equals on it, so it
        // must be non-null by then.
        channelId = BaseAppUtil.getChannelID(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Context context = getContext();
        // Layout, view and string ids are resolved by name at run time through
        // MResource.getIdByName.
        int layout = MResource.getIdByName(context, "R.layout.leto_mgc_withdraw_fragment");
        rootView = inflater.inflate(layout, container, false);

        int withdraw_type = MResource.getIdByName(context, "R.id.leto_withdraw_type");
        int withdraw_list = MResource.getIdByName(context, "R.id.leto_list");
        int withdraw = MResource.getIdByName(context, "R.id.leto_withdraw");
        int coin = MResource.getIdByName(context, "R.id.leto_coin");
        int money = MResource.getIdByName(context, "R.id.leto_money");
        int hint = MResource.getIdByName(context, "R.id.leto_hint");
        int hint_label = MResource.getIdByName(context, "R.id.leto_hint_label");
        int service_container = MResource.getIdByName(context, "R.id.leto_service_container");
        int service = MResource.getIdByName(context, "R.id.leto_service");
        int amount_title = MResource.getIdByName(context, "R.id.leto_amount_title");
        int feed_panel = MResource.getIdByName(context, "R.id.leto_feed_panel");
        int extra_container = MResource.getIdByName(context, "R.id.leto_extra_container");

        typeList = rootView.findViewById(withdraw_type);
        pointList = rootView.findViewById(withdraw_list);
        submitButton = rootView.findViewById(withdraw);
        coinText = rootView.findViewById(coin);
        moneyText = rootView.findViewById(money);
        hintText = rootView.findViewById(hint);
        hintLabel = rootView.findViewById(hint_label);
        serviceContainer = rootView.findViewById(service_container);
        serviceText = rootView.findViewById(service);
        amountTitle = rootView.findViewById(amount_title);
        feedPanel = rootView.findViewById(feed_panel);
        extraContainer = rootView.findViewById(extra_container);

        // Strings are loaded once here and reused by the dialogs and the money label.
        loadingText = context.getString(MResource.getIdByName(context, "R.string.leto_loading"));
        listFailedText = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_failed_get_withdraw_list"));
        approximateText = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_approximate"));
        dollarText = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_dollar"));
        signInFailedText = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_withdraw_sign_in_failed"));
        noItemSelectedText = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_no_withdraw_item_selected"));
        useOldMobileText = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_withdraw_use_old_mobile"));
        continueText = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_continue"));
        useNewMobileText = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_use_new_mobile"));
        coinFailedText = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_failed_get_user_coin"));

        // Shows the cached balance at once; onResume later asks the server for a fresh one.
        coinText.setText(String.valueOf(MGCSharedModel.myCoin));
        // Must run after dollarText is loaded, since it may overwrite it, and before moneyText is
        // set below, so the suffix matches the channel.
        applyChannelStyle();
        serviceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When no customer service listener is registered, the tap does nothing.
                if (LetoEvents.getLetoCustomerServiceListener() != null) {
                    LetoEvents.getLetoCustomerServiceListener().onCall();
                }
            }
        });


        // Converts coins to money. For example, myCoin 12345 and coinRmbRatio 10000 give 1.2345 by
        // float division, printed with two decimals as 1.23, with approximateText before it and
        // dollarText after it.
        moneyText.setText(String.format("(%s%.02f%s)", approximateText, (float) MGCSharedModel.myCoin / MGCSharedModel.coinRmbRatio, dollarText));


        // The click passes through ClickGuard's guarded listener before attemptWithdraw runs.
        submitButton.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                attemptWithdraw();
                return true;
            }
        });

        // init point withdraw list
        pointList.setLayoutManager(new GridLayoutManager(context, 3));
        // Three columns, with 10dp of spacing converted to pixels for the screen density.
        pointList.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(context, 10), false));
        pointList.setAdapter(new PointAdapter());

        // Builds typeItems before TypeAdapter is attached, so the type grid has its entry when it
        // is first laid out.
        initWithdrawTypes();

        // init withdraw type list
        typeList.setLayoutManager(new GridLayoutManager(context, 3));
        typeList.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(context, 10), false));
        typeList.setAdapter(new TypeAdapter());
        return rootView;
    }

    /**
     * Builds the one-entry type list from MGCSharedModel.coinExchageType. A value of 3 gives the
     * 微信 entry with type 0, and any other value gives the 银行卡 entry with type 1; either entry is
     * preselected.
     */
    public void initWithdrawTypes() {
        typeItems = new ArrayList<>();
        if (MGCSharedModel.coinExchageType == 3) {
            WithdrawTypeItem wx = new WithdrawTypeItem();
            wx.name = "微信";
            wx.selected = true;
            wx.type = 0;
            typeItems.add(wx);
        } else {
            WithdrawTypeItem wx = new WithdrawTypeItem();
            wx.name = "银行卡";
            wx.selected = true;
            wx.type = 1;
            typeItems.add(wx);
        }
    }

    /**
     * The BUSHUBAO channel turns off the login requirement, swaps the labels and unit text, and
     * shows the customer service row. Every other channel keeps login required and hides that row.
     */
    private void applyChannelStyle() {
        if (channelId.equals(AppChannel.BUSHUBAO.getValue())) {
            exchangeByCoin = false;
            requireLogin = false;
            dollarText = "燃力";
            hintLabel.setText("兑换说明");
            submitButton.setText("立即兑换");
            amountTitle.setText("兑换燃力");
            serviceContainer.setVisibility(View.VISIBLE);
        } else {
            exchangeByCoin = true;
            requireLogin = true;
            serviceContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list request is sent each time the activity is created for this fragment; the
        // callback's onFinish clears its loading indicator.
        loadWithdrawList();
        Context context = getContext();
        // Created once and kept until onDestroyView; it is built with this fragment's context
        // only.
        if (apiContainer == null) {
            apiContainer = new ApiContainer(context, null, null);
        }
        // An ad still attached from an earlier pass is released first, so the new request below
        // replaces it.
        if (feedAdAdded && feedAd != null) {
            apiContainer.destroyFeedAd(this, feedAd.getAdId());
            feedAd = null;
            feedAdAdded = false;
        }
        // feedAd stays null until onApiSuccess fills it, so this asks for a new ad whenever none
        // is held.
        if (feedAd == null) {
            apiContainer.loadFeedAd(this);
            feedAdAdded = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ad from the container and then the ad itself, and then the container, so
        // the ad is not kept once the view is gone.
        if (feedAd != null && apiContainer != null) {
            apiContainer.destroyFeedAd(this, feedAd.getAdId());
            feedAd.destroy();
            feedAd = null;
        }
        if (apiContainer != null) {
            apiContainer.destroy();
            apiContainer = null;
        }
        // Dismissed here so the dialogs do not outlive the fragment's window.
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repaints from the cached balance on every resume, using the same coin-to-money formula
        // as onCreateView.
        coinText.setText(String.valueOf(MGCSharedModel.myCoin));
        moneyText.setText(String.format("(%s%.02f%s)", approximateText, (float) MGCSharedModel.myCoin / MGCSharedModel.coinRmbRatio, dollarText));
        //refresh user's coin
        Context context = getContext();
        // The success callback repaints from MGCSharedModel.myCoin, not from the returned bean. On
        // failure, the values painted just above stay shown.
        MGCApiUtil.getUserCoin(context, new HttpCallbackDecode<GetUserCoinResultBean>(context, null) {
            @Override
            public void onDataSuccess(GetUserCoinResultBean data) {
                onCoinLoaded(data);
            }

            public void onCoinLoaded(GetUserCoinResultBean data) {
                coinText.setText(String.valueOf(MGCSharedModel.myCoin));
                moneyText.setText(String.format("(%s%.02f%s)", approximateText, (float) MGCSharedModel.myCoin / MGCSharedModel.coinRmbRatio, dollarText));
            }

            @Override
            public void onFailure(String error_code, String msg) {

            }
        });
    }

    /**
     * Posts to the UI thread through the host activity. When the fragment is detached and
     * getActivity() returns null, the runnable is dropped.
     */
    private void runOnUi(Runnable r) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(r);
        }
    }

    /**
     * Checks run in this order: list loaded, an amount selected, login for temporary accounts,
     * then enough balance. Only when all pass is the item stored in MGCSharedModel and
     * checkWithdraw called.
     */
    private void attemptWithdraw() {
        if (withdrawList == null) {
            return;
        }
        selectedItem = null;
        // Scans the amounts in order and keeps the first one flagged as selected.
        List<WithdrawItem> items = withdrawList.getPoints();
        for (WithdrawItem item : items) {
            if (item.isSelected()) {
                selectedItem = item;
                break;
            }
        }
        Context context = getContext();

        // Nothing is flagged, which happens for an empty list, so the user sees noItemSelectedText
        // and nothing is sent.
        if (selectedItem == null) {
            if (currentDialog != null && currentDialog.isShowing()) {
                currentDialog.dismiss();
            }
            currentDialog = MGCDialogUtil.showErrorDialog(context, noItemSelectedText);
            return;
        }

        String openid = LoginManager.getUserId(context);
        // Applies only while requireLogin is on; the copy taken here lets handleLoginResult
        // restore this account later.
        if (requireLogin && LoginManager.isTempAccount(openid)) { //temporary account
            loginResult = LoginManager.getUserLoginInfo(context); //before login, should save a copy of temporary login info
            showLoginDialog();
            return;
        }

        // Price is in money units, scaled to coins by the same ratio the label uses. A price of
        // 0.3 with a ratio of 10000 needs 3000 coins, so a balance of 2500 takes the branch below.
        double requiredCoin = selectedItem.getPrice() * MGCSharedModel.coinRmbRatio;

        // not enough coin.
        if (MGCSharedModel.myCoin < requiredCoin) {
            if (currentDialog != null && currentDialog.isShowing()) {
                currentDialog.dismiss();
            }
            currentDialog = MGCDialogUtil.showErrorDialog(context, context.getString(MResource.getIdByName(context, "R.string.leto_mgc_not_enough_coin")));
            return;
        }
        // Stored in shared state because submitWithdraw, which can also be reached from the
        // account bind callback, reads the item from there.
        MGCSharedModel.withdrawItem = selectedItem;
        //always check withdraw status before submit
        checkWithdraw();
    }

    /**
     * Asks the host's auth request listener for third-party authorization. On completion, the
     * returned map goes to bindWeiXin, and a successful bind goes straight on to submitWithdraw.
     * Auth errors and cancels are only logged, and a failed bind shows its message in a toast.
     */
    private void requestWeixinAuth() {
        if (LetoEvents.getAuthRequestListener() != null) {
            LetoEvents.getAuthRequestListener().requstAuth(getActivity(), new ILetoAuthListener() {
                @Override
                public void onStart(Activity activity) {
                }

                @Override
                public void onComplete(Activity activity, int platform, Map<String, String> map) {
                    LetoTrace.d("auth", map.toString());
                    MGCApiUtil.bindWeiXin(activity, map, new HttpCallbackDecode<String>(getActivity(), null) {
                        @Override
                        public void onDataSuccess(String data) {
                            onWeixinBound(data);
                        }

                        public void onWeixinBound(String data) {
                            submitWithdraw();
                        }

                        @Override
                        public void onFailure(String error_code, String msg) {
                            ToastUtil.s(getActivity(), msg);
                        }
                    });
                }

                @Override
                public void onError(Activity activity, int platform, Throwable throwable) {
                    LetoTrace.d("auth", "onError: " + (throwable != null ? throwable.getMessage() : "未知错误"));
                }

                @Override
                public void onCancel(Activity activity, int platform) {
                    LetoTrace.d("auth", "onCancel");
                }
            });
        } else {
            // With no listener registered, the user only gets a toast and the withdraw stops here.
            ToastUtil.s(getActivity(), "渠道不支持微信支付");
        }
    }

    /**
     * Asks the server whether a withdraw may be submitted now, and submitWithdraw follows on
     * success. On failure the user is sent to set up a payout account: by third-party auth when
     * coinExchageType is 3, by BankAccountActivity otherwise. onFinish clears any loading
     * indicator either way.
     */
    private void checkWithdraw() {
        FragmentActivity activity = getActivity();
        MGCApiUtil.checkWithdraw(activity, new HttpCallbackDecode<WithdrawResultBean>(activity, null) {
            @Override
            public void onDataSuccess(WithdrawResultBean data) {
                onCheckPassed(data);
            }

            public void onCheckPassed(WithdrawResultBean data) {
                submitWithdraw();
            }

            @Override
            public void onFailure(String error_code, String msg) {
                super.onFailure(error_code, msg);
                if (MGCSharedModel.coinExchageType == 3) {
                    requestWeixinAuth();
                } else {
                    BankAccountActivity.start(getActivity());
                }
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
    }

    private void submitWithdraw() {
        // Reads the item that attemptWithdraw stored, so this works the same when reached from the
        // bind callback.
        WithdrawItem withdrawItem = MGCSharedModel.withdrawItem;
        if (withdrawItem == null) {
            ToastUtil.s(getActivity(), "请选择提现金额～");
            return;
        }
        if (withdrawItem != null) {
            // Items with getDays() above 0 also need at least 10 * 60 * 1000 = 600000 ms of play
            // today. At 599999 ms the toast shows and no request is sent.
            if (withdrawItem.getDays() > 0 && GameTimeUtil.getTodayPlayTime() < 10 * 60 * 1000) { // 提现时间限制
                ToastUtil.s(getActivity(), "今日玩10分钟后才能提现哦～");
                return;
            }
        }
        Context context = getContext();
        // Sends the chosen item's point id as the withdraw request.
        MGCApiUtil.withdraw(context, MGCSharedModel.withdrawItem.getPoint_id(), new HttpCallbackDecode<WithdrawResultBean>(context, null) {
            @Override
            public void onDataSuccess(WithdrawResultBean data) {
                onWithdrawResult(data);
            }

            // Replaces any dialog with a confirmation whose button finishes the host activity. It
            // also posts a GetCoinEvent on the default EventBus for any subscribers of that event.
            public void onWithdrawResult(WithdrawResultBean data) {
                dismissLoading();
                if (currentDialog != null && currentDialog.isShowing()) {
                    currentDialog.dismiss();
                }
                currentDialog = MGCDialogUtil.showErrorDialog(getContext(), getActivity().getString(MResource.getIdByName(getActivity(), "R.string.leto_mgc_withdraw_request_submitted")), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                });
                EventBus.getDefault().post(new GetCoinEvent());
            }

            @Override
            public void onFailure(String error_code, String msg) {
                super.onFailure(error_code, msg);
                showWithdrawError(msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        });
    }

    /**
     * Shows the server message, falling back to the resource text when msg is null or empty.
     */
    private void showWithdrawError(String msg) {
        Context context = getContext();
        dismissLoading();
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        currentDialog = MGCDialogUtil.showErrorDialog(context, TextUtils.isEmpty(msg) ? getActivity().getString(MResource.getIdByName(getActivity(), "R.string.leto_mgc_failed_submit_withdraw")) : msg, null);
    }

    /**
     * Uses the host's custom login when third-party login is enabled and a login callback is set;
     * otherwise it shows MgcLoginDialog. After a successful login, both paths may first pass
     * through the ID card reset listener (when supportFcm is true and a listener is set) before
     * reaching handleLoginResult.
     */
    private void showLoginDialog() {
        final Context context = getContext();

        if (MGCSharedModel.thirdLoginEnabled && LetoEvents.getLoginCallBack() != null) { //custom login
            LetoEvents.showCustomLogin(context, new ILoginListener() {
                @Override
                public void onLoginSuccess(String openid, String code, boolean newUser) {
                    // Custom login yields an openid and code, which syncAccount turns into a
                    // LoginResultBean. A failed sync or a cancelled login does nothing further.
                    MgcAccountManager.syncAccount(context, openid, code, newUser, new SyncUserInfoListener() {
                        @Override
                        public void onSuccess(final LoginResultBean data) {
                            if (LetoComponent.supportFcm() && LetoEvents.getResetIDCardListener() != null) {
                                ResetIDCardRequest resetIDCardRequest = new ResetIDCardRequest() {
                                    @Override
                                    public void notifyResetIDCardResult(ThirdpartyResult result) {
                                        handleLoginResult(context, data);
                                    }
                                };
                                // handleLoginResult runs once the listener reports back, whatever
                                // result it passes.
                                resetIDCardRequest.setScene(1);
                                LetoEvents.getResetIDCardListener().notify(getActivity(), resetIDCardRequest);
                            } else {
                                handleLoginResult(context, data);
                            }
                        }

                        @Override
                        public void onFail(String code, String msg) {
                        }
                    });
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            // Dismisses the previous login dialog first, so only one is shown at a time.
            if (loginDialog != null && loginDialog.isShowing()) {
                loginDialog.dismiss();
            }
            loginDialog = new MgcLoginDialog().showLogin(context, new MgcLoginListener() {
                @Override
                public void loginSuccess(final LoginResultBean data) {
                    if (LetoComponent.supportFcm() && LetoEvents.getResetIDCardListener() != null) {
                        ResetIDCardRequest resetIDCardRequest = new ResetIDCardRequest() {
                            @Override
                            public void notifyResetIDCardResult(ThirdpartyResult result) {
                                handleLoginResult(context, data);
                            }
                        };
                        resetIDCardRequest.setScene(1);
                        LetoEvents.getResetIDCardListener().notify(getActivity(), resetIDCardRequest);
                    } else {
                        handleLoginResult(context, data);
                    }
                }

                @Override
                public void loginError(LoginErrorMsg loginErrorMsg) {
                    // A failed login shows its message in a toast, and the withdraw does not
                    // continue.
                    ToastUtil.s(context, loginErrorMsg.msg);
                }
            });
        }
    }
    /**
     * When getSuggest_action() is 2, a confirm dialog asks the user to choose. The positive button
     * saves the earlier temporary login info back and reopens login, and any other button reloads
     * the balance. Any other suggest value reloads the balance directly.
     */
    private void handleLoginResult(final Context context, LoginResultBean data){
        if (data.getSuggest_action() == 2) {
            if (currentDialog != null && currentDialog.isShowing()) {
                currentDialog.dismiss();
            }
            currentDialog = MGCDialogUtil.showConfirmDialog(context, useOldMobileText, useNewMobileText, continueText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) { // use new account.
                        LoginManager.saveLoginInfo(context, loginResult);
                        showLoginDialog();
                    } else { // use old account.
                        // Reloading leads back into attemptWithdraw through updateCoinDisplay.
                        showLoading(false, loadingText);
                        refreshUserCoin();
                    }
                }
            });
        } else {
            showLoading(false, loadingText);
            refreshUserCoin();
        }

    }
    /**
     * Fetches the balance after login. A non-null result is shown and the withdraw is tried again,
     * while a null result or a failure opens a retry dialog. When Constant.FAKE_DATA is set, a
     * failure uses GetUserCoinResultBean.debugFakeData() instead.
     */
    private void refreshUserCoin() {
        Context context = getContext();
        MGCApiUtil.getUserCoin(context, new HttpCallbackDecode<GetUserCoinResultBean>(context, null) {
            @Override
            public void onDataSuccess(GetUserCoinResultBean data) {
                onCoinLoaded(data);
            }

            public void onCoinLoaded(GetUserCoinResultBean data) {
                if (data != null) {
                    updateCoinDisplay(data);
                } else {
                    showCoinRetryDialog();
                }
            }

            @Override
            public void onFailure(String error_code, String msg) {
                super.onFailure(error_code, msg);
                if (Constant.FAKE_DATA) {
                    updateCoinDisplay(GetUserCoinResultBean.debugFakeData());
                } else {
                    showCoinRetryDialog();
                }
            }
        });
    }

    /**
     * Shows the fetched coins in both labels, then runs attemptWithdraw again; that method's
     * balance check reads MGCSharedModel.myCoin, not this bean.
     */
    private void updateCoinDisplay(final GetUserCoinResultBean data) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                coinText.setText(String.valueOf(data.getCoins()));
                moneyText.setText(String.format("(%s%.02f%s)", approximateText, (float) data.getCoins() / MGCSharedModel.coinRmbRatio, dollarText));
                dismissLoading();
                attemptWithdraw();
            }
        });
    }

    /**
     * The positive button retries the fetch under a loading indicator. Any other button finishes
     * the host activity if the fragment is still attached.
     */
    private void showCoinRetryDialog() {
        Context context = getContext();
        dismissLoading();
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        currentDialog = MGCDialogUtil.showRetryDialog(context, coinFailedText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    showLoading(false, loadingText);
                    refreshUserCoin();
                } else {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        });
    }

    /**
     * The request is sent before showLoading is called, and the callback's onFinish clears the
     * indicator. A null body or a failure opens the list retry dialog.
     */
    private void loadWithdrawList() {
        Context context = getContext();
        MGCApiUtil.getWithdrawList(context, new HttpCallbackDecode<WithdrawListResultBean>(context, null) {
            @Override
            public void onDataSuccess(WithdrawListResultBean data) {
                onListLoaded(data);
            }

            public void onListLoaded(WithdrawListResultBean data) {
                if (data != null) {
                    setWithdrawList(data);
                } else {
                    showWithdrawListRetry();
                }
            }

            @Override
            public void onFailure(String error_code, String msg) {
                super.onFailure(error_code, msg);
                showWithdrawListRetry();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        });
        showLoading(false);
    }

    /**
     * The positive button reloads the list. Any other button finishes the host activity.
     */
    private void showWithdrawListRetry() {
        Context context = getContext();
        dismissLoading();
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        currentDialog = MGCDialogUtil.showRetryDialog(context, listFailedText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    showLoading(false, loadingText);
                    loadWithdrawList();
                } else {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Stores the list and preselects its first item, so a submit without any tap uses the first
     * amount. An empty list leaves nothing selected. getPoints() must be non-null here, and the
     * view updates are posted to the UI thread.
     */
    private void setWithdrawList(WithdrawListResultBean data) {
        withdrawList = data;
        if (!withdrawList.getPoints().isEmpty()) {
            withdrawList.getPoints().get(0).setSelected(true);
        }
        runOnUi(new Runnable() {
            @Override
            public void run() {
                hintText.setText(withdrawList.getExplain());
                pointList.getAdapter().notifyDataSetChanged();
                dismissLoading();
            }
        });
    }

    /**
     * Only the feed ad load result is handled, and data carries the ad id as an Integer.
     */
    @Override
    public void onApiSuccess(ApiContainer.ApiName name, Object data) {
        if (name == ApiContainer.ApiName.LOAD_FEED_AD) {
            int ad_id = (int) data;
            feedAd = apiContainer.getFeedAd(ad_id);
            if (feedAd != null) {
                FeedAdView view = feedAd.getView();
                if (view != null) {
                    // A view can have only one parent, so it is detached from any earlier one
                    // before it is added here.
                    view.removeFromSuperview();
                    extraContainer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    feedPanel.setVisibility(View.VISIBLE);
                    feedAdAdded = true;
                }
            }
        }
    }

    /**
     * Failures are not acted on; feedAd stays null and feedAdAdded stays false.
     */
    @Override
    public void onApiFailed(ApiContainer.ApiName name, Object data, boolean cancel) {

    }

    /**
     * Grid of withdraw amounts; it serves as both the adapter and the click listener for every
     * holder it creates.
     */
    private class PointAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        @NonNull
        @Override
        public WithdrawItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            WithdrawItemViewHolder holder = WithdrawItemViewHolder.create(rootView.getContext());
            holder.setClickListener(this);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((WithdrawItemViewHolder) holder).bind(withdrawList.getPoints().get(position), position);
        }

        @Override
        public int getItemCount() {
            // Reports 0 until the list is loaded, so no bind happens against a null list.
            return withdrawList == null || withdrawList.getPoints() == null ? 0 : withdrawList.getPoints().size();
        }

        @Override
        public void onClick(View view) {
            // The view's tag is read as the item position and must hold an Integer, or the cast
            // fails.
            int position = (int) view.getTag();
            // Clears every flag before setting one, so exactly one amount is selected after a tap.
            for (WithdrawItem item : withdrawList.getPoints()) {
                item.setSelected(false);
            }
            withdrawList.getPoints().get(position).setSelected(true);
            notifyDataSetChanged();
        }
    }

    /**
     * Same single-choice grid as PointAdapter, over typeItems.
     */
    private class TypeAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        @NonNull
        @Override
        public WithdrawTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            WithdrawTypeViewHolder holder = WithdrawTypeViewHolder.create(rootView.getContext());
            holder.setClickListener(this);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((WithdrawTypeViewHolder) holder).bind(typeItems.get(position), position);
        }

        @Override
        public int getItemCount() {
            // Reports 0 while typeItems has not been built.
            return typeItems == null ? 0 : typeItems.size();
        }

        @Override
        public void onClick(View view) {
            int position = (int) view.getTag();
            for (WithdrawTypeItem item : typeItems) {
                item.setSelected(false);
            }
            // Exactly one type is left selected, and the grid is redrawn to show it.
            typeItems.get(position).setSelected(true);
            notifyDataSetChanged();
        }
    }
}
