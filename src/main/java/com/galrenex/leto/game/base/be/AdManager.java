/*
 * Chooses, builds and drives ad units for a game from a server-side ad policy. Construction first
 * records in mAdSupportList which platform ad classes can be loaded. It then fetches the policy
 * through AdPolicyFetcher, keeps it in mAdNewPolicy (falling back to the active copy stored
 * through AdControl), and on the main thread constructs each listed platform manager by
 * reflection. Callers ask a getActive*AdConfig method for the next usable strategy of one ad kind,
 * build the ad with the matching get*Ad factory, report a shown ad through set*AdLoad, and move on
 * with next*AdConfig; each kind has its own cursor field. init must run first so getInstance
 * returns non-null, and the getActive methods return null until a policy is in place.
 */
package com.galrenex.leto.game.base.be;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galrenex.leto.game.base.be.bean.AdClassMapping;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.be.bean.MgcAdNewPolicy;
import com.galrenex.leto.game.base.be.bean.MgcAdNewPolicy.AdStrategy;
import com.galrenex.leto.game.base.be.bean.MgcAdNewPolicy.AdStrategy.Ads;
import com.galrenex.leto.game.base.be.net.AdPolicyFetcher;
import com.galrenex.leto.game.base.be.net.IAdCallback;
import com.galrenex.leto.game.base.db.AdControl;
import com.galrenex.leto.game.base.listener.ILetoInitListener;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.TimeUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance is kept in mInstance, and most state sits in public mutable fields. Every caller of
 * getInstance therefore reads and changes the same cursors, flags, policy and mapping table, so a
 * cursor moved by one screen is the starting point for the next request from any other.
 */
@Keep
public class AdManager {
    /**
     * Becomes true once a fetched or stored policy has been applied. It is also set when onSuccess
     * receives a policy that isNewPolicyValid rejects, and in that case mAdNewPolicy is left
     * unchanged. While it is false, checkConfig starts another fetch.
     */
    public boolean initSuccess = false;
    public static AdManager mInstance;
    /**
     * Cleared each time a policy is applied. onResume(Activity) and onPause(Activity) walk this
     * list to forward lifecycle calls to platform managers, so those calls reach only the
     * platforms held here.
     */
    public List<AdConfig> mAdConfigs = new ArrayList<>();
    /**
     * The policy in force. The order of its strategy list is the waterfall order that every cursor
     * walks, and set*AdLoad decrements show counters inside this object before saving it back as
     * the active stored copy.
     */
    public MgcAdNewPolicy mAdNewPolicy;
    /**
     * Set true by initAdManager(Context) when the policy lists any of the three registered keys
     * that share the tm manager class; nothing in this class resets it.
     */
    public static boolean suppertTmAd;
    private static final String TAG = "AdManager";
    /**
     * Class name used by every tm reflection call below and by supportTm; all of those calls go to
     * static methods on this one class.
     */
    public String AD_TM_CLASS = "com.pelnefen.game.ad.tm.TmADManager";
    /**
     * Video listeners keyed by strings the caller chooses. addVideoListener replaces any earlier
     * listener under the same key, and getVideoListener returns null for an unknown key.
     */
    public HashMap<String, IVideoAdListener> mRewardedVideoListener = new HashMap<>();
    /**
     * Maps a policy platform name to the class names of its manager and of each ad kind it
     * supports. It is filled once in initAd, and only for managers whose class loads. Every
     * support check and every reflective factory below reads it.
     */
    public HashMap<String, AdClassMapping> mAdSupportList = new HashMap<>();
    /**
     * Cursors into the policy's strategy list, one per ad kind. A getActive method starts its scan
     * at the cursor and stores the index it returns. The value -1 means the last scan found
     * nothing, so the next scan starts again at 0. next*AdConfig moves a cursor forward by one.
     */
    public int videoAdConfigIndex = 0;
    public int bannerAdConfigIndex = 0;
    public int interstitialAdConfigIndex = 0;
    public int splashAdConfigIndex = 0;
    public int feedAdConfigIndex = 0;

    public ILetoInitListener mInitListener;
    /**
     * Set by preloadAd. The fresh-policy path of loadNewAdConfig preloads only when this is
     * already true, so a new policy triggers preloading only after preloadAd has run at least
     * once.
     */
    public static boolean isPreloadReady;
    /**
     * Changed through setAutoPreload. Only the two paths that fall back to the stored policy read
     * it when deciding whether to preload.
     */
    public static boolean isAutoPreload;
    /**
     * Defaults to true. When false, all three policy paths in loadNewAdConfig skip constructing
     * platform managers. It is read inside the posted Runnable, so it must be set before that
     * Runnable runs.
     */
    public static boolean isAdInit = true;


    /**
     * Constructing an instance starts the whole setup: initAd fills the class mapping table and
     * then requests the policy. Creating the object therefore already triggers a policy fetch.
     */
    public AdManager(Context context) {
        initAd(context);
    }

    /**
     * The listener is stored before initAd runs, so it is in place before the policy request
     * starts.
     */
    public AdManager(Context context, ILetoInitListener listener) {
        mInitListener = listener;
        initAd(context);
    }

    public int mAdStrategy;

    public int getmAdStrategy() {
        return mAdStrategy;
    }

    public void setmAdStrategy(int mAdStrategy) {
        this.mAdStrategy = mAdStrategy;
    }

    /**
     * Creates the instance on the first call only. Any later call, with or without a listener,
     * keeps the first instance and ignores its arguments.
     */
    @Keep
    public static void init(Context context) {
        if (mInstance == null) {
            mInstance = new AdManager(context);
        }
    }

    @Keep
    public static void init(Context context, ILetoInitListener listener) {
        if (mInstance == null) {
            mInstance = new AdManager(context, listener);
        }
    }

