/*
 * Static helpers that build and show the SDK's dialogs: confirm, error and retry prompts, coin
 * reward dialogs, a daily coin limit notice, and red-pack, gift-rain and rookie-gift popups. Each
 * show method checks the context through valideContext, either directly or through the method it
 * delegates to. When the check fails it returns null, or does nothing in the void overload, so
 * callers must handle a null Dialog. The three red-pack workflow methods share the static
 * _redPackOpened flag: they set it before showing and clear it on dismiss. showRedEnvelopesDialog
 * picks the rookie or gift-rain popup by scene and, on its positive button, calls the listener or
 * chains to a coin dialog.
 */
package com.galrenex.leto.game.base.mgc.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Keep;
import android.view.View;
import android.view.ViewGroup;

import com.galrenex.leto.game.base.api.mgc.RedPackRequest;
import com.galrenex.leto.game.base.dialog.RedPackDialog;
import com.galrenex.leto.game.base.dialog.RedPackWorkflowDialog;
import com.galrenex.leto.game.base.dialog.RedPackWorkflowDialogAlt;
import com.galrenex.leto.game.base.dialog.TMRewardDialog;
import com.galrenex.leto.game.base.interfaces.ILetoGameContainer;
import com.galrenex.leto.game.base.mgc.bean.BenefitSettings_rookie;
import com.galrenex.leto.game.base.mgc.bean.CoinDialogScene;
import com.galrenex.leto.game.base.mgc.dialog.CustomVideoCoinDialog;
import com.galrenex.leto.game.base.mgc.dialog.GameCoinDialog;
import com.galrenex.leto.game.base.mgc.dialog.GiveUpCoinDialog;
import com.galrenex.leto.game.base.mgc.dialog.IMGCCoinDialogListener;
import com.galrenex.leto.game.base.mgc.dialog.MGCDialog;
import com.galrenex.leto.game.base.mgc.dialog.ModalDialog2;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.MResource;

@Keep
public class MGCDialogUtil {
    /**
     * This flag is true from just before a red-pack workflow dialog is shown until that dialog's
     * dismiss listener runs. All three workflow methods share it.
     */
    private static boolean _redPackOpened = false;

    /**
     * Shows a confirm dialog titled with the info-dialog title string. It returns nothing, so the
     * caller cannot dismiss it in code.
     */
    public static void showConfirmDialog(Context mContext, String message, DialogInterface.OnClickListener listener) {
        if (!valideContext(mContext)) {
            return;
        }
        MGCDialog dialog = new MGCDialog(mContext, mContext.getString(MResource.getIdByName(mContext, "R.string.leto_mgc_info_dialog_title")),
                message, true, listener);
        dialog.show();
    }

    /**
     * Works like the three-argument confirm but relabels both buttons. It returns the shown
     * dialog, or null when the context is invalid.
     */
    public static Dialog showConfirmDialog(Context mContext, String message, String ok, String cancel, DialogInterface.OnClickListener listener) {
        if (!valideContext(mContext)) {
            return null;
        }
        MGCDialog dialog = new MGCDialog(mContext, mContext.getString(MResource.getIdByName(mContext, "R.string.leto_mgc_info_dialog_title")),
                message, true, listener);
        dialog.setOkButtonText(ok);
        dialog.setCancelButtonText(cancel);
        dialog.show();

        return dialog;
    }

    /**
     * Uses the caller's title instead of the resource title; showClearCacheDialog builds on this
     * overload.
     */
    public static Dialog showConfirmDialog(Context mContext, String title, String message, DialogInterface.OnClickListener listener) {
        if (!valideContext(mContext)) {
            return null;
        }
        MGCDialog dialog = new MGCDialog(mContext, title, message, true, listener);
        dialog.show();
        return dialog;
    }

    /**
     * Error dialogs differ from the confirm ones only by passing false instead of true as the
     * fourth MGCDialog argument. This overload takes no click listener.
     */
    public static Dialog showErrorDialog(Context mContext, String message) {
        if (!valideContext(mContext)) {
            return null;
        }
        MGCDialog dialog = new MGCDialog(mContext, mContext.getString(MResource.getIdByName(mContext, "R.string.leto_mgc_info_dialog_title")),
                message, false);
        dialog.show();
        return dialog;
    }

    public static Dialog showErrorDialog(Context mContext, String message, DialogInterface.OnClickListener listener) {
        if (!valideContext(mContext)) {
            return null;
        }
        MGCDialog dialog = new MGCDialog(mContext, mContext.getString(MResource.getIdByName(mContext, "R.string.leto_mgc_info_dialog_title")),
                message, false, listener);
        dialog.show();
        return dialog;
    }

