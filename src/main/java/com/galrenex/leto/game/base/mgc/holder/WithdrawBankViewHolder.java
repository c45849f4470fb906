/*
 * Shows one bank name as a text row, and marks the row as selected by toggling the label's
 * selected state, not the row's.
 */
package com.galrenex.leto.game.base.mgc.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galrenex.leto.game.base.utils.MResource;

public class WithdrawBankViewHolder extends CommonViewHolder{
    private TextView label;

    /**
     * Uses the raw CommonViewHolder type, so data arrives as Object and anything that is not a
     * String fails the cast.
     */
    @Override public void onBind(Object data, int position) {
        bind((String) data, position);
    }

    public static WithdrawBankViewHolder create(Context context) {
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context,
            "R.layout.leto_mgc_withdraw_bank_item"), null, false);
        return new WithdrawBankViewHolder(view);
    }

    public WithdrawBankViewHolder(View itemView) {
        super(itemView);
        Context context = itemView.getContext();
        label = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_label"));
    }

    public void setSelected(boolean selected) {
        this.label.setSelected(selected);
    }

    public void bind(String data, int position) {
        this.label.setText(data);
        // The adapter position is stored as the row's tag, where a click listener can read it back
        // with getTag.
        itemView.setTag(position);
    }
}
