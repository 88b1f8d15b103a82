/*
 * Runs the playback loop for a PCMPlayer. It starts the shared AudioTrack, blocks on the player's
 * queue for each chunk, and writes the chunk in slices no larger than the track's minimum buffer.
 * It reports progress and completion through the per-chunk PlayTaskListener and the player's
 * OnBufferListener, and all callbacks run on this thread, so a slow listener delays audio. The
 * loop ends when customStop() clears running and releases the track, when take() is interrupted,
 * or on a write error; any remaining track is then stopped and released. customPause() and
 * customResume() are called from other threads and act on the same track.
 */
package com.elbevio.ubiqask.modules.media;

import android.media.AudioTrack;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.lib.log.Loger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PCMPlayerThread extends Thread {
    private static final String TAG = "PCMPlayerThread";

    private final PCMPlayer syncObject;

    /**
     * Volatile because customStop() clears it from the controlling thread while run() polls it.
     */
    private volatile boolean running = true;
    private AudioTrack mTrack;

    /**
     * save pcm data to file
     */
    private boolean needPcm2File = false;
    private File mSavePcmFile = null;
    private OnBufferListener mOnBufferListener;

    public PCMPlayerThread(PCMPlayer syncObject, String name) {
        setName(name);
        // The track comes from the player, which must have built it already; releasing it becomes
        // this thread's job.
        this.mTrack = syncObject.audioTrack;
        this.syncObject = syncObject;

        // With needPcm2File set, each played chunk is also appended raw to a timestamped .pcm file
        // in the app's external cache directory.
        if (needPcm2File) {
            mSavePcmFile = new File(BaseApplication.getContext().getExternalCacheDir(), "tt_" + System.currentTimeMillis() + ".pcm");
            if (!mSavePcmFile.exists()) {
                try {
                    mSavePcmFile.createNewFile();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }

            Loger.d(TAG, "PCM SavePATH: " + mSavePcmFile.getAbsolutePath());
        }
    }

    @Override
    public void run() {
        Loger.i(TAG, "start");
        FileOutputStream out = null;
        try {
            mTrack.play();
            if (needPcm2File){
                try {
                    out = new FileOutputStream(mSavePcmFile);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            int minBuffer = syncObject.getBufferSize();
            // Counts bytes written since the thread began, across all chunks, so reported progress
            // is cumulative playback time rather than time within one chunk.
            int lastDone = 0;
            while (running) {
                // When customStop() on another thread has released and nulled the track, this
                // check ends the loop on the next pass.
                if (mTrack == null || mTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                    break;
                }
                // 阻塞等待下一段数据
                BuffTask task = syncObject.dataQueue.take();
                byte[] data = task.data;
                if (task.playTaskListener != null) task.playTaskListener.onStart(task.groupId, task.textId);

                int offsetInBytes = 0;
                // Example: a 10000-byte chunk with minBuffer 3840 is written as 3840, 3840 and
                // 2320 bytes. WRITE_BLOCKING waits for room in the track buffer, so this call
                // stays blocked while the track is paused; a zero return just retries the same
                // slice.
                while (offsetInBytes < data.length) {
                    int remainingData = data.length - offsetInBytes;
                    int eachFrameMinSize = Math.min(minBuffer, remainingData);
                    int doneTempByte = mTrack.write(
                        data, offsetInBytes, eachFrameMinSize, AudioTrack.WRITE_BLOCKING);
                    // 根据doneTempByte 标记播放进度
                    if (doneTempByte > 0) {
                        offsetInBytes += doneTempByte;
                        lastDone += doneTempByte;
                        // Example at 16000 Hz: totalBytes is 32000, so lastDone of 48000 gives
                        // 1500 ms.
                        int totalBytes = 2 * mTrack.getSampleRate(); // 16 位采样下每秒的字节数
                        long progress = (long) ((float) lastDone / totalBytes * 1000);
                        if (mOnBufferListener != null) {
                            mOnBufferListener.onBufferProgress(progress);
                        }
                        if (task.playTaskListener != null)
                            task.playTaskListener.onProgress(task.groupId, task.textId, progress);
                    } else if (doneTempByte < 0) {
                        // The exception leaves both loops and ends the thread through the catch
                        // below, so no later chunk is played.
                        throw new IllegalStateException("AudioTrack write error: " + doneTempByte);
                    }
                }

                // The dump happens only after the whole chunk has been written to the track.
                if (out != null) {
                    out.write(data);
                }

                if (task.playTaskListener != null) task.playTaskListener.onComplete(task.groupId, task.textId);
                if (mOnBufferListener != null) {
                    mOnBufferListener.onReadBufferFrame();
                    // Emptiness is checked only after a chunk, so onBufferEmpty never fires while
                    // the thread is blocked in take(), and it can fire just before a producer adds
                    // more.
                    if(syncObject.dataQueue.isEmpty()) {
                        mOnBufferListener.onBufferEmpty();
                    }
                }

                Loger.i(TAG, "PCMPlayer write:" + data.length + " bytes");
            }

        } catch (Exception e) {
            // An interrupt from PCMPlayer.stop() arrives here as InterruptedException from take(),
            // the usual way out while the thread is idle.
            Loger.e(TAG, "exception:" + e);
            e.printStackTrace();
        }
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        try {
            // Skipped when customStop() has already released and cleared the track.
            if (mTrack != null) {
                mTrack.stop();
                mTrack.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mTrack = null;
        }
        Loger.i(TAG, "done");
    }

    /**
     * Runs on the caller's thread and does not wake a thread blocked in take(); PCMPlayer.stop()
     * interrupts it afterwards. It throws NullPointerException once the track has been cleared,
     * either by an earlier call or by run()'s cleanup.
     */
    public void customStop() {
        running = false;
        mTrack.stop();
        mTrack.release(); // 释放资源
        mTrack = null;
    }

    /**
     * Only a playing track is paused, so repeated calls do nothing; the loop keeps running until
     * write blocks on a full track buffer.
     */
    public void customPause() {
        if (mTrack != null) {
            if (mTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                mTrack.pause();
            }
        }
    }

    public void customResume() {
        if (mTrack != null) {
            // Acts only on a paused track, so calling this while playing or stopped does nothing.
            if (mTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
                mTrack.flush();//flush是为了再次播放时，清除上一段未播放的缓存数据
                mTrack.play();
            }
        }
    }

    public void setOnBufferListener(PCMPlayerThread.OnBufferListener listener) {
        this.mOnBufferListener = listener;
    }

    /**
     * onBufferProgress receives cumulative milliseconds. onReadBufferFrame fires after every
     * chunk, and onBufferEmpty fires after a chunk that leaves the queue empty.
     */
    public interface OnBufferListener {
        void onBufferEmpty();

        void onBufferProgress(long totalDime);

        void onReadBufferFrame();
    }
}
