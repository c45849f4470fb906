package com.pelnefen.game.cgc.bean;

import android.support.annotation.Keep;

/**
 * Handed to the page as JSON, like the version of GameCenterResultBean.
 */
@Keep
public class GameCenterVersionResultBean {
    private String gameCenterVersion;
}
