/*
 * Receives the outcome of an ad load: the MgcAdBean list on success, or an int code and a message
 * on failure.
 */
package com.galrenex.leto.game.base.be.net;

import android.support.annotation.Keep;

import com.galrenex.leto.game.base.be.bean.mgc.MgcAdBean;

import java.util.List;

@Keep
public interface IAdCallback {
    void onSuccess(List<MgcAdBean> adList);

    void onFail(int code, String message);
}
