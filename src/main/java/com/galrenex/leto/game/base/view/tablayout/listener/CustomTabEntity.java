/*
 * Supplies a tab's title and its icons for the selected and unselected states.
 */
package com.galrenex.leto.game.base.view.tablayout.listener;

import android.support.annotation.Keep;

@Keep
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
