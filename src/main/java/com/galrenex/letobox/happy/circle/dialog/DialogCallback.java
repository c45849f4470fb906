/*
 * CommonDialog reports confirm, cancel and dismissal through these three methods.
 */
package com.galrenex.letobox.happy.circle.dialog;

/**
 * 弹框点击事件
 * <p>
 */

public interface DialogCallback {

    void onConfirm();

    void onCancel();

    void onDismiss();

}
