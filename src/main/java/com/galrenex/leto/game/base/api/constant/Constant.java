/*
 * A shared table of fixed values used across the SDK: login types and result codes, string tags
 * for reward ("benefits") types, layout type ids for game lists, request codes, coin spending
 * types and video-playing scene ids. Most entries are compile-time constants that callers compare
 * against values sent by the server or passed between components. FAKE_DATA and the yk_type_*
 * fields are public, static and not final, so any code can change them at runtime and every reader
 * sees the change. Several int groups reuse the same small numbers, so a value only has meaning
 * together with the field group it is compared against.
 */
package com.galrenex.leto.game.base.api.constant;

import android.support.annotation.Keep;

@Keep
public class Constant {
    public static boolean FAKE_DATA = false;
    /**服务可用超时时间*/
    public static final int SERVICE_READY_TIMEOUT = 10000;

    /**
     * Written in hex, this is 257; it only has to differ from the other request codes used by the
     * same activity.
     */
    public static final int REQUEST_CODE_GAME_APP_INSTALL = 0x101;

    /**
     * Holds a key name, not the channel value itself.
     */
    public static final String CHANNEL_ID = "MGC_APPID";

    //登录类型
    public static final int TYPE_FAST_LOGIN = 0;//第三方登录
    public static final int TYPE_LOGIN = 1;//快捷登錄
    public static final int TYPE_LOGIN_PROPERTY = 3;

    //获取悬浮view要加载的权益类型
    public static final String BENEFITS_TYPE_SHAKE = "shake";  //摇摇乐
    public static final String BENEFITS_TYPE_BUBBLE = "bubble"; //气泡
    public static final String BENEFITS_TYPE_TASK = "task"; //任务
    public static final String BENEFITS_TYPE_GIFT_RAIN = "hbrain"; //礼包雨
    public static final String BENEFITS_TYPE_UPGRADE_GIFT = "levelhb"; //升级奖励
    public static final String BENEFITS_TYPE_INVITE = "invite";//邀请有礼

    public static final String BENEFITS_TYPE_OPEN_HB = "openhb";//定时红包
    public static final String BENEFITS_TYPE_LOCAL_TIMER = "localtimer";//本地定时器的定时红包
    public static final String BENEFITS_TYPE_SCENE_RED_PACK = "scenehb";//锁屏解锁获得的红包
    public static final String BENEFITS_TYPE_PASS_RED_PACK = "passhb";//锁屏点穿获得的红包
    public static final String BENEFITS_TYPE_NEWMEM_HB = "newmemhb"; //新人红包
    public static final String BENEFITS_TYPE_NEWMEM_LOCAL = "localnewmemhb"; //本地定时器的新人红包
    public static final String  BENEFITS_TYPE_PLAY_GAME_TASK = "playgametask"; // 玩游戏任务奖励

    //feed展示类型
    public static int yk_type_detail=2;//横版
    public static int yk_type_html=3;
    public static int yk_type_url=4;//竖版
    public static int yk_type_image=5;

    /**
     * Computed in int arithmetic before widening to long: 24 * 3600 * 1000 = 86,400,000 ms, one
     * day, which is well below the int limit, so nothing overflows.
     */
    public static final long SIM_VALIDITY = 24 * 3600 * 1000;


    /**
     * Both TODAY_* values are key names for stored values, not the stored data.
     */
    public static final String TODAY_TIME = "TODAY_TIME";//每日第一次app在前台展示增加次数的时间
    public static final String TODAY_TAG = "TODAY_TAG";//第一次进入后台为0，第一次进入前台为1，第二次及以后的进入前后台都是为2

    /**
     * 登录响应状态码
     */
    public final static int CODE_LOGIN_FAIL = -1;
    public final static int CODE_LOGIN_CANCEL = -2;

    /**
     * 对sdk接口返回错误根据与服务器约定进行错误判断
     */
    public static final String ERROR_CODE = "errCode";

    public static final String ERROR_MSG = "errMsg";

    /**
     * 最大并发数
     */
    public static final int MAX_CONCURRENT = 3;

    /**
     * User Api 用户空闲保留时间
     */
    public static final int USER_MAX_IDLE = 10000;

    /**
     * 游戏列表类型
     */
    public static final int GAME_LIST_RECOMMENDED = -1;//推荐列表 排版没确定
    public static final int GAME_LIST_ROTATION_CHART = 1;//活动盒子 -- 轮播图
    public static final int GAME_LIST_TRIPLE_ROW = 2;//活动盒子 -- 小游戏列表
    public static final int GAME_LIST_SIMPLE_GRID = 3;//活动盒子 -- 小游戏列表两列
    public static final int GAME_LIST_BUTTON = 4;//活动盒子 -- 功能按钮
    public static final int GAME_LIST_GRID = 5;//活动盒子 -- 金刚区
    public static final int GAME_LIST_GALLERY = 6;//活动盒子 成就排行榜

    public static final int GAME_LIST_TAB_RANKING = 7;//吃豆游戏 - tab广告+排行榜
    public static final int GAME_LIST_CATEGORY_RANKING = 8;//吃豆游戏 - banner列表+排行榜
    public static final int GAME_LIST_ONE_RANKING = 9;//吃豆游戏 - 大图+排行榜
    public static final int GAME_LIST_BIG_PIC = 10; ////快成吃豆游戏 - 大图
    public static final int GAME_LIST_DAY_GAMES = 11; //每日游戏推荐
    public static final int GAME_LIST_CHESS_BOARD = 12;//棋牌游戏 -- 金刚区下棋牌游戏横排列表
    public static final int GAME_LIST_TWO_HORIZONTAL_LIST = 13;//棋牌游戏 -- 两个横排列表
    public static final int GAME_LIST_NEW_MORE_RANKING = 14;//更多游戏
    public static final int GAME_LIST_VERTICAL_BANNER = 15; // 竖版banner

