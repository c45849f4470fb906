/*
 * Builds the endpoint URLs that the SDK's HTTP layer calls, and the shared signed parameter set
 * sent with requests. updateServer, which init calls, chooses the host by writing
 * SdkConstant.BASE_URL and isTestServer together. Later URL getters read that shared static state,
 * so they only point at the chosen host once it has run; calling updateServer again redirects
 * every URL built afterwards. Most getters join getRequestUrl() with a fixed path, and most first
 * log that URL through printUrl. getCommonHttpParams adds the app identity fields, a timestamp and
 * an MD5 signature, so a caller pairs one of these URLs with those parameters for a request.
 */
package com.galrenex.leto.game.base.http;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.kymjs.rxvolley.client.HttpParams;
import com.galrenex.leto.game.base.LetoCore;
import com.galrenex.leto.game.base.config.ServerConfig;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.MD5;

/**
 * Android's Keep annotation stops code shrinking from removing or renaming this class, so its
 * public static methods keep their names in a shrunk build.
 */
@Keep
public class SdkApi {
    /**
     * Log tag that printUrl passes to LetoTrace.e.
     */
    private final static String TAG = "SdkApi";
    /**
     * Written only by updateServer, always in the same branch as BASE_URL. getWebSdkPay reads it
     * to pick its host, because the payment URL does not go through BASE_URL.
     */
    public static boolean isTestServer;

    /**
     * Every member is static, so an instance carries no state of its own.
     */
    public SdkApi() {
    }

    /**
     * Computed again on each call instead of cached, so a change made by updateServer shows up in
     * the next getter call. Example: with BASE_URL holding H and BASE_SUFFIX_URL holding S,
     * getTabConfig returns H + S + "charge/tablist".
     */
    public static String getRequestUrl() {
        return SdkConstant.BASE_URL + SdkConstant.BASE_SUFFIX_URL;
    }

    /**
     * Passes the environment from LetoCore.getServerConfig() into updateServer. Running this first
     * is what makes BASE_URL and isTestServer match the configured environment before any URL is
     * built.
     */
    public static void init(Context context) {
        updateServer(context, LetoCore.getServerConfig());
    }

    /**
     * Each branch sets isTestServer and BASE_URL as a pair, so the flag and the host never
     * disagree after this method returns. A null env throws NullPointerException, because Java's
     * switch on an enum dereferences the value.
     */
    public static void updateServer(Context context, ServerConfig env){
        switch (env){
            case TEST:
                isTestServer = true;
                SdkConstant.BASE_URL = SdkConstant.HOST_TEST;
                break;
            case NORMAL:
                isTestServer = false;
                SdkConstant.BASE_URL = SdkConstant.HOST;
                break;
            // When the environment is not known, the boolean meta-data entry "MGC_TEST_ENV" read
            // through BaseAppUtil decides. A true value selects HOST_TEST, and anything else
            // selects HOST.
            case UNKNOW:
                isTestServer = BaseAppUtil.getMetaBooleanValue(context, "MGC_TEST_ENV");
                if(isTestServer) {
                    SdkConstant.BASE_URL = SdkConstant.HOST_TEST;
                } else {
                    SdkConstant.BASE_URL = SdkConstant.HOST;
                }
                break;
            // Catches any other ServerConfig constant and treats it like NORMAL, so an unexpected
            // value still leaves a usable production host.
            default:
                isTestServer = false;
                SdkConstant.BASE_URL = SdkConstant.HOST;
                break;
        }
    }

    /**
     * 获取游戏更多精选API
     *
     * @return api
     */
    public static String getMinigameMore() {
        // The logged text and the returned URL are built from the same base and path, so the log
        // shows the exact address this getter gives back.
        printUrl("charge/more");
        return getRequestUrl() + "charge/more";
    }

    /**
     * 获取tab配置
     *
     * @return api
     */
    public static String getTabConfig() {
        printUrl("charge/tablist");
        return getRequestUrl() + "charge/tablist";
    }

    /**
     * 获取游戏分组配置
     *
     * @return api
     */
    public static String getMinigameGroupList() {
        printUrl("charge/groupsbyid");
        return getRequestUrl() + "charge/groupsbyid";
    }

    /**
     * 获取游戏列表
     *
     * @return api
     */
    public static String getMinigameList() {
        printUrl("charge/groups");
        return getRequestUrl() + "charge/groups";
    }

    /**
     * 获取大厅版本号
     */
    public static String getGameCenterVersion() {
        printUrl("charge/getversion");
        return getRequestUrl() + "charge/getversion";
    }

