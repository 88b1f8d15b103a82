/*
 * Records microphone audio into an MP3 file by linking the shared AudioRecorder to a
 * PcmDataEncodeThread through the mTasks queue. start builds the recorder, starts the encoder
 * thread, then starts capture; each chunk becomes little-endian 16-bit samples and is queued.
 * stop, cancel and release end capture and ask the encoder to finish. Once the queue is empty the
 * encoder closes the file and calls onComplete, which reports the path through onSuccess unless
 * the recording was cancelled or the callback was cleared.
 */
package com.elbevio.ubiqask.modules.basechat.audio;

import android.text.TextUtils;

import com.evrirex.common.util.AppFileSystemManager;
import com.evrirex.lib.log.Loger;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MetaAudioMp3RecordImpl implements MetaAudioMp3Record {
    ///////////////////////////////////////////////////////////////////////////
    // 变量区
    ///////////////////////////////////////////////////////////////////////////
    private boolean isCancel; //是否取消
    private String mp3Path; //资源文件路径,可能不传
    private MetaAudioRecordCallback metaAudioRecordCallback = null; // 录音回调
    /**
     * The recorder thread appends here and the encoder thread removes from the front; the encoder
     * also locks the list itself around its check and remove.
     */
    private List<EncodeTask> mTasks = Collections.synchronizedList(new ArrayList<EncodeTask>());
    private final Object mEncodeLock = new Object();
    private PcmDataEncodeThread pcmDataEncodeThread = null;
    private AudioRecorder mAudioRecorder = null;// 录音
    private boolean isStop = false;
    //唯一ID 单调性递增的
    private static AtomicInteger mTaskId = new AtomicInteger();

    /**
     * Reads each pair of bytes as a little-endian short into a new array of length/2, dropping an
     * odd last byte; for example, {0x01,0x00,0xFF,0xFF} gives {1, -1}.
     */
    public static short[] toShortArray(byte[] bytes) {
        if (bytes == null) {
            return null;
        } else {
            short[] result = new short[bytes.length / 2];
            ByteBuffer.wrap(bytes)
                    .order(ByteOrder.LITTLE_ENDIAN) //设置大小端模式
                    .asShortBuffer()
                    .get(result);
            return result;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // public 方法区
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public String start() {
        isStop = false;
        isCancel = false;
        // Stays 0 if createAudio throws before an ID is taken, so a failed start returns "0", the
        // same as the first successful one.
        int id = 0;
        try {
            mAudioRecorder = AudioRecorder.getInstance();
            mAudioRecorder.createAudio(
                    MetaAudioConstant.AUDIO_INPUT,
                    MetaAudioConstant.DEFAULT_SAMPLING_RATE,
                    MetaAudioConstant.DEFAULT_CHANNEL_CONFIG,
                    MetaAudioConstant.DEFAULT_AUDIO_FORMAT
            );

            // 获取唯一ID
            id = mTaskId.getAndIncrement();
            Map<String, String> params = new HashMap<>();
            File cacheFolder = AppFileSystemManager.getAppSdcardPrivateAudioPath();
            // A path set by the caller is kept across later start calls, so repeated recordings
            // overwrite the same file unless the path is reset.
            String path = mp3Path;
            if (TextUtils.isEmpty(path)) {
                path = cacheFolder.getAbsolutePath() + "/" + id + ".mp3";
            }
            final String outPath = path;
            Loger.d("mp3Path:" + outPath);
            params.put(PcmDataEncodeThread.EXTRA_AUDIO_PATH, outPath);
            //此处 控制是否存pcm文件 防止存储过多
            params.put(PcmDataEncodeThread.IS_SAVE_PCM_FILE, "1");
            //编码线程
            pcmDataEncodeThread = new PcmDataEncodeThread(params, mTasks, mEncodeLock, new EncodeListener() {
                @Override
                public void onEncode(byte[] mp3Buffer, int length) {
                    if (isStop && mTasks.isEmpty()) {
                        // 录音停止 并且task 任务已经完全编码mp3文件
                    }
                }

                // 监听编码完成,回调给界面
                @Override
                public void onComplete() {

                    // Runs on the encoder thread after the files are flushed and closed; cancel
                    // sets isCancel and release clears the callback, and either one suppresses
                    // onSuccess.
                    if (metaAudioRecordCallback != null && !isCancel) {
                        metaAudioRecordCallback.onSuccess(outPath);
                    }
                }
            },mAudioRecorder.getBufferSizeInBytes());
            //开启线程
            pcmDataEncodeThread.start();

            //音频录制
            mAudioRecorder.startRecord(new RecordStreamListener() {
                @Override
                public void recordOfByte(byte[] data, int start, int end) {
                    // AudioRecorder passes start 0 and the bytes read as end, so 1280 bytes gives
                    // 640 samples to encode; the whole reused buffer is copied so later reads
                    // leave this task unchanged.
                    int readSize = ((end - start) / 2);
                    short[] encodeData;
                    encodeData = toShortArray(data);
                    //封装编码任务  此处isEof永远为false 说明没有到达录音文件末尾
                    mTasks.add(new EncodeTask(encodeData, readSize, false));

                }

            });
        } catch (Exception e) {
            e.printStackTrace();
            if (metaAudioRecordCallback != null) {
                metaAudioRecordCallback.onError("音频录制启动出错, " + e.getMessage());
            }
        }
        return "" + id;

    }

    @Override
    public void stop() {
        isStop = true;
        try {
            // Throws if capture never started, or on a null recorder if start never ran; both are
            // swallowed so the encoder is still told to stop.
            mAudioRecorder.stopRecord();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pcmDataEncodeThread != null) {
            // Pending tasks are still encoded before the encoder thread ends.
            pcmDataEncodeThread.stopEncode();
        }
    }

    @Override
    public void cancel() {
        isCancel = true;
        // isCancel is set before stop so the encoder's onComplete sees it and skips onSuccess.
        stop();
    }

    @Override
    public void release() {
        // Clearing the callback before stop means no onSuccess is delivered for the current
        // recording.
        isCancel = false;
        metaAudioRecordCallback = null;
        stop();
    }

    @Override
    public void setRecordCallback(MetaAudioRecordCallback callback) {
        metaAudioRecordCallback = callback;
    }

    @Override
    public void setRecordCallback(String mp3Path, MetaAudioRecordCallback callback) {
        this.mp3Path = mp3Path;
        this.metaAudioRecordCallback = callback;
    }

}
