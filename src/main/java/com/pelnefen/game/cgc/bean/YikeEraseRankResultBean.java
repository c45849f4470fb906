/*
 * Declares no fields or methods; @Keep stops shrinkers from removing it.
 */
package com.pelnefen.game.cgc.bean;

import android.support.annotation.Keep;

@Keep
public class YikeEraseRankResultBean {
}
