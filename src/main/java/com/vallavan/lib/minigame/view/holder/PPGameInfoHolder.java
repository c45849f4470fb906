/*
 * Binds the header row of a game detail screen: a rounded icon, the name, round, amount, size,
 * days left and three badge labels. The constructor looks up the nine views once by resource name
 * through MResource. onBind fills them from a PPGameDetail. The holder adds no click handling of
 * its own, so taps on this row go to whatever the layout defines.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.bean.PPGameDetail;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;

public class PPGameInfoHolder extends CommonViewHolder<PPGameDetail> {

    private ImageView _iconView;
    private TextView _roundLabel;
    private TextView _nameLabel;
    private TextView _amountLabel;
    private TextView _sizeLabel;
    private TextView _verifiedLabel;
    private TextView _adFreeLabel;
    private TextView _virusFreeLabel;
    private TextView _daysLabel;

    public static PPGameInfoHolder create(Context context, ViewGroup container, IGameSwitchListener switchListener) {
        View itemView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_pp_list_item_game_info"), container, false);
        PPGameInfoHolder holder = new PPGameInfoHolder(itemView, switchListener);
        return holder;
    }

    public PPGameInfoHolder(View itemView, IGameSwitchListener switchListener) {
        super(itemView, switchListener);

        final Context context = itemView.getContext();

        _iconView = (ImageView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_icon"));
        _nameLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_name"));
        _roundLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_round"));
        _amountLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_amount"));
        _sizeLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_size"));
        _daysLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_days"));
        _verifiedLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_verified"));
        _virusFreeLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_virus_free"));
        _adFreeLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_ad_free"));
    }

    @Override
    public void onBind(PPGameDetail model, int position) {
        Context context = itemView.getContext();

        // The icon URL, a corner value of 8 and a fallback drawable id go together to GlideUtil.
        GlideUtil.loadRoundedCorner(context, model.getIcon(), _iconView, 8,
                MResource.getIdByName(context, "R.drawable.leto_mgc_game_default_pic"));

        // These text fields are copied from the model as they are, with no formatting.
        _nameLabel.setText(model.getName());
        _roundLabel.setText(model.getRound());
        _amountLabel.setText(model.getAmount());
        _sizeLabel.setText(model.getSize());
        // %d needs an integer from getLeft_days, or String.format throws. For example, 3 renders
        // as "3天", the suffix being the Chinese word for days.
        _daysLabel.setText(String.format("%d天", model.getLeft_days()));

        // Each badge is shown or removed on its own flag. GONE rather than INVISIBLE lets the
        // remaining badges take up the freed space.
        _verifiedLabel.setVisibility(model.isVerified() ? View.VISIBLE : View.GONE);
        _virusFreeLabel.setVisibility(model.isVirus_free() ? View.VISIBLE : View.GONE);
        _adFreeLabel.setVisibility(model.isAd_free() ? View.VISIBLE : View.GONE);
    }

}
