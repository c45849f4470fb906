/*
 * Holds process-wide game-center and coin settings in public static fields that other code assigns
 * and reads directly, so every caller in the process sees the same values and the defaults below
 * stay in force until something overwrites them. A few checks derive readiness from that state:
 * coin settings count as ready once a timer value and the coin ratio are positive, and the benefit
 * checks look only at benefitSettings. The float-widget methods instead persist visibility,
 * positions, hint step and hide time through GameUtil's ForCurrentUser load and save calls under
 * fixed string keys. getUserId returns the login id, or a test id taken from metadata when the
 * test flag is on.
 */
package com.galrenex.leto.game.base.mgc.model;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.mgc.bean.CloseServerNotice;
import com.galrenex.leto.game.base.mgc.bean.GetBenefitsSettingResultBean;
import com.galrenex.leto.game.base.mgc.bean.WithdrawItem;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.GameUtil;

@Keep
public class MGCSharedModel {
    /**
     * 游戏中心声明
     */
    public static final int OPEN_TYPE_SINGLE_GAME = 1;
    public static final int OPEN_TYPE_BOX = 2;
    public static int openType = OPEN_TYPE_BOX; //点击标题进个人游戏盒子(2)还是进单个游戏(1)
    public static boolean isCensorVersion;
    public static int feedCloseClickCounter;
    public static int forceFeedClick = 5;
    public static String recommendGameId = "";//运营推荐游戏
    public static String recommendGameIcon = "";//运营推荐游戏图标
    public static boolean enableDeviceInfo = false;
    public static boolean isShowPrivacy ;// 是否显示隐私政策
    public static boolean isOpenGameCenter ;//是否打开游戏中心

    public static WithdrawItem withdrawItem = null;//提现基本信息
    public static String coin_name;
    public static boolean thirdpartyCoin;
    public static boolean thirdpartyWithdraw;
    public static boolean thirdLoginEnabled;
    public static boolean thirdGameProgressEnabled;
    public static boolean isShowGameTask;
    public static boolean isShowGameLottery;



    //coinEnabledH5为具备金币功能,coinEnabled为具备金币功能并且打开金币开关(进游戏显示金币数量)
    public static boolean coinEnabledH5;
    @Keep
    public static boolean coinEnabled;
    //以下为额外附加变量（各种金币开关）
    public static boolean clientDecideCoin;//客户端计算金币逻辑
    public static float clientSecCoin;//客户端计算每秒金币数量
    public static int minWithdrawCoin = 750000;
    public static int timer_type = 1;//1：定时加币模式 2：定时加币模式H5 3：整点加币模式
    public static int anti_addiction_type = 1; //1：防沉迷开启 0: 关闭
    public static boolean adEnabled = false;//是否打开广告功能
    public static boolean isShowGameCenterTitle = false; //是否显示游戏中心标题

    public static boolean showSearchBar = false;//是否显示游戏中心搜索栏
    public static boolean showTodayRecommend = false;//是否显示游戏中心顶部今日必玩
    public static boolean showGameCenterTopFeedAd; //是否显示游戏中心顶部Banner广告
    public static boolean showGameLoadingFeedAd; //是否显示游戏loading页Banner广告

    public static int open_ad_type = 2;//1:普通模式 2:强制误触模式
    public static int coinExchageType = 1;// 1：钻石兑换金币老版本 2：钻石兑换金币新金币板，3：金币兑换钻石新金币版
    public static boolean hideExchangeBtn;// 隐藏金币兑换按钮
    //ex_coins:兑换系数，X个三方金币兑换1元人民币接口返回的数值；ex_coins:兑换系数，本地默认值10000
    public static double ex_third_coins;// 3:三方金币或2:钻石兑换金币，0:默认本地
    public static int historyCoin;
    public static int todayCoin;
    public static int todayReceivableCoin;
    public static boolean isShowMyCoins = true; //是否显示我的金币/钻石
    public static boolean isShowInvite = true;//是否显示邀请赚金币
    public static boolean isShowInviteInGameCenter = true;//是否在游戏中心显示邀请入口
    /**
     * Also gates isCoinConfigInited: a value of 0 or below makes that check false whatever the
     * timers hold.
     */
    public static int coinRmbRatio = 10000;//多少金币兑换1RMB
    public static int coinVideoRatio = 1;


