/*
 * Adapts PSMediaPlayer to the XESMediaPlayer interface. Play calls set player options and then
 * hand off to PSMediaPlayer, and player callbacks registered in the constructor are turned into
 * MediaListener events. The state callback drives three flags (preparing, buffering, created):
 * onPrepared fires on the first started state after a play call, buffering start and end are
 * reported as onInfo 701 and 702, and error states go through handlePSError. stop() clears the
 * created flag, so buffering stays unreported until the next play call reaches state 1. Status
 * getters read PSMediaPlayer's PlayerInfo live or copy it into PSPlayerInfo, and error details are
 * copied into the MediaErrorInfo singleton.
 */
package com.evrirex.parentsmeeting.module.videoplayer.ps;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.module.videoplayer.base.media_interface.IUserDataListener;
import com.evrirex.parentsmeeting.module.videoplayer.entity.PlayOption;
import com.evrirex.parentsmeeting.module.videoplayer.media.MediaListener;
import com.evrirex.parentsmeeting.module.videoplayer.media.PsIjkParameter;
import com.evrirex.parentsmeeting.module.videoplayer.media.XESMediaPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.danmaku.ijk.media.psplayer.ErrorInfo;
import tv.danmaku.ijk.media.psplayer.IMediaPlayer;
import tv.danmaku.ijk.media.psplayer.OnDecodeStuckListener;
import tv.danmaku.ijk.media.psplayer.PSMediaPlayer;
import tv.danmaku.ijk.media.psplayer.PlayerInfo;

public class PSIJK implements XESMediaPlayer {

    protected static String TAG = "PSIJK";

    /**
     * These values are passed unchanged to PSMediaPlayer.setContentMode.
     */
    public static final int PS_CONTENT_MODE_RESIZE_TO_FILL = 0;
    public static final int PS_CONTENT_MODE_RESIZE_ASPECT_FIT = 1;
    public static final int PS_CONTENT_MODE_RESIZE_ASPECT_FILL = 2;

    protected Logger logger = LoggerFactory.getLogger("VIDEO_PLAYER_LOG_FILTER");
    /**
     * Assigned once in the constructor and never replaced; every method delegates to it.
     */
    private PSMediaPlayer mediaPlayer;
    private MediaListener mediaListener;
    /**
     * Set by a buffering state that arrives after a play call, and cleared by the next started
     * state, so each 701 is paired with one 702.
     */
    private AtomicBoolean isBuffering = new AtomicBoolean(false);
    /**
     * Set by preparing states 1 and 6. The next started state clears it and calls onPrepared, once
     * per preparing phase.
     */
    private AtomicBoolean isPreparing = new AtomicBoolean(false);
    /**
     * True from state 1 (a play call has entered preparing) until stop(). Buffering states are
     * reported only while it is set.
     */
    private AtomicBoolean isCreate = new AtomicBoolean(false);
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the last valid size from onVideoInfo and is used only by getVideoAspectRatio; it stays
     * 0 until the first valid callback.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Holds the last state code from the state listener; getMediaErrorInfo reads it to tell the
     * channel-not-exist state (7) apart from other errors.
     */
    private int playerStatus;
    private IUserDataListener mUserDataListener;


    /**
     * All callbacks are registered here, before any play call, so the first states reach
     * mediaListener. PSMediaPlayer logging is turned off through a static call.
     */
    public PSIJK(Context context, MediaListener mediaListener) {
        mediaPlayer = new PSMediaPlayer();
        PSMediaPlayer.enableLog(false);
        logger.d("new PSIJK listener");
        this.mediaListener = mediaListener;
        addListener();
    }

    @Override
    public void setContentMode(int contentMode) {
        mediaPlayer.setContentMode(contentMode);
    }

    @Override
    public void setLongConnectionInfo(String longconn, String[] iplist) {
        mediaPlayer.setLongConnectionInfo(longconn, iplist);
    }

    @Override
    public void notifyPlayerMessage(String type, String msg) {
        mediaPlayer.notifyPlayerMessage(type, msg);
    }

