package com.galrenex.leto.game.base.be.bean.lydsp;

import android.support.annotation.Keep;

/**
 * Network part of a LyDspAdRequest.
 */
@Keep
public class LyDspNetworkInfo {
}