    /**
     * 获取竞技大厅版本号
     */
    public static String getCompetitiveGameCenterVersion() {
        // Unlike most getters, the competitive game centre URLs skip printUrl, so asking for them
        // writes nothing to the log.
        return getRequestUrl() + "competitivegamecenter/getversion";
    }

    /**
     * 获取竞技大厅数据
     */
    public static String getCompetitiveGameCenterData() {
        return getRequestUrl() + "competitivegamecenter/groups";
    }

    /**
     * 获取竞技大厅更多数据
     */
    public static String getCompetitiveGameCenterDataMore() {
        return getRequestUrl() + "competitivegamecenter/more";
    }

    /**
     * Built like the others but not logged.
     */
    public static String getYikeUserInfo() {
        return getRequestUrl() + "compete/user";
    }

    /**
     * 获取我的游戏数据
     */
    public static String getMyMiniGame() {
        printUrl("charge/mygames");
        return getRequestUrl() + "charge/mygames";
    }

    /**
     * Paths are passed without a leading slash and appended straight after the request base. Any
     * new getter should follow the same form so that the joined URL lines up.
     */
    public static String getMiniGameBox() {
        printUrl("wechat/gamemgcInfo");
        return getRequestUrl() + "wechat/gamemgcInfo";
    }

    /**
     * The load and login variants by mobile differ only in path. Both go through the same base, so
     * a host switch moves them together.
     */
    public static String getLoadLoginRegister() {
        printUrl("user/loadMgcByMobile");
        return getRequestUrl() + "user/loadMgcByMobile";
    }

    /**
     * 手机号登陆、注册
     */
    public static String getLoginRegister() {
        printUrl("user/loginMgcByMobile");
        return getRequestUrl() + "user/loginMgcByMobile";
    }

    /**
     * 手机号登陆
     */
    public static String getLoginMobile() {
        printUrl("user/loginmobile");
        return getRequestUrl() + "user/loginmobile";
    }

    /**
     * 快速登陆
     */
    public static String getQuickLogin() {
        printUrl("user/loginMgc");
        return getRequestUrl() + "user/loginMgc";
    }

    public static String getSmsSend() {
        printUrl("sms/send");
        return getRequestUrl() + "sms/send";
    }

    /**
     * 获取验证码
     */
    public static String getSendCode() {
        printUrl("sms/sendcode");
        return getRequestUrl() + "sms/sendcode";
    }

    /**
     * Appends "ad/getads". Other ad settings getters further down use the "ads/" prefix, so the
     * two prefixes are separate paths and are not interchangeable.
     */
    public static String getAd() {
        printUrl("ad/getads");
        return getRequestUrl() + "ad/getads";
    }

    public static String getWebSdkPay() {
        // Returns a fixed absolute URL picked by isTestServer instead of joining BASE_URL. A host
        // change made through BASE_URL alone does not reach this address. The log line below is
        // still built from getRequestUrl(), so the logged text need not match the string returned.
        String url = (isTestServer ? "https://test-api.example/api/v7/pay/h5pay" : "https://api.example/api/v7/pay/h5pay");
        printUrl("pay/h5pay");
        return url;
    }

    public static String getJumpDot() {
        printUrl("exPlatform/click");
        return getRequestUrl() + "exPlatform/click";
    }

    public static String getDownloadGameDot() {
        printUrl("exPlatform/exchange");
        return getRequestUrl() + "exPlatform/exchange";
    }

    public static String getMoreGameClickDot() {
        printUrl("exPlatform/more_click");
        return getRequestUrl() + "exPlatform/more_click";
    }

    public static String getCode() {
        printUrl("wxlogin/sendcode");
        return getRequestUrl() + "wxlogin/sendcode";
    }

    public static String getUserInfo() {
        printUrl("wxuser/userinfo");
        return getRequestUrl() + "wxuser/userinfo";
    }

    public static String code2Session() {
        // Appends the path to BASE_URL alone, leaving out BASE_SUFFIX_URL, and the path carries
        // its own leading slash. printUrl still prefixes getRequestUrl(), so the logged text
        // includes the suffix while the returned URL does not.
        printUrl("/api/sns/jscode2session");
        return SdkConstant.BASE_URL + "/api/sns/jscode2session";
    }

    public static String checkSession() {
        printUrl("wxlogin/checkSession");
        return getRequestUrl() + "wxlogin/checkSession";
    }

