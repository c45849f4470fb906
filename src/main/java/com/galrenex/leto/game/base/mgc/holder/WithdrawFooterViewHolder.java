/*
 * Shows a single caption wrapped in dashes, in a row inflated from the withdraw history footer
 * layout.
 */
package com.galrenex.leto.game.base.mgc.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galrenex.leto.game.base.utils.MResource;

public class WithdrawFooterViewHolder extends CommonViewHolder {
    private TextView label;

    @Override public void onBind(Object data, int position) {
        bind((String) data, position);
    }

    public static WithdrawFooterViewHolder create(Context context) {
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context,
            "R.layout.leto_mgc_withdraw_history_footer"), null, false);
        return new WithdrawFooterViewHolder(view);
    }

    public WithdrawFooterViewHolder(View itemView) {
        super(itemView);
        Context context = itemView.getContext();
        label = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_label"));
    }

    /**
     * The position is ignored. A caption of "no more" shows as "-- no more --", and a null caption
     * shows as "-- null --".
     */
    public void bind(String descript, int position) {
        label.setText(String.format("-- %s --", descript));
    }
}
