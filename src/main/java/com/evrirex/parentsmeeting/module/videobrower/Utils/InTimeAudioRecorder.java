/*
 * Captures microphone PCM and streams each read buffer to a RecordStreamListener from a background
 * thread. createAudio builds the AudioRecord, and startRecord does so itself when none exists.
 * startRecord then starts capture and submits a read loop. pauseRecord, stopRecord, release or
 * canel change the status so that the loop exits and calls onFinish. The volatile status and
 * readToken, together with audioRecord and listener, are shared between the caller's thread and
 * the read thread.
 */
package com.evrirex.parentsmeeting.module.videobrower.Utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.xespermission.XesPermission;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 描述：实时语音回调
 */
public class InTimeAudioRecorder {

    //音源
    private static final int AUDIO_INPUT = MediaRecorder.AudioSource.MIC;

    //采样率
    public static final int AUDIO_SAMPLE_RATE = 16000; //16KHz

    //声道
    public static final int AUDIO_CHANNEL = AudioFormat.CHANNEL_IN_MONO;//单声道

    //编码
    public static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * Passed to onError when startRecord finds the permission missing.
     */
    private static final int ERROR_NO_PERMISSION = 1101;

    private int audioSoucce;

    //采样率
    private int sampleRateInHz;

    //声道
    private int channelConfig;

    //编码
    private int audioFormat;

    /**
     * Set by createAudio and used both as the AudioRecord buffer size and as the size of each read
     * chunk.
     */
    private int bufferSizeInBytes = 0;

    private AudioRecord audioRecord;
    /**
     * Volatile because the read loop polls it on the executor thread; any value other than
     * STATUS_START ends the loop.
     */
    private volatile Status status = Status.STATUS_NO_READY;

    /* 录制到临时文件列表 */
    private List<String> filesName = new ArrayList<>();

    private ExecutorService mExecutorService;
    /**
     * Identifies the current read loop; each startRecord replaces it, so an older loop stops at
     * its next check.
     */
    private volatile Object readToken;
    /**
     * Read by the loop on every chunk, so setListener changes who receives a recording that is
     * already running.
     */
    private RecordStreamListener listener;

    /**
     * 录音流回调
     */
    public static abstract class RecordStreamListener {

        /**
         * 开始回调
         */
        public void onStart() {
        }

        public abstract void onError(int code);

        /**
         * Default no-op; the byte read loop delivers every chunk here, so override it to receive
         * audio.
         */
        public void onRecording(byte[] bytes, int offsetInBytes, int sizeInBytes) {
        }

        public abstract void onRecording(short[] bytes, int offsetInBytes, int sizeInBytes);

        /**
         * 录音结束回调
         */
        public void onFinish() {
        }
    }

    /**
     * 录音对象状态
     */
    public enum Status {
        //未开始
        STATUS_NO_READY,
        //预备
        STATUS_READY,
        //录音
        STATUS_START,
        //暂停
        STATUS_PAUSE,
        //停止
        STATUS_STOP
    }

    /**
     * 录音对象,使用默认参数
     */
    public InTimeAudioRecorder() {
        this(AUDIO_SAMPLE_RATE, AUDIO_CHANNEL, AUDIO_FORMAT);
    }

    /**
     * 录音对象
     *
     * @param sampleRateInHz
     * @param channelConfig
     * @param audioFormat
     */
    public InTimeAudioRecorder(int sampleRateInHz, int channelConfig, int audioFormat) {
        this.sampleRateInHz = sampleRateInHz;
        this.channelConfig = channelConfig;
        this.audioFormat = audioFormat;
        // Each startRecord submits a new reading task to this single thread, so it starts only
        // after the previous task has left its loop.
        mExecutorService = Executors.newSingleThreadExecutor();
    }

    /**
     * 创建录音对象
     */
    public void createAudio() {
        createAudio(this.sampleRateInHz, this.channelConfig, this.audioFormat);
    }

    /**
     * 创建录音对象
     *
     * @param sampleRateInHz
     * @param channelConfig
     * @param audioFormat
     */
    public void createAudio(int sampleRateInHz, int channelConfig, int audioFormat) {
        // Recreating while recording first calls stopRecord, which also releases the old recorder
        // and resets the status.
        if (status == Status.STATUS_START) {
            if (audioRecord != null) {
                stopRecord();
            }

        }
        // A zero value for any argument falls back to the matching default constant.
        if (sampleRateInHz == 0) {
            sampleRateInHz = AUDIO_SAMPLE_RATE;
        }
        this.sampleRateInHz = sampleRateInHz;
        if (channelConfig == 0) {
            channelConfig = AUDIO_CHANNEL;
        }
        this.channelConfig = channelConfig;

        if (audioFormat == 0) {
            audioFormat = AUDIO_FORMAT;
        }
        this.audioFormat = audioFormat;

        // 获得缓冲区字节大小
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
        // Sets a floor of 3840 bytes: a minimum of 1280, or a negative error code from
        // getMinBufferSize, both become 3840.
        bufferSizeInBytes = Math.max(bufferSizeInBytes, 3840);
        audioRecord = new AudioRecord(AUDIO_INPUT, this.sampleRateInHz, this.channelConfig, this.audioFormat, bufferSizeInBytes);
        status = Status.STATUS_READY;
    }