    public static final int GAME_LIST_BG_GRID_LIST = 16;//带背景图的网格列表
    public static final int GAME_LIST_HIGH_REWWARD_LIST = 17;//带背景图的多列网格列表
    public static final int GAME_LIST_REWARD_TASK_LIST = 18;//特惠领红包的推荐任务列表
    public static final int GAME_LIST_CHALLENGE_TASK_LIST = 19;//挑战赛的推荐任务列表
    public static final int GAME_LIST_SIGNIN = 20;//挑战赛，签到奖励
    public static final int GAME_LIST_LADDER = 21;//奖品阶梯
    public static final int GAME_LIST_COMPETITION = 22;//强制报名（黄金矿工）
    public static final int GAME_LIST_SINGLE_ROTATION_CHART = 23; //轮播图类型
    public static final int GAME_LIST_PROFILE_LOTTERY = 24; //适用于轮播图类型游戏（大转盘）
    public static final int GAME_LIST_CLOSE_SERVER = 25; //跑得快（临时,submeta）
    public static final int GAME_LIST_AD_PIC = 26; //信息流广告类型(服务端用于打底)
    /**
     * This shares the value 26 with GAME_LIST_AD_PIC, so a value of 26 cannot tell the two apart,
     * and the two cannot both be case labels in one switch.
     */
    public static final int GAME_LIST_FEED_AD = 26; //信息流广告类型(客户端用于展示)

    public static final int GAME_LIST_ELITE_MINI_APP = 27;//精品小游戏
    public static final int GAME_LIST_MINI_APP_NAV = 28; //快速启动支持多游戏

    public static final int GAME_LIST_ELITE_MINI_APP_NAV = 29; //快速启动支持单游戏

    public static final int GAME_LIST_NAV_GRID_ONE = 30; //单游戏的导航游戏使用
    public static final int GAME_LIST_NAV_MINI_APP_CATEGORY = 31; //导航小游戏分类等
    public static final int GAME_LIST_NAV_GRID = 32; //网格列表（在导航游戏中，显示TabLayout列表）

    /**
     * -11 and -12 stand for items opened from inside the "more" lists, so they are not whole list
     * types.
     */
    public static final int GAME_LIST_DAY_GAMES_MORE = -11; //更多每日游戏 (点击到更多里面的游戏条目类型)
    public static final int GAME_LIST_NEW_MORE_RANKING_ITEM = -12; //点击更多里面的游戏条目类型
    public static final int GAME_LIST_FOOTER = -13; //底部footer

    public static final int GAME_LIST_NAV_MINI_APP_CATEGORY_SUB = -14;
    public static final int GAME_LIST_NAV_MINI_APP_GRID = -15;




    public static final int GAME_LIST_FAVORITE = -2;//收藏列表
    public static final int GAME_LIST_RECENT_PLAYED = -3;//最近玩过
    public static final int GAME_LIST_SINGLE = -4;//单一gameid首页配置不使用
    public static final int GAME_LIST_HIGH_COIN = -5;//高币课程列表页
    public static final int GAME_LIST_REWARD_GAME_LIST = -6;//有奖励的小游戏列表

    public static final int GAME_LIST_SEARCH_LIST = -7; //搜索默认列表
    public static final int GAME_LIST_SEARCH_HOT_GAME = -8; //热门搜索
    public static final int GAME_LIST_SEARCH_HOT_WORD = -9; //热门搜索词
    public static final int GAME_LIST_SEARCH_HISTORY = -10; //搜索历史词
    /**
     * 游戏列表最大长度
     */
    public static final int GAME_LIST_MAX_LENGTH = 50;

    /**
     * 搜索列表最大长度
     */
    public static final int SEARCH_LIST_MAX_LENGTH = 20;

    /**
     * 游戏分类Tab导航各item的显示样式
     */
    public static final int GAME_CENTER_STYLE_OLD = 0;
    public static final int GAME_CENTER_STYLE_NEW = 1;

    //权限请求码
    public static final int REQ_API_REQUEST_PERMISSION = 10000;
    public static final int REQ_CGC_REQUEST_PERMISSION = 10001;

    //游戏币消耗类型
    //提现
    public static final int COIN_CONSUME_TYPE_WITHDRAW = 1;
    //兑换
    public static final int COIN_CONSUME_TYPE_EXCHANGE = 2;
    //微信提现
    public static final int COIN_CONSUME_TYPE_WITHDRAW_WECHAT = 3;

    /**
     * 广告适配，合作方播放视频的场景
     */
    //游戏默认
    public static final int PLAY_VIDEO_SCENE_GAME_IN = 0;
    //抽奖
    public static final int PLAY_VIDEO_SCENE_LOTTERY = 1;
    //翻倍
    public static final int PLAY_VIDEO_SCENE_BUBBLE = 2;
    //定时器
    public static final int PLAY_VIDEO_SCENE_LOCAL_TIMER = 3;
    //锁屏解锁
    public static final int PLAY_VIDEO_SCENE_SCENE_PACK = 4;
    //礼包雨开始前
    public static final int PLAY_VIDEO_SCENE_GIFT_RAIN_BEFORE = 5;
    //礼包雨
    public static final int PLAY_VIDEO_SCENE_GIFT_RAIN = 6;
    //小游戏专用视频组件
    public static final int PLAY_VIDEO_SCENE_MINIAPP = 7;

}
