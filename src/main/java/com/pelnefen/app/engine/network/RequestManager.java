/*
 * Single shared entry point that numbers and starts network tasks. Each of send, sendStream and
 * upload takes the next id from one counter, stamps it on the request, builds the matching task
 * with its listener and calls run() directly. The request is therefore started on the caller's
 * thread before the id is returned. A listener uses the id to match a TaskResult to its call.
 */
package com.pelnefen.app.engine.network;

import java.util.concurrent.atomic.AtomicInteger;

public class RequestManager {
    String tag;
    private volatile static RequestManager instance;

    private RequestManager() { }

    /**
     * @return 单例
     */
    public static RequestManager getInstance() {
        // Double-checked locking; the volatile field keeps another thread from seeing a partly
        // built instance.
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    private final int poolSize = 10;

    /**
     * All three send methods share this counter, so ids never repeat across them; the first id
     * handed out is 101.
     */
    private AtomicInteger taskIdCounter = new AtomicInteger(100);

    public int send(final RequestInfo request, final RequestTask.ResponseListener listener) {
        final int taskId = taskIdCounter.incrementAndGet();
        request.setTaskId(taskId);
        RequestTask task = new RequestTask(request);
        task.setListener(listener);
        task.run();
        return taskId;
    }

    public int sendStream(final RequestInfo request, final StreamRequestTask.ResultListener listener) {
        final int taskId = taskIdCounter.incrementAndGet();
        request.setTaskId(taskId);
        StreamRequestTask task = new StreamRequestTask(request);
        task.setResultListener(listener);
        task.run();
        return taskId;
    }

    /**
     * 单个文件上传
     */
    public int upload( final UploadRequest request, final UploadTask.UploadListener listener) {
        final int taskId = taskIdCounter.incrementAndGet();
        request.setTaskId(taskId);
        UploadTask task = new UploadTask(request);
        task.setUploadListener(listener);
        task.run();
        return taskId;
    }
}