    public static String getWhiteList() {
        printUrl("blacklist/index");
        return getRequestUrl() + "blacklist/index";
    }

    public static String getGameInfo() {
        printUrl("game/gameInfo");
        return getRequestUrl() + "game/gameInfo";
    }

    public static String getGameOnGuessYouLike() {
        printUrl("like/games");
        return getRequestUrl() + "like/games";
    }

    public static String getGameOnSingleTop() {
        printUrl("like/singlegame");
        return getRequestUrl() + "like/singlegame";
    }

    public static String getLockScreenGame() {
        printUrl("leto/lockscreeninfo");
        return getRequestUrl() + "leto/lockscreeninfo";
    }

    public static String getGameReward() {
        printUrl("mgc/award_candy");
        return getRequestUrl() + "mgc/award_candy";
    }

    public static String getMgcProperty() {
        printUrl("mgc/property");
        return getRequestUrl() + "mgc/property";
    }

    public static String syncUserInfo() {
        printUrl("minigame/synchro");
        return getRequestUrl() + "minigame/synchro";
    }

    public static String modifyUserInfo() {
        printUrl("user/updateMemInfo");
        return getRequestUrl() + "user/updateMemInfo";
    }

    public static String modifyPortrait() {
        printUrl("mgc/portrait");
        return getRequestUrl() + "mgc/portrait";
    }

    public static String verifyUser() {
        printUrl("minigame/verification");
        return getRequestUrl() + "minigame/verification";
    }

    /**
     * Appends "exPlatform/deviceInfo" to the request base, next to the other exPlatform reporting
     * paths above.
     */
    public static String reportDeviceInfo() {
        printUrl("exPlatform/deviceInfo");
        return getRequestUrl() + "exPlatform/deviceInfo";
    }

    public static String getAdInfo() {
        printUrl("ads/getsettinginfo");
        return getRequestUrl() + "ads/getsettinginfo";
    }

    public static String getAdSettingInfo() {
        printUrl("ads/getadsettinginfo");
        return getRequestUrl() + "ads/getadsettinginfo";
    }

    public static String getAdSettingInfoByMobile() {
        printUrl("ads/getadsettinginfobymobile");
        return getRequestUrl() + "ads/getadsettinginfobymobile";
    }

    public static String getAwsAdInfo() {
        printUrl("aws/getadsettings");
        return getRequestUrl() + "aws/getadsettings";
    }

    public static String getSynchroAccount() {
        printUrl("user/synchroAccount");
        return getRequestUrl() + "user/synchroAccount";
    }

    public static String getAppUserInfo() {
        printUrl("userinfo/get");
        return getRequestUrl() + "userinfo/get";
    }

    public static String getMgcAdClickDot() {
        printUrl("ssp/adclickreport");
        return getRequestUrl() + "ssp/adclickreport";
    }

    public static String getMgcAdShowDot() {
        printUrl("ssp/adshowreport");
        return getRequestUrl() + "ssp/adshowreport";
    }

    public static String getDefaultVideo() {
        // The path has no directory segment, so the result is the request base followed directly
        // by "getdefaultvideo".
        printUrl("getdefaultvideo");
        return getRequestUrl() + "getdefaultvideo";
    }

    public static String getJooMobAd() {
        printUrl("ads/getJuliangAD");
        return getRequestUrl() + "ads/getJuliangAD";
    }

    public static String getHytechAd() {
        printUrl("ads/getHoneyiAD");
        return getRequestUrl() + "ads/getHoneyiAD";
    }

    /**
     * 获取闪电盒子广告
     */
    public static String getLightningBoxAd() {
        printUrl("ads/getShandianheziAD");
        return getRequestUrl() + "ads/getShandianheziAD";
    }

    /**
     * 上报统计信息url
     */
    public static String sendStatisticLog() {
        printUrl("record/game_report_up");
        return getRequestUrl() + "record/game_report_up";
    }

    /**
     * 小游戏给用户加币APIurl
     */
    public static String addCoin() {
        // Only the URL comes from here. The request body for crediting coins, including any
        // signature, has to be built separately, for example with getCommonHttpParams.
        printUrl("sdk/add_coins");
        return getRequestUrl() + "sdk/add_coins";
    }

    public static String getFeedsGame() {
        printUrl("mgcminiad/getfeedads");
        return getRequestUrl() + "mgcminiad/getfeedads";
    }

    /**
     * 获取用户金币数
     */
    public static String getUserCoin() {
        printUrl("wx/memcoin");
        return getRequestUrl() + "wx/memcoin";
    }

