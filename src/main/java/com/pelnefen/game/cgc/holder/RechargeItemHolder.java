/*
 * Binds a recharge offer to a grid cell: an icon, the gold leaf granted, any bonus, and a buy
 * button. The button shows a coin price or a currency price depending on LetoCGC.isYikeApp(). A
 * click hands the most recently bound item to an IBuyButtonListener. The listener is read at click
 * time, so it can be set before or after binding. Amounts of ten thousand or more are shortened
 * into ten-thousand units with a localized suffix.
 */
package com.pelnefen.game.cgc.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnefen.game.cgc.LetoCGC;
import com.pelnefen.game.cgc.bean.YikeRechargeItem;
import com.galrenex.leto.game.base.mgc.holder.CommonViewHolder;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;

public class RechargeItemHolder extends CommonViewHolder<YikeRechargeItem> {
    /**
     * The last bound item, kept so a click on a recycled view reports the offer it currently
     * shows. It is null until the first bind.
     */
    private YikeRechargeItem _model;

    private ImageView _iconView;
    private TextView _coinOneLabel;
    private TextView _extraCoinOneLabel;
    private Button _buyButton;
    private IBuyButtonListener _listener;

    /**
     * Inflating with the parent but without attaching lets the RecyclerView's layout params apply
     * while the adapter controls attachment.
     */
    public static RechargeItemHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_cgc_recharge_item"), parent, false);
        return new RechargeItemHolder(view);
    }

    public RechargeItemHolder(View itemView) {
        super(itemView);
        Context context = itemView.getContext();
        _iconView = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_icon"));
        _coinOneLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_coin_one"));
        _extraCoinOneLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_extra_coin_one"));
        _buyButton = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_buy"));
        _buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until a listener is set.
                if (_listener != null) {
                    _listener.startPayment(_model);
                }
            }
        });
    }

    public void setBuyListener(IBuyButtonListener listener) {
        _listener = listener;
    }


    @Override
    public void onBind(YikeRechargeItem model, int position) {
        _model = model;
        Context context = itemView.getContext();
        GlideUtil.load(context, model.getImgUrl(), _iconView, MResource.getIdByName(context, "R.drawable.leto_cgc_chest"));
        // From 10000 up, the amount is shown with one decimal in ten-thousand units, e.g. 25000
        // gives "2.5" plus the ten-thousand and gold leaf suffixes. Below that the plain integer
        // is shown, e.g. "800" plus the gold leaf suffix.
        if (model.getGameCoinOne() >= 10000) {
            _coinOneLabel.setText(String.format("%.1f%s%s",
                    1.0 * model.getGameCoinOne() / 10000,
                    context.getString(MResource.getIdByName(context, "R.string.leto_cgc_ten_thousands")),
                    context.getString(MResource.getIdByName(context, "R.string.leto_cgc_gold_leaf"))
            ));
        } else {
            _coinOneLabel.setText(String.format("%d%s",
                    model.getGameCoinOne(),
                    context.getString(MResource.getIdByName(context, "R.string.leto_cgc_gold_leaf"))
            ));
        }

        // The bonus follows the same rule with a leading "+", e.g. 500 gives "+500". A bonus of
        // zero or less clears the label so a recycled cell doesn't keep an old bonus.
        if (model.getAdditionaGameCoinOne() >= 10000) {
            _extraCoinOneLabel.setText(String.format("+%.1f%s%s",
                    1.0 * model.getAdditionaGameCoinOne() / 10000,
                    context.getString(MResource.getIdByName(context, "R.string.leto_cgc_ten_thousands")),
                    context.getString(MResource.getIdByName(context, "R.string.leto_cgc_gold_leaf"))
            ));
        } else if (model.getAdditionaGameCoinOne() > 0) {
            _extraCoinOneLabel.setText(String.format("+%d%s",
                    model.getAdditionaGameCoinOne(),
                    context.getString(MResource.getIdByName(context, "R.string.leto_cgc_gold_leaf"))
            ));
        } else {
            _extraCoinOneLabel.setText("");
        }

        // Buying is enabled only for state 1; every other state disables the button.
        _buyButton.setEnabled(model.getState() == 1);
        // Coin prices: exact multiples of ten thousand drop the decimal (30000 gives "3"), other
        // values from ten thousand up keep one decimal (15000 gives "1.5"), and smaller values
        // show the raw count (800 gives "800").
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
            // The amount is divided by 100 after the currency symbol. A whole result has no
            // decimals (600 gives "6"); otherwise one decimal is shown (650 gives "6.5").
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
