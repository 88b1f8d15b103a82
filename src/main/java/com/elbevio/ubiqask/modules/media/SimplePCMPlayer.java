/*
 * Plays 16-bit PCM chunks through an AudioTrack fed by a bounded queue that SimplePCMPlayerThread
 * drains, using the same start, put and stop sequence as PCMPlayer. It adds a voice-communication
 * usage option, a volume control that reaches both the track and an optional ExternalPcmPlayer,
 * and a stop() that can be repeated. The enable flag and the track are volatile because producers,
 * the controlling thread and the playback thread all read them. onPlayFinish is reported only once
 * puts are closed, so a momentary empty queue during streaming is not taken as the end.
 */
package com.elbevio.ubiqask.modules.media;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.util.Log;

import com.evrirex.lib.log.Loger;

import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;

public class SimplePCMPlayer {
    public static final int NUM_PACKETS = 1000 * 2;

    private static final String TAG = "SimplePCMPlayer";
    private PlayerListener mPlayerListener;

    private int audioTrackMinBuffer = 0;

    private SimplePCMPlayerThread audioThread;

    /**
     * Shared with the playback thread and bounded at NUM_PACKETS chunks.
     */
    final ArrayBlockingQueue<BuffTask> dataQueue = new ArrayBlockingQueue<BuffTask>(NUM_PACKETS);

    volatile AudioTrack audioTrack;

    private volatile boolean isEnablePut = false;
    /**
     * Kept here so setVolume still reaches the external player after it has been handed to the
     * thread.
     */
    private ExternalPcmPlayer mExternalPcmPlayer = null;
    private int mLastBuffSize = 0;


    public SimplePCMPlayer(int samplingrate, boolean isStereo, boolean emotion, String debugInfo, boolean voiceCall) {
        int channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
        if (!isStereo) {
            channelConfig = AudioFormat.CHANNEL_OUT_MONO;
        }
        // Becomes the track's buffer size; a negative error result makes the builder throw.
        this.audioTrackMinBuffer = AudioTrack.getMinBufferSize(samplingrate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        audioTrack = buildAudioTrack(samplingrate, channelConfig, audioTrackMinBuffer, emotion, voiceCall);
        // Built after the track, because the thread is constructed from this player.
        audioThread = new SimplePCMPlayerThread(this, "PCMPlayer_" + debugInfo);
    }

    public void setPlayerListener(PlayerListener playerListener) {
        this.mPlayerListener = playerListener;
    }

    public PlayerListener getPlayerListener() {
        return mPlayerListener;
    }

    /**
     * Forwarded only while a thread exists; after stop(), the player keeps the external player
     * only for setVolume.
     */
    public void setExternalPcmPlayer(ExternalPcmPlayer mExternalPcmPlayer) {
        this.mExternalPcmPlayer = mExternalPcmPlayer;
        if (audioThread != null) {
            audioThread.setExternalPcmPlayer(mExternalPcmPlayer);
        }
    }

    /**
     * AudioTrack.setVolume clamps the gain to 0.0–1.0, and the same unclamped value is passed to
     * the external player.
     */
    public void setVolume(float volume) {
        if (audioTrack != null) {
            Loger.d(TAG, "SimplePCMPlayer setVolume:" + audioThread + " volume:" + volume);
            audioTrack.setVolume(volume);
        }
        if (mExternalPcmPlayer != null) {
            mExternalPcmPlayer.setVolume(volume);
        }
    }

    private static AudioTrack buildAudioTrack(
        int samplingrate
        , int channelConfig
        , int audioTrackMinBuffer, boolean emotion, boolean voiceCall) {
        AudioTrack.Builder builder = new AudioTrack.Builder()
            .setAudioAttributes(
                new AudioAttributes.Builder()
                    .setUsage(voiceCall ? AudioAttributes.USAGE_VOICE_COMMUNICATION : AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build())
            .setAudioFormat(
                new AudioFormat.Builder()
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .setSampleRate(samplingrate)
                    .setChannelMask(channelConfig).build()).setBufferSizeInBytes(audioTrackMinBuffer)
            .setTransferMode(AudioTrack.MODE_STREAM);
        if (emotion) {
            builder.setPerformanceMode(AudioTrack.PERFORMANCE_MODE_LOW_LATENCY);
        }
        AudioTrack audioTrack = builder.build();
        // The playback-rate change is applied only to voice-call tracks, after the track is built.
        if (voiceCall) {
            audioTrack.setPlaybackRate(0);
        }
        return audioTrack;
    }


    public void start() {
        this.isEnablePut = true;
        if (audioThread != null) {
            // Runs on the playback thread. Once requestStop() or stop() has closed puts, an empty
            // queue both stops the player and reports onPlayFinish; while streaming, an empty
            // queue is only logged.
            audioThread.setOnBufferListener(new SimplePCMPlayerThread.OnBufferListener() {
                @Override
                public void onBufferEmpty() {
                    Log.i(TAG, "onBufferEmpty");
                    if (!isEnablePut) {
                        stop();
                    }
                    if (!isEnablePut) {
                        if (mPlayerListener != null) {
                            mPlayerListener.onPlayFinish();
                        }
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
            // Thread.start() can run only once; after stop() the null thread makes start() only
            // reopen puts.
            audioThread.start();
        }
    }

    /**
     * Enqueues an all-zero buffer, which plays as silence, the length of the last offered chunk;
     * it does nothing before any chunk has been offered.
     */
    private void pushEmptyData() {
        if (mLastBuffSize > 0) {
            Loger.d(TAG, "播放可能卡顿，塞入一段白噪音");
            putData(new byte[mLastBuffSize]);
        }
    }

    public boolean putData(byte[] data) {
        return putTaskData(UUID.randomUUID().toString(), UUID.randomUUID().toString(), data, null);
    }

    public boolean putTaskData(String groupId, String textId, byte[] data, PlayTaskListener playTaskListener) {
        // Recorded before the enable check, so a rejected chunk still sets the size pushEmptyData
        // uses; a null array throws NullPointerException here.
        mLastBuffSize = data.length;
        if (!isEnablePut) return false;
        try {
            // A full queue returns false instead of blocking the producer in put().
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


    public void stop() {
        Log.i(TAG, "stop");
        isEnablePut = false;
        try {
            // The null check and the finally block make stop() repeatable: later calls only clear
            // the queue.
            if (audioThread != null) {
                audioThread.customStop();
                audioThread.interrupt();
                audioThread = null;
            }
            // Chunks that have not yet played are discarded.
            dataQueue.clear();
        } catch (Exception e) {
            Log.e(TAG, "join exception:" + e);
        } finally {
            audioThread = null;
        }
    }

    public void pause() {
        Log.i(TAG, "pause");
        if (audioThread != null) {
            audioThread.customPause();
        }
    }

    public void resume() {
        Log.i(TAG, "resume");
        if (audioThread != null) {
            audioThread.customResume();
        }
    }

    public void requestStop() {
        // With an empty queue the player stops at once rather than waiting on the empty-queue
        // handler. Otherwise puts are closed, and the handler from start() stops the player after
        // the remaining chunks.
        if (dataQueue.isEmpty()) {
            stop();
        } else {
            isEnablePut = false;
        }
    }

    public int getBufferSize() {
        return audioTrackMinBuffer;
    }
}
