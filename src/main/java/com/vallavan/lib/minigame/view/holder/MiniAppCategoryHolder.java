/*
 * Shows a category block of mini apps, made of a header with the category icon and name and a
 * nested three-column grid of games. The constructor builds the grid once per holder, with its
 * divider and a SingleGameListAdapter that is given the game switch listener. onBind then updates
 * only the header from the category model.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.SingleGameListAdapter;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.pelnefen.game.base.view.recycleview.Divider;
import com.galrenex.leto.game.base.utils.ColorUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;

public class MiniAppCategoryHolder extends CommonViewHolder<GameCenterData_Game> {

    private ImageView _iconView;
    private TextView _nameLabel;
    private SingleGameListAdapter _adapter;
    int _style;
    RecyclerView _recyclerView;

    public static MiniAppCategoryHolder create(Context context, ViewGroup parent, int style, IGameSwitchListener gameSwitchListener) {
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_list_item_mini_app_category"), parent, false);
        return new MiniAppCategoryHolder(view, style, gameSwitchListener);
    }

    public MiniAppCategoryHolder(View itemView, int style, IGameSwitchListener listener) {
        super(itemView, listener);

        _style = style;

        Context context = itemView.getContext();

        _iconView = (ImageView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_category_icon"));
        _nameLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_category_name"));
        _recyclerView = (RecyclerView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_list"));

        // Three columns in normal, non-reversed order.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        layoutManager.setReverseLayout(false);
        _recyclerView.setLayoutManager(layoutManager);
        // Light grey divider, 1dp wide and 10dp high, drawn between the grid cells.
        Divider divider = Divider.builder()
                .color(ColorUtil.parseColor("#F4F5F7"))
                .width(DensityUtil.dip2px(context, 1))
                .height(DensityUtil.dip2px(context, 10))
                .build();

        _recyclerView.addItemDecoration(divider);

        // The adapter starts with null data and the same listener that was passed to this holder.
        // It is created once here and kept for every later bind.
        _adapter = new SingleGameListAdapter(_iconView.getContext(), null, -14, listener);
        _recyclerView.setAdapter(_adapter);
    }

    @Override
    public void onBind(GameCenterData_Game model, int position) {
        Context context = itemView.getContext();

        // Passes the default game picture resource to GlideUtil together with the category icon
        // URL.
        GlideUtil.load(context, model.getIcon(), _iconView, MResource.getIdByName(context, "R.drawable.leto_mgc_game_default_pic"));
        _nameLabel.setText(model.getName());
    }
}
