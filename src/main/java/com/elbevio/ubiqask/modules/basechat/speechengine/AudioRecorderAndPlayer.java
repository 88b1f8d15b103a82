/*
 * Captures 16 kHz mono 16-bit microphone audio, echoes each chunk into a streaming AudioTrack and
 * can also append it to a .pcm file with no header. init builds and starts both the recorder and
 * the track, so it must run before startAll or read. In self-drive mode startAll launches a worker
 * thread. That thread reads chunks and hands each one to the listener's feedAudio, the track and
 * the file until it is interrupted, then tears everything down and calls doAfterStop. In any other
 * mode the caller pulls audio through read, and stopAll tears down at once on the caller's thread.
 */
package com.elbevio.ubiqask.modules.basechat.speechengine;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.util.Log;

import com.evrirex.common.util.AppFileSystemManager;
import com.evrirex.lib.log.Loger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class AudioRecorderAndPlayer implements IAudioRecorderAndPlayer {
    private static final String TAG = "AudioRecorderAndPlayer";
    /**
     * Compared with DRIVER_TYPE_SELF in startAll and stopAll; any other value selects the
     * externally driven path.
     */
    private String mDriveType = "self_drive";
    /**
     * Set only in self-drive mode; stopAll nulls it right after interrupting, so the old worker
     * may still be tearing down when it is gone.
     */
    private Thread mThread = null;
    private AudioRecord recorder = null;
    /**
     * Larger of the record and playback minimum sizes; also caps how many bytes a single read
     * takes.
     */
    int bufferSize;
    private AudioTrack audioTrack = null;
    private IAudioRecordListener mAudioProvider = null;
    /**
     * Non-null only when init was asked to save; it gates writePcmFile and picks the path passed
     * to onStop.
     */
    private File mPcmFile = null;
    byte[] buffer = null;
    /**
     * Opened lazily on the first chunk and closed in doAfterStop.
     */
    private OutputStream mPcmOutputStream = null;

    @Override
    public void init(String drive_type, boolean saveFileOrNot) {
        mDriveType = drive_type;
        //创建AudioRecord， 参数分别是录音源，采样率（Hz），声道数，音频格式，缓存数据大小
        int sampleRateInHz = 16000;
        int channelConfig = AudioFormat.CHANNEL_IN_MONO;
        int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        bufferSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);

        int streamType = AudioManager.STREAM_MUSIC;
        int mode = AudioTrack.MODE_STREAM;
        int minBufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // Uses the larger of the record and playback minimum sizes, so the record buffer, the
        // track buffer and the read chunk are all the same size.
        bufferSize = Math.max(bufferSize, minBufferSize);

        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRateInHz, channelConfig, audioFormat, bufferSize);
        // Recording starts here, not in startAll, so the mic is live from init onward. If the
        // recorder did not initialize, reads return no positive length and both loops skip the
        // chunk.
        if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
            recorder.startRecording();
        }
        // A failure here is only logged and can leave audioTrack null, in which case read neither
        // plays nor saves data.
        try {
            if (saveFileOrNot) {
                File pcmFileExternal = AppFileSystemManager.getAppSdcardPrivateAudioPath();
                mPcmFile = new File(pcmFileExternal, System.currentTimeMillis() + ".pcm");
                Loger.d(TAG, "PCM 文件存储路径：" + mPcmFile.getAbsolutePath());
            }
            //创建AudioTrack
            audioTrack = new AudioTrack(streamType, sampleRateInHz, AudioFormat.CHANNEL_OUT_MONO, audioFormat, bufferSize, mode);
            buffer = new byte[bufferSize];
            // Gain is set close to zero, so the echo is nearly silent but the track still plays
            // and holds the session whose id getSessionId returns.
            audioTrack.setVolume(0.00001f);
            audioTrack.play();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @param drive_type 是否需要外部来读取去驱动
     */
    @Override
    public void init(String drive_type, boolean saveFileOrNot, IAudioRecordListener audioProvider) {
        // The listener is stored before delegating, because the two-argument init leaves it
        // untouched.
        mAudioProvider = audioProvider;
        init(drive_type, saveFileOrNot);
    }


    @Override
    public int read(byte[] buffer, int offset, int length) {
        Loger.d(TAG, "read " + buffer + " " + offset + " " + length + " ");
        int readLen = 0;
        try {
            if (recorder != null) {
                // At most bufferSize bytes are read: with length 8192 and bufferSize 1280, one
                // call returns no more than 1280.
                readLen = recorder.read(buffer, 0, Math.min(bufferSize, length));
            }
            if (readLen > 0) {
                if (audioTrack != null) {
                    // A non-blocking write may accept fewer bytes than given, so the caller never
                    // waits on playback.
                    audioTrack.write(buffer, 0, readLen, AudioTrack.WRITE_NON_BLOCKING);
                    writePcmFile(buffer, 0, readLen);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return readLen;
    }

    /**
     * A no-op unless a file was requested. If opening the stream fails, it stays null and the next
     * chunk tries to open it again.
     */
    private void writePcmFile(byte[] data, int offset, int readLen) {
        if (mPcmFile != null) {
            try {
                if (mPcmOutputStream == null) {
                    mPcmOutputStream = new FileOutputStream(mPcmFile);
                }
                mPcmOutputStream.write(data, offset, readLen);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The field is nulled in finally, so a second call does nothing even if stop or release threw.
     */
    private void stopPlayerInner() {
        if (audioTrack != null) {
            try {
                if (audioTrack.getPlayState() == 0) {
                    audioTrack.stop();
                }
                audioTrack.release();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                audioTrack = null;
            }
        }
    }

    @Override
    public void doAfterStop() {
        if (mPcmOutputStream != null) {
            try {
                mPcmOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mPcmOutputStream = null;
            }
        }
        if (mAudioProvider != null) {
            if (mPcmFile != null) {
                mAudioProvider.onStop(mPcmFile.getAbsolutePath());
            } else {
                mAudioProvider.onStop("");
            }
        }

    }

    private void stopRecordingInner() {
        if (recorder != null) {
            try {
                recorder.stop();
                recorder.release();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                recorder = null;
            }
        }
    }


    /**
     * Teardown order: the capture loop ends first, then the recorder and the track are released,
     * and only then is the listener told the capture stopped.
     */
    private void run() {
        writeAudioDataToPlayer();
        stopRecordingInner();
        stopPlayerInner();
        doAfterStop();
    }

    private void writeAudioDataToPlayer() {
        try {
            int bufferSizeInBytes = bufferSize;
            byte[] audiodata = new byte[bufferSizeInBytes];
            int readsize = 0;
            // The interrupt flag is checked only between reads, so the loop ends after the current
            // blocking read returns.
            while (!Thread.currentThread().isInterrupted()) {
                //不停的录制音频，并将数据写入到
                readsize = recorder.read(audiodata, 0, bufferSizeInBytes);
                Log.d(TAG, "------ " + readsize);
                if (readsize > 0) {

                    // Only the bytes actually read are forwarded.
                    mAudioProvider.feedAudio(audiodata, readsize);
                    // A blocking write paces the loop to the track's consumption.
                    audioTrack.write(audiodata, 0, readsize, AudioTrack.WRITE_BLOCKING);
                    writePcmFile(audiodata, 0, readsize);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getSessionId() {
        // Valid only while the track exists; after a stop has released it this call throws.
        return audioTrack.getAudioSessionId();
    }

    @Override
    public void stopAll() {
        Loger.d(TAG, "---stopAll--- " + this + " ");
        try {
            // Interrupting only signals the worker; the actual release happens on that thread
            // after its loop exits.
            if (DRIVER_TYPE_SELF.equals(mDriveType)) {
                if (mThread != null) {
                    mThread.interrupt();
                } else {
                    Loger.e(TAG, "线程错误，线程未启动");
                }
                mThread = null;
            } else {
                stopRecordingInner();
                stopPlayerInner();
                doAfterStop();
                Loger.i(TAG, "由外部驱动，本次stop将会立即停止采集和播放.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startAll() {
        Loger.d(TAG, "---startAll--- " + this + " " + Thread.currentThread().getId());
        // Self-drive starts at most one worker; a second start while mThread is set only logs. In
        // external mode nothing starts, because recording already runs and data flows when read is
        // called. onStart fires in both cases.
        if (DRIVER_TYPE_SELF.equals(mDriveType)) {
            if (mThread == null) {
                mThread = new Thread(() -> run());
                mThread.setName(TAG + mThread.getId());
                mThread.start();
            } else {
                Loger.e(TAG, "线程错误，线程已启动");
            }
        } else {
            Loger.i(TAG, "由外部驱动，本次start不会真实启动，而是等待外部读取后才真正开始.");
        }
        if (mAudioProvider != null) {
            mAudioProvider.onStart();
        }
    }
}
