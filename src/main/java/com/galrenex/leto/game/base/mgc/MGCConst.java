/*
 * Holds the shared codes for the mgc package: configuration types, withdrawal routes and award
 * states, the source codes that tag each coin grant or spend, mint routes and verification types.
 * Every member is a compile-time constant, so other classes read these ints and the one boolean
 * straight off the class and never create an instance.
 */
package com.galrenex.leto.game.base.mgc;

import android.support.annotation.Keep;

/**
 * Keep stops code shrinking from removing or renaming the class, so these fields stay reachable
 * under their own names.
 */
@Keep
public class MGCConst {

    /************************配置参数类型******************************/
    public static final int GC_TYPE_OLD = 0;
    public static final int GC_TYPE_NEW  = 1;
    public static final int GC_TYPE_COIN = 2;


    /************************提现方式******************************/
    public static final int WITHDRAW_MGC = 0;   //自有提现
    public static final int WITHDRAW_THIRDPARTY = 1;    //第三方提现

    /************************提现状态******************************/
    public static final int AWARD_STATUS_WAIT_SETTLEMENT = 0; //待结算
    /**
     * The award states run in order from 0 (awaiting settlement) to 2 (claimed), with 3 standing
     * apart as the not-enrolled case.
     */
    public static final int AWARD_STATUS_CAN_CLAIM = 1; //待提现
    public static final int AWARD_STATUS_CLAIMED = 2; //已领取
    public static final int AWARD_STATUS_NOT_ENROLL = 3; //没有报名

    /**
     * As a static final boolean set to false, this value is inlined into every class that reads
     * it, so changing it means recompiling those callers as well.
     */
    public static final boolean FAKE_TEST = false; //测试模式，默认关闭

    /************************发币方式******************************/
    public static final int ADD_COIN_BY_PLAYING_GAME = 1; // 游戏中获得金币
    public static final int ADD_COIN_BY_VIDEO_AFTER_GAME = 2; // 看宝箱视频获得的金币
    public static final int ADD_COIN_BY_VIDEO = 3; // 看视频获得的金币
    public static final int ADD_COIN_BY_PLAYING_GAME_HIGH = 4; // 用户任务高金币
    public static final int ADD_COIN_BY_GAME_TASK_REWARD = 5; // 用户任务领取金币
    public static final int ADD_COIN_BY_SIGNIN= 6; // 用户签到领取金币
    public static final int ADD_COIN_BY_SIGNIN_VIDEO = 7; //用户签到看视频得金币
    public static final int ADD_COIN_BY_CHALLENGE_AWARD = 8; // 挑战赛奖励
    public static final int ADD_COIN_BY_ROOKIE_TASK = 8; // 用户七天任务
    public static final int ADD_COIN_BY_LADDER_AWARD = 11; // 参加天梯赛获得金币
    /**
     * This is the only code in the block named as a spend rather than a grant.
     */
    public static final int SPEND_COIN_BY_LADDER = 12; // 参加天梯赛消耗金币
    public static final int ADD_COIN_BY_CHALLENGE_AWARD_MGC = 13; // 挑战赛金币
    public static final int ADD_COIN_BY_INTEGRAL_TASK = 14; // 云控金币
    public static final int ADD_COIN_BY_GAME_INTEGRAL_TASK = 15; // 用户云控金币
    /**
     * The codes are not contiguous: 9, 10 and 16 are never assigned, so a code cannot be treated
     * as an index into an array sized by the highest value.
     */
    public static final int ADD_COIN_BY_TM_DOWNLOD_REWARD = 17; // 原生下载
    public static final int ADD_COIN_INSIDE_GAME = 18; // 游戏内加减币
    public static final int ADD_COIN_BY_LOTTERY = 19; // 游戏内“开箱子”加币
    public static final int ADD_COIN_BY_TASK = 20; // 用户任务金币
    public static final int ADD_COIN_BY_TASK_VIDEO = 21; // 用户任务视频金币
    public static final int ADD_COIN_BY_LOTTERY_VIDEO = 22; // 游戏内“开箱子”加币视频
    public static final int ADD_COIN_BY_BUBBLE = 23; // 相同气泡金币
    /**
     * Most sources come as a pair whose _VIDEO variant is the base code plus one, for example
     * bubble at 23 and bubble video at 24.
     */
    public static final int ADD_COIN_BY_BUBBLE_VIDEO = 24; // 相同气泡视频金币
    public static final int ADD_COIN_BY_SHAKE = 25; // 摇一摇金币
    public static final int ADD_COIN_BY_SHAKE_VIDEO = 26; // 摇一摇视频金币
    public static final int ADD_COIN_BY_ROOKIE_GIFT = 27; // 新手礼包金币
    public static final int ADD_COIN_BY_GIFT_RAIN = 28; // 金币雨金币
    public static final int ADD_COIN_BY_GIFT_RAIN_VIDEO = 29; // 金币雨视频金币
    public static final int ADD_COIN_BY_PLAY_APK_GAME = 30; // 看apk游戏奖励
    public static final int ADD_COIN_BY_GAME_UPGRADE = 31; // 游戏升级奖励
    public static final int ADD_COIN_BY_GAME_UPGRADE_VIDEO = 32; // 游戏升级奖励
    public static final int ADD_COIN_BY_PASS_LEVEL = 33; // 过关奖励
    public static final int ADD_COIN_BY_PASS_LEVEL_VIDEO = 34; // 过关视频奖励
    public static final int ADD_COIN_BY_SCENE_EVENT = 35; // 场景广告奖励
    public static final int ADD_COIN_BY_SCENE_EVENT_VIDEO = 36; // 场景广告视频奖励
    public static final int ADD_COIN_BY_PLAY_APK_GAME_VIDEO = 37; // apk游戏视频奖励
    public static final int ADD_COIN_BY_PLAY_GAME_LOCAL = 38;  // 看离线游戏奖励
    public static final int ADD_COIN_BY_PLAY_GAME_LOCAL_VIDEO = 39; // 看离线游戏奖励
    public static final int ADD_COIN_BY_PLAY_GAME_LOCAL_EXIT = 40;  // 看离线游戏退出奖励
    public static final int ADD_COIN_BY_PLAY_GAME_LOCAL_EXIT_VIDEO = 41;  // 看离线游戏退出奖励
    public static final int ADD_COIN_BY_PUSH_APP = 42;  // 推送应用奖励
    public static final int ADD_COIN_BY_PUSH_APP_VIDEO = 43;  // 推送应用奖励


    /************************发币形式******************************/
    public static final int MINTAGE_MGC = 0;//自有发币方式
    /**
     * These mint values line up with the withdrawal values, with 0 for the own route and 1 for the
     * third-party route.
     */
    public static final int MINTAGE_THIRDPARTY = 1;//第三方发币方式

    /************************认证类型******************************/
    public static final int VERIFACTION_TYPE_DEDAULT = 0;//默认普通认证
    public static final int VERIFACTION_TYPE_LOGIN = 1;// MGC登录认证
}
