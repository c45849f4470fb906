/*
 * Turns one GameCenterData module into a ranking card with two tabs. The card has a title bar with
 * an icon and a "more" label, two tab labels, and a ViewPager that shows one
 * NewMoreRankingFragment per tab. A bind that gets past its early checks rebuilds the fragment
 * list and the title list, then takes a fresh page-id base from a static counter. It also picks a
 * FragmentManager, either from the inherited _fragment or by searching the activity's fragments.
 * Tab clicks and page swipes both restyle the tabs and call resetHeight, which sizes the pager to
 * the selected list's game count.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallavan.lib.minigame.GameCenterHomeFragment;
import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.NewMoreRankingFragment;
import com.vallavan.lib.minigame.SingleGameListAdapter;
import com.vallavan.lib.minigame.bean.GameCenterData;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.vallavan.lib.minigame.bean.GameCenterData_Rank;
import com.vallavan.lib.minigame.view.ResetListener;
import com.galrenex.leto.game.base.bean.GameExtendInfo;
import com.galrenex.leto.game.base.listener.IGlideLoadListener;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.widget.ClickGuard;

import java.util.ArrayList;
import java.util.List;

public class GameCenterNewMoreRankingHolder extends CommonViewHolder<GameCenterData> {
    private TextView _moreLabel;
    private TextView _titleLabel;
    private TextView _leftTitle;
    private TextView _rightTitle;
    private GameCenterData _model;
    /**
     * Page titles kept in step with fragments; PagerAdapter.getPageTitle reads them.
     */
    private List<String> _titles;
    private View _titleBar;
    private View _spaceBar;
    ViewPager _viewPager;
    private SingleGameListAdapter _adapter;
    /**
     * After a bind that gets past its checks, this holds exactly two fragments, with the index
     * equal to the tab; the adapter reads it live.
     */
    List<NewMoreRankingFragment> fragments;
    /**
     * The current tab, set by bind and onPageSelected; the fragments' reset listeners read it to
     * decide whether to resize.
     */
    int _tabIndex;
    /**
     * True only when the card was bound at adapter position 0; it is passed to every fragment.
     */
    boolean _isFixed;
    /**
     * A counter shared by all holders and advanced by 2 per rebuilding bind, so no two builds hand
     * out the same page ids.
     */
    private static long sNextPageId;
    /**
     * Base for PagerAdapter.getItemId. For example, if the counter goes from 2 to 4, the pages get
     * ids 4 and 5.
     */
    private long _pageIdBase;

    public static GameCenterNewMoreRankingHolder create(final Context context, ViewGroup root, IGameSwitchListener gameSwitchListener) {
        // The layout is looked up by name through MResource and inflated without attaching it, so
        // the RecyclerView adds it itself.
        View itemView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_gamecenter_item_new_more_ranking"), root, false);
        GameCenterNewMoreRankingHolder holder = new GameCenterNewMoreRankingHolder(context, itemView, gameSwitchListener);
        return holder;
    }

    /**
     * The constructor's context, which resetTabStatus and resetHeight use for drawables and dp
     * conversion.
     */
    Context mContext;

    public GameCenterNewMoreRankingHolder(final Context context, View itemView, IGameSwitchListener gameSwitchListener) {
        super(itemView, gameSwitchListener);
        mContext=context;
        _titles=new ArrayList<>();
        // This local shadows the field, so the view lookups below use the item view's own context.
        Context mContext = itemView.getContext();
        _spaceBar = itemView.findViewById(MResource.getIdByName(mContext, "R.id.leto_split_space"));
        _titleBar = itemView.findViewById(MResource.getIdByName(mContext, "R.id.leto_titlebar"));
        _moreLabel = itemView.findViewById(MResource.getIdByName(mContext, "R.id.leto_more"));
        _titleLabel = itemView.findViewById(MResource.getIdByName(mContext, "R.id.leto_title"));
        _viewPager=itemView.findViewById(MResource.getIdByName(mContext, "R.id.leto_viewPager"));

        _leftTitle=itemView.findViewById(MResource.getIdByName(mContext, "R.id.leto_left_title"));
        _rightTitle=itemView.findViewById(MResource.getIdByName(mContext, "R.id.leto_right_title"));
        // Switching pages this way fires onPageSelected only when the page actually changes, and
        // that callback updates _tabIndex and the selected state; this handler restyles and
        // resizes either way.
        _leftTitle.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                _viewPager.setCurrentItem(0);
                _rightTitle.setBackgroundResource(0);
                _leftTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                _rightTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                _leftTitle.setBackgroundResource(MResource.getIdByName(context,"R.drawable.leto_mgc_game_new_more_ranking_tab_left"));
                resetHeight(0);
                return true;
            }
        });
        _rightTitle.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                _viewPager.setCurrentItem(1);
                _leftTitle.setBackgroundResource(0);
                _leftTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                _rightTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                _rightTitle.setBackgroundResource(MResource.getIdByName(context,"R.drawable.leto_mgc_game_new_more_ranking_tab_right"));
                resetHeight(1);
                return true;
            }
        });
        // The starting selected state matches the pager's first page.
        _leftTitle.setSelected(true);
        _rightTitle.setSelected(false);
        fragments= new ArrayList<>();
    }

    @Override
    public void onBind(GameCenterData model, int position) {
        // Rebinding the same instance is skipped so its fragments are not rebuilt. _model is set
        // before the checks below, so a model that fails them is kept and is not retried on a
        // later bind of that same instance.
        if (_model == model) return;
        _model = model;
        final Context context = itemView.getContext();
        // The inherited extend-info object is created once and reused; the same instance goes to
        // every fragment made here.
        if(_gameExtendInfo == null){
            _gameExtendInfo = new GameExtendInfo();
        }
        _gameExtendInfo.setCompact_id(model.getId());
        _gameExtendInfo.setCompact(_model.getCompact());
        // A showtitle value of 2 hides the whole title bar.
        if(_model.getShowtitle()==2){
            _titleBar.setVisibility(View.GONE);
        }else{
            _titleBar.setVisibility(View.VISIBLE);
        }
        // The divider space is hidden only for the first item in the list.
        _spaceBar.setVisibility(position==0?View.GONE:View.VISIBLE);
        if(position==0){
            _isFixed = true;
        }else{
            _isFixed = false;
        }
        // With no rank lists there is nothing to page, so the pager keeps whatever it showed
        // before.
        if(model==null||model.getRankList()==null||(model.getRankList()!=null&&model.getRankList().size()==0)){
            return;
        }
        // An empty first list also ends the bind before anything is rebuilt.
        if (model.getRankList()!=null&&model.getRankList().get(0).getGameList().size() == 0) {
            return;
        }
        // Both lists are cleared so the adapter never mixes pages from the previous model.
        fragments.clear();
        _titles.clear();
        // A fresh base makes the new fragments' ids differ from those of any earlier build.
        _pageIdBase = (sNextPageId += 2);
        _titleLabel.setText(model.getName());
        // Without an icon URL, a bundled drawable is used. setCompoundDrawables draws nothing
        // unless the bounds are set, hence the 20dp square.
        if(TextUtils.isEmpty(model.getIcon())){
            Drawable drawable = context.getResources().getDrawable(MResource.getIdByName(context,"R.drawable.leto_mgc_paihang"));
            drawable.setBounds(0, 0, DensityUtil.dip2px(context, 20),DensityUtil.dip2px(context, 20));
            _titleLabel.setCompoundDrawables(drawable, null, null, null);
        }else{
            GlideUtil.loadImageResource(context,model.getIcon(),new IGlideLoadListener(){
                @Override
                public void onResourceReady(Drawable drawable){
                    // The image loads asynchronously, so a result that arrives after the holder
                    // was rebound to another model is dropped.
                    if (_model != model) {
                        return;
                    }
                    drawable.setBounds(0, 0, DensityUtil.dip2px(context, 20),DensityUtil.dip2px(context, 20));
                    _titleLabel.setCompoundDrawables(drawable, null, null, null);
                }
            });
        }
        // INVISIBLE rather than GONE keeps the label's space in the title bar.
        _moreLabel.setVisibility(model.isShowMore()?View.VISIBLE:View.INVISIBLE);
        _moreLabel.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                return true;
            }
        });
        // Only the first two rank lists become tabs; any extra lists are ignored.
        if(model.getRankList().size()>=2){
            _leftTitle.setText(_model.getRankList().get(0).getName());
            _rightTitle.setText(_model.getRankList().get(1).getName());
            _titles.add(_model.getRankList().get(0).getName());
            _titles.add(_model.getRankList().get(1).getName());
            fragments.add(NewMoreRankingFragment.getInstance(position,_model.getId(),_model.getId(),_isFixed,_gameExtendInfo,(ArrayList)_model.getRankList().get(0).getGameList()));
            fragments.add(NewMoreRankingFragment.getInstance(position,_model.getId(),_model.getId(),_isFixed,_gameExtendInfo,(ArrayList)_model.getRankList().get(1).getGameList()));
        }else{
            _leftTitle.setText(_model.getRankList().get(0).getName());
            _titles.add(_model.getRankList().get(0).getName());
            fragments.add(NewMoreRankingFragment.getInstance(position,_model.getId(),_model.getId(),_isFixed,_gameExtendInfo,(ArrayList)_model.getRankList().get(0).getGameList()));
            // With a single list, the second page gets an empty game list so the pager still has
            // the two pages its adapter reports.
            fragments.add(NewMoreRankingFragment.getInstance(position,_model.getId(),_model.getId(),_isFixed,_gameExtendInfo,new ArrayList<GameCenterData_Game>()));
        }

        // A fragment asks for a resize, and the request is honoured only while its tab is the one
        // showing.
        fragments.get(0).setResetListener(new ResetListener() {
                                              @Override
                                              public void reset() {
                                                  if(_tabIndex==0) resetHeight(0);
                                              }
                                          }
        );
        fragments.get(1).setResetListener(new ResetListener() {
                                              @Override
                                              public void reset() {
                                                  if(_tabIndex==1) resetHeight(1);
                                              }
                                          }
        );
        // The child manager of _fragment is used when that field is set; otherwise the activity's
        // fragments are searched for the matching home fragment.
        final FragmentManager fragmentManager = _fragment == null ? getParentFragmentManager(context,null) : _fragment.getChildFragmentManager();
        // A new adapter is set on every rebuild. FragmentPagerAdapter finds existing fragments by
        // item id, so the new ids from _pageIdBase make it add the new fragments instead of
        // reusing old ones.
        _viewPager.setAdapter(new PagerAdapter(fragmentManager));
        _viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                _tabIndex = position;
                if(position==0){
                    _rightTitle.setBackgroundResource(0);
                    _leftTitle.setSelected(true);
                    _rightTitle.setSelected(false);
                    _leftTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    _rightTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    _leftTitle.setBackgroundResource(MResource.getIdByName(context,"R.drawable.leto_mgc_game_new_more_ranking_tab_left"));
                }else {
                    _leftTitle.setBackgroundResource(0);
                    _leftTitle.setSelected(false);
                    _rightTitle.setSelected(true);
                    _leftTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    _rightTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    _rightTitle.setBackgroundResource(MResource.getIdByName(context,"R.drawable.leto_mgc_game_new_more_ranking_tab_right"));
                }
                resetHeight(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A limit of 1 keeps the other page's fragment alive as well as the one on screen.
        _viewPager.setOffscreenPageLimit(1);
        // The jump back to the first page is not animated. _tabIndex is set directly because
        // onPageSelected does not fire when page 0 is already current.
        _viewPager.setCurrentItem(0,false);
        _tabIndex = 0;
        resetTabStatus(_tabIndex);
    }

    /**
     * A depth-first search for a GameCenterHomeFragment whose game-center id equals
     * _gameExtendInfo's gc id, returning that fragment's child manager, or null if none matches.
     * Children of a home fragment that does not match are checked directly, without going deeper.
     * With a null fragment the search starts from the activity's fragments, and the context must
     * be a FragmentActivity.
     */
    public FragmentManager getParentFragmentManager(Context context, Fragment _fragment) {
        if(_fragment!=null){
            if(_fragment instanceof GameCenterHomeFragment && ((GameCenterHomeFragment)_fragment).getGameCenterId() == _gameExtendInfo.getGc_id()){
                return _fragment.getChildFragmentManager();
            }
            List<Fragment> fragments = _fragment.getChildFragmentManager().getFragments();
            if (fragments != null && fragments.size() > 0) {
                for (Fragment f : fragments) {
                    if(_fragment instanceof GameCenterHomeFragment){
                        if(f instanceof GameCenterHomeFragment && ((GameCenterHomeFragment)f).getGameCenterId() == _gameExtendInfo.getGc_id()){
                            return ((GameCenterHomeFragment)f).getChildFragmentManager();
                        }
                        continue;
                    }
                    FragmentManager fragmentManager = getParentFragmentManager(context,f);
                    if(fragmentManager!=null){
                        return fragmentManager;
                    }
                }
            }
        }else{
            // Because _fragment is null in this branch, the instanceof test below is always false,
            // so every top-level fragment is searched recursively.
            List<Fragment> fragments = ((FragmentActivity) context).getSupportFragmentManager().getFragments();
            if (fragments != null && fragments.size() > 0) {
                for (Fragment f : fragments) {
                    if(_fragment instanceof GameCenterHomeFragment){
                        if(((GameCenterHomeFragment)f).getGameCenterId() == _gameExtendInfo.getGc_id()){
                            return ((GameCenterHomeFragment)f).getChildFragmentManager();
                        }
                        continue;
                    }
                    FragmentManager fragmentManager = getParentFragmentManager(context,f);
                    if(fragmentManager!=null){
                        return fragmentManager;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Only the font weight and background change here; the selected state and the current page are
     * left as they are.
     */
    private void resetTabStatus(int position) {
            if(position==0){
                _rightTitle.setBackgroundResource(0);
                _leftTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                _rightTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                _leftTitle.setBackgroundResource(MResource.getIdByName(mContext,"R.drawable.leto_mgc_game_new_more_ranking_tab_left"));
            }else {
                _leftTitle.setBackgroundResource(0);
                _leftTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                _rightTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                _rightTitle.setBackgroundResource(MResource.getIdByName(mContext,"R.drawable.leto_mgc_game_new_more_ranking_tab_right"));
            }
    }

    /**
     * Up to three games fit in 250dp, and each game beyond that adds 74dp. For example, 5 games
     * give 250 + 2×74 = 398dp, each part converted to px separately. A tab with no list behind it,
     * such as tab 1 when only one list exists, gets the 250dp base.
     */
    private void resetHeight(int position) {
        ViewGroup.LayoutParams params = _viewPager.getLayoutParams();
        int count = _model.getRankList() != null && position < _model.getRankList().size() ? _model.getRankList().get(position).getGameList().size() : 0;
        if(count>3){
            int extra_height = (count-3)*DensityUtil.dip2px(mContext, 74);
            params.height = DensityUtil.dip2px(mContext, 250)+extra_height;
        }else{
            params.height = DensityUtil.dip2px(mContext, 250);
        }
        _viewPager.setLayoutParams(params);
    }

    /**
     * Reads the holder's fragments, _titles and _pageIdBase live, so it always reflects the latest
     * bind.
     */
    private class PagerAdapter extends FragmentPagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return _titles.get(position);
        }

        @Override
        public int getCount() {
            // Fixed at two, which onBind always supplies by padding with an empty second page when
            // needed.
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are offset by the per-build base, so pages from different builds never
            // share an id.
            return _pageIdBase + position;
        }
    }
}
