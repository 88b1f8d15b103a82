/*
 * Plays queued PCM buffers on its own thread through the AudioTrack it takes from the owning
 * SimplePCMPlayer, or hands them to an ExternalPcmPlayer when one is set. run() peeks each
 * BuffTask from the owner's dataQueue and writes its bytes in slices. It reports start, progress
 * and completion to the task and to the buffer listener, and only then removes the task.
 * customStop() ends the loop from another thread through the volatile running flag. When run()
 * exits it clears the queue and releases the track, and customPause() and customResume() act on
 * that same shared track.
 */
package com.elbevio.ubiqask.modules.media;

import android.media.AudioTrack;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.lib.log.Loger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * SimplePcmPlayer  内部线程
 */
class SimplePCMPlayerThread extends Thread {


    private static final String TAG = SimplePCMPlayerThread.class.getSimpleName();

    /**
     * Taken from the owner at construction. This thread stops and releases it and sets it to null
     * when run() ends or customStop() is called, so every use checks for null first.
     */
    private AudioTrack mTrack;
    private final SimplePCMPlayer syncObject;

    /**
     * When true, the constructor creates a timestamped .pcm file in the external cache directory
     * and run() writes each finished task's raw bytes to it.
     */
    private boolean needPcm2File = false;

    private File mSavePcmFile = null;
    private ExternalPcmPlayer mExternalPcmPlayer;
    private OnBufferListener mOnBufferListener;

    private long lastCheckTime = System.currentTimeMillis();
    /**
     * Volatile, so a false written by customStop() on another thread is seen by both the outer
     * loop and the inner write loop at their next check.
     */
    private volatile boolean running = true;

    public interface OnBufferListener {
        void onBufferProgress(long progress);

        void onBufferEmpty();

        /**
         * 读取缓冲区数据分片
         */
        void onReadBufferFrame();

    }

    /**
     * The thread never creates its own AudioTrack; it plays through whichever track the owner
     * holds at this moment.
     */
    public SimplePCMPlayerThread(SimplePCMPlayer syncObject, String name) {
        super();
        this.setName(name);
        mTrack = syncObject.audioTrack;
        this.syncObject = syncObject;
        if (needPcm2File) {
            File cacheDir = BaseApplication.getContext().getExternalCacheDir();
            mSavePcmFile = new File(cacheDir, "tt_" + System.currentTimeMillis() + ".pcm");
            if (!mSavePcmFile.exists()) {
                try {
                    mSavePcmFile.createNewFile();
                } catch (IOException e) {
                    // Failing to create the dump file aborts construction with an unchecked
                    // exception.
                    throw new RuntimeException(e);
                }
            }
            Loger.d(TAG, "PCM SavePATH: " + mSavePcmFile.getAbsolutePath());
        }
        Loger.d(TAG, "SimplePCMPlayer Thread init" + mTrack);
    }

    public void setExternalPcmPlayer(ExternalPcmPlayer externalPcmPlayer) {
        this.mExternalPcmPlayer = externalPcmPlayer;
    }

