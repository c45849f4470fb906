package com.galrenex.leto.game.base.utils;

import android.content.Context;
import android.support.annotation.Keep;

/**
 * Looks resources up by name in the host app's package, so the SDK needs no R class.
 * Returns 0 when the resource is absent.
 */
@Keep
public class MResource {

    /**
     * @param name "R.type.name", e.g. "R.id.leto_iv_back"
     */
    public static int getIdByName(Context context, String name) {
        String[] parts = name.split("\\.");
        if (parts.length != 3) {
            return 0;
        }
        return getIdByName(context, parts[1], parts[2]);
    }

    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
