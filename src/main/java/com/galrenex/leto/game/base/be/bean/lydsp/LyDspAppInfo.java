package com.galrenex.leto.game.base.be.bean.lydsp;

import android.support.annotation.Keep;

/**
 * App part of a LyDspAdRequest.
 */
@Keep
public class LyDspAppInfo {
}