    /**
     * When neither init overload has run, this logs an error and still returns null, so callers
     * must either initialize first or check the result.
     */
    @Keep
    public static AdManager getInstance() {
        if (mInstance == null) {
            LetoTrace.e(TAG, "广告SDK未初始化。。。");
        }
        return mInstance;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    /**
     * True only when a policy is loaded and its is_open_preloading field equals 1. Any other
     * value, or no policy, gives false.
     */
    public boolean enablePreload() {
        return mAdNewPolicy != null ? mAdNewPolicy.getIs_open_preloading() == 1 : false;
    }

    /**
     * AdControl is initialized first because the policy callbacks read and write through it. The
     * platforms are registered next, and the policy is fetched last, because applying the policy
     * checks the mapping table.
     */
    public void initAd(final Context context) {
        AdControl.init(context);
        // 检查广告支持的平台，并初始化映射表
        if (isExist("com.pelnefen.game.ad.xiaomi.XiaoMiADManager")) {
            AdClassMapping adClassMapping = new AdClassMapping();
            adClassMapping.setManager("com.pelnefen.game.ad.xiaomi.XiaoMiADManager");
            adClassMapping.setBanner("com.pelnefen.game.ad.xiaomi.XiaoMiBannerAD");
            adClassMapping.setSplash("com.pelnefen.game.ad.xiaomi.XiaoMiSplashAD");
            adClassMapping.setVideo("com.pelnefen.game.ad.xiaomi.XiaoMiVideoAD");
            adClassMapping.setInterstitial("com.pelnefen.game.ad.xiaomi.XiaoMiInterstitialAD");
            mAdSupportList.put("xiaomi", adClassMapping);
        }

        if (isExist("com.pelnefen.game.ad.oppo.OppoADManager")) {
            AdClassMapping adClassMapping = new AdClassMapping();
            adClassMapping.setManager("com.pelnefen.game.ad.oppo.OppoADManager");
            adClassMapping.setBanner("com.pelnefen.game.ad.oppo.OppoBannerAD");
            adClassMapping.setSplash("com.pelnefen.game.ad.oppo.OppoSplashAD");
            adClassMapping.setInterstitial("com.pelnefen.game.ad.oppo.OppoInterstitialAD");
            adClassMapping.setVideo("com.pelnefen.game.ad.oppo.OppoVideoAD");
            mAdSupportList.put("oppo", adClassMapping);
        }

        if (isExist("com.pelnefen.game.ad.vivo.VivoADManager")) {
            AdClassMapping adClassMapping = new AdClassMapping();
            adClassMapping.setManager("com.pelnefen.game.ad.vivo.VivoADManager");
            adClassMapping.setBanner("com.pelnefen.game.ad.vivo.VivoBannerAD");
            adClassMapping.setSplash("com.pelnefen.game.ad.vivo.VivoSplashAD");
            adClassMapping.setInterstitial("com.pelnefen.game.ad.vivo.VivoInterstitialAD");
            mAdSupportList.put("vivo", adClassMapping);
        }

        if (isExist("com.pelnefen.game.ad.baidu.BaiduADManager")) {
            AdClassMapping adClassMapping = new AdClassMapping();
            adClassMapping.setManager("com.pelnefen.game.ad.baidu.BaiduADManager");
            adClassMapping.setBanner("com.pelnefen.game.ad.baidu.BaiduBannerAD");
            adClassMapping.setVideo("com.pelnefen.game.ad.baidu.BaiduVideoAD");
            adClassMapping.setSplash("com.pelnefen.game.ad.baidu.BaiduSplashAD");
            adClassMapping.setInterstitial("com.pelnefen.game.ad.baidu.BaiduInterstitialAD");
            mAdSupportList.put("baidu", adClassMapping);
        }

        if (isExist("com.pelnefen.game.ad.toutiao.ToutiaoADManager")) {
            AdClassMapping adClassMapping = new AdClassMapping();
            adClassMapping.setManager("com.pelnefen.game.ad.toutiao.ToutiaoADManager");
            adClassMapping.setBanner("com.pelnefen.game.ad.toutiao.ToutiaoBannerAD");
            adClassMapping.setSplash("com.pelnefen.game.ad.toutiao.ToutiaoSplashAD");
            adClassMapping.setVideo("com.pelnefen.game.ad.toutiao.ToutiaoVideoAD");
            adClassMapping.setInterstitial("com.pelnefen.game.ad.toutiao.ToutiaoInterstitialAD");
            adClassMapping.setFeed("com.pelnefen.game.ad.toutiao.ToutiaoFeedAD");
            mAdSupportList.put("toutiao", adClassMapping);
        }

        if (isExist("com.pelnefen.game.ad.gdt.GDTADManager")) {
            AdClassMapping adClassMapping = new AdClassMapping();
            adClassMapping.setManager("com.pelnefen.game.ad.gdt.GDTADManager");
            adClassMapping.setBanner("com.pelnefen.game.ad.gdt.GDTBannerAD");
            adClassMapping.setSplash("com.pelnefen.game.ad.gdt.GDTSplashAD");
            adClassMapping.setVideo("com.pelnefen.game.ad.gdt.GDTVideoAD");
            adClassMapping.setFeed("com.pelnefen.game.ad.gdt.GDTFeedAD");
            adClassMapping.setInterstitial("com.pelnefen.game.ad.gdt.GDTInterstitialAD");
            mAdSupportList.put("gdt", adClassMapping);
        }

        if (isExist("com.pelnefen.game.ad.inmobi.InmobiADManager")) {
            AdClassMapping adClassMapping = new AdClassMapping();
            adClassMapping.setManager("com.pelnefen.game.ad.inmobi.InmobiADManager");
            adClassMapping.setBanner("com.pelnefen.game.ad.inmobi.InmobiBannerAD");
            adClassMapping.setSplash("com.pelnefen.game.ad.inmobi.InmobiSplashAD");
            adClassMapping.setVideo("com.pelnefen.game.ad.inmobi.InmobiVideoAD");
            adClassMapping.setInterstitial("com.pelnefen.game.ad.inmobi.InmobiInterstitialAD");
            mAdSupportList.put("inmobi", adClassMapping);
        }

        if (isExist("com.pelnefen.game.ad.applovin.AppLovinADManager")) {
            AdClassMapping adClassMapping = new AdClassMapping();
            adClassMapping.setManager("com.pelnefen.game.ad.applovin.AppLovinADManager");
            adClassMapping.setBanner("com.pelnefen.game.ad.applovin.ApplovinBannerAD");
            adClassMapping.setSplash("com.pelnefen.game.ad.applovin.ApplovinSplashAD");
            adClassMapping.setVideo("com.pelnefen.game.ad.applovin.ApplovinVideoAD");
            adClassMapping.setInterstitial("com.pelnefen.game.ad.applovin.ApplovinInterstitialAD");
            mAdSupportList.put("applovin", adClassMapping);
        }

        if (isExist("com.pelnefen.game.ad.muzhiwan.MzwADManager")) {
            AdClassMapping adClassMapping = new AdClassMapping();
            adClassMapping.setManager("com.pelnefen.game.ad.muzhiwan.MzwADManager");
            adClassMapping.setVideo("com.pelnefen.game.ad.muzhiwan.MzwVideoAD");
            mAdSupportList.put("muzhiwan", adClassMapping);
        }

        if (isExist("com.pelnefen.game.ad.lenovo.LenovoADManager")) {
            AdClassMapping adClassMapping = new AdClassMapping();
            adClassMapping.setManager("com.pelnefen.game.ad.lenovo.LenovoADManager");
            adClassMapping.setBanner("com.pelnefen.game.ad.lenovo.LenovoBannerAD");
            adClassMapping.setInterstitial("com.pelnefen.game.ad.lenovo.LenovoInterstitialAD");
            adClassMapping.setSplash("com.pelnefen.game.ad.lenovo.LenovoSplashAD");
            adClassMapping.setVideo("com.pelnefen.game.ad.lenovo.LenovoVideoAD");
            mAdSupportList.put("lenovo", adClassMapping);
        }

        if (isExist("com.pelnefen.game.ad.admob.AdmobADManager")) {
            AdClassMapping adClassMapping = new AdClassMapping();
            adClassMapping.setManager("com.pelnefen.game.ad.admob.AdmobADManager");
            adClassMapping.setBanner("com.pelnefen.game.ad.admob.AdmobBannerAD");
            adClassMapping.setInterstitial("com.pelnefen.game.ad.admob.AdmobInterstitialAD");
            adClassMapping.setVideo("com.pelnefen.game.ad.admob.AdmobVideoAD");
            mAdSupportList.put("admob", adClassMapping);
        }

        if (isExist("com.pelnefen.game.ad.ironsource.IronSourceADManager")) {
            AdClassMapping adClassMapping = new AdClassMapping();
            adClassMapping.setManager("com.pelnefen.game.ad.ironsource.IronSourceADManager");
            adClassMapping.setBanner("com.pelnefen.game.ad.ironsource.IronSourceBannerAD");
            adClassMapping.setInterstitial("com.pelnefen.game.ad.ironsource.IronSourceInterstitialAD");
            adClassMapping.setVideo("com.pelnefen.game.ad.ironsource.IronSourceVideoAD");
            mAdSupportList.put("ironsource", adClassMapping);
        }

        if (isExist("com.pelnefen.game.ad.unity.UnityADManager")) {
            AdClassMapping adClassMapping = new AdClassMapping();
            adClassMapping.setManager("com.pelnefen.game.ad.unity.UnityADManager");
            adClassMapping.setBanner("com.pelnefen.game.ad.unity.UnityBannerAD");
            adClassMapping.setInterstitial("com.pelnefen.game.ad.unity.UnityInterstitialAD");
            adClassMapping.setVideo("com.pelnefen.game.ad.unity.UnityVideoAD");
            mAdSupportList.put("unity", adClassMapping);
        }

        if (isExist("com.pelnefen.game.ad.mopub.MopubADManager")) {
            AdClassMapping adClassMapping = new AdClassMapping();
            adClassMapping.setManager("com.pelnefen.game.ad.mopub.MopubADManager");
            adClassMapping.setBanner("com.pelnefen.game.ad.mopub.MopubBannerAD");
            adClassMapping.setInterstitial("com.pelnefen.game.ad.mopub.MopubInterstitialAD");
            adClassMapping.setVideo("com.pelnefen.game.ad.mopub.MopubVideoAD");
            mAdSupportList.put("mopub", adClassMapping);
        }

        if (isExist("com.pelnefen.game.ad.reaper.ReaperADManager")) {
            AdClassMapping adClassMapping = new AdClassMapping();
            adClassMapping.setManager("com.pelnefen.game.ad.reaper.ReaperADManager");
            adClassMapping.setBanner("com.pelnefen.game.ad.reaper.ReaperBannerAD");
            adClassMapping.setVideo("com.pelnefen.game.ad.reaper.ReaperVideoAD");
            mAdSupportList.put("reaper", adClassMapping);
        }

        if (isExist("com.pelnefen.game.ad.fengfei.FengfeiADManager")) {
            AdClassMapping adClassMapping = new AdClassMapping();
            adClassMapping.setManager("com.pelnefen.game.ad.fengfei.FengfeiADManager");
            adClassMapping.setInterstitial("com.pelnefen.game.ad.fengfei.FengfeiInterstitialAD");
            adClassMapping.setBanner("com.pelnefen.game.ad.fengfei.FengfeiBannerAD");
            adClassMapping.setVideo("com.pelnefen.game.ad.fengfei.FengfeiVideoAD");
            mAdSupportList.put("fengfei", adClassMapping);
        }

        if (isExist("com.pelnefen.game.ad.juliang.JuliangADManager")) {
            AdClassMapping adClassMapping = new AdClassMapping();
            adClassMapping.setManager("com.pelnefen.game.ad.juliang.JuliangADManager");
            adClassMapping.setBanner("com.pelnefen.game.ad.juliang.JuliangBannerAD");
            adClassMapping.setVideo("com.pelnefen.game.ad.juliang.JuliangVideoAD");
            adClassMapping.setFeed("com.pelnefen.game.ad.juliang.JuliangFeedAD");
            adClassMapping.setSplash("com.pelnefen.game.ad.juliang.JuliangSplashAD");
            mAdSupportList.put("juliang", adClassMapping);
        }

        // The three keys registered here share one manager class and have no per-kind class names.
        // The banner, interstitial, splash and feed scans therefore skip them, and
        // initAdManager(Context) constructs that manager only once for the group.
        if (isExist("com.pelnefen.game.ad.tm.TmADManager")) {
            AdClassMapping adClassMapping = new AdClassMapping();
            adClassMapping.setManager("com.pelnefen.game.ad.tm.TmADManager");
            mAdSupportList.put("tm", adClassMapping);
            adClassMapping = new AdClassMapping();
            adClassMapping.setManager("com.pelnefen.game.ad.tm.TmADManager");
            mAdSupportList.put("integralwall", adClassMapping);
            adClassMapping = new AdClassMapping();
            adClassMapping.setManager("com.pelnefen.game.ad.tm.TmADManager");
            mAdSupportList.put("integralwallmix", adClassMapping);
        }

        if (isExist("com.pelnefen.game.ad.maplehaze.MaplehazeADManager")) {
            AdClassMapping adClassMapping = new AdClassMapping();
            adClassMapping.setManager("com.pelnefen.game.ad.maplehaze.MaplehazeADManager");
            adClassMapping.setBanner("com.pelnefen.game.ad.maplehaze.MaplehazeBannerAD");
            adClassMapping.setVideo("com.pelnefen.game.ad.maplehaze.MaplehazeRewardVideoAD");
            adClassMapping.setSplash("com.pelnefen.game.ad.maplehaze.MaplehazeSplashAD");
            adClassMapping.setInterstitial("com.pelnefen.game.ad.maplehaze.MaplehazeInterstitialAD");
            mAdSupportList.put("maplehaze", adClassMapping);
        }

        // 检查MGC广告支持的平台，并初始化映射表
        if (isExist("com.galrenex.leto.game.base.api.adpush.PushAppManager")) {
            AdClassMapping adClassMapping = new AdClassMapping();
            adClassMapping.setManager("com.galrenex.leto.game.base.api.adpush.PushAppManager");
            // mgc_ad is registered only with a manager class. Strategies with that name pass the
            // containsKey check in getActiveVideoAdConfig, while initAdManager(Context) skips
            // constructing it and the other scans exclude it by name.
            mAdSupportList.put("mgc_ad", adClassMapping);
        }

        if (isExist("com.pelnefen.game.ad.meizu.MeizuADManager")) {
            AdClassMapping adClassMapping = new AdClassMapping();
            adClassMapping.setManager("com.pelnefen.game.ad.meizu.MeizuADManager");
            adClassMapping.setBanner("com.pelnefen.game.ad.meizu.MeizuBannerAD");
            adClassMapping.setVideo("com.pelnefen.game.ad.meizu.MeizuVideoAD");
            adClassMapping.setInterstitial("com.pelnefen.game.ad.meizu.MeizuInterstitialAD");
            mAdSupportList.put("meizu", adClassMapping);
        }

        if (isExist("com.pelnefen.game.ad.wannuosili.WannuosiliADManager")) {
            AdClassMapping adClassMapping = new AdClassMapping();
            adClassMapping.setManager("com.pelnefen.game.ad.wannuosili.WannuosiliADManager");
            adClassMapping.setVideo("com.pelnefen.game.ad.wannuosili.WannuosiliVideoAD");
            // This platform is stored under a key that differs from its package name, so a policy
            // strategy must use that key as its name to match.
            mAdSupportList.put("shandianhezisdk", adClassMapping);
        }

        if (isExist("com.pelnefen.game.ad.hongyi.HongyiADManager")) {
            AdClassMapping adClassMapping = new AdClassMapping();
            adClassMapping.setManager("com.pelnefen.game.ad.hongyi.HongyiADManager");
            adClassMapping.setVideo("com.pelnefen.game.ad.hongyi.HongyiVideoAD");
            adClassMapping.setBanner("com.pelnefen.game.ad.hongyi.HongyiBannerAD");
            adClassMapping.setFeed("com.pelnefen.game.ad.hongyi.HongyiFeedAD");
            mAdSupportList.put("hongyisdk", adClassMapping);
        }

        if (isExist("com.pelnefen.game.ad.topon.ToponADManager")) {
            AdClassMapping adClassMapping = new AdClassMapping();
            adClassMapping.setManager("com.pelnefen.game.ad.topon.ToponADManager");
            adClassMapping.setVideo("com.pelnefen.game.ad.topon.ToponVideoAD");
            adClassMapping.setBanner("com.pelnefen.game.ad.topon.ToponBannerAD");
            adClassMapping.setFeed("com.pelnefen.game.ad.topon.ToponFeedAD");
            mAdSupportList.put("topon", adClassMapping);
        }
        // The fetch comes after all registrations because the callbacks call
        // initAdManager(Context), which constructs only platforms already present in
        // mAdSupportList.
        loadNewAdConfig(context);
    }

    /**
     * Starts another fetch only while initSuccess is false. It returns initSuccess as it stands
     * when loadNewAdConfig returns, so the result reflects the new fetch only if the callback ran
     * before that point.
     */
    @Keep
    public boolean checkConfig(Context context) {
        if (!initSuccess) {
            loadNewAdConfig(context);
        }
        return initSuccess;
    }

    /**
     * Accepts a policy only when its adstrategy string parses to an int below 5. For example, "3"
     * and "-1" pass, while "5" and an empty value fail. A non-numeric value throws
     * NumberFormatException, and the caller's catch turns that into the stored-policy fallback.
     */
    private boolean isNewPolicyValid(MgcAdNewPolicy policy) {
        boolean isNewPolicyValid = false;
        if (policy != null && !TextUtils.isEmpty(policy.getAdstrategy())) {
            int adstrategy = Integer.parseInt(policy.getAdstrategy());
            if (adstrategy < 5) {
                isNewPolicyValid = true;
            }
        }
        return isNewPolicyValid;
    }

    /**
     * 拉取广告策略，并在主线程初始化广告平台；拉取失败时使用本地保存的策略
     *
     * @param context
     */
    public void loadNewAdConfig(final Context context) {
        // Both callbacks end in the same way: set mAdNewPolicy, clear mAdConfigs, then post
        // platform construction and optional preloading to the main thread. They differ only in
        // where the policy comes from.
        AdPolicyFetcher.loadAdPolicy(context, new AdPolicyFetcher.AdPolicyCallback() {
            @Override
            public void onSuccess(MgcAdNewPolicy adNewPolicy) {
                try {
                    // A null or rejected policy skips this whole block but still reaches
                    // initSuccess = true below, leaving any earlier mAdNewPolicy in place.
                    if (adNewPolicy != null && isNewPolicyValid(adNewPolicy)) {
                        // The fetched policy is serialized so it can be compared as text with the
                        // stored copy. Any change in a field therefore counts as a new policy.
                        String newAdNewPolicy = new Gson().toJson(adNewPolicy);
                        long lastServerTime = AdControl.getPullTime();
                        String oldAdNewPolicy = AdControl.getAdConfig();
                        String activeAdNewPolicy = AdControl.getActiveAdConfig();
                        long serverTime = System.currentTimeMillis();
                        boolean isSameDayResult = false;
                        if (lastServerTime != 0) {
                            isSameDayResult = TimeUtil.isSameDay(serverTime + "", lastServerTime + "");
                        }
                        // The result is false only when a pull time exists, both stored copies are
                        // non-empty, the new JSON equals the stored JSON ignoring case, and the
                        // pull time is on the same day as now. For example, the same policy
                        // fetched again later on the same day gives false; a changed field or a
                        // new day gives true.
                        boolean isUseLocal = !(lastServerTime != 0 && !TextUtils.isEmpty(oldAdNewPolicy) && !TextUtils.isEmpty(activeAdNewPolicy) &&
                                !TextUtils.isEmpty(newAdNewPolicy) && newAdNewPolicy.equalsIgnoreCase(oldAdNewPolicy) && isSameDayResult);
                        // Despite its name, false here means the fetched policy matches the stored
                        // one on the same day. The stored active copy is then reused, because it
                        // carries the show counters that set*AdLoad has already decremented today.
                        if (!isUseLocal) {
                            try {
                                Gson gson = new Gson();
                                Type type = new TypeToken<MgcAdNewPolicy>() {
                                }.getType();
                                mAdNewPolicy = gson.fromJson(activeAdNewPolicy, type);
                                LetoTrace.d("RewardedVideoAdModule", "skip ad policy.");
                            } catch (Throwable throwable) {
                                mAdNewPolicy = adNewPolicy;
                                AdControl.saveAdConfig(new Gson().toJson(adNewPolicy));
                                AdControl.saveActiveAdConfig(new Gson().toJson(adNewPolicy));
                                LetoTrace.d("RewardedVideoAdModule", "The old policy exception. reset ad policy.");
                            }
                            LetoTrace.d("RewardedVideoAdModule", "skip ad policy.");
                        } else {
                            // The policy changed, a new day began, or nothing was stored. Both
                            // stored copies are overwritten with the fetched policy, which also
                            // resets every show counter to the server's values.
                            AdControl.saveAdConfig(newAdNewPolicy);
                            AdControl.saveActiveAdConfig(newAdNewPolicy);
                            mAdNewPolicy = adNewPolicy;
                            LetoTrace.d("RewardedVideoAdModule", "reset ad policy.");
                        }

                        LetoTrace.d("RewardedVideoAdModule", "AdNewPolicy =  " + new Gson().toJson(mAdNewPolicy));
                        // Cleared before platforms are constructed again, so lifecycle forwarding
                        // does not use configs left over from a previous policy.
                        mAdConfigs.clear();
                        // Platform construction and preloading are posted to the main looper, so
                        // they run on the main thread whatever thread delivered this callback. The
                        // Runnable reads mAdNewPolicy, isAdInit and the preload flags when it
                        // runs, not when it is posted.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {

                                if (isAdInit) {
                                    initAdManager(context);
                                } else {
                                    LetoTrace.d(TAG, "skip ad init.....");
                                }

                                // On a fresh policy, preloading needs both the policy's preloading
                                // flag and isPreloadReady. The stored-policy paths below check
                                // isAutoPreload instead.
                                if (mAdNewPolicy.getIs_open_preloading() == 1 && isPreloadReady) {
                                    preloadAd(context);
                                } else {
                                    LetoTrace.d(TAG, "skip auto preload.....");
                                }
                            }
                        });
                    }
                    initSuccess = true;
                } catch (Throwable throwable) {
                    String activeAdNewPolicy = AdControl.getActiveAdConfig();
                    if (!TextUtils.isEmpty(activeAdNewPolicy)) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<MgcAdNewPolicy>() {
                        }.getType();
                        mAdNewPolicy = gson.fromJson(activeAdNewPolicy, type);
                        LetoTrace.d("RewardedVideoAdModule", "skip ad policy.");
                        mAdConfigs.clear();
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdInit) {
                                    initAdManager(context);
                                } else {
                                    LetoTrace.d(TAG, "skip ad init.....");
                                }
                                // In this fallback path, preloading depends on isAutoPreload,
                                // which only setAutoPreload changes.
                                if (mAdNewPolicy.getIs_open_preloading() == 1 && isAutoPreload) {
                                    preloadAd(context);
                                } else {
                                    LetoTrace.d(TAG, "skip auto preload.....");
                                }
                            }
                        });
                        initSuccess = true;
                    }
                }
            }

            @Override
            public void onFail(String err_code, String err_msg) {
                LetoTrace.e(TAG, "get Ad config fail");
                String activeAdNewPolicy = AdControl.getActiveAdConfig();
                // With nothing stored, the manager stays without a policy and initSuccess keeps
                // its value. Every getActive method then returns null until a later checkConfig
                // fetch succeeds.
                if (!TextUtils.isEmpty(activeAdNewPolicy)) {
                    try {
                        Gson gson = new Gson();
                        Type type = new TypeToken<MgcAdNewPolicy>() {
                        }.getType();
                        mAdNewPolicy = gson.fromJson(activeAdNewPolicy, type);
                        LetoTrace.d("RewardedVideoAdModule", "skip ad policy.");
                        mAdConfigs.clear();
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdInit) {
                                    initAdManager(context);
                                } else {
                                    LetoTrace.d(TAG, "skip ad init.....");
                                }
                                if (mAdNewPolicy.getIs_open_preloading() == 1 && isAutoPreload) {
                                    preloadAd(context);
                                } else {
                                    LetoTrace.d(TAG, "skip auto preload.....");
                                }
                            }
                        });
                        initSuccess = true;
                    } catch (Throwable throwable) {
                        LetoTrace.e(TAG, "The Ad config null");
                        LetoTrace.d(TAG, "The old policy exception. reset ad policy.");
                    }
                }
            }
        });
        LetoTrace.d(TAG, "load end....");
    }

    /**
     * Marks preloading as requested, so later fresh policies also preload, then hands off to
     * AdPreloader.getInstance with the given context.
     */
    @Keep
    public static void preloadAd(Context context) {

        isPreloadReady = true;
        AdPreloader.getInstance(context);
    }

    /**
     * Same as getActiveVideoAdConfig(false), so strategies are not filtered by the paid join
     * types.
     */
    public AdConfig getActiveVideoAdConfig() {
        return getActiveVideoAdConfig(false);
    }

    /**
     * Scans strategies from the video cursor onward and returns the config of the first strategy
     * that passes the platform and paid filters and whose first type-5 ad still has shows left
     * within the current hour window. On success the cursor is set to that index; otherwise it
     * becomes -1 and the result is null. Unlike the other kinds, the video scan does not check the
     * position id here.
     */
    public AdConfig getActiveVideoAdConfig(boolean is_paid) {
        try {
            if (mAdNewPolicy == null) {
                return null;
            }
            List<AdStrategy> adstrategyinfo = mAdNewPolicy.getAdstrategyinfo();
            if (adstrategyinfo == null || adstrategyinfo.size() == 0) {
                return null;
            }
            int startIndex = 0;
            // A cursor of -1, or one past the end of a shorter newly loaded policy, restarts the
            // scan at the first strategy.
            if (this.videoAdConfigIndex != -1 && this.videoAdConfigIndex < adstrategyinfo.size()) {
                startIndex = this.videoAdConfigIndex;
            }
            for (int i = startIndex; i < adstrategyinfo.size(); i++) {
                AdStrategy adstrategy = adstrategyinfo.get(i);
                String platform = adstrategy.getName();
                // Join types 1, 3, 4 and 5 need a registered platform name. Any other join type,
                // for example 2, passes this check even if its platform has no mapping.
                if ((adstrategy.getJointype() == 1 || adstrategy.getJointype() == 3 || adstrategy.getJointype() == 4 || adstrategy.getJointype() == 5)
                        && mAdSupportList != null && (TextUtils.isEmpty(platform) || !mAdSupportList.containsKey(platform))) {
                    continue;
                }
                // For a paid request, strategies with join types 4 to 7 are skipped. For example,
                // a paid request ignores a type-6 strategy that an unpaid request would accept.
                if (is_paid && (adstrategy.getJointype() == 4 || adstrategy.getJointype() == 5 || adstrategy.getJointype() == 6 || adstrategy.getJointype() == 7)) {
                    continue;
                }
                boolean isInShowTimeNum = false;
                List<Ads> ads = adstrategy.getAds();
                if (ads != null) {
                    for (Ads ad : ads) {
                        // Only the first type-5 ad decides the result, unless it is outside its
                        // time windows. A count of 0 ends the search for this strategy. A non-zero
                        // count, including a negative one, counts as available when the hour
                        // matches or no windows are set.
                        if (ad.getType() == 5) {
                            if (ad.getFirst_show_num() != 0) {
                                int[][] first_show_time = ad.getFirst_show_time();
                                if (first_show_time.length > 0) {
                                    boolean matchTime = false;

                                    // A one-element window [s] matches from hour s onward. A
                                    // two-element window [s, e] matches s <= hour < e. For
                                    // example, at hour 14, windows {{9,12},{13,18}} fail on the
                                    // first and match on the second. Windows of any other length
                                    // never match.
                                    for (int j = 0; j < first_show_time.length; j++) {
                                        int[] ints = first_show_time[j];
                                        if (ints.length == 1) {
                                            int startHour = ints[0];
                                            int hour = Integer.parseInt(TimeUtil.getHour());
                                            if (hour >= startHour) {
                                                matchTime = true;
                                                break;
                                            }

                                        } else {
                                            if (ints.length == 2) {
                                                int startHour = ints[0];
                                                int endHour = ints[1];
                                                int hour = Integer.parseInt(TimeUtil.getHour());
                                                if (hour >= startHour && hour < endHour) {
                                                    matchTime = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }

                                    // 当前时段不匹配时继续查找下一个同类型广告位
                                    if (!matchTime) {
                                        // Moves on to the next ad in this strategy, so a later
                                        // type-5 ad with a window that fits the current hour can
                                        // still qualify.
                                        continue;
                                    }

                                }
                                isInShowTimeNum = true;
                            }
                            // Reached for the first type-5 ad that has a zero count or qualifies,
                            // so later ads of the same type in this strategy are not considered.
                            break;
                        }
                    }
                }

                // The cursor is stored only here, on success. A following next call therefore
                // moves one past the strategy that was handed out.
                if (isInShowTimeNum) {
                    AdConfig config = getAdConfig(adstrategy);
                    this.videoAdConfigIndex = i;
                    LetoTrace.d("RewardedVideoAdModule", "active platform = " + config.getPlatform());
                    return config;
                }
            }
            // No strategy qualified from the cursor to the end. The scan does not wrap around to
            // earlier strategies; the -1 makes the next call start at 0.
            this.videoAdConfigIndex = -1;
            return null;
        } catch (Throwable throwable) {
            this.videoAdConfigIndex = -1;
            return null;
        }

    }

    /**
     * Same waterfall as the video scan, but for type-0 ads. The position id must be non-empty and
     * not the text "null", and the result is sized through getBannerAdConfig using the requested
     * width and height.
     */
    public AdConfig getActiveBannerAdConfig(int width, int height) {
        try {
            if (mAdNewPolicy == null) {
                return null;
            }
            List<AdStrategy> adstrategyinfo = mAdNewPolicy.getAdstrategyinfo();
            if (adstrategyinfo == null || adstrategyinfo.size() == 0) {
                return null;
            }
            int startIndex = 0;
            if (this.bannerAdConfigIndex != -1 && this.bannerAdConfigIndex < adstrategyinfo.size()) {
                startIndex = this.bannerAdConfigIndex;
            }
            for (int i = startIndex; i < adstrategyinfo.size(); i++) {
                AdStrategy adstrategy = adstrategyinfo.get(i);
                String platform = adstrategy.getName();
                // Strategies whose names belong to the tm group or to mgc_ad never serve banners.
                // The name is read without a null check, so a nameless strategy throws here and
                // the catch returns null.
                if (adstrategy.getName().equalsIgnoreCase("tm")
                        || adstrategy.getName().equalsIgnoreCase("integralwall")
                        || adstrategy.getName().equalsIgnoreCase("integralwallmix")
                        || adstrategy.getName().equalsIgnoreCase("mgcintegralwall")
                        || adstrategy.getName().equalsIgnoreCase("mgcintegralwallmix")
                        || adstrategy.getName().equalsIgnoreCase("mgc_ad")) {
                    continue;
                }

                // Join type 2 bypasses the registration check. Every other join type needs a
                // registered platform whose mapping has a banner class.
                if (adstrategy.getJointype() != 2 && mAdSupportList != null &&
                        (TextUtils.isEmpty(platform) || (!mAdSupportList.containsKey(platform) || TextUtils.isEmpty(mAdSupportList.get(platform).getBanner())))) {
                    continue;
                }

                boolean isInShowTimeNum = false;
                List<Ads> ads = adstrategy.getAds();
                if (ads != null) {
                    for (Ads ad : ads) {
                        if (ad.getType() == 0) {
                            String posId = ad.getPosId();
                            // The position id must be non-empty and not the text "null", compared
                            // ignoring case. The show count must be non-zero, so a negative count
                            // still qualifies.
                            if (!TextUtils.isEmpty(posId) && !posId.equalsIgnoreCase("null") && ad.getFirst_show_num() != 0) {
                                int[][] first_show_time = ad.getFirst_show_time();
                                if (first_show_time.length > 0) {
                                    boolean matchTime = false;

                                    for (int j = 0; j < first_show_time.length; j++) {
                                        int[] ints = first_show_time[j];
                                        if (ints.length == 1) {
                                            int startHour = ints[0];
                                            int hour = Integer.parseInt(TimeUtil.getHour());
                                            if (hour >= startHour) {
                                                matchTime = true;
                                                break;
                                            }

                                        } else {
                                            if (ints.length == 2) {
                                                int startHour = ints[0];
                                                int endHour = ints[1];
                                                int hour = Integer.parseInt(TimeUtil.getHour());
                                                if (hour >= startHour && hour < endHour) {
                                                    matchTime = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }

                                    // 当前时段不匹配时继续查找下一个同类型广告位
                                    if (!matchTime) {
                                        continue;
                                    }

                                }
                                isInShowTimeNum = true;
                            }
                            break;
                        }
                    }
                }

                if (isInShowTimeNum) {
                    // The config comes from getBannerAdConfig, which can itself return null. A
                    // null from here can therefore come with a cursor already set to i.
                    AdConfig bannerAdConfig = getBannerAdConfig(adstrategy, width, height);
                    this.bannerAdConfigIndex = i;
                    return bannerAdConfig;
                }
            }
            this.bannerAdConfigIndex = -1;
            return null;
        } catch (Throwable throwable) {
            this.bannerAdConfigIndex = -1;
            return null;
        }
    }

    /**
     * Interstitial counterpart of the banner scan, over type-1 ads, with the built config from
     * getAdConfig.
     */
    public AdConfig getActiveInterstitialAdConfig(boolean is_paid) {
        try {
            if (mAdNewPolicy == null) {
                return null;
            }
            List<AdStrategy> adstrategyinfo = mAdNewPolicy.getAdstrategyinfo();
            if (adstrategyinfo == null || adstrategyinfo.size() == 0) {
                return null;
            }
            int startIndex = 0;
            if (this.interstitialAdConfigIndex != -1 && this.interstitialAdConfigIndex < adstrategyinfo.size()) {
                startIndex = this.interstitialAdConfigIndex;
            }

            for (int i = startIndex; i < adstrategyinfo.size(); i++) {
                AdStrategy adstrategy = adstrategyinfo.get(i);
                String platform = adstrategy.getName();
                if (adstrategy.getName().equalsIgnoreCase("tm")
                        || adstrategy.getName().equalsIgnoreCase("integralwall")
                        || adstrategy.getName().equalsIgnoreCase("integralwallmix")
                        || adstrategy.getName().equalsIgnoreCase("mgcintegralwall")
                        || adstrategy.getName().equalsIgnoreCase("mgcintegralwallmix")
                        || adstrategy.getName().equalsIgnoreCase("mgc_ad")) {
                    continue;
                }

                if (adstrategy.getJointype() != 2 && mAdSupportList != null &&
                        (TextUtils.isEmpty(platform) ||
                                (!mAdSupportList.containsKey(platform) || TextUtils.isEmpty(mAdSupportList.get(platform).getInterstitial())))) {
                    continue;
                }
                // For paid requests this also excludes join type 8, which the video scan does not;
                // the range here is 4 to 8.
                if (is_paid && (adstrategy.getJointype() == 4 || adstrategy.getJointype() == 5 || adstrategy.getJointype() == 6
                        || adstrategy.getJointype() == 7 || adstrategy.getJointype() == 8)) {
                    continue;
                }
                boolean isInShowTimeNum = false;
                List<Ads> ads = adstrategy.getAds();
                if (ads != null) {
                    for (Ads ad : ads) {
                        if (ad.getType() == 1) {
                            String posId = ad.getPosId();
                            if (!TextUtils.isEmpty(posId) && !posId.equalsIgnoreCase("null") && ad.getFirst_show_num() != 0) {

                                int[][] first_show_time = ad.getFirst_show_time();
                                if (first_show_time.length > 0) {
                                    boolean matchTime = false;

                                    for (int j = 0; j < first_show_time.length; j++) {
                                        int[] ints = first_show_time[j];
                                        if (ints.length == 1) {
                                            int startHour = ints[0];
                                            int hour = Integer.parseInt(TimeUtil.getHour());
                                            if (hour >= startHour) {
                                                matchTime = true;
                                                break;
                                            }

                                        } else {
                                            if (ints.length == 2) {
                                                int startHour = ints[0];
                                                int endHour = ints[1];
                                                int hour = Integer.parseInt(TimeUtil.getHour());
                                                if (hour >= startHour && hour < endHour) {
                                                    matchTime = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }

                                    // 当前时段不匹配时继续查找下一个同类型广告位
                                    if (!matchTime) {
                                        continue;
                                    }

                                }
                                isInShowTimeNum = true;
                            }
                            break;
                        }
                    }
                }


                if (isInShowTimeNum) {

                    AdConfig config = getAdConfig(adstrategy);
                    this.interstitialAdConfigIndex = i;
                    return config;

                }
            }
            this.interstitialAdConfigIndex = -1;
            return null;
        } catch (Throwable e) {
            this.interstitialAdConfigIndex = -1;
            return null;
        }
    }

    @Keep
    public AdConfig getActiveSplashAdConfig(boolean is_paid) {
        try {
            if (mAdNewPolicy == null) {
                return null;
            }
            List<AdStrategy> adstrategyinfo = mAdNewPolicy.getAdstrategyinfo();
            if (adstrategyinfo == null || adstrategyinfo.size() == 0) {
                return null;
            }
            int startIndex = 0;
            if (this.splashAdConfigIndex != -1 && this.splashAdConfigIndex < adstrategyinfo.size()) {
                startIndex = this.splashAdConfigIndex;
            }

            for (int i = startIndex; i < adstrategyinfo.size(); i++) {
                AdStrategy adstrategy = adstrategyinfo.get(i);
                String platform = adstrategy.getName();
                if (adstrategy.getName().equalsIgnoreCase("tm")
                        || adstrategy.getName().equalsIgnoreCase("integralwall")
                        || adstrategy.getName().equalsIgnoreCase("integralwallmix")
                        || adstrategy.getName().equalsIgnoreCase("mgcintegralwall")
                        || adstrategy.getName().equalsIgnoreCase("mgcintegralwallmix")
                        || adstrategy.getName().equalsIgnoreCase("mgc_ad")) {
                    continue;
                }

                if (adstrategy.getJointype() != 2 && mAdSupportList != null &&
                        (TextUtils.isEmpty(platform) ||
                                (!mAdSupportList.containsKey(platform) || TextUtils.isEmpty(mAdSupportList.get(platform).getSplash())))) {
                    continue;
                }
                if (is_paid && (adstrategy.getJointype() == 4 || adstrategy.getJointype() == 5 || adstrategy.getJointype() == 6
                        || adstrategy.getJointype() == 7 || adstrategy.getJointype() == 8)) {
                    continue;
                }
                boolean isInShowTimeNum = false;
                List<Ads> ads = adstrategy.getAds();
                if (ads != null) {
                    for (Ads ad : ads) {
                        if (ad.getType() == 4) {
                            String posId = ad.getPosId();
                            if (!TextUtils.isEmpty(posId) && !posId.equalsIgnoreCase("null") && ad.getFirst_show_num() != 0) {

                                int[][] first_show_time = ad.getFirst_show_time();
                                if (first_show_time.length > 0) {
                                    boolean matchTime = false;

                                    for (int j = 0; j < first_show_time.length; j++) {
                                        int[] ints = first_show_time[j];
                                        if (ints.length == 1) {
                                            int startHour = ints[0];
                                            int hour = Integer.parseInt(TimeUtil.getHour());
                                            if (hour >= startHour) {
                                                matchTime = true;
                                                break;
                                            }

                                        } else {
                                            if (ints.length == 2) {
                                                int startHour = ints[0];
                                                int endHour = ints[1];
                                                int hour = Integer.parseInt(TimeUtil.getHour());
                                                if (hour >= startHour && hour < endHour) {
                                                    matchTime = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }

                                    // 当前时段不匹配时继续查找下一个同类型广告位
                                    if (!matchTime) {
                                        continue;
                                    }

                                }
                                isInShowTimeNum = true;
                            }
                            break;
                        }
                    }
                }


                if (isInShowTimeNum) {

                    AdConfig config = getAdConfig(adstrategy);
                    this.splashAdConfigIndex = i;
                    return config;

                }
            }
            this.splashAdConfigIndex = -1;
            return null;
        } catch (Throwable e) {

            return null;
        }
    }

    /**
     * Collects one config per ad of the given type that has a real position id, but looks only at
     * the first strategy listed for each platform name. It ignores counters, time windows and
     * registration. For example, strategies A(video), A(video), B(none) give a single config,
     * taken from the first A.
     */
    public List<AdConfig> findPreloadableAdConfigs(int type) {

        List<AdConfig> adConfigList = new ArrayList<>();
        Map<String, Boolean> list = new HashMap<>();

        if (mAdNewPolicy == null) {
            return adConfigList;
        }
        List<AdStrategy> adstrategyinfo = mAdNewPolicy.getAdstrategyinfo();
        if (adstrategyinfo == null || adstrategyinfo.size() == 0) {
            return adConfigList;
        }
        for (int i = 0; i < adstrategyinfo.size(); i++) {
            AdStrategy adstrategy = adstrategyinfo.get(i);
            String platform = adstrategy.getName();
            // Names already seen are skipped even if the first strategy with that name had no ad
            // of the requested type.
            if (list.containsKey(platform)) {
                continue;
            }
            list.put(platform, true);
            List<Ads> ads = adstrategy.getAds();
            if (ads != null) {
                for (Ads ad : ads) {
                    if (ad.getType() == type) {
                        if (!TextUtils.isEmpty(ad.getPosId()) && !ad.getPosId().equalsIgnoreCase("null")) {
                            // A strategy with two matching ads of this type adds its config twice,
                            // because the inner loop does not stop after a match.
                            adConfigList.add(getAdConfig(adstrategy));
                        }
                    }
                }
            }
        }
        return adConfigList;
    }


    /**
     * Returns the config of the first strategy in list order that has an ad of this type with a
     * real position id. It ignores registration, counters, time windows and all cursors.
     */
    public AdConfig findPreloadableAdConfig(int type) {

        if (mAdNewPolicy == null) {
            return null;
        }
        List<AdStrategy> adstrategyinfo = mAdNewPolicy.getAdstrategyinfo();
        if (adstrategyinfo == null || adstrategyinfo.size() == 0) {
            return null;
        }
        for (int i = 0; i < adstrategyinfo.size(); i++) {
            AdStrategy adstrategy = adstrategyinfo.get(i);
            List<Ads> ads = adstrategy.getAds();
            if (ads != null) {
                for (Ads ad : ads) {
                    if (ad.getType() == type) {
                        if (!TextUtils.isEmpty(ad.getPosId()) && !ad.getPosId().equalsIgnoreCase("null")) {
                            return getAdConfig(adstrategy);
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Like the single-type lookup, but only for strategies whose name equals platform exactly; the
     * comparison is case-sensitive. A null platform throws NullPointerException on the first
     * strategy.
     */
    public AdConfig findPreloadableAdConfig(String platform, int type) {

        if (mAdNewPolicy == null) {
            return null;
        }
        List<AdStrategy> adstrategyinfo = mAdNewPolicy.getAdstrategyinfo();
        if (adstrategyinfo == null || adstrategyinfo.size() == 0) {
            return null;
        }
        for (int i = 0; i < adstrategyinfo.size(); i++) {
            AdStrategy adstrategy = adstrategyinfo.get(i);
            if (!platform.equals(adstrategy.getName())) {
                continue;
            }
            List<Ads> ads = adstrategy.getAds();
            if (ads != null) {
                for (Ads ad : ads) {
                    if (ad.getType() == type) {
                        if (!TextUtils.isEmpty(ad.getPosId()) && !ad.getPosId().equalsIgnoreCase("null")) {
                            return getAdConfig(adstrategy);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Feed counterpart of the splash scan, over type-12 ads. It has no try/catch, so an exception
     * during the scan reaches the caller and leaves the feed cursor unchanged.
     */
    @Keep
    public AdConfig getActiveFeedAdConfig(boolean is_paid) {
        if (mAdNewPolicy == null || mAdNewPolicy.getAdstrategyinfo() == null) {
            return null;
        }
        List<AdStrategy> adstrategyinfo = mAdNewPolicy.getAdstrategyinfo();
        if (adstrategyinfo == null || adstrategyinfo.size() == 0) {
            return null;
        }
        int startIndex = 0;
        if (this.feedAdConfigIndex != -1 && this.feedAdConfigIndex < adstrategyinfo.size()) {
            startIndex = this.feedAdConfigIndex;
        }
        for (int i = startIndex; i < adstrategyinfo.size(); i++) {
            AdStrategy adstrategy = adstrategyinfo.get(i);
            String platform = adstrategy.getName();
            if (adstrategy.getName().equalsIgnoreCase("tm")
                    || adstrategy.getName().equalsIgnoreCase("integralwall")
                    || adstrategy.getName().equalsIgnoreCase("integralwallmix")
                    || adstrategy.getName().equalsIgnoreCase("mgcintegralwall")
                    || adstrategy.getName().equalsIgnoreCase("mgcintegralwallmix")
                    || adstrategy.getName().equalsIgnoreCase("mgc_ad")) {
                continue;
            }

            if (adstrategy.getJointype() != 2 && mAdSupportList != null &&
                    (TextUtils.isEmpty(platform) ||
                            (!mAdSupportList.containsKey(platform) || TextUtils.isEmpty(mAdSupportList.get(platform).getFeed())))) {
                continue;
            }
            if (is_paid && (adstrategy.getJointype() == 4 || adstrategy.getJointype() == 5 || adstrategy.getJointype() == 6
                    || adstrategy.getJointype() == 7 || adstrategy.getJointype() == 8)) {
                continue;
            }
            boolean isInShowTimeNum = false;
            List<Ads> ads = adstrategy.getAds();
            if (ads != null) {
                for (Ads ad : ads) {
                    if (ad.getType() == 12) {
                        String posId = ad.getPosId();
                        if (!TextUtils.isEmpty(posId) && !posId.equalsIgnoreCase("null") && ad.getFirst_show_num() != 0) {

                            int[][] first_show_time = ad.getFirst_show_time();
                            if (first_show_time.length > 0) {
                                boolean matchTime = false;

                                for (int j = 0; j < first_show_time.length; j++) {
                                    int[] ints = first_show_time[j];
                                    if (ints.length == 1) {
                                        int startHour = ints[0];
                                        int hour = Integer.parseInt(TimeUtil.getHour());
                                        if (hour >= startHour) {
                                            matchTime = true;
                                            break;
                                        }

                                    } else {
                                        if (ints.length == 2) {
                                            int startHour = ints[0];
                                            int endHour = ints[1];
                                            int hour = Integer.parseInt(TimeUtil.getHour());
                                            if (hour >= startHour && hour < endHour) {
                                                matchTime = true;
                                                break;
                                            }
                                        }
                                    }
                                }

                                // 当前时段不匹配时继续查找下一个同类型广告位
                                if (!matchTime) {
                                    continue;
                                }

                            }
                            isInShowTimeNum = true;
                        }
                        break;
                    }
                }
            }

            if (isInShowTimeNum) {
                AdConfig config = getAdConfig(adstrategy);
                this.feedAdConfigIndex = i;
                return config;
            }

        }
        this.feedAdConfigIndex = -1;
        return null;
    }

    /**
     * Looks up the manager class for the platform name and calls its (Context, AdConfig)
     * constructor. The result is true when construction returns and false when the name is
     * unregistered or any reflective step fails. The failure is only printed.
     */
    public boolean initAdManager(String name, Context ctx, AdConfig config) {
        AdClassMapping adClassMapping = null;
        if (!TextUtils.isEmpty(name) && mAdSupportList != null) {
            adClassMapping = mAdSupportList.get(name);
        }
        if (adClassMapping == null) {
            LetoTrace.w(TAG, "init ad fail !");
            return false;
        }
        try {
            Class<?> clazz = Class.forName(adClassMapping.getManager());
            Constructor<?> constructor = clazz.getConstructor(Context.class, AdConfig.class);
            // The new object is not kept. All that remains is whatever the constructor itself set
            // up, so the platform manager class must register itself if it is needed later.
            Object instance = constructor.newInstance(ctx, config);
            return true;
        } catch (InstantiationException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (InvocationTargetException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (NoSuchMethodException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (ClassNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return false;
    }

    /**
     * Same as the Context overload. An Activity is passed to the same (Context, AdConfig)
     * constructor.
     */
    public boolean initAdManager(String name, Activity ctx, AdConfig config) {
        AdClassMapping adClassMapping = null;
        if (!TextUtils.isEmpty(name) && mAdSupportList != null) {
            adClassMapping = mAdSupportList.get(name);
        }
        if (adClassMapping == null) {
            LetoTrace.w(TAG, "init ad fail !");
            return false;
        }
        try {
            Class<?> clazz = Class.forName(adClassMapping.getManager());
            Constructor<?> constructor = clazz.getConstructor(Context.class, AdConfig.class);
            Object instance = constructor.newInstance(ctx, config);
            return true;
        } catch (InstantiationException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (InvocationTargetException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (NoSuchMethodException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (ClassNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }

    @Keep
    public BaseFeedAd getFeedAd(Context ctx, AdConfig config, ViewGroup container, int orientation, IAdListener listener) {
        if (null == config) {
            config = new AdConfig();
        }
        // This changes the caller's config object, so its ad type stays 12 after the call.
        config.setAdType(12);
        AdClassMapping adClassMapping = null;
        if (!TextUtils.isEmpty(config.getPlatform()) && mAdSupportList != null) {
            adClassMapping = mAdSupportList.get(config.getPlatform());
        }
        // Returns null without reflection when the platform is unregistered or has no feed class.
        if (adClassMapping == null || TextUtils.isEmpty(adClassMapping.getFeed())) {
            return null;
        }
        String manager = adClassMapping.getFeed();
        try {
            Class<?> clazz = Class.forName(manager);
            // Every per-kind ad class must declare exactly this public constructor signature.
            // Otherwise getConstructor throws NoSuchMethodException and the method returns null.
            Constructor<?> constructor = clazz.getConstructor(Context.class, ViewGroup.class, AdConfig.class, int.class, IAdListener.class);
            BaseFeedAd instance = (BaseFeedAd) constructor.newInstance(ctx, container, config, orientation, listener);
            return instance;
        } catch (ClassNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (InstantiationException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (NoSuchMethodException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (InvocationTargetException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (NullPointerException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    /**
     * Banner counterpart of getFeedAd, with ad type 0. The returned object is cast to BaseAd.
     */
    public BaseAd getBannerAd(Activity ctx, AdConfig config, ViewGroup container, int orientation, IAdListener listener) {
        if (null == config) {
            config = new AdConfig();
        }
        config.setAdType(0);
        AdClassMapping adClassMapping = null;
        if (!TextUtils.isEmpty(config.getPlatform()) && mAdSupportList != null) {
            adClassMapping = mAdSupportList.get(config.getPlatform());
        }
        if (adClassMapping == null) {
            return null;
        }
        // There is no empty check here. A platform without a banner class passes an unset name to
        // Class.forName, and that failure is caught and turned into null.
        String manager = adClassMapping.getBanner();
        try {
            Class<?> clazz = Class.forName(manager);
            Constructor<?> constructor = clazz.getConstructor(Context.class, ViewGroup.class, AdConfig.class, int.class, IAdListener.class);
            BaseAd instance = (BaseAd) constructor.newInstance(ctx, container, config, orientation, listener);
            return instance;
        } catch (ClassNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (InstantiationException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (NoSuchMethodException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (InvocationTargetException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (NullPointerException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    /**
     * Builds the platform's video class with ad type 5. The type is switched to 11 when the
     * request is landscape and the config has a horizontal position id.
     */
    public BaseVideoAd getVideoAd(Context ctx, AdConfig config, ViewGroup container, int orientation, IVideoAdListener listener) {
        if (null == config) {
            config = new AdConfig();
        }
        config.setAdType(5);
        // For example, a landscape request whose config has only a portrait position id stays at
        // type 5.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && !TextUtils.isEmpty(config.getVideo_horizontal_pos_id())) {
            config.setAdType(11);
        }
        AdClassMapping adClassMapping = null;
        if (!TextUtils.isEmpty(config.getPlatform()) && mAdSupportList != null) {
            adClassMapping = mAdSupportList.get(config.getPlatform());
        }
        if (adClassMapping == null) {
            return null;
        }
        String manager = adClassMapping.getVideo();
        try {
            Class<?> clazz = Class.forName(manager);
            Constructor<?> constructor = clazz.getConstructor(Context.class, ViewGroup.class, AdConfig.class, int.class, IVideoAdListener.class);
            BaseVideoAd instance = (BaseVideoAd) constructor.newInstance(ctx, container, config, orientation, listener);
            return instance;
        } catch (ClassNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (InstantiationException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (NoSuchMethodException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (InvocationTargetException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (NullPointerException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    /**
     * Interstitial counterpart with ad type 1. An unset interstitial class name fails inside the
     * try and yields null.
     */
    public BaseAd getInterstitialAD(Context ctx, AdConfig config, ViewGroup container, int orientation, IAdListener listener) {
        if (null == config) {
            config = new AdConfig();
        }
        config.setAdType(1);
        AdClassMapping adClassMapping = null;
        if (!TextUtils.isEmpty(config.getPlatform()) && mAdSupportList != null) {
            adClassMapping = mAdSupportList.get(config.getPlatform());
        }
        if (adClassMapping == null) {
            return null;
        }
        String manager = adClassMapping.getInterstitial();
        try {
            Class<?> clazz = Class.forName(manager);
            Constructor<?> constructor = clazz.getConstructor(Context.class, ViewGroup.class, AdConfig.class, int.class, IAdListener.class);
            BaseAd instance = (BaseAd) constructor.newInstance(ctx, container, config, orientation, listener);
            return instance;
        } catch (ClassNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (InstantiationException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (NoSuchMethodException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (InvocationTargetException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (NullPointerException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    @Keep
    public BaseAd getSplashAD(Activity ctx, AdConfig config, ViewGroup container, int orientation, IAdListener listener) {
        if (null == config) {
            config = new AdConfig();
        }
        config.setAdType(4);
        AdClassMapping adClassMapping = null;
        if (!TextUtils.isEmpty(config.getPlatform()) && mAdSupportList != null) {
            adClassMapping = mAdSupportList.get(config.getPlatform());
        }
        if (adClassMapping == null) {
            return null;
        }
        String manager = adClassMapping.getSplash();
        if (TextUtils.isEmpty(manager)) {
            return null;
        }
        try {
            Class<?> clazz = Class.forName(manager);
            Constructor<?> constructor = clazz.getConstructor(Context.class, ViewGroup.class, AdConfig.class, int.class, IAdListener.class);
            BaseAd instance = (BaseAd) constructor.newInstance(ctx, container, config, orientation, listener);
            return instance;
        } catch (ClassNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (InstantiationException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (NoSuchMethodException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (InvocationTargetException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (NullPointerException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }


    /**
     * @param className 类名
     * @return true存在，false不存在
     */
    public boolean isExist(String className) {
        // Any Exception from Class.forName, such as ClassNotFoundException, gives false. A
        // successful lookup also runs the class's static initializer.
        boolean b = false;
        try {
            Class.forName(className);
            b = true;
        } catch (Exception e) {
        }
        return b;
    }

    /**
     * Constructs the manager for every strategy whose name is registered, in policy order.
     * Strategies named mgc_ad are skipped, and the tm group is constructed only for its first
     * occurrence. A platform listed twice under another name is constructed twice, each time with
     * its own strategy's config.
     */
    public void initAdManager(Context context) {

        if (mAdNewPolicy == null || mAdNewPolicy.getAdstrategyinfo() == null) {
            return;
        }
        List<AdStrategy> adstrategyinfo = mAdNewPolicy.getAdstrategyinfo();
        boolean hasInitTm = false;
        for (AdStrategy adstrategy : adstrategyinfo) {
            String platform = adstrategy.getName();
            if (!TextUtils.isEmpty(platform) && mAdSupportList.containsKey(platform)) {
                // The three names sharing the tm manager are handled together, so one shared
                // manager is constructed, with the config of whichever of them appears first.
                if (!platform.equalsIgnoreCase("tm") && !platform.equalsIgnoreCase("integralwall")
                        && !platform.equalsIgnoreCase("integralwallmix")) {
                    if (platform.equalsIgnoreCase("mgc_ad")) {
                        continue;
                    }
                    initAdManager(platform, context, getAdConfig(adstrategy));
                } else {
                    // Later members of the group only set the flags again; their own configs are
                    // not used to construct anything.
                    if (!hasInitTm) {
                        initAdManager(platform, context, getAdConfig(adstrategy));
                    }
                    suppertTmAd = true;
                    hasInitTm = true;
                }
            }
        }
    }

    /**
     * Builds a config like getAdConfig, but fills only banner fields, taken from the first type-0
     * ad with a real position id. Returns null when there is no such ad or the strategy is null.
     */
    public AdConfig getBannerAdConfig(AdStrategy adstrategy, int width, int height) {
        if (adstrategy == null) {
            return null;
        }
        AdConfig defConfig = new AdConfig();
        defConfig.type = adstrategy.getJointype();
        defConfig.id = adstrategy.getId();
        defConfig.setPlatform(adstrategy.getName());
        defConfig.setApp_id(adstrategy.getSDKKEY());
        defConfig.setApp_token(adstrategy.getSDKTOKEN());
        defConfig.setAppName(adstrategy.getApp_name());
        defConfig.setHb_max_coins(adstrategy.getHb_max_coins());
        defConfig.setHb_min_coins(adstrategy.getHb_min_coins());
        defConfig.setHb_rate(adstrategy.getHb_rate());
        defConfig.setIs_open_hb(adstrategy.getIs_open_hb());
        // When either requested dimension is zero or negative, the defaults of 640 by 100 are used
        // for both.
        int targetWidth = 640;
        int targetHeight = 100;
        if (width > 0 && height > 0) {
            targetWidth = width;
            targetHeight = height;
        }

        Ads ads = null;
        if (adstrategy.getAds() != null && !adstrategy.getAds().isEmpty()) {
            for (int i = 0; i < adstrategy.getAds().size(); i++) {
                ads = adstrategy.getAds().get(i);
                if (ads.getType() == 0) {
                    String posId = ads.getPosId();
                    if (!TextUtils.isEmpty(posId) && !posId.equalsIgnoreCase("null")) {
                        // Scales the ad's stated aspect ratio to the target width. For example,
                        // 640 wide with a 600 by 90 ad gives 640*90/600 = 96. A banner_width of 0
                        // throws ArithmeticException, which getActiveBannerAdConfig catches and
                        // turns into null.
                        int targetHeightAdapt = targetWidth * ads.getBanner_height() / ads.getBanner_width();
                        // The test holds for any difference below Integer.MAX_VALUE, so the first
                        // type-0 ad with a real position id ends the loop.
                        if (Math.abs(targetHeightAdapt - targetHeight) < Integer.MAX_VALUE) {
                            break;
                        }
                    }
                }
                // Cleared so that an ad that did not end the loop, including the last one checked,
                // is not taken as the choice after the loop.
                ads = null;
            }
        }

        if (null != ads) {
            defConfig.setBanner_width(ads.getBanner_width());
            defConfig.setBanner_height(ads.getBanner_height());
            defConfig.setBanner_pos_id(ads.getPosId());
            defConfig.bannerToken = ads.getToken();
            return defConfig;
        }
        return null;
    }

    /**
     * Copies the strategy-level fields, then walks every ad and fills the position id for its
     * type: 0 banner, 1 interstitial, 4 splash, 5 video, 11 horizontal video, 12 feed. A later ad
     * of the same type overwrites an earlier one, and a strategy with no ads still returns the
     * strategy-level fields.
     */
    public AdConfig getAdConfig(AdStrategy adstrategy) {
        if (adstrategy == null) {
            return null;
        }
        AdConfig defConfig = new AdConfig();
        defConfig.type = adstrategy.getJointype();
        defConfig.id = adstrategy.getId();
        defConfig.setPlatform(adstrategy.getName());
        defConfig.setApp_id(adstrategy.getSDKKEY());
        defConfig.setApp_token(adstrategy.getSDKTOKEN());
        defConfig.setAppName(adstrategy.getApp_name());
        defConfig.setHb_max_coins(adstrategy.getHb_max_coins());
        defConfig.setHb_min_coins(adstrategy.getHb_min_coins());
        defConfig.setHb_rate(adstrategy.getHb_rate());
        defConfig.setIs_open_hb(adstrategy.getIs_open_hb());
        defConfig.setPack(adstrategy.getPack());
        if (adstrategy.getAds() == null || adstrategy.getAds().isEmpty()) {
            return defConfig;
        }
        for (int i = 0; i < adstrategy.getAds().size(); i++) {
            Ads ads = adstrategy.getAds().get(i);
            int type = ads.getType();
            String posId = ads.getPosId();
            // A null position id throws NullPointerException here. The getActive scans catch it,
            // except the feed scan.
            posId = posId.trim();
            if (type == 0) {
                defConfig.setBanner_pos_id(posId);
                defConfig.bannerToken = ads.getToken();
            } else if (type == 1) {
                defConfig.setInterstitial_pos_id(posId);
            } else if (type == 4) {
                defConfig.setSplash_pos_id(posId);
            } else if (type == 5) {
                defConfig.setVideo_pos_id(posId);
                // Types 5 and 11 both write videoToken, so whichever of the two comes later in the
                // list wins.
                defConfig.videoToken = ads.getToken();
                defConfig.setSkipVideoNum(ads.getSkip_ad_time());
                defConfig.setTask_success_coins(ads.getTask_success_coins());
            } else if (type == 11) {
                defConfig.setVideo_horizontal_pos_id(posId);
                defConfig.videoToken = ads.getToken();
            } else if (type == 12) {
                defConfig.setFeed_pos_id(posId);
            }
            // The url is set for every ad, whatever its type, so the config ends up with the url
            // of the last ad in the list.
            defConfig.url = ads.getUrl();
        }
        return defConfig;
    }

    /**
     * The reset methods move a cursor back to 0.
     */
    public void resetVideo() {
        videoAdConfigIndex = 0;
    }

    public void resetBanner() {
        bannerAdConfigIndex = 0;
    }

    public void resetInterstitial() {
        interstitialAdConfigIndex = 0;
    }

    public void resetFeed() {
        feedAdConfigIndex = 0;
    }

    public void resetSplash() {
        splashAdConfigIndex = 0;
    }

    /**
     * This policy has no full-screen video slots: full-screen video is served from the video
     * waterfall, and there is no default policy to fall back on.
     */
    public AdConfig getActiveFullVideoAdConfig(boolean is_paid, int orientation) {
        return getActiveVideoAdConfig(is_paid);
    }

    public BaseVideoAd getFullVideoAd(Context ctx, AdConfig config, ViewGroup container, int orientation, IVideoAdListener listener) {
        return getVideoAd(ctx, config, container, orientation, listener);
    }

    /**
     * Orientation is ignored. Full-screen video shares the single video cursor with rewarded
     * video, so moving one moves the other.
     */
    public int getFullVideoAdConfigIndex(int orientation) {
        return getVideoAdConfigIndex();
    }

    public void setFullVideoAdConfigIndex(int orientation, int index) {
        setVideoAdConfigIndex(index);
    }

    public void setFullVideoAdLoad(boolean isadLoad, int orientation, AdConfig config) {
        setVideoAdLoad(isadLoad);
    }

    public void resetFullVideo(int orientation) {
        resetVideo();
    }

    public AdConfig getDefaultAdConfig(int adType) {
        return null;
    }

    /**
     * Called after a video is shown. It decrements the remaining-show count of the first type-5 ad
     * in the strategy at the video cursor and saves the whole policy as the active stored copy.
     * The isadLoad argument is not read.
     */
    public void setVideoAdLoad(boolean isadLoad) {
        if (mAdNewPolicy == null || mAdNewPolicy.getAdstrategyinfo() == null || mAdNewPolicy.getAdstrategyinfo().size() == 0) {
            return;
        }
        // Returns without change when the cursor is -1 or points at the last strategy. For
        // example, with 3 strategies only indices 0 and 1 are ever decremented.
        if (videoAdConfigIndex == -1 || videoAdConfigIndex >= mAdNewPolicy.getAdstrategyinfo().size() - 1) {
            return;
        }
        List<Ads> ads = mAdNewPolicy.getAdstrategyinfo().get(videoAdConfigIndex).getAds();
        for (int i = 0; i < ads.size(); i++) {
            Ads adsBean = ads.get(i);
            if (adsBean.getType() == 5) {
                // A count of 3 becomes 2. A count of 1 becomes 0, after which the video scan skips
                // this strategy. Counts of 0 or below are left as they are and nothing is saved.
                if (adsBean.getFirst_show_num() > 0) {
                    adsBean.setFirst_show_num(adsBean.getFirst_show_num() - 1);
                    // Saving the active copy keeps today's decremented counters across restarts.
                    // onSuccess reuses this copy while the fetched policy matches on the same day.
                    AdControl.saveActiveAdConfig(new Gson().toJson(mAdNewPolicy));
                }
                return;
            }
        }
    }

    /**
     * Banner counterpart of setVideoAdLoad, decrementing the first type-0 ad. Here any cursor
     * below the list size is accepted, including the last strategy.
     */
    public void setBannerAdLoad(boolean isadLoad) {
        if (mAdNewPolicy == null || mAdNewPolicy.getAdstrategyinfo() == null || mAdNewPolicy.getAdstrategyinfo().size() == 0) {
            return;
        }
        if (bannerAdConfigIndex == -1 || bannerAdConfigIndex >= mAdNewPolicy.getAdstrategyinfo().size()) {
            return;
        }
        List<Ads> ads = mAdNewPolicy.getAdstrategyinfo().get(bannerAdConfigIndex).getAds();
        for (int i = 0; i < ads.size(); i++) {
            Ads adsBean = ads.get(i);
            if (adsBean.getType() == 0) {
                if (adsBean.getFirst_show_num() > 0) {
                    adsBean.setFirst_show_num(adsBean.getFirst_show_num() - 1);
                    AdControl.saveActiveAdConfig(new Gson().toJson(mAdNewPolicy));
                }
                return;
            }
        }
    }

    /**
     * Interstitial counterpart, decrementing the first type-1 ad. Apart from -1, the cursor is
     * used as it is, without a check against the list size.
     */
    public void setInterstitialAdLoad(boolean isadLoad) {
        if (mAdNewPolicy == null || mAdNewPolicy.getAdstrategyinfo() == null || mAdNewPolicy.getAdstrategyinfo().size() == 0) {
            return;
        }
        if (interstitialAdConfigIndex == -1) {
            return;
        }
        List<Ads> ads = mAdNewPolicy.getAdstrategyinfo().get(interstitialAdConfigIndex).getAds();
        for (int i = 0; i < ads.size(); i++) {
            Ads adsBean = ads.get(i);
            if (adsBean.getType() == 1) {
                if (adsBean.getFirst_show_num() > 0) {
                    adsBean.setFirst_show_num(adsBean.getFirst_show_num() - 1);
                    AdControl.saveActiveAdConfig(new Gson().toJson(mAdNewPolicy));
                }
                return;
            }
        }
    }

    /**
     * Splash counterpart, decrementing the first type-4 ad at the splash cursor and saving the
     * active copy.
     */
    public void setSplashAdLoad(boolean isadLoad) {
        if (mAdNewPolicy == null || mAdNewPolicy.getAdstrategyinfo() == null || mAdNewPolicy.getAdstrategyinfo().size() == 0) {
            return;
        }
        if (splashAdConfigIndex == -1) {
            return;
        }
        List<Ads> ads = mAdNewPolicy.getAdstrategyinfo().get(splashAdConfigIndex).getAds();
        for (int i = 0; i < ads.size(); i++) {
            Ads adsBean = ads.get(i);
            if (adsBean.getType() == 4) {
                if (adsBean.getFirst_show_num() > 0) {
                    adsBean.setFirst_show_num(adsBean.getFirst_show_num() - 1);
                    AdControl.saveActiveAdConfig(new Gson().toJson(mAdNewPolicy));
                }
                return;
            }
        }
    }

    /**
     * Returns true when the cursor already sits on the last strategy, meaning the waterfall is
     * used up, and leaves it there. Otherwise it advances by one and returns false. For example,
     * with 3 strategies, index 2 gives true and index 0 becomes 1 with false. A cursor of -1
     * becomes 0. With no policy it returns false.
     */
    public boolean nextVideoAdConfig() {
        if (mAdNewPolicy == null || mAdNewPolicy.getAdstrategyinfo() == null || mAdNewPolicy.getAdstrategyinfo().size() == 0) {
            return false;
        }
        if (videoAdConfigIndex == mAdNewPolicy.getAdstrategyinfo().size() - 1) {
            return true;
        }
        videoAdConfigIndex++;
        return false;
    }

    /**
     * Banner counterpart of nextVideoAdConfig, with the same true-at-last-index rule.
     */
    public boolean nextBannerAdConfig() {
        if (mAdNewPolicy == null || mAdNewPolicy.getAdstrategyinfo() == null || mAdNewPolicy.getAdstrategyinfo().size() == 0) {
            return false;
        }
        if (bannerAdConfigIndex == mAdNewPolicy.getAdstrategyinfo().size() - 1) {
            return true;
        }
        bannerAdConfigIndex++;
        return false;
    }

    /**
     * Feed counterpart of nextVideoAdConfig.
     */
    public boolean nextFeedAdConfig() {
        if (mAdNewPolicy == null || mAdNewPolicy.getAdstrategyinfo() == null || mAdNewPolicy.getAdstrategyinfo().size() == 0) {
            return false;
        }
        if (feedAdConfigIndex == mAdNewPolicy.getAdstrategyinfo().size() - 1) {
            return true;
        }
        feedAdConfigIndex++;
        return false;
    }

    /**
     * Interstitial counterpart of nextVideoAdConfig.
     */
    public boolean nextInterstitialAdConfig() {
        if (mAdNewPolicy == null || mAdNewPolicy.getAdstrategyinfo() == null || mAdNewPolicy.getAdstrategyinfo().size() == 0) {
            return false;
        }
        if (interstitialAdConfigIndex == mAdNewPolicy.getAdstrategyinfo().size() - 1) {
            return true;
        }
        interstitialAdConfigIndex++;
        return false;
    }

    /**
     * Splash counterpart of nextVideoAdConfig.
     */
    public boolean nextSplashAdConfig() {
        if (mAdNewPolicy == null || mAdNewPolicy.getAdstrategyinfo() == null || mAdNewPolicy.getAdstrategyinfo().size() == 0) {
            return false;
        }
        if (splashAdConfigIndex == mAdNewPolicy.getAdstrategyinfo().size() - 1) {
            return true;
        }
        splashAdConfigIndex++;
        return false;
    }

    /**
     * Returns the skip_ad_time of the first type-5 ad in the strategy at the video cursor. It
     * returns 0 when there is no policy, the cursor is -1, or no such ad exists.
     */
    public int getSkipVideoAdNum() {

        if (mAdNewPolicy == null || mAdNewPolicy.getAdstrategyinfo() == null || mAdNewPolicy.getAdstrategyinfo().size() == 0) {
            return 0;
        }
        if (videoAdConfigIndex == -1) {
            return 0;
        }
        List<Ads> ads = mAdNewPolicy.getAdstrategyinfo().get(videoAdConfigIndex).getAds();
        if (ads == null || ads.size() == 0) {
            return 0;
        }
        for (int i = 0; i < ads.size(); i++) {
            Ads adsBean = ads.get(i);
            if (adsBean.getType() == 5) {
                return adsBean.getSkip_ad_time();
            }
        }
        return 0;
    }

    /**
     * Expects mAdNewPolicy to be set; a null policy throws NullPointerException on the first line.
     * Returns the strategy at the video cursor, or the first strategy when the cursor is -1 or out
     * of range.
     */
    public AdStrategy getActiveAdPolicy() {
        if (mAdNewPolicy.getAdstrategyinfo() == null || mAdNewPolicy.getAdstrategyinfo().size() == 0) {
            return null;
        }
        if (videoAdConfigIndex != -1 && videoAdConfigIndex < mAdNewPolicy.getAdstrategyinfo().size()) {
            return mAdNewPolicy.getAdstrategyinfo().get(videoAdConfigIndex);
        }
        return mAdNewPolicy.getAdstrategyinfo().get(0);
    }

    /**
     * The cast picks the Context overload explicitly, so the call resolves to it rather than to
     * this method again.
     */
    public void initAdManager(Activity ctx) {
        initAdManager((Context)ctx);
    }

    public int getVideoAdConfigIndex() {
        return videoAdConfigIndex;
    }

    /**
     * Accepts only indices below size - 1. For example, with 4 strategies, 0 to 2 are stored and 3
     * is rejected with a log. Negative values other than -1 are not rejected here.
     */
    public void setVideoAdConfigIndex(int index) {
        if (mAdNewPolicy == null || mAdNewPolicy.getAdstrategyinfo() == null) {
            return;
        }
        if (index >= mAdNewPolicy.getAdstrategyinfo().size() - 1) {
            LetoTrace.d(TAG, "set ad config index exception");
            return;
        }
        videoAdConfigIndex = index;
    }

    @Keep
    public void onResume(final Activity mActivity) {
        if (mAdSupportList == null || mAdConfigs == null) {
            return;
        }
        for (AdConfig config : mAdConfigs) {
            String platform = config.getPlatform();
            if (mAdSupportList.containsKey(platform)) {
                onResume(platform, mActivity, config.getApp_id());
            }
        }

    }

    @Keep
    public boolean onResume(String name, final Activity ctx, String appId) {

        AdClassMapping adClassMapping = null;
        if (!TextUtils.isEmpty(name) && mAdSupportList != null) {
            adClassMapping = mAdSupportList.get(name);
        }
        if (adClassMapping == null) {
            LetoTrace.w(TAG, "init ad fail !");
            return false;
        }
        try {
            Class<?> clazz = Class.forName(adClassMapping.getManager());
            Method getInstance = clazz.getMethod("getInstance");
            Object object = getInstance.invoke(clazz);
            if (null == object) {
                return false;
            }
            BaseADManager baseADManager = (BaseADManager) object;
            baseADManager.onResume();
            return true;
        } catch (InvocationTargetException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (NoSuchMethodException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (ClassNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }

    /**
     * Pause counterpart of onResume(Activity), forwarding to the same set of platforms.
     */
    public void onPause(final Activity mActivity) {
        if (mAdSupportList == null || mAdConfigs == null) {
            return;
        }
        for (AdConfig config : mAdConfigs) {
            String platform = config.getPlatform();
            if (mAdSupportList.containsKey(platform)) {
                onPause(platform, mActivity, config.getApp_id());
            }
        }
    }


    /**
     * Pause counterpart of onResume(String, Activity, String), with the same lookup and failure
     * rules.
     */
    public boolean onPause(String name, final Activity ctx, String appId) {

        AdClassMapping adClassMapping = null;
        if (!TextUtils.isEmpty(name) && mAdSupportList != null) {
            adClassMapping = mAdSupportList.get(name);
        }
        if (adClassMapping == null) {
            LetoTrace.w(TAG, "init ad fail !");
            return false;
        }
        try {
            Class<?> clazz = Class.forName(adClassMapping.getManager());
            Method getInstance = clazz.getMethod("getInstance");
            Object object = getInstance.invoke(clazz);
            if (null == object) {
                return false;
            }
            BaseADManager baseADManager = (BaseADManager) object;
            baseADManager.onPause();
            return true;
        } catch (InvocationTargetException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (NoSuchMethodException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (ClassNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }

    /**
     * Checks only whether the class loads. It does not depend on whether the policy listed the tm
     * platform or on suppertTmAd.
     */
    public boolean supportTm() {
        return isExist(AD_TM_CLASS);
    }

    /**
     * Reports "unsupport" with code -1 when the class is missing. Otherwise it calls the class's
     * static loadTmVideoAd with the callback. Any failure, including an Error, is passed to
     * callback.onFail with -1 and the exception message.
     */
    public void loadTmVideoAd(Context ctx, IAdCallback callback) {
        if (!isExist(AD_TM_CLASS)) {
            if (callback != null) {
                callback.onFail(-1, "unsupport");
            }
            return;
        }
        try {
            Class<?> clazz = Class.forName(AD_TM_CLASS);
            Method getInstance = clazz.getMethod("loadTmVideoAd", Context.class, IAdCallback.class);
            // The return value of the reflective call is not used. A null result only ends the
            // method early, which has no further effect here.
            Object object = getInstance.invoke(clazz, ctx, callback);
            if (null == object) {
                return;
            }

        } catch (InvocationTargetException e) {
            ThrowableExtension.printStackTrace(e);
            if (callback != null) {
                callback.onFail(-1, e.getMessage());
            }
        } catch (NoSuchMethodException e) {
            ThrowableExtension.printStackTrace(e);
            if (callback != null) {
                callback.onFail(-1, e.getMessage());
            }
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
            if (callback != null) {
                callback.onFail(-1, e.getMessage());
            }
        } catch (ClassNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
            if (callback != null) {
                callback.onFail(-1, e.getMessage());
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if (callback != null) {
                callback.onFail(-1, e.getMessage());
            }
        } catch (Throwable throwable) {
            ThrowableExtension.printStackTrace(throwable);
            if (callback != null) {
                callback.onFail(-1, throwable.getMessage());
            }
        }
    }

    /**
     * Unlike the load methods, the report methods do not check that the class exists. A missing
     * class only prints a ClassNotFoundException, and nothing is reported back.
     */
    public void reportTmVideoAdShow(Context ctx) {
        try {
            Class<?> clazz = Class.forName(AD_TM_CLASS);
            Method getInstance = clazz.getMethod("reportTmVideoAdShow", Context.class);
            Object object = getInstance.invoke(clazz, ctx);
            if (null == object) {
                return;
            }

        } catch (InvocationTargetException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (NoSuchMethodException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (ClassNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


    /**
     * Same pattern as reportTmVideoAdShow, for a click.
     */
    public void reportTmVideoAdClick(final Context ctx) {
        try {
            Class<?> clazz = Class.forName(AD_TM_CLASS);
            Method getInstance = clazz.getMethod("reportTmVideoAdClick", Context.class);
            Object object = getInstance.invoke(clazz, ctx);
            if (null == object) {
                return;
            }

        } catch (InvocationTargetException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (NoSuchMethodException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (ClassNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Same pattern, calling the static reportTmAdAppDownloadStart.
     */
    public void reportTmAdAppDownloadStart(Context ctx) {
        try {
            Class<?> clazz = Class.forName(AD_TM_CLASS);
            Method getInstance = clazz.getMethod("reportTmAdAppDownloadStart", Context.class);
            Object object = getInstance.invoke(clazz, ctx);
            if (null == object) {
                return;
            }

        } catch (InvocationTargetException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (NoSuchMethodException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (ClassNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Same pattern, also passing the package name to the static method.
     */
    public void reportTmAdAppDownloadSucceed(Context ctx, String packageName) {
        try {
            Class<?> clazz = Class.forName(AD_TM_CLASS);
            Method getInstance = clazz.getMethod("reportTmAdAppDownloadSucceed", Context.class, String.class);
            Object object = getInstance.invoke(clazz, ctx, packageName);
            if (null == object) {
                return;
            }

        } catch (InvocationTargetException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (NoSuchMethodException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (ClassNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Same pattern, calling the static reportTmAdAppInstallSucceed.
     */
    public void reportTmAdAppInstallSucceed(Context ctx) {
        try {
            Class<?> clazz = Class.forName(AD_TM_CLASS);
            Method getInstance = clazz.getMethod("reportTmAdAppInstallSucceed", Context.class);
            Object object = getInstance.invoke(clazz, ctx);
            if (null == object) {
                return;
            }

        } catch (InvocationTargetException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (NoSuchMethodException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (ClassNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Same pattern, calling the static reportTmAdAppActive.
     */
    public void reportTmAdAppActive(Context ctx) {
        try {
            Class<?> clazz = Class.forName(AD_TM_CLASS);
            Method getInstance = clazz.getMethod("reportTmAdAppActive", Context.class);
            Object object = getInstance.invoke(clazz, ctx);
            if (null == object) {
                return;
            }

        } catch (InvocationTargetException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (NoSuchMethodException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (ClassNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Keep
    public void getTmTaskList(final Context ctx) {
        try {
            Class<?> clazz = Class.forName(AD_TM_CLASS);
            Method getInstance = clazz.getMethod("getTmTaskList", Context.class);
            Object object = getInstance.invoke(clazz, ctx);

        } catch (InvocationTargetException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (NoSuchMethodException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (ClassNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Keep
    public void submitTmTaskList(final Context ctx) {
        try {
            Class<?> clazz = Class.forName(AD_TM_CLASS);
            Method getInstance = clazz.getMethod("submitTmTaskList", Context.class);
            Object object = getInstance.invoke(clazz, ctx);

        } catch (InvocationTargetException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (NoSuchMethodException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (ClassNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Keep
    public void checkTmTaskList(final Context ctx) {
        try {
            Class<?> clazz = Class.forName(AD_TM_CLASS);
            Method getInstance = clazz.getMethod("checkTmTaskList", Context.class);
            Object object = getInstance.invoke(clazz, ctx);

        } catch (InvocationTargetException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (NoSuchMethodException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (ClassNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Keep
    public int getTmTaskSize(Context ctx) {
        try {
            Class<?> clazz = Class.forName(AD_TM_CLASS);
            Method getInstance = clazz.getMethod("getTmRecentTaskNumber", Context.class);
            Object object = getInstance.invoke(clazz, ctx);
            return (Integer) object;

        } catch (InvocationTargetException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (NoSuchMethodException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (ClassNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return 0;
    }

    @Keep
    public void loadTmDownloadAd(Context ctx, IAdCallback callback) {
        if (!isExist(AD_TM_CLASS)) {
            if (callback != null) {
                callback.onFail(-1, "unsupport");
            }
            return;
        }
        try {
            Class<?> clazz = Class.forName(AD_TM_CLASS);
            Method getInstance = clazz.getMethod("loadTmDownloadAd", Context.class, IAdCallback.class);
            Object object = getInstance.invoke(clazz, ctx, callback);
            if (null == object) {
                return;
            }

        } catch (InvocationTargetException e) {
            ThrowableExtension.printStackTrace(e);
            if (callback != null) {
                callback.onFail(-1, e.getMessage());
            }
        } catch (NoSuchMethodException e) {
            ThrowableExtension.printStackTrace(e);
            if (callback != null) {
                callback.onFail(-1, e.getMessage());
            }
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
            if (callback != null) {
                callback.onFail(-1, e.getMessage());
            }
        } catch (ClassNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
            if (callback != null) {
                callback.onFail(-1, e.getMessage());
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if (callback != null) {
                callback.onFail(-1, e.getMessage());
            }
        } catch (Throwable throwable) {
            ThrowableExtension.printStackTrace(throwable);
            if (callback != null) {
                callback.onFail(-1, throwable.getMessage());
            }
        }
    }

    @Keep
    public void loadTmDownloadAppList(Context ctx, IAdCallback callback) {
        if (!isExist(AD_TM_CLASS)) {
            if (callback != null) {
                callback.onFail(-1, "unsupport");
            }
            return;
        }
        try {
            Class<?> clazz = Class.forName(AD_TM_CLASS);
            Method getInstance = clazz.getMethod("loadTmDownloadAppList", Context.class, IAdCallback.class);
            Object object = getInstance.invoke(clazz, ctx, callback);
            if (null == object) {
                return;
            }

        } catch (InvocationTargetException e) {
            ThrowableExtension.printStackTrace(e);
            if (callback != null) {
                callback.onFail(-1, e.getMessage());
            }
        } catch (NoSuchMethodException e) {
            ThrowableExtension.printStackTrace(e);
            if (callback != null) {
                callback.onFail(-1, e.getMessage());
            }
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
            if (callback != null) {
                callback.onFail(-1, e.getMessage());
            }
        } catch (ClassNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
            if (callback != null) {
                callback.onFail(-1, e.getMessage());
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if (callback != null) {
                callback.onFail(-1, e.getMessage());
            }
        } catch (Throwable throwable) {
            ThrowableExtension.printStackTrace(throwable);
            if (callback != null) {
                callback.onFail(-1, throwable.getMessage());
            }
        }
    }

    /**
     * 设置是否默认预加载
     *
     * @param isAutoPreload
     */
    public static void setAutoPreload(boolean isAutoPreload) {
        // Only the stored-policy paths read this flag. A successful fresh fetch ignores it and
        // checks isPreloadReady.
        AdManager.isAutoPreload = isAutoPreload;
    }


    public static void setAdInit(boolean isAdInit) {
        // Takes effect only if set before the posted Runnable in loadNewAdConfig runs, because the
        // flag is read at that moment.
        AdManager.isAdInit = isAdInit;
    }


    /**
     * Sets the ad type with the same landscape rule as getVideoAd, but builds ApiVideoAd directly
     * instead of through the mapping table. The platform name is not consulted, and any Exception
     * from the constructor gives null.
     */
    public BaseVideoAd getApiVideoAd(Context ctx, AdConfig config, ViewGroup container, int orientation, IVideoAdListener listener) {
        if (null == config) {
            config = new AdConfig();
        }
        config.setAdType(5);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && !TextUtils.isEmpty(config.getVideo_horizontal_pos_id())) {
            config.setAdType(11);
        }
        ApiVideoAd instance = null;
        try {
            instance = new ApiVideoAd(ctx, container, config, orientation, listener);
        } catch (NullPointerException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return instance;
    }

    /**
     * Builds the API banner ad directly, with the banner ad type 0.
     */
    public BaseAd getApiBannerAd(Context ctx, AdConfig config, ViewGroup container, int orientation, IAdListener listener) {
        if (null == config) {
            config = new AdConfig();
        }
        config.setAdType(0);
        // Null is returned when the constructor throws an Exception. An Error is not caught and
        // reaches the caller.
        ApiBannerAd instance = null;
        try {
            instance = new ApiBannerAd(ctx, container, config, orientation, listener);
        } catch (NullPointerException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return instance;
    }

    /**
     * Recreates the map if it was set to null, then stores the listener. Removing the key first
     * has the same effect as a plain put, so the newest listener for a key replaces the older one.
     */
    public void addVideoListener(String key, IVideoAdListener listener) {
        if (mRewardedVideoListener == null) {
            mRewardedVideoListener = new HashMap<>();
        }
        if (mRewardedVideoListener.containsKey(key)) {
            mRewardedVideoListener.remove(key);
        }
        mRewardedVideoListener.put(key, listener);
    }

    /**
     * Returns null both when the map is null and when no listener is stored under the key.
     */
    public IVideoAdListener getVideoListener(String key) {
        if (mRewardedVideoListener == null) {
            return null;
        }
        return mRewardedVideoListener.get(key);
    }

    /**
     * Removing an absent key has no effect.
     */
    public void removeVideoListener(String key) {
        if (mRewardedVideoListener != null) {
            mRewardedVideoListener.remove(key);
        }
    }
}
