/*
 * Shows a full-screen recharge panel that, once attached to a window, shows a loading dialog,
 * fetches recharge offers and groups them into up to three sections for a RecyclerView whose
 * holders call back into startPayment. LetoCGC.isYikeApp picks both the list endpoint and the
 * payment route. The coin route reports the new balance and closes the panel. The money route pays
 * through the container's API manager and then polls the order with a bounded number of retries.
 * RechargeViewModel holds the result callback, event, coin count and sections shared with the
 * adapter. setModel must run before attachment, because loading and the back button both use the
 * model and the views it looks up.
 */
package com.pelnefen.game.cgc.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.leto.api.bean.QueryOrderResultBean;
import com.vallavan.lib.leto.utils.MgcPayUtil;
import com.pelnefen.game.base.event.GentleCloseEvent;
import com.pelnefen.game.cgc.LetoCGC;
import com.pelnefen.game.cgc.bean.UserInfoResultBean;
import com.pelnefen.game.cgc.bean.YikeGetRechargeListResultBean;
import com.pelnefen.game.cgc.bean.YikeRechargeItem;
import com.pelnefen.game.cgc.bean.YikeRechargeResultBean;
import com.pelnefen.game.cgc.holder.IBuyButtonListener;
import com.pelnefen.game.cgc.holder.RechargeSectionHolder;
import com.pelnefen.game.cgc.model.RechargeSection;
import com.pelnefen.game.cgc.model.RechargeViewModel;
import com.pelnefen.game.cgc.util.ApiUtil;
import com.pelnefen.game.cgc.util.YikeApiUtil;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.http.YikeHttpCallback;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.interfaces.IApiManager;
import com.galrenex.leto.game.base.interfaces.ILetoContainer;
import com.galrenex.leto.game.base.interfaces.ILetoContainerProvider;
import com.galrenex.leto.game.base.interfaces.ILetoGameContainer;
import com.galrenex.leto.game.base.utils.DialogUtil;
import com.galrenex.leto.game.base.utils.MResource;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeView extends FrameLayout implements IBuyButtonListener {
    /**
     * Shared with SectionAdapter, which reads sections; callback receives every result this panel
     * reports.
     */
    private RechargeViewModel _model;
    /**
     * Bound to the main looper and used only to delay order re-queries by one second.
     */
    private Handler _handler;
    private ImageView _backImgView;
    private TextView _titleText;
    private TextView _goldLeafCountLabel;
    private RecyclerView _listView;
    private ILetoContainer _letoContainer;
    /**
     * Localized texts are resolved once in init by resource name through MResource, not through a
     * generated R class.
     */
    private String _cgc_recharge_hot;
    private String _cgc_recharge_preferential;
    private String _cgc_recharge_limit;
    private String _cgc_get_recharge_list_failed;
    private String _cgc_recharge_failed;
    private String _cgc_please_get_coin_from_task;
    private String _loading;
    /**
     * Counts order re-queries for the current money payment; reset to 0 each time a payment
     * returns successfully, and compared against the maximum in retryQueryOrder.
     */
    private int _retryCount;
    /**
     * Becomes true only after an order is confirmed and user info reloads; decides whether the
     * back button reports success with coin_one or code 2.
     */
    private boolean _hasSuccessfulRecharge = false;

    public RechargeView(Context context) {
        super(context);
        init();
    }

    public RechargeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RechargeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every attach starts a fresh load; the loading dialog shown here is dismissed either by the
     * success runnable or by the retry hint.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        DialogUtil.showDialog(getContext(), _loading);
        loadRechargeList();
    }

    private void init() {
        Context ctx = getContext();
        _cgc_recharge_hot = ctx.getString(MResource.getIdByName(ctx, "R.string.leto_cgc_recharge_hot"));
        _cgc_recharge_preferential = ctx.getString(MResource.getIdByName(ctx, "R.string.leto_cgc_recharge_preferential"));
        _cgc_recharge_limit = ctx.getString(MResource.getIdByName(ctx, "R.string.leto_cgc_recharge_limit"));
        _cgc_get_recharge_list_failed = ctx.getString(MResource.getIdByName(ctx, "R.string.leto_cgc_get_recharge_list_failed"));
        _cgc_recharge_failed = ctx.getString(MResource.getIdByName(ctx, "R.string.leto_cgc_recharge_failed"));
        _cgc_please_get_coin_from_task = ctx.getString(MResource.getIdByName(ctx, "R.string.leto_cgc_please_get_coin_from_task"));
        _loading = ctx.getString(MResource.getIdByName(ctx, "R.string.leto_loading"));
        // Created here so delayed order retries are posted to the main thread regardless of which
        // thread the HTTP callback uses.
        _handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Only exitGame reads the bound container, to get the running game id.
     */
    public void bindLetoContainer(ILetoContainer container) {
        _letoContainer = container;
    }

    /**
     * Looks up child views by resource name, so children with these ids must already be present
     * when this is called.
     */
    public void setModel(RechargeViewModel model) {
        _model = model;

        Context ctx = getContext();
        _backImgView = findViewById(MResource.getIdByName(ctx, "R.id.leto_back"));
        _titleText = findViewById(MResource.getIdByName(ctx, "R.id.leto_title"));
        _goldLeafCountLabel = findViewById(MResource.getIdByName(ctx, "R.id.leto_gold_leaf_count"));
        _listView = findViewById(MResource.getIdByName(ctx, "R.id.leto_list"));

        // consume all touches so they don't reach the views underneath
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Reports code 0 with coin_one if a money recharge was verified, otherwise code 2 with no
        // data; if building the JSON throws, nothing is reported, but the panel is still removed.
        _backImgView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (_hasSuccessfulRecharge) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("coin_one", _model.currentCoinOne);
                        _model.callback.onResult(AbsModule.packageResultData(_model.event, 0, json));
                    } catch (JSONException e) {
                    }
                } else {
                    _model.callback.onResult(AbsModule.packageResultData(_model.event, 2, null));
                }
                removeFromSuperview();
            }
        });

        // Shows the model's count immediately; it is replaced from LetoCGC once the list loads.
        _goldLeafCountLabel.setText(String.valueOf(_model.currentCoinOne));

        _listView.setLayoutManager(new LinearLayoutManager(ctx));
        // The adapter reports zero items until sections is assigned, so the list starts empty.
        _listView.setAdapter(new SectionAdapter());
    }

    /**
     * Does nothing when the view has no parent, so repeated removal is harmless.
     */
    private void removeFromSuperview() {
        if (getParent() != null) {
            ((ViewGroup)getParent()).removeView(this);
        }
    }

    /**
     * On API 15 and above, posts a GentleCloseEvent for the running game on the default EventBus,
     * which needs bindLetoContainer to have run; below that, it finishes the hosting Activity
     * directly.
     */
    public void exitGame() {
        if (Build.VERSION.SDK_INT >= 15) {
            GentleCloseEvent closeEvent = new GentleCloseEvent();
            closeEvent.setAppId(_letoContainer.getRunningGameId());
            EventBus.getDefault().post(closeEvent);
        } else {
            Activity activity = (Activity)getContext();
            activity.finish();
        }
    }

    /**
     * Builds sections in a fixed order: hot, preferential, limit. Null or empty lists are skipped,
     * and the single preferential item is wrapped into a one-item list. Example: two hot items, a
     * preferential item and no limits give two sections, hot with 2 items and preferential with 1.
     */
    private void loadRechargeList() {
        YikeHttpCallback<YikeGetRechargeListResultBean> callback = new YikeHttpCallback<YikeGetRechargeListResultBean>(getContext()) {
            @Override
            public void onDataSuccess(YikeGetRechargeListResultBean bean) {
                if (bean != null) {
                    // The balance comes from LetoCGC, not from the list response.
                    _model.currentCoinOne = LetoCGC.getMyCoinOne();
                    final ArrayList<RechargeSection> sections = new ArrayList<>();
                    if (bean.getHot() != null && !bean.getHot().isEmpty()) {
                        RechargeSection section = new RechargeSection();
                        section.type = "hot";
                        section.title = _cgc_recharge_hot;
                        section.items = bean.getHot();
                        sections.add(section);
                    }
                    if (bean.getPreferential() != null) {
                        RechargeSection section = new RechargeSection();
                        section.type = "preferential";
                        section.title = _cgc_recharge_preferential;
                        section.items = new ArrayList<>();
                        section.items.add(bean.getPreferential());
                        sections.add(section);
                    }
                    if (bean.getLimits() != null && !bean.getLimits().isEmpty()) {
                        RechargeSection section = new RechargeSection();
                        section.type = "limit";
                        section.title = _cgc_recharge_limit;
                        section.items = bean.getLimits();
                        sections.add(section);
                    }
                    // The list is built locally and then assigned and announced on the UI thread,
                    // because RecyclerView data changes and notifications must happen on the main
                    // thread.
                    RechargeView.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            _model.sections = sections;
                            _goldLeafCountLabel.setText(String.valueOf(_model.currentCoinOne));
                            _listView.getAdapter().notifyDataSetChanged();
                            DialogUtil.dismissDialog();
                        }
                    });
                } else {
                    // A null body is handled the same way as a network failure.
                    hintRetryLoadRechargeList();
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                super.onFailure(errCode, errMsg);
                hintRetryLoadRechargeList();
            }
        };

        // The endpoint follows the same app check that startPayment uses to choose the payment
        // route.
        if (LetoCGC.isYikeApp()) {
            YikeApiUtil.getRechargeListByCoin(getContext(), callback);
        } else {
            YikeApiUtil.getRechargeList(getContext(), callback);
        }
    }

    /**
     * The positive button shows the loading dialog again and reloads. Any other button simulates a
     * back click, which reports a result and closes the panel.
     */
    private void hintRetryLoadRechargeList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.dismissDialog();
                GeneralDialogView.showRetryDialog(getContext(), _cgc_get_recharge_list_failed, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            DialogUtil.showDialog(getContext(), _loading);
                            loadRechargeList();
                        } else {
                            _backImgView.performClick();
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows an information dialog only; no retry is offered.
     */
    private void hintNotEnoughCoin(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.dismissDialog();
                GeneralDialogView.showInfoDialog(getContext(), msg);
            }
        });
    }

    /**
     * The positive button calls startPayment again with the same item, so the app check picks the
     * route again; other buttons just close the dialog.
     */
    private void hintRetryRecharge(YikeRechargeItem item, String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.dismissDialog();
                GeneralDialogView.showRetryDialog(getContext(), msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            startPayment(item);
                        }
                    }
                });
            }
        });
    }

    /**
     * Entry point for every buy button, since each section holder gets this view as its
     * IBuyButtonListener.
     */
    @Override
    public void startPayment(YikeRechargeItem item) {
        if (LetoCGC.isYikeApp()) {
            startPaymentForYike(item);
        } else {
            startPaymentForMoney(item);
        }
    }

    /**
     * The game container is taken from the Context, either directly or through
     * ILetoContainerProvider. Without one, an exit dialog is shown whose button closes the game.
     */
    private void startPaymentForMoney(YikeRechargeItem item) {
        Context ctx = getContext();

        ILetoGameContainer container = null;
        if (ctx instanceof ILetoGameContainer) {
            container = (ILetoGameContainer)ctx;
        } else if (ctx instanceof ILetoContainerProvider) {
            ILetoContainerProvider provider = (ILetoContainerProvider)ctx;
            container = provider.getLetoContainer();
        }

        if (container == null) {
            GeneralDialogView.showExitDialog(ctx, ctx.getString(MResource.getIdByName(ctx, "R.string.leto_cgc_unknown_error")), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    exitGame();
                }
            });
            return;
        }

        try {
            JSONObject paramsJson = new JSONObject();
            paramsJson.put("mode", "");
            paramsJson.put("env", 0);
            paramsJson.put("currencyType", "CNY");
            paramsJson.put("platform", "android");
            paramsJson.put("offerId", container.getRunningGameId());
            paramsJson.put("zoneId", 1);
            // The item amount is divided by 100.0; for example, an amount of 600 becomes a
            // buyQuantity of 6.0.
            paramsJson.put("buyQuantity", item.getAmount() / 100.0);
            paramsJson.put("origin", 2);
            paramsJson.put("type", item.getType());
            paramsJson.put("type_id", item.getTypeId());

            IApiManager apiManager = container.getApiManager();
            if (apiManager != null) {
                apiManager.invoke("requestMidasPayment", paramsJson.toString(), new IApiCallback() {
                    @Override
                    public void onResult(String result) {
                        try {
                            JSONObject resultJson = new JSONObject(result);
                            // A nonzero errCode passes the raw result to the model callback and
                            // keeps the panel open. Zero resets the retry count, shows the
                            // verifying dialog and polls the returned orderId with at most 3
                            // retries.
                            if (resultJson.optInt("errCode", 0) != 0) {
                                _model.callback.onResult(result);
                            } else {
                                _retryCount = 0;
                                DialogUtil.showDialog(ctx, ctx.getString(MResource.getIdByName(ctx, "R.string.leto_cgc_verifying_order")));
                                queryOrder(resultJson.optString("orderId"), 3);
                            }
                        } catch (JSONException e) {
                            // A result that is not valid JSON is reported as code 1.
                            _model.callback.onResult(AbsModule.packageResultData(1, null));
                        }
                    }

                    @Override
                    public String getEvent() {
                        return null;
                    }

                    @Override
                    public String getCallbackId() {
                        return null;
                    }
                });
            }
        } catch (JSONException e) {
            // Building the request failed, so the user is offered another attempt through
            // startPayment.
            GeneralDialogView.showRetryDialog(ctx, ctx.getString(MResource.getIdByName(ctx, "R.string.leto_cgc_start_payment_error")), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        startPayment(item);
                    }
                }
            });
        }
    }

    /**
     * The coin route closes the panel itself after success, reporting code 0 with the bean's
     * coin_one, so it never sets _hasSuccessfulRecharge.
     */
    private void startPaymentForYike(final YikeRechargeItem item) {
        Context ctx = getContext();
        DialogUtil.showDialog(ctx, _loading);
        YikeApiUtil.rechargeByCoin(ctx, item.getType(), item.getTypeId(), new YikeHttpCallback<YikeRechargeResultBean>(ctx) {
            @Override
            public void onDataSuccess(YikeRechargeResultBean bean) {
                if (bean != null) {
                    try {
                        JSONObject data = new JSONObject();
                        data.put("coin_one", bean.getGameCoinOne());
                        // The model is updated before the UI hop so the runnable and later readers
                        // see the new balance.
                        _model.currentCoinOne = bean.getGameCoinOne();
                        RechargeView.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtil.dismissDialog();
                                _goldLeafCountLabel.setText(String.valueOf(_model.currentCoinOne));
                                _model.callback.onResult(AbsModule.packageResultData(0, data));
                                removeFromSuperview();
                            }
                        });
                    } catch (JSONException e) {
                        _model.callback.onResult(AbsModule.packageResultData(1, null));
                    }
                } else {
                    hintRetryRecharge(item, _cgc_recharge_failed);
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                super.onFailure(errCode, errMsg);
                // Error code "1004" shows the task-coin information dialog; any other code shows a
                // retry dialog with the server's message.
                if ("1004".equals(errCode)) {
                    hintNotEnoughCoin(_cgc_please_get_coin_from_task);
                } else {
                    hintRetryRecharge(item, errMsg);
                }
            }
        });
    }

    /**
     * Casts the Context to Activity, so this view must be created with an Activity context.
     */
    private void runOnUiThread(Runnable task) {
        Activity activity = (Activity)getContext();
        activity.runOnUiThread(task);
    }

    /**
     * A non-null query result reloads user info so LetoCGC.getMyCoinOne reflects the purchase. A
     * null result or a failure goes to retryQueryOrder with the same orderId and limit.
     */
    private void queryOrder(final String orderId, final int maxRetryCount) {
        MgcPayUtil.queryOrder(getContext(), false, orderId, new HttpCallbackDecode<QueryOrderResultBean>(getContext(), null) {
            @Override
            public void onDataSuccess(QueryOrderResultBean bean) {
                if (bean != null) {
                    ApiUtil.createOrGetUserInfo(RechargeView.this.getContext(), new HttpCallbackDecode<UserInfoResultBean>(RechargeView.this.getContext(), null) {
                        @Override
                        public void onDataSuccess(UserInfoResultBean bean) {
                            // The flag is set only after the user info reload succeeds; if only
                            // the order query succeeds, the back button still reports code 2.
                            _hasSuccessfulRecharge = true;
                            _model.currentCoinOne = LetoCGC.getMyCoinOne();
                            _goldLeafCountLabel.setText(String.valueOf(_model.currentCoinOne));
                            DialogUtil.dismissDialog();
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            super.onFailure(code, msg);
                            // The flag stays false here, so the order counts as unverified from
                            // the back button's point of view.
                            DialogUtil.dismissDialog();
                        }
                    });
                } else {
                    retryQueryOrder(orderId, maxRetryCount);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                retryQueryOrder(orderId, maxRetryCount);
            }
        });
    }

    /**
     * With a limit of 3, failures raise _retryCount from 0 to 1, 2 and 3, each scheduling a new
     * query 1000 ms later. That makes four queries in total; the next failure dismisses the dialog
     * and reports code 1.
     */
    private void retryQueryOrder(final String orderId, int maxRetryCount) {
        if (_retryCount < maxRetryCount) {
            _retryCount++;
            _handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    queryOrder(orderId, maxRetryCount);
                }
            }, 1000);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.dismissDialog();
                    _model.callback.onResult(AbsModule.packageResultData(1, null));
                }
            });
        }
    }

    /**
     * One holder per section; each holder renders its section's items and routes purchases back to
     * startPayment.
     */
    private class SectionAdapter extends RecyclerView.Adapter<RechargeSectionHolder> {

        @NonNull
        @Override
        public RechargeSectionHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            RechargeSectionHolder holder = RechargeSectionHolder.create(getContext(), viewGroup);
            holder.setBuyListener(RechargeView.this);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RechargeSectionHolder holder, int i) {
            // The position indexes sections directly and is also passed to the holder.
            holder.onBind(_model.sections.get(i), i);
        }

        @Override
        public int getItemCount() {
            return _model.sections == null ? 0 : _model.sections.size();
        }
    }
}
