/*
 * Switches for the invite benefit; only is_open has accessors, and the three display fields are
 * read directly.
 */
package com.galrenex.leto.game.base.mgc.bean;

import android.support.annotation.Keep;

@Keep
public class BenefitSettings_invite {

    public int is_open;
    public int is_center_show;

    //游戏内相关参数
    public int is_game_show;
    public int is_game_control;

    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }


}
