/*
 * Wraps one shared Android AudioRecord and streams its raw PCM to a listener on a background
 * thread. createAudio or createDefaultAudio builds the recorder and sets status to READY.
 * startRecord starts capture and a reader thread that loops in writeBuffers, handing each chunk to
 * the listener until status leaves START. pauseRecord and stopRecord change status, which ends
 * that loop; stopRecord, release and canel free the AudioRecord, so a create call is needed before
 * recording again. The volatile status field is how the caller's thread tells the reader thread to
 * stop.
 */
package com.elbevio.ubiqask.modules.basechat.audio;

import android.media.AudioRecord;
import android.util.Log;

@SuppressWarnings("unused")
public class AudioRecorder {

    private AudioRecord audioRecord;//录音
    private int bufferSizeInBytes = 0;//缓冲读取
    private volatile Status status = Status.STATUS_NO_READY;//录音机状态

    /**
     * The instance is created when getInstance first touches this holder, and class initialization
     * makes that happen once.
     */
    private static class AudioRecorderHolder {
        private static AudioRecorder instance = new AudioRecorder();
    }

    private AudioRecorder() {
    }

    // 单例模式
    public static AudioRecorder getInstance() {
        return AudioRecorderHolder.instance;
    }

    /**
     * @param audioSource   音频源
     * @param sampleRate    采样率
     * @param channelConfig 通道数
     * @param audioFormat   16位 ，少量chip手机不支持8位)
     */
    public void createAudio(int audioSource, int sampleRate, int channelConfig, int audioFormat) {
        // The AudioRecord's buffer and every later read use this minimum size; for example, if it
        // returns 1280 bytes, each chunk holds 640 samples of 16-bit mono.
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRate,
                channelConfig, audioFormat);
        audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat,
                bufferSizeInBytes);
        status = Status.STATUS_READY;
    }


    public int getBufferSizeInBytes() {
        return bufferSizeInBytes;
    }

    /**
     * 创建默认的录音对象
     *
     * @param fileName 文件名
     */
    public void createDefaultAudio(String fileName) {
        // 获得缓冲区字节大小
        bufferSizeInBytes = AudioRecord.getMinBufferSize(MetaAudioConstant.DEFAULT_SAMPLING_RATE,
                MetaAudioConstant.DEFAULT_CHANNEL_CONFIG, MetaAudioConstant.DEFAULT_AUDIO_FORMAT);
        audioRecord = new AudioRecord(MetaAudioConstant.AUDIO_INPUT,
                MetaAudioConstant.DEFAULT_SAMPLING_RATE, MetaAudioConstant.DEFAULT_CHANNEL_CONFIG, MetaAudioConstant.DEFAULT_AUDIO_FORMAT,
                bufferSizeInBytes);
        status = Status.STATUS_READY;
    }

    /**
     * Reader thread from the last startRecord; interrupting it does not by itself end
     * writeBuffers, which checks only status and read results.
     */
    private Thread preThread = null;

    public void startRecord(final RecordStreamListener listener) {

        if (preThread != null) {
            preThread.interrupt();
            preThread = null;
        }
        if (status == Status.STATUS_NO_READY) {
            throw new IllegalStateException("录音尚未初始化,请检查是否禁止了录音权限~");
        }

        // STATUS_START is set here before the reader thread starts, so a second call is refused
        // by this check.
        if (status == Status.STATUS_START) {
            throw new IllegalStateException("正在录音");
        }
        Log.d("AudioRecorder", "===startRecord===" + audioRecord.getState());
        // From PAUSE this restarts the same AudioRecord with a new reader thread, because pausing
        // stops capture without releasing the recorder.
        audioRecord.startRecording();
        status = Status.STATUS_START;

        preThread = new Thread(new Runnable() {
            @Override
            public void run() {
                writeBuffers(listener);
            }
        });
        preThread.setName("AudioRecord");
        preThread.start();
    }

    public void pauseRecord() {
        Log.d("AudioRecorder", "===pauseRecord===");
        if (status != Status.STATUS_START) {
            throw new IllegalStateException("没有在录音");
        } else {
            // Leaving START makes the reader loop exit after its current read, while the
            // AudioRecord is kept so startRecord can resume it.
            audioRecord.stop();
            status = Status.STATUS_PAUSE;
        }
    }

    public void stopRecord() {
        Log.d("AudioRecorder", "===stopRecord===");
        // From START or PAUSE this stops and frees the recorder; a second call finds audioRecord
        // null, does nothing and leaves status at STOP.
        if (status == Status.STATUS_NO_READY || status == Status.STATUS_READY) {
            throw new IllegalStateException("录音尚未开始");
        } else {
            // Nulling audioRecord here means a later startRecord needs createAudio first, and a
            // read still in progress ends with an error code.
            if (audioRecord != null) {

                audioRecord.stop();
                status = Status.STATUS_STOP;
                audioRecord.release();
                audioRecord = null;
            }
        }
    }

    /**
     * Frees the recorder without stopping it first and resets status, so a running reader loop
     * exits and a create call must run before the next start.
     */
    public void release() {
        Log.d("AudioRecorder", "===release===");
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        status = Status.STATUS_NO_READY;// 录音状态重置
    }

    public void canel() {
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        status = Status.STATUS_NO_READY;// 录音状态重置
    }

    /**
     * 录音文件写入
     *
     * @param listener
     */
    private void writeBuffers(RecordStreamListener listener) {
        /** 将obtain推出的数据保存在byte数组buffer中*/
        byte[] buffer = new byte[bufferSizeInBytes];
        // A local copy lets the loop keep using the recorder it started with after stopRecord
        // nulls the field.
        AudioRecord record = audioRecord;
        // 确认将要录音
        while (status == Status.STATUS_START && record != null) {
            // Each read returns the byte count or a negative error; any negative code ends the
            // loop.
            int bufferReadResult = record.read(buffer, 0,
                    bufferSizeInBytes);
            if (bufferReadResult < 0) {
                break;
            }
            {
                if (listener != null) {
                    // The same buffer is refilled by every read, so the listener must copy
                    // whatever it keeps before returning.
                    listener.recordOfByte(buffer, 0, bufferReadResult);
                }
            }
        }
    }

    public Status getStatus() {
        return status;
    }

    /**
     * NO_READY until a create call, READY after it, START while recording, then PAUSE or STOP
     * after those calls.
     */
    public enum Status {
        STATUS_NO_READY, STATUS_READY,
        STATUS_START,
        STATUS_PAUSE,
        STATUS_STOP
    }

}
