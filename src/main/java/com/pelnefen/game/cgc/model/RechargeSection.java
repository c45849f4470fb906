package com.pelnefen.game.cgc.model;

import com.pelnefen.game.cgc.bean.YikeRechargeItem;

import java.util.List;

/**
 * type is "hot", "preferential" or "limit".
 */
public class RechargeSection {
    public String type;
    public String title;
    public List<YikeRechargeItem> items;
}
