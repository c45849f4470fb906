package com.vallavan.lib.leto.link;

import com.galrenex.leto.game.base.remote.IHostApiCallback;

/**
 * One API the host app offers, named by its LetoApi annotation.
 */
public interface IHostApi {
    void invoke(String api, String params, IHostApiCallback callback);
}
