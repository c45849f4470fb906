/*
 * Shows a screen built as a RecyclerView list of numbered module beans drawn by MeModuleAdapter,
 * and adds a feed-ad module once the ad API reports success. onCreateView inflates the layout,
 * registers for EventBus events and fills the adapter through loadModules. onActivityCreated then
 * asks ApiContainer for a feed ad, and the result comes back through onApiSuccess. The list is
 * redrawn on pull-to-refresh, on coin or game events, and when a stored login-info counter rises
 * above the value read in onCreate. onDestroy unregisters from EventBus and releases the ad and
 * the ApiContainer.
 */
package com.galrenex.letobox.happy;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrenex.leto.game.base.api.ApiContainer;
import com.galrenex.leto.game.base.api.adext.FeedAd;
import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.event.DataRefreshEvent;
import com.galrenex.leto.game.base.event.GetCoinEvent;
import com.galrenex.leto.game.base.mgc.AppChannel;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.GameUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.letobox.happy.me.bean.MeModuleBean;
import com.galrenex.letobox.happy.me.bean.FeedAdModuleBean;
import com.galrenex.letobox.happy.me.adapter.MeModuleAdapter;
import com.galrenex.letobox.happy.event.GameRefreshEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeNewFragment extends Fragment implements ApiContainer.IApiResultListener {

    View rootView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    ViewGroup adContainer;
    MeModuleAdapter adapter;

    /**
     * Counter read once in onCreate and never reassigned; onResume and onHiddenChanged compare the
     * stored value against it.
     */
    private int loginInfoVersion;
    /**
     * Set true only when onApiSuccess receives a non-null ad; onActivityCreated uses it to decide
     * whether an existing ad must be destroyed before a new request.
     */
    private boolean feedAdLoaded;
    private ApiContainer apiContainer;
    private FeedAd feedAd;

    @Keep
    public static MeNewFragment create(AppConfig appConfig) {
        MeNewFragment me2Fragment = new MeNewFragment();
        Bundle data = new Bundle();
        data.putParcelable("appconfig", appConfig);
        me2Fragment.setArguments(data);
        return me2Fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginInfoVersion = getLoginInfoVersion();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        FragmentActivity activity = getActivity();
        rootView = inflater.inflate(R.layout.leto_mgc_me_new_fragment, container, false);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(MResource.getIdByName(getActivity(), "R.id.refreshLayout"));
        recyclerView = (RecyclerView) rootView.findViewById(MResource.getIdByName(activity, "R.id.recyclerView"));
        adContainer = (ViewGroup) rootView.findViewById(MResource.getIdByName(activity, "R.id.ad_container"));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                if (adapter != null) {
                    ModuleCache.cache.clear();//清理缓存，可触发重新绘制绘制
                    adapter.notifyDataSetChanged();
                }
                // Stopping the spinner is posted to the main looper, so it runs on a later
                // main-thread pass after this listener returns.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                });
            }
        });
        // The guard matters because onCreateView runs again whenever the view is recreated, and
        // EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A new adapter is created for each view and gets the ad container and this fragment
        // before loadModules fills it.
        adapter = new MeModuleAdapter(getActivity());
        adapter.setAdContainer(adContainer);
        adapter.setFragment(this);
        loadModules();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Context context = getContext();
        // The container is created once and reused if the activity is created again; only the
        // context is passed and the other two arguments are null.
        if (apiContainer == null) {
            apiContainer = new ApiContainer(context, null, null);
        }
        // When an ad from an earlier pass is still held, it is destroyed first, so no more than
        // one feed ad is kept at a time.
        if (feedAdLoaded && feedAd != null && apiContainer != null) {
            apiContainer.destroyFeedAd(this, feedAd.getAdId());
            feedAd = null;
            feedAdLoaded = false;
        }
        // The request is asynchronous; feedAd stays null until onApiSuccess assigns it.
        if (feedAd == null) {
            apiContainer.loadFeedAd(this);
            feedAdLoaded = false;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The ad is released through the container and then on its own, and the container is
        // released only after that, because the first call still uses it.
        if (feedAd != null && apiContainer != null) {
            apiContainer.destroyFeedAd(this, feedAd.getAdId());
            feedAd.destroy();
            feedAd = null;
        }
        if (apiContainer != null) {
            apiContainer.destroy();
            apiContainer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        /**
         * 用户登录之后 登录信息会发生变化 界面需要刷新
         */
       if ( isVersionUpdated(loginInfoVersion)){
           // Runs only when the stored counter is strictly greater than the snapshot; for example,
           // snapshot 3 and stored 4 leads to a refresh, while 4 and 4 does not.
           ModuleCache.cache.clear();//清理缓存，可触发重新绘制绘制
           adapter.notifyDataSetChanged();
       }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Unlike onResume, this path only notifies the adapter and leaves ModuleCache.cache
        // untouched.
        if (!hidden && isVersionUpdated(loginInfoVersion)) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A BACKGROUND subscriber may run off the main thread, so each event handler posts
     * notifyDataSetChanged to the main looper.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void refreshCoin(GetCoinEvent event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 完成界面刷新
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void refreshGame(DataRefreshEvent event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 完成界面刷新
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void refreshGame(GameRefreshEvent event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    private boolean isVersionUpdated(int curVersion){
        return getLoginInfoVersion() > curVersion;
    }

    private int getLoginInfoVersion() {
        return GameUtil.loadInt(getContext(), "__leto_login_info_version");
    }

    /**
     * Builds module types 1 to 6 in order, leaving out type 2 when the channel ID matches
     * LEBOX_MUZHIWAN ignoring case, which gives six entries or five.
     */
    private void loadModules() {
        List<MeModuleBean> data = new ArrayList<>();
        data.add(new MeModuleBean(1));

        //木直玩的渠道包 不添加模块 2
        if (!AppChannel.LEBOX_MUZHIWAN.getValue().equalsIgnoreCase(BaseAppUtil.getChannelID(getActivity()))) {
            data.add(new MeModuleBean(2));
        }

        data.add(new MeModuleBean(3));
        data.add(new MeModuleBean(4));
        data.add(new MeModuleBean(5));
        data.add(new MeModuleBean(6));

        adapter.setData(data);
    }

    @Override
    public void onApiSuccess(ApiContainer.ApiName apiName, Object data) {
        if (apiName == ApiContainer.ApiName.LOAD_FEED_AD) {
            // The result data is cast to Integer and used as the key for fetching the loaded ad;
            // any other type would throw ClassCastException.
            int code = (Integer) data;
            feedAd = apiContainer.getFeedAd(code);
            if (feedAd != null) {
                feedAdLoaded = true;
                List<MeModuleBean> datas = adapter.getData();
                FeedAdModuleBean moduleBean = new FeedAdModuleBean(8);
                moduleBean.setFeedAd(feedAd);
                // Index 2 places the ad after the first two modules: with the full list it comes
                // before module 3, and when module 2 is left out it comes before module 4.
                datas.add(2, moduleBean);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Failures are ignored, so no ad module is added and the list stays as loadModules built it.
     */
    @Override
    public void onApiFailed(ApiContainer.ApiName apiName, Object data, boolean isAd) {
    }
}
