/*
 * Asks for a game's pass levels; game_id is its one own field, while token and mobile come from
 * the BaseUserRequestBean constructor.
 */
package com.galrenex.leto.game.base.mgc.bean;

import android.content.Context;
import android.support.annotation.Keep;

@Keep
public class GetPassLevelRequestBean extends BaseUserRequestBean {
    private String game_id;

    public GetPassLevelRequestBean(Context context) {
        super(context);
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }
}
