/*
 * Request body holding only an int app_id, set before sending.
 */
package com.pelnefen.game.cgc.bean;

import android.support.annotation.Keep;

@Keep
public class GameCenterVersionRequestBean {
    private int app_id;

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }
}
