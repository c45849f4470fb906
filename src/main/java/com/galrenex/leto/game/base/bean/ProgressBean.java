/*
 * Snapshot of a write in progress: bytes written so far and bytes expected, both fixed at
 * construction.
 */
package com.galrenex.leto.game.base.bean;

import android.support.annotation.Keep;

@Keep
public class ProgressBean {
    private long totalBytesWritten;
    private long totalBytesExpectedToWrite;

    public ProgressBean(long totalBytesWritten, long totalBytesExpectedToWrite) {
        this.totalBytesWritten = totalBytesWritten;
        this.totalBytesExpectedToWrite = totalBytesExpectedToWrite;
    }

    public long getTotalBytesWritten() {
        return totalBytesWritten;
    }

    public long getTotalBytesExpectedToWrite() {
        return totalBytesExpectedToWrite;
    }

    /**
     * Percent written, 0 while the total is unknown.
     */
    public long getProgress() {
        // Integer percent rounded down: 512 of 2048 bytes gives 51200 / 2048 = 25. Multiplying
        // before dividing keeps the precision, and a total of 0 or less yields 0 instead of a
        // division by zero.
        return totalBytesExpectedToWrite > 0 ? totalBytesWritten * 100 / totalBytesExpectedToWrite : 0;
    }
}
