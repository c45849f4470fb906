package com.galrenex.leto.game.base.api.extension;

import android.content.Context;
import android.support.annotation.Keep;

import com.galrenex.leto.game.base.api.AbsModule;

/**
 * One of the base provider's modules. The tree names none of its JS APIs, so it declares no
 * LetoApi names and ApiModuleManager.add leaves it unregistered.
 */
@Keep
public class ContextApiModuleG extends AbsModule {
    public ContextApiModuleG(Context context) {
        super(context);
    }
}
