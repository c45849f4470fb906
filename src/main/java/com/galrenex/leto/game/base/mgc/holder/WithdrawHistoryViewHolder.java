/*
 * Binds one withdrawal or exchange record into a list row: the creation time, a status label, the
 * content text and the amount with its coin unit. The status label depends on the record's status
 * code and on the shared MGCSharedModel.coinExchageType. A type of 2 selects exchange wording, and
 * any other value selects withdrawal wording.
 */
package com.galrenex.leto.game.base.mgc.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galrenex.leto.game.base.mgc.bean.WithdrawHistory;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.utils.MResource;

/**
 * 提现记录详情
 */
public class WithdrawHistoryViewHolder extends CommonViewHolder{

    private TextView timeText;
    private TextView descText;
    private TextView moneyText;
    private TextView stateText;

    /**
     * Uses the raw CommonViewHolder type, so data arrives as Object, and anything that is not a
     * WithdrawHistory fails the cast with ClassCastException.
     */
    @Override public void onBind(Object data, int position) {
        bind((WithdrawHistory) data, position);
    }

    public static WithdrawHistoryViewHolder create(Context context) {
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context,
            "R.layout.leto_mgc_withdraw_history_item"), null, false);
        return new WithdrawHistoryViewHolder(view);
    }

    public WithdrawHistoryViewHolder(View itemView) {
        super(itemView);
        Context context = itemView.getContext();
        timeText = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_time"));
        stateText = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_state"));
        descText = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_desc"));
        moneyText = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_money"));
    }

    public void bind(WithdrawHistory data, int position) {
        timeText.setText(data.getCreate_time());
        Context context = itemView.getContext();
        // Statuses 2 to 6 each have an exchange string and a withdrawal string. Any other code,
        // such as 0 or 1, falls to the default review string, which has no exchange variant.
        switch (data.getStatus()) {
            case 2:// 已受理
                if (MGCSharedModel.coinExchageType == 2){
                    // setText gets the resource id found by name, so the TextView loads the string
                    // resource itself.
                    stateText.setText(MResource.getIdByName(context, "R.string.leto_mgc_exchange_processing"));
                } else {
                    stateText.setText(MResource.getIdByName(context, "R.string.leto_mgc_withdraw_processing"));
                }
                break;
            case 3:// 已驳回
                if (MGCSharedModel.coinExchageType == 2){
                    stateText.setText(MResource.getIdByName(context, "R.string.leto_mgc_exchange_rejected"));
                } else {
                    stateText.setText(MResource.getIdByName(context, "R.string.leto_mgc_withdraw_rejected"));
                }
                break;
            case 4:// 申请失败
                if (MGCSharedModel.coinExchageType == 2){
                    stateText.setText(MResource.getIdByName(context, "R.string.leto_mgc_exchange_fail"));
                } else {
                    stateText.setText(MResource.getIdByName(context, "R.string.leto_mgc_withdraw_fail"));
                }
                break;
            case 5:// 转账成功
                if (MGCSharedModel.coinExchageType == 2) {
                    stateText.setText(MResource.getIdByName(context, "R.string.leto_mgc_exchange_transfer_ok"));
                } else {
                    stateText.setText(MResource.getIdByName(context, "R.string.leto_mgc_withdraw_transfer_ok"));
                }
                break;
            case 6:// 转账失败
                if (MGCSharedModel.coinExchageType == 2) {
                    stateText.setText(MResource.getIdByName(context, "R.string.leto_mgc_exchange_transfer_fail"));
                } else {
                    stateText.setText(MResource.getIdByName(context, "R.string.leto_mgc_withdraw_transfer_fail"));
                }
                break;
            default:
                stateText.setText(MResource.getIdByName(context, "R.string.leto_mgc_withdraw_review"));
                break;
        }
        String descText = data.getContent();
        this.descText.setText(descText);
        // A null or empty coin name falls back to the dollar string resource, so the amount always
        // has a unit.
        String coinName = TextUtils.isEmpty(data.getCoin_name()) ? context.getString(MResource.getIdByName(context, "R.string.leto_mgc_dollar"))
            : data.getCoin_name();
        // The amount is formatted with one decimal in the default locale. For example, 12.34 with
        // coin name "gold" gives "12.3gold". The amount must be a float or a double for %.1f to
        // work.
        this.moneyText.setText(String.format("%.1f%s", data.getAmount(), coinName));
    }
}
