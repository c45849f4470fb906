/*
 * Abstract contract for the in-game coin float. It has lifecycle hooks (resume, pause,
 * configuration change, launch, touch, game end, destroy), show/hide, and read-outs of pending
 * coins, coins added, total time and whether coins remain at exit. It holds no state or code of
 * its own.
 */
package com.vallavan.lib.leto.mgc.coin;

import android.app.Activity;
import android.content.res.Configuration;

import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.interfaces.ILetoExitListener;

abstract public class BaseCoinFloat {

    public abstract void onConfigurationChanged(Activity activity, Configuration newConfig);

    public abstract void onResume();

    public abstract void onPause();

    public abstract void show();

    public abstract void hide();

    abstract public void onLaunched();

    abstract public void onTouch();

    abstract public void onGameInfoUpdated(AppConfig appConfig);

    public abstract void onGameEnd(Activity activity, ILetoExitListener listener);

    abstract public void destroy();

    abstract public int getPendingCoin();

    abstract public int getTotalCoinAdded();

    abstract public long getTotalTime();

    abstract public boolean hasExitCoin();
}
