/*
 * Streams 16-bit PCM chunks to an AudioTrack through a bounded queue that one playback thread
 * drains. Callers build the player, optionally set a PlayerListener, call start(), then feed
 * chunks with putData or putTaskData. The thread writes each chunk to the track and reports
 * progress and queue drain back through the buffer listener installed in start(). The isEnablePut
 * flag gates producers: start() opens it, and requestStop() and stop() close it. start() takes
 * effect only once per player, because stop() discards the thread and no new one is ever created.
 */
package com.elbevio.ubiqask.modules.media;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.util.Log;

import com.evrirex.lib.log.Loger;

import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;

public class PCMPlayer {
    public static final int NUM_PACKETS = 1000 * 2;

    private static final String TAG = "PCMPlayer";
    private PlayerListener mPlayerListener;

    private int audioTrackMinBuffer = 0;

    private PCMPlayerThread audioThread;

    /**
     * Shared with PCMPlayerThread, which takes chunks from it; the capacity counts NUM_PACKETS
     * chunks, not bytes.
     */
    final ArrayBlockingQueue<BuffTask> dataQueue = new ArrayBlockingQueue<BuffTask>(NUM_PACKETS);

    final AudioTrack audioTrack;

    private boolean isEnablePut = false;

    /**
     * Holds the length of the most recent chunk offered, recorded even when that chunk is
     * rejected.
     */
    private int mLastBuffSize = 0;


    public PCMPlayer(int samplingrate, boolean isStereo, boolean emotion, String debugInfo) {
        int channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
        if (!isStereo) {
            channelConfig = AudioFormat.CHANNEL_OUT_MONO;
        }
        // This value also becomes the track's buffer size and the largest slice the thread writes
        // at once. A negative error result here makes the builder throw, so construction fails for
        // an unsupported rate or channel mask.
        this.audioTrackMinBuffer = AudioTrack.getMinBufferSize(samplingrate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        audioTrack = buildAudioTrack(samplingrate, channelConfig, audioTrackMinBuffer, emotion);
        // The track must exist before this line, because the thread reads audioTrack in its
        // constructor.
        audioThread = new PCMPlayerThread(this, "PCMPlayer_" + debugInfo);
    }

    public void setPlayerListener(PlayerListener playerListener) {
        this.mPlayerListener = playerListener;
    }



    public int getAudioSessionId() {
        return audioTrack != null?audioTrack.getAudioSessionId():-1;
    }

    private static AudioTrack buildAudioTrack(
        int samplingrate
        , int channelConfig
        , int audioTrackMinBuffer, boolean emotion) {
        AudioTrack.Builder builder = new AudioTrack.Builder()
            .setAudioAttributes(
                new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build())
            .setAudioFormat(
                new AudioFormat.Builder()
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .setSampleRate(samplingrate)
                    .setChannelMask(channelConfig).build()).setBufferSizeInBytes(audioTrackMinBuffer)
            .setTransferMode(AudioTrack.MODE_STREAM);
        // Low-latency mode is requested only when emotion is true; otherwise the platform's
        // default performance mode applies.
        if (emotion) {
            builder.setPerformanceMode(AudioTrack.PERFORMANCE_MODE_LOW_LATENCY);
        }
        return builder.build();
    }


    public void start() {
        this.isEnablePut = true;
        if (audioThread != null) {
            // This listener runs on the playback thread whenever the queue is empty after a chunk.
            // Every drain reports onPlayFinish, even while producers may still add data; only
            // after requestStop() has closed puts does it also stop the player and release the
            // track.
            audioThread.setOnBufferListener(new PCMPlayerThread.OnBufferListener() {
                @Override
                public void onBufferEmpty() {
                    Log.i(TAG, "onBufferEmpty");
                    if (!isEnablePut) {
                        stop();
                    }
                    if (mPlayerListener != null) {
                        mPlayerListener.onPlayFinish();
                    }
                }

                @Override
                public void onBufferProgress(long totalDime) {
                    if (mPlayerListener != null) {
                        mPlayerListener.onPlayProgress(totalDime);
                    }
                }

                @Override
                public void onReadBufferFrame() {
                }
            });
            // Calling Thread.start() twice throws IllegalThreadStateException; after stop() the
            // null thread makes start() only reopen puts.
            audioThread.start();
        }
    }

    /**
     * Enqueues an all-zero buffer the length of the last offered chunk; in 16-bit PCM, zero
     * samples play as silence. It does nothing before any chunk has been offered.
     */
    private void pushEmptyData() {
        if (mLastBuffSize > 0) {
            Loger.d(TAG, "播放可能卡顿，塞入一段白噪音");
            putData(new byte[mLastBuffSize]);
        }
    }

    public boolean putData(byte[] data) {
        // Each plain chunk gets fresh random ids and no per-chunk listener.
        return putTaskData(UUID.randomUUID().toString(), UUID.randomUUID().toString(), data, null);
    }

    public boolean putTaskData(String groupId, String textId, byte[] data, PlayTaskListener playTaskListener) {
        mLastBuffSize = data.length;

        // Chunks are rejected before start() and after requestStop() or stop(); a null array has
        // already thrown NullPointerException above.
        if (!isEnablePut) return false;
        try {
            // Returning false on a full queue keeps a producer from blocking in put().
            if (dataQueue.size() == NUM_PACKETS) {
                Log.e(TAG, "dataQueue.size() == 100");
                return false;
            }
            BuffTask buffTask = new BuffTask(groupId, textId, data);
            buffTask.playTaskListener = playTaskListener;
            dataQueue.put(buffTask);
            return true;
        } catch (InterruptedException e) {
            Log.e(TAG, "putData exception:" + e);
        }
        return false;
    }

    /**
     * Thread fields are not null-checked here, so a second stop() throws and is caught here;
     * pause() or resume() after it does nothing.
     */
    public void stop() {
        Log.i(TAG, "stop");
        isEnablePut = false;
        try {
            audioThread.customStop();
            audioThread.interrupt();
            audioThread = null;
            // Queued chunks are discarded, and the released track cannot play again, so a new
            // player is needed.
            dataQueue.clear();
        } catch (Exception e) {
            Log.e(TAG, "join exception:" + e);
        }
    }

    public void pause() {
        Log.i(TAG, "pause");
        // Reading the field into a local means a concurrent stop() that nulls it cannot cause a
        // NullPointerException between the check and the call.
        PCMPlayerThread thread = audioThread;
        if (thread != null) {
            thread.customPause();
        }
    }

    public void resume() {
        Log.i(TAG, "resume");
        PCMPlayerThread thread = audioThread;
        if (thread != null) {
            thread.customResume();
        }
    }

    /**
     * Only closes puts. Queued chunks still play, and the onBufferEmpty handler from start() stops
     * the player once the queue is empty after a chunk.
     */
    public void requestStop() {
        isEnablePut = false;
    }

    public int getBufferSize() {
        return audioTrackMinBuffer;
    }
}
