/*
 * Supplies API modules by adding them to the given IApiModuleManager, with an Android Context
 * available while they are installed.
 */
package com.galrenex.leto.game.base.interfaces;

import android.content.Context;
import android.support.annotation.Keep;

/**
 * 用于提供API模块
 */
@Keep
public interface IApiModuleProvider {

    void installModules(IApiModuleManager moduleManager, Context context);

}
