/*
 * Binds one GameTask to a row in a game's task list, showing its title, description, coin reward,
 * progress, time and a claim button. The button's text, colors and clickability depend on the task
 * type and state. Clicking the button runs getTaskReward, which gets an amount and passes it to
 * addCoin to show the coin dialog. When that dialog reports an exposure, reportTaskStatus tells
 * the server. On success it turns the button into a claimed label and sets the model's state to 3,
 * so a later rebind of the same model shows it as claimed.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.vallavan.lib.minigame.bean.GameRewardResultBean;
import com.vallavan.lib.minigame.util.ApiUtil;
import com.galrenex.leto.game.base.LetoCore;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.mgc.bean.CoinDialogScene;
import com.galrenex.leto.game.base.mgc.bean.GameTask;
import com.galrenex.leto.game.base.mgc.dialog.IMGCCoinDialogListener;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.mgc.thirdparty.IMintage;
import com.galrenex.leto.game.base.mgc.thirdparty.MintageRequest;
import com.galrenex.leto.game.base.mgc.thirdparty.MintageResult;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;
import com.galrenex.leto.game.base.mgc.util.MGCDialogUtil;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.ColorUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.DialogUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.TimeUtil;
import com.galrenex.leto.game.base.utils.ToastUtil;
import com.galrenex.leto.game.base.widget.ClickGuard;

import java.text.SimpleDateFormat;

public class GameTaskRowHolder extends CommonViewHolder<GameTask> {

    private View _rootView;
    private View _taskView;
    private TextView tv_task_title; //任务标题
    private TextView tv_task_desc; //任务描述
    private TextView tv_task_award; //奖励金币数
    private TextView tv_task_time; //任务时间
    private TextView tv_task_complete_status; //领取状态
    private TextView tv_task_process; //进度：当前完成任务的数量
    private TextView tv_task_total_proccess; //当前完成任务的数量/任务总数
    private View ll_progress;

    private View view_space_header;
    private View view_space_foot;

    int _style;
    /**
     * Game whose tasks are listed; getId() goes to the reward request, the status report and the
     * reward listener, while the coin dialog receives getGameId().
     */
    GameCenterData_Game _gameModel;

    /**
     * Delegates with a right padding of 15 dp, which the other overload applies only when
     * lineSpaceDistance is positive.
     */
    public static GameTaskRowHolder create(
            Context context,
            ViewGroup parent,
            int lineSpaceDistance,
            GameCenterData_Game gameModel,
            int style,
            IGameSwitchListener switchListener
    ) {
        return create(context, parent, lineSpaceDistance, 15, gameModel, style, switchListener);
    }

    /**
     * Inflates the row against parent without attaching it, so the parent's layout params are set
     * and can be resized. With a positive lineSpaceDistance the row is narrowed by that gap and
     * given paddingRight. For example, a 1080 px screen at density 3 with lineSpaceDistance 30
     * gives 1080 - 90 = 990 px wide, and padding 15 gives 45 px on the right.
     */
    public static GameTaskRowHolder create(
            Context context,
            ViewGroup parent,
            int lineSpaceDistance,
            int paddingRight,
            GameCenterData_Game gameModel,
            int style,
            IGameSwitchListener switchListener) {
        View itemView = LayoutInflater.from(context)
                .inflate(MResource.getIdByName(context, "R.layout.leto_game_task_detail_list_item_task_reward"), parent, false);
        GameTaskRowHolder holder;
        if (lineSpaceDistance > 0) {
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.width = BaseAppUtil.getDeviceWidth(context) - DensityUtil.dip2px(context, lineSpaceDistance);
            itemView.setLayoutParams(layoutParams);
        }
        // The right padding is keyed on lineSpaceDistance, not on paddingRight, so with no line
        // gap the layout's own padding stays whatever paddingRight is passed.
        if (lineSpaceDistance > 0) {
            itemView.setPadding(itemView.getPaddingLeft(), itemView.getPaddingTop(),
                    DensityUtil.dip2px(context, paddingRight), itemView.getPaddingBottom());
        }
        holder = new GameTaskRowHolder(itemView, gameModel, style, switchListener);
        return holder;
    }

    /**
     * Every view id is looked up by resource name through MResource at runtime instead of a
     * compiled R field.
     */
    public GameTaskRowHolder(View itemView, GameCenterData_Game gameModel, int style, IGameSwitchListener switchListener) {
        super(itemView, switchListener);
        Context context = itemView.getContext();
        _rootView = itemView;
        _taskView = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_task_view"));
        tv_task_title = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_tv_task_title"));
        tv_task_desc = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_tv_task_desc"));
        tv_task_award = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_tv_task_award"));
        tv_task_time = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_tv_task_time"));
        tv_task_complete_status = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_tv_task_complete_status"));
        tv_task_process = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_tv_task_process"));
        tv_task_total_proccess = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_tv_task_total_proccess"));
        ll_progress = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_ll_progress"));
        view_space_header = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_view_space_header"));
        view_space_foot = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_view_space_foot"));
        _style = style;
        _gameModel = gameModel;
    }

    @Override
    public void onBind(GameTask model, int position) {
        // Only the first row shows the header spacer, giving the list a top gap; every row shows
        // the footer spacer.
        if (position == 0) {
            view_space_header.setVisibility(View.VISIBLE);
            view_space_foot.setVisibility(View.VISIBLE);
        } else {
            view_space_header.setVisibility(View.GONE);
            view_space_foot.setVisibility(View.VISIBLE);
        }
        Context context = itemView.getContext();

        //任务标题
        tv_task_title.setText(model.getTitle());

        //任务描述
        tv_task_desc.setText(model.getDesc());

        //奖励总金币数
        tv_task_award.setText(String.format("%d金币", model.getAmount()));

        //清空领取状态
        tv_task_complete_status.setText("");

        //任务进度
        tv_task_process.setText(TextUtils.isEmpty(model.getCur_progress()) ? "0" : model.getCur_progress());
        // Progress reads as current over total; an empty current value shows as "0", so a task
        // with no progress yet and total 5 reads "0/5".
        tv_task_total_proccess.setText("/" + model.getProgress());
        // Holders are recycled, so any claim listener left by a previous task is removed here, and
        // only the states below that call setGameRewardListener become clickable again.
        tv_task_complete_status.setOnClickListener(null);

        //op=2 不显示进度
        if (model.op == 2) {
            // With op 2 the whole progress group is hidden; any other op value shows it.
            ll_progress.setVisibility(View.GONE);
        } else {
            ll_progress.setVisibility(View.VISIBLE);
        }

        //type=2 显示剩余时间、白色背景；其他显示开始和结束时间、红色背景
        if (model.getType() == 2) {
            // End time is in seconds; multiplying by 1000L makes the product a long, so a value
            // around 1.7e9 becomes 1.7e12 ms without the int wraparound that multiplying by 1000
            // would cause.
            String suffix = "剩余时间: " + TimeUtil.fromToday(model.getEnd_time() * 1000L);
            tv_task_time.setText(suffix);
            _taskView.setBackground(context.getResources()
                    .getDrawable(MResource.getIdByName(context, "R.drawable.leto_mgc_game_task_detail_item_bg_white")));
            tv_task_title.setTextColor(ColorUtil.parseColor("#333333"));
            tv_task_desc.setTextColor(ColorUtil.parseColor("#999999"));
            tv_task_time.setTextColor(ColorUtil.parseColor("#999999"));
            tv_task_total_proccess.setTextColor(ColorUtil.parseColor("#999999"));
            tv_task_award.setTextColor(ColorUtil.parseColor("#F5A623")); //黄
            // This default status color matters for recycled rows: states 1, 3 and unknown don't
            // set a color, so without it they would keep the white or black text of a previous
            // claimable row.
            tv_task_complete_status.setTextColor(ColorUtil.parseColor("#666666"));
            tv_task_process.setTextColor(ColorUtil.parseColor("#F5A623")); //黄
            // For type 2 tasks, states 2, 4 and 5 are all claimable and differ only in text color
            // (white for 2 and 4, black for 5). State 3 is claimed, and state 1 or any other value
            // shows "not reached" with no click handler.
            switch (model.getTaskState()) {
                case 1: //无法领取
                    tv_task_complete_status.setText("未达成");
                    tv_task_complete_status.setBackgroundResource(MResource.getIdByName(context, "R.drawable.leto_mgc_game_task_detail_item_btn_bg_trans_gray"));
                    break;
                case 2: //可领取
                case 4:
                    tv_task_complete_status.setText("领取");
                    tv_task_complete_status.setBackgroundResource(MResource.getIdByName(context, "R.drawable.leto_mgc_game_task_detail_item_btn_bg_blue"));
                    tv_task_complete_status.setTextColor(ColorUtil.parseColor("#ffffff"));
                    setGameRewardListener(context, model);
                    break;
                case 3: //已领取
                    tv_task_complete_status.setText("已领取");
                    tv_task_complete_status.setBackgroundResource(MResource.getIdByName(context, "R.drawable.leto_mgc_game_task_detail_item_btn_bg_gray"));
                    break;
                case 5: //可领取
                    tv_task_complete_status.setText("领取");
                    tv_task_complete_status.setBackgroundResource(MResource.getIdByName(context, "R.drawable.leto_mgc_game_task_detail_item_btn_bg_blue"));
                    tv_task_complete_status.setTextColor(ColorUtil.parseColor("#000000"));
                    setGameRewardListener(context, model);
                    break;
                default: //无法领取，无法点击
                    tv_task_complete_status.setText("未达成");
                    tv_task_complete_status.setBackgroundResource(MResource.getIdByName(context, "R.drawable.leto_mgc_game_task_detail_item_btn_bg_trans_gray"));
                    break;
            }
        } else {
            // Other types show a begin-end date range, each seconds value converted to
            // milliseconds and formatted as month and day.
            String suffix = "当前时间: " + TimeUtil.stampToDate("" + model.getBegin_time() * 1000L, new SimpleDateFormat("M月dd日")) + "-" + TimeUtil.stampToDate("" + model.getEnd_time() * 1000L, new SimpleDateFormat("M月dd日"));
            tv_task_time.setText(suffix);
            _taskView.setBackground(context.getResources().getDrawable(MResource.getIdByName(context, "R.drawable.leto_mgc_game_task_detail_item_bg_red")));
            tv_task_title.setTextColor(ColorUtil.parseColor("#ffffff"));
            tv_task_time.setTextColor(ColorUtil.parseColor("#FFD2B3"));
            tv_task_desc.setTextColor(ColorUtil.parseColor("#ffffff"));
            // Default status color for the non-claimable states of this branch; only state 5
            // overrides it with white.
            tv_task_complete_status.setTextColor(ColorUtil.parseColor("#FADF26"));
            tv_task_award.setTextColor(ColorUtil.parseColor("#FADF37")); //黄
            tv_task_total_proccess.setTextColor(ColorUtil.parseColor("#ffffff"));
            tv_task_process.setTextColor(ColorUtil.parseColor("#FADF37")); //黄
            // Unlike type 2, states 2 and 4 here show "reached" on a gray button with no click
            // handler; only state 5 lets the user claim.
            switch (model.getTaskState()) {
                case 1: //无法领取
                    tv_task_complete_status.setText("未达成");
                    tv_task_complete_status.setBackgroundResource(MResource.getIdByName(context, "R.drawable.leto_mgc_game_task_detail_item_btn_bg_trans"));
                    break;
                case 2: //已达成
                case 4:
                    tv_task_complete_status.setText("已达成");
                    tv_task_complete_status.setBackgroundResource(MResource.getIdByName(context, "R.drawable.leto_mgc_game_task_detail_item_btn_bg_gray"));
                    break;
                case 3: //已领取
                    tv_task_complete_status.setText("已领取");
                    tv_task_complete_status.setBackgroundResource(MResource.getIdByName(context, "R.drawable.leto_mgc_game_task_detail_item_btn_bg_gray"));
                    break;
                case 5: //可领取
                    tv_task_complete_status.setText("领取");
                    tv_task_complete_status.setBackgroundResource(MResource.getIdByName(context, "R.drawable.leto_mgc_game_task_detail_item_btn_bg_blue"));
                    tv_task_complete_status.setTextColor(ColorUtil.parseColor("#ffffff"));

                    setGameRewardListener(context, model);
                    break;
                default: //无法领取，无法点击
                    tv_task_complete_status.setText("未达成");
                    tv_task_complete_status.setBackgroundResource(MResource.getIdByName(context, "R.drawable.leto_mgc_game_task_detail_item_btn_bg_trans"));
                    break;
            }
        }
    }

    /**
     * Wraps the click in ClickGuard's guarded listener, and each accepted click starts
     * getTaskReward for this row's model.
     */
    public void setGameRewardListener(Context ctx, GameTask model) {
        tv_task_complete_status.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                getTaskReward(ctx, model);
                return true;
            }
        });
    }

    /**
     * Type 2 tasks pay the model's own amount straight through the coin dialog. Other types first
     * ask the server for the reward, passing the game's id, an empty string and the task id, and
     * use the amount it returns.
     */
    public void getTaskReward(Context ctx, GameTask model) {
        if (model.getType() == 2) { //直接给奖励
            addCoin(ctx, model, model.getAmount());
        } else {
            ApiUtil.getUserTaskReward(ctx,
                    _gameModel.getId(),
                    "",
                    model.getTask_id(),
                    new HttpCallbackDecode<GameRewardResultBean>(ctx, null,
                            new TypeToken<GameRewardResultBean>() {
                            }.getType()) {

                        @Override
                        public void onDataSuccess(GameRewardResultBean data) {
                            // A null payload ends the flow silently, with no dialog and no
                            // message, and the button stays clickable.
                            if (data != null) {
                                LetoTrace.d("getUserTaskReward", "amount: " + data.getAmount());
                                // addCoin shows a dialog, which has to run on the main thread, so
                                // it is posted there rather than run on whatever thread delivered
                                // the response.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        addCoin(ctx, model, data.getAmount());
                                    }
                                });
                            }
                        }


                        @Override
                        public void onFailure(String code, String msg) {
                            // A failed request shows the server's message and leaves the button
                            // clickable for another try.
                            ToastUtil.s(ctx, msg);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
        }
    }

    /**
     * Shows the game-task coin dialog for coin and waits for it to close. Only an exit with
     * exposureCount above zero reports the task and pays the app-level reward listener, which
     * receives the game's getId() as text and the same coin. If exposureCount is zero, nothing is
     * reported and the button keeps its click handler.
     */
    public void addCoin(Context ctx, GameTask model, int coin) {
        MGCDialogUtil.showMGCCoinDialogForGameTask(ctx, null, coin, 1, CoinDialogScene.GAME_TASK, _gameModel.getGameId(), model.getTask_id(), new IMGCCoinDialogListener() {
            @Override
            public void onExit(boolean confirm, int exposureCount) {
                if (exposureCount > 0) {
                    reportTaskStatus(ctx, String.valueOf(_gameModel.getId()), model);
                    // Leto's instance and its reward listener are both checked, so with either one
                    // missing the report still goes out and only the notification is skipped.
                    if (Leto.getInstance() != null && Leto.getInstance().getGameTaskRewardListener() != null) {
                        Leto.getInstance().getGameTaskRewardListener().getReward(_gameModel.getId() + "", coin);
                    }
                }
            }
        });
    }

    /**
     * Shows a loading dialog, then asks the app's third-party mintage provider for the coins with
     * scene code 5 and the task id as text. Without a provider, or when coin is zero or negative,
     * it shows the add-coin failure toast and closes the loading dialog at once.
     */
    private void addThirdpartyCoin(Context ctx, String gameId, GameTask gameTask, int coin) {
        DialogUtil.showDialog(ctx, ctx.getString(MResource.getIdByName(ctx, "R.string.leto_loading")));
        IMintage iMintage = Leto.getInstance().getThirdpartyMintage();
        if (iMintage != null && coin > 0) {
            iMintage.requestMintage(ctx, new MintageRequest(ctx, 5, gameId, coin, String.valueOf(gameTask.getTask_id())) {
                @Override
                public void notifyMintageResult(MintageResult result) {
                    // An error code of 0 marks a successful mint; any other code posts to the main
                    // thread, shows the failure toast only when LetoCore enables third-party
                    // toasts, and closes the loading dialog.
                    if (result.getErrCode() == 0) {
                        // The mint is reported back to the platform only when
                        // MGCSharedModel.thirdpartyCoin is set; the task report and listener call
                        // below happen either way.
                        if (MGCSharedModel.thirdpartyCoin) {
                            MGCApiUtil.reportThirdpartyMintage(ctx, gameId, 0, result.getCoin(), 5);
                        }

                        reportTaskStatus(ctx, gameId, gameTask);

                        if (Leto.getInstance() != null && Leto.getInstance().getGameTaskRewardListener() != null) {
                            // The listener gets the coin amount from the mint result, not the
                            // requested coin.
                            Leto.getInstance().getGameTaskRewardListener().getReward(_gameModel.getId() + "", result.getCoin());
                        }

                    } else {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (LetoCore.isThirdpartyToast()) {
                                    ToastUtil.s(ctx, ctx.getString(MResource.getIdByName(ctx, "R.string.leto_mgc_add_coin_failed")));
                                }
                                DialogUtil.dismissDialog();
                            }
                        });

                    }
                }
            });
        } else {
            ToastUtil.s(ctx, ctx.getString(MResource.getIdByName(ctx, "R.string.leto_mgc_add_coin_failed")));
            DialogUtil.dismissDialog();
        }
    }

    /**
     * Reports the claimed task to the server. On success it updates the row on the main thread,
     * using the claimed colors that onBind uses for state 3 in each branch (#666666 for type 2,
     * #FADF26 otherwise). It also removes the click handler so the same reward can't be claimed
     * twice from this row.
     */
    private void reportTaskStatus(Context ctx, String gameId, GameTask model) {
        MGCApiUtil.reportTaskStatus(ctx, gameId, String.valueOf(model.getTask_id()), "", new HttpCallbackDecode<Object>(ctx, null, new TypeToken<Object>() {
        }.getType()) {
            @Override
            public void onDataSuccess(Object data) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        tv_task_complete_status.setText("已领取");
                        tv_task_complete_status.setOnClickListener(null);
                        if (model.getType() == 2) {
                            tv_task_complete_status.setTextColor(ColorUtil.parseColor("#666666"));
                            tv_task_complete_status.setBackgroundResource(MResource.getIdByName(ctx, "R.drawable.leto_mgc_game_task_detail_item_btn_bg_gray"));
                        } else {
                            tv_task_complete_status.setTextColor(ColorUtil.parseColor("#FADF26"));
                            tv_task_complete_status.setBackgroundResource(MResource.getIdByName(ctx, "R.drawable.leto_mgc_game_task_detail_item_btn_bg_gray"));
                        }
                        // Writing state 3 into the model keeps the row claimed after scrolling,
                        // since onBind reads the state again on each rebind.
                        model.setTaskState(3);
                        // Closes the loading dialog that addThirdpartyCoin opens before minting.
                        DialogUtil.dismissDialog();
                    }
                });
            }

            @Override
            public void onFailure(String code, String msg) {
                // A failed report posts the server message to the main thread; the button keeps
                // its click handler, so the user can claim again.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.s(ctx, msg);
                    }
                });
            }
        });
    }
}
