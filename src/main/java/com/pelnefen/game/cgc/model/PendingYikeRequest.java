package com.pelnefen.game.cgc.model;

import com.pelnefen.game.cgc.bean.BaseUserRequestBean;
import com.galrenex.leto.game.base.http.YikeHttpCallback;

/**
 * A Yike request held until the user's guid and token are known.
 */
public class PendingYikeRequest {
    public BaseUserRequestBean bean;
    public String url;
    public YikeHttpCallback callback;
    public boolean post;
    public boolean encrypt;
}
