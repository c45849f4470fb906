/*
 * Registers six API modules with the Leto module manager when installModules is called, each built
 * with the context passed in; the order of the add calls is the order they reach the manager.
 */
package com.pelnefen.game.cgc.api;

import android.content.Context;

import com.galrenex.leto.game.base.interfaces.IApiModuleManager;
import com.galrenex.leto.game.base.interfaces.IApiModuleProvider;

public class CGCApiProvider implements IApiModuleProvider {

    @Override
    public void installModules(IApiModuleManager apiModuleManager, Context context) {
        apiModuleManager.add(new H5CompetitiveGameCenterModule(context));
        apiModuleManager.add(new YikeModule(context));
        apiModuleManager.add(new ChallengeResultModule(context));
        apiModuleManager.add(new LiveDefeatModule(context));
        apiModuleManager.add(new RechargeModule(context));
        apiModuleManager.add(new ProfitRankingModule(context));
    }
}
