/*
 * Binds a game-center profile row that shows the avatar, the coin balance and its money value,
 * plus entries for a task list, a rate-limited lottery, a withdraw screen, a gift rain and an
 * invite flow. onBind stores the model, sets every click listener and sets each entry's visibility
 * from shared settings in MGCSharedModel. It then shows the cached coin values at once and calls
 * getUserCoin to render them again when the server answers. The task and lottery entries fetch
 * data through MGCApiUtil and keep at most one dialog of each kind in a field, dismissing the old
 * one before showing a new one. refreshCoin lets outside code run the coin fetch again.
 */
package com.vallavan.lib.minigame.view.holder;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.reflect.TypeToken;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.mgc.dialog.GameDailyTaskDialog;
import com.vallavan.lib.leto.mgc.dialog.LotteryVideoDialog;
import com.vallavan.lib.minigame.bean.GameCenterData;
import com.galrenex.leto.game.base.LetoEvents;
import com.galrenex.leto.game.base.bean.LoginResultBean;
import com.galrenex.leto.game.base.db.LoginControl;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.mgc.WithdrawActivity;
import com.galrenex.leto.game.base.mgc.bean.GameTaskResultBean;
import com.galrenex.leto.game.base.mgc.bean.GetUserCoinResultBean;
import com.galrenex.leto.game.base.mgc.bean.LotteryDailyInfoResultBean;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;
import com.galrenex.leto.game.base.statistic.GameStatisticManager;
import com.galrenex.leto.game.base.statistic.StatisticEvent;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.ToastUtil;
import com.galrenex.leto.game.base.widget.ClickGuard;

import java.util.List;

public class GameCenterProfileLottteryHolder extends CommonViewHolder<GameCenterData> {

    /**
     * Inflates the row layout, whose id is looked up by name at runtime through MResource, without
     * attaching it to parent, so the caller's container adds it later.
     */
    public static GameCenterProfileLottteryHolder create(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_gamecenter_item_profile_lottery"), parent, false);
        return new GameCenterProfileLottteryHolder(itemView);
    }

    /**
     * Taken from the item view and used for API calls, dialogs and starting screens; the gift rain
     * and invite clicks cast it to Activity, so those entries need an Activity context.
     */
    private Context _context;

    private TextView _titleLabel;


    private View _spaceBar;

    private FrameLayout _taskView;
    private FrameLayout _inviteView;
    private ImageView _headerView;
    private TextView _coinView;
    private TextView _moneyView;
    private ImageView _lotteyView;
    private TextView _drawcashView;
    private View _profileView;
    private ImageView _redpacketView;

    private GameCenterData _model;
    /**
     * Keep the last task and lottery dialogs so that a repeated click can dismiss the old one and
     * replace it instead of stacking a second dialog.
     */
    GameDailyTaskDialog _taskDetailDialog;
    LotteryVideoDialog _lotteryDialog;
    public GameCenterProfileLottteryHolder(View view) {
        // No switch listener is passed, because this row does not open a game.
        super(view, null);
        Context context = view.getContext();
        _spaceBar = view.findViewById(MResource.getIdByName(context, "R.id.leto_split_space"));
        _taskView = view.findViewById(MResource.getIdByName(context, "R.id.leto_task_view"));
        _inviteView = view.findViewById(MResource.getIdByName(context, "R.id.leto_invite_view"));
        _headerView = view.findViewById(MResource.getIdByName(context, "R.id.leto_header"));
        _coinView = view.findViewById(MResource.getIdByName(context, "R.id.leto_coin"));
        _moneyView = view.findViewById(MResource.getIdByName(context, "R.id.leto_money"));
        _lotteyView = view.findViewById(MResource.getIdByName(context, "R.id.leto_lottery"));
        _drawcashView = view.findViewById(MResource.getIdByName(context, "R.id.leto_bubble"));
        _profileView = view.findViewById(MResource.getIdByName(context, "R.id.leto_profile"));
        _redpacketView = view.findViewById(MResource.getIdByName(context, "R.id.leto_redpacket"));
        _context = context;
    }


