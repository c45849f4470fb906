/*
 * Wraps an OkHttp RequestBody so that every write through it reports progress to an
 * IProgressListener on the main thread. writeTo wraps the sink OkHttp passes in a counting
 * ForwardingSink and lets the wrapped body write into that sink. Each chunk then posts a
 * ProgressBean message to a Handler bound to the main Looper. The handler unpacks the bean and
 * calls the listener. Content type and length come unchanged from the wrapped body.
 */
package com.galrenex.leto.game.base.listener;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galrenex.leto.game.base.bean.ProgressBean;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 自定义的RequestBody，能回调写入进度
 */
public class ProgressRequestBody extends RequestBody {

    /**
     * Body whose bytes, media type and length this wrapper passes through.
     */
    private RequestBody requestBody;
    /**
     * May be null; progress is still counted and posted, but the handler drops it.
     */
    private IProgressListener listener;
    private ProgressHandler progressHandler;
    /**
     * Holds the buffered wrapper from the latest writeTo call, and each call replaces it.
     */
    private BufferedSink bufferedSink;

    public ProgressRequestBody(RequestBody requestBody, IProgressListener listener) {
        this.requestBody = requestBody;
        this.listener = listener;
        // The field is always null at this point, so every instance creates its own main-thread
        // handler here.
        if (this.progressHandler == null) {
            this.progressHandler = new ProgressHandler();
        }
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    /**
     * Also called from the counting sink to learn the total, so it must return the length of the
     * bytes that writeTo actually writes.
     */
    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The wrapper is built around the sink of each call, so a body written again (a retry, or
        // a logging buffer first) reaches the sink it is written to.
        // 包装
        bufferedSink = Okio.buffer(createProgressSink(sink));
        // The wrapped body writes into the counting sink, so all of its bytes pass through the
        // write override below.
        requestBody.writeTo(bufferedSink);
        // Flushing pushes bytes still held in the buffer down through the counting sink to
        // OkHttp's sink. Without it the last chunk could stay uncounted and unsent when writeTo
        // returns.
        bufferedSink.flush();
    }

    /**
     * 写入，回调进度接口
     *
     * @param sink Sink
     * @return
     */
    private Sink createProgressSink(BufferedSink sink) {
        // The counters belong to this anonymous sink, so each writeTo call starts again from zero.
        return new ForwardingSink(sink) {

            // The total number of bytes currently written
            long bytesWritten = 0L;
            // Total bytes in contentLength
            long totalBytes = 0L;

            @Override
            public void write(Buffer buffer, long byteCount)
                    throws IOException {
                // The bytes are forwarded before they are counted, so a write that throws adds
                // nothing to the count and posts no progress.
                super.write(buffer, byteCount);

                // The total is read on the first write. A length of 0 is read again on every
                // write, while -1, which OkHttp uses for an unknown length, is kept as it is.
                if (totalBytes == 0) {
                    // 获得Http中请求体contentLength
                    totalBytes = contentLength();
                }
                // For example, writes of 8192 and 1808 bytes against a 10000-byte body post (8192,
                // 10000) and then (10000, 10000).
                bytesWritten += byteCount;
                // Message.obtain takes a Message from the pool instead of allocating one for every
                // chunk.
                Message message = Message.obtain();
                // Code 1 is the only code that handleMessage acts on.
                message.what = 1;
                message.obj = new ProgressBean(bytesWritten, totalBytes);
                // Sending the message moves the callback from the writing thread to the main
                // thread, so the listener runs after the write has returned, in the order the
                // chunks were posted.
                progressHandler.sendMessage(message);
            }
        };
    }

    /**
     * 写入回调的处理类
     */
    class ProgressHandler extends Handler {
        public ProgressHandler() {
            // Bound to the main Looper whatever thread builds the body, so the listener always
            // runs on the main thread.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Any other message code is ignored.
            if (msg.what == 1) {
                // The cast holds because only the write path sends code 1, and it always attaches
                // a ProgressBean.
                ProgressBean progressBean = (ProgressBean) msg.obj;
                //主线程更新ui
                if (listener != null)
                    listener.onProgressUpdate(progressBean.getProgress(), progressBean.getTotalBytesWritten(), progressBean.getTotalBytesExpectedToWrite());
            }
        }
    }
}
