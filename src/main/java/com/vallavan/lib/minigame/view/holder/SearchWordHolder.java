/*
 * Shows one search keyword, with a hot tag that is visible only when is_hot is 1. A tap either
 * posts a SearchEvent with the keyword for EventBus subscribers or opens the game linked to that
 * keyword. The game opens through the switch listener when one exists, and otherwise directly
 * through Leto under the search-list scene. onBind receives the whole keyword list as its model
 * and indexes it by position.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.vallavan.lib.minigame.bean.SearchKeyWord;
import com.vallavan.lib.minigame.view.PlayNowButton;
import com.pelnefen.game.base.event.SearchEvent;
import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.bean.GameExtendInfo;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.widget.ClickGuard;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SearchWordHolder extends CommonViewHolder<Object> {
    TextView tv_name;
    TextView tv_tag;

    ImageView iv_game_icon;
    PlayNowButton open_btn;

    int _style;

    public static SearchWordHolder create(Context context, ViewGroup parent, int style, IGameSwitchListener switchListener) {
        final View view = View.inflate(context, MResource.getIdByName(context, "R.layout.leto_list_item_search_hot_word"), null);
        return new SearchWordHolder(view, style, switchListener);
    }

    public SearchWordHolder(View itemView, int style, IGameSwitchListener switchListener) {
        super(itemView, switchListener);
        Context context = itemView.getContext();
        tv_name = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_tv_name"));
        tv_tag = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_tv_tag"));
        _style = style;
    }

    @Override
    public void onBind(Object model, int position) {
        // Unchecked cast: the model must be an ArrayList<SearchKeyWord>, and position must be
        // within it.
        ArrayList<SearchKeyWord> list = (ArrayList<SearchKeyWord>) model;
        SearchKeyWord data = list.get(position);

        Context ctx = itemView.getContext();
        tv_name.setText(data.getKeyword());

        // Any value other than 1 hides the tag with GONE, so it takes no room in the row.
        if (data.getIs_hot() == 1) {
            tv_tag.setVisibility(View.VISIBLE);
        } else {
            tv_tag.setVisibility(View.GONE);
        }
        itemView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                if (data != null) {
                    // Type 0 always searches. Any other type opens a game unless game_id is 0, in
                    // which case it also searches. For example, type 1 with game_id 0 posts a
                    // SearchEvent, while type 1 with game_id 42 jumps to game 42.
                    if (data.getType() == 0) {
                        EventBus.getDefault().post(new SearchEvent(data.getKeyword()));
                    } else {
                        if (data.getGame_id() == 0) {
                            EventBus.getDefault().post(new SearchEvent(data.getKeyword()));
                        } else {
                            if (_switchListener != null) {
                                // Only the id is filled in on the jump model, and the info reports
                                // compact 0 and position 0.
                                GameCenterData_Game model = new GameCenterData_Game();
                                model.setId(data.getGame_id());

                                GameExtendInfo info = new GameExtendInfo();
                                info.setCompact(0);
                                info.setPosition(0);
                                _switchListener.onJump(model, info);

                            } else {
                                // Without a listener, the game is launched directly by its id as a
                                // string, under LetoScene.SEARCH_LIST.
                                Leto.getInstance().jumpMiniGameWithScene(ctx, String.valueOf(data.getGame_id()), LetoScene.SEARCH_LIST);
                            }
                        }
                    }
                }
                return true;
            }
        });
    }
}
