/*
 * Runs a repeating countdown on an Android Handler. onStart posts a runnable that fires every
 * countDownInterval ms. Each run adds the interval to an elapsed total and reports a tick, then
 * posts itself again, until the total passes millisInFuture. At that point it reports one last
 * tick and then onFinish. Subclasses set _listener.
 */
package com.pelnefen.game.fcm.timer;

import android.os.Handler;

public class BaseCountRunnable {
    public static final String TAG = "BaseCountRunnable";
    public static final long TOTAL_TIME = 1 * 60 * 60 * 1000;
    private boolean _stop = false;
    private long _checkPoint = 0;
    private long _tmpTotalTime = 0;
    /**
     * With millisInFuture 3000 and interval 1000, the runs at 1000, 2000 and 3000 each tick and
     * post again, because 3000 is not greater than 3000. The run at 4000 ticks and finishes, so
     * there are four ticks in all.
     */
    private Runnable _countRunnable = new Runnable() {
        @Override
        public void run() {
            if (_stop){
                return;
            }
            _tmpTotalTime = _tmpTotalTime + countDownInterval;
            if (_tmpTotalTime > millisInFuture){
                _stop = true;
                if (_listener != null){
                    _listener.onTick(countDownInterval);
                    _listener.onFinish();
                }
            }else {
                if (_listener != null){
                    _listener.onTick(countDownInterval);
                }
                _handler.postDelayed(_countRunnable, countDownInterval);
            }
        }
    };
    long millisInFuture;
    long countDownInterval;
    private Handler _handler;
    CountDownListener _listener;
    public BaseCountRunnable(long millisInFuture, long countDownInterval){
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        // A no-argument Handler binds to the Looper of the constructing thread, so the runs and
        // listener calls happen on that thread.
        _handler = new Handler();
    }

    public void onStart(){
        if (_handler != null){
            _handler.postDelayed(_countRunnable, countDownInterval);
        }
    }
    public void onCancel(){
        // _stop is never cleared, so after a cancel any later run returns at once.
        _stop = true;
        if (_handler != null){
            _handler.removeCallbacks(_countRunnable);
        }
    }
}
