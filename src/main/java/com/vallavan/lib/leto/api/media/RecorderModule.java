/*
 * Drives one shared Android MediaRecorder to record audio into a temporary file. start reads JSON
 * options, replaces unsupported values with the first entry of the matching VALID_ list, maps them
 * through the parallel PLATFORM_ lists and starts recording. stop, pause and resume act on the
 * same recorder and report through onRecorderManager* events. onInfo stops recording when a
 * duration or file-size limit is reached. Any failure releases the recorder so that the next start
 * builds a new one.
 */
package com.vallavan.lib.leto.api.media;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Build;

import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.utils.StorageUtil;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {
        "RecorderManager_start",
        "RecorderManager_stop",
        "RecorderManager_pause",
        "RecorderManager_resume",
        "getAvailableAudioSources"
})
public class RecorderModule extends AbsModule implements MediaRecorder.OnInfoListener {
    // The index of the chosen rate also picks the bit-rate bounds in LOW_ENCODE_BIT_RATES and
    // HIGH_ENCODE_BIT_RATES, so all three lists must keep the same length and order.
    private static List<Integer> VALID_SAMPLE_RATES = Arrays.asList(8000, 11025, 12000, 16000, 22050, 24000, 32000, 44100, 48000);
    // The first entry is the fallback, so an unsupported channel count becomes 2.
    private static List<Integer> VALID_CHANNELS = Arrays.asList(2, 1);
    // Each index picks the entry at the same index in PLATFORM_FORMATS and PLATFORM_ENCODERS:
    // "aac" maps to AAC_ADTS with the AAC encoder, and "mp3" maps to the platform defaults.
    private static List<String> VALID_FORMATS = Arrays.asList("aac", "mp3");
    // Parallel to PLATFORM_SOURCES by index; the fallback "auto" maps to AudioSource.DEFAULT.
    private static List<String> VALID_SOURCES = Arrays.asList(
            "auto",
            "mic",
            "camcorder",
            "voice_communication",
            "voice_recognition");
    // Example: 44100 Hz is index 7, so bit rates from 64000 to 320000 are accepted.
    private static List<Integer> LOW_ENCODE_BIT_RATES = Arrays.asList(16000, 16000, 24000, 24000, 32000, 32000, 48000, 64000, 64000);
    private static List<Integer> HIGH_ENCODE_BIT_RATES = Arrays.asList(48000, 48000, 64000, 96000, 128000, 128000, 192000, 320000, 320000);
    private static List<Integer> PLATFORM_ENCODERS = Arrays.asList(MediaRecorder.AudioEncoder.AAC, MediaRecorder.AudioEncoder.DEFAULT);
    private static List<Integer> PLATFORM_FORMATS = Arrays.asList(MediaRecorder.OutputFormat.AAC_ADTS, MediaRecorder.OutputFormat.DEFAULT);
    private static List<Integer> PLATFORM_SOURCES = Arrays.asList(
            MediaRecorder.AudioSource.DEFAULT,
            MediaRecorder.AudioSource.MIC,
            MediaRecorder.AudioSource.CAMCORDER,
            MediaRecorder.AudioSource.VOICE_COMMUNICATION,
            MediaRecorder.AudioSource.VOICE_RECOGNITION);

    // Reused across recordings; it is set to null after any failure.
    private MediaRecorder _recorder;
    // True only between a successful start and the next stop or failure.
    private boolean _started;
    private int _bufferSizeInBytes;
    private String _outputUrl;
    public RecorderModule(Context context) {
        super(context);
    }

