/*
 * Binds one row of a task-level game list: the name, the publicity text as its description, a
 * rounded icon, and a PlayNowButton. On each bind the button receives the game, the switch
 * listener, the style and the position. A tap anywhere on the row is forwarded to the button via
 * callOnClick, so the row and the button share one launch path. The create factories can narrow
 * the row relative to the screen width and set its right padding.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.vallavan.lib.minigame.view.PlayNowButton;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.widget.ClickGuard;

public class TaskLevelHolder extends CommonViewHolder<GameCenterData_Game> {
    private TextView tv_game_name;
    private TextView tv_game_desc;
    private TextView task_award;
    private ImageView iv_game_icon;
    private PlayNowButton open_btn;
    private View _rootView;
    private int _style;

    public static TaskLevelHolder create(Context context, ViewGroup parent, int margin, int style, IGameSwitchListener switchListener) {
        // This overload uses a right padding of 15 dp.
        return create(context, parent, margin, 15, style, switchListener);
    }

    public static TaskLevelHolder create(Context context, ViewGroup parent, int margin, int paddingRight, int style, IGameSwitchListener switchListener) {
        final View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_list_item_task_level_row"), parent, false);
        // margin and paddingRight are in dp. For example, on a 1080 px screen at density 3, margin
        // 30 gives a row width of 1080 − 90 = 990 px and a default right padding of 45 px. A
        // margin of 0 or less keeps the XML width and padding and ignores paddingRight.
        if (margin > 0) {
            // The params are present because inflate was given the parent with attachToRoot false,
            // which keeps the root's layout params.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = BaseAppUtil.getDeviceWidth(context) - DensityUtil.dip2px(context, margin);
            view.setLayoutParams(layoutParams);
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(),
                    DensityUtil.dip2px(context, paddingRight), view.getPaddingBottom());
        }
        return new TaskLevelHolder(view, style, switchListener);
    }

    public TaskLevelHolder(View itemView, int style, IGameSwitchListener switchListener) {
        super(itemView, switchListener);
        Context context = itemView.getContext();
        _rootView = itemView;
        tv_game_name = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_tv_game_name"));
        tv_game_desc = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_tv_game_desc"));
        iv_game_icon = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_iv_game_icon"));
        open_btn = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_open_btn"));
        task_award = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_task_award"));
        _style = style;
    }

    @Override
    public void onBind(GameCenterData_Game model, int position) {
        Context context = itemView.getContext();
        tv_game_name.setText(model.getName());
        tv_game_desc.setText(model.getPublicity());
        GlideUtil.loadRoundedCorner(context, model.getIcon(), iv_game_icon, 13);
        // The row listener only forwards to open_btn, which is configured just below in the same
        // bind, so the row never holds launch logic of its own.
        itemView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                open_btn.callOnClick();
                return true;
            }
        });
        open_btn.setGameBean(model);
        open_btn.setGameSwitchListener(_switchListener);
        open_btn.setStyle(_style);
        // The button gets the adapter position, so the launches it reports carry the row's real
        // index.
        open_btn.setPosition(position);
    }
}
