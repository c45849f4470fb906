package com.vallavan.lib.minigame.api;

import android.content.Context;

import com.galrenex.leto.game.base.interfaces.IApiModuleManager;
import com.galrenex.leto.game.base.interfaces.IApiModuleProvider;

/**
 * The game center's JS API modules, loaded by name by ApiModuleManager.
 */
public class MGCApiProvider implements IApiModuleProvider {

    @Override
    public void installModules(IApiModuleManager apiModuleManager, Context context) {
        apiModuleManager.add(new H5GameCenterModule(context));
        apiModuleManager.add(new LadderResultModule(context));
    }
}
