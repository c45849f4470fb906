/*
 * Holds everything needed to send one request later: the target URL, or a chooser that picks it,
 * the body, the decoding callback and the encrypt and post flags.
 */
package com.galrenex.leto.game.base.mgc.model;

import android.support.annotation.Keep;

import com.galrenex.leto.game.base.bean.BaseRequestBean;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;

@Keep
public class PendingMGCRequest {
    public Object url; // String or UrlChooser
    public BaseRequestBean bean;
    public HttpCallbackDecode callback;
    public boolean encrypt;
    public boolean post;

    @Keep
    public interface UrlChooser {
        public String chooseUrl();
    }
}
