/*
 * Wraps a player service and a surface view in one layout that a screen can embed to play recorded
 * video by URI or a stream by URL. Player callbacks may arrive off the main thread, so the
 * listener turns each one into a message for a handler on the view's thread and then forwards it
 * to an optional outer listener. Opening needs both the player service and the surface: whichever
 * of createPlayer and onSurfaceCreated comes second sends OPEN_FILE, and a flag guarded by a lock
 * stops a second open. onCreate must run first, because it builds the view, the broadcast
 * receivers and the player; onDestroy undoes them.
 */
package com.evrirex.parentsmeeting.module.videoplayer.media;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.logerhelper.XesMobAgent;
import com.evrirex.common.util.ExecutorUtil;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.framework.utils.ActivityUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.module.player.R;
import com.evrirex.parentsmeeting.module.videoplayer.business.VideoBll;
import com.evrirex.parentsmeeting.module.videoplayer.config.LogConfig;
import com.evrirex.parentsmeeting.module.videoplayer.config.MediaPlayer;
import com.evrirex.parentsmeeting.module.videoplayer.ps.PSIJK;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the control target for a media controller and as the surface callback of its own
 * VideoView, so surface lifetime events come back here.
 */
public class XESVideoView extends RelativeLayout implements BackMediaPlayerControl, VideoView.SurfaceCallback {

