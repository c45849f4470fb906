/*
 * A lazily created process-wide singleton around a cached thread pool. Each execute call runs its
 * task on an idle pool thread or on a new one, with no ordering between tasks.
 */
package com.pelnefen.app.engine.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the engine's background work.
 */
public class TaskExecutor {
    private static TaskExecutor sInstance;
    private ExecutorService mExecutor = Executors.newCachedThreadPool();

    public static synchronized TaskExecutor getInstance() {
        if (sInstance == null) {
            sInstance = new TaskExecutor();
        }
        return sInstance;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
