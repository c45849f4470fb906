/*
 * Renders one daily-task row: title, done/max progress, coin award and a status button whose look
 * and click action depend on the task status. create inflates the row layout, and the constructor
 * looks up its views by resource name through MResource. onBind fills the views for each task. A
 * pending task's click routes to the listener by task mold, while a claimable task opens the coin
 * dialog and asks the listener to refresh when the dialog exits. The click handlers read the
 * listener from setTaskListener when clicked, not when bound.
 */
package com.vallavan.lib.leto.mgc.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallavan.lib.leto.mgc.dialog.GameDailyTaskDialog;
import com.galrenex.leto.game.base.mgc.bean.CoinDialogScene;
import com.galrenex.leto.game.base.mgc.bean.GameTaskResultBean;
import com.galrenex.leto.game.base.mgc.dialog.IMGCCoinDialogListener;
import com.galrenex.leto.game.base.mgc.holder.CommonViewHolder;
import com.galrenex.leto.game.base.mgc.util.MGCDialogUtil;
import com.galrenex.leto.game.base.statistic.GameStatisticManager;
import com.galrenex.leto.game.base.statistic.StatisticEvent;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.ColorUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.widget.ClickGuard;

public class GameTaskHolder extends CommonViewHolder<GameTaskResultBean> {
    /**
     * Kept for the resource lookups in onBind and for the statistics and dialog calls made from
     * the click handlers.
     */
    Context ctx;
    // 任务行内容
    private TextView _titleLabel;
    private TextView _coinsLabel;
    private TextView _curProgress;
    private TextView _totalProgress;
    private TextView _tastStatus;
    private View _footView;
    private View _headerView;
    private String _gameId;

    /**
     * May stay null; clicks are then still logged but start no action.
     */
    private GameDailyTaskDialog.IGameTaskListener _listener;

    private final static String TAG = "GameTaskHolder";

    /**
     * Inflates with no parent (root null, attach false), so the row gets no layout params from the
     * list at inflate time.
     */
    public static GameTaskHolder create(Context ctx){
        View view = LayoutInflater.from(ctx).inflate(MResource.getIdByName(ctx, "R.layout.leto_game_task_list_item_task_status"), null, false);
        GameTaskHolder holder = new GameTaskHolder(ctx,view);
        return holder;
    }

    public GameTaskHolder(Context ctx, View itemView) {
        super(itemView);
        this.ctx = ctx;
        _titleLabel = itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_tv_task_title"));
        _curProgress = itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_tv_task_process"));
        _totalProgress = itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_tv_task_total_proccess"));
        _coinsLabel = itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_tv_task_award"));
        _tastStatus = itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_tv_task_complete_status"));
    }


    public void setGameId(String gameId){
        _gameId = gameId;
    }

    @Override
    public void onBind(GameTaskResultBean model, int position) {
        _titleLabel.setText(model.getTask_name());
        _curProgress.setText(String.valueOf(model.getDone_times()));
        _totalProgress.setText(String.valueOf(model.getMax_times()));
        // Example: coins 50 shows "+50金币".
        _coinsLabel.setText("+" + String.valueOf(model.getCoins()) + "金币");
        //任务状态按钮
        switch (model.getStatus()){
            case 0://去完成
                _tastStatus.setText("去完成");
                _tastStatus.setTextColor(ColorUtil.parseColor("#FF3D9AF0"));
                _tastStatus.setBackground(ctx.getResources().getDrawable(
                        MResource.getIdByName(ctx,"R.drawable.leto_mgc_game_task_item_btn_bg_blue_stroke")));
                // A new listener is created on each bind and captures this model, so a click
                // always acts on the task currently shown.
                _tastStatus.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
                    @Override
                    public boolean onClicked() {
                        LetoTrace.d(TAG, "cilck task id=" + model.getTask_id());
                        // The click is recorded before the mold dispatch, so it is logged even for
                        // molds with no matching branch.
                        GameStatisticManager.statisticBenefitLog(ctx, "", StatisticEvent.LETO_BENEFITS_TASK_CLICK.ordinal(), 0, 0,
                                0, 0, "task", model.getTask_id());
                        // Mold picks the action: 2 shows a video, 3 runs the lottery and 1 logs
                        // in. Any other mold does nothing beyond the log above.
                        if(model.getMold() == 2){//观看视频激励
                            if(_listener != null){
                                _listener.showVideo();
                            }
                        }else if(model.getMold() == 3){//抽奖
                            if(_listener != null){
                                _listener.doLottery();
                            }
                        }else if(model.getMold() == 1){//登录
                            if(_listener != null){
                                _listener.doLogin();
                            }
                        }
                        return true;
                    }
                });
                break;
            case 1://领取
                _tastStatus.setText("领取");
                _tastStatus.setTextColor(ColorUtil.parseColor("#ffffff"));
                _tastStatus.setBackground(ctx.getResources().getDrawable(
                        MResource.getIdByName(ctx,"R.drawable.leto_mgc_game_task_item_btn_bg_blue")));
                _tastStatus.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
                    @Override
                    public boolean onClicked() {
                        GameStatisticManager.statisticBenefitLog(ctx, "", StatisticEvent.LETO_BENEFITS_TASK_CLICK.ordinal(), 0, 0,
                                0, 0, "task", model.getTask_id());
                        // Passes the task's coin count, coin multiple and task id to the coin
                        // dialog under the DAILY_TASK scene.
                        MGCDialogUtil.showMGCCoinDialogWithOrderId(ctx, null, model.getCoins(),
                                model.getCoins_multiple(),
                                CoinDialogScene.DAILY_TASK, model.getTask_id(), new IMGCCoinDialogListener() {
                                    @Override
                                    public void onExit(boolean isDoubleVideo,final int reportCoin) {
                                        // 刷新任务列表
                                        if(_listener != null){
                                            _listener.refresh();
                                        }
                                    }
                                });
                        return true;
                    }
                });
                break;
            case 2://已领取
                _tastStatus.setText("已领取");
                _tastStatus.setTextColor(ColorUtil.parseColor("#999999"));
                _tastStatus.setBackground(ctx.getResources().getDrawable(
                        MResource.getIdByName(ctx,"R.drawable.leto_mgc_game_task_item_btn_bg_trans_gray")));
                // A claimed task gets no click action; clearing the listener drops the one left
                // from the row's earlier bind.
                _tastStatus.setOnClickListener(null);
                break;
            default:
                _tastStatus.setOnClickListener(null);
                break;

        }
        // Stores the bound position on the row view as its tag.
        itemView.setTag(position);
    }

    /**
     * Can be called before or after onBind, because the handlers read _listener only when clicked.
     */
    public void setTaskListener(GameDailyTaskDialog.IGameTaskListener listener) {
        this._listener = listener;
    }
}
