/*
 * Binds one selectable withdrawal amount option: its selected state, a price with a unit, an
 * optional consecutive-login requirement, and a tag image shown for point type 2. The position is
 * stored as the item view's tag, and setClickListener attaches a listener to the whole row.
 */
package com.galrenex.leto.game.base.mgc.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrenex.leto.game.base.mgc.AppChannel;
import com.galrenex.leto.game.base.mgc.bean.WithdrawItem;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.MResource;

/**
 * 提现金额item
 */
public class WithdrawItemViewHolder extends CommonViewHolder {

    private ImageView tagImage;
    private TextView priceText;
    private TextView daysText;

    @Override public void onBind(Object data, int position) {
        bind((WithdrawItem) data, position);
    }

    public static WithdrawItemViewHolder create(Context context) {
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context,
            "R.layout.leto_mgc_withdraw_item"), null, false);
        return new WithdrawItemViewHolder(view);
    }

    public WithdrawItemViewHolder(View itemView) {
        super(itemView);
        Context context = itemView.getContext();
        priceText = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_label"));
        tagImage = (ImageView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_tag"));
        daysText = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_descript"));
    }

    public void setClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }

    public void bind(WithdrawItem data, int position) {
        itemView.setSelected(data.isSelected());
        Context context = itemView.getContext();
        String unit = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_dollar"));
        if (!TextUtils.isEmpty(data.getCoin_name())) {
            unit = data.getCoin_name();
        }
        // The unit starts as the dollar string, is replaced by the item's coin name when one is
        // present, and is replaced by 个 whenever the channel is BUSHUBAO, so the channel check
        // wins.
        if (BaseAppUtil.getChannelID(context).equals(AppChannel.BUSHUBAO.getValue())) {
            unit = "个";
        }
        // Prices under 1 keep one decimal, so 0.5 becomes 0.5 plus the unit. Other prices are cast
        // to int, which truncates, so 1.9 shows as 1.
        if (data.getPrice() < 1) {
            priceText.setText(String.format("%.1f%s", data.getPrice(), unit));
        } else {
            priceText.setText(String.format("%d%s", (int) data.getPrice(), unit));
        }
        // A positive day count shows the consecutive-login line. Zero or a negative count hides
        // it, which also clears a line left over from a recycled row.
        if (data.getDays() > 0) {
            daysText.setText(String.format("连续登陆%d天", data.getDays()));
            daysText.setVisibility(View.VISIBLE);
        } else {
            daysText.setVisibility(View.GONE);
        }
        itemView.setTag(position);
        if (data.getPoint_type() == 2) {
            tagImage.setVisibility(View.VISIBLE);
        } else {
            tagImage.setVisibility(View.GONE);
        }
    }
}
