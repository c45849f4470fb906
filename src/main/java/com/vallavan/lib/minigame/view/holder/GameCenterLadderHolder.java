/*
 * Renders one game-center row that shows a combined play count and three tappable blocks, which
 * open the ladder list, the training list and the category screen. The static create method
 * inflates the layout and hands it to the constructor, which looks up the views and attaches the
 * click listeners once; onBind later fills in the spacer and the count text. The listeners read
 * the _model field at click time rather than capturing a value, so they always open screens for
 * whichever model was bound most recently.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallavan.lib.minigame.AllCategoryActivity;
import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.LadderGameListActivity;
import com.vallavan.lib.minigame.TrainingGameListActivity;
import com.vallavan.lib.minigame.bean.GameCenterData;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.widget.ClickGuard;

import java.util.Random;

public class GameCenterLadderHolder extends CommonViewHolder<GameCenterData> {

    /**
     * The layout id is resolved by name at runtime through MResource, and attachToRoot false
     * leaves adding the view to its parent to the list.
     */
    public static GameCenterLadderHolder create(Context context, ViewGroup viewGroup, IGameSwitchListener switchListener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(MResource.getIdByName(context, "R.layout.leto_gamecenter_item_ladder"), viewGroup, false);
        GameCenterLadderHolder viewHolder = new GameCenterLadderHolder(view, switchListener);
        return viewHolder;
    }

    private View _spaceBar;
    private TextView _playNumLabel;
    private View _ladderBlock;
    private View _trainingBlock;
    private View _gameCatBlock;


    /**
     * Last bound model; it is null until the first onBind and is the value every click listener
     * passes on.
     */
    private GameCenterData _model;

    public GameCenterLadderHolder(View itemView, IGameSwitchListener switchListener) {
        super(itemView, switchListener);

        Context context = itemView.getContext();
        _spaceBar = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_split_space"));
        _playNumLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_play_num"));
        _ladderBlock = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_ladder"));
        _trainingBlock = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_training"));
        _gameCatBlock = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_game_category"));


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
                AllCategoryActivity.start(itemView.getContext(), _model, 0);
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
    }

    @Override
    public void onBind(final GameCenterData model, int index) {
        // Rebinding the identical instance is skipped, which also keeps the random placeholder
        // count stable until a different model arrives.
        if (_model == model) {
            return;
        }

        _model = model;

        // The top spacer is hidden only for the first row, so the list starts flush.
        _spaceBar.setVisibility(index == 0 ? View.GONE : View.VISIBLE);

        int playCount = 0;

        // Sums play_num over all games; an empty list gives 0.
        if (_model.getGameList() != null) {
            for (GameCenterData_Game game : _model.getGameList()) {
                playCount += game.getPlay_num();
            }
        } else {
            // no game list: show a random placeholder count
            playCount = new Random().nextInt(1000);
        }

        // The sum is printed with a 万 suffix and is not divided, so a total of 35 shows as 35万.
        _playNumLabel.setText(String.format("%d万", playCount));
    }


}
