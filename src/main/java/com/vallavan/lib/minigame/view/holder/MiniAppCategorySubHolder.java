/*
 * Builds and binds a list row that shows only a game's name in a category list. The static create
 * method inflates the row layout, whose id is looked up by name at runtime through MResource. The
 * constructor finds the name label once, so each onBind call only has to set its text from the
 * model.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.galrenex.leto.game.base.utils.MResource;

public class MiniAppCategorySubHolder extends CommonViewHolder<GameCenterData_Game> {
    int _style;

    private TextView _nameLabel;

    public static MiniAppCategorySubHolder create(Context context, ViewGroup container, int style, IGameSwitchListener switchListener) {
        // Inflating against the container without attaching it lets the parent supply layout
        // params, while the list itself adds the view later.
        View itemView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_list_item_mini_app_category_sub"), container, false);
        MiniAppCategorySubHolder holder = new MiniAppCategorySubHolder(itemView, style, switchListener);
        return holder;
    }

    public MiniAppCategorySubHolder(View itemView, int style, IGameSwitchListener switchListener) {
        super(itemView, switchListener);

        _style = style;

        Context ctx = itemView.getContext();

        _nameLabel = (TextView) itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_name"));
    }

    @Override
    public void onBind(GameCenterData_Game model, int position) {
        Context ctx = itemView.getContext();

        _nameLabel.setText(model.getName());
    }
}