    /**
     * 开始录音
     */
    public void startRecord(RecordStreamListener listener) {
        // Stored before the permission check, so getListener returns it even when recording is
        // refused.
        this.listener = listener;
        // Permission code 202 is checked against the application context before any recorder is
        // touched.
        boolean hasPermission = XesPermission.checkPermission(ContextManager.getApplication(), new int[]{202});
        if (!hasPermission) {
            if (listener != null) {
                listener.onError(ERROR_NO_PERMISSION);
            }
            return;
        }

        // Covers the first call and any call after stopRecord, release or canel, since each of
        // those leaves the status NO_READY and the recorder null; after pauseRecord, the same
        // recorder is restarted instead.
        if (status == Status.STATUS_NO_READY || audioRecord == null) {
            createAudio();
        }
        Log.d("AudioRecorder", "===startRecord===" + audioRecord.getState());
        audioRecord.startRecording();
        status = Status.STATUS_START;
        // Each start gets a fresh token; an earlier loop that is still running sees readToken
        // change and exits, and the single thread then runs this one.
        final Object token = new Object();
        readToken = token;

        //在线程中读取录音数据
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                readDataInByte(token);
            }
        });
    }

    /**
     * 暂停录音
     */
    public void pauseRecord() {
        Log.d("AudioRecorder", "===pauseRecord===");
        if (status != Status.STATUS_START) {
            Log.d("AudioRecorder", "===stopRecord===没有在录音");
        } else {
            // Stopping the recorder and leaving START ends the read loop, which then calls
            // onFinish; startRecord resumes with the same recorder.
            audioRecord.stop();
            status = Status.STATUS_PAUSE;
        }
    }

    /* 停止录音 */
    public void stopRecord() {
        Log.d("AudioRecorder", "===stopRecord===");
        // Only START and PAUSE reach stop. If stop throws, the exception is printed and the status
        // and recorder stay as they were.
        if (status == Status.STATUS_NO_READY || status == Status.STATUS_READY) {
            Log.d("AudioRecorder", "===stopRecord===未开始");
        } else {
            try {
                audioRecord.stop();
                status = Status.STATUS_STOP;
                // Release resets the status to NO_READY right after STOP, so callers see NO_READY
                // once this returns.
                release();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /* 销毁临时资源 */
    public void release() {
        Log.d("AudioRecorder", "===release===");
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        status = Status.STATUS_NO_READY;

    }

    /**
     * Works like release but also clears filesName, and it does not call stop before releasing the
     * recorder.
     */
    public void canel() {

        filesName.clear();
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }

        status = Status.STATUS_NO_READY;
    }

    private void readDataInByte(Object token) {

        // Reads through a local copy, so nulling the field in release does not affect this loop;
        // the changed status ends it at the next check.
        AudioRecord record = audioRecord;
        byte[] audiodata = new byte[bufferSizeInBytes];
        while (status == Status.STATUS_START && record != null && readToken == token) {
            int readsize = record.read(audiodata, 0, bufferSizeInBytes);
            // ERROR_INVALID_OPERATION is skipped and any other error ends the loop. The listener
            // gets readsize as the size.
            if (readsize < 0 && AudioRecord.ERROR_INVALID_OPERATION != readsize) {
                break;
            }
            if (AudioRecord.ERROR_INVALID_OPERATION != readsize) {
                try {
                    if (listener != null) {
                        listener.onRecording(audiodata, 0, readsize);
                    }
                } catch (Exception e) {
                    Log.e("AudioRecorder", e.getMessage());
                }

            }
        }
        // Called once whenever the loop ends, whether from the status, the token, a null recorder
        // or a read error.
        if (listener != null) {
            listener.onFinish();
        }
    }

    private void readDataInShort() {

        short[] audiodata = new short[bufferSizeInBytes];
        while (status == Status.STATUS_START) {
            int readsize = audioRecord.read(audiodata, 0, bufferSizeInBytes);
            if (AudioRecord.ERROR_INVALID_OPERATION != readsize) {
                try {
                    if (listener != null) {
                        listener.onRecording(audiodata, 0, audiodata.length);
                    }
                } catch (Exception e) {
                    Log.e("AudioRecorder", e.getMessage());
                }
            }
        }
        if (listener != null) {
            listener.onFinish();
        }
    }

    public Status getStatus() {
        return status;
    }

    public int getPcmFilesCount() {
        return filesName.size();
    }

    public RecordStreamListener getListener() {
        return listener;
    }

    public void setListener(RecordStreamListener listener) {
        this.listener = listener;
    }
}