    /**
     * 获取用户第三方金币数
     */
    public static String getThirdUserCoin() {
        printUrl("coins/memcoins");
        return getRequestUrl() + "coins/memcoins";
    }

    /**
     * 获取金币配置
     */
    public static String getCoinConfig() {
        // Like getDefaultVideo, this joins a bare segment ("app_conf") straight onto the request
        // base.
        printUrl("app_conf");
        return getRequestUrl() + "app_conf";
    }

    /**
     * 获取提币规则
     */
    public static String getWithdrawList() {
        printUrl("wx/points");
        return getRequestUrl() + "wx/points";
    }

    /**
     * 获取提币纪录列表
     */
    public static String getWithdrawHistory() {
        printUrl("wx/applylog");
        return getRequestUrl() + "wx/applylog";
    }

    /**
     * 获取第三方提币纪录列表
     */
    public static String getThirdWithdrawHistory() {
        printUrl("coins/drawlog");
        return getRequestUrl() + "coins/drawlog";
    }

    /**
     * 上报第三方铸币结果
     */
    public static String reportThirdMintage() {
        // The third-party report getters around here use single-segment paths such as
        // "add_coins_report" and "draw_cash_report", each appended directly to the request base.
        printUrl("add_coins_report");
        return getRequestUrl() + "add_coins_report";
    }

    /**
     * 上报第三方提币结果
     */
    public static String reportThirdWithdraw() {
        printUrl("draw_cash_report");
        return getRequestUrl() + "draw_cash_report";
    }

    /**
     * APP加币
     */
    public static String appAddCoin() {
        printUrl("app_add_coins");
        return getRequestUrl() + "app_add_coins";
    }

    /**
     * APP预增金币
     */
    public static String preAppAddCoin() {
        printUrl("app_get_coins");
        return getRequestUrl() + "app_get_coins";
    }

    /**
     * APP第三方预增金币
     */
    public static String preAppAddThirdpartyCoin() {
        printUrl("coins/get");
        return getRequestUrl() + "coins/get";
    }

    /**
     * 获取用户银行卡信息
     */
    public static String getUserBankInfo() {
        printUrl("wx/membank");
        return getRequestUrl() + "wx/membank";
    }

    /**
     * 修改用户银行卡信息
     */
    public static String setUserBankInfo() {
        printUrl("wx/setmembank");
        return getRequestUrl() + "wx/setmembank";
    }

    /**
     * 提交提现申请
     */
    public static String withdraw() {
        printUrl("wx/preapply");
        return getRequestUrl() + "wx/preapply";
    }

    /**
     * 查询订单状态地址接口
     */
    public static String getQueryorder() {
        // No printUrl call, so building the order query URL is not logged.
        return getRequestUrl() + "pay/queryorder";
    }

    /**
     * 检查用户状态
     */
    public static String checkUserStatus() {
        // Also skips logging and otherwise joins the path like the others.
        return getRequestUrl() + "minigame/checkUser";
    }

    /**
     * 获取奖励任务列表
     */
    public static String getRewardTaskList() {
        // The task getters here use the "task/" prefix. Those further down use "channel/" or
        // "integralwall/", so each group is a separate set of paths on the same host.
        printUrl("task/lists");
        return getRequestUrl() + "task/lists";
    }

    /**
     * 获取用户任务状态
     */
    public static String getUserTaskStatus() {
        printUrl("task/user_status");
        return getRequestUrl() + "task/user_status";
    }


    /**
     * 更新用户任务状态
     */
    public static String updateUserTaskStatus() {
        printUrl("task/update_status");
        return getRequestUrl() + "task/update_status";
    }

    /**
     * 上报玩游戏状态
     */
    public static String reportGameStatus() {
        printUrl("task/user_game_report");
        return getRequestUrl() + "task/user_game_report";
    }

    /**
     * 领取奖励
     */
    public static String getUserTaskReward() {
        printUrl("task/reward");
        return getRequestUrl() + "task/reward";
    }

    /**
     * 签到
     */
    public static String signin() {
        // Sign-in and repair sign-in share the "signforcoin/" prefix and differ only in the last
        // segment.
        printUrl("signforcoin/sign");
        return getRequestUrl() + "signforcoin/sign";
    }

    /**
     * 补签
     */
    public static String getRepairSign() {
        printUrl("signforcoin/repair_sign");
        return getRequestUrl() + "signforcoin/repair_sign";
    }

