/*
 * Handles app package updates in two stages that share state: downloading a zip into the temp
 * directory, then unpacking it into the app's source directory. checkVersion installs mListener,
 * which turns a 100 percent progress report into an onAppUpdateReady event, then reports
 * {"hasUpdate":false} through onAppCheckForUpdate. download streams <name>.zip from the server
 * into the temp directory, records the file in mTempFilePath and feeds progress to mListener;
 * network failures are sent as onAppUpdateFailed. applyVersionUpdate needs mTempFilePath to be
 * set, then unzips that file and answers 0 on success or 1 otherwise.
 */
package com.vallavan.lib.leto.api.loadpackage;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.listener.IProgressListener;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.FileUtil;
import com.galrenex.leto.game.base.utils.IOUtil;
import com.galrenex.leto.game.base.utils.OkHttpUtil;
import com.galrenex.leto.game.base.utils.StorageUtil;
import com.galrenex.leto.game.base.utils.ZipUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {
        "checkVersion",
        "applyVersionUpdate"
})
public class VersionUpdateModule extends AbsModule {
    private String mTempDir;
    private String mTempFilePath;

    private String mAppServerPath = "http://download.example/sdkgame/wxgame/";

    // Stays null until checkVersion runs; while it is null, download sends no progress and no
    // abort.
    IProgressListener mListener;

    public VersionUpdateModule(Context context) {
        super(context);
        mTempDir = _appConfig.getMiniAppTempPath(context);
    }
    public void checkVersion(String callbackId, String args, final IApiCallback callback) {
        mListener = new IProgressListener() {
            @Override
            public void onProgressUpdate(long progress, long totalBytesWritten, long totalBytesExpectedToWrite) {
                // Progress is an integer percentage. When the length is unknown, 100 is sent
                // once the download ends, so onAppUpdateReady is still sent.
                if(progress == 100){
                    notifyServiceSubscribeHandler("onAppUpdateReady", "{}");
                }
            }
            @Override
            public void abort() {
            }
        };

        // doCheckVersion replies only through the onAppCheckForUpdate event; the callback passed
        // here is never invoked.
        doCheckVersion(callbackId, args, callback);
    }


    public void applyVersionUpdate(String callbackId, String args, final IApiCallback callback) {
        // mTempFilePath stays null until a download response has started writing a file, so
        // calling this earlier returns code 1.
        if(mTempFilePath == null || mContext == null) {
            callback.onResult(this.packageResultData(callbackId, 1, null));
            return;
        }
        File file;
        // The target is the source directory for the current app id from the config.
        String mAppDir =  StorageUtil.getMiniAppSourceDir(mContext, _appConfig.getAppId()).getAbsolutePath();
        boolean b = false;
        // An empty path skips the unzip, so b stays false and the caller gets code 1.
        if (!TextUtils.isEmpty(mTempFilePath)) {
            file = new File(mTempFilePath);
            b = ZipUtil.unzipFile(file.getPath(), mAppDir);
        }
        if(b){
            callback.onResult(this.packageResultData(callbackId, 0, null));
        }else {
            callback.onResult(this.packageResultData(callbackId, 1, null));
        }
    }
    private void doCheckVersion(final String callbackId, String args, final IApiCallback callback) {
        JSONObject data = new JSONObject();
        try {
            // hasUpdate is always false in this reply.
            data.put("hasUpdate",false);
        } catch (Exception e) {
            LetoTrace.e("JsApi", "checkVersion parse params exception");
        }
        notifyServiceSubscribeHandler("onAppCheckForUpdate", data);
    }
    private void download(String cb, String args, final IApiCallback callback) {
        String name = "";
        try {
            JSONObject json = new JSONObject(args);
            name = json.optString("name");
        } catch (Exception e) {
            LetoTrace.w("JsApi", "downloadFile parse params exception: " + e.getMessage());
        }
        // A missing name or unparsable args leaves name empty, so the call fails with code 1 and
        // no request is made.
        if (TextUtils.isEmpty(mTempDir) || TextUtils.isEmpty(name)) {
            callback.onResult(this.packageResultData(cb, 1, null));
            return;
        }
        final String finalName = name;
        final String __callbackId = cb;
        // For name "level2" this requests mAppServerPath followed by "level2.zip".
        String url = mAppServerPath + finalName + ".zip";

        try {
            Headers headers = Headers.of(OkHttpUtil.parseJsonToMap(null));
            OkHttpUtil.downLoadFile(new Request.Builder().headers(headers).url(url).build(), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    JSONObject data = new JSONObject();
                    // errMsg is added only while the activity is alive; otherwise the object stays
                    // empty and run() drops it anyway.
                    if (mContext != null && !((Activity) mContext).isDestroyed()) {
                        try {
                            data.put("errMsg", "download fail");
                        } catch (JSONException e1) {
                            ThrowableExtension.printStackTrace(e1);
                        }
                    }
                    final JSONObject data1 = data;
                    // Posting through HANDLER sends the event from HANDLER's thread instead of the
                    // HTTP callback thread.
                    HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mContext == null || ((Activity) mContext).isDestroyed())
                                return;
                            notifyServiceSubscribeHandler("onAppUpdateFailed", data1);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A failed status or empty body calls abort, which does nothing in the
                    // listener installed by checkVersion.
                    if (response != null && response.isSuccessful() && response.body() != null) {
                        // 储存下载文件的目录
                        File file = null;
                        InputStream is = null;
                        FileOutputStream fos = null;
                        try {
                            Request reqe = response.request();
                            // The file name is the current time in milliseconds followed by what
                            // FileUtil.getExtension returns for the URL path.
                            String fileName = System.currentTimeMillis() + FileUtil.getExtension(reqe.url().encodedPath());

                            file = new File(mTempDir, fileName);
                            // The path is recorded before copying starts, so it stays set even if
                            // the copy later throws.
                            mTempFilePath = file.getPath();
                            is = response.body().byteStream();
                            fos = new FileOutputStream(file);
                            byte[] buf = new byte[4 * 1024];
                            int len = 0;
                            // contentLength is -1 when the server sends no length, which sends
                            // this download down the total <= 0 path.
                            long total = response.body().contentLength();
                            long sum = 0;
                            while ((len = is.read(buf)) >= 0) {
                                fos.write(buf, 0, len);
                                sum += len;
                                // For example, 2048 bytes of 8192 gives (int)(0.25 * 100) = 25.
                                // Reports are sent only when total is positive.
                                int progress = (int) (sum * 1.0f / total * 100);
                                if (mListener != null && total > 0) {
                                    mListener.onProgressUpdate(progress,sum,total);
                                }
                            }
                            fos.flush();
                            // With an unknown length, a single report of 100 is sent at the end,
                            // using the byte count as both written and expected size.
                            if (mListener != null && total <= 0) {
                                mListener.onProgressUpdate(100, sum, sum);
                            }
                        } catch (Throwable e) {
                            // a failed download is dropped silently
                        } finally {
                            // Both streams are closed whether the copy finished or threw.
                            IOUtil.closeAll(is, fos);
                        }
                    } else {
                        if (mListener != null) {
                            mListener.abort();
                        }
                    }
                }
            });
        } catch (Exception e) {
            callback.onResult(this.packageResultData(cb, 1, null));
        }
    }
}