    //以下为悬浮点相关数据
    public static boolean showCoinFloat;//是否显示金币悬浮点
    public static int todayCoinFloatReceivableCoin;
    public static boolean hideMycoins ;

    public static boolean checkIMEIPermission;
    /**
     * 1 * 60 * 1000 evaluates to 60000 milliseconds, which is one minute.
     */
    public static int checkIMEIInterval = 1 * 60 * 1000; // 检查游戏是否使用过允许获取IMEI的间隔

    /**
     * 圈圈加币冷却时间相关
     */
    public static long circleTime;//秒
    public static long highCoinInterval; //秒 高额加币冷却时间
    public static int myCoin;//当前金币数量
    public static int circleCoin;
    public static int circleHighCoin;

    /**
     * 定时模式相关数据
     */
    public static int local_timer_time;//客户端计算定时的定时时间（例如定时领取>定时3分钟领取金币-->3就是local_timer_time）
    public static int local_timer_coins_max_multiple;//客户端计算定时的定时倍数
    public static int local_timer_coins_multiple;//客户端计算定时的定时加倍数
    public static int local_timer_max_num;//客户端计算定时最大领取累计次数
    public static boolean local_timer_logout_show;//退出界面是否显示广告

    public static int leftVideoTimes = 60;//每日剩余观看视频次数（toast显示）

    public static int gameCenterType = 1;// 游戏中心样式标志
    public static int upgradeRedPackStyle = 1;// 中断升级红包样式：1:悬浮样式，2:插屏样式
    /**
     * Stays null until assigned, and both benefit checks below return false while it is null.
     */
    public static GetBenefitsSettingResultBean benefitSettings;
    public static boolean withdrawV2;
    public static boolean initOK;
    //联系客服参数
    public static String customerServiceWechat = "";//客服微信
    public static CloseServerNotice closeServerNotice;//游戏升级时关闭游戏页面接口返回的数据

    /**
     * True only when at least one timer is positive and the ratio is positive. For example,
     * circleTime 0, local_timer_time 3 and coinRmbRatio 10000 give true, while the defaults (0, 0,
     * 10000) give false.
     */
    @Keep
    public static boolean isCoinConfigInited() {
        return (circleTime > 0 || local_timer_time > 0) && coinRmbRatio > 0;
    }

    public static boolean isBenefitSettingsInited() {
        return benefitSettings != null;
    }

    /**
     * The && chain stops at the first null, so getNewmemhb() is only called after benefitSettings
     * has been checked, and isOpen() only after getNewmemhb() has been checked.
     */
    public static boolean isRookieGiftAvailable() {
        return benefitSettings != null && benefitSettings.getNewmemhb() != null && benefitSettings.getNewmemhb().isOpen();
    }

    /**
     * The default of 1 means the float counts as visible for a user who has never stored a choice;
     * any stored value other than 1 hides it.
     */
    public static boolean shouldShowCoinFloat(Context context) {
        return GameUtil.loadIntForCurrentUser(context, COIN_FLOAT_VISIBLE, 1) == 1;
    }

    /**
     * Stores 1 or 0 so that shouldShowCoinFloat's == 1 test reads it back. The save call takes the
     * value before the key, the reverse of the load call's key-then-default order.
     */
    @Keep
    public static void setShowCoinFloat(Context context, boolean isShow) {
        GameUtil.saveIntForCurrentUser(context, isShow ? 1 : 0, COIN_FLOAT_VISIBLE);
    }

    /**
     * Each axis is read on its own with a default of -1, so an axis that was never saved comes
     * back as -1, for example (-1, -1) on first use.
     */
    public static Point getCoinFloatPos(Context context) {
        int x = GameUtil.loadIntForCurrentUser(context, COIN_FLOAT_POS_X, -1);
        int y = GameUtil.loadIntForCurrentUser(context, COIN_FLOAT_POS_Y, -1);
        return new Point(x, y);
    }

