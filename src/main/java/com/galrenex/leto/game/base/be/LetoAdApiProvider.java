/*
 * Supplies the ad and app-service API modules to an IApiModuleManager. installModules creates
 * eleven modules, all bound to the same context, and adds them in a fixed order: ad modules first,
 * then the system, withdraw and coin red-pack modules.
 */
package com.galrenex.leto.game.base.be;

import android.content.Context;
import android.support.annotation.Keep;

import com.galrenex.leto.game.base.api.ad.BannerAdModule;
import com.galrenex.leto.game.base.api.ad.GameIconModule;
import com.galrenex.leto.game.base.api.ad.GamePortalModule;
import com.galrenex.leto.game.base.api.ad.InterstitialAdModule;
import com.galrenex.leto.game.base.api.ad.RewardedVideoModule;
import com.galrenex.leto.game.base.api.adext.ExtendedAdModule;
import com.galrenex.leto.game.base.api.adext.FeedAdModule;
import com.galrenex.leto.game.base.api.mgc.AppConfigModule;
import com.galrenex.leto.game.base.api.mgc.CoinRedPackModule;
import com.galrenex.leto.game.base.api.mgc.SystemApiModule;
import com.galrenex.leto.game.base.api.mgc.WithdrawModule;
import com.galrenex.leto.game.base.interfaces.IApiModuleManager;
import com.galrenex.leto.game.base.interfaces.IApiModuleProvider;

@Keep
public class LetoAdApiProvider implements IApiModuleProvider {

    /**
     * Holds no state of its own; every installModules call builds a fresh set of module instances.
     */
    public LetoAdApiProvider() {
    }

    @Override
    public void installModules(IApiModuleManager iApiModuleManager, Context context) {
        iApiModuleManager.add(new AppConfigModule(context));
        iApiModuleManager.add(new BannerAdModule(context));
        iApiModuleManager.add(new RewardedVideoModule(context));
        iApiModuleManager.add(new InterstitialAdModule(context));
        iApiModuleManager.add(new GameIconModule(context));
        iApiModuleManager.add(new GamePortalModule(context));
        iApiModuleManager.add(new ExtendedAdModule(context));
        iApiModuleManager.add(new FeedAdModule(context));

        // Modules from the separate app-service package are added after every ad module.
        iApiModuleManager.add(new SystemApiModule(context));
        iApiModuleManager.add(new WithdrawModule(context));
        iApiModuleManager.add(new CoinRedPackModule(context));
    }

}
