/*
 * Grants a rewarded-video coin reward in two server calls: preAddCoin quotes the coins and a token
 * for the score, and only when it succeeds does addCoin claim that quote. A failure at either step
 * ends at onCoinFailure with the server's code and message, and success ends at onCoinReward.
 */
package com.galrenex.leto.game.base.api.ad;

import android.content.Context;

import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.mgc.bean.AddCoinResultBean;
import com.galrenex.leto.game.base.mgc.bean.PreAddCoinResultBean;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;

/**
 * Claims the coins a watched rewarded video earns: the server quotes them (with a token), then
 * grants the quote.
 */
public class RewardCoinHelper {
    /**
     * Scene code sent with both the quote and the grant.
     */
    private static final int SCENE_VIDEO = 15;

    public interface CoinCallback {
        void onCoinReward(String title, String msg);

        void onCoinFailure(String errCode, String errMsg);
    }

    public static void requestCoin(final Context context, final String gameId, String score, final CoinCallback callback) {
        // Integer.parseInt throws NumberFormatException for a non-numeric score before any request
        // is made, and the callback is then never called.
        MGCApiUtil.preAddCoin(context, gameId, Integer.parseInt(score), SCENE_VIDEO, new HttpCallbackDecode<PreAddCoinResultBean>(context, null) {
            @Override
            public void onDataSuccess(PreAddCoinResultBean quote) {
                MGCApiUtil.addCoin(context, gameId, quote.getAdd_coins(), quote.getCoins_token(), SCENE_VIDEO, new HttpCallbackDecode<AddCoinResultBean>(context, null) {
                    @Override
                    public void onDataSuccess(AddCoinResultBean data) {
                        // Example: a grant of 20 coins gives the message "+20金币".
                        callback.onCoinReward("看视频奖励", String.format("+%d金币", data.getAdd_coins()));
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        callback.onCoinFailure(code, msg);
                    }
                });
            }

            @Override
            public void onFailure(String code, String msg) {
                callback.onCoinFailure(code, msg);
            }
        });
    }
}