    public void run() {
        FileOutputStream fos = null;
        try {
            mTrack.play();
            if (needPcm2File) {
                try {
                    fos = new FileOutputStream(mSavePcmFile);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }

            int buffsize = syncObject.getBufferSize();
            int tlen = 0;
            // Keeps polling while running and the track is initialized; when the queue is empty
            // nothing happens and the condition is checked again at once.
            while (running && mTrack != null && mTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                if (!syncObject.dataQueue.isEmpty()) {
                    // Peeked rather than taken so the task stays at the head of the queue while it
                    // plays; it is removed with take() only after its write loop ends.
                    BuffTask task = syncObject.dataQueue.peek();
                    byte[] temp = task.data;
                    if (mExternalPcmPlayer != null) {
                        // With an external player every slice is 320 bytes instead of the owner's
                        // buffer size, and buffsize is not reset for later tasks.
                        buffsize = 320;
                    }
                    if (task.playTaskListener != null) {
                        task.playTaskListener.onStart(task.groupId, task.textId);
                    }
                    for (int t = 0; running && t < temp.length; ) {
                        if (mTrack == null || mTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                            break;
                        }
                        if (System.currentTimeMillis() - lastCheckTime > 1000) {
                            lastCheckTime = System.currentTimeMillis();
                        }
                        // Slice length is the smaller of buffsize and the bytes left: with
                        // buffsize 320 and a 1000-byte task the slices are 320, 320, 320 and 40.
                        int writelen = Math.min(buffsize, temp.length - t);
                        if (mExternalPcmPlayer != null) {
                            // The external player gets a copy of the slice plus the track's sample
                            // rate and channel count; writelen stays the slice length, so the
                            // offset advances by the whole slice.
                            byte[] copyData = Arrays.copyOfRange(temp, t, t + writelen);

                            mExternalPcmPlayer.pushExternalAudioFrame(copyData, writelen, mTrack.getSampleRate(), mTrack.getChannelCount());
                        } else {
                            // A blocking write returns the bytes accepted or a negative error
                            // code; a result of zero or less leaves t unchanged, so the same slice
                            // is tried again.
                            writelen = mTrack.write(temp, t, writelen, AudioTrack.WRITE_BLOCKING);
                        }
                        if (writelen > 0) {
                            t += writelen;
                            tlen += writelen;
                            // tlen counts bytes over the thread's whole life, not per task, and is
                            // turned into milliseconds at 2 bytes per frame: at 16000 Hz, 32000
                            // bytes give 32000 / 32000 * 1000 = 1000 ms.
                            float progress = (float) tlen / (mTrack.getSampleRate() * 2) * 1000;
                            if (mOnBufferListener != null) {
                                mOnBufferListener.onBufferProgress((long) progress);
                            }

                            if (task.playTaskListener != null) {
                                task.playTaskListener.onProgress(task.groupId, task.textId, (long) progress);
                            }
                        }
                    }
                    // Runs even when the write loop broke early, so a task cut short by stop or a
                    // track state change is still dropped and reported complete.
                    syncObject.dataQueue.take();
                    if (fos != null) {
                        // The whole task buffer is dumped at once, regardless of how much was
                        // actually written.
                        fos.write(temp);
                    }
                    if (task.playTaskListener != null) {
                        task.playTaskListener.onComplete(task.groupId, task.textId);
                    }
                    // After each task the listener gets onReadBufferFrame, then onBufferEmpty if
                    // no task is left queued.
                    if (mOnBufferListener != null) {
                        mOnBufferListener.onReadBufferFrame();
                        if (syncObject.dataQueue.isEmpty()) {
                            mOnBufferListener.onBufferEmpty();
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure ends playback and is only logged, including a RuntimeException from
            // opening the dump file.
            Loger.i(TAG, "exception:" + e);
        } finally {
            try {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Pending tasks are dropped, and the track is stopped and released here because
                // this thread owns it.
                syncObject.dataQueue.clear();
                if (mTrack != null) {
                    mTrack.stop();
                    mTrack.release();
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            } finally {
                // 释放资源
                mTrack = null;
            }
        }
    }

    /**
     * Clears the flag and releases the track right away on the caller's thread, without waiting
     * for run() to leave its loop; stop() is only called while the track is playing.
     */
    public void customStop() {
        running = false;
        Loger.d(TAG, "SimplePCMPlayer Thread customStop" + mTrack);
        Loger.i(TAG, "audiotrack stop2");
        if (mTrack != null) {
            if (mTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                mTrack.stop();
            }
            mTrack.release();
        }
        mTrack = null;
    }

    public void customPause() {
        // Pausing only affects a track that is playing; the run loop keeps its position in the
        // current task.
        if (mTrack != null && mTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            mTrack.pause();
        }
    }

    public void customResume() {
        if (mTrack != null && mTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
            // flush() on a paused track discards audio still queued in it, so playback restarts
            // with newly written data rather than the leftover from before the pause.
            mTrack.flush();
            mTrack.play();
        }
    }

    /**
     * Read on the player thread for every slice and task; when null, those callbacks are skipped.
     */
    public void setOnBufferListener(OnBufferListener onBufferListener) {
        this.mOnBufferListener = onBufferListener;
    }
}
