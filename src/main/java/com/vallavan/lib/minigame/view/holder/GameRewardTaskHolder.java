/*
 * Binds one card of a game task list: a wide picture with rounded top corners, the game's name,
 * task title and reward amount. A tap on the card opens GameTaskDetailActivity for that game. The
 * constructor sizes the picture once from the device width, so it spans the screen minus a margin
 * on each side at a fixed aspect ratio. onBind then only loads the image, fills the labels and
 * sets the click listener.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.minigame.GameTaskDetailActivity;
import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.widget.ClickGuard;

public class GameRewardTaskHolder extends CommonViewHolder<GameCenterData_Game> {

    private View _rootView;
    private View _infoBar;
    private ImageView _pictureView;
    private TextView _nameLabel;
    private TextView _descriptLabel;
    private TextView _rewardLabel;

    int _style;

    /**
     * Shorter overload that supplies 9 as the corner radius and forwards all other arguments
     * unchanged.
     */
    public static GameRewardTaskHolder create(Context context, ViewGroup parent, int layoutId,
                                              int style, IGameSwitchListener listener) {
        return create(context, parent, layoutId, 9, style, listener);
    }

    public static GameRewardTaskHolder create(Context context, ViewGroup parent, int layoutId,
                                              int cornerRadius, int style, IGameSwitchListener listener) {
        int itemLayoutId = MResource.getIdByName(context, "R.layout.leto_list_item_game_task_level");
        View view = LayoutInflater.from(context).inflate(itemLayoutId, parent, false);

        return new GameRewardTaskHolder(view, style, listener);
    }

    public GameRewardTaskHolder(View itemView, int style, IGameSwitchListener listener) {
        super(itemView, listener);

        Context context = itemView.getContext();

        _rootView = itemView;
        _infoBar = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_info_bar"));
        _pictureView = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_picture"));
        _nameLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_name"));
        _descriptLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_task_descript"));
        _rewardLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_task_award"));

        _style = style;

        // Picture width is the device width in dp minus 19 dp on each side, converted back to
        // pixels with the display density, and height keeps a 104:65 ratio. For example, if px2dip
        // gives 360 at density 3, width is (360 - 38) * 3 = 966 px and height is 966 * 65 / 104 =
        // 603 px after integer truncation.
        int margin = 19;
        int deviceWidth = BaseAppUtil.getDeviceWidth(context);
        int widthDp = DensityUtil.px2dip(context, deviceWidth);
        int width = (int) ((widthDp - margin * 2) * context.getResources().getDisplayMetrics().density);
        int height = width * 65 / 104;

        // The picture's existing layout params object is changed in place rather than replaced
        // with a new one.
        ViewGroup.LayoutParams params = _pictureView.getLayoutParams();

        params.width = width;
        params.height = height;
    }

    @Override
    public void onBind(final GameCenterData_Game input, int position) {

        final Context ctx = itemView.getContext();

        // Only the two top corners are clipped to radius 10, and the bottom corners stay square.
        int cornerRadius = 10;
        boolean clipTopLeft = true;
        boolean clipTopRight = true;
        boolean clipBottomLeft = false;
        boolean clipBottomRight = false;
        GlideUtil.loadRoundedCorner(ctx, input.getPic(), _pictureView, cornerRadius, clipTopLeft, clipTopRight, clipBottomLeft, clipBottomRight);
        _nameLabel.setText(input.getName());
        // The description shows the task title from getTitle, not the publicity text used by the
        // reward list row.
        _descriptLabel.setText(input.getTitle());
        _rewardLabel.setText(input.getAmount());

        _rootView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // GameTaskDetailActivity.start receives the whole game object for this card,
                // captured at bind time.
                GameTaskDetailActivity.start(ctx, input);
                return true;
            }
        });
    }
}