    @Override
    public void onBind(GameCenterData model, int pos) {
        _model = model;
        Context ctx = this.itemView.getContext();
        // _gameExtendInfo comes from the base holder; when it is present, it gets the model's id
        // and compact value.
        if (_gameExtendInfo != null) {
            _gameExtendInfo.setCompact_id(model.getId());
            _gameExtendInfo.setCompact(model.getCompact());
        }
        // The spacer above the row is hidden only for the first item, so the list does not start
        // with a gap.
        _spaceBar.setVisibility(pos == 0 ? View.GONE : View.VISIBLE);

        // Listeners are set again on every bind, replacing the ones from an earlier bind; ctx is
        // captured for the statistic logs.
        _taskView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // Logs a benefit-entry click tagged "task" before the task list is requested.
                GameStatisticManager.statisticBenefitLog(ctx, "", StatisticEvent.LETO_BENEFITS_ENTER_CLICK.ordinal(), 0, 0, 0, 0, "task", 0);
                showTaskDialog();
                return true;
            }
        });

        _lotteyView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                GameStatisticManager.statisticBenefitLog(ctx, "", StatisticEvent.LETO_BENEFITS_ENTER_CLICK.ordinal(), 0, 0, 0, 0, "openhb", 0);
                showLotteryDialog();
                return true;
            }
        });

        _profileView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // Opens the withdraw screen directly, with no statistic log and no login check
                // here.
                WithdrawActivity.start(_context);
                return true;
            }
        });

        _redpacketView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                //统计
                GameStatisticManager.statisticBenefitLog(ctx, "", StatisticEvent.LETO_BENEFITS_ENTER_CLICK.ordinal(), 0, 0, 0, 0, "hbrain", 0);
                // The gift rain opens only if a listener is registered on Leto; otherwise the
                // click only logs.
                if (Leto.getInstance().getGiftRainListener() != null)
                    Leto.getInstance().getGiftRainListener().show((Activity) _context, BaseAppUtil.getChannelID(_context));
                return true;
            }
        });

        _inviteView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // Invite clicks log a different event, with a final argument of 1 where the other
                // entries pass 0.
                GameStatisticManager.statisticBenefitLog(ctx, "", StatisticEvent.LETO_FOLLOW_GAMECENTER_INVITE.ordinal(), 0, 0, 0, 0, "invite", 1);
                if (LetoEvents.getInviteListener() != null)
                    LetoEvents.getInviteListener().show((Activity) _context, BaseAppUtil.getChannelID(_context));
                return true;
            }
        });

        updateProfile();

        // Each of these three entries shows only when benefitSettings and its sub-setting are both
        // non-null and both is_open and is_center_show equal 1; a null or any other value hides
        // it.
        if (MGCSharedModel.benefitSettings != null && MGCSharedModel.benefitSettings.getOpenhb() != null && MGCSharedModel.benefitSettings.getOpenhb().getIs_open() == 1 && MGCSharedModel.benefitSettings.getOpenhb().is_center_show == 1) {
            _lotteyView.setVisibility(View.VISIBLE);
        } else {
            _lotteyView.setVisibility(View.GONE);
        }

        if (MGCSharedModel.benefitSettings != null && MGCSharedModel.benefitSettings.getTask() != null && MGCSharedModel.benefitSettings.getTask().getIs_open() == 1 && MGCSharedModel.benefitSettings.getTask().is_center_show == 1) {
            _taskView.setVisibility(View.VISIBLE);
        } else {
            _taskView.setVisibility(View.GONE);
        }

        if (MGCSharedModel.benefitSettings != null && MGCSharedModel.benefitSettings.getHbrain() != null && MGCSharedModel.benefitSettings.getHbrain().getIs_open() == 1 && MGCSharedModel.benefitSettings.getHbrain().is_center_show == 1) {
            _redpacketView.setVisibility(View.VISIBLE);
        } else {
            _redpacketView.setVisibility(View.GONE);
        }

        // Unlike the other entries, invite depends on a single shared flag.
        if (MGCSharedModel.isShowInviteInGameCenter) {
            _inviteView.setVisibility(View.VISIBLE);
        } else {
            _inviteView.setVisibility(View.GONE);
        }

        // Shows the cached balance at once. The money value is coins divided by coinRmbRatio,
        // printed with two decimals; for example, 1500 coins at a ratio of 1000 gives 1.50. Both
        // operands are floats, so a zero ratio prints Infinity or NaN and does not throw.
        if (_coinView != null) {
            _coinView.setText(MGCSharedModel.myCoin + "");
        }
        if (_moneyView != null) {
            _moneyView.setText(String.format("%.02f元", (float) MGCSharedModel.myCoin / (float) MGCSharedModel.coinRmbRatio));
        }

        // Starts a server request, which redraws the same two labels when it succeeds.
        getUserCoin();
    }

    /**
     * Requests the task list with empty and zero arguments; the TypeToken tells the decoder to
     * build a List of GameTaskResultBean.
     */
    private void showTaskDialog() {
        MGCApiUtil.getGameTaskList(_context, "", 0, new HttpCallbackDecode<List<GameTaskResultBean>>(_context, null,
                new TypeToken<List<GameTaskResultBean>>() {
                }.getType()) {
            @Override
            public void onDataSuccess(List<GameTaskResultBean> data) {
                try {
                    // A null or empty list shows a toast and no dialog.
                    if (data != null && data.size() > 0) {
                        if (_context == null)
                            return;
                        // Any earlier task dialog is dismissed and dropped before the new one is
                        // built, so only one is ever referenced.
                        if (_taskDetailDialog != null) {
                            if (_taskDetailDialog.isShowing()) {
                                _taskDetailDialog.dismiss();
                            }
                            _taskDetailDialog = null;

                        }

                        _taskDetailDialog = new GameDailyTaskDialog(_context, "", "", "");
                        _taskDetailDialog.setTaskData(data);
                        _taskDetailDialog.show();
                    } else {
                        ToastUtil.s(_context, "暂无任务");
                    }
                } catch (Throwable ignored) {
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // Shows the server's message when it is non-empty, otherwise a fixed fallback
                // text.
                if (!TextUtils.isEmpty(errorMsg))
                    ToastUtil.s(_context, errorMsg);
                else
                    ToastUtil.s(_context, "获取任务列表失败");
            }
        });
    }

    /**
     * Allows the lottery at most once per 300000 ms after LoginControl.getLotteryLastTime. Inside
     * that window it only shows a wait message; after it, the daily quota is checked on the
     * server.
     */
    private void showLotteryDialog() {
        if (_context == null) {
            return;
        }
        long num = LoginControl.getLotteryLastTime();
        long elapsed = System.currentTimeMillis() - num;
        // lottery can be opened at most once every five minutes
        if (elapsed < 60 * 5 * 1000) {
            // The remaining time is shown in whole minutes when at least one is left, otherwise in
            // seconds. For example, 100000 ms elapsed leaves 200000 ms, shown as 3 minutes; 250000
            // ms elapsed leaves 50000 ms, so 0 minutes, shown as 50 seconds.
            int timeSpace = (int) ((60 * 5 * 1000 - elapsed));
            int minutes = timeSpace / (60 * 1000);
            if (minutes > 0) {
                ToastUtil.s(_context, String.format("请%d分钟后再试", minutes));
            } else {
                int seconds = timeSpace / 1000;
                ToastUtil.s(_context, String.format("请%d秒后再试", seconds));
            }


        } else {
            MGCApiUtil.getGameLotteryDailyInfo(_context, "", new HttpCallbackDecode<LotteryDailyInfoResultBean>(_context, null) {
                @Override
                public void onDataSuccess(LotteryDailyInfoResultBean data) {
                    if (data != null) {
                        // The remaining tries are max_times minus done_times; zero or less stops
                        // here with a toast.
                        if (data.getMax_times() - data.getDone_times() <= 0) {
                            ToastUtil.s(_context, "今天次数已用尽，请明天再试");
                            return;
                        }
                        // Building the dialog is posted to the main looper, so it runs on the UI
                        // thread whichever thread delivers this callback.
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The same replace-the-old-dialog step as for the task dialog,
                                    // so a second lottery dialog never stacks.
                                    if (_lotteryDialog != null) {
                                        if (_lotteryDialog.isShowing()) {
                                            _lotteryDialog.dismiss();
                                        }
                                        _lotteryDialog = null;
                                    }

                                    _lotteryDialog = new LotteryVideoDialog(_context);
                                    _lotteryDialog.setLotteryInfo(data);
                                    _lotteryDialog.show();
                                } catch (Throwable e) {
                                    // Any error while building or showing the dialog is printed,
                                    // not rethrown.
                                    ThrowableExtension.printStackTrace(e);
                                }
                            }
                        });

                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    // Unlike the task list, this has no fallback text; errorMsg is shown as it is.
                    ToastUtil.s(_context, errorMsg);
                }
            });
        }


    }

    /**
     * onDataSuccess ignores its data argument and redraws from MGCSharedModel.myCoin and
     * coinRmbRatio with the same formula as onBind, so the labels change only if those shared
     * fields differ by then.
     */
    private void getUserCoin() {
        MGCApiUtil.getUserCoin(_context, new HttpCallbackDecode<GetUserCoinResultBean>(_context, null) {
            @Override
            public void onDataSuccess(GetUserCoinResultBean data) {
                if (_coinView != null) {
                    _coinView.setText(MGCSharedModel.myCoin + "");
                }
                if (_moneyView != null) {
                    _moneyView.setText(String.format("%.02f元", (float) MGCSharedModel.myCoin / (float) MGCSharedModel.coinRmbRatio));
                }
            }

            // On failure the labels keep the cached values already shown.
            @Override
            public void onFailure(String state, String msg) {

            }

        });
    }

    /**
     * With no login info the avatar is left as it is. Logged-in info that is not signed in gets
     * the default avatar; a signed-in user with an empty portrait gets the no-avatar drawable;
     * otherwise the portrait URL is loaded as a circle.
     */
    private void updateProfile() {
        LoginResultBean userInfo = LoginManager.getUserLoginInfo(_context);
        if (userInfo != null) {
            if (!LoginManager.isSignedIn(_context)) {
                _headerView.setImageDrawable(_context.getResources().getDrawable(MResource.getIdByName(_context, "R.drawable.leto_mgc_default_avatar")));
            } else {
                if (TextUtils.isEmpty(userInfo.getPortrait())) {
                    _headerView.setImageDrawable(_context.getResources().getDrawable(MResource.getIdByName(_context, "R.drawable.leto_mgc_no_avatar")));
                } else {
                    GlideUtil.loadCircle(_context, userInfo.getPortrait(), _headerView);
                }
            }
        }
    }

    /**
     * Fetches the coin balance again without rebinding the rest of the row.
     */
    @Override
    public void refreshCoin() {
        LetoTrace.d("", "refreshCoin");
        getUserCoin();
    }


}
