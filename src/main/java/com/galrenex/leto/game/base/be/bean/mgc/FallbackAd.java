/*
 * Serializable holder for the platform, app id and position id of a fallback ad.
 */
package com.galrenex.leto.game.base.be.bean.mgc;

import java.io.Serializable;

public class FallbackAd implements Serializable {
    public String platform;
    public String appId;
    public String posId;
}