    /**
     * X and Y are saved as two separate writes under their own keys, and getCoinFloatPos reads
     * them back the same way.
     */
    public static void setCoinFloatPos(Context context, int x, int y) {
        GameUtil.saveIntForCurrentUser(context, x, COIN_FLOAT_POS_X);
        GameUtil.saveIntForCurrentUser(context, y, COIN_FLOAT_POS_Y);
    }

    /**
     * Uses the load overload without an explicit default, so what an unsaved step returns is
     * decided inside GameUtil.
     */
    public static int getCoinFloatHintStep(Context context) {
        return GameUtil.loadIntForCurrentUser(context, COIN_FLOAT_HINT_STEP);
    }

    public static void setCoinFloatHintStep(Context context, int step) {
        GameUtil.saveIntForCurrentUser(context, step, COIN_FLOAT_HINT_STEP);
    }

    /**
     * Stored as a long under its own key, separate from the int values; the matching setter writes
     * it the same way.
     */
    public static long getCoinFloatHideTime(Context context) {
        return GameUtil.loadLongForCurrentUser(context, COIN_FLOAT_HIDE_TIME);
    }

    public static void setCoinFloatHideTime(Context context, long time) {
        GameUtil.saveLongForCurrentUser(context, time, COIN_FLOAT_HIDE_TIME);
    }

    //----------------------------------------------------------------------------------------
    public static Point getLotteryFloatPos(Context context) {
        int x = GameUtil.loadIntForCurrentUser(context, LOTTERY_FLOAT_POS_X, -1);
        int y = GameUtil.loadIntForCurrentUser(context, LOTTERY_FLOAT_POS_Y, -1);
        return new Point(x, y);
    }

    public static void setLotteryFloatPos(Context context, int x, int y) {
        GameUtil.saveIntForCurrentUser(context, x, LOTTERY_FLOAT_POS_X);
        GameUtil.saveIntForCurrentUser(context, y, LOTTERY_FLOAT_POS_Y);
    }

    /**
     * Task float position, read under its own pair of keys with the same -1 default per axis.
     */
    public static Point getTaskFloatPos(Context context) {
        int x = GameUtil.loadIntForCurrentUser(context, TASK_FLOAT_POS_X, -1);
        int y = GameUtil.loadIntForCurrentUser(context, TASK_FLOAT_POS_Y, -1);
        return new Point(x, y);
    }

    public static void setTaskFloatPos(Context context, int x, int y) {
        GameUtil.saveIntForCurrentUser(context, x, TASK_FLOAT_POS_X);
        GameUtil.saveIntForCurrentUser(context, y, TASK_FLOAT_POS_Y);
    }

    /**
     * Stored values are found only by these exact strings, so editing any of them leaves
     * previously saved values unreachable.
     */
    private static final String COIN_FLOAT_VISIBLE = "COIN_FLOAT_VISIBILE";
    private static final String COIN_FLOAT_POS_X = "COIN_FLOAT_POS_X";
    private static final String COIN_FLOAT_POS_Y = "COIN_FLOAT_POS_Y";
    private static final String COIN_FLOAT_HINT_STEP = "COIN_FLOAT_HINT_STEP";
    private static final String COIN_FLOAT_HIDE_TIME = "COIN_FLOAT_HIDE_TIME";

    private static final String LOTTERY_FLOAT_POS_X = "LOTTERY_FLOAT_POS_X";
    private static final String LOTTERY_FLOAT_POS_Y = "LOTTERY_FLOAT_POS_Y";
    private static final String TASK_FLOAT_POS_X = "TASK_FLOAT_POS_X";
    private static final String TASK_FLOAT_POS_Y = "TASK_FLOAT_POS_Y";



    /**
     * The override needs both conditions: the MGC_TEST_ENV flag must be true and CGC_TEST_USER
     * must be non-empty. Otherwise the LoginManager id is returned unchanged.
     */
    public static String getUserId(Context context) {
        String userId = LoginManager.getUserId(context);
        if (BaseAppUtil.getMetaBooleanValue(context, "MGC_TEST_ENV")) {
            String testUserId = BaseAppUtil.getMetaStringValue(context, "CGC_TEST_USER");
            if (!TextUtils.isEmpty(testUserId)) {
                userId = testUserId;
            }
        }
        return userId;
    }

}
