/*
 * Adapts android.media.MediaPlayer to the XESMediaPlayer interface. The constructor binds each
 * MediaPlayer listener to a MediaListener and re-raises every event with this adapter as the
 * source. It also caches the video size, buffering flag and buffer percentage that those events
 * report. Control calls such as start, pause, seekTo, prepareAsync and setDataSource go straight
 * to the wrapped player, while the play*, line, speed and quality methods have empty bodies, so a
 * source is loaded only through setDataSource followed by prepareAsync. canPlay decides which URLs
 * this adapter accepts.
 */
package com.evrirex.parentsmeeting.module.videoplayer.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.evrirex.parentsmeeting.module.videoplayer.entity.PlayOption;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import tv.danmaku.ijk.media.psplayer.PSMediaPlayer;

@Deprecated
public class AndroidMediaPlayer implements XESMediaPlayer {

    private String TAG = "AndroidMediaPlayer";
    private MediaPlayer mediaPlayer;
    /**
     * Set only by size-change events and used by getVideoAspectRatio; getVideoWidth and
     * getVideoHeight ask the player directly instead.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Last buffering percentage, 0 to 100, reported by the player; it stays 0 until the first
     * update arrives.
     */
    private int mCurrentBufferPercentage;

    /**
     * Every callback captures the listener without a null check, so the listener must be non-null
     * before the first player event.
     */
    public AndroidMediaPlayer(final MediaListener mediaListener) {
        mediaPlayer = new MediaPlayer();
        init(mediaListener);
    }

    private void init(final MediaListener mediaListener) {
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                mediaListener.onCompletion(AndroidMediaPlayer.this);
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaListener.onPrepared(AndroidMediaPlayer.this);
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {

            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                videoWidth = width;
                videoHeight = height;
                mediaListener.onVideoSizeChanged(AndroidMediaPlayer.this, width, height);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The listener's result is returned to MediaPlayer; a false result makes
                // MediaPlayer also call its completion listener, which here raises onCompletion.
                return mediaListener.onError(AndroidMediaPlayer.this, what, extra);
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {

            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // The flag is updated before forwarding, so a listener that calls isBuffering
                // during onInfo sees the new state; other info codes leave it unchanged.
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        isBuffering = true;
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        isBuffering = false;
                        break;
                }
                return mediaListener.onInfo(AndroidMediaPlayer.this, what, extra);
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                mCurrentBufferPercentage = percent;
            }
        });
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

            @Override
            public void onSeekComplete(MediaPlayer mp) {
                mediaListener.onSeekComplete(AndroidMediaPlayer.this);
            }

        });
    }


    @Override
    public void setUserInfo(String userInfo, String peerId) {

    }

    @Override
    public int getBufferProgress() {
        return mCurrentBufferPercentage;
    }

    @Override
    public void playVod(String url, long playpos, int soLoadMode) throws IOException {

    }

    @Override
    public void playVod(String url, long playpos, int soLoadMode, int mPlayType, ArrayList<PlayOption> playOptions) throws IOException {

    }

    @Override
    public void playLive(String url, int soLoadMode) throws IOException {

    }

    @Override
    public void playLive(String url, int soLoadMode, int mPlayType, ArrayList<PlayOption> playOptions) throws IOException {

    }

    @Override
    public void playFakeLive(String url, int fakeNum, int soLoadMode, long playpos, long endPos) throws IOException {

    }

    @Override
    public void tryPlayLive() {

    }

    @Override
    public void playFile(String url, int soLoadMode, HashMap<String, String> playOptions) throws IOException {

    }

    @Override
    public void playFile(String url, int soLoadMode, HashMap<String, String> playOptions, int decodeModel) throws IOException {

    }

    @Override
    public void playFile(String url, int soLoadMode, HashMap<String, String> playOptions, ArrayList<PlayOption> options, int decodeModel) throws IOException {

    }

    @Override
    public void changePlayLine(int newLine) {

    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public void setSurface(Surface surface) {

    }

    @Override
    public void stop() {

    }

    @Override
    public void release() {
        // After release the wrapped MediaPlayer cannot be used again, so further playback needs a
        // new AndroidMediaPlayer.
        mediaPlayer.release();
    }

    @Override
    public void reset() {
        mediaPlayer.reset();
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void releaseDisplay() {

    }

    @Override
    public void setDisplay(SurfaceHolder display) {
        // A holder whose surface is not valid is ignored, and any display attached earlier stays
        // attached.
        if (display.getSurface().isValid()) {
            mediaPlayer.setDisplay(display);
        }
    }

    @Override
    public void setContentMode(int mode) {

    }

    @Override
    public float getVideoAspectRatio() {
        // Uses the cached size from the last size-change event; for example, 1280 by 720 gives
        // about 1.78. Before any event both values are 0, and float division then yields NaN.
        return (float) videoWidth / videoHeight;
    }

    @Override
    public void setVideoQuality(int quality) {

    }

    @Override
    public void setDeinterlace(boolean deIntelr) {

    }

    @Override
    public void setSpeed(float speed) {

    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        mediaPlayer.prepareAsync();
    }

    /**
     * Changed only by buffering start and end info events; it starts false and reset does not
     * clear it.
     */
    boolean isBuffering = false;

    @Override
    public boolean isBuffering() {
        return isBuffering;
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException,
            IllegalArgumentException, SecurityException, IllegalStateException {
        mediaPlayer.setDataSource(context, uri);
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    @Override
    public long getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public void seekTo(long msec) {
        // MediaPlayer takes an int, so positions beyond Integer.MAX_VALUE milliseconds (about 24.8
        // days) wrap when cast.
        mediaPlayer.seekTo((int) msec);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void setBufferSize(long playbufsize) {

    }

    @Override
    public void seekToAccurate() {

    }

    @Override
    public void setLongConnectionInfo(String host, String[] ips) {

    }

    @Override
    public boolean canPlay(String url) {
        // Live URLs, as judged by PlayerService.isLive, are refused; local paths starting with
        // "file" or "/" are refused only when they end in "m3u8". Example: "/sdcard/a.m3u8"
        // returns false, while "/sdcard/a.mp4" and a non-live remote m3u8 address return true.
        if (PlayerService.isLive(url)) {
            return false;
        } else if (url.startsWith("file") || url.startsWith("/")) {
            if (url.endsWith("m3u8")) {
                return false;
            }
        }
        return true;
    }

    @Override
    public long getVideoCachedDuration() {
        // This adapter has no cached duration, SEI timestamp or native handle to report, so these
        // methods return 0.
        return 0;
    }

    @Override
    public long getCurrentSeiTimetamp() {
        return 0;
    }

    @Override
    public void enableAutoSpeedPlay(PsIjkParameter parameter) {

    }

    @Override
    public void notifyPlayerMessage(String info, String detail) {

    }

    @Override
    public void addAudioListener(PSMediaPlayer.AudioPCMCallback listener) {

    }

    @Override
    public void tryPlayVod() {

    }

    @Override
    public long getNativeMediaPlayer() {
        return 0;
    }
}