    private String TAG = "XESVideoViewLog";
    protected Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());
    //退出
    public static final int VIDEO_CANCLE = 211;
    public static final int VIDEO_CRASH = 1200;
    //请求播放视频
    public final static int VIDEO_REQUEST = 210;
    /**
     * The filters are static and shared by every instance; each instance registers its own
     * receivers against them.
     */
    private final static IntentFilter USER_PRESENT_FILTER = new IntentFilter(
            Intent.ACTION_USER_PRESENT);
    private final static IntentFilter SCREEN_FILTER = new IntentFilter(
            Intent.ACTION_SCREEN_ON);
    private final static IntentFilter HEADSET_FILTER = new IntentFilter(
            Intent.ACTION_HEADSET_PLUG);

    static {
        // Adding SCREEN_OFF to the SCREEN_ON filter lets one receiver track both screen states.
        SCREEN_FILTER.addAction(Intent.ACTION_SCREEN_OFF);
    }
    //vplayer消息
    private static final int OPEN_FILE = 0;
    private static final int OPEN_START = 1;
    private static final int OPEN_SUCCESS = 2;
    private static final int OPEN_FAILED = 3;
    private static final int HW_FAILED = 4;
    private static final int LOAD_PREFS = 5;
    private static final int BUFFER_START = 11;
    private static final int BUFFER_PROGRESS = 12;
    private static final int BUFFER_COMPLETE = 13;
    private static final int ON_PLAYING_POSITION = 14;
    private static final int STOP_PLAYER = 15;
    private static final int SEEK_COMPLETE = 16;
    private static final int CLOSE_START = 21;
    private static final int CLOSE_COMPLETE = 22;
    /**
     * Upper bounds in pixels for the scaled video size that scale() computes.
     */
    private static final int VIDEO_MAXIMUM_WIDTH = 2048;
    private static final int VIDEO_MAXIMUM_HEIGHT = 2048;
    protected VideoView videoView;
    protected Uri mUri;
    /**
     * Position and duration are both refreshed from every ON_PLAYING_POSITION message;
     * playComplete compares them to decide between a real end and an early stop.
     */
    protected long mCurrentPosition;
    protected long mDuration;
    /**
     * 缓存加载view
     */
    protected View videoBackgroundRefresh;
    protected RelativeLayout rlContent;
    PlayerListener playerListener;
    private String mUrl;
    private String mDisplayName;
    protected MediaController2 mMediaController;
    private ScreenReceiver mScreenReceiver;
    private UserPresentReceiver mUserPresentReceiver;
    private HeadsetPlugReceiver mHeadsetPlugReceiver;
    /**
     * Tells manageReceivers whether its next call registers or unregisters, so calls must
     * alternate.
     */
    private boolean mReceiverRegistered = false;
    //是否是从头开始播放
    private boolean mFromStart = true;
    private long mStartPos;
    /**
     * Passed to VideoView.initialize and psInit; every new-video call resets it to false.
     */
    private boolean mIsHWCodec = false;
    /**
     * Set once the player service exists; together with mSurfaceCreated it decides which of the
     * two events sends OPEN_FILE.
     */
    private volatile boolean mServiceConnected = false;
    private boolean mSurfaceCreated = false;
    protected PlayerService vPlayer;
    /**
     * Can be replaced through setIsLand, so the owner and this view then read and write the same
     * flag.
     */
    protected AtomicBoolean mIsLand = new AtomicBoolean(false);
    protected boolean mIsEnd = false;
    String video;
    private int mStatusBarHeight = 0;
    private int mPortVideoHeight = 0;
    protected String mShareKey = "";                  //分享标记
    /**
     * Layout mode passed to every videoView.setVideoLayout call; toggleVideoMode changes it and
     * relays out at once.
     */
    private int mVideoMode = 1;
    /**
     * 开启后会旋转屏幕
     **/
    private boolean mIsAutoOrientation = true;
    /**
     * When false, a successful open releases the player instead of playing, and startPlayer does
     * nothing.
     */
    protected boolean mIsPlayerEnable = true;
    //友盟统计播放时长
    protected String mVideoType = "video_recorded";
    /**
     * Play time that umPlayVideoTime reads as seconds; it is zeroed on each open success and after
     * each report.
     */
    private double mUMPlayVideoTime;
    /**
     * Records whether playback was running when a headset was unplugged, so plugging back in
     * resumes only in that case.
     */
    private boolean mHeadsetPlaying = false;
    private boolean mCloseComplete = false;
    /**
     * True once OPEN_FILE has started an open; the new-video methods clear it so the next
     * OPEN_FILE proceeds.
     */
    private AtomicBoolean mOpened = new AtomicBoolean(false);
    /**
     * Guards the open sequence and the release in the new-video methods against each other.
     */
    private Object mOpenLock = new Object();
    private Activity activity;

    public XESVideoView(Context context) {
        super(context);
        // The context must be an Activity; the cast throws ClassCastException otherwise, and
        // receivers, orientation and window access all go through it.
        this.activity = (Activity) context;
    }

    public XESVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (Activity) context;
    }

    /**
     * 设置视频是否盖在窗口之上
     */
    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        videoView.setZOrderMediaOverlay(isMediaOverlay);
    }

    //起始位置
    private long startPosition = 0;

    public void setStartPosition(long position) {
        this.startPosition = position;
    }
    private boolean isMuteAudio = false;
    /**
     * A Handler built without a Looper binds to the looper of the thread that constructs the view,
     * so every case runs on that thread.
     */
    private Handler vPlayerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case OPEN_FILE:
                    synchronized (mOpenLock) {
                        // Only the first OPEN_FILE after a reset opens; later ones, such as both
                        // createPlayer and onSurfaceCreated sending it, fall through.
                        if(!mOpened.get() && vPlayer != null){
                            mOpened.set(true);
                            vPlayer.setVPlayerListener(vPlayerServiceListener);
                            // An already initialized player supplies its own URI, which replaces
                            // the one set by the caller.
                            if (vPlayer.isInitialized()) {
                                mUri = vPlayer.getUri();
                            }
                            // 设置视频播放器的上下文, 起布局作用
                            if (videoView != null) {
                                vPlayer.setDisplay(videoView.getHolder());
                            }
                            // A URI takes precedence over a URL; with neither set the open is
                            // skipped even though mOpened is now true.
                            if (mUri != null) {
                                vPlayer.psInit("ps", getStartPosition(), vPlayerServiceListener, mIsHWCodec);
                                // User info is set only when the concrete player is a PSIJK.
                                if(vPlayer.getPlayer() instanceof PSIJK){
                                    vPlayer.getPlayer().setUserInfo(AppBll.getInstance().getAppInfoEntity().getChildName(), UserBll.getInstance().getMyUserInfoEntity().getStuId());
                                }
                                try {
                                    // The start position is narrowed to int here, so offsets
                                    // beyond Integer.MAX_VALUE wrap.
                                    vPlayer.playFile(mUri.toString(), (int) getStartPosition());
                                } catch (IOException e) {
                                    logger.e("播放文件出错" + e.toString());
                                    e.printStackTrace();
                                    // Failures are reported through the same listener the player
                                    // uses, so they reach resultFailed via an OPEN_FAILED message
                                    // and are forwarded to the outer listener.
                                    vPlayerServiceListener.onOpenFailed(0, 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    vPlayerServiceListener.onOpenFailed(0, 0);
                                }
                            } else if (mUrl != null) {
                                vPlayer.psInit("ps", getStartPosition(), vPlayerServiceListener, mIsHWCodec);
                                if(vPlayer.getPlayer() instanceof PSIJK){
                                    vPlayer.getPlayer().setUserInfo(AppBll.getInstance().getAppInfoEntity().getChildName(), UserBll.getInstance().getMyUserInfoEntity().getStuId());
                                }
                                try {
                                    vPlayer.playPSVideo(mUrl, 6);
                                } catch (IOException e) {
                                    logger.e("播放文件出错" + e.toString());
                                    e.printStackTrace();
                                    vPlayerServiceListener.onOpenFailed(0, 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    vPlayerServiceListener.onOpenFailed(0, 0);
                                }
                            }
                        }
                    }
                    break;
                // Marks video init for statistics, notifies the owner and releases the media
                // controller while opening.
                case OPEN_START:
                    XesMobAgent.userMarkVideoInit();
                    onPlayOpenStart();
                    hideMediaController();
                    break;
                // Order matters: preferences and layout are applied before start, so the first
                // frame uses the chosen buffer, quality and layout.
                case OPEN_SUCCESS:
                    XesMobAgent.userMarkVideoPlay();
                    loadVPlayerPrefs();
                    onPlayOpenSuccess();
                    setVideoLayout();
                    if (!mIsLand.get() && mMediaController != null) {
                        mMediaController.showLong();
                    }
                    // vPlayer is dereferenced without a null check; it must still exist when this
                    // message is handled.
                    vPlayer.start();
                    showLongMediaController();
                    break;
                case OPEN_FAILED:
                    resultFailed(msg.arg1, msg.arg2);
                    break;
                // Hiding and showing the view and reinitializing it with the hardware flag false
                // rebuilds the surface for software rendering.
                case HW_FAILED:
                    if (videoView != null) {
                        videoView.setVisibility(View.GONE);
                        videoView.setVisibility(View.VISIBLE);
                        videoView.initialize(activity, XESVideoView.this, false);
                    }
                    break;
                case LOAD_PREFS:
                    loadVPlayerPrefs();
                    break;
                // Starts a one-second poll of buffering progress.
                case BUFFER_START:
                    vPlayerHandler.sendEmptyMessageDelayed(BUFFER_PROGRESS, 1000);
                    break;
                // While the player still buffers below 100, the poll repeats every second and
                // keeps playback paused; once not buffering or at 100, the owner is told and the
                // poll stops.
                case BUFFER_PROGRESS:
                    if (vPlayer.isBuffering()
                            && !(vPlayer.getBufferProgress() >= 100)) {
                        vPlayerHandler.sendEmptyMessageDelayed(BUFFER_PROGRESS, 1000);
                        pausePlayer();
                    } else {
                        playerListener.onBufferProgress();
                    }
                    break;
                case STOP_PLAYER:
                    pausePlayer();
                    break;
                // Cancels any pending poll so a stale BUFFER_PROGRESS cannot pause playback after
                // buffering ends.
                case BUFFER_COMPLETE:
                    vPlayerHandler.removeMessages(BUFFER_PROGRESS);
                    break;
                // The payload is a two-element array of current position then duration, built in
                // onPlaying.
                case ON_PLAYING_POSITION:
                    Object obj = msg.obj;
                    if(obj != null){
                        long[] value = (long[]) obj;
                        if(value != null && value.length == 2){
                            playingPosition(value[0], value[1]);
                        }
                    }
                    break;
                case CLOSE_START:
                    if (playerListener != null) {
                        playerListener.onCloseStart();
                    }
                    break;
                case CLOSE_COMPLETE:
                    mCloseComplete = true;
                    break;
                case SEEK_COMPLETE:
                    onSeekComplete();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * vplayer回调
     */
    protected VPlayerCallBack.VPlayerListener vPlayerServiceListener = new VPlayerCallBack.VPlayerListener() {
        @Override
        public void onHWRenderFailed() {
            VPlayerCallBack.VPlayerListener wrapListener = getWrapListener();
            if (wrapListener != null) {
                wrapListener.onHWRenderFailed();
            }
        }

        @Override
        public void onOpenStart() {
            vPlayerHandler.sendEmptyMessage(OPEN_START);

            VPlayerCallBack.VPlayerListener wrapListener = getWrapListener();
            if (wrapListener != null) {
                wrapListener.onOpenStart();
            }
        }

        @Override
        public void onOpenSuccess() {
            // Play time statistics restart on each successful open.
            if (mIsPlayerEnable) {
                mUMPlayVideoTime = 0;
                vPlayerHandler.sendEmptyMessage(OPEN_SUCCESS);
            } else {
                release();
            }
            VPlayerCallBack.VPlayerListener wrapListener = getWrapListener();
            if (wrapListener != null) {
                wrapListener.onOpenSuccess();
            }
        }

        @Override
        public void onOpenFailed(int rc, int httpCode) {
            vPlayerHandler
                    .sendMessage(vPlayerHandler.obtainMessage(OPEN_FAILED, rc,
                            httpCode));
            VPlayerCallBack.VPlayerListener wrapListener = getWrapListener();
            if (wrapListener != null) {
                wrapListener.onOpenFailed(rc,httpCode);
            }

        }

        @Override
        public void onBufferStart() {
            vPlayerHandler.sendEmptyMessage(BUFFER_START);
            if (vPlayer != null) {
                vPlayer.stopListenPlaying();
            }
            VPlayerCallBack.VPlayerListener wrapListener = getWrapListener();
            if (wrapListener != null) {
                wrapListener.onBufferStart();
            }
        }

        @Override
        public void onBufferComplete() {
            if (mIsPlayerEnable && vPlayer != null) {
                vPlayerHandler.sendEmptyMessage(BUFFER_COMPLETE);
            }
            if (vPlayer != null) {
                vPlayer.startListenPlaying();
                if(!vPlayer.isPlaying()){
                    vPlayer.start();
                }
            }
            VPlayerCallBack.VPlayerListener wrapListener = getWrapListener();
            if (wrapListener != null) {
                wrapListener.onBufferComplete();
            }
        }

        @Override
        public void onSeekComplete() {
            vPlayerHandler.sendEmptyMessage(SEEK_COMPLETE);

            VPlayerCallBack.VPlayerListener wrapListener = getWrapListener();
            if (wrapListener != null) {
                wrapListener.onSeekComplete();
            }

        }

        @Override
        public void onPlaybackComplete() {
            playComplete();

            VPlayerCallBack.VPlayerListener wrapListener = getWrapListener();
            if (wrapListener != null) {
                wrapListener.onPlaybackComplete();
            }
        }

        @Override
        public void onCloseStart() {
            vPlayerHandler.sendEmptyMessage(CLOSE_START);

            VPlayerCallBack.VPlayerListener wrapListener = getWrapListener();
            if (wrapListener != null) {
                wrapListener.onCloseStart();
            }
        }

        @Override
        public void onCloseComplete() {
            vPlayerHandler.sendEmptyMessage(CLOSE_COMPLETE);

            VPlayerCallBack.VPlayerListener wrapListener = getWrapListener();
            if (wrapListener != null) {
                wrapListener.onCloseComplete();
            }
        }

        @Override
        public void onVideoSizeChanged(final int width, final int height) {
            vPlayerHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (videoView != null) {
                        setVideoLayout(width, height);
                    }
                }
            });
            VPlayerCallBack.VPlayerListener wrapListener = getWrapListener();
            if (wrapListener != null) {
                wrapListener.onVideoSizeChanged(width, height);
            }

        }

        @Override
        public void onDownloadRateChanged(int downloadSpeed) {
            VPlayerCallBack.VPlayerListener wrapListener = getWrapListener();
            if (wrapListener != null) {
                wrapListener.onDownloadRateChanged(downloadSpeed);
            }

        }

        // Server list events are neither handled nor forwarded.
        @Override public void getPSServerList(int isUseServer, int currentServer, boolean isHD) {}

        @Override
        public void onPlaying(long currentPos, long duration) {
            Message message = Message.obtain();
            message.obj = new long[]{currentPos, duration};
            message.what = ON_PLAYING_POSITION;
            vPlayerHandler.sendMessage(message);

            VPlayerCallBack.VPlayerListener wrapListener = getWrapListener();
            if (wrapListener != null) {
                wrapListener.onPlaying(currentPos, duration);
            }
        }
        @Override
        public void onPlayError() {
            VPlayerCallBack.VPlayerListener wrapListener = getWrapListener();
            if (wrapListener != null) {
                wrapListener.onPlayError();
            }
        }
    };

    /**
     * The view is added before the player is created, so its surface callbacks can set
     * mSurfaceCreated; the receivers are registered before any playback starts.
     */
    private void onSelect(String video) {
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        loadView();
        manageReceivers();
        createPlayer();
    }

    public void setZOrderOnTop(boolean onTop) {
        videoView.setZOrderOnTop(onTop);
    }

    /**
     * 未注册时注册广播接收器，已注册时注销
     */
    private void manageReceivers() {
        if (!mReceiverRegistered) {
            mScreenReceiver = new ScreenReceiver();
            activity.registerReceiver(mScreenReceiver, SCREEN_FILTER);

            mUserPresentReceiver = new UserPresentReceiver();
            activity.registerReceiver(mUserPresentReceiver, USER_PRESENT_FILTER);

            mHeadsetPlugReceiver = new HeadsetPlugReceiver();
            activity.registerReceiver(mHeadsetPlugReceiver, HEADSET_FILTER);
            mReceiverRegistered = true;
        } else {
            try{
            if (mScreenReceiver != null) {
                activity.unregisterReceiver(mScreenReceiver);
            }
            if (mUserPresentReceiver != null) {
                activity.unregisterReceiver(mUserPresentReceiver);
            }
            if (mHeadsetPlugReceiver != null) {
                activity.unregisterReceiver(mHeadsetPlugReceiver);
            }
            } catch (IllegalArgumentException ignore) {

            }
            mReceiverRegistered = false;
        }
    }

    private long getStartPosition() {
        return startPosition;
    }

    /**
     * Entry point that builds everything; it reads the current orientation into mIsLand and the
     * default portrait height before creating the views.
     */
    public final void onCreate() {
        mIsLand.set(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        mPortVideoHeight = VideoBll.getVideoDefaultHeight(activity);
        if (!MediaPlayer.getIsNewIJK()) {
            video = "ijk";
        } else {
            video = "ps";
        }
        onSelect(video);
    }

    /**
     * The player is built synchronously; if the surface already exists the open is requested now,
     * otherwise onSurfaceCreated will request it.
     */
    protected void createPlayer() {
        vPlayer = new PlayerService(activity);
        vPlayer.onCreate();
        mServiceConnected = true;
        if (mSurfaceCreated) {
            // Uses the handler so the open always runs on the view's thread.
            vPlayerHandler.sendEmptyMessage(OPEN_FILE);
        }
        setFileName();
        showLongMediaController();
    }

    /**
     * The surface is released on the calling thread, while destroying the player runs on a pool
     * thread; the receivers are unregistered by the toggling call above.
     */
    public void onDestroy() {
        manageReceivers();
        if (isInitialized()) {
            vPlayer.releaseSurface();
        }
        ExecutorUtil.getThreadPoolExecutor().execute(new Runnable(){
            @Override
            public void run() {
                destoryPlayer();
            }
        });
        if (mMediaController != null) {
            mMediaController.release();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Destroys the service first, then releases the player only if it is not playing.
     */
    private void destoryPlayer(){
        if (mServiceConnected) {
            vPlayer.onDestroy();
            mServiceConnected = false;
        }
        if (isInitialized()) {
            if (!vPlayer.isPlaying()) {
                release();
            }
        }
    }

    /**
     * In landscape with automatic orientation the back key returns to portrait through changeLOrP;
     * otherwise it goes to the owner.
     */
    public final void onBackPressed() {
        if (mIsLand.get()) {
            if (mIsAutoOrientation) {
                changeLOrP();
            } else {
                onUserBackPressed();
            }
        } else {
            onUserBackPressed();
        }
    }

    protected void onUserBackPressed() {
        playerListener.onUserBackPressed();
    }

    protected void loadView() {
        videoView = new VideoView(activity);
        videoView.setId(R.id.player_video_view);
        videoView.initialize(activity, this, mIsHWCodec);
        addView(videoView);
    }

    /**
     * Uses the player's own video size and aspect ratio; vPlayer must be non-null.
     */
    public void setVideoLayout() {
        videoView.setVideoLayout(mVideoMode, 0, vPlayer.getVideoWidth(),
                vPlayer.getVideoHeight(), vPlayer.getVideoAspectRatio());
    }

    public void setVideoLayout(int width, int height) {
        videoView.setVideoLayout(mVideoMode, 0, width, height,
                vPlayer.getVideoAspectRatio());
    }

    /**
     * Releases the controller rather than hiding it.
     */
    private void hideMediaController() {
        if (mMediaController != null) {
            mMediaController.release();
        }
    }

    /**
     * Does nothing until the player is initialized, so calling it early is harmless.
     */
    private void loadVPlayerPrefs() {
        if (!isInitialized()) {
            return;
        }
        // 设置512k的buffer
        vPlayer.setBuffer(524288);
        // Above 500 MiB (524288000 bytes) of free memory quality 0 is used, otherwise -16.
        if (AppUtils.getAvailMemory(activity) > 500 * 1024 * 1024) {
            vPlayer.setVideoQuality(0);
        } else {
            vPlayer.setVideoQuality(-16);
        }
        // 设置是否对视屏进行去隔行扫描
        vPlayer.setDeinterlace(false);
        // 设置声音
        vPlayer.setVolume(1.0f, 1.0f, LogConfig.LIVE_XES_VIDEO_PLAY);

        if (videoView != null && isInitialized()) {
            setVideoLayout();
        }
    }
    /**
     * Sets both channels to 0 or 1; vPlayer must exist.
     */
    public void muteVideoAudio(boolean isMute){
        // 设置声音
        if(isMute){
            vPlayer.setVolume(0.0f, 0.0f, LogConfig.LIVE_XES_VIDEO_PLAY);
        }else{
            vPlayer.setVolume(1.0f, 1.0f, LogConfig.LIVE_XES_VIDEO_PLAY);
        }
    }
    /**
     * Releases the current player under the open lock, resets playback state to the new URI and
     * sends OPEN_FILE, which opens with this URI since mUrl is cleared.
     */
    public void playNewVideo(Uri uri, String displayName) {
        if (vPlayer != null) {
            synchronized (mOpenLock) {
                // With the new player the service is released and the stream stopped; otherwise
                // the player context is released too.
                if (MediaPlayer.getIsNewIJK()) {
                    vPlayer.release();
                    vPlayer.psStop();
                } else {
                    // 释放服务
                    vPlayer.release();
                    vPlayer.releaseContext();
                }
            }
        }
        mIsHWCodec = false;
        mFromStart = false;
        mStartPos = 0;
        mIsEnd = false;
        mUri = uri;
        mUrl = null;
        mDisplayName = displayName;
        if (mOpened != null) {
            mOpened.set(false);
        }
        vPlayerHandler.sendEmptyMessage(OPEN_FILE);
    }
    /**
     * 播放rtc地址
     */
    public void playRtcVideo(String url, String displayName) {
        if (vPlayer != null) {
            synchronized (mOpenLock) {
                if (MediaPlayer.getIsNewIJK()) {
                    vPlayer.release();
                    vPlayer.psStop();
                } else {
                    // 释放服务
                    vPlayer.release();
                    vPlayer.releaseContext();
                }
            }
        }
        mIsHWCodec = false;
        mFromStart = false;
        mStartPos = 0;
        mIsEnd = false;
        mUri = null;
        mUrl = url;
        mDisplayName = displayName;
        if (mOpened != null) {
            mOpened.set(false);
        }
        vPlayerHandler.sendEmptyMessage(OPEN_FILE);
    }

    /**
     * Acts only when the new player is off; it leaves mUrl unchanged, but the URI still wins
     * because OPEN_FILE checks it first.
     */
    public void playNewVideo(Uri uri, String displayName, String shareKey) {
        if (!MediaPlayer.getIsNewIJK()) {
            if (isInitialized()) {
                // 释放服务
                vPlayer.release();
                vPlayer.releaseContext();
            }
            mShareKey = shareKey;
            mIsHWCodec = false;
            mFromStart = false;
            mStartPos = 0;
            mIsEnd = false;
            mUri = uri;
            mDisplayName = displayName;
            if (mOpened != null) {
                mOpened.set(false);
            }
            vPlayerHandler.sendEmptyMessage(OPEN_FILE);
        }
    }

    /**
     * 重新播放当前视频
     */
    protected void playNewVideo() {
        if (mUri != null && mDisplayName != null) {
            playNewVideo(mUri, mDisplayName);
        }
    }

    protected void startPlayNextVideo() {

    }

    /**
     * 开启播放视频
     */
    public void startPlayer() {
        // mScreenReceiver is dereferenced, so this needs onCreate to have registered receivers; it
        // starts nothing while buffering or with the screen off.
        if (mIsPlayerEnable && isInitialized() && mScreenReceiver.screenOn) {
            if (!vPlayer.isBuffering()) {
                if (!vPlayer.isPlaying()) {
                    vPlayer.start();
                }
                vPlayer.startListenPlaying();
            }
        }
    }

    /**
     * 停止播放
     */
    public void stopPlayer() {
        if (isInitialized()) {
            vPlayer.stop();
        }
    }

    /**
     * 暂停播放
     */
    protected void pausePlayer() {
        if (isInitialized()) {
            vPlayer.pause();
        }
    }

    public void setIsPlayerEnable(boolean enable) {
        mIsPlayerEnable = enable;
    }

    /**
     * 播放结束
     */
    protected void playComplete() {
        if (mDuration != 0 && mCurrentPosition >= mDuration - 5000) {
            mIsEnd = true;
            resultComplete();
        } else {
            resultFailed(0, 0);
        }
    }

    protected void playingPosition(long currentTime, long totalTime) {
        mCurrentPosition = currentTime;
        mDuration = totalTime;
    }

    /**
     * 切换横竖屏
     */
    public void changeLandOrPort() {
        // Only requests the orientation; mIsLand is not changed here.
        if (!mIsLand.get()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    protected void setAutoOrientation(boolean isAuto) {
        mIsAutoOrientation = isAuto;
    }

    protected void resultComplete() {
        startPlayNextVideo();
    }

    /**
     * 播放 错误
     */
    protected void resultFailed(int arg1, int arg2) {
        playerListener.resultFailed(arg1, arg2);
    }

    @Override
    public void release() {
        if (vPlayer != null) {
            vPlayer.release();
            vPlayer.releaseContext();
        }
    }

    public void setMediaController(MediaController2 mediaController) {
        mMediaController = mediaController;
    }

    public void attachMediaController() {
        setFileName();
        showLongMediaController();
    }

    protected void resetMediaController() {
        setFileName();
        showLongMediaController();
    }

    /**
     * Portrait shows the controller with showLong, landscape with show; nothing happens when not
     * playing, and vPlayer must be non-null.
     */
    protected void showLongMediaController() {
        if (!mIsLand.get() && vPlayer.isPlaying()) {
            if (mMediaController != null) {
                mMediaController.showLong();
            }
        } else if (mIsLand.get() && vPlayer.isPlaying()) {
            if (mMediaController != null) {
                mMediaController.show();
            }
        }
    }

    /**
     * File and schemeless URIs get the name from the file, others the last path segment; a
     * caller-given display name wins over either.
     */
    protected void setFileName() {
        if (mUri != null) {
            String fileName;
            // 获取文件名
            if (mUri.getScheme() == null
                    || mUri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
                fileName = XesFileUtils.getFileName(mUri);
            } else {
                fileName = mUri.getLastPathSegment();
            }
            // A missing name becomes the literal text "null" so the controller always gets a
            // non-null title.
            if (fileName == null) {
                fileName = "null";
            }
            if (mDisplayName == null) {
                mDisplayName = fileName;
            }
            if (mMediaController != null) {
                mMediaController.setFileName(mDisplayName);
            }
        }
    }

    public boolean isInitialized() {
        return vPlayer != null && vPlayer.isInitialized();
    }

    @Override
    public void start() {
        if (isInitialized()) {
            vPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (isInitialized()) {
            vPlayer.pause();
        }
    }

    @Override
    public void stop() {
        onBackPressed();
    }

    public void stop2() {
        if (isInitialized()) {
            vPlayer.stop();
        }
    }

    @Override
    public void seekTo(long pos) {
        if (isInitialized()) {
            vPlayer.seekTo(pos);
        }
        playerListener.onSeekTo(pos);
    }

    @Override
    public void setSpeed(float speed) {
        if (isInitialized()) {
            vPlayer.setSpeed(speed);
        }
    }

    @Override
    public boolean isPlaying() {
        if (isInitialized()) {
            return vPlayer.isPlaying();
        } else {
            return false;
        }
    }

    @Override
    public boolean isPlayInitialized() {
        return isInitialized();
    }

    @Override
    public long getDuration() {
        if (isInitialized()) {
            return vPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public void changeLOrP() {
        playerListener.changeLOrP();
    }

    /**
     * Before initialization it returns the requested start offset, so a controller shows where
     * playback will begin.
     */
    @Override
    public long getCurrentPosition() {
        if (isInitialized()) {
            return vPlayer.getCurrentPosition();
        }
        return getStartPosition();
    }

    /**
     * The player's progress is multiplied by 100 and truncated to an int.
     */
    @Override
    public int getBufferPercentage() {
        if (isInitialized()) {
            return (int) (vPlayer.getBufferProgress() * 100);
        }
        return 0;
    }

    @Override
    public void next() {
        startPlayNextVideo();
    }

    /**
     * Outer listener that receives every forwarded callback; subclasses can override to supply
     * another.
     */
    protected VPlayerCallBack.VPlayerListener getWrapListener() {
        return vPlayerListener;
    }

    VPlayerCallBack.VPlayerListener vPlayerListener;

    public void setVPlayerListener(VPlayerCallBack.VPlayerListener vPlayerListener) {
        this.vPlayerListener = vPlayerListener;

    }

    protected void onPlayOpenSuccess() {
        playerListener.onPlayOpenSuccess();
    }

    public void seekToAccurate() {
        if (vPlayer != null) {
            vPlayer.seekToAccurate();
        }
    }

    protected void onSeekComplete() {

    }

    protected void onPlayOpenStart() {
        playerListener.onPlayOpenStart();
    }

    @Override
    public float scale(float scaleFactor) {
        int width = vPlayer.getVideoWidth();
        int height = vPlayer.getVideoHeight();
        float ratio = vPlayer.getVideoAspectRatio();
        float scale = videoView.mVideoHeight / (float) height + (scaleFactor - 1);

        if (width * scale >= VIDEO_MAXIMUM_WIDTH) {
            scale = VIDEO_MAXIMUM_WIDTH / (float) width;
        }
        if (height * scale >= VIDEO_MAXIMUM_HEIGHT) {
            scale = VIDEO_MAXIMUM_HEIGHT / (float) height;
        }
        if (scale < 0.5f) {
            scale = 0.5f;
        }
        // The new height is written into the view before relayout, so setVideoLayout sizes from
        // it.
        videoView.mVideoHeight = (int) (height * scale);
        videoView.setVideoLayout(mVideoMode, 0, width, height, ratio);
        return scale;
    }

    @Override
    public void toggleVideoMode(int videoMode) {
        mVideoMode = videoMode;
        setVideoLayout();
    }

    @Override
    public void removeLoadingView() {
        playerListener.removeLoadingView();
    }

    @Override
    public boolean isLandSpace() {
        return mIsLand.get();
    }

    public void setIsLand(AtomicBoolean land) {
        this.mIsLand = land;
    }

    public void setPlayerMode(int mode) {
        if (vPlayer != null) {
            vPlayer.setContentMode(mode);
        }
    }

    @Override
    public int getVideoHeight() {
        if (mIsLand.get()) {
            return videoView.mVideoHeight;
        }
        if (mStatusBarHeight == 0) {
            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            mStatusBarHeight = frame.top;
        }
        return mPortVideoHeight;
    }

    @Override
    public void onShare() {
        playerListener.onShare();
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        mSurfaceCreated = true;
        if (mServiceConnected) {
            vPlayerHandler.sendEmptyMessage(OPEN_FILE);
        }
        if (vPlayer != null) {
            vPlayer.setDisplay(holder);
        }
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width,
                                 int height) {
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        if (vPlayer != null) {
            if (vPlayer.isInitialized()) {
                if (vPlayer.isPlaying()) {
                    vPlayer.pause();
                    vPlayer.setState(1);
                }
                vPlayer.releaseSurface();
                if (mIsPlayerEnable && vPlayer.needResume()) {
                    vPlayer.start();
                }
            }
        }
    }

    /**
     * Screen off pauses playback and clears screenOn, which startPlayer checks; screen on only
     * sets the flag and does not resume.
     */
    private class ScreenReceiver extends BroadcastReceiver {
        private boolean screenOn = true;

        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                screenOn = false;
                pausePlayer();
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                screenOn = true;
            }
        }
    }

    /**
     * When the user unlocks the device, playback resumes only if the host activity passes
     * isRootActivity.
     */
    private class UserPresentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (isRootActivity()) {
                startPlayer();
            }
        }
    }

    /**
     * Passes this view's class name along with the application context to the shared activity
     * check.
     */
    private boolean isRootActivity() {
        return ActivityUtils.isForceShowActivity(activity.getApplicationContext(), getClass().getName());

    }

    @Override
    public float getSpeed() {
        return 1f;
    }
    /**
     * 友盟统计播放视频时长
     */
    private void umPlayVideoTime() {
        String value = "";
        double floorValue = 1;
        if (mUMPlayVideoTime > 10) {//10秒内的忽略
            if ("video_recorded".equals(mVideoType)) {
                floorValue = Math.floor(mUMPlayVideoTime / 10);
            } else {
                floorValue = Math.floor(mUMPlayVideoTime / 60);
            }
        }
        mUMPlayVideoTime = 0;

        value = ((int) floorValue) + "～" + ((int) (floorValue + 1));
        if ("video_recorded".equals(mVideoType)) {
            value += "(10秒)";
        } else {
            value += "(分)";
        }
        XesMobAgent.userPlayVideoTime(mVideoType, value);
    }

    /**
     * These interface methods are empty and return 0 where a value is needed.
     */
    @Override public void setVideoStatus(int videoOrientation, int videoRate, String videoFormat) {}
    @Override public void startPlayVideo() {}
    @Override public int onVideoStatusChange(int status, int value) { return 0; }
    /**
     * The headset "state" extra is 0 when unplugged and 1 when plugged; unplugging pauses and
     * remembers whether playback was running, plugging in resumes only in that case.
     */
    public class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent headSetIntent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, headSetIntent);
            if (headSetIntent != null && headSetIntent.hasExtra("state")) {
                int state = headSetIntent.getIntExtra("state", -1);
                switch (state) {
                    case 0:
                        mHeadsetPlaying = isPlaying();
                        pausePlayer();
                        break;
                    case 1:
                        if (mHeadsetPlaying) {
                            startPlayer();
                        }
                        break;
                }
            }
        }
    }
}
