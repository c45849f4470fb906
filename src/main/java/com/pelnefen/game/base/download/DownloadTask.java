/*
 * Downloads one URL into a temporary file on a background thread, then renames it to the final APK
 * path. Progress goes to a listener as a value scaled to maxProgress. Records go to DownloadDao: a
 * row is inserted with the content length before reading starts, and it is updated with the final
 * lengths on completion. The constructor builds the thread, deletes any old temp file and opens a
 * new one. startTask starts the thread, which Thread.start allows only once per task. The
 * listener's callbacks run on the download thread.
 */
package com.pelnefen.game.base.download;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pelnefen.game.base.db.impl.DownloadDao;
import com.galrenex.leto.game.base.config.FileConfig;
import com.galrenex.leto.game.base.utils.FileUtil;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask {
    private String url;
    private String filePath;
    private DownloadThread thread;
    private RefreshProgressListener listener;
    /**
     * The total from Content-Length: -1 when the server omits it, and 0 if the length request
     * fails.
     */
    public int filedLength;
    public int finishedLength;
    /**
     * Read by the download loop after each chunk; once set, the loop stops, no completion fires
     * and the temp file stays.
     */
    public volatile boolean isPause;
    private int maxProgress;
    DownloadDao _dao;

    public DownloadTask(Context context, String url, int maxProgress) {
        this.url = url;
        filePath = FileConfig.getApkFilePath(context, url);
        String tmpFilePath = FileConfig.getApkFileTempPath(context, url);
        this.maxProgress = maxProgress;
        _dao = DownloadDao.getInstance(context);

        thread = new DownloadThread(url,filePath,tmpFilePath,maxProgress);
    }

    public void startTask(){
        thread.start();
    }

    public void setRefreshProgressListener(RefreshProgressListener listener){
        this.listener = listener;
    }

    /**
     * Uses the current time as id, so the inserted row and the later update carry different ids;
     * update finds the row by URL.
     */
    private ThreadInfo record() {
        ThreadInfo info = new ThreadInfo(System.currentTimeMillis(), filedLength, finishedLength);
        info.setURL(url);
        return info;
    }

    public interface RefreshProgressListener {
        void refressProgress(int progress);
        void onComplete();
        void onError(String error);
    }

    /**
     * Returns the text after the last slash, or the whole string when there is none, since
     * lastIndexOf then gives -1.
     */
    private String getFileName(String url) {
        return url.substring(url.lastIndexOf("/") + 1, url.length());
    }

    class DownloadThread extends Thread{
        private HttpURLConnection conn;
        private String url;
        private File file;
        private RandomAccessFile raFile;
        private InputStream is;
        private int maxProgress;
        private String _filePath;
        private String _tmpFilePath;

        public DownloadThread(String url, String filePath, String tmpFilePath,int maxProgress){
            this.url = url;
            this.maxProgress = maxProgress;
            _filePath = filePath;
            _tmpFilePath = tmpFilePath;
            // Any earlier temp file is deleted, so each task starts again from zero bytes.
            file = new File(_tmpFilePath);

            if(file != null && file.exists()){
                file.delete();
            }

            try {
                // Mode "rw" creates the file; if that fails the error is printed and raFile stays
                // null.
                raFile = new RandomAccessFile(file,"rw");
            } catch (FileNotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        @Override
        public void run() {
            // first request only reads the total content length
            try {
                // getContentLength makes the connection itself; if this block fails, the download
                // still runs with filedLength left at 0.
                HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
                conn.setRequestMethod("GET");
                conn.setReadTimeout(3000);
                filedLength = conn.getContentLength();
                conn.disconnect();
                _dao.insert(record());
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }

            try {
                // Kept in the field so the finally block can disconnect it.
                conn = (HttpURLConnection)new URL(url).openConnection();
                conn.setRequestMethod("GET");
                conn.setReadTimeout(5000);
                conn.connect();
                is = conn.getInputStream();
                DataInputStream dis = new DataInputStream(is);

                try {
                    Thread.sleep(1800);
                } catch (InterruptedException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                // Any other status skips reading entirely, with no onError and no completion.
                if(conn.getResponseCode() == 200 || conn.getResponseCode() == 206 ){
                    int readLen=0;
                    byte[] buffer = new byte[1024*4];
                    long lastReadTime = System.currentTimeMillis();
                    while((readLen=dis.read(buffer))!=-1){
                        raFile.write(buffer, 0, readLen);
                        finishedLength += readLen;
                        // progress is reported at most every 100 ms
                        if (System.currentTimeMillis() - lastReadTime >= 100) {
                            lastReadTime = System.currentTimeMillis();
                            if (listener != null && filedLength > 0) {
                                // The long cast stops overflow: maxProgress 100 times 30,000,000
                                // bytes exceeds int range. With 2,500,000 of 10,000,000 bytes this
                                // gives 25.
                                listener.refressProgress((int) (maxProgress * (long) finishedLength / filedLength));
                            }
                        }
                        // Once written bytes reach a known total, the download is complete.
                        if(filedLength > 0 && finishedLength>=filedLength){
                            complete();
                        }

                        // Checked after the write, so the chunk just read is kept in the file.
                        if(isPause)break;

                    }
                    // With an unknown total, the download is complete when the stream ends.
                    if (filedLength <= 0 && !isPause) {
                        complete();
                    }
                    is.close();
                    conn.disconnect();
                }
            } catch (IOException e) {
                // Only IOException is reported to the listener; its localized message may be null.
                ThrowableExtension.printStackTrace(e);
                if (listener != null) {
                    listener.onError(e.getLocalizedMessage());
                }
            } finally {
                // Runs on every path, so handles already closed by complete or above are closed
                // again, which has no effect on a closed stream.
                try {
                    if (is != null) is.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                if (conn != null) conn.disconnect();
                try {
                    if (raFile != null) raFile.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }

        /**
         * The listener gets the full value, the file is renamed and onComplete fires.
         */
        private void complete() throws IOException {
            if (listener != null) {
                listener.refressProgress(maxProgress);
            }
            raFile.close();
            FileUtil.renameFile(_tmpFilePath, _filePath);
            _dao.update(record());
            if(listener != null) {
                listener.onComplete();
            }
        }
    }
}
