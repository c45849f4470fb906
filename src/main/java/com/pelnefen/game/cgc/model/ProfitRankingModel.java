/*
 * ranks starts as an empty ArrayList and myRank starts as null.
 */
package com.pelnefen.game.cgc.model;

import com.pelnefen.game.cgc.bean.YikeRank;

import java.util.ArrayList;
import java.util.List;

public class ProfitRankingModel {
    public List<YikeRank> ranks = new ArrayList<>();
    public YikeRank myRank;
}
