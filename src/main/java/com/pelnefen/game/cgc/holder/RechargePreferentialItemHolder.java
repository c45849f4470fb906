/*
 * Binds a recharge offer shown as a full-width banner image with a buy button. It uses the same
 * button pricing and click-to-listener flow as RechargeItemHolder. The constructor sizes the
 * banner once from the screen width, so its proportions stay fixed. onBind loads the banner image,
 * then sets the button's enabled state and label.
 */
package com.pelnefen.game.cgc.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelnefen.game.cgc.LetoCGC;
import com.pelnefen.game.cgc.bean.YikeRechargeItem;
import com.galrenex.leto.game.base.mgc.holder.CommonViewHolder;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;

public class RechargePreferentialItemHolder extends CommonViewHolder<YikeRechargeItem> {
    /**
     * The last bound item, so a click reports the offer this recycled view currently shows. It is
     * null before the first bind.
     */
    private YikeRechargeItem _model;

    private ImageView _imgView;
    private Button _buyButton;
    private IBuyButtonListener _listener;

    public static RechargePreferentialItemHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_cgc_recharge_item_preferential"), parent, false);
        return new RechargePreferentialItemHolder(view);
    }

    public RechargePreferentialItemHolder(View itemView) {
        super(itemView);
        Context context = itemView.getContext();
        _imgView = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_img"));
        _buyButton = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_buy"));
        _buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, clicks do nothing.
                if (_listener != null) {
                    _listener.startPayment(_model);
                }
            }
        });

        // Width is the screen width minus 30dp. Height comes from the full screen width at a
        // 121:330 ratio with integer division, e.g. 1080 px gives 1080*121/330 = 396 px.
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int imgHeight = screenWidth * 121 / 330;
        // These are FrameLayout params, so the image must sit directly inside a FrameLayout in the
        // inflated layout for them to apply as intended.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                screenWidth - DensityUtil.dip2px(context, 30),
                imgHeight
        );
        _imgView.setLayoutParams(params);
    }

    public void setBuyListener(IBuyButtonListener listener) {
        _listener = listener;
    }


    @Override
    public void onBind(YikeRechargeItem model, int position) {
        _model = model;
        Context context = itemView.getContext();
        // The banner drawable id is passed with the image URL in the same form as
        // RechargeItemHolder's icon load.
        GlideUtil.load(
                context,
                model.getImgUrl(),
                _imgView,
                MResource.getIdByName(context, "R.drawable.leto_cgc_preferential_item_bg")
        );

        // As in the grid cell, only state 1 lets the offer be bought.
        _buyButton.setEnabled(model.getState() == 1);
        // The pricing rules match RechargeItemHolder exactly: ten-thousand units for large coin
        // prices, e.g. 20000 gives "2" and 12000 gives "1.2". Change both classes together or the
        // two kinds of offer will show prices differently.
        if (LetoCGC.isYikeApp()) {
            if (model.getCoin() >= 10000) {
                if (model.getCoin() % 10000 == 0) {
                    _buyButton.setText(String.format("%d%s%s",
                            model.getCoin() / 10000,
                            context.getString(MResource.getIdByName(context, "R.string.leto_cgc_ten_thousands")),
                            context.getString(MResource.getIdByName(context, "R.string.leto_cgc_coin"))
                    ));
                } else {
                    _buyButton.setText(String.format("%.1f%s%s",
                            1.0 * model.getCoin() / 10000,
                            context.getString(MResource.getIdByName(context, "R.string.leto_cgc_ten_thousands")),
                            context.getString(MResource.getIdByName(context, "R.string.leto_cgc_coin"))
                    ));
                }
            } else {
                _buyButton.setText(String.format("%d%s",
                        model.getCoin(),
                        context.getString(MResource.getIdByName(context, "R.string.leto_cgc_coin"))
                ));
            }
        } else {
            // Currency amounts are divided by 100, e.g. 1200 gives "12" and 1250 gives "12.5".
            if (model.getAmount() % 100 == 0) {
                _buyButton.setText(String.format(
                        "%s%d",
                        context.getString(MResource.getIdByName(context, "R.string.leto_cgc_dollar_symbol")),
                        model.getAmount() / 100
                ));
            } else {
                _buyButton.setText(String.format(
                        "%s%.1f",
                        context.getString(MResource.getIdByName(context, "R.string.leto_cgc_dollar_symbol")),
                        1.0 * model.getAmount() / 100
                ));
            }
        }
    }
}
