/*
 * Binds the "Me" list, whose rows are all empty FrameLayout holders filled at bind time. A feed-ad
 * row takes the ad's own view. Every other row takes one view per module type from the shared
 * ModuleCache, inflated only on first use, and bindModule fills in its title plus either a coin
 * text fetched from the server or a click that opens a page. Because one cached view serves each
 * type, binding moves that view out of whatever holder held it before.
 */
package com.galrenex.letobox.happy.me.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.mgc.BankAccountActivity;
import com.galrenex.leto.game.base.mgc.ExchangeActivity;
import com.galrenex.leto.game.base.mgc.WithdrawActivity;
import com.galrenex.leto.game.base.mgc.WithdrawHistoryActivity;
import com.galrenex.leto.game.base.mgc.bean.GetUserCoinResultBean;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;
import com.galrenex.letobox.happy.ModuleCache;
import com.galrenex.letobox.happy.R;
import com.galrenex.letobox.happy.me.bean.FeedAdModuleBean;
import com.galrenex.letobox.happy.me.bean.MeModuleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the "Me" tab, one per module type: 1 the user and the coin balance, 2 withdraw,
 * 3 exchange, 4 withdraw history, 5 bank account, 6 today's and all-time coins, 8 the feed ad.
 * Every bind asks the server for the coins again, so notifying the adapter refreshes them.
 */
public class MeModuleAdapter extends RecyclerView.Adapter<MeModuleAdapter.ModuleHolder> {
    /**
     * Indexed by type - 1, so only types 1 to 6 can go through bindModule; type 3, for example,
     * reads TITLES[2].
     */
    private static final int[] TITLES = {R.string.leto_me_module_1, R.string.leto_me_module_2, R.string.leto_me_module_3,
            R.string.leto_me_module_4, R.string.leto_me_module_5, R.string.leto_me_module_6};

    private Context mContext;
    private ViewGroup mAdContainer;
    private Fragment mFragment;
    private List<MeModuleBean> mData = new ArrayList<>();

    public MeModuleAdapter(Context context) {
        mContext = context;
    }

    /**
     * The fragment's ad_container; the feed ad itself is shown in its own row.
     */
    public void setAdContainer(ViewGroup adContainer) {
        mAdContainer = adContainer;
    }

    public void setFragment(Fragment fragment) {
        mFragment = fragment;
    }

    public void setData(List<MeModuleBean> data) {
        // The list is kept as given rather than copied, so any later change the caller makes to it
        // needs its own notify call.
        mData = data;
        notifyDataSetChanged();
    }

    public List<MeModuleBean> getData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the module type, so holders are recycled only among rows of the same
        // type.
        return mData.get(position).getType();
    }

    @Override
    public ModuleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder starts empty whatever the view type; its content is attached in
        // onBindViewHolder.
        FrameLayout frame = new FrameLayout(mContext);
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ModuleHolder(frame);
    }

    @Override
    public void onBindViewHolder(ModuleHolder holder, int position) {
        MeModuleBean bean = mData.get(position);
        View view;
        // A feed-ad row shows the ad's view and skips bindModule, so its type needs no entry in
        // TITLES.
        if (bean instanceof FeedAdModuleBean) {
            view = ((FeedAdModuleBean) bean).getFeedAd().getView();
        } else {
            view = ModuleCache.cache.get(bean.getType());
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.leto_me_module_item, holder.frame, false);
                ModuleCache.cache.put(bean.getType(), view);
            }
            bindModule(view, bean.getType());
        }
        // A view can have only one parent, and adding a view that still has a parent throws. So a
        // cached view shown in another holder is detached first, and a view already in this frame
        // is left in place.
        if (view.getParent() != holder.frame) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // Clears the view this recycled holder showed for an earlier row.
            holder.frame.removeAllViews();
            holder.frame.addView(view);
        }
    }

    private void bindModule(View view, final int type) {
        TextView title = (TextView) view.findViewById(R.id.leto_title);
        final TextView content = (TextView) view.findViewById(R.id.leto_content);
        title.setText(TITLES[type - 1]);
        if (type == 1 || type == 6) {
            // These rows show data rather than a link, so any click handler is cleared.
            view.setOnClickListener(null);
            MGCApiUtil.getUserCoin(mContext, new HttpCallbackDecode<GetUserCoinResultBean>(mContext, null) {
                @Override
                public void onDataSuccess(GetUserCoinResultBean data) {
                    // The reply is dropped when no data came, or when a fragment was set and is no
                    // longer added; with no fragment set, it is always applied. It writes into the
                    // content view captured at bind time, which is the cached view for this type.
                    if (data == null || (mFragment != null && !mFragment.isAdded())) {
                        return;
                    }
                    if (type == 1) {
                        String name = LoginManager.getNickname(mContext);
                        content.setText(mContext.getString(R.string.leto_me_user_coins,
                                TextUtils.isEmpty(name) ? mContext.getString(R.string.leto_me_guest) : name, data.getCoins()));
                    } else {
                        content.setText(mContext.getString(R.string.leto_me_coin_stat, data.getToday_coins(), data.getHistory_coins()));
                    }
                }
            });
        } else {
            // Old coin text is cleared. Types 2, 3 and 4 open their own pages, and any other type
            // that reaches here opens the bank account page.
            content.setText(null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 2) {
                        WithdrawActivity.start(mContext);
                    } else if (type == 3) {
                        ExchangeActivity.start(mContext);
                    } else if (type == 4) {
                        WithdrawHistoryActivity.start(mContext);
                    } else {
                        BankAccountActivity.start(mContext);
                    }
                }
            });
        }
    }

    static class ModuleHolder extends RecyclerView.ViewHolder {
        FrameLayout frame;

        ModuleHolder(FrameLayout frame) {
            super(frame);
            this.frame = frame;
        }
    }
}
