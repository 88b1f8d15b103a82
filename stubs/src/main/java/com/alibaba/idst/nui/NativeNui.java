package com.alibaba.idst.nui;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the NUI speech SDK's NativeNui (vendor AAR, not served; the real engine talks to a
 * cloud recognition service). It checks its parameters, pulls audio from the callback while a
 * dialog runs and reports its loudness. It has no recogniser: the words the recorded audio holds are
 * set with {@link #hear}; once a dialog has pulled 100 ms of audio they come back as the cloud sends
 * them (a partial result, then the sentence end). Nothing set, nothing recognised.
 * stopDialog ends the dialog with EVENT_TRANSCRIBER_COMPLETE as the SDK does.
 */
public class NativeNui {

    public static final int SUCCESS = 0;
    public static final int ERROR_NOT_INITIALIZED = 240001;
    public static final int ERROR_BAD_PARAMS = 240002;
    public static final int ERROR_ALREADY_STARTED = 240003;

    private static final int CHUNK = 640;
    private static final int HEARD_AFTER = 3200;
    private static volatile String heard;
    private static volatile String initParams;

    private INativeNuiCallback callback;
    private volatile Thread dialogThread;

    public synchronized int initialize(INativeNuiCallback callback, String params, Constants.LogLevel level, boolean saveLog) {
        if (callback == null || !isJson(params)) {
            return ERROR_BAD_PARAMS;
        }
        this.callback = callback;
        initParams = params;
        return SUCCESS;
    }

    public synchronized int setParams(String params) {
        if (callback == null) {
            return ERROR_NOT_INITIALIZED;
        }
        return isJson(params) ? SUCCESS : ERROR_BAD_PARAMS;
    }

    public synchronized int startDialog(Constants.VadMode mode, String dialogParams) {
        if (callback == null) {
            return ERROR_NOT_INITIALIZED;
        }
        if (dialogThread != null) {
            return ERROR_ALREADY_STARTED;
        }
        final INativeNuiCallback cb = callback;
        cb.onNuiAudioStateChanged(Constants.AudioState.STATE_OPEN);
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[CHUNK];
            int pulled = 0;
            String words = heard;
            while (dialogThread == Thread.currentThread()) {
                int read = cb.onNuiNeedAudioData(buffer, CHUNK);
                if (read > 0) {
                    cb.onNuiAudioRMSChanged(rms(buffer, Math.min(read, CHUNK)));
                    pulled += read;
                }
                if (words != null && pulled >= HEARD_AFTER) {
                    cb.onNuiEventCallback(Constants.NuiEvent.EVENT_ASR_PARTIAL_RESULT, 0, 0, null,
                            new AsrResult(result("TranscriptionResultChanged", words)));
                    cb.onNuiEventCallback(Constants.NuiEvent.EVENT_SENTENCE_END, 0, 0, null,
                            new AsrResult(result("SentenceEnd", words)));
                    words = null;
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "nui-dialog");
        dialogThread = thread;
        thread.start();
        return SUCCESS;
    }

    public int stopDialog() {
        INativeNuiCallback cb;
        synchronized (this) {
            if (dialogThread == null) {
                return SUCCESS;
            }
            dialogThread.interrupt();
            dialogThread = null;
            cb = callback;
        }
        cb.onNuiAudioStateChanged(Constants.AudioState.STATE_CLOSE);
        cb.onNuiEventCallback(Constants.NuiEvent.EVENT_TRANSCRIBER_COMPLETE, 0, 0, null, null);
        return SUCCESS;
    }

    public int release() {
        stopDialog();
        synchronized (this) {
            callback = null;
        }
        return SUCCESS;
    }

    /**
     * Sets the words the audio recorded from now on holds (null: silence).
     */
    public static void hear(String words) {
        heard = words;
    }

    /** The parameters of the last successful initialize (the recognition service's app_key and token among them). */
    public static String initParams() {
        return initParams;
    }

    private static String result(String name, String words) {
        try {
            return new JSONObject().put("header", new JSONObject().put("name", name))
                    .put("payload", new JSONObject().put("result", words)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isJson(String params) {
        if (params == null) {
            return false;
        }
        try {
            new JSONObject(params);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Root-mean-square level of 16-bit little-endian PCM, in dB relative to full scale (-160..0).
     */
    private static float rms(byte[] pcm, int len) {
        long sum = 0;
        int samples = len / 2;
        for (int i = 0; i + 1 < len; i += 2) {
            short s = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            sum += (long) s * s;
        }
        if (samples == 0 || sum == 0) {
            return -160f;
        }
        double mean = Math.sqrt((double) sum / samples) / 32768.0;
        return (float) Math.max(-160.0, 20 * Math.log10(mean));
    }
}
