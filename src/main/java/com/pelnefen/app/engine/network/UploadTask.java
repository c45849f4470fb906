/*
 * Uploads one local file as a multipart/form-data body built fully in memory before any connection
 * is made. executeUpload writes the file part, then one text part per formData entry, then the
 * closing boundary. A random UUID boundary separates the parts and is also put in the Content-Type
 * header. Any failure while building is reported to the listener as a TaskResult and nothing is
 * sent; otherwise the response body is read as text and reported, whatever its status. The task
 * itself does not follow 301/302.
 */
package com.pelnefen.app.engine.network;

import android.text.TextUtils;

import com.pelnefen.app.engine.network.http.HttpCall;
import com.pelnefen.app.engine.network.http.HttpResponse;
import com.pelnefen.app.engine.network.client.HttpRequest;
import com.pelnefen.app.engine.utils.ErrorReporter;
import com.pelnefen.app.engine.utils.FileHelper;
import com.pelnefen.app.engine.utils.MimeTypeUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadTask extends RequestTask {
    public static final String TAG = "g";

    private UploadListener listener3;
    private UploadRequest request3;

    /**
     * Adds progress callbacks to ResponseListener; the listener is also passed to
     * FileHelper.readFile while the file is read.
     */
    public interface UploadListener extends ResponseListener {
        void onProgress(UploadRequest request,int uploadTaskId, int size, int progress);
    }

    public void setUploadListener(UploadListener listener) {
        this.listener3 = listener;
    }

    public UploadTask(RequestInfo request) {
        // The cast throws ClassCastException unless the request is an UploadRequest;
        // RequestManager.upload always passes one.
        this.request3 = (UploadRequest) request;
    }

    @Override
    public void run() {
        if (request3 != null) {
            executeUpload(request3);
        }
    }

    private void executeUpload(final UploadRequest request) {
        ErrorReporter.d(TAG, "startRequestTask: uploadTaskId:" + request.getTaskId());
        // A fresh random UUID per upload delimits the parts; the same value goes into the
        // Content-Type header below.
        String boundary = UUID.randomUUID().toString();
        byte[] multipartBodyContent = null;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        String fileUrl = request.getFilePath();
        StringBuffer sb = new StringBuffer();
        try {
            sb.append("--");
            sb.append(boundary);
            sb.append("\r\n");
            // Example: name "file" and path "/sdcard/a/pic.png" give
            // form-data;name="file";filename="pic.png". A null path throws in new File and is
            // reported through the catch below.
            sb.append("Content-Disposition: form-data;name=\"");
            sb.append(request.getName());
            sb.append("\";filename=\"");
            sb.append(new File(fileUrl).getName());
            sb.append("\"");
            sb.append("\r\n");
            // Extension checks are case-sensitive, so "PIC.JPG" skips these branches and goes to
            // the MimeTypeUtil lookup.
            if (fileUrl.endsWith(".jpg") || fileUrl.endsWith(".jpeg")) {
                sb.append("Content-Type: image/jpg;");
                sb.append("charset=");
                sb.append("utf-8");
                sb.append("\r\n");
            } else if (fileUrl.endsWith(".png")) {
                sb.append("Content-Type: image/png;");
                sb.append("charset=");
                sb.append("utf-8");
                sb.append("\r\n");
            } else {
                String contentType = MimeTypeUtil.getMimeType(fileUrl);
                if (!TextUtils.isEmpty(contentType)) {
                    sb.append("Content-Type: ");
                    sb.append(contentType);
                    sb.append("\r\n");
                } else {
                    // Used when MimeTypeUtil returns null or an empty string.
                    sb.append("Content-Type: application/octet-stream;");
                    sb.append("charset=");
                    sb.append("utf-8");
                    sb.append("\r\n");
                }
            }
            // The blank line ends the part headers; the raw file bytes follow.
            sb.append("\r\n");
            stream.write(sb.toString().getBytes());
            stream.write(FileHelper.readFile(fileUrl, request, listener3));
            // CRLF ends the file data before the next boundary line.
            stream.write("\r\n".getBytes());
            String formData = request.getFormData();
            ErrorReporter.d(TAG, "startRequestTask: formData:" + formData);
            // Each formData entry becomes its own part with the same boundary. An empty formData
            // adds no parts, and invalid JSON aborts the upload through the catch.
            if (!TextUtils.isEmpty(formData)) {
                JSONObject formObject = new JSONObject(formData);
                Iterator<String> it = formObject.keys();
                StringBuffer sb1 = new StringBuffer();
                while (it.hasNext()) {
                    String key = it.next();
                    String value = formObject.getString(key);
                    sb1.append("--");
                    sb1.append(boundary);
                    sb1.append("\r\n");
                    sb1.append("Content-Disposition: form-data; name=\"");
                    sb1.append(key);
                    sb1.append("\"");
                    sb1.append("\r\n");
                    sb1.append("\r\n");
                    sb1.append(value);
                    sb1.append("\r\n");
                }
                if (!"".equals(sb1.toString())) {
                    stream.write(sb1.toString().getBytes());
                }
            }
            // Closing delimiter: the boundary followed by two dashes marks the end of the
            // multipart body.
            final StringBuilder endSB = new StringBuilder();
            endSB.append("--");
            endSB.append(boundary);
            endSB.append("--\r\n");
            stream.write(endSB.toString().getBytes());
            multipartBodyContent = stream.toByteArray();
            stream.close();
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            final TaskResult failResult = new TaskResult();
            failResult.setTaskId(request.getTaskId());
            failResult.setErrMsg("upload file fail: " + e.getMessage());
            if (listener3 != null) {
                listener3.onResponse(failResult);
            }
            return;
        }
        // This constructor takes the body bytes instead of a method code.
        HttpRequest httpRequest = new HttpRequest(request.getUrl(), multipartBodyContent,
                new HttpRequest.HttpCallback2() {
                    @Override
                    public void onResponse(HttpCall call, HttpResponse response) {
                        final TaskResult result = new TaskResult();
                        result.setTaskId(request.getTaskId());
                        result.setStatusCode(response.getStatusCode());
                        result.setExtras(request.getExtras());
                        result.setHeaders(response.getHeaders());
                        ErrorReporter.d(TAG, "startRequestTask code:" + result.getStatusCode());
                        // The normal stream is read for every status, including 4xx and 5xx; a
                        // read failure leaves the body null and the result is still reported.
                        try {
                            result.setBody(readStream(response.getInputStream()));
                        } catch (IOException e) {
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        }
                        ErrorReporter.d(TAG, "startRequestTask response body:" + result.getBody());
                        if (listener3 != null) {
                            listener3.onResponse(result);
                        }
                    }

                    @Override
                    public void onFailure(HttpCall call, int errorCode) {
                        final TaskResult result = new TaskResult();
                        result.setTaskId(request.getTaskId());
                        // Unlike the other tasks, the failure code is also stored as the status
                        // code.
                        result.setStatusCode(errorCode);
                        result.setErrMsg("upload file fail errCode:" + errorCode);
                        if (listener3 != null) {
                            listener3.onResponse(result);
                        }
                    }
                });
        httpRequest.setReadTimeout(60*1000);
        httpRequest.setConnectTimeout(60*1000);
        httpRequest.addHeader("Charset", "utf-8");
        httpRequest.addHeader("connection", "keep-alive");
        // Must carry the same boundary string that separates the parts in the body.
        httpRequest.addHeader("Content-Type", "multipart/form-data; boundary=" + boundary);

        httpRequest.addHeader("referer", String.format("https://servicewechat.com/%s/%s/page-frame.html", request.getAppId(), request.getPagePath()));

        // 使用request里面设置进来的header
        try {
            // Parsed after the fixed headers; malformed JSON is printed and the upload is still
            // sent with the headers already added.
            String headers = request.getHeaders();
            if (!TextUtils.isEmpty(headers)) {
                JSONObject jsonObject = new JSONObject(headers);
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    // Every caller-supplied header is copied except Content-Type, matched
                    // case-insensitively, so the multipart one above keeps its boundary.
                    if (!"CONTENT-TYPE".equals(key.toUpperCase())) {
                        String value = jsonObject.getString(key);
                        httpRequest.addHeader(key, value);
                    }
                }
            }
        }
        catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        httpRequest.execute();
    }


    @Override
    protected String readStream(InputStream inputStream) throws IOException {
        byte[] bBuffers = new byte[1024 * 4];
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int len = 0;
        while ((len = inputStream.read(bBuffers)) != -1) {
            bos.write(bBuffers, 0, len);
        }
        return new String(bos.toByteArray(), Charset.forName("UTF-8"));
    }
}
