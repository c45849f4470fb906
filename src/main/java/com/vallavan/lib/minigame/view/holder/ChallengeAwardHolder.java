/*
 * Renders one challenge award row and lets the user claim its coins. The three-argument onBind
 * fills the icon, name, coupon count and amount, sets the claim button or hint from the award
 * status, and stores the award in _model for the click handler. A click with coins goes through
 * claimChallengeAward, which uses either a third-party mintage request or the MGC addCoin call. A
 * click without coins goes straight to onCoinClaimed. A loading dialog is shown before each
 * request and dismissed in its callback. onCoinClaimed marks the award claimed and notifies the
 * server.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.minigame.model.SharedData;
import com.pelnefen.game.cgc.bean.YikeChallengeAward;
import com.pelnefen.game.cgc.bean.YikeNotifyChallengeAwardClaimedResultBean;
import com.pelnefen.game.cgc.util.YikeApiUtil;
import com.galrenex.leto.game.base.bean.LetoError;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.http.YikeHttpCallback;
import com.galrenex.leto.game.base.mgc.bean.AddCoinResultBean;
import com.galrenex.leto.game.base.mgc.bean.GetUserCoinResultBean;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.mgc.thirdparty.IMintage;
import com.galrenex.leto.game.base.mgc.thirdparty.MintageRequest;
import com.galrenex.leto.game.base.mgc.thirdparty.MintageResult;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;
import com.galrenex.leto.game.base.mgc.util.MGCDialogUtil;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.DialogUtil;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.widget.ClickGuard;

public class ChallengeAwardHolder extends com.galrenex.leto.game.base.mgc.holder.CommonViewHolder<YikeChallengeAward> {
    private YikeChallengeAward _model;
    private TextView _weeklyCouponPrefixLabel;
    private TextView _weeklyCouponLabel;
    private TextView _partitionPrefixLabel;
    private TextView _partitionLabel;
    private Button _claimButton;
    private TextView _hintText;
    private ImageView _iconView;
    private TextView _nameLabel;
    private String _loading;
    private String _cgc_get_video_coupon_failed;
    private String _cgc_claimed;


    /**
     * The row is filled by the three-argument onBind below, which also needs isLast; this override
     * sets nothing.
     */
    @Override
    public void onBind(YikeChallengeAward model, int position) {
    }

    /**
     * Resolves each view and string by resource name through MResource, so the layout must define
     * every id listed here before onBind runs.
     */
    public ChallengeAwardHolder(View itemView) {
        super(itemView);
        Context cxt = itemView.getContext();
        _iconView = itemView.findViewById(MResource.getIdByName(cxt, "R.id.leto_icon"));
        _nameLabel = itemView.findViewById(MResource.getIdByName(cxt, "R.id.leto_name"));
        _weeklyCouponLabel = itemView.findViewById(MResource.getIdByName(cxt, "R.id.leto_weekly_coupon"));
        _weeklyCouponPrefixLabel = itemView.findViewById(MResource.getIdByName(cxt, "R.id.leto_weekly_coupon_prefix"));
        _partitionLabel = itemView.findViewById(MResource.getIdByName(cxt, "R.id.leto_partition"));
        _partitionPrefixLabel = itemView.findViewById(MResource.getIdByName(cxt, "R.id.leto_partition_prefix"));
        _claimButton = itemView.findViewById(MResource.getIdByName(cxt, "R.id.leto_claim"));
        _hintText = itemView.findViewById(MResource.getIdByName(cxt, "R.id.leto_hint"));

        _loading = cxt.getString(MResource.getIdByName(cxt, "R.string.leto_loading"));
        _cgc_get_video_coupon_failed = cxt.getString(MResource.getIdByName(cxt, "R.string.leto_cgc_get_video_coupon_failed"));
        _cgc_claimed = cxt.getString(MResource.getIdByName(cxt, "R.string.leto_cgc_claimed"));
    }

    /**
     * Inflates with attachToRoot false so the list can attach the row itself.
     */
    public static ChallengeAwardHolder create(Context cxt, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(cxt);
        View layout = inflater.inflate(MResource.getIdByName(cxt, "R.layout.leto_list_item_challenge_award"), parent, false);
        ChallengeAwardHolder holder = new ChallengeAwardHolder(layout);

        return holder;
    }

    public void onBind(YikeChallengeAward model, int position, boolean isLast) {
        _model = model;
        Context cxt = itemView.getContext();

        // A shared icon URL for the game wins; model.getImg() is used only when that lookup is
        // empty. The corner radius is 12.
        String gameIconUrl = SharedData.getGameIconUrl(model.getGameId());
        GlideUtil.loadRoundedCorner(cxt, (TextUtils.isEmpty(gameIconUrl) ? model.getImg() : gameIconUrl), _iconView, 12);
        _nameLabel.setText(model.getGameName());
        _weeklyCouponPrefixLabel.setText(isLast ? "上周奖券:" : "本周奖券:");
        _weeklyCouponLabel.setText(String.valueOf(model.getWeekCouponNum()));
        _partitionPrefixLabel.setText(isLast ? "赏金" : "可瓜分");

        // Last week's awards show the coins actually received. The current week shows the ideal
        // amount divided by 100, with no decimal when it divides evenly: 1500 gives "15元" and 1530
        // gives "15.3元".
        if (isLast) {
            _partitionLabel.setText(String.format("%d金币", model.getActualGetCoin()));
        } else {
            double money = model.getIdealGetMoney() / 100.0;
            if (model.getIdealGetMoney() % 100 == 0) {
                _partitionLabel.setText(String.format("%d元", (int) money));
            } else {
                _partitionLabel.setText(String.format("%.1f元", money));
            }
        }

        // Only statuses 0 to 3 change the views. Any other value leaves the button and hint as the
        // previous bind of this recycled holder left them.
        switch (model.getStatus()) {
            // Already settled: the button is hidden and the server's status text is shown, falling
            // back to the claimed string when that text is empty.
            case 0: {
                _claimButton.setVisibility(View.INVISIBLE);
                _hintText.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(model.getStatusText())) {
                    _hintText.setText(_cgc_claimed);
                } else {
                    _hintText.setText(model.getStatusText());
                }
                break;
            }
            // Claimable: the enabled button is the only visible control.
            case 1: {
                _claimButton.setVisibility(View.VISIBLE);
                _claimButton.setEnabled(true);
                _claimButton.setText(MResource.getIdByName(cxt, "R.string.leto_minigame_claim"));
                _hintText.setVisibility(View.INVISIBLE);
                break;
            }
            // Claimed: a disabled button reading the claimed string, matching what onCoinClaimed
            // sets after a claim.
            case 2: {
                _claimButton.setVisibility(View.VISIBLE);
                _claimButton.setEnabled(false);
                _claimButton.setText(_cgc_claimed);
                _hintText.setVisibility(View.INVISIBLE);
                break;
            }
            // Status text is shown as given, with no fallback when it is empty.
            case 3: {
                _claimButton.setVisibility(View.INVISIBLE);
                _hintText.setVisibility(View.VISIBLE);
                _hintText.setText(model.getStatusText());
                break;
            }
        }

        // The listener is replaced on every bind and reads _model at click time, so it acts on the
        // award bound last. A zero or negative coin amount skips any coin request and only marks
        // the award claimed.
        _claimButton.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                if (_model.getActualGetCoin() > 0) {
                    claimChallengeAward();
                } else {
                    onCoinClaimed();
                }
                return true;
            }
        });
    }

    /**
     * Setting status 2 on the model keeps the row claimed if it is bound again. The view changes
     * repeat the status 2 branch of onBind. The server is told even though its reply is not used.
     */
    private void onCoinClaimed() {
        _model.setStatus(2);
        _claimButton.setVisibility(View.VISIBLE);
        _claimButton.setEnabled(false);
        _claimButton.setText(_cgc_claimed);
        _hintText.setVisibility(View.INVISIBLE);

        Context cxt = itemView.getContext();
        YikeApiUtil.notifyChallengeAwardClaimed(cxt, _model.getGameId(), new YikeHttpCallback<YikeNotifyChallengeAwardClaimedResultBean>(cxt) {
            @Override
            public void onDataSuccess(YikeNotifyChallengeAwardClaimedResultBean data) {
            }
        });
    }

    /**
     * Requests the user's coin balance after a successful claim; the success handler here does
     * nothing with the data.
     */
    private void doGetUserCoin() {
        Context cxt = itemView.getContext();
        MGCApiUtil.getUserCoin(cxt, new HttpCallbackDecode<GetUserCoinResultBean>(cxt, null) {
            @Override
            public void onDataSuccess(GetUserCoinResultBean data) {
            }
        });
    }

    /**
     * The third-party path needs both the MGCSharedModel.thirdpartyCoin flag and a registered
     * mintage. If either is missing, the MGC addCoin path is used.
     */
    private void claimChallengeAward() {
        IMintage mintage = Leto.getInstance().getThirdpartyMintage();
        if (MGCSharedModel.thirdpartyCoin && mintage != null) {
            claimThirdpartyChallengeAward();
        } else {
            claimMGCChallengeAward();
        }
    }

    /**
     * Shows loading, then asks MGC to add the award's coins for its game. Null data on success is
     * treated like a failure and offers a retry.
     */
    private void claimMGCChallengeAward() {
        Context cxt = itemView.getContext();
        DialogUtil.showDialog(cxt, _loading);
        MGCApiUtil.addCoin(cxt, _model.getGameId(), _model.getActualGetCoin(), "", 13, new HttpCallbackDecode<AddCoinResultBean>(cxt, null) {
            @Override
            public void onDataSuccess(AddCoinResultBean data) {
                if (data != null) {
                    // The row is updated and the balance refreshed before the loading dialog is
                    // closed.
                    onCoinClaimed();

                    doGetUserCoin();

                    DialogUtil.dismissDialog();
                } else {
                    hintRetryClaimChallengeAward();
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                super.onFailure(errCode, errMsg);

                // The coin-limit error closes loading and shows the limit dialog without a retry.
                // Every other failure goes to the retry prompt, which closes loading itself.
                if (!TextUtils.isEmpty(errCode) && errCode.equalsIgnoreCase(LetoError.MGC_COIN_LIMIT)) {
                    DialogUtil.dismissDialog();
                    MGCDialogUtil.showCoinLimit(cxt, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                } else {
                    hintRetryClaimChallengeAward();
                }
            }
        });
    }

    /**
     * Mintage and a positive coin amount are checked again here. If either check fails, an error
     * dialog is shown and no request is made.
     */
    private void claimThirdpartyChallengeAward() {
        Context cxt = itemView.getContext();
        IMintage mintage = Leto.getInstance().getThirdpartyMintage();
        if (mintage != null && _model.getActualGetCoin() > 0) {
            DialogUtil.showDialog(cxt, _loading);

            mintage.requestMintage(cxt, new MintageRequest(cxt, 8, _model.getGameId(), _model.getActualGetCoin()) {
                @Override
                public void notifyMintageResult(MintageResult result) {
                    // Dismissing first closes the loading dialog whichever way the result goes.
                    DialogUtil.dismissDialog();
                    // Only error code 0 counts as success. This path updates the row and tells the
                    // server through onCoinClaimed.
                    if (result.getErrCode() == 0) {
                        onCoinClaimed();

                        doGetUserCoin();
                    } else {
                        LetoTrace.d("addThirdpartyCoin for challenge award", "mintage callback error=" + result.getErrCode());
                        DialogUtil.showErrorDialog(cxt, _cgc_get_video_coupon_failed);
                    }
                }
            });
        } else {
            // Reached when the mintage has gone or the award has no coins.
            DialogUtil.showErrorDialog(cxt, _cgc_get_video_coupon_failed);
        }
    }

    /**
     * Only claimMGCChallengeAward calls this, so a retry always returns to the MGC addCoin path.
     * Only the positive button retries; any other choice just leaves the dialog.
     */
    private void hintRetryClaimChallengeAward() {
        DialogUtil.dismissDialog();
        DialogUtil.showRetryDialog(itemView.getContext(), _cgc_get_video_coupon_failed, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    DialogUtil.showDialog(itemView.getContext(), _loading);
                    claimMGCChallengeAward();
                }
            }
        });
    }
}
