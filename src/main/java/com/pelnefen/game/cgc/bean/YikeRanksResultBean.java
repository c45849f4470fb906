/*
 * Reply that keeps the requesting user's own row apart from the ranks list of the page.
 */
package com.pelnefen.game.cgc.bean;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class YikeRanksResultBean {
    private YikeRank personalInfo;
    private List<YikeRank> ranks;

    public YikeRank getPersonalInfo() {
        return personalInfo;
    }

    public List<YikeRank> getRanks() {
        return ranks;
    }
}
