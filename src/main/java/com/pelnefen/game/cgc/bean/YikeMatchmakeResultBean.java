/*
 * Reply listing the other players matched, each a YikePlayer with its score.
 */
package com.pelnefen.game.cgc.bean;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class YikeMatchmakeResultBean {
    private List<YikePlayer> otherGamers;

    public List<YikePlayer> getOtherGamers() {
        return otherGamers;
    }
}
