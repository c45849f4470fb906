/*
 * Shows one training game as a wide banner image and opens that game by app id on tap. The
 * constructor sizes the image once from the display width and installs a single click listener
 * that reads _model. onBind only swaps the model and loads the picture, so a tap launches
 * whichever game was bound last.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.widget.ClickGuard;

public class TrainingGameHolder extends CommonViewHolder<GameCenterData_Game> {
    private ImageView _picView;
    /**
     * Written by onBind and read by the click listener installed in the constructor.
     */
    private GameCenterData_Game _model;

    public static TrainingGameHolder create(Context context, ViewGroup parent) {
        final View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_list_item_training_game"), parent, false);
        return new TrainingGameHolder(view, null);
    }

    public TrainingGameHolder(View itemView, IGameSwitchListener switchListener) {
        super(itemView, switchListener);

        Context context = itemView.getContext();
        _picView = (ImageView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_pic"));

        DisplayMetrics metric = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metric);
        // The screen width is reduced by 17 dp on each side. For example, 1080 px at density 3
        // gives 1080 − 102 = 978 px, and the height becomes 978 × 103 / 325 = 309 px, truncated by
        // integer division.
        int width = metric.widthPixels - DensityUtil.dip2px(context, 17.0F) * 2;
        // picture keeps a 325:103 aspect ratio
        int height = width * 103 / 325;

        ViewGroup.LayoutParams layoutParams = _picView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        _picView.setLayoutParams(layoutParams);

        // One listener serves every bind; because it reads _model at click time, it needs no
        // rebinding.
        itemView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // The launch uses getGameId as the app id, not getId.
                Leto.getInstance().jumpMiniGameWithAppId(itemView.getContext(), _model.getGameId());
                return true;
            }
        });
    }

    @Override
    public void onBind(GameCenterData_Game model, int position) {
        _model = model;

        Context context = itemView.getContext();
        // The picture is loaded with corner value 9, and the leto_mgc_game_default_pic drawable is
        // passed as the default image resource.
        GlideUtil.loadRoundedCorner(context, model.getPic(), _picView, 9, MResource.getIdByName(context, "R.drawable.leto_mgc_game_default_pic"));
    }
}
