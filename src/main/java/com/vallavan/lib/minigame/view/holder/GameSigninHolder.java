/*
 * Binds one day of a sign-in row from the signin list of a GameCenterData, with the position as
 * the day index. Only the first unsigned day after signed ones is clickable. Its click calls
 * MGCApiUtil.signin and, on success, marks that day signed in the shared list and on screen. A
 * failed call shows the server message as a toast.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.ToastUtil;
import com.galrenex.leto.game.base.widget.ClickGuard;
import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.bean.GameCenterData;
import com.vallavan.lib.minigame.bean.SigninStatusResultBean;

/**
 * One day of the sign-in row: its coins and whether it is signed. Tapping the first unsigned day
 * signs in (signforcoin/sign).
 */
public class GameSigninHolder extends CommonViewHolder<GameCenterData> {
    private TextView _coinLabel;
    private TextView _dayLabel;

    public static GameSigninHolder create(Context context, ViewGroup parent, int compact, IGameSwitchListener switchListener) {
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_gamecenter_item_signin_day"), parent, false);
        return new GameSigninHolder(view, switchListener);
    }

    public GameSigninHolder(View itemView, IGameSwitchListener switchListener) {
        super(itemView, switchListener);
        Context ctx = itemView.getContext();
        _coinLabel = itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_coin"));
        _dayLabel = itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_day"));
    }

    @Override
    public void onBind(final GameCenterData model, final int position) {
        final Context ctx = itemView.getContext();
        // The list must hold an entry at every position the adapter binds.
        final SigninStatusResultBean.SigninDay day = model.getSigninList().get(position);
        _coinLabel.setText(String.format("+%d", day.getCoins()));
        // Status 1 shows the signed text; any other value shows the day number, counted from one.
        _dayLabel.setText(day.getStatus() == 1
                ? ctx.getString(MResource.getIdByName(ctx, "R.string.leto_minigame_signed"))
                : String.format(ctx.getString(MResource.getIdByName(ctx, "R.string.leto_minigame_signin_day")), position + 1));
        itemView.setSelected(day.getStatus() == 1);

        // Today is the first unsigned day: position 0, or a day whose previous day is signed. With
        // statuses 1, 1, 0, 0 only position 2 qualifies.
        boolean today = day.getStatus() != 1 && (position == 0 || model.getSigninList().get(position - 1).getStatus() == 1);
        // Other days get a null listener, which also clears one left from an earlier bind.
        itemView.setOnClickListener(!today ? null : new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                MGCApiUtil.signin(ctx, new HttpCallbackDecode<Object>(ctx, null) {
                    @Override
                    public void onDataSuccess(Object data) {
                        // Writing into the list's day object keeps the signed state on the next
                        // bind.
                        day.setStatus(1);
                        itemView.setSelected(true);
                        // Only this holder changes; the next day's holder keeps the listener
                        // decided at its own bind until it is bound again.
                        itemView.setOnClickListener(null);
                        // Uses the resource-id overload of setText.
                        _dayLabel.setText(MResource.getIdByName(ctx, "R.string.leto_minigame_signed"));
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        ToastUtil.s(ctx, msg);
                    }
                });
                return true;
            }
        });
    }
}
