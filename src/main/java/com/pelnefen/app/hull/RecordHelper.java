/*
 * Records microphone audio to a file whose path the caller sets in filePath. init stores the
 * listener and options, and start configures and starts a MediaRecorder. pause and resume act only
 * on API 24 and later, and stop reports the file to the listener. Any failure releases the
 * recorder and reports onFail.
 */
package com.pelnefen.app.hull;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.Build;

import com.pelnefen.app.engine.interfaces.IJsApiListener;
import com.pelnefen.app.engine.utils.ErrorReporter;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Records the microphone to filePath (AAC); stopping reports {tempFilePath} to the listener.
 */
public class RecordHelper {
    /**
     * Must be set before start; it is both the output file and the tempFilePath reported on stop.
     */
    public String filePath;
    private IJsApiListener mListener;
    private MediaRecorder mRecorder;
    private JSONObject mParams;

    public void init(Activity activity, IJsApiListener listener, JSONObject params) {
        mListener = listener;
        // A null params object becomes an empty one, so start can read defaults without a null
        // check.
        mParams = params == null ? new JSONObject() : params;
    }

    public void start(Activity activity) {
        try {
            mRecorder = new MediaRecorder();
            // MediaRecorder needs the source, then the format, then the encoder set in this order,
            // and prepare before start.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // Defaults when the options are absent are 8000 Hz, 48000 bit/s and 2 channels.
            mRecorder.setAudioSamplingRate(mParams.optInt("sampleRate", 8000));
            mRecorder.setAudioEncodingBitRate(mParams.optInt("encodeBitRate", 48000));
            mRecorder.setAudioChannels(mParams.optInt("numberOfChannels", 2));
            mRecorder.setOutputFile(filePath);
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            ErrorReporter.log("RecordHelper", e);
            if (mRecorder != null) {
                mRecorder.release();
            }
            mRecorder = null;
            if (mListener != null) {
                mListener.onFail(e.getMessage());
            }
        }
    }

    public void pause() {
        // Below API 24, MediaRecorder has no pause, so the call does nothing and recording goes
        // on.
        if (mRecorder != null && Build.VERSION.SDK_INT >= 24) {
            mRecorder.pause();
        }
    }

    public void resume() {
        if (mRecorder != null && Build.VERSION.SDK_INT >= 24) {
            mRecorder.resume();
        }
    }

    public void stop() {
        if (mRecorder == null) {
            return;
        }
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, for
            // example right after start; that path reports onFail instead of a file.
            mRecorder.stop();
        } catch (RuntimeException e) {
            ErrorReporter.log("RecordHelper", e);
            mRecorder.release();
            mRecorder = null;
            if (mListener != null) {
                mListener.onFail(e.getMessage());
            }
            return;
        }
        mRecorder.release();
        mRecorder = null;
        if (mListener != null) {
            Map<String, Object> result = new HashMap<>();
            result.put("tempFilePath", filePath);
            mListener.onSuccess(result);
        }
    }
}
