/*
 * Turns the server's answer to a coin-adding request into onCoinAdded or onCoinAddFailed on the
 * FullVideoAd. The coin-limit error is the one failure that skips onCoinAddFailed and shows the
 * limit dialog instead.
 */
package com.galrenex.leto.game.base.api.be;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.galrenex.leto.game.base.bean.LetoError;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.mgc.bean.AddCoinResultBean;
import com.galrenex.leto.game.base.mgc.util.MGCDialogUtil;
import com.galrenex.leto.game.base.utils.DialogUtil;
import com.galrenex.leto.game.base.utils.MResource;

/**
 * The reply to a full-screen video's coin reward; the coin limit shows its own dialog.
 */
class AddCoinCallback extends HttpCallbackDecode<AddCoinResultBean> {
    private FullVideoAd _ad;
    private Context _ctx;
    private int _coin;
    private int _rewardStatus;

    AddCoinCallback(FullVideoAd ad, Context ctx, int coin, int rewardStatus) {
        super(ctx, null);
        _ad = ad;
        _ctx = ctx;
        _coin = coin;
        _rewardStatus = rewardStatus;
    }

    @Override
    public void onDataSuccess(AddCoinResultBean data) {
        // Success credits the coin amount that was requested, not one read from the reply; a null
        // body counts as failure.
        if (data != null) {
            _ad.onCoinAdded(_coin, _rewardStatus);
        } else {
            _ad.onCoinAddFailed(_ctx.getString(MResource.getIdByName(_ctx, "R.string.leto_mgc_video_add_coin_failed")));
        }
    }

    @Override
    public void onFailure(String code, String msg) {
        // The base handling runs first, then the code is matched case-insensitively; a null or
        // empty code falls to the generic failure.
        super.onFailure(code, msg);
        if (!TextUtils.isEmpty(code) && code.equalsIgnoreCase(LetoError.MGC_COIN_LIMIT)) {
            // Closes any open dialog before the limit dialog opens; the limit dialog's click
            // listener does nothing.
            DialogUtil.dismissDialog();
            MGCDialogUtil.showCoinLimit(_ctx, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            _ad.onCoinAddFailed(_ctx.getString(MResource.getIdByName(_ctx, "R.string.leto_mgc_video_add_coin_failed")));
        }
    }
}
