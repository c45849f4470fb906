/*
 * Holds a list of LocalLimit entries, each made of four ints, plus a load time.
 */
package com.galrenex.leto.game.base.mgc.bean;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class CoinPolicy {
    /**
     * Null until assigned, either directly or through setLocal_limits; both routes share the same
     * storage.
     */
    public List<LocalLimit> local_limits;
    public long loadTime;

    @Keep
    public static class LocalLimit {
        public int limit;
        public int min_award;
        public int max_award;
        public int video_ratio;
    }

    public List<LocalLimit> getLocal_limits() {
        return local_limits;
    }

    public void setLocal_limits(List<LocalLimit> local_limits) {
        this.local_limits = local_limits;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }
}