    public void setUserDataListener(IUserDataListener userDataListener) {
        this.mUserDataListener = userDataListener;
    }

    /**
     * Wires five PSMediaPlayer callbacks. The server list, state and video-info callbacks use
     * mediaListener, and user data goes to the optional IUserDataListener.
     */
    private void addListener() {
        mediaPlayer.setSeverListListener(new PSMediaPlayer.SeverListListener() {
            @Override
            public void onServerList(IMediaPlayer iMediaPlayer, String s) {
                // Example: {"cur":1,"total":2,"addrs":["a","b"]} gives serverList(1, 2, [a, b]). A
                // missing cur or total becomes 0, and a missing addrs becomes an empty list.
                try {
                    logger.i("json = " + s);
                    JSONObject jsonObject = new JSONObject(s);
                    int cur = jsonObject.optInt("cur");
                    int total = jsonObject.optInt("total");
                    JSONArray jsonArray = jsonObject.optJSONArray("addrs");
                    List<String> addrs = new ArrayList<>();
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            addrs.add(jsonArray.optString(i));
                        }
                    }
                    PSIJK.this.mediaListener.serverList(cur, total, addrs);
                } catch (Exception e) {
                    // If the JSON cannot be parsed, the trace is printed and serverList is not
                    // called for this update.
                    e.printStackTrace();
                }
            }
        });
        mediaPlayer.setPlayerStateListener(new PSMediaPlayer.PlayerStateListener() {
            @Override
            public void onPlayerState(IMediaPlayer iMediaPlayer, int i) {
                logger.i("onPlayerState:i = " + i + " iscreate: " + isCreate.get());
                // Stored before the switch so that handlePSError, through getMediaErrorInfo,
                // already sees the new state. States not listed below are stored but raise no
                // event.
                playerStatus = i;
                switch (i) {
                    case -1://出错
                        handlePSError(-1);
                        break;
                    case 0://创建
                        logger.i("create success");
                        break;
                    case 1://调用播放方法后进入preparing
                        logger.i("调用playLive/playVod/tryPlayLive/TryPlayVod后，处于preparing状态");
                        isPreparing.set(true);
                        isCreate.set(true);
                        break;
                    case 6://preparing
                        isPreparing.set(true);
                        break;
                    case 4://缓冲
                        logger.i("缓冲区为null,开始缓冲,PSBuffering");
                        // Buffering that comes before any play call or after stop() is dropped,
                        // and then no 702 follows either.
                        if (isCreate.get()) {
                            logger.i("开始缓存");
                            // 701 and 702 are the Android MediaPlayer info codes for buffering
                            // start and buffering end.
                            mediaListener.onInfo(PSIJK.this, 701, 0);
                            isBuffering.set(true);
                        }
                        break;
                    case 2://开始播放
                        logger.i("收到PSStarted");
                        // Trace: a play call gives state 1 (preparing and created set), then 4
                        // sends 701, then 2 sends onPrepared and then 702. Later 4 and 2 pairs
                        // send only 701 and 702.
                        if (isPreparing.get()) {
                            logger.i("onPrepared");
                            isPreparing.set(false);
                            mediaListener.onPrepared(PSIJK.this);
                        }
                        if (isBuffering.get()) {
                            logger.i("缓存时间结束");
                            isBuffering.set(false);
                            mediaListener.onInfo(PSIJK.this, 702, 0);
                        }
                        break;
                    case 5://点播播放结束
                        logger.i("回放播放结束");
                        mediaListener.onCompletion(PSIJK.this);
                        break;
                    case 7://直播间不存在
                        handlePSError(7);
                        break;
                }
            }
        });
        mediaPlayer.setVideoInfoListener(new PSMediaPlayer.VideoInfoListener() {
            @Override
            public void onVideoInfo(IMediaPlayer iMediaPlayer, int width, int height, int sarNum,
                                    int sarDen, int rotate, int argb, int vpts) {
                logger.i("宽，" + width + "高，" + height + "显示比例，" + sarNum + "旋转，" + sarDen + "色空间，" + rotate + "色深" + argb + " i6=" + vpts);
                // A width or height of -1 is skipped, so listeners and getVideoAspectRatio keep
                // the last valid size.
                if (width != -1 && height != -1) {
                    PSIJK.this.videoWidth = width;
                    PSIJK.this.videoHeight = height;
                    mediaListener.onVideoSizeChanged(PSIJK.this, PSIJK.this.videoWidth, PSIJK.this.videoHeight);
                }
            }
        });
        mediaPlayer.setOnDecodeStuckListener(new OnDecodeStuckListener() {

            @Override
            public void onDecodeStuckStart(PSMediaPlayer iMediaPlayer) {

            }

            @Override
            public void onDecodeStuckEnd(PSMediaPlayer iMediaPlayer) {

            }
        });
        mediaPlayer.setUserDataListener(new PSMediaPlayer.UserDataListener() {
            @Override
            public void onUserData(IMediaPlayer iMediaPlayer, String userData) {
                // The field is read on every callback, so setUserDataListener can be called at any
                // time; data arriving while it is null is dropped.
                if (mUserDataListener != null) {
                    mUserDataListener.onUserData(userData);
                }
            }
        });
    }

    /**
     * 设置声音监听器
     *
     * @param pcmListener
     */
    @Override
    public void addAudioListener(PSMediaPlayer.AudioPCMCallback pcmListener) {
        mediaPlayer.addAudioPCMCallback(pcmListener);
    }

    @Override
    public void playFakeLive(String channel, int bitrate, int remoteBitrate, long progress, long startTimeOffset) throws IOException {
        // Both options are set before the play call, on every fake-live start.
        mediaPlayer.setOption(4, "yuv-callback", 1L);//支持yuv
        mediaPlayer.setOption(4, "mediacodec", 0L);//支持yuv
        mediaPlayer.playFakeLive(channel, bitrate, remoteBitrate, progress, startTimeOffset);
    }

    /**
     * Maps error state -1 or 7 to mediaListener.onError with what = 10000 and extra = the error
     * code.
     */
    private void handlePSError(int connectFaid) {
        // Building this log line calls getMediaErrorInfo, which also refreshes the MediaErrorInfo
        // singleton as a side effect.
        logger.i("psError errorCode:" + PSIJK.this.getMediaErrorInfo().mErrorCode + " mErrorMsg:" + PSIJK.this.getMediaErrorInfo().mErrorMsg + " PlayerErrorCode:" + PSIJK.this.getMediaErrorInfo().mPlayerErrorCode);
        if (mediaListener != null) {
            ErrorInfo errorInfo = mediaPlayer.getErrorInfo();
            if (connectFaid == -1) {
                logger.i("errCode = " + errorInfo.mErrorCode + " mPlayerErrorCode = " + errorInfo.mPlayerErrorCode + " msg = " + errorInfo.mErrorMsg);
            } else if (connectFaid == 7) {
                // For state 7 the code passed on is forced to 7, whatever the player reported.
                errorInfo.mErrorCode = 7;
            }
            mediaListener.onError(this, 10000, errorInfo.mErrorCode);
        }
    }

    @Override
    public void releaseDisplay() {
        mediaPlayer.setDisplay(null);
    }


    /**
     * Goes through getPlayerInfo, which copies the whole PlayerInfo into PSPlayerInfo, to read a
     * single field.
     */
    @Override
    public long getVideoCachedDuration() {
        return getPlayerInfo().mVideoCacheDuration;
    }

    @Override
    public void setDeinterlace(boolean isDeinterlace) {
    }

    /**
     * Preparation is started by the play and tryPlay methods; onPrepared comes from the state
     * listener.
     */
    @Override
    public void prepareAsync() throws IllegalStateException {
    }

    @Override
    public void pause() {
        if (mediaListener != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * @see {@link PSMediaPlayer#start()}
     */
    @Override
    public void start() throws IllegalStateException {
        logger.i("start");
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        if (mediaPlayer != null) {
            logger.i("setDisplay");
            mediaPlayer.setDisplay(sh);
        }
    }

    /**
     * Returns the flag driven by states 4 and 2, not a value from PlayerInfo, so it reads false
     * while isCreate is false.
     */
    @Override
    public boolean isBuffering() {
        return isBuffering.get();
    }

    @Override
    public void setBufferSize(long bufferSize) {
        try {
            // The value is multiplied by ten, e.g. 1024 becomes 10240. Any exception is reported
            // to the crash reporter and not rethrown.
            mediaPlayer.setOption(4, "max-buffer-size", bufferSize * 10);
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(e);
        }
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
    }

    @Override
    public boolean canPlay(String localPath) {
        // Returns true for any path, without checking it.
        return true;
    }

    @Override
    public boolean isPlaying() {
        // Unlike isBuffering, this reads PSMediaPlayer's PlayerInfo on each call.
        return mediaPlayer.getPlayerInfo().mIsPlaying;
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer.getPlayerInfo().mVideoWidth;
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer.getPlayerInfo().mVideoHeight;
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
    public long getCurrentSeiTimetamp() {
        return mediaPlayer.getCurrentSeiTimetamp();
    }

    @Override
    public void seekTo(long time) throws IllegalStateException {
        mediaPlayer.seekTo(time);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (AppConfig.DEBUG) {
            logger.i("left = " + leftVolume + " right = " + rightVolume);
        }
        mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    @Deprecated
    public void release() {

    }

    @Override
    public int getBufferProgress() {
        return (int) mediaPlayer.getPlayerInfo().mBufferingPercent;
    }

    @Override
    public void setVideoQuality(int quality) {
    }

    @Override
    @Deprecated
    public void reset() {
    }

    @Override
    public float getVideoAspectRatio() {
        // Float division, e.g. 1280 / 720 gives about 1.78. Before any valid size arrives both
        // values are 0, and 0f / 0 gives NaN.
        return ((float) videoWidth) / videoHeight;
    }

    @Override
    public void setSpeed(float speedAmple) {
        mediaPlayer.setSpeed(speedAmple);
    }

    @Override
    public void setSurface(Surface surface) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void enableAutoSpeedPlay(PsIjkParameter ijkParameter) {
        if (mediaPlayer != null) {
            logger.i("waterMark = " + ijkParameter.getMinWaterMark() + "," + ijkParameter.getMaxWaterMark() + " duration = " + ijkParameter.getDuration());
            // Forwards the minimum and maximum water marks and the duration exactly as
            // PsIjkParameter holds them.
            mediaPlayer.enableAutoSpeedPlay(ijkParameter.getMinWaterMark(), ijkParameter.getMaxWaterMark(), ijkParameter.getDuration());
        }
    }

    @Override
    public void stop() throws IllegalStateException {
        long start = System.currentTimeMillis();
        // Cleared before the player stops, so buffering states raised while stopping are not
        // reported.
        isCreate.set(false);
        logger.i("stop");
        mediaPlayer.stop();
        long end = System.currentTimeMillis();
        // Logs how long the native stop took, in milliseconds.
        logger.i("单纯释放PSIJK耗时" + (end - start));
    }

    @Override
    public void setUserInfo(String name, String userId) {
        // Only logs the values; nothing is passed to the player.
        logger.i("userName = " + name + " userId = " + userId);
    }

    @Override
    public void tryPlayVod() {
        logger.i("tryPlayVod");
        // Applies the shared default options before the player starts, as every live and on-demand
        // path does.
        setOptions();
        mediaPlayer.tryPlayVod();
    }

    @Override
    public void tryPlayLive() throws IllegalStateException {
        logger.i("tryPlayLive()");
        setOptions();
        mediaPlayer.tryPlayLive();
    }

    @Override
    public void changePlayLine(int newPlayLine) throws IllegalArgumentException, IllegalStateException {
        logger.i("changePlayLine：" + newPlayLine);
        mediaPlayer.changePlayLine(newPlayLine);
    }

    @Override
    public void playVod(String videoPath, long seekTime, int bitrate) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        logger.i("videoPath = " + videoPath + " protocol = " + bitrate);
        // The legacy path applies only the shared defaults; it takes no PlayOption list or TLS
        // level.
        setOptions();
        mediaPlayer.playVod(videoPath, seekTime, bitrate);
    }

    @Override
    public void playVod(String videoPath, long seekTime, int bitrate, int tlsHighLevel, ArrayList<PlayOption> playOptions) throws IOException {
        logger.i("videoPath = " + videoPath + " protocol = " + bitrate);
        setOptions();
        // Caller options are applied after setOptions, so an option with the same category and
        // name is set again with the caller's value. A null list leaves only the defaults.
        if (playOptions != null) {
            for (int i = 0; i < playOptions.size(); i++) {
                PlayOption playOption = playOptions.get(i);
                mediaPlayer.setOption(playOption.getCategory(), playOption.getName(), playOption.getValue());
            }
        }

        mediaPlayer.playVod(videoPath, seekTime, bitrate, tlsHighLevel);
    }

    @Override
    public void playLive(String channel, int bitrate) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        logger.i("streamId = " + channel + " protocol = " + bitrate);
        setOptions();
        mediaPlayer.playLive(channel, bitrate);
    }

    @Override
    public void playLive(String channel, int bitrate, int tlsHighLevel, ArrayList<PlayOption> playOptions) throws IOException {
        logger.i("streamId = " + channel + " protocol = " + bitrate);
        setOptions();
        // The order is the same as in playVod: defaults first, then the caller's options, then the
        // play call.
        if (playOptions != null) {
            for (int i = 0; i < playOptions.size(); i++) {
                PlayOption playOption = playOptions.get(i);
                mediaPlayer.setOption(playOption.getCategory(), playOption.getName(), playOption.getValue());
            }
        }
        mediaPlayer.playLive(channel, bitrate, tlsHighLevel);
    }

    @Override
    public void playFile(String videoPath, int position, HashMap<String, String> headers) throws IOException, IllegalArgumentException, IllegalStateException {
        logger.i("播放文件，path = " + videoPath + " ,time = " + position);
        // The file paths do not call setOptions, so they set allowed_extensions themselves and
        // never set soundtouch.
        mediaPlayer.setOption(1, "allowed_extensions", "ALL");
        if (headers != null) {
            StringBuilder builder = new StringBuilder();
            // Each entry becomes "key:value\r\n", e.g. {Referer=x} gives "Referer:x\r\n". HashMap
            // order is unspecified, so the line order can vary.
            for (String key : headers.keySet()) {
                builder.append(key + ":" + headers.get(key)).append("\r\n");
            }
            mediaPlayer.setOption(1, "headers", builder.toString());
        }
        mediaPlayer.playFile(videoPath, position);
    }

    @Override
    public void playFile(String videoPath, int position, HashMap<String, String> headers, int tlsHighLevel) throws IOException {
        logger.i("播放文件，path = " + videoPath + " ,time = " + position + ",bid=" + tlsHighLevel);
        mediaPlayer.setOption(1, "allowed_extensions", "ALL");
        if (headers != null) {
            StringBuilder builder = new StringBuilder();
            for (String key : headers.keySet()) {
                builder.append(key + ":" + headers.get(key)).append("\r\n");
            }
            mediaPlayer.setOption(1, "headers", builder.toString());
        }
        mediaPlayer.playFile(videoPath, position, tlsHighLevel);
    }

    @Override
    public void playFile(String videoPath, int position, HashMap<String, String> headers, ArrayList<PlayOption> playOptions, int tlsHighLevel) throws IOException {
        logger.i("播放文件，path = " + videoPath + " ,time = " + position + ",bid=" + tlsHighLevel);
        mediaPlayer.setOption(1, "allowed_extensions", "ALL");
        // This overload alone also sets rw_timeout and reconnect. The caller's options come after
        // them and the header block comes last, so a non-null headers map sets "headers" again
        // after any PlayOption of that name.
        mediaPlayer.setOption(1, "rw_timeout", "5000000");
        mediaPlayer.setOption(1, "reconnect", "1");
        if (playOptions != null) {
            for (int i = 0; i < playOptions.size(); i++) {
                PlayOption playOption = playOptions.get(i);
                mediaPlayer.setOption(playOption.getCategory(), playOption.getName(), playOption.getValue());
            }
        }
        if (headers != null) {
            StringBuilder builder = new StringBuilder();
            for (String key : headers.keySet()) {
                builder.append(key + ":" + headers.get(key)).append("\r\n");
            }
            mediaPlayer.setOption(1, "headers", builder.toString());
        }
        mediaPlayer.playFile(videoPath, position, tlsHighLevel);
    }

    /**
     * Shared defaults for the live, on-demand and try paths; these options stay set on the player
     * for later calls.
     */
    private void setOptions() {
        mediaPlayer.setOption(1, "allowed_extensions", "ALL");
        mediaPlayer.setOption(4, "soundtouch", 1L);
    }

    @Override
    public void seekToAccurate() {
        // Does not seek; it only sets the accurate-seek option on the player.
        mediaPlayer.setOption(4, "enable-accurate-seek", 1L);
    }

    /**
     * Fills the object returned by PSPlayerInfo.getInstance() field by field from one PlayerInfo
     * snapshot and returns it.
     */
    public PSPlayerInfo getPlayerInfo() {
        PlayerInfo info = mediaPlayer.getPlayerInfo();
        PSPlayerInfo psPlayerInfo = PSPlayerInfo.getInstance();
        psPlayerInfo.mAudioCacheDuraion = info.mAudioCacheDuration;
        // The bitrate comes from a second getPlayerInfo call, read from its meta under the
        // "bitrate" key.
        psPlayerInfo.mBitrate = mediaPlayer.getPlayerInfo().mMeta.getLong("bitrate");
        psPlayerInfo.mBufferingPercent = info.mBufferingPercent;
        psPlayerInfo.mCurrentPosition = info.mCurrentPosition;
        psPlayerInfo.mDecoderfps = info.mDecoderfps;
        // The duration comes from getDuration, not from the snapshot.
        psPlayerInfo.mDuration = mediaPlayer.getDuration();
        psPlayerInfo.mIsPlaying = info.mIsPlaying;
        psPlayerInfo.mMeta = info.mMeta;
        psPlayerInfo.mVideoWidth = info.mVideoWidth;
        psPlayerInfo.mVideoHeight = info.mVideoHeight;
        psPlayerInfo.mVideoSarNum = info.mVideoSarNum;
        psPlayerInfo.mVideoSarDen = info.mVideoSarDen;
        psPlayerInfo.mVideoRotation = info.mVideoRotation;
        psPlayerInfo.mRenderfps = info.mRenderfps;
        psPlayerInfo.mTcpSpeed = info.mTcpSpeed;
        psPlayerInfo.mVideoCacheDuration = info.mVideoCacheDuration;
        psPlayerInfo.mSeekLoadDuration = info.mSeekLoadDuration;
        psPlayerInfo.mVideoDecoder = info.mVideoDecoder;
        psPlayerInfo.mVideoDecodePts = info.mVideoDecodePts;
        return psPlayerInfo;
    }

    @Override
    public long getNativeMediaPlayer() {
        if (mediaPlayer == null) {
            // Returns 0 when there is no player.
            return 0;
        } else {
            return mediaPlayer.getNativeMediaPlayer();
        }
    }

    public PSMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * Copies the player's current ErrorInfo into the shared MediaErrorInfo singleton and returns
     * it, so each call overwrites what earlier callers received.
     */
    public MediaErrorInfo getMediaErrorInfo() {
        ErrorInfo errorInfo = mediaPlayer.getErrorInfo();
        MediaErrorInfo instance = MediaErrorInfo.getInstance();
        // For state 7 fixed values are used instead, e.g. code 7 with the message
        // "PSChannelNotExist".
        if (playerStatus != 7) {
            instance.mErrorCode = errorInfo.mErrorCode;
            instance.mErrorMsg = errorInfo.mErrorMsg;
            instance.mPlayerErrorCode = errorInfo.mPlayerErrorCode;
        } else {
            instance.mErrorCode = 7;
            instance.mErrorMsg = "PSChannelNotExist";
            instance.mPlayerErrorCode = 7;
        }
        return instance;
    }
}
