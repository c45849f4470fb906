/*
 * Shows one ladder award row for a game and lets the player claim it. onBind fills in the icon,
 * the name and the rank and season award amounts. It picks which of the claim, claimed and
 * not-enrolled views to show from the award status, and wires up the claim button. A click goes
 * through claimAward to either a third-party mintage request or the platform addCoin call, and
 * both ask for the rank award plus the season award. On success each path sets status 2 on the
 * bound model and swaps the claim button for the claimed view; on failure each shows an error
 * dialog.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.minigame.bean.LadderAward;
import com.vallavan.lib.minigame.model.SharedData;
import com.galrenex.leto.game.base.bean.LetoError;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.mgc.bean.AddCoinResultBean;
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

public class LadderAwardHolder extends com.galrenex.leto.game.base.mgc.holder.CommonViewHolder<LadderAward> {

    /**
     * Last bound award. The claim handlers read its game id and amounts when they run and write
     * the claimed status back into it, so a later bind of the same object shows it as claimed.
     */
    private LadderAward _model;
    private ImageView _iconView;
    private TextView _nameLabel;
    /**
     * For statuses 0 to 3, onBind makes exactly one of the claim, claimed and not-enrolled views
     * visible. The claim callbacks switch the first two directly.
     */
    private View _claimBtn;
    private View _claimedBtn;
    private TextView _notEnrollBtn;
    private TextView _rankAwardLabel;
    private TextView _seasonAwardLabel;

    /**
     * Inflates the award row layout, found by name through MResource, without attaching it to
     * parent so that the list can attach it itself.
     */
    public static LadderAwardHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_list_item_ladder_award"), parent, false);
        return new LadderAwardHolder(view);
    }

    public LadderAwardHolder(View itemView) {
        super(itemView);

        Context context = itemView.getContext();

        _iconView = (ImageView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_icon"));
        _nameLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_name"));
        _claimBtn = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_claim"));
        _claimedBtn = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_claimed"));
        _notEnrollBtn = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_not_enroll"));
        _rankAwardLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_rank_award"));
        _seasonAwardLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_season_award"));
    }

    public void onBind(LadderAward model, int position, boolean selected) {
        _model = model;
        Context context = itemView.getContext();

        // A game icon URL cached in SharedData for this game id takes priority. A null or empty
        // one falls back to the icon URL carried by the award.
        String gameIcon = SharedData.getGameIconUrl(model.getGameid());
        if (TextUtils.isEmpty(gameIcon)) {
            gameIcon = model.getGameicon();
        }
        GlideUtil.loadRoundedCorner(context, gameIcon, _iconView, 12);
        _nameLabel.setText(model.getGamename());
        _rankAwardLabel.setText(String.valueOf(_model.getRankaward()));
        _seasonAwardLabel.setText(String.valueOf(_model.getSeasonaward()));

        // status 1 can be claimed, status 2 is already claimed
        switch (model.getStatus()) {
            // Status 0 shows the status text exactly as it arrives, even when empty. Status 3
            // below puts the default not-enrolled string in place of empty text.
            case 0:
                _claimBtn.setVisibility(View.GONE);
                _claimedBtn.setVisibility(View.GONE);
                _notEnrollBtn.setVisibility(View.VISIBLE);
                _notEnrollBtn.setText(_model.getStatustext());
                break;
            case 1:
                _claimBtn.setVisibility(View.VISIBLE);
                _claimedBtn.setVisibility(View.GONE);
                _notEnrollBtn.setVisibility(View.GONE);
                break;
            case 2:
                _claimBtn.setVisibility(View.GONE);
                _claimedBtn.setVisibility(View.VISIBLE);
                _notEnrollBtn.setVisibility(View.GONE);
                break;
            case 3:
                _claimBtn.setVisibility(View.GONE);
                _claimedBtn.setVisibility(View.GONE);
                _notEnrollBtn.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(_model.getStatustext())) {
                    _notEnrollBtn.setText(MResource.getIdByName(context, "R.string.leto_cgc_not_enroll"));
                } else {
                    _notEnrollBtn.setText(_model.getStatustext());
                }
                break;
            // Any other status changes no visibility, so the three views stay as the last bind
            // left them on this recycled row.
            default:
                break;
        }

        // A new listener is set on every bind. It calls claimAward, which works from _model as it
        // stands at click time.
        _claimBtn.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                claimAward();

                return true;
            }
        });
    }

    /**
     * The third-party path needs both the thirdpartyCoin flag and a registered mintage. If either
     * is missing, the platform coin path is used.
     */
    private void claimAward() {
        IMintage mintage = Leto.getInstance().getThirdpartyMintage();
        if (MGCSharedModel.thirdpartyCoin && mintage != null) {
            claimThirdpartyAward();
        } else {
            claimMGCAward();
        }
    }

    private void claimThirdpartyAward() {
        final Context context = itemView.getContext();

        // The mintage is fetched again and null-checked, so this method does not depend on the
        // check made in claimAward.
        IMintage mintage = Leto.getInstance().getThirdpartyMintage();
        if (mintage != null) {
            DialogUtil.showDialog(context, context.getString(MResource.getIdByName(context, "R.string.leto_loading")));
            // Requests the whole award in one call, with the same code 11 that the platform path
            // sends. For example, a rank award of 30 and a season award of 70 request 100.
            mintage.requestMintage(context, new MintageRequest(context, 11, _model.getGameid(), _model.getRankaward() + _model.getSeasonaward()) {
                @Override
                public void notifyMintageResult(MintageResult result) {
                    DialogUtil.dismissDialog();
                    // Error code 0 means success. The loading dialog is dismissed before either
                    // branch, so it never stays over the result or the error dialog.
                    if (result.getErrCode() == 0) {
                        _model.setStatus(2);
                        _claimedBtn.setVisibility(View.VISIBLE);
                        _claimBtn.setVisibility(View.GONE);
                    } else {
                        LetoTrace.d("addThirdpartyCoin for ladder award", "mintage callback error=" + result.getErrCode());
                        DialogUtil.showErrorDialog(context, context.getString(MResource.getIdByName(context, "R.string.leto_cgc_claim_ladder_award_failed")));
                    }
                }
            });
        } else {
            DialogUtil.showErrorDialog(context, context.getString(MResource.getIdByName(context, "R.string.leto_cgc_claim_ladder_award_failed")));
        }
    }

    private void claimMGCAward() {
        final Context context = itemView.getContext();
        DialogUtil.showDialog(context, context.getString(MResource.getIdByName(context, "R.string.leto_loading")));

        final String gameId = _model.getGameid();
        int amount = _model.getRankaward();
        amount += _model.getSeasonaward();
        // Same total as the third-party path, sent together with an empty string argument and code
        // 11.
        MGCApiUtil.addCoin(context, gameId, amount, "", 11, new HttpCallbackDecode<AddCoinResultBean>(context, null) {
            @Override
            public void onDataSuccess(AddCoinResultBean data) {
                DialogUtil.dismissDialog();

                // A successful response with null data still counts as a failed claim and leaves
                // the status unchanged.
                if (data != null) {
                    _model.setStatus(2);
                    _claimedBtn.setVisibility(View.VISIBLE);
                    _claimBtn.setVisibility(View.GONE);
                } else {
                    DialogUtil.showErrorDialog(context, context.getString(MResource.getIdByName(context, "R.string.leto_cgc_claim_ladder_award_failed")));
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // The base failure handling runs first, and then the loading dialog is closed.
                super.onFailure(code, msg);
                DialogUtil.dismissDialog();
                // A coin-limit code, matched case-insensitively, shows the dedicated limit dialog,
                // whose button does nothing further. The method then returns so that the generic
                // claim-failed dialog is not shown on top of it.
                if (!TextUtils.isEmpty(code) && code.equalsIgnoreCase(LetoError.MGC_COIN_LIMIT)) {
                    MGCDialogUtil.showCoinLimit(context, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    return;
                }

                DialogUtil.showErrorDialog(context, context.getString(MResource.getIdByName(context, "R.string.leto_cgc_claim_ladder_award_failed")));
            }
        });
    }

    @Override
    public void onBind(LadderAward model, int position) {

    }
}
