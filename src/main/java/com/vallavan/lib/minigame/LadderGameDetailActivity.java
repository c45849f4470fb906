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
import com.vallavan.lib.minigame.bean.LadderRank;
import com.vallavan.lib.minigame.bean.MyLadderRank;
import com.vallavan.lib.minigame.model.SharedData;
import com.vallavan.lib.minigame.util.ApiUtil;
import com.vallavan.lib.minigame.view.dialog.LadderRuleDialog;
import com.vallavan.lib.minigame.view.holder.LadderRankHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A ladder game: the user's rank, the season ranking, the rules and a button that starts it. The
 * season (with the game's ticket) is kept in SharedData for the ladder result.
 */
public class LadderGameDetailActivity extends ChallengeTaskDetailActivity {
    private List<LadderRank> _ranks = new ArrayList<>();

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

        RecyclerView recyclerView = findViewById(MResource.getIdByName(this, "R.id.leto_recyclerView"));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        final RecyclerView.Adapter<LadderRankHolder> adapter = new RecyclerView.Adapter<LadderRankHolder>() {
            @Override
            public LadderRankHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return LadderRankHolder.create(LadderGameDetailActivity.this, parent);
            }

            @Override
            public void onBindViewHolder(LadderRankHolder holder, int position) {
                holder.onBind(_ranks.get(position), position);
            }

            @Override
            public int getItemCount() {
                return _ranks.size();
            }
        };
        recyclerView.setAdapter(adapter);

        final String gameId = _game.getGameId();
        ApiUtil.getLadderSeasonInfo(this, gameId, new HttpCallbackDecode<GetLadderSeasonInfoResultBean>(this, null) {
            @Override
            public void onDataSuccess(GetLadderSeasonInfoResultBean data) {
                SharedData.saveSeasonInfo(gameId, data);
            }
        });
        ApiUtil.getSeasonLadderRank(this, gameId, new HttpCallbackDecode<LadderRank[]>(this, null) {
            @Override
            public void onDataSuccess(LadderRank[] data) {
                if (data != null) {
                    _ranks.addAll(Arrays.asList(data));
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
