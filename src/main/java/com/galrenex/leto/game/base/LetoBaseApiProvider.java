/*
 * Registers a single user API module, built from the given Context, with the module manager
 * whenever it is asked to install its modules.
 */
package com.galrenex.leto.game.base;

import android.content.Context;
import android.support.annotation.Keep;

import com.galrenex.leto.game.base.api.user.UserModule;
import com.galrenex.leto.game.base.interfaces.IApiModuleManager;
import com.galrenex.leto.game.base.interfaces.IApiModuleProvider;

@Keep
public class LetoBaseApiProvider implements IApiModuleProvider {
    @Override
    public void installModules(IApiModuleManager apiManager, Context context) {
        apiManager.add(new UserModule(context));
    }
}
