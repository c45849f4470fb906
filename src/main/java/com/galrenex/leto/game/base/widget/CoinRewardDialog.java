/*
 * Shows a coin reward as a dialog. The constructor inflates the layout, finds the title, coin and
 * message views and wires the OK button, all looked up by resource name through MResource at
 * runtime. Callers then fill the views with setTitle, setCoin and setMessage before showing the
 * dialog.
 */
package com.galrenex.leto.game.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.Keep;
import android.view.View;
import android.widget.TextView;

import com.galrenex.leto.game.base.utils.MResource;

/**
 * Tells the user how many coins an ad task gave; the OK button closes it.
 */
@Keep
public class CoinRewardDialog extends Dialog {
    private TextView mTitle;
    private TextView mCoin;
    private TextView mMessage;

    public CoinRewardDialog(Context context) {
        super(context, MResource.getIdByName(context, "R.style.leto_custom_dialog"));
        View view = View.inflate(context, MResource.getIdByName(context, "R.layout.leto_coin_reward_dialog"), null);
        mTitle = view.findViewById(MResource.getIdByName(context, "R.id.leto_title"));
        mCoin = view.findViewById(MResource.getIdByName(context, "R.id.leto_coin"));
        mMessage = view.findViewById(MResource.getIdByName(context, "R.id.leto_message"));
        view.findViewById(MResource.getIdByName(context, "R.id.leto_ok")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
    }

    /**
     * Writes the amount with a leading plus sign, so 30 shows as "+30"; the sign is added even to
     * zero or a negative number.
     */
    public void setCoin(int coin) {
        mCoin.setText("+" + coin);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
        mMessage.setVisibility(View.VISIBLE);
    }
}
