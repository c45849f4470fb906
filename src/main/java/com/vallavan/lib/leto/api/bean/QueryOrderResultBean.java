package com.vallavan.lib.leto.api.bean;

import android.support.annotation.Keep;

/**
 * An order as the server has it (pay/queryorder).
 */
@Keep
public class QueryOrderResultBean {
    private String order_id;
    private int status;

    public String getOrder_id() {
        return order_id;
    }

    public int getStatus() {
        return status;
    }
}
