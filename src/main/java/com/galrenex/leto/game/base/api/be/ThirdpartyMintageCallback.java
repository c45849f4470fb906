/*
 * Asks the host to mint a video's coin reward and passes the outcome to the FullVideoAd, carrying
 * the reward status through unchanged.
 */
package com.galrenex.leto.game.base.api.be;

import android.content.Context;

import com.galrenex.leto.game.base.mgc.thirdparty.MintageRequest;
import com.galrenex.leto.game.base.mgc.thirdparty.MintageResult;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.MResource;

/**
 * A full-screen video's coin reward minted by the host (source 15, as for a video task).
 */
class ThirdpartyMintageCallback extends MintageRequest {
    private FullVideoAd _ad;
    private Context _ctx;
    private int _rewardStatus;

    ThirdpartyMintageCallback(FullVideoAd ad, Context ctx, String appId, int coin, int rewardStatus) {
        super(ctx, 15, appId, coin);
        _ad = ad;
        _ctx = ctx;
        _rewardStatus = rewardStatus;
    }

    @Override
    public void notifyMintageResult(MintageResult result) {
        // Error code 0 credits the coin count the result reports, which may differ from the amount
        // asked for; any other code is traced and shown as the generic add-coin failure.
        if (result.getErrCode() == 0) {
            _ad.onCoinAdded(result.getCoin(), _rewardStatus);
        } else {
            LetoTrace.d("addThirdpartyCoin", "mintage callback error=" + result.getErrCode());
            _ad.onCoinAddFailed(_ctx.getString(MResource.getIdByName(_ctx, "R.string.leto_mgc_video_add_coin_failed")));
        }
    }
}
