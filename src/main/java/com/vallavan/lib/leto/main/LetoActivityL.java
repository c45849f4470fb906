package com.vallavan.lib.leto.main;

import android.support.annotation.Keep;

/**
 * The game container for landscape games; the manifest fixes its orientation.
 */
@Keep
public class LetoActivityL extends LetoActivity {
}
