/*
 * An implementation receives a mintage request and the context it needs to handle it.
 */
package com.galrenex.leto.game.base.mgc.thirdparty;

import android.content.Context;
import android.support.annotation.Keep;

@Keep
public interface IMintage {
    void requestMintage(Context context, MintageRequest request);
}
