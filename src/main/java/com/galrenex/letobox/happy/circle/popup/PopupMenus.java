/*
 * Builds three small popup menus anchored to a view and routes item taps to callers. Each method
 * returns early on a null context or a destroyed Activity, inflates its layout and creates a
 * focusable PopupWindow with a plain background and outside-touch dismissal. It then chooses which
 * items and dividers to show, positions the window and wires the item listeners. The first two
 * share one layout and hand the window to a MenuCallback, leaving the receiver to close it. The
 * third uses its own layout, calls a PopupClickCallback and closes itself.
 */
package com.galrenex.letobox.happy.circle.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.widget.ClickGuard;
import com.galrenex.letobox.happy.R;

public class PopupMenus {
    /**
     * Shows share and edit always and delete only when type is non-zero; xoffset is an absolute
     * screen x, used only on API 24 and above.
     */
    public static void showPopupMenu(Context context, int type, View anchor, int xoffset, final MenuCallback callback) {
        if (context == null) return;

        // Skips a destroyed Activity, whose window can no longer host the popup.
        if (context instanceof Activity && ((Activity)context).isDestroyed()) {
            return;
        }
        View mView = LayoutInflater.from(context).inflate(R.layout.window_layout, null);
        // 100dp wide and as tall as its content; the final true makes it focusable, so it receives
        // keys such as back.
        final PopupWindow popupWindow = new PopupWindow(mView, DensityUtil.dip2px(context,100), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置动画效果
        popupWindow.setAnimationStyle(R.style.popmenu_animation);
        // A non-null background together with outside-touchable lets a tap outside close the
        // popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //在外部是否可以点击
        popupWindow.setOutsideTouchable(true);

        //  设置View
        TextView share = (TextView) mView.findViewById(R.id.textView1);
        mView.findViewById(R.id.textViewLine);
        TextView bianji= (TextView) mView.findViewById(R.id.textView2);
        TextView detele = (TextView) mView.findViewById(R.id.textView3);
        View detele_line = mView.findViewById(R.id.viewLine);
        // Only 0 hides delete and its divider; every other type shows them.
        if (type==0){
            detele.setVisibility(View.GONE);
            detele_line.setVisibility(View.GONE);
        }else {
            detele.setVisibility(View.VISIBLE);
            detele_line.setVisibility(View.VISIBLE);
        }


        // Below API 24 the popup drops down from the anchor; from 24 on it is placed by screen
        // coordinates instead.
        if (Build.VERSION.SDK_INT < 24) {
            popupWindow.showAsDropDown(anchor);
        } else {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            int x = location[0];
            // y is the anchor's bottom edge: a top at 300px and a height of 120px place the popup
            // at 420px, while x comes straight from xoffset.
            popupWindow.showAtLocation(mView, Gravity.NO_GRAVITY,xoffset,location[1] + anchor.getHeight());
        }

        // Taps do not close the popup; the callback gets the window and must dismiss it itself.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onShare(popupWindow);
                }
            }
        });
        bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onEdit(popupWindow);
                }
            }
        });
        detele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onDelete(popupWindow);
                }
            }
        });

    }
    /**
     * Same layout and placement as showPopupMenu, but the three labels are set in code and edit
     * and delete show only when isPresent is true.
     */
    public static void showShareMenu(Context context,boolean isPresent, View anchor, int xoffset, final MenuCallback callback) {
        if (context == null) return;

        if (context instanceof Activity && ((Activity)context).isDestroyed()) {
            return;
        }
        View mView = LayoutInflater.from(context).inflate(R.layout.window_layout, null);
        final PopupWindow popupWindow = new PopupWindow(mView, DensityUtil.dip2px(context,100), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置动画效果
        popupWindow.setAnimationStyle(R.style.popmenu_animation);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //在外部是否可以点击
        popupWindow.setOutsideTouchable(true);

        //  设置View
        TextView share = (TextView) mView.findViewById(R.id.textView1);
        View xian2 = mView.findViewById(R.id.textViewLine);
        TextView bianji= (TextView) mView.findViewById(R.id.textView2);
        TextView detele = (TextView) mView.findViewById(R.id.textView3);
        View delete_line = mView.findViewById(R.id.viewLine);

        share.setText("分享");
        bianji.setText("编辑");
        detele.setText("删除");


        // Hides edit, delete and both dividers, leaving share as the only item.
        if (!isPresent){
            detele.setVisibility(View.GONE);
            bianji.setVisibility(View.GONE);

            xian2.setVisibility(View.GONE);
            delete_line.setVisibility(View.GONE);
        }

        if (Build.VERSION.SDK_INT < 24) {
            popupWindow.showAsDropDown(anchor);
        } else {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            int x = location[0];
            popupWindow.showAtLocation(mView, Gravity.NO_GRAVITY,xoffset,location[1] + anchor.getHeight());
        }

        // Uses ClickGuard's guarded listener; each handler returns true after forwarding, and
        // closing is again left to the callback.
        share.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                if (callback != null) {
                    callback.onShare(popupWindow);
                }
                return true;
            }
        });
        bianji.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                if (callback != null) {
                    callback.onEdit(popupWindow);
                }
                return true;
            }
        });
        detele.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                if (callback != null) {
                    callback.onDelete(popupWindow);
                }
                return true;
            }
        });

    }

    /**
     * Edit appears only when type is 1 and delete only when isOwner is 1; callback must be
     * non-null because the handlers call it unchecked.
     */
    public static void showCircleMenu(Context context, View anchor, int type, int isOwner, final PopupClickCallback callback) {
        if (context == null) return;

        if (context instanceof Activity && ((Activity)context).isDestroyed()) {
            return;
        }
        View mView = LayoutInflater.from(context).inflate(R.layout.circle_right_window, null);
        // Sized to its content and given no animation style, unlike the other two menus.
        final PopupWindow popupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setOutsideTouchable(true);

        TextView editText = (TextView) mView.findViewById(R.id.textViewBianji);
        TextView deleteText = (TextView) mView.findViewById(R.id.textViewDetele);
        View viewLine = mView.findViewById(R.id.textViewLine);


        // Hiding either item also hides the shared divider, so the divider keeps its layout
        // visibility only when both items show.
        if (type == 1){
            editText.setVisibility(View.VISIBLE);
        }else {
            editText.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }
        if (isOwner == 1){
            deleteText.setVisibility(View.VISIBLE);
        }else {
            deleteText.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x = location[0];
        // Placed 50px left of the anchor's right edge and 5px below its top on every API level: an
        // anchor at x=900 that is 60px wide gives x=910.
        popupWindow.showAtLocation(anchor,Gravity.NO_GRAVITY, x + anchor.getWidth() - 50 , location[1] + 5);

        editText.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // Notifies first, then closes the popup; the isShowing check skips a second
                // dismiss if the callback already closed it.
                callback.onEdit();
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return true;
            }
        });

        deleteText.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                callback.onDelete();
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return true;
            }
        });


    }
    /**
     * Passes no window, since showCircleMenu closes its popup after each tap.
     */
    public interface PopupClickCallback{
        void onEdit();
        void onDelete();
    }

    /**
     * Each method receives the popup so the receiver can dismiss it; these menus never close
     * themselves on a tap.
     */
    public interface MenuCallback {
        void onShare(PopupWindow popupWindow);
        void onEdit(PopupWindow popupWindow);
        void onDelete(PopupWindow popupWindow);
    }
}
