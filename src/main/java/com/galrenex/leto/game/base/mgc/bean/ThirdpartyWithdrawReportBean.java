/*
 * Reports a withdrawal made for the signed-in user: order and payment numbers, type and status
 * codes, and the coins drawn. It also carries the amounts and symbol as strings and the payee's
 * name, account and bank code. Every field is write-only through a setter.
 */
package com.galrenex.leto.game.base.mgc.bean;

import android.content.Context;
import android.support.annotation.Keep;

@Keep
public class ThirdpartyWithdrawReportBean extends BaseUserRequestBean {
    private String order_id;
    private String payment_no;
    private int type;
    private int status;
    private int draw_coins;
    /**
     * The amounts are strings while draw_coins is an int, so the amounts are sent as the caller
     * formats them.
     */
    private String draw_amount;
    private String draw_real_amount;
    private String symbol;
    private String real_name;
    private String account;
    /**
     * A string here, whereas SetUserBankInfoRequestBean and Bank hold the bank code as an int, so
     * callers must convert.
     */
    private String bank_code;

    public ThirdpartyWithdrawReportBean(Context context) {
        super(context);
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setPayment_no(String payment_no) {
        this.payment_no = payment_no;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDraw_coins(int draw_coins) {
        this.draw_coins = draw_coins;
    }

    public void setDraw_amount(String draw_amount) {
        this.draw_amount = draw_amount;
    }

    public void setDraw_real_amount(String draw_real_amount) {
        this.draw_real_amount = draw_real_amount;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setBank_code(String bank_code) {
        this.bank_code = bank_code;
    }
}