    /**
     * 查询签到数据
     */
    public static String getSigninStatus() {
        printUrl("signforcoin/signlist");
        return getRequestUrl() + "signforcoin/signlist";
    }

    /**
     * 查询当天签到数据
     */
    public static String getTodaySigninStatus() {
        printUrl("signforcoin/signstatus");
        return getRequestUrl() + "signforcoin/signstatus";
    }

    /**
     * 查询游戏
     */
    public static String searchGame() {
        printUrl("charge/search");
        return getRequestUrl() + "charge/search";
    }

    /**
     * 搜索词
     */
    public static String getSearchWord() {
        printUrl("search/keyword");
        return getRequestUrl() + "search/keyword";
    }

    /**
     * 游戏大厅配置
     */
    public static String getGameCenterConfig() {

        printUrl("signforcoin/signstatus");
        return getRequestUrl() + "signforcoin/signstatus";
    }

    /**
     * 第三方用户信息，上报接口
     */
    public static String getThirdSync() {
        printUrl("third/sync");
        return getRequestUrl() + "third/sync";
    }

    /**
     * 获取第三方用户guid
     */
    public static String getThirdGuid() {
        printUrl("third/get_third_guid");
        return getRequestUrl() + "third/get_third_guid";
    }

    /**
     * 获取任务列表
     */
    public static String getTaskList() {
        // Appends "channel/tasklist". getTaskList and getUserTaskList differ only in that last
        // segment.
        printUrl("channel/tasklist");
        return getRequestUrl() + "channel/tasklist";
    }

    /**
     * 获取用户任务列表
     */
    public static String getUserTaskList() {
        printUrl("channel/usertasklist");
        return getRequestUrl() + "channel/usertasklist";
    }

    /**
     * 更新用户任务数据
     */
    public static String updateUserTask() {
        printUrl("channel/reportusertask");
        return getRequestUrl() + "channel/reportusertask";
    }

    public static String getGameTaskList() {
        printUrl("tasklist");
        return getRequestUrl() + "tasklist";
    }

    public static String getLotteryDailyInfo() {
        printUrl("hb/getinfo");
        return getRequestUrl() + "hb/getinfo";
    }

    public static String getGameLettory() {
        printUrl("hb/getinfo");
        return getRequestUrl() + "hb/getinfo";
    }

    public static String getJoinWeChatQrcode() {
        printUrl("invite/qrcode");
        return getRequestUrl() + "invite/qrcode";
    }

    public static String exchange() {
        printUrl("invite/exchange");
        return getRequestUrl() + "invite/exchange";
    }

    /**
     * The ladder getters all share the "laddergame/" prefix and switch host together with
     * everything else that goes through getRequestUrl().
     */
    public static String getMyLadderRank() {
        printUrl("laddergame/personrank");
        return getRequestUrl() + "laddergame/personrank";
    }

    public static String getSeasonLadderRank() {
        printUrl("laddergame/seasonranking");
        return getRequestUrl() + "laddergame/seasonranking";
    }

    public static String getLadderSeasonInfo() {
        printUrl("laddergame/opengame");
        return getRequestUrl() + "laddergame/opengame";
    }

    public static String reportLadderScore() {
        printUrl("laddergame/reportgamedata");
        return getRequestUrl() + "laddergame/reportgamedata";
    }

    public static String getLadderAwardList() {
        printUrl("laddergame/seasonaward");
        return getRequestUrl() + "laddergame/seasonaward";
    }

    public static String getTrainingGameList() {
        printUrl("training/gamelist");
        return getRequestUrl() + "training/gamelist";
    }

    /**
     * Appends the single segment "app_spend_coins" to the request base, in the same form as the
     * app_add_coins and app_get_coins getters above.
     */
    public static String spendCoin() {
        printUrl("app_spend_coins");
        return getRequestUrl() + "app_spend_coins";
    }

    public static String getIntegralWallTaskList() {
        printUrl("integralwall/tasklist");
        return getRequestUrl() + "integralwall/tasklist";
    }

    public static String getIntegralWallTaskReport() {
        printUrl("integralwall/taskreport");
        return getRequestUrl() + "integralwall/taskreport";
    }

    public static String getPrivacyContent() {
        printUrl("mgc/privacy_content");
        return getRequestUrl() + "mgc/privacy_content";
    }

    public static String getBenefitSettings() {
        printUrl("benefits/setting");
        return getRequestUrl() + "benefits/setting";
    }

