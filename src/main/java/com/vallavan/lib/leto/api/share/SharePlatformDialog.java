/*
 * Builds a share panel from resources looked up by name and shows it at the bottom of the screen.
 * Taps on the close, WEIXIN and WEIXIN_CIRCLE rows become calls on a ConfirmDialogListener. Each
 * instance holds at most one dialog and one listener, and dismiss closes the window and drops the
 * listener so no later tap can reach it.
 */
package com.vallavan.lib.leto.api.share;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.galrenex.leto.game.base.bean.SHARE_PLATFORM;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.MResource;

public class SharePlatformDialog {

    private Dialog dialog;
	private Context mContext;
    private ConfirmDialogListener mlistener;
    /**
     * cancel is called for the close row, and setPlatform is called with the platform of the
     * tapped row.
     */
    public interface ConfirmDialogListener {
        void cancel();
        void setPlatform(SHARE_PLATFORM platform);
    }
    /**
     * 显示弹窗
     * @param context
     * @param listener
     * @return
     */
    public  Dialog showDialog(Context context, final ConfirmDialogListener listener) {
        // A previous dialog from this instance is closed first. This must come before mlistener is
        // set, because dismiss nulls the listener.
        dismiss();
        mlistener = listener;
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context,"R.layout.leto_share_dialog_platform"), null);
        dialog = new Dialog(context, MResource.getIdByName(context,"R.style.leto_custom_dialog"));
        dialog.setContentView(view);
        // Touching outside closes the dialog without calling cancel, so in that case the listener
        // hears neither callback.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lay = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        lay.width = BaseAppUtil.getDeviceWidth(context);
        LinearLayout llClose = (LinearLayout) view.findViewById(MResource.getIdByName(context,"R.id.leto_ll_close"));
        llClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before dismiss, which would null it. The null check
                // covers a listener already cleared by an earlier dismiss.
                if(mlistener != null){
                    mlistener.cancel();
                }
                dismiss();
            }
        });
        LinearLayout llWeChat = (LinearLayout) view.findViewById(MResource.getIdByName(context,"R.id.leto_ll_wechat"));
        LinearLayout llWeChatMoments = (LinearLayout) view.findViewById(MResource.getIdByName(context,"R.id.leto_ll_wechatmoments"));
        llWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mlistener != null){
                    mlistener.setPlatform(SHARE_PLATFORM.WEIXIN);
                }
                dismiss();
            }
        });
        llWeChatMoments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mlistener != null){
                    mlistener.setPlatform(SHARE_PLATFORM.WEIXIN_CIRCLE);
                }
                dismiss();
            }
        });

        dialog.show();
        return dialog;
    }

    /**
     * 取消弹窗
     */
    public void dismiss() {
        // The listener is cleared only when a dialog exists, so calling dismiss before any
        // showDialog leaves the fields untouched.
        if (dialog != null) {
            dialog.dismiss();
            mlistener = null;
        }
    }
}
