package com.pelnefen.game.cgc.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelnefen.game.cgc.bean.YikeTodayCoupon;
import com.galrenex.leto.game.base.mgc.holder.CommonViewHolder;
import com.galrenex.leto.game.base.utils.MResource;

/**
 * One of the five coupon slots of the challenge result: the coupon's size, the coupon just won
 * marked; a slot without a coupon stays empty.
 */
public class TodayCouponHolder extends CommonViewHolder<YikeTodayCoupon> {
    private TextView _sizeLabel;

    public static TodayCouponHolder create(Context context) {
        View view = View.inflate(context, MResource.getIdByName(context, "R.layout.leto_cgc_today_coupon"), null);
        return new TodayCouponHolder(view);
    }

    public TodayCouponHolder(View itemView) {
        super(itemView);
        _sizeLabel = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "R.id.leto_coupon_size"));
    }

    @Override
    public void onBind(YikeTodayCoupon model, int position) {
        itemView.setEnabled(model != null);
        itemView.setSelected(model != null && model.isRecently());
        _sizeLabel.setText(model == null ? "" : String.format("+%d", model.getCouponSize()));
    }
}
