/*
 * A background thread that encodes queued 16-bit mono PCM chunks to MP3 with LAME and writes them,
 * and optionally the raw PCM, to files. The constructor opens the output streams from the params
 * map and initialises LameUtil, so it must run before run encodes anything. run polls the shared
 * task list, encodes and writes each chunk in order, and passes its bytes to the listener. After
 * stopEncode the loop keeps going until the list is empty, then flushes the encoder's remaining
 * frames, closes the files and calls onComplete.
 */
package com.elbevio.ubiqask.modules.basechat.audio;

import android.text.TextUtils;

import com.czt.mp3recorder.util.LameUtil;
import com.evrirex.lib.log.Loger;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.Map;

public class PcmDataEncodeThread extends Thread {

    private static final String TAG = "PcmDataEncodeThread";

    //作为获取参数的key
    public static final String EXTRA_AUDIO_PATH = "audio_path";

    public static final String IS_SAVE_PCM_FILE = "is_save_pcm_file";

    private FileUtils mFileUtils;

    private List<EncodeTask> mTasks;

    private byte[] mMp3Buffer;

    private EncodeListener mEncodeListener;

    /**
     * Volatile because stopEncode sets it from another thread while run reads it.
     */
    private volatile boolean isStop = false;

    private byte[] mMp3Total;

    //是否保存PCM文件的标志位 “1”表示不保存 ,”0“表示保存
    private String isSavePcmFile = "";


    public PcmDataEncodeThread(Map<String, String> params, List<EncodeTask> tasks, Object lock,
                               final EncodeListener listener, int mAudioRecordBufSize) {
        super("SpeechRecognizerThread");
        mTasks = tasks;
        mEncodeListener = listener;
        String audioPath;

        /**********初始化语音输入**********/

        //把参数中相关信息取出
        audioPath = params.get(EXTRA_AUDIO_PATH);
        // Without a path nothing is opened or initialised and mFileUtils stays null, so later
        // chunks write no file.
        if (TextUtils.isEmpty(audioPath)) {
            return;
        }
        //获取PCM文件保存与否的提示信息
        isSavePcmFile = params.get(IS_SAVE_PCM_FILE);

        if (TextUtils.equals(isSavePcmFile, "0")) {
            //获取PCM文件地址，直接处理某个路径前面的字符串
            String pcmFilePath = audioPath.substring(0, audioPath.lastIndexOf(".")) + ".pcm";
            mFileUtils = new FileUtils(audioPath, pcmFilePath);
        } else {
            mFileUtils = new FileUtils(audioPath);
        }

        //设置采样率、采样通道、输出采样率、比特率和质量
        LameUtil.init(
                MetaAudioConstant.DEFAULT_SAMPLING_RATE,
                MetaAudioConstant.DEFAULT_CHANNEL_CONFIG,
                MetaAudioConstant.DEFAULT_SAMPLING_RATE,
                MetaAudioConstant.DEFAULT_LAME_MP3_BIT_RATE,
                MetaAudioConstant.DEFAULT_LAME_MP3_QUALITY);
        // Sized from the recorder's byte buffer size; for example, 1280 bytes gives 7200 + 1280 ×
        // 2 × 1.25 = 10400 bytes for one encode call.
        mMp3Buffer = new byte[(int) (7200 + (mAudioRecordBufSize * 2 * 1.25))];
        // Staging copy of each encoded chunk; for 1280 it is 14400 + 3200 = 17600 bytes, which is
        // always larger than mMp3Buffer.
        mMp3Total = new byte[(int) (14400 + (mAudioRecordBufSize * 2 * 1.25))]; /*初始化转化数据的 存储空间*/
    }


    @Override
    public void run() {
        while (true) {

            // While no stop is requested and the queue is empty, the loop keeps polling without
            // waiting.
            if (isStop && mTasks.isEmpty()) {
                break;
            }
            // Holding the list's own lock makes the emptiness check and the removal one step
            // relative to the producer's add calls.
            synchronized (mTasks) {
                if (mTasks.iterator().hasNext()) {
                    EncodeTask info;
                    try {
                        info = mTasks.remove(0);
                    } catch (Exception e) {
                        continue;
                    }
                    short[] buffer = info.getData();
                    if (buffer != null && buffer.length > 0) {

                        // Only the first readSize samples are encoded, with the same array passed
                        // as both channel inputs.
                        saveMp3ToFile(buffer, info.getReadSize(), info.isEof());
                        // The whole array is converted back, not just readSize samples, so the PCM
                        // file and the listener get the full chunk.
                        byte[] tempBuffer = shortToBytes(buffer);

                        //保存原始PCM文件
                        savePcmToFile(tempBuffer, info.isEof());

                        mEncodeListener.onEncode(tempBuffer, tempBuffer.length);

                    } else {
                        Loger.e("PcmDataEncodeThread", "获取录音 buffer 出现异常 ");
                    }
                }
            }

        }
        // Flushing writes the frames LAME still holds; without it the end of the recording would
        // be missing from the file.
        if (mFileUtils != null) {
            int flushSize = LameUtil.flush(mMp3Buffer);
            if (flushSize > 0) {
                mFileUtils.saveMp3File(mMp3Buffer, flushSize, false);
            }
        }
        // 资源释放
        mFileUtils.release();
        mEncodeListener.onComplete();
        Loger.d("PcmDataEncodeThread", "PcmDataEncodeThread 线程停止 资源释放");
    }


