/*
 * Coin float that times play but pays no coins. A main-thread handler ticks every 20 ms and, while
 * timing is not stopped, adds elapsed time to round, today and running totals. When a round
 * reaches MGCSharedModel.circleTime, it is closed with zero coins and a new round begins.
 * Lifecycle calls set flags and call evaluateState, which rebuilds the stop conditions and starts
 * or stops timing. The tick reposts itself until destroy removes it.
 */
package com.vallavan.lib.leto.mgc.coin;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.interfaces.ILetoContainerProvider;
import com.galrenex.leto.game.base.interfaces.ILetoExitListener;
import com.galrenex.leto.game.base.interfaces.ILetoGameContainer;
import com.galrenex.leto.game.base.mgc.dialog.IMGCCoinDialogListener;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.mgc.util.MGCDialogUtil;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.GameUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NonCoinFloatView extends BaseCoinFloat {

    private static final String TAG = "NonCoinFloatView";


    /**
     * Messages are matched to _stopReason by index; collectStopReason fills six entries, so only
     * the first six messages are ever logged.
     */
    private static final String[] STOP_REASON = {
            "游戏进入后台",
            "游戏还未启动完成",
            "正在请求奖励",
            "全局配置还未获取",
            "AppConfig为空",
            "没有游戏id",
            "浮窗创建失败",
            "后台没有打开金币中心",
            "今日视频剩余次数为0且为高倍模式",
            "今日能领的金币为0",
            "弹出窗口正在显示",
            "用户无操作时间超过阈值"
    };

    //监听
    boolean _activityPaused;

    /**
     * Compared in milliseconds as STOP_TIME * 1000, which is 10000 ms.
     */
    private static final int STOP_TIME = 10; // 自动停止运行的用户静止时间 单位：秒

    Context _context;

    //状态
    private List<Boolean> _stopReason = new ArrayList<Boolean>();   // 各状态汇总

    private boolean _landscape = false;       // 是否为横竖屏模式（true为横屏模式）

    private int _totalCoinAdded = 0;        //　获得的总共的金币数
    private int _coinPending = 0;           //　浮窗状态下待领取的金币数

    private int _circles = 0;                           // 累计的循环次数
    /**
     * At game end in high-coin mode, only circles modulo this count are reported: with 6 circles,
     * 6 % 4 gives 2 circles of time.
     */
    private int _highCoinCircle = 4;

    private boolean _gameLaunched = false;

    /**
     * Starts at 0, so the idle condition holds and timing stays stopped until the first onTouch.
     */
    private long _lastTouchTime = 0;                    // 上次用户有效操作时间

    private boolean _requesting = false;                // 正在请求领取奖励
    private boolean _highCoin;

    private int _tick = 0;                              // 记录累计的时间单位

    private int _todayYear;
    private int _todayDay;

    private long _todayTime = 0;                        //今天累计的总时间
    private long _totalTime = 0;                        //累计的总时间

    private long _roundTime = 0;                        // 当前轮回累计的时间
    private long _checkPoint = 0;                       // 计算时间的检查点
    /**
     * Measured running time, advanced on every running tick; getTotalTime returns this, not
     * _totalTime.
     */
    private long _tmpTotalTime = 0;

    private AppConfig _appConfig;

    private Handler _handler = new Handler(Looper.getMainLooper());

    // 仅根据游戏运行时间递增 进度条 的runnable，每0．02秒执行一次
    private Runnable _countRunnable = new Runnable() {
        @Override
        public void run() {
            long current = System.currentTimeMillis();

            // While stopped, no time is added and _checkPoint is left as is; evaluateState resets
            // it on restart so the stopped gap is not counted.
            if (!_stop) {
                long delta = current - _checkPoint;
                _roundTime += delta;        // 累计游戏有效运行时间
                _todayTime += delta;
                _checkPoint = current;

                _tmpTotalTime += delta;

                // The idle stop is set directly here without evaluateState; the next onTouch
                // re-evaluates and restarts timing from a fresh checkpoint.
                if (current - _lastTouchTime > STOP_TIME * 1000) {
                    _stop = true;
                }
                updateProgress(); // 更新进度条
            }

            // 累计时间
            ++_tick;

            // 每隔一段时间检查是否跨天，跨天则重置今日累计时间
            if (_tick % 1000 == 0 && !isToday(current)) {
                // The rollover check runs every 1000 ticks, which is about 20 s at 20 ms per tick.
                _todayTime = 0;
                setToday();
            }

            // The loop reposts even while stopped; only destroy ends it.
            _handler.postDelayed(_countRunnable, 20);     // 每0．02秒刷新一次

        }
    };

    // 标记是否应停止计时，目的是防止倒计时等异步操作时重复计数。
    private boolean _stop = true;

    /**
     * With neither container type, _appConfig stays null and _highCoin false until
     * onGameInfoUpdated supplies a config.
     */
    protected NonCoinFloatView(Activity context) {
        _context = context;
        if (context instanceof ILetoGameContainer) {
            _appConfig = ((ILetoGameContainer) context).getAppConfig();
        } else if (context instanceof ILetoContainerProvider) {
            _appConfig = ((ILetoContainerProvider) context).getLetoContainer().getAppConfig();
        }
        _highCoin = _appConfig != null && _appConfig.isHighCoin();


        // setToday must run before loadTodayTime, because isToday compares against _todayYear and
        // _todayDay.
        setToday();
        loadTodayTime();
        _handler.postDelayed(_countRunnable, 20);     // 计时器

        // At construction _gameLaunched is false and no touch has happened yet, so this leaves
        // timing stopped.
        postInit();
    }

    public static BaseCoinFloat showFloat(Activity context) {
        return new NonCoinFloatView(context);
    }

    private void postInit() {
        // 初始化通过evaluateState进行，这样就把状态和显示方式分离开来
        evaluateState();
        checkHintStep();
    }

    private void checkHintStep() {
        if (_gameLaunched)
            return;


    }

    //增加时间进度
    private void updateProgress() {
        if (_requesting) {
            return; // 如果奖励已经在请求中，则此时不再请求奖励
        }

        // Progress is on a 0 to 1000 scale; reaching the circle time closes the round.
        if (_roundTime >= getCircleTime()) { // 金币倒计时结束
            setProgress(1000);
            startAccumulateCoin();                     // 开始累计金币
        } else {
            // With a circleTime of 30000 ms and _roundTime of 15000 ms, progress is 500.
            setProgress((int) (1000 * _roundTime / getCircleTime()));
        }
    }

    /**
     * Subclasses can override this to use a different round length.
     */
    protected long getCircleTime() {
        return MGCSharedModel.circleTime;
    }

    //累计金币
    protected void startAccumulateCoin() {

        // _requesting is set before evaluateState so the stop it triggers calls updateProgress,
        // which then returns early instead of re-entering this method.
        _requesting = true;     // 即将request金币，标记为请求中，防止重复
        evaluateState();        // 状态变更后验证是否继续计时
        // 不发放金币，直接以0完成本轮累计
        onCoinAccumulated(0);
    }

    protected void onCoinAccumulated(int coin) {

        _coinPending += coin;
        // Each round adds one full circle time, not the measured round length, so _totalTime
        // equals circles times circleTime while circleTime stays constant.
        _totalTime += getCircleTime();
        _roundTime = 0;
        _circles++;

        _requesting = false;        // 完成金币request，标记为已完成
        // Clearing _requesting and re-evaluating restarts timing with a new checkpoint if no other
        // stop condition holds.
        evaluateState();            // 状态变更后验证是否继续计时

        // 重置进度条的倒计时时间
        setProgress(0);

        // This only resets _todayTime on a day rollover.
        showAccumulated(coin);
    }

    private void showAccumulated(int count) {

        //跨天时重置今日累计时间
        if (!isToday(System.currentTimeMillis())) {
            _todayTime = 0;
            setToday();
        }
    }

    // 收集当前状态
    private void collectStopReason() {
        // The order of these entries must match STOP_REASON.
        _stopReason.clear();
        _stopReason.add(_activityPaused);                    // 游戏进入后台，暂停计时
        _stopReason.add(!_gameLaunched);                     // 游戏还没有完全启动，不开始计时
        _stopReason.add(_requesting);                        // 正在请求奖励，不开始计时
        _stopReason.add(_appConfig == null);                 // 后台配置还没有获取，不开始计时
        _stopReason.add(_appConfig == null || TextUtils.isEmpty(_appConfig.getAppId())); // 没有游戏id，不开始计时
        _stopReason.add(System.currentTimeMillis() - _lastTouchTime > STOP_TIME * 1000); //用户无操作时间超过阈值

    }

    // 根据当前状态决定是否停止计时
    // 任一停止条件成立则停止计时
    // 循环中不提前退出，保证所有条件都会被验证
    private void evaluateState() {
        collectStopReason();

        boolean vStop = false;
        for (int i = 0; i < _stopReason.size(); ++i) {                   // 只要一条为真，变量stop为真
            if (_stopReason.get(i)) {                         //　把结果组合为停止条件
                LetoTrace.d(TAG, "Coin float will be stopped because: " + STOP_REASON[i]);
                vStop = true;
            }
        }

        // Only a change of state acts. Stopping adds the time since the checkpoint to _roundTime
        // alone and updates progress. Restarting sets the checkpoint to now.
        if (vStop != _stop) {
            _stop = vStop;
            if (_stop) {
                long current = System.currentTimeMillis();
                long delta = current - _checkPoint;

                _roundTime += delta;       // 计算累计时间

                updateProgress();           // 快要停止，保存计时
            } else {
                _checkPoint = System.currentTimeMillis();
            }
        }
    }

    public void onResume() {
        _activityPaused = false;
        evaluateState();
        // Replaces the in-memory today time with the stored value for the current user, or 0 if
        // that value belongs to another day.
        loadTodayTime();
    }

    public void onPause() {
        _activityPaused = true;
        evaluateState();
    }

    public void show() {
    }

    public void onLaunched() {
        _gameLaunched = true;
        evaluateState();
    }

    public void onGameInfoUpdated(AppConfig appConfig) {
        _appConfig = appConfig;

        if (_appConfig != null) {
            _highCoin = _appConfig.isHighCoin();
        }
        evaluateState();
    }

    public void hide() {
    }

    public void onGameEnd(Activity activity, ILetoExitListener listener) {
        // Timing stops before any dialog is shown.
        _gameLaunched = false;
        evaluateState();

        // A finishing or null activity returns without calling the listener.
        if (activity == null || activity.isFinishing())
            return;

        final long todayTime = _todayTime;
        // In high-coin mode, 6 circles with circleTime 30000 give 30000 * 2 = 60000; otherwise the
        // full _totalTime is used.
        final long time = _highCoin ? (MGCSharedModel.circleTime * (_circles % _highCoinCircle)) : _totalTime;
        if (time > 0) {
            MGCDialogUtil.showGameCoinDialog(activity, todayTime, time, new IMGCCoinDialogListener() {
                @Override
                public void onExit(boolean showAD, int score) {
                    if (listener != null) {
                        listener.onExit(time);
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onExit(time);
            }
        }

    }

    public void onTouch() {
        _lastTouchTime = System.currentTimeMillis();
        evaluateState();
    }

    public void destroy() {
        if (_handler != null) {
            // Removing the callback stops the self-reposting tick.
            _handler.removeCallbacks(_countRunnable);
        }
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    /**
     * Compares calendar year and day-of-year in the device's default time zone.
     */
    private boolean isToday(long time) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        int year = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DAY_OF_YEAR);

        return (_todayYear == year) && (_todayDay == day);
    }

    private void setToday() {
        Calendar calendar = Calendar.getInstance();
        _todayYear = calendar.get(Calendar.YEAR);
        _todayDay = calendar.get(Calendar.DAY_OF_YEAR);
    }

    private void loadTodayTime() {
        long lastDayTag = GameUtil.loadLongForCurrentUser(_context, "TODAY_TAG");
        // TODAY_TAG holds a timestamp, and TODAY_TIME is used only if that timestamp falls on the
        // current day.
        if (isToday(lastDayTag)) {
            _todayTime = GameUtil.loadLongForCurrentUser(_context, "TODAY_TIME");
        } else {
            _todayTime = 0;
        }
    }

    public int getPendingCoin() {
        return _coinPending;
    }

    public int getTotalCoinAdded() {
        return _totalCoinAdded;
    }

    @Override
    public long getTotalTime() {
        return _tmpTotalTime;
    }

    @Override
    public boolean hasExitCoin() {
        // startAccumulateCoin here always passes 0, so this stays false unless a subclass passes
        // coins.
        return _coinPending > 0;
    }

    /**
     * No-op hook receiving progress from 0 to 1000, for subclasses that draw a progress bar.
     */
    protected void setProgress(int i) {
    }


}
