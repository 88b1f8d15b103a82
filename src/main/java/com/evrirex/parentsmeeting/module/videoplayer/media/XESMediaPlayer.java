/*
 * Player contract that adds playback control, data sources, display surfaces, speed, buffering,
 * quality and PCM audio callbacks to the IPSGroup.IPSMediaPlayer contract.
 */
package com.evrirex.parentsmeeting.module.videoplayer.media;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.evrirex.parentsmeeting.module.videoplayer.ps.IPSGroup;

import java.io.IOException;

import tv.danmaku.ijk.media.psplayer.PSMediaPlayer;

public interface XESMediaPlayer extends IPSGroup.IPSMediaPlayer {
    void setSpeed(float speed);

    /**
     * Registers a PSMediaPlayer callback for PCM audio data.
     */
    void addAudioListener(PSMediaPlayer.AudioPCMCallback callback);

    float getVideoAspectRatio();

    int getVideoWidth();

    int getVideoHeight();

    void reset();

    /**
     * Declares the standard Android media exceptions, so callers must handle IOException at least.
     */
    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException,
            IllegalStateException;

    public void releaseDisplay();

    public void setDisplay(SurfaceHolder sh);

    /**
     * Declares IllegalStateException for a call made in the wrong player state.
     */
    public void prepareAsync() throws IllegalStateException;

    public void start();

    public void pause();

    /**
     * Takes a long position named msec, matching the long values from getCurrentPosition and
     * getDuration.
     */
    public void seekTo(long msec);

    public boolean isPlaying();

    public long getCurrentPosition();

    public long getDuration();

    public boolean canPlay(String url);

    public void enableAutoSpeedPlay(PsIjkParameter psIjkParameter);

    public int getBufferProgress();

    public void setVolume(float leftVolume, float rightVolume);

    public void setScreenOnWhilePlaying(boolean screenOn);

    public void setBufferSize(long size);

    public void setVideoQuality(int quality);

    /**
     * Takes one long-connection URL plus an array of backup URLs.
     */
    public void setLongConnectionInfo(String longConnectUrl, String[] backupUrls);

    public long getNativeMediaPlayer();

    public void seekToAccurate();

    public void setSurface(Surface surface);

    public void setDeinterlace(boolean deinterlace);

    public long getVideoCachedDuration();

    public boolean isBuffering();

    public void setContentMode(int rotate);

    public void notifyPlayerMessage(String type, String data);

    public void release();
}
