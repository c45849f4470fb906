/*
 * Shows one hot game from a search result: its name, description and a rounded-corner icon loaded
 * through GlideUtil. A tap hands a GameCenterData_Game built from the SearchGame fields to the
 * switch listener. When there is no listener, the tap asks Leto to open the game by id under the
 * search-list scene.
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
import com.vallavan.lib.minigame.bean.SearchGame;
import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.bean.GameExtendInfo;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.widget.ClickGuard;

import java.util.ArrayList;

public class SearchHotGameHolder extends CommonViewHolder<Object> {
    TextView tv_game_name;
    TextView tv_game_desc;
    ImageView iv_game_icon;

    int _style;

    public static SearchHotGameHolder create(Context context, ViewGroup parent, int style, IGameSwitchListener switchListener) {
        final View view = View.inflate(context, MResource.getIdByName(context, "R.layout.leto_list_item_search_game_hot"), null);
        return new SearchHotGameHolder(view, style, switchListener);
    }

    public SearchHotGameHolder(View itemView, int style, IGameSwitchListener switchListener) {
        super(itemView, switchListener);
        Context context = itemView.getContext();
        tv_game_name = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_tv_game_name"));
        tv_game_desc = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_tv_game_desc"));
        iv_game_icon = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_iv_game_icon"));
        _style = style;
    }

    @Override
    public void onBind(Object model, int position) {
        // The model is the whole result list, cast unchecked to ArrayList<SearchGame>; position
        // selects the entry.
        ArrayList<SearchGame> list = (ArrayList<SearchGame>) model;
        SearchGame data = list.get(position);

        Context context = itemView.getContext();
        tv_game_name.setText(data.getName());
        GlideUtil.loadRoundedCorner(context, data.getIcon(), iv_game_icon, 8);
        itemView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // _switchListener is the listener given to the constructor and stored by the base
                // holder.
                if (_switchListener != null) {
                    // Only id, classify, name, package URL and tags are copied into the jump
                    // model; the icon and description are not carried over.
                    GameCenterData_Game game = new GameCenterData_Game();
                    game.setId(data.getId());
                    game.setClassify(data.getClassify());
                    game.setName(data.getName());
                    game.setPackageurl(data.getPackageurl());
                    game.setTags(data.getTags());

                    GameExtendInfo info = new GameExtendInfo();
                    // The jump info always reports compact 0 and position 0, whatever row was
                    // tapped.
                    info.setCompact(0);
                    info.setPosition(0);
                    _switchListener.onJump(game, info);

                } else {
                    // Without a listener, the game is launched directly, passing its numeric id as
                    // a string and tagging the launch with LetoScene.SEARCH_LIST.
                    Leto.getInstance().jumpMiniGameWithScene(itemView.getContext(), String.valueOf(data.getId()), LetoScene.SEARCH_LIST);
                }
                return true;
            }
        });
        tv_game_desc.setText(data.getGame_desc());
    }
}
