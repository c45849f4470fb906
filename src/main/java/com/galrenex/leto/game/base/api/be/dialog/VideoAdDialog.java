/*
 * Shows an end card for a video ad as a full-screen dialog, filled from the ext fields of the
 * bean's video: cover, icon, title, description, rating, stars, comment count and button label.
 * Each show first dismisses any dialog this instance is showing, then builds a new one. The
 * download button and the whole content view report onAdClicked, and the close image reports
 * onCloseClicked. Each of these three then dismisses the dialog. The listener may be null, in
 * which case clicks only dismiss.
 */
package com.galrenex.leto.game.base.api.be.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrenex.leto.game.base.LetoCore;
import com.galrenex.leto.game.base.be.bean.mgc.MgcAdBean;
import com.galrenex.leto.game.base.utils.ColorUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.DeviceInfo;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.view.StarBar;

import java.text.DecimalFormat;

public class VideoAdDialog {

    /**
     * Holds the latest dialog built by show. dismiss hides it but keeps the reference, so
     * isShowing then returns false.
     */
    private android.app.Dialog dialog;

    public interface Listener {
        void onAdClicked();

        void onCloseClicked();
    }

    public void show(final Context context, MgcAdBean bean, final VideoAdDialog.Listener listener) {
        dismiss();
        // Layout, style, colour and view ids are looked up by name through MResource, not through
        // generated R fields.
        View content = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_ad_layout_video"), null);
        this.dialog = new Dialog(context, MResource.getIdByName(context ,"R.style.leto_custom_dialog"));
        this.dialog.setContentView(content);
        this.dialog.setCanceledOnTouchOutside(false);
        Window window = this.dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // Width and height are written to the window's own attribute object, sizing it to the
        // device dimensions from DeviceInfo.
        params.width = DeviceInfo.getWidth(context);
        params.height = DeviceInfo.getHeight(context);
        window.setBackgroundDrawableResource(MResource.getIdByName(context, "R.color.leto_white"));

        if (LetoCore.isLockSceenShow) {
            window.setType(2009);
        }
        ImageView coverImageView = (ImageView) content.findViewById(MResource.getIdByName(context, "R.id.leto_iv_cover"));
        ImageView iconImageView = (ImageView) content.findViewById(MResource.getIdByName(context, "R.id.leto_iv_icon"));
        TextView titleTextView = (TextView) content.findViewById(MResource.getIdByName(context, "R.id.leto_tv_title"));
        TextView ratingTextView = (TextView) content.findViewById(MResource.getIdByName(context, "R.id.leto_tv_rating"));
        TextView commentsTextView = (TextView) content.findViewById(MResource.getIdByName(context, "R.id.leto_tv_comment"));
        TextView descTextView = (TextView) content.findViewById(MResource.getIdByName(context, "R.id.leto_tv_desc"));
        StarBar starBar = (StarBar) content.findViewById(MResource.getIdByName(context, "R.id.leto_starBar"));

        // From here on every bean.video.ext field is read directly. A null bean, video or ext
        // throws after the dialog is built but before it is shown.
        GlideUtil.load(context, bean.video.ext.endimgurl, coverImageView);
        GlideUtil.load(context, bean.video.ext.endiconurl, iconImageView);
        titleTextView.setText(bean.video.ext.endtitle);
        descTextView.setText(bean.video.ext.enddesc);
        // The rating text has one decimal place, so 4.56 shows as 4.6 and 8 as 8.0.
        ratingTextView.setText(String.valueOf(new DecimalFormat("##0.0").format(bean.video.ext.endrating)));
        starBar.setMark(5);
        // Ratings above 5 are halved for the stars, so 8.0 gives 4.0 and 6 gives 3. Ratings of 5
        // or less pass through unchanged, so 5 stays 5.
        if (bean.video.ext.endrating > 5) {
            starBar.setStarMark(bean.video.ext.endrating / 2);
        } else {
            starBar.setStarMark((bean.video.ext.endrating));
        }
        // A count of 120 yields "120个评论".
        commentsTextView.setText(String.format("%d个评论", bean.video.ext.endcomments));
        Button downloadButton = (Button)  content.findViewById(MResource.getIdByName(context, "R.id.leto_btn_download"));
        // A non-empty endbutton is used first. Otherwise adActionType 2 gets the download label
        // and every other type gets the details label.
        if (!TextUtils.isEmpty(bean.video.ext.endbutton)) {
            downloadButton.setText(bean.video.ext.endbutton);
        } else {
            if (bean.adActionType == 2) {
                downloadButton.setText("立即下载");
            } else {
                downloadButton.setText("查看详情");
            }
        }
        downloadButton.setTextColor(Color.WHITE);
        // Left-to-right two-colour gradient with 20dp rounded corners, converted to pixels for
        // this device.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{ColorUtil.parseColor("#FFFF9204"), ColorUtil.parseColor("#FFFE6118")});
        drawable.setCornerRadius(DensityUtil.dip2px(context, 20));
        downloadButton.setBackground(drawable);
        ImageView closeButton = (ImageView)  content.findViewById(MResource.getIdByName(context, "R.id.leto_iv_close"));
        downloadButton .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked();
                }
                dialog.dismiss();
            }
        });
        // A tap anywhere on the content that no child consumes counts as an ad click, the same as
        // the download button.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked();
                }
                dialog.dismiss();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseClicked();
                }
                dialog.dismiss();
            }
        });
        this.dialog.show();
    }

    /**
     * Does nothing before the first show, and the dialog reference is kept afterwards.
     */
    public void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return this.dialog != null && this.dialog.isShowing();
    }
}