    @Override
    public synchronized void start() {
        // A start is ignored while the thread is alive; isStop is reset only after a start that
        // goes through.
        if (!isAlive()) {
            super.start();
            isStop = false;
        }
    }


    public synchronized void stopEncode() {
        isStop = true;
        // Queued tasks are still encoded; the run loop exits once the queue is empty.
    }

    /**
     * Each short becomes two bytes, low byte first; for example, {1, -1} gives
     * {0x01,0x00,0xFF,0xFF}.
     */
    private byte[] shortToBytes(short[] data) {
        if (data == null) {
            return null;
        } else {
            byte[] result = new byte[data.length * 2];
            ByteBuffer.wrap(result)
                    // 设置大小端
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .asShortBuffer()
                    .put(data);
            return result;
        }
    }


    private void saveMp3ToFile(short[] buffer, int readSize, boolean eof) {
        if (mFileUtils == null) return;
        // Only a positive byte count is copied and written; LAME may produce no output for a chunk
        // while it buffers samples.
        int encodedSize = LameUtil.encode(buffer, buffer, readSize, mMp3Buffer);
        if (encodedSize > 0) {
            System.arraycopy(mMp3Buffer, 0, mMp3Total, 0, encodedSize);
            mFileUtils.saveMp3File(mMp3Total, encodedSize, eof);
        }
    }


    private void savePcmToFile(byte[] buffer, boolean eof) {
        // Works only when "0" was passed, and in that case the constructor also opened a PCM
        // stream.
        if (!TextUtils.equals(isSavePcmFile, "0")) return;
        if (buffer.length > 0) {
            mFileUtils.savePcmFile(buffer, buffer.length, eof);
        }
    }

    public void release() {
        if (mFileUtils != null) {
            mFileUtils.release();
        }
    }


    /**
     * Owns the MP3 output stream and the optional PCM stream; an open failure is only printed,
     * which leaves that stream null so writes to it are skipped.
     */
    static class FileUtils {

        private FileOutputStream mMp3FileOutputStream;
        private FileOutputStream mPcmFileOutputStream;

        public FileUtils(String mp3FilePath) {
            try {
                mMp3FileOutputStream = new FileOutputStream(mp3FilePath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        public FileUtils(String mp3FilePath, String pcmFilePath) {
            try {
                mMp3FileOutputStream = new FileOutputStream(mp3FilePath);
                mPcmFileOutputStream = new FileOutputStream(pcmFilePath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        /**
         * The close sits in finally, so an end-of-stream call also closes the stream after a write
         * error.
         */
        public void saveMp3File(byte[] buffer, int writeSize, boolean isEof) {
            try {
                if (mMp3FileOutputStream != null) {
                    mMp3FileOutputStream.write(buffer, 0, writeSize);
                }
                if (!isEof) return;

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (isEof) {
                    Loger.d("PcmDataEncodeThread", "保存mp3释放资源");
                    try {
                        // 释放资源
                        if (mMp3FileOutputStream != null) {
                            mMp3FileOutputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        public void savePcmFile(byte[] buffer, int writeSize, boolean isEof) {
            try {
                if (mPcmFileOutputStream != null) {
                    mPcmFileOutputStream.write(buffer, 0, writeSize);
                }
                if (!isEof) return;

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (isEof) {
                    try {
                        if (mPcmFileOutputStream != null) {
                            mPcmFileOutputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Closes both streams; closing one already closed by an end-of-stream write has no further
         * effect.
         */
        public void release() {
            if (mMp3FileOutputStream != null) {
                try {
                    Loger.d("PcmDataEncodeThread", "mp3释放资源");
                    mMp3FileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (mPcmFileOutputStream != null) {
                try {
                    mPcmFileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