    public void start(String callbackId, String data, IApiCallback callback){

        // A second start while recording reports success and leaves the running recorder
        // untouched.
        if (_started) {
            // 已启动则忽略
            callback.onResult(this.packageResultData(callbackId, 0, null));
            return;
        }

        JSONObject recordObj = new JSONObject();
        try {
            recordObj = new JSONObject(data);
            // Milliseconds; the default is 60000 and the cap is 600000.
            int duration = recordObj.optInt("duration", 60000);
            duration = Math.min(600000, duration);

            int sampleRate = recordObj.optInt("sampleRate", 8000);
            int channels = recordObj.optInt("numberOfChannels", 2);
            int encodeBitRate = recordObj.optInt("encodeBitRate", 48000);
            String format = recordObj.optString("format", "aac");

            int frameSize = recordObj.optInt("frameSize", 0);
            String audioSource = recordObj.optString("audioSource", "auto");

            if (!VALID_SAMPLE_RATES.contains(sampleRate)) {
                sampleRate = VALID_SAMPLE_RATES.get(0);
            }
            if (!VALID_CHANNELS.contains(channels)) {
                channels = VALID_CHANNELS.get(0);
            }
            if (!VALID_FORMATS.contains(format)) {
                format = VALID_FORMATS.get(0);
            }
            if (!VALID_SOURCES.contains(audioSource)) {
                audioSource = VALID_SOURCES.get(0);
            }

            // The sample rate is already valid here, so the index is never -1. Example: at 8000 Hz
            // the bounds are 16000–48000, so the default of 48000 is kept, while 64000 falls back
            // to 16000.
            final int rateIndex = VALID_SAMPLE_RATES.indexOf(sampleRate);
            final int lowEncodeBitRate = LOW_ENCODE_BIT_RATES.get(rateIndex);
            final int highEncodeBitRate = HIGH_ENCODE_BIT_RATES.get(rateIndex);
            if (encodeBitRate < lowEncodeBitRate || encodeBitRate > highEncodeBitRate) {
                encodeBitRate = lowEncodeBitRate;
            }
            if (_recorder == null) {
                _recorder = new MediaRecorder();
                _recorder.setOnInfoListener(this);
            }
            // MediaRecorder requires the source to be set before the output format, and the format
            // before the encoder.
            _recorder.setAudioSource(PLATFORM_SOURCES.get(VALID_SOURCES.indexOf(audioSource)));
            _recorder.setAudioChannels(channels);
            _recorder.setAudioSamplingRate(sampleRate);
            _recorder.setAudioEncodingBitRate(encodeBitRate);
            _recorder.setOutputFormat(PLATFORM_FORMATS.get(VALID_FORMATS.indexOf(format)));
            _recorder.setAudioEncoder(PLATFORM_ENCODERS.get(VALID_FORMATS.indexOf(format)));
            _recorder.setMaxDuration(duration);

            // Callers only see this temporary URL; the recorder writes to the real path resolved
            // from it.
            _outputUrl = StorageUtil.generateTmpUrl();
            _recorder.setOutputFile(_appConfig.resolveRealPath(mContext, _outputUrl));

            _recorder.prepare();
            _recorder.start();
            _started = true;

            notifyServiceSubscribeHandler("onRecorderManagerStart", "{}");
        } catch (Throwable e) {
            // On failure the half-configured recorder is discarded rather than reused.
            if (_recorder != null) {
                _started = false;
                _recorder.release();
                _recorder = null;
            }
            notifyServiceSubscribeHandler("onRecorderManagerError", String.format("{\"errMsg\": %s}", JSONObject.quote(e.getLocalizedMessage())));
        }

    }

    public void stop(String callbackId, String data, IApiCallback callback) {
        doStop();
    }

    private void doStop() {
        try {
            // MediaRecorder.stop throws if recording never started, so an idle or missing recorder
            // is skipped.
            if (_recorder != null && _started) {
                _recorder.stop();
                // reset returns the recorder to its idle state, so the next start can configure it
                // again.
                _recorder.reset();
                notifyServiceSubscribeHandler("onRecorderManagerStop", String.format("{\"tempFilePath\":\"%s\"}", _outputUrl));
            }
        } catch (Throwable e) {
            if (_recorder != null) {
                _started = false;
                _recorder.release();
                _recorder = null;
            }
            notifyServiceSubscribeHandler("onRecorderManagerError", String.format("{\"errMsg\": %s}", JSONObject.quote(e.getLocalizedMessage())));
        } finally {
            // Runs on every path, so the module counts as stopped even if the platform stop threw.
            _started = false;
        }
    }

    public void pause(String callbackId, String data, IApiCallback callback) {
        try {
            if (_recorder != null) {
                // MediaRecorder.pause exists only from API 24; on older devices no platform call
                // is made, but the pause event is still sent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    _recorder.pause();
                }
                notifyServiceSubscribeHandler("onRecorderManagerPause", "{}");
            }
        } catch (Throwable e) {
            if (_recorder != null) {
                _started = false;
                _recorder.release();
                _recorder = null;
            }
            notifyServiceSubscribeHandler("onRecorderManagerError", String.format("{\"errMsg\": %s}", JSONObject.quote(e.getLocalizedMessage())));
        }
    }

    public void resume(String callbackId, String data, IApiCallback callback) {
        try {
            if (_recorder != null) {
                // Has the same API 24 condition as pause.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    _recorder.resume();
                }
                notifyServiceSubscribeHandler("onRecorderManagerResume", "{}");
            }
        } catch (Throwable e) {
            if (_recorder != null) {
                _started = false;
                _recorder.release();
                _recorder = null;
            }
            notifyServiceSubscribeHandler("onRecorderManagerError", String.format("{\"errMsg\": %s}", JSONObject.quote(e.getLocalizedMessage())));
        }
    }

    // Lists the VALID_SOURCES names in order under audioSources, or returns code 1 if the JSON
    // cannot be built.
    public void getAvailableAudioSources(String callbackId, String data, IApiCallback callback) {
        JSONObject resultObj = new JSONObject();
        JSONArray sourcesArr = new JSONArray();
        try {
            for (String source : VALID_SOURCES) {
                sourcesArr.put(source);
            }
            resultObj.put("audioSources", sourcesArr);
            callback.onResult(this.packageResultData(callbackId, 0, resultObj));
        } catch (JSONException ignored) {
            callback.onResult(this.packageResultData(callbackId, 1, null));
        }
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        switch (what) {
            case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
            case MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED:
                doStop();
                break;
            case 802: // max file size approaching
            case 803: // next output file started
                break;
            default:
                notifyServiceSubscribeHandler("onRecorderManagerError", "{\"errMsg\": \"unknown error\"}");
                break;
        }
    }
}
