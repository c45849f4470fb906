// Stand-in for the Kuaishou ad SDK's loader (com.kwad.sdk.api.KsLoadManager): no ad service; each load
// answers, on the main thread, with one plain ad.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class KsLoadManager {
    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    private Handler mHandler = new Handler(Looper.getMainLooper());

    public void loadRewardVideoAd(KsScene scene, final RewardVideoAdListener listener) {
        if (scene == null) {
            throw new IllegalArgumentException("scene is null");
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd()));
            }
        });
    }

    public void loadFullScreenVideoAd(KsScene scene, final FullScreenVideoAdListener listener) {
        if (scene == null) {
            throw new IllegalArgumentException("scene is null");
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFullScreenVideoAdLoad(Collections.singletonList(new KsFullScreenVideoAd()));
            }
        });
    }
}
