package com.pelnefen.game.cgc.model;

import com.galrenex.leto.game.base.interfaces.IApiCallback;

import java.util.List;

/**
 * The recharge view's state, with the JS event and callback it answers.
 */
public class RechargeViewModel {
    public int currentCoinOne;
    public String event;
    public IApiCallback callback;
    public List<RechargeSection> sections;
}
