/*
 * Hands out the ILetoGameContainer, a subtype of ILetoContainer, to whoever holds the provider.
 */
package com.galrenex.leto.game.base.interfaces;

import android.support.annotation.Keep;

@Keep
public interface ILetoContainerProvider {
    ILetoGameContainer getLetoContainer();
}