    public static String getGameLevelRewardList() {
        printUrl("levelhb/getinfo");
        return getRequestUrl() + "levelhb/getinfo";
    }

    public static String getPassLevelRewardList() {
        printUrl("passhb/getinfo");
        return getRequestUrl() + "passhb/getinfo";
    }

    public static String getShakeReward() {
        printUrl("shake/getaward");
        return getRequestUrl() + "shake/getaward";
    }

    public static String getPlayGameTaskList() {
        printUrl("benefits/playgametasklist");
        return getRequestUrl() + "benefits/playgametasklist";
    }

    /**
     * The three "fcm/" getters differ only in their final segment: rule, certification and idcard.
     */
    public static String getFangChengMiConfig() {
        printUrl("fcm/rule");
        return getRequestUrl() + "fcm/rule";
    }

    public static String getFangChengMiCertification() {
        printUrl("fcm/certification");
        return getRequestUrl() + "fcm/certification";
    }

    public static String getFangChengMiIdCard() {
        printUrl("fcm/idcard");
        return getRequestUrl() + "fcm/idcard";
    }

    public static String getWithdrawCheckInfo() {
        printUrl("withdraw/checkinfo");
        return getRequestUrl() + "withdraw/checkinfo";
    }

    public static String getDrawCashBindWeixin() {
        printUrl("wx/setWxInfo");
        return getRequestUrl() + "wx/setWxInfo";
    }

    public static String getLocalCoinLimit() {
        printUrl("local/coinslimit");
        return getRequestUrl() + "local/coinslimit";
    }

    public static String getPushAdConfig() {
        printUrl("mgcad/list");
        return getRequestUrl() + "mgcad/list";
    }

    public static String getInviteIndex() {
        printUrl("invite/index");
        return getRequestUrl() + "invite/index";
    }

    public static String getInviteApprentices() {
        printUrl("invite/apprentices");
        return getRequestUrl() + "invite/apprentices";
    }

    /**
     * Last of the invite getters. Like its neighbours, it logs and then returns the request base
     * plus "invite/bind".
     */
    public static String getInviteBind() {
        printUrl("invite/bind");
        return getRequestUrl() + "invite/bind";
    }

    /**
     * The argument is only the path. The full URL is rebuilt from the current base, so the log
     * reflects whichever host is active at call time. Output goes through LetoTrace at error level
     * under the TAG above, and nothing is returned.
     */
    private static void printUrl(String url) {
        StringBuilder utl = new StringBuilder();
        utl.append(SdkApi.getRequestUrl()).append(url);
        LetoTrace.e(TAG, "http_url=" + utl.toString());
    }

    /**
     * Builds a new HttpParams on every call, so callers can add their own fields without affecting
     * other requests. The fixed values are read from SdkConstant when the call happens, so they
     * must be set beforehand.
     */
    public static HttpParams getCommonHttpParams(String action) {
        HttpParams params = new HttpParams();
        params.put("app_id", SdkConstant.MGC_APPID);
        params.put("client_id", SdkConstant.MGC_CLIENTID);
        params.put("from", SdkConstant.FROM);
        // Milliseconds divided by 1000 as a long, so the fraction is dropped. Example: 12,345,678
        // ms becomes 12345.
        long timeMillis = System.currentTimeMillis() / 1000L;
        // Appending to an empty string turns the seconds value into its decimal text, which is the
        // same text appended into the sign input below.
        params.put("timestamp", timeMillis + "");

        // sign = md5(action + timestamp + client key)
        StringBuffer buffer = new StringBuffer(action);
        // One timeMillis value feeds both the timestamp parameter and the sign input. Reading the
        // clock twice could cross a second boundary and make the two disagree. Example: action
        // "login", timestamp 12345 and key K give "login12345K", which is hashed with no
        // separators between the parts.
        buffer.append(timeMillis).append(SdkConstant.MGC_CLIENTKEY);
        params.put("sign", MD5.md5(buffer.toString()));

        // agentgame is always sent, whether or not a user is signed in.
        params.put("agentgame", SdkConstant.MGC_AGENT);
        // TextUtils.isEmpty treats null and "" alike, so user_token is left out entirely in either
        // case and never sent as an empty value.
        if (!TextUtils.isEmpty(SdkConstant.userToken)) {
            params.put("user_token", SdkConstant.userToken);
        }
        // Put after the optional token, so client_version is present in every parameter set this
        // method returns.
        params.put("client_version", SdkConstant.SDK_VERSION);
        return params;
    }
}
