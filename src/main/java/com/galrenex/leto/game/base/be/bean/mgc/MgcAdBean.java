/*
 * Holds one ad as a serializable bean kept by the Android @Keep annotation: tracker URL lists for
 * exposure, click, app download, install, open, deep link and landing page events, display fields,
 * a video, fallback ad parameters and a load time. The fields are public and are filled from
 * outside. buildMgcReportUrl is the only behaviour. It reads appId and posId, so those should be
 * set before it is called. It gathers channel, user and device data into a MgcAdDotRequestBean,
 * serializes it twice with Gson, and stores two encoded report URLs in mgcExposeReportUrl and
 * mgcClickReportUrl.
 */
package com.galrenex.leto.game.base.be.bean.mgc;

import android.content.Context;
import android.support.annotation.Keep;

import com.google.gson.Gson;
import com.galrenex.leto.game.base.be.bean.MgcAdDotRequestBean;
import com.galrenex.leto.game.base.bean.ThirdUser;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.ByteEncoder;
import com.galrenex.leto.game.base.utils.DeviceInfo;
import com.galrenex.leto.game.base.utils.GameUtil;
import com.galrenex.leto.game.base.utils.MacUtil;
import com.galrenex.leto.game.base.utils.NetUtil;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class MgcAdBean implements Serializable {
    /**
     * Exposure trackers are grouped under string keys, unlike the other event trackers, which are
     * flat lists. Every collection starts empty rather than null.
     */
    public Map<String, List<String>> exposeReportUrls = new HashMap<>();
    public List<String> clickReportUrls = new ArrayList<>();
    public List<String> dappStartDownloadReportUrls = new ArrayList<>();
    public List<String> dappDownloadedReportUrls = new ArrayList<>();
    public List<String> dappStartInstallReportUrls = new ArrayList<>();
    public List<String> dappInstalledReportUrls = new ArrayList<>();
    public List<String> dappOpenedReportUrls = new ArrayList<>();
    public List<String> dappDeepLinkReportUrls = new ArrayList<>();
    public List<String> landingPageShowReportUrls = new ArrayList<>();
    public List<String> landingPageClickReportUrls = new ArrayList<>();
    public List<String> landingPageCloseReportUrls = new ArrayList<>();
    public List<String> adPictureUrls = new ArrayList<>();

    public int adType;//广告类型
    public int adActionType;
    public String adId;
    public String adTitle;//主标题
    public String adSubtitle;//副标题
    public String adTextContent;
    public String adHtmlContent;
    public int dappSize;

    public VideoBean video;

    public String deeplinkUrl;
    public String dappPkgName;
    public String dappName;
    public String dappIconUrl;
    public String clickUrl;
    public String adActionIconUrl;
    public String adIcon;
    public String adIconUrl;
    public String adLogo;
    public boolean hideVideoBottom;

    /**
     * Every new bean starts with 1 here unless a caller overwrites it.
     */
    public int finalAdFrom = 1;

    /***************************** 打底广告参数 start ******************************/
    public String lastResortClickUrl;
    public String alternateClickUrl;
    public int width;
    public int height;
    public String appId;
    public String posId;
    public String platform;
    public FallbackAd fallbackAd;
    /**
     * Defaults to true, so click-to-play stays enabled unless a caller turns it off.
     */
    public boolean enableClickVideoPlaying = true;
    /***************************** 打底广告参数 end ******************************/

    //mgc广告上报相关
    public String mgcExposeReportUrl;
    public String mgcClickReportUrl;

    //请求时间
    public long loadTime;

    /**
     * gameid, origin and pt are copied into the request bean unchanged, and the channel id becomes
     * gameagentid. Calling this again rebuilds both URLs with a fresh timestamp in code.
     */
    public void buildMgcReportUrl(Context context, String gameid, int origin, int pt) {
        String channelID = BaseAppUtil.getChannelID(context);
        MgcAdDotRequestBean mgcAdDotRequestBean = new MgcAdDotRequestBean();
        mgcAdDotRequestBean.ad_app_id = appId;
        mgcAdDotRequestBean.ad_posId = posId;
        mgcAdDotRequestBean.pt = pt;
        mgcAdDotRequestBean.gameid = gameid;
        mgcAdDotRequestBean.pack = context.getPackageName();
        mgcAdDotRequestBean.gameagentid = channelID;
        mgcAdDotRequestBean.origin = origin;
        mgcAdDotRequestBean.mobile = LoginManager.getUserId(context);

        // guid is set only when third-party user info exists. Otherwise it keeps the request
        // bean's default.
        ThirdUser thirdUser = GameUtil.getThirdUserInfo(context);
        if (thirdUser != null) {
            mgcAdDotRequestBean.guid = thirdUser.getGuid();
        }

        // The Android id read here feeds both code and androidid. device_id reads it again with a
        // separate call.
        String adAndroidId = DeviceInfo.getAndroidID(context);
        // The code is the Android id, an underscore and the current epoch millis, so id A at clock
        // 1234 gives "A_1234". Both URLs share this value.
        mgcAdDotRequestBean.code = adAndroidId + "_" + String.valueOf(System.currentTimeMillis());

        mgcAdDotRequestBean.macid = MacUtil.getMacAddress(context);
        mgcAdDotRequestBean.androidid = adAndroidId;
        mgcAdDotRequestBean.ua = DeviceInfo.getUserAgent(context);
        mgcAdDotRequestBean.imei = DeviceInfo.getIMEI(context);
        mgcAdDotRequestBean.device_id = DeviceInfo.getAndroidID(context);
        mgcAdDotRequestBean.mac = MacUtil.getMacAddress(context);
        mgcAdDotRequestBean.network = NetUtil.getNetworkType(context);
        mgcAdDotRequestBean.userua = DeviceInfo.getUserAgent(context);
        mgcAdDotRequestBean.local_ip = DeviceInfo.getIPAddress(context);

        // ad_op must still be 1 when the show body is serialized below. It is switched to 2 only
        // after that. Moving the switch earlier would give both URLs ad_op 2.
        mgcAdDotRequestBean.ad_op = 1;

        // A JSON body is built per URL from the same bean, so both URLs carry the same code and differ
        // only in ad_op and their base endpoint. If anything here throws, both fields keep their previous values.
        try {
            String bodyJson = new Gson().toJson(mgcAdDotRequestBean);
            mgcAdDotRequestBean.ad_op = 2;
            String clickBodyJson = new Gson().toJson(mgcAdDotRequestBean);
            String param1 = "?mgc=";
            // The JSON bytes, taken in the platform default charset, pass through ByteEncoder, are
            // URL-encoded as UTF-8, and become the mgc query value on the show endpoint.
            String mgcExposeReportUrl = SdkApi.getMgcAdShowDot() + param1 + URLEncoder.encode(ByteEncoder.encode(bodyJson.getBytes()), "utf-8");
            // Same encoding chain as the show URL, applied to the ad_op 2 body and the click
            // endpoint.
            String mgcClickReportUrl = SdkApi.getMgcAdClickDot() + param1 + URLEncoder.encode(ByteEncoder.encode(clickBodyJson.getBytes()), "utf-8");

            this.mgcExposeReportUrl = mgcExposeReportUrl;
            this.mgcClickReportUrl = mgcClickReportUrl;
        } catch (Exception e) {
        }
    }
}
