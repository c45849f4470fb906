/*
 * Shows a block of four entry buttons and a play-count label for one game-center section. The
 * constructor attaches the click handlers once. Three of them open the ladder, training and
 * challenge game lists for whatever section _model holds at tap time, and the category block only
 * shows a toast. onBind stores the section, hides the spacer and sums the play counts of its games
 * into the label.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallavan.lib.minigame.ChallengeGameListActivity;
import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.LadderGameListActivity;
import com.vallavan.lib.minigame.TrainingGameListActivity;
import com.vallavan.lib.minigame.bean.GameCenterData;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.ToastUtil;
import com.galrenex.leto.game.base.widget.ClickGuard;

import java.util.Random;

//四个按钮块
public class GameCenterCompetitionHolder extends CommonViewHolder<GameCenterData> {

    public static GameCenterCompetitionHolder create(Context context, ViewGroup parent, IGameSwitchListener listener)
    {
        int layoutId = MResource.getIdByName(context, "R.layout.leto_gamecenter_item_competition");
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);

        GameCenterCompetitionHolder holder = new GameCenterCompetitionHolder(view, listener);
        return holder;
    }

    private View _spaceBar;
    private TextView _playNumLabel;
    private View _ladderBlock;
    private View _trainingBlock;
    private View _gameCatBlock;
    private View _challengeBlock;

    /**
     * Set by onBind and read by the click handlers at tap time, so each button opens lists for the
     * latest bound section.
     */
    private GameCenterData _model;

    public GameCenterCompetitionHolder(View itemView, IGameSwitchListener listener) {
        super(itemView, listener);
        Context context = itemView.getContext();

        _spaceBar = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_split_space"));
        _playNumLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_play_num"));
        _ladderBlock = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_ladder"));
        _trainingBlock = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_training"));
        _gameCatBlock = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_game_category"));
        _challengeBlock = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_challenge"));

        _ladderBlock.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                LadderGameListActivity.start(itemView.getContext(), _model);
                return true;
            }
        });

        _gameCatBlock.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // The category block opens no screen; it only shows a short fixed toast.
                ToastUtil.s(itemView.getContext(), "敬请期待...");
                return true;
            }
        });

        _trainingBlock.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                TrainingGameListActivity.start(itemView.getContext(), _model);
                return true;
            }
        });

        _challengeBlock.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                ChallengeGameListActivity.start(itemView.getContext(), _model);
                return true;
            }
        });
    }

    @Override
    public void onBind(GameCenterData data, int position) {
        if (_model == data) {
            return;
        }
        _model = data;

        _spaceBar.setVisibility(View.GONE);

        // Example: games with play_num 120 and 35 give 155, shown as "155万", where the suffix
        // marks tens of thousands.
        int playNum = 0;
        if (_model.getGameList() != null) {
            for(GameCenterData_Game item : _model.getGameList()) {
                playNum += item.getPlay_num();
            }
        } else {
            // With no game list, a random value from 0 to 999 is shown, and a new one is drawn
            // each time a different section object is bound.
            playNum = new Random().nextInt(1000);
        }
        _playNumLabel.setText(String.format("%d万", playNum));

    }
}