    /**
     * A confirm-style dialog whose OK button is relabelled with the retry string; the listener
     * receives the button clicks.
     */
    public static Dialog showRetryDialog(Context mContext, String message, DialogInterface.OnClickListener listener) {
        if (!valideContext(mContext)) {
            return null;
        }
        MGCDialog dialog = new MGCDialog(mContext, mContext.getString(MResource.getIdByName(mContext, "R.string.leto_mgc_info_dialog_title")),
                message, true, listener);
        dialog.setOkButtonText(mContext.getString(MResource.getIdByName(mContext, "R.string.leto_retry")));
        dialog.show();

        return dialog;
    }

    /**
     * The context is checked here because the arguments below call mContext.getString, which would
     * fail on a null context before showConfirmDialog could run its own check.
     */
    public static Dialog showClearCacheDialog(Context mContext, DialogInterface.OnClickListener listener) {
        if (!valideContext(mContext)) {
            return null;
        }
        return showConfirmDialog(mContext,
                mContext.getString(MResource.getIdByName(mContext, "R.string.leto_title_clear_cache")),
                mContext.getString(MResource.getIdByName(mContext, "R.string.leto_clear_cache_content")), listener);
    }

    /**
     * Both coin dialogs pass their arguments straight to the dialog constructors and show the
     * dialog at once.
     */
    public static Dialog showGameCoinDialog(Context mContext, long gameId, long coins, IMGCCoinDialogListener listener) {
        if (!valideContext(mContext)) {
            return null;
        }
        GameCoinDialog dialog = new GameCoinDialog(mContext, gameId, coins, listener);
        dialog.show();
        return dialog;
    }

    public static Dialog showGiveUpCoinDialog(Context mContext, int type, long gameId, long coins, IMGCCoinDialogListener listener) {
        if (!valideContext(mContext)) {
            return null;
        }
        GiveUpCoinDialog dialog = new GiveUpCoinDialog(mContext, type, gameId, coins, listener);
        dialog.show();
        return dialog;
    }

    public static Dialog showMGCCoinDialogForGameTask(Context mContext, String token, int coin, int multiple, CoinDialogScene scene, String extend, int coinRate, IMGCCoinDialogListener listener) {
        if (!valideContext(mContext)) {
            return null;
        }
        CustomVideoCoinDialog dialog = new CustomVideoCoinDialog(mContext, token, coin, multiple, scene, listener);
        dialog.setCoinOrderId(coinRate);
        dialog.setGameId(extend);
        dialog.show();
        return dialog;
    }

    /**
     * The CustomVideoCoinDialog variants below build the same dialog. They differ only in the one
     * setter applied before show(): an order id, a scene token or an ad container.
     */
    public static Dialog showMGCCoinDialogWithOrderId(Context mContext, String token, int coin, int multiple, CoinDialogScene scene, int orderId, IMGCCoinDialogListener listener) {
        if (!valideContext(mContext)) {
            return null;
        }
        CustomVideoCoinDialog dialog = new CustomVideoCoinDialog(mContext, token, coin, multiple, scene, listener);
        dialog.setCoinOrderId(orderId);
        dialog.show();
        return dialog;
    }

    public static Dialog showMGCCoinDialogWithToken(Context mContext, String token, int coin, int multiple, CoinDialogScene scene, String sceneToken, IMGCCoinDialogListener listener) {
        if (!valideContext(mContext)) {
            return null;
        }
        CustomVideoCoinDialog dialog = new CustomVideoCoinDialog(mContext, token, coin, multiple, scene, listener);
        dialog.setToken(sceneToken);
        dialog.show();
        return dialog;
    }

    /**
     * This is the plain variant with no extra setter. showCpCoinDialog and the first private
     * showCoinDialog build the identical dialog.
     */
    public static Dialog showMGCCoinDialog(Context mContext, String token, int coin, int multiple, CoinDialogScene scene, IMGCCoinDialogListener listener) {
        if (!valideContext(mContext)) {
            return null;
        }
        CustomVideoCoinDialog dialog = new CustomVideoCoinDialog(mContext, token, coin, multiple, scene, listener);
        dialog.show();
        return dialog;
    }

    public static Dialog showMGCCoinDialogWithAdContainer(Context mContext, String token, int coin, int multiple, CoinDialogScene scene, ViewGroup adContainer, IMGCCoinDialogListener listener) {
        if (!valideContext(mContext)) {
            return null;
        }
        CustomVideoCoinDialog dialog = new CustomVideoCoinDialog(mContext, token, coin, multiple, scene, listener);
        dialog.setAdContainer(adContainer);
        dialog.show();
        return dialog;
    }

