/*
 * Dialog listing the ladder rewards of one season. The constructor inflates the layout and uses
 * the first award's type to choose between rank rewards and season rewards. That choice sets the
 * title and the score column header. It then attaches a one-column RecyclerView whose inner
 * adapter hands each award to LadderAwardInfoHolder. The award list is held by reference and read
 * on every bind, and the static show builds and displays the dialog in one call.
 */
package com.vallavan.lib.minigame.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.vallavan.lib.minigame.bean.GetLadderSeasonInfoResultBean;
import com.vallavan.lib.minigame.bean.LadderRankAwardInfo;
import com.vallavan.lib.minigame.view.holder.LadderAwardInfoHolder;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.view.recycleview.GridSpacingItemDecoration;
import com.galrenex.leto.game.base.widget.ClickGuard;

import java.util.List;

public class LadderAwardInfoDialog extends Dialog {
    private TextView _scoreHeaderLabel;
    private TextView _titleLabel;
    private RecyclerView _listView;
    private View _closeBtn;
    /**
     * Elements may be of any type: a LadderRankAwardInfo first element marks rank rewards,
     * anything else season rewards, and each element reaches the holder as a plain Object.
     */
    private List<?> _awards;

    private String _ladder_rank_award;
    private String _ladder_season_award;
    /**
     * Indexed by the season's ladder type: entries 0 and 1 are both the grade label, 2 the score
     * label and 3 the level label.
     */
    private String[] _ladder_type_strs;

    public static void show(@NonNull Context context, @NonNull GetLadderSeasonInfoResultBean season, @NonNull List<?> awards) {
        LadderAwardInfoDialog dialog = new LadderAwardInfoDialog(context, season, awards);
        dialog.show();
    }

    public LadderAwardInfoDialog(@NonNull Context context, @NonNull GetLadderSeasonInfoResultBean season, @NonNull List<?> awards) {
        super(context, MResource.getIdByName(context, "R.style.Leto_Dialog_NoFrame"));
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_mgc_ladder_award_dialog"), null);
        _scoreHeaderLabel = view.findViewById(MResource.getIdByName(context, "R.id.leto_score_header"));
        _closeBtn = view.findViewById(MResource.getIdByName(context, "R.id.leto_close"));
        _titleLabel = view.findViewById(MResource.getIdByName(context, "R.id.leto_title"));
        _listView = view.findViewById(MResource.getIdByName(context, "R.id.leto_list"));

        _awards = awards;

        boolean isRankAward = false;
        // An empty list leaves isRankAward false, so the dialog uses the season title and a header
        // chosen by ladder type.
        if (!_awards.isEmpty()) {
            isRankAward = _awards.get(0) instanceof LadderRankAwardInfo;
        }

        Context mContext = getContext();
        _ladder_rank_award = mContext.getString(MResource.getIdByName(mContext, "R.string.leto_ladder_rank_award"));
        _ladder_season_award = mContext.getString(MResource.getIdByName(mContext, "R.string.leto_ladder_season_award"));
        _ladder_type_strs = new String[]{
                mContext.getString(MResource.getIdByName(mContext, "R.string.leto_ladder_grade")),
                mContext.getString(MResource.getIdByName(mContext, "R.string.leto_ladder_grade")),
                mContext.getString(MResource.getIdByName(mContext, "R.string.leto_ladder_score")),
                mContext.getString(MResource.getIdByName(mContext, "R.string.leto_ladder_level")),
        };

        _titleLabel.setText(isRankAward ? _ladder_rank_award : _ladder_season_award);
        if (isRankAward) {
            // Rank rewards use a fixed literal header rather than a string resource.
            _scoreHeaderLabel.setText("排名");
        } else {
            // A ladder type outside 0 to 3 throws ArrayIndexOutOfBoundsException during
            // construction.
            _scoreHeaderLabel.setText(_ladder_type_strs[season.getLadder_type()]);
        }

        _closeBtn.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                dismiss();
                return true;
            }
        });

        _listView.setLayoutManager(new LinearLayoutManager(mContext));
        // One column with 5 dp spacing, converted to pixels for the current screen density.
        _listView.addItemDecoration(new GridSpacingItemDecoration(1, DensityUtil.dip2px(mContext, 5), false));
        _listView.setAdapter(new AwardAdapter());

        setContentView(view);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams params = window.getAttributes();
        // The width leaves 27 dp on each side: if 27 dp is 54 px, a 1080 px wide screen gives 1080
        // - 108 = 972 px, while the height is a fixed 426 dp.
        params.width = BaseAppUtil.getDeviceWidth(context) - DensityUtil.dip2px(context, 27) * 2;
        params.height = DensityUtil.dip2px(context, 426);
    }

    private class AwardAdapter extends RecyclerView.Adapter<LadderAwardInfoHolder> {

        @NonNull
        @Override
        public LadderAwardInfoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return LadderAwardInfoHolder.create(getContext(), parent);
        }

        @Override
        public void onBindViewHolder(@NonNull LadderAwardInfoHolder holder, int position) {
            // Positions map straight onto the award list, so the count and each bind read whatever
            // the constructor's list holds at that moment.
            Object item = _awards.get(position);
            holder.onBind(item, position);
        }

        @Override
        public int getItemCount() {
            return _awards.size();
        }
    }
}
