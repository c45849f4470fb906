/*
 * Lists three share targets. ordinal() follows declaration order, from WEIXIN at 0 to FACE_TO_FACE
 * at 2.
 */
package com.galrenex.leto.game.base.bean;

import android.support.annotation.Keep;

@Keep
public enum SHARE_PLATFORM {
    WEIXIN, WEIXIN_CIRCLE, FACE_TO_FACE;
        private SHARE_PLATFORM() {
        }

}