    public static Dialog showCpCoinDialog(Context context, String token, int coin, int multiple, CoinDialogScene scene, IMGCCoinDialogListener listener) {
        if (!valideContext(context)) {
            return null;
        }
        CustomVideoCoinDialog dialog = new CustomVideoCoinDialog(context, token, coin, multiple, scene, listener);
        dialog.show();
        return dialog;
    }

    /**
     * Shows fixed Chinese texts with a single right-hand button. Touch-outside and back-button
     * cancelling are both turned off, so those gestures do not close it, and the caller's button
     * listener decides what happens next.
     */
    public static Dialog showCoinLimit(Context mContext, View.OnClickListener onClickListener) {
        if (!valideContext(mContext)) {
            return null;
        }

        ModalDialog2 modalDialog2 = new ModalDialog2(mContext);
        modalDialog2.setTitleText("已达上限");
        modalDialog2.setMessage("今日可获得金币已达到上限");
        modalDialog2.setDescriptText("您已获得今日最高金币奖励金额，请明日再来领取");
        modalDialog2.setRightButton("确定", onClickListener);
        modalDialog2.setCanceledOnTouchOutside(false);
        modalDialog2.setCancelable(false);
        modalDialog2.show();

        return modalDialog2;
    }

    /**
     * Uses the tm_reward layout and fills every text with a hard-coded string before showing it.
     */
    public static Dialog showTMRewardDialog(Context mContext, int coinRate, DialogInterface.OnClickListener onClickListener) {
        if (!valideContext(mContext)) {
            return null;
        }
        TMRewardDialog dialog = new TMRewardDialog(mContext, MResource.getIdByName(mContext, "R.layout.leto_tm_reward_dialog"), onClickListener);
        dialog.setTitle("下载并安装应用，可随机领取金币红包");
        dialog.setMessage("99");
        dialog.setBottomLabel("备注：1元=10000金币");
        dialog.setMessageTop("最高");
        dialog.setMessageBottom("元");

        dialog.show();

        return dialog;
    }

