package com.galrenex.leto.game.base.be.bean.lydsp;

import android.support.annotation.Keep;

/**
 * Device part of a LyDspAdRequest.
 */
@Keep
public class LyDspDeviceInfo {
}
