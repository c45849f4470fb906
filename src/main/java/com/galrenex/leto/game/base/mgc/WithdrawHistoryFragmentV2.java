/*
 * Hosts three history tabs: a CommonTabLayout strip above a ViewPager whose pages come from
 * TabPagerAdapter. onCreateView inflates the layout, registers the fragment as the pager's
 * page-change listener and the strip's tab-select listener, styles the strip and fills it with
 * tabTitles. The two listeners mirror each other, so swiping moves the tab indicator and tapping a
 * tab moves the pager. Each page is a WithdrawSubHistoryFragment, created once per position and
 * kept in fragmentCache.
 */
package com.galrenex.leto.game.base.mgc;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.view.tablayout.CommonTabLayout;
import com.galrenex.leto.game.base.view.tablayout.entity.TabEntity;
import com.galrenex.leto.game.base.view.tablayout.listener.CustomTabEntity;
import com.galrenex.leto.game.base.view.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WithdrawHistoryFragmentV2 extends Fragment implements ViewPager.OnPageChangeListener, OnTabSelectListener {
    private View rootView;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;
    private int viewPagerId;
    /**
     * Tab labels in display order; the adapter reads them for both the page count and the page
     * titles.
     */
    private List<String> tabTitles = Arrays.asList("游戏赚记录", "小游戏赚记录", "提现记录");
    /**
     * Holds one page fragment per position, so getItem returns the same instance when the adapter
     * asks for a page again.
     */
    Map<Integer, Fragment> fragmentCache = new HashMap<>();

    @Keep
    public static WithdrawHistoryFragmentV2 create() {
        return new WithdrawHistoryFragmentV2();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Context context = getContext();
        rootView = inflater.inflate(MResource.getIdByName(context, "R.layout.leto_mgc_withdraw_history_fragment_v2"), container, false);
        tabLayout = rootView.findViewById(MResource.getIdByName(context, "R.id.leto_tabs"));
        viewPagerId = MResource.getIdByName(context, "R.id.leto_viewPager");
        viewPager = rootView.findViewById(viewPagerId);

        // Pages are children of this fragment, so they live and die with it.
        FragmentManager fm = getChildFragmentManager();
        // With three pages, a limit of 2 keeps every page attached whichever one is shown, e.g.
        // while page 0 is shown, pages 1 and 2 stay alive.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(new TabPagerAdapter(fm));

        tabLayout.setOnTabSelectListener(this);
        tabLayout.setTabPadding(20);
        tabLayout.setIndicatorMargin(20, 0, 20, 0);
        tabLayout.setIconVisible(false);
        tabLayout.setIndicatorColor(Color.parseColor("#FF9500"));
        tabLayout.setIndicatorHeight(2);
        tabLayout.setTabSpaceEqual(true);
        tabLayout.setTextSelectColor(Color.parseColor("#333333"));
        tabLayout.setTextUnselectColor(Color.parseColor("#999999"));
        tabLayout.setTextsize(12);
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        // Builds one entry for each of three tabs, matching the three titles; the icon ids of 0 go
        // unused because icons are hidden above.
        for (int i = 0; i < 3; i++) {
            tabEntities.add(new TabEntity(tabTitles.get(i), 0, 0));
        }
        tabLayout.setTabData(tabEntities);
        // Starts on the first tab, which matches the pager's default item 0.
        tabLayout.setCurrentTab(0);

        return rootView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Updates the strip only when it differs, so the pager and the tab strip do not keep
        // re-selecting each other.
        if (tabLayout.getCurrentTab() != position) {
            tabLayout.setCurrentTab(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabSelect(int position) {
        // The same guard in the other direction: a tap moves the pager only when it is not already
        // on that page.
        if (viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onTabReselect(int position) {

    }

    private class TabPagerAdapter extends FragmentStatePagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // Checks the cache first; on a miss it creates a WithdrawSubHistoryFragment, so every
            // tab gets the same kind of page, created without arguments.
            Fragment fragment = fragmentCache.get(position);
            if (fragment == null) {
                fragment = WithdrawSubHistoryFragment.create();
                fragmentCache.put(position, fragment);
            }
            return fragment;
        }
    }
}