    /**
     * Sets _redPackOpened before showing and registers a dismiss listener that clears it. A caller
     * that later calls setOnDismissListener on the returned dialog replaces this listener, and the
     * flag then stays set.
     */
    public static Dialog showRedPackDialogForWorkflow1(Context mContext, RedPackRequest request) {
        if (!valideContext(mContext)) {
            return null;
        }
        _redPackOpened = true;

        RedPackWorkflowDialog dialog = new RedPackWorkflowDialog(mContext, request);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                _redPackOpened = false;
            }
        });
        dialog.show();

        return dialog;
    }

    /**
     * Handles the flag the same way as workflow 1 but uses the alternate dialog class.
     */
    public static Dialog showRedPackDialogForWorkflow2(Context mContext, RedPackRequest request) {
        if (!valideContext(mContext)) {
            return null;
        }
        _redPackOpened = true;

        RedPackWorkflowDialogAlt dialog = new RedPackWorkflowDialogAlt(mContext, request);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                _redPackOpened = false;
            }
        });
        dialog.show();

        return dialog;
    }

    /**
     * Uses the workflow-1 dialog class and switches it with useWorkflow3 before show().
     */
    public static Dialog showRedPackDialogForWorkflow3(Context mContext, RedPackRequest request) {
        if (!valideContext(mContext)) {
            return null;
        }
        _redPackOpened = true;

        RedPackWorkflowDialog dialog = new RedPackWorkflowDialog(mContext, request);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                _redPackOpened = false;
            }
        });
        dialog.useWorkflow3();
        dialog.show();

        return dialog;
    }

    /**
     * The close button is hidden. Title and icon come from the game's app config when the context
     * is an ILetoGameContainer; otherwise they come from the host package's app name and icon.
     */
    public static Dialog showGiftRainDialog(Context mContext, int coinRate, DialogInterface.OnClickListener onClickListener) {
        if (!valideContext(mContext)) {
            return null;
        }
        TMRewardDialog dialog = new TMRewardDialog(mContext, MResource.getIdByName(mContext, "R.layout.leto_gift_rain_reward_dialog"), onClickListener);
        dialog.hideClose();
        dialog.setMessage("最高3元");

        if (mContext instanceof ILetoGameContainer) {
            ILetoGameContainer container = (ILetoGameContainer) mContext;
            dialog.setTitle(container.getAppConfig().getGameName());
            dialog.setIcon(container.getAppConfig().getIconUrl());
        } else {
            dialog.setTitle(BaseAppUtil.getAppName(mContext, mContext.getPackageName()));
            dialog.setIconDrawable(BaseAppUtil.getAppIcon(mContext, mContext.getPackageName()));
        }

        // The rate in this label is fixed in code, while the rookie dialog reads its rate from the
        // benefit settings.
        dialog.setBottomLabel(String.format("1元=%d金币 当日可提取", 10000));

        dialog.show();

        return dialog;
    }

    /**
     * Returns null without showing anything when MGCSharedModel reports the rookie gift as
     * unavailable. Otherwise it reads the rookie benefit from the shared benefit settings to fill
     * in the coin amount, the rate label and the converted value.
     */
    public static Dialog showRookieGiftDialog(Context mContext, DialogInterface.OnClickListener onClickListener) {
        if (!valideContext(mContext)) {
            return null;
        }
        if (!MGCSharedModel.isRookieGiftAvailable()) {
            return null;
        }

        BenefitSettings_rookie benefit = MGCSharedModel.benefitSettings.getNewmemhb();
        RedPackDialog dialog = new RedPackDialog(mContext, MResource.getIdByName(mContext, "R.layout.leto_rookie_gift_dialog"), onClickListener);
        dialog.hideClose();
        dialog.setMessage(String.valueOf(benefit.getAdd_coins()));
        dialog.setBottomLabel(String.format("1元=%d金币 当日可提取", (int) benefit.getCoins_scale()));
        // The converted value is add_coins divided by coins_scale, printed with two decimals and
        // followed by the currency string resource.
        dialog.setMessageTop(String.format("%.2f%s", (float) (benefit.getAdd_coins() / benefit.getCoins_scale()),
                mContext.getString(MResource.getIdByName(mContext, "R.string.leto_mgc_dollar"))));

        dialog.show();

        return dialog;
    }

    /**
     * Delegates with a coinRate of 0. The context check here only returns early; the dialogs the
     * callee opens check the context again.
     */
    public static Dialog showRedEnvelopesDialog(Context context, int amount, int gameId, CoinDialogScene coinDialogScene, final IMGCCoinDialogListener listener) {
        if (!valideContext(context)) {
            return null;
        }
        return showRedEnvelopesDialog(context, amount, gameId, 0, coinDialogScene, listener);
    }

    /**
     * Chooses the popup by scene. ROOKIE_GIFT and GIFT_RAIN each show a dialog; any other scene
     * falls through and returns null, and a null scene makes the enum switch throw
     * NullPointerException. The result is also null when the chosen dialog refuses to show.
     */
    public static Dialog showRedEnvelopesDialog(final Context context, final int amount, final int gameId, final int coinRate, final CoinDialogScene coinDialogScene, final IMGCCoinDialogListener listener) {
        Dialog dialog = null;
        switch (coinDialogScene) {
            case ROOKIE_GIFT:
                dialog = showRookieGiftDialog(context, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On the positive button the listener gets onExit(false, coins). The coin
                        // count is read again from the shared rookie settings at click time.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            if (null != listener) {
                                BenefitSettings_rookie benefit = MGCSharedModel.benefitSettings.getNewmemhb();
                                listener.onExit(false, benefit.getAdd_coins());
                            }
                        }
                    }
                });
                break;
            case GIFT_RAIN:
                dialog = showGiftRainDialog(context, amount, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming the gift-rain popup opens a coin dialog for the same amount,
                        // with no token and a multiple of 1, and keeps the original scene and
                        // listener.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            showCoinDialog(context, null, amount, 1, coinDialogScene, listener);
                        }
                    }
                });
                break;
        }

        return dialog;
    }

    /**
     * These are private twins of showCpCoinDialog. The second overload also sets coinRate as the
     * coin order id before show().
     */
    private static Dialog showCoinDialog(Context context, String token, int coin, int multiple, CoinDialogScene scene, IMGCCoinDialogListener listener) {
        if (!valideContext(context)) {
            return null;
        }
        CustomVideoCoinDialog dialog = new CustomVideoCoinDialog(context, token, coin, multiple, scene, listener);
        dialog.show();
        return dialog;
    }

    private static Dialog showCoinDialog(Context context, String token, int coin, int multiple, int coinRate, CoinDialogScene scene, IMGCCoinDialogListener listener) {
        if (!valideContext(context)) {
            return null;
        }
        CustomVideoCoinDialog dialog = new CustomVideoCoinDialog(context, token, coin, multiple, scene, listener);
        dialog.setCoinOrderId(coinRate);
        dialog.show();
        return dialog;
    }

    /**
     * Rejects a null context and an Activity that is already destroyed, so no dialog is built for
     * an Activity whose window is gone. Any other Context, such as an application context, passes
     * the check.
     */
    public static boolean valideContext(Context context) {
        if (null == context) {
            return false;
        }
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return false;
        }
        return true;
    }

}
