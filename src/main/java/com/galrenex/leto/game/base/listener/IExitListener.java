/*
 * Receives the outcome of an exit confirmation: either cancel or confirm.
 */
package com.galrenex.leto.game.base.listener;

import android.support.annotation.Keep;

/**
 * @desc: 退出确认的回调监听器
 */
@Keep
public interface IExitListener {

    void onCancel();

    void onConfirm();
}
