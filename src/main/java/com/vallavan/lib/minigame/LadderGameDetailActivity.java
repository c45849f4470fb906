/*
 * Extends the challenge task detail page for a ladder game. It writes the user's rank line,
 * reveals the rule and award buttons, and sets up a list whose rows are the user's awards followed
 * by the season ranking. Three requests for the game's id run side by side: season info, award
 * list and season ranking. Season info goes to SharedData and to _season, and the two award
 * buttons need it before they do anything. Award and rank arrays are appended to their lists and
 * the whole list is redrawn, so responses can come in any order while awards always stay on top.
 */
package com.vallavan.lib.minigame;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.utils.MResource;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.vallavan.lib.minigame.bean.GetLadderSeasonInfoResultBean;
import com.vallavan.lib.minigame.bean.LadderAward;
import com.vallavan.lib.minigame.bean.LadderRank;
import com.vallavan.lib.minigame.bean.MyLadderRank;
import com.vallavan.lib.minigame.model.SharedData;
import com.vallavan.lib.minigame.util.ApiUtil;
import com.vallavan.lib.minigame.view.dialog.LadderAwardInfoDialog;
import com.vallavan.lib.minigame.view.dialog.LadderRuleDialog;
import com.vallavan.lib.minigame.view.holder.LadderAwardHolder;
import com.vallavan.lib.minigame.view.holder.LadderRankHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A ladder game: the user's rank, the user's awards of finished seasons (claimable) above the
 * season ranking, the rules, the award tables and a button that starts it. The season (with the
 * game's ticket) is kept in SharedData for the ladder result.
 */
public class LadderGameDetailActivity extends ChallengeTaskDetailActivity {
    /**
     * Rank rows, filled by the season ranking request; they come after all award rows.
     */
    private List<LadderRank> _ranks = new ArrayList<>();
    /**
     * Award rows, filled by the award list request; their count decides where the rank rows start.
     */
    private List<LadderAward> _awards = new ArrayList<>();
    /**
     * Season info, null until its request succeeds; both award buttons read it.
     */
    private GetLadderSeasonInfoResultBean _season;

    /**
     * Builds the intent with the parent's intent helper and adds the user's rank as a serializable
     * extra.
     */
    public static void start(Context context, GameCenterData_Game game, MyLadderRank rank) {
        Intent intent = intent(context, LadderGameDetailActivity.class, game);
        intent.putExtra("rank", rank);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyLadderRank rank = (MyLadderRank) getIntent().getSerializableExtra("rank");
        TextView descLabel = findViewById(MResource.getIdByName(this, "R.id.leto_desc"));
        // A missing rank, or a rank of 0 or below, counts as not enrolled; otherwise the rank
        // number is formatted into the my-rank string.
        if (rank == null || rank.getRank() <= 0) {
            descLabel.setText(MResource.getIdByName(this, "R.string.leto_cgc_not_enroll"));
        } else {
            descLabel.setText(getString(MResource.getIdByName(this, "R.string.leto_ladder_my_rank"), rank.getRank()));
        }

        View ruleButton = findViewById(MResource.getIdByName(this, "R.id.leto_rule"));
        ruleButton.setVisibility(View.VISIBLE);
        ruleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LadderRuleDialog.show(LadderGameDetailActivity.this, getString(MResource.getIdByName(LadderGameDetailActivity.this, "R.string.leto_ladder_rule")));
            }
        });

        View rankAwardButton = findViewById(MResource.getIdByName(this, "R.id.leto_rank_award"));
        rankAwardButton.setVisibility(View.VISIBLE);
        rankAwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the season info arrives does nothing.
                if (_season != null) {
                    LadderAwardInfoDialog.show(LadderGameDetailActivity.this, _season, _season.getRank_award());
                }
            }
        });
        // Opens the same dialog as the rank award button, but with the season award table.
        View seasonAwardButton = findViewById(MResource.getIdByName(this, "R.id.leto_season_award"));
        seasonAwardButton.setVisibility(View.VISIBLE);
        seasonAwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_season != null) {
                    LadderAwardInfoDialog.show(LadderGameDetailActivity.this, _season, _season.getSeason_award());
                }
            }
        });

        RecyclerView recyclerView = findViewById(MResource.getIdByName(this, "R.id.leto_recyclerView"));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                // Positions below the award count are award rows (type 1) and the rest are rank
                // rows; for example, with 2 awards and 3 ranks, positions 0-1 are awards and 2-4
                // are ranks.
                return position < _awards.size() ? 1 : 0;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                if (viewType == 1) {
                    return LadderAwardHolder.create(LadderGameDetailActivity.this, parent);
                }
                return LadderRankHolder.create(LadderGameDetailActivity.this, parent);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Rank rows subtract the award count from the position, so position 2 with 2
                // awards binds _ranks[0] with index 0.
                if (holder instanceof LadderAwardHolder) {
                    ((LadderAwardHolder) holder).onBind(_awards.get(position), position, false);
                } else {
                    ((LadderRankHolder) holder).onBind(_ranks.get(position - _awards.size()), position - _awards.size());
                }
            }

            @Override
            public int getItemCount() {
                return _awards.size() + _ranks.size();
            }
        };
        recyclerView.setAdapter(adapter);

        // _game comes from the parent activity, which sets it up in super.onCreate, so this must
        // run after that call.
        final String gameId = _game.getGameId();
        ApiUtil.getLadderSeasonInfo(this, gameId, new HttpCallbackDecode<GetLadderSeasonInfoResultBean>(this, null) {
            @Override
            public void onDataSuccess(GetLadderSeasonInfoResultBean data) {
                // The season is stored in SharedData under the game id before it is kept here.
                SharedData.saveSeasonInfo(gameId, data);
                _season = data;
            }
        });
        ApiUtil.getLadderAwardList(this, gameId, new HttpCallbackDecode<LadderAward[]>(this, null) {
            @Override
            public void onDataSuccess(LadderAward[] data) {
                if (data != null) {
                    // A null array adds nothing, and this callback defines no failure handling of
                    // its own.
                    _awards.addAll(Arrays.asList(data));
                    adapter.notifyDataSetChanged();
                }
            }
        });
        ApiUtil.getSeasonLadderRank(this, gameId, new HttpCallbackDecode<LadderRank[]>(this, null) {
            @Override
            public void onDataSuccess(LadderRank[] data) {
                if (data != null) {
                    // Rank rows always land after the award rows, whichever response arrives
                    // first.
                    _ranks.addAll(Arrays.asList(data));
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
