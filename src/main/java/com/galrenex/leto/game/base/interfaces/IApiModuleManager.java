/*
 * Lets a provider add AbsModule instances to whatever collects API modules.
 */
package com.galrenex.leto.game.base.interfaces;

import android.support.annotation.Keep;

import com.galrenex.leto.game.base.api.AbsModule;

@Keep
public interface IApiModuleManager {

    void add(AbsModule module);

}
