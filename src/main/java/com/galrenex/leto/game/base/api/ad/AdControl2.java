/*
 * Declares a two-method contract for hiding and destroying an ad.
 */
package com.galrenex.leto.game.base.api.ad;

public interface AdControl2 {
    void hide();

    void destroy();
}
