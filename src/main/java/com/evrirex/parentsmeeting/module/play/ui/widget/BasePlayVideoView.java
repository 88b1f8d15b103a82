/*
 * An abstract RelativeLayout that hosts a VideoView2 surface and drives one PlayerService, turning
 * play requests for a file Uri or a stream into a player open. onCreate must run first: it builds
 * the surface view, the orientation listener, three broadcast receivers and the player, in that
 * order. Each playNewVideo request stops the previous playback under mOpenLock, resets per-video
 * state and calls playVideoInternal, handing the work to PlayerThread or AppThreadPool when called
 * from the main thread. Player events come back through vPlayerServiceListenerProxy, which updates
 * position and end state, calls the abstract subclass hooks and then forwards to an optional
 * wrapped listener. Screen, unlock and headset broadcasts pause or resume playback, and play or
 * pause changes post EventMessage codes to the activity.
 */
package com.evrirex.parentsmeeting.module.play.ui.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.util.AppThreadPool;
import com.evrirex.common.util.ExecutorUtil;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.framework.utils.ActivityUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.module.play.entity.EventMessage;
import com.evrirex.parentsmeeting.module.play.util.PlayerThread;
import com.evrirex.parentsmeeting.module.videoplayer.business.VideoBll;
import com.evrirex.parentsmeeting.module.videoplayer.entity.PlayOption;
import com.evrirex.parentsmeeting.module.videoplayer.media.BackMediaPlayerControl;
import com.evrirex.parentsmeeting.module.videoplayer.media.PlayerListener;
import com.evrirex.parentsmeeting.module.videoplayer.media.PlayerService;
import com.evrirex.parentsmeeting.module.videoplayer.media.StartPauseListener;
import com.evrirex.parentsmeeting.module.videoplayer.media.VPlayerCallBack;
import com.evrirex.parentsmeeting.module.videoplayer.ps.MediaErrorInfo;
import com.evrirex.parentsmeeting.module.videoplayer.ps.PSIJK;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述:视频播放器
 */

public abstract class BasePlayVideoView extends RelativeLayout implements
        BackMediaPlayerControl, VideoView2.SurfaceCallback {
    /**
     * When pageType equals this value, onSurfaceCreated does not attach the new holder to vPlayer
     * and onSurfaceDestroyed does not release the player's surface.
     */
    public static final int PAGE_VIDEO_DETAIL = 0x1001;// 视频详情

    //最大显示尺寸
    private static final int VIDEO_MAXIMUM_WIDTH = 2048;
    private static final int VIDEO_MAXIMUM_HEIGHT = 2048;
    public static final int VIDEO_REQUEST = 210;
    public static final int VIDEO_CANCLE = 211;
    public static final int VIDEO_CRASH = 1200;
    protected static final int DIRECTION_UP = 0;
    protected static final int DIRECTION_LEFT = 1;
    protected static final int DIRECTION_RIGHT = 2;
    protected static final int DIRECTION_DOWN = 3;
    public static final boolean isDebug = true;
    /**
     * 不锁定
     */
    public static final int ORIENTATION_LOCK_NON = 0;

    /**
     * 竖屏
     */
    public static final int ORIENTATION_LOCK_PORTRAIT = 1;
    public static final int ORIENTATION_LOCK_LANDSCAPE = 2;
    /**
     * One logger shared by every instance; each constructor calls setLogMethod(false) on it, so
     * that setting applies to all players at once.
     */
    protected static Logger logger = LoggerFactory
            .getLogger("VIDEO_PLAYER_LOG_FILTER");
    /**
     * These filters are static and shared by all instances; SCREEN_FILTER gets its second action,
     * ACTION_SCREEN_OFF, in the static block below, so one ScreenReceiver sees both screen events.
     */
    private static final IntentFilter USER_PRESENT_FILTER = new IntentFilter(
            Intent.ACTION_USER_PRESENT);
    private static final IntentFilter SCREEN_FILTER = new IntentFilter(
            Intent.ACTION_SCREEN_ON);
    private static final IntentFilter HEADSET_FILTER = new IntentFilter(
            Intent.ACTION_HEADSET_PLUG);

    static {
        SCREEN_FILTER.addAction(Intent.ACTION_SCREEN_OFF);
    }

    /**
     * Both constructors cast the context to Activity, so inflating this view with any other
     * context type throws ClassCastException before anything else runs.
     */
    protected Activity activity;
    //标准播放器
    protected volatile PlayerService vPlayer;
    /**
     * Set true in createPlayer and false in destoryPlayer; onSurfaceCreated only resets mOpened
     * and considers a retry while it is true.
     */
    private volatile boolean mServiceConnected = false;
    protected VideoView2 videoView;
    protected PlayerListener playerListener;
    /**
     * playVideoInternal opens mUri whenever it is non-null and falls back to stream only when it
     * is null, which is why the stream path clears mUri before opening.
     */
    protected Uri mUri;
    protected String mDisplayName;
    protected int procotol;
    protected String stream;
    protected String video;
    protected HashMap<String, String> heads;
    ArrayList<PlayOption> options;
    protected boolean mFromStart = false;
    /**
     * Last position accepted by the proxy's onPlaying; reset to 0 for each new video and copied
     * into mErrPosition when an open fails.
     */
    protected long mCurrentPosition;
    protected long mDuration;
    protected long mErrPosition;
    //是否使用硬解
    private boolean mIsHWCodec = false;
    /**
     * When false, onSurfaceCreated skips its reset and retry step but still attaches the surface.
     */
    private boolean mIsCanPlay = true;
    /**
     * Tracks surface lifetime from the VideoView2 callbacks; createPlayer opens immediately only
     * if the surface already exists.
     */
    private boolean mSurfaceCreated = false;
    protected boolean mIsLand = false;
    /**
     * Set by playComplete and cleared by each new video; while true, startPlayer returns at once
     * and a screen-on broadcast does not restart playback.
     */
    protected boolean mIsEnd = false;
    //状态栏高度
    private int mStatusBarHeight = 0;
    //竖屏视频高度
    private int mPortVideoHeight = 0;
    /**
     * Passed with userRatio to setVideoLayoutPL whenever a non-vertical layout is applied.
     */
    protected int mVideoMode = 1;
    protected boolean isVerticalVideo = false;
    protected float userRatio = 0;
    //音量
    protected float leftVolume = 1.0f;
    protected float rightVolume = 1.0f;
    /**
     * Forwarded to videoView before layout; setHeight clears it for fixed-size vertical video and
     * setSize sets it for the normal layout.
     */
    protected boolean onSizeChanged = false;
    protected int liveTypeId = 1000;
    protected boolean mIsAutoOrientation = true;
    protected boolean mIsPlayerEnable = true;
    /**
     * True only after pause() on an initialized player; start() and startPlayer() clear it, and
     * ScreenReceiver reads it to decide whether turning the screen on may resume.
     */
    private boolean isUserPause = false;
    private boolean mIsMute = false;
    protected int mDirection = 0;
    private boolean mClick = false;
    private boolean mClickLand = true;
    private boolean mClickPort = true;
    private boolean mReceiverRegistered = false;
    private ScreenReceiver mScreenReceiver;
    private UserPresentReceiver mUserPresentReceiver;
    private HeadsetPlugReceiver mHeadsetPlugReceiver;
    /**
     * Remembers, at the moment the headset is unplugged, whether playback was running, so plugging
     * it back in resumes only a video that was playing before.
     */
    private boolean mHeadsetPlaying = false;
    /**
     * Incremented once per seekTo that reaches an initialized player.
     */
    protected int seekTime = 0;
    private int pageType = 0;
    /**
     * Set true when playVideoInternal starts opening, false before each new open and when a
     * surface is created.
     */
    private AtomicBoolean mOpened = new AtomicBoolean(false);
    /**
     * Serializes playVideoInternal with psPlayerReleaseAndStopSync, so a stop issued from a pool
     * thread waits for an open in progress instead of interleaving with it.
     */
    private Object mOpenLock = new Object();
    //默认速度
    protected float mySpeed = 1.0f;
    private boolean isCanChangeOrientation = true;
    private boolean disable = false;
    private static final int BUFFER_PROGRESS = 12;
    /**
     * Created without a Looper argument, so it is bound to the thread that constructs the view;
     * onCloseStart posts CLOSE_START here so playerListener.onCloseStart runs on that thread.
     * BUFFER_PROGRESS pauses while the player reports buffering and starts it otherwise.
     */
    private Handler vPlayerHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BUFFER_PROGRESS:
                    Loger.d("----->", "XESVideoView2 BUFFER_PROGRESS isBuffering()=" + vPlayer.isBuffering()
                            + " getBufferProgress()=" + vPlayer.getBufferProgress());
                    if (vPlayer.isBuffering()) {
                        logger.d("XESVideoView2 BUFFER_PROGRESS pausePlayer()");
                        pausePlayer();
                    } else {
                        logger.d("XESVideoView2 BUFFER_PROGRESS startPlayer()");
                        startPlayer();
                    }
                    break;
                case CLOSE_START:
                    if (playerListener != null) {
                        playerListener.onCloseStart();
                    }
                    break;
            }
        }
    };

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    /**
     * Returns false until the receivers are registered, because mScreenReceiver is still null;
     * after that it reports the last screen broadcast, starting from true.
     */
    public boolean screenOn() {
        if (mScreenReceiver != null) {
            return mScreenReceiver.screenOn;
        } else {
            return false;
        }
    }

    /**
     * Keeps the last known screen state for screenOn(); the instance is kept after unregistering,
     * so the value stays readable.
     */
    private class ScreenReceiver extends BroadcastReceiver {
        private boolean screenOn = true;

        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            // Turning the screen off pauses without marking a user pause. Turning it on calls
            // start only when the user has not paused and playback has not ended.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                // 锁屏
                screenOn = false;
                // pausePlayer is used instead of pause so isUserPause stays false and the later
                // screen-on broadcast is allowed to resume.
                pausePlayer();

            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                // 开屏
                screenOn = true;
                if (!isUserPause && !mIsEnd) {
                    start();
                }
            }
        }

    }

    public boolean isUserPause() {
        return isUserPause;
    }

    /**
     * On device unlock, resumes through startPlayer only when isRootActivity returns true;
     * startPlayer itself also does nothing once playback has ended.
     */
    private class UserPresentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (isRootActivity()) {
                logger.d("UserPresentReceiver startPlayer()");
                startPlayer();
            }
        }
    }

    /**
     * Reads the "state" extra of ACTION_HEADSET_PLUG, where 0 means unplugged and 1 plugged; any
     * other value or a missing extra is ignored. Because this broadcast is sticky, registering the
     * receiver delivers the current headset state straight away.
     */
    public class HeadsetPlugReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (intent != null && intent.hasExtra("state")) {
                int state = intent.getIntExtra("state", -1);
                if (state == 0) {// 没有耳麦
                    // Captured before pausing, because pausePlayer changes what isPlaying reports.
                    mHeadsetPlaying = isPlaying();
                    pausePlayer();
                } else if (state == 1) {// 有耳麦
                    if (mHeadsetPlaying) {
                        Loger.d("----->", "HeadsetPlugReceiver startPlayer()");
                        startPlayer();
                    }
                }
            }
        }

    }

    /**
     * Message code sent to vPlayerHandler by the proxy's onCloseStart.
     */
    private static final int CLOSE_START = 21;
    /**
     * Optional outer listener; every proxy callback runs the base handling first and then calls
     * this, read fresh each time through getWrapListener.
     */
    VPlayerCallBack.VPlayerListener vPlayerListener;

    /**
     * Holds the view weakly so a queued open does not keep a destroyed view alive; if the view has
     * been collected, run does nothing. The first two constructors leave options null, and the
     * first also keeps liveTypeId at its default of 1000.
     */
    private static class WeakUriRun implements Runnable {
        Uri uri;
        String displayName;
        HashMap<String, String> heads;
        ArrayList<PlayOption> options;
        int liveTypeId = 1000;
        private WeakReference<BasePlayVideoView> contextWeakReference;

        public WeakUriRun(BasePlayVideoView videoView, Uri uri, String displayName,
                          HashMap<String, String> heads) {
            this.contextWeakReference = new WeakReference<>(videoView);
            this.uri = uri;
            this.displayName = displayName;
            this.heads = heads;
        }

        public WeakUriRun(BasePlayVideoView videoView, Uri uri, String displayName,
                          HashMap<String, String> heads, int liveTypeId) {
            this.contextWeakReference = new WeakReference<>(videoView);
            this.uri = uri;
            this.displayName = displayName;
            this.heads = heads;
            this.liveTypeId = liveTypeId;
        }

        public WeakUriRun(BasePlayVideoView videoView, Uri uri, String displayName,
                          HashMap<String, String> heads, ArrayList<PlayOption> options,
                          int liveTypeId) {
            this.contextWeakReference = new WeakReference<>(videoView);
            this.uri = uri;
            this.displayName = displayName;
            this.heads = heads;
            this.options = options;
            this.liveTypeId = liveTypeId;
        }

        @Override
        public void run() {
            logger.d("WeakUriRun:playOldVideo:uri1=" + uri);
            BasePlayVideoView BasePlayVideoView = contextWeakReference.get();
            if (BasePlayVideoView != null) {
                logger.d("WeakUriRun:playOldVideo:uri2=" + BasePlayVideoView.mUri);
                // Runs the whole stop, reset and open sequence on the PlayerThread thread that
                // executes this runnable.
                BasePlayVideoView.exePlayVideo(uri, displayName, heads, options, liveTypeId);
            }
        }
    }

    /**
     * Stream counterpart of WeakUriRun, also holding the view weakly so a collected view makes run
     * a no-op.
     */
    private static class WeakStreamRun implements Runnable {
        String stream;
        String displayName;
        int procotol;
        ArrayList<PlayOption> options;
        private WeakReference<BasePlayVideoView> contextReferenceWeak;

        public WeakStreamRun(BasePlayVideoView videoView, String stream, int procotol,
                             String displayName, ArrayList<PlayOption> options) {
            this.contextReferenceWeak = new WeakReference<>(videoView);
            this.stream = stream;
            this.procotol = procotol;
            this.options = options;
            this.displayName = displayName;
        }

        @Override
        public void run() {
            BasePlayVideoView BasePlayVideoView = contextReferenceWeak.get();
            if (BasePlayVideoView != null) {
                BasePlayVideoView.exePlayStreamVideo(stream, procotol, displayName, options);
            }
        }
    }

    /**
     * Toggles rather than sets: the first call registers all three receivers and the next
     * unregisters them, so onSelect and onDestroy must each call it exactly once.
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered;
     * that is caught and the flag is reset regardless.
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
            try {
                if (mScreenReceiver != null) {
                    activity.unregisterReceiver(mScreenReceiver);
                }
                if (mUserPresentReceiver != null) {
                    activity.unregisterReceiver(mUserPresentReceiver);
                }
                if (mHeadsetPlugReceiver != null) {
                    activity.unregisterReceiver(mHeadsetPlugReceiver);
                }

            } catch (IllegalArgumentException e) {
            }
            mReceiverRegistered = false;
        }

    }

    /**
     * Hands the runnable to AppThreadPool; used for stream requests made on the main thread, while
     * Uri requests go to PlayerThread instead.
     */
    void exePlayRun(Runnable run) {
        AppThreadPool.getInstance().execute(run);
    }

    /**
     * Needs vPlayer and either mUri or stream, else it only logs. Under mOpenLock it attaches the
     * proxy listener, attaches the surface, calls psInit with the subclass's start position,
     * requests accurate seeking, sets user info for PSIJK players and then opens. Exceptions are
     * logged and swallowed, so a failed open still leaves mOpened true.
     */
    private void playVideoInternal() {
        if (vPlayer == null) {
            logger.e("视频播放监控器未创建");
            return;
        }
        if (mUri == null && stream == null) {
            logger.e("播放地址为空null");
            return;
        }
        synchronized (mOpenLock) {
            mOpened.set(true);
            vPlayer.setVPlayerListener(vPlayerServiceListenerProxy);
            setDisplay();
            logger.i("OPEN_FILE mUri != null vPlayer.initialize mUri=" + mUri);
            // getStartPosition comes from the subclass, so the resume point for each open is
            // decided there.
            vPlayer.psInit("ps", getStartPosition(), vPlayerServiceListenerProxy, mIsHWCodec);
            vPlayer.seekToAccurate();
            if (vPlayer.getPlayer() instanceof PSIJK) {
                vPlayer.getPlayer().setUserInfo(AppBll.getInstance().getAppInfoEntity().getChildName(),
                        UserBll.getInstance().getMyUserInfoEntity().getStuId());
            }
            try {
                // Only the Uri path calls onOpenStart on the proxy directly; the stream path
                // relies on the player to report it.
                if (mUri != null) {
                    vPlayer.playFile(mUri.toString(), 0, heads, options, liveTypeId);
                    if (vPlayerServiceListenerProxy != null) {
                        vPlayerServiceListenerProxy.onOpenStart();
                    }
                } else {
                    vPlayer.playPSVideo(stream, procotol, liveTypeId, options);
                }
            } catch (IOException e) {
                logger.e("播放文件出错" + e.toString());
                logger.e(Log.getStackTraceString(e));
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                logger.e(Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Without a videoView it only logs, and the open continues without a display.
     */
    private void setDisplay() {
        if (videoView != null) {
            vPlayer.setDisplay(videoView.getHolder());
        } else {
            logger.e("当前播放器没有设置Surface");
        }
    }

    protected void onLand() {

    }

    protected void onPort() {

    }

    /**
     * Both constructors need an Activity context; setup of views and the player is deferred to
     * onCreate.
     */
    public BasePlayVideoView(Context context) {
        super(context);
        logger.setLogMethod(false);
        activity = (Activity) context;
        logger.i("video player create 1");
    }

    public BasePlayVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        logger.setLogMethod(false);
        activity = (Activity) context;
        logger.i("video player create 2");
    }

    public abstract void showLockTips(boolean isShow);

    /**
     * Final so subclasses cannot skip it; it reads the current orientation, computes the default
     * portrait height and then builds everything through onSelect. Most methods dereference
     * videoView or mOrientationEventListener, so they fail before this has run.
     */
    public final void onCreate() {
        logger.i("调用video player 的onCreate的方法");
        mIsLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        mPortVideoHeight = VideoBll.getVideoDefaultHeight(activity);
        video = "ijk";
        onSelect();
    }

    /**
     * The player is created last, so if a surface already exists, playVideoInternal finds
     * videoView ready; the receivers are registered before any playback can start.
     */
    private void onSelect() {
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        loadView();
        initAutoOrientation();
        manageReceivers();
        createPlayer();
    }

    /**
     * Switches to a fixed-size, centered vertical layout: marks the video vertical, clears
     * onSizeChanged, writes the exact size into the layout params and the custom size, and resets
     * horizontal scale to 1. Later setVideoLayout calls are skipped while isVerticalVideo is true.
     */
    public void setHeight(int width, int height) {
        isVerticalVideo = true;
        onSizeChanged = false;
        videoView.setOnSizeChanged(onSizeChanged);
        RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        int newWidth = width;
        int newHeight = height;
        llp.width = newWidth;
        llp.height = newHeight;
        videoView.setScaleX(1f);
        llp.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoView.setCustomSize(newWidth, newHeight);
        videoView.setLayoutParams(llp);
        logger.d("setVideoViewSize setHeight newWidth " + newWidth + " newHeight " + newHeight);
    }

    /**
     * Scale is width divided by the current layout width, so it is meaningful only after setHeight
     * has stored a pixel width there; for example a stored width of 1080 and a width of 540 gives
     * scaleX 0.5.
     */
    public void setScaleX(int width, int height) {
        RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        int newWidth = llp.width;
        float scaleX = (float) width / newWidth;
        videoView.setScaleX(scaleX);
        if (AppConfig.DEBUG) {
            logger.d("setScaleX:scaleX=" + scaleX);
        }
    }

    /**
     * For a non-vertical size it only flips back to the normal layout, re-running setVideoLayout
     * just when the video was vertical before and resetting the scale; width and height are then
     * only logged.
     */
    public void setSize(boolean isVerticalVideo, int width, int height) {
        if (isVerticalVideo) {
            setHeight(width, height);
        } else {
            boolean oldIsVerticalVideo = this.isVerticalVideo;
            this.isVerticalVideo = isVerticalVideo;
            onSizeChanged = true;
            if (oldIsVerticalVideo) {
                setVideoLayout();
            }
            videoView.setScaleX(1f);
        }
        logger.d("setVideoViewSize setSize newWidth " + width + " newHeight " + height);
    }

    public void setVerticalVideo(boolean isVerticalVideo) {
        this.isVerticalVideo = isVerticalVideo;
    }

    /**
     * Recomputes mIsLand from the current resources, not from newConfig, and re-lays out only once
     * the player is initialized, because setVideoLayout reads the video size from vPlayer.
     */
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mIsLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (videoView != null && isInitialized()) {
            setVideoLayout();
        }
    }

    /**
     * Only stored and returned here; nothing in this class applies it to the activity.
     */
    protected int curRequestOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    public int getCurRequestOrientation() {
        return curRequestOrientation;
    }

    public void setCurRequestOrientation(int curRequestOrientation) {
        this.curRequestOrientation = curRequestOrientation;
    }

    public void banCanChangeOrientation() {
        this.isCanChangeOrientation = false;
    }

    public void setCanChangeOrientation(boolean isCanChangeOrientation) {
        this.isCanChangeOrientation = isCanChangeOrientation;
    }

    /**
     * Follows the system auto-rotate setting: any non-zero value allows orientation changes, and a
     * missing setting keeps the default of true.
     */
    public void resetCanChangeOrientation() {
        boolean isCanChangeOrientation = true;
        try {
            isCanChangeOrientation = Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) != 0;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        this.isCanChangeOrientation = isCanChangeOrientation;
    }

    public boolean isCanChangeOrientation() {
        return isCanChangeOrientation;
    }

    /**
     * Replays the stored Uri through the four-argument overload, which passes no options, so the
     * stored options become null for the replay; with a null mUri it only logs.
     */
    protected void playOldVideo() {
        logger.d("playOldVideo:mUri=" + mUri);
        playNewVideo(mUri, mDisplayName, heads, liveTypeId);
    }

    /**
     * Replays the stored stream with its protocol, display name and options.
     */
    protected void playOldStreamVideo() {
        playNewVideo(stream, procotol, mDisplayName, options);
    }

    protected abstract void videoSizeChange(int width, int height);

    private OrientationEventListener mOrientationEventListener;
    private boolean isSystemLockOrientation;

    /**
     * The listener's onOrientationChanged has an empty body, so enabling it only registers it with
     * the sensor; it stays off when disable(true) was called earlier or the device cannot detect
     * orientation.
     */
    private void initAutoOrientation() {
        mOrientationEventListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int angle) {
            }
        };
        if (!disable && mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        }
    }

    protected abstract void onPlaying(long currentPosition, long duration);

    /**
     * If called before onCreate, only the flag is stored and initAutoOrientation honours it later;
     * re-enabling here does not check canDetectOrientation.
     */
    public void disable(boolean disable) {
        this.disable = disable;
        if (mOrientationEventListener == null) {
            return;
        }
        if (disable) {
            mOrientationEventListener.disable();
        } else {
            mOrientationEventListener.enable();
        }
    }

    public boolean isDisable() {
        return disable;
    }

    /**
     * Interface methods with empty bodies in this class; scale below always reports 1 and
     * onVideoStatusChange always returns 0.
     */
    @Override
    public void toggleVideoMode(int videoMode) {

    }

    @Override
    public void startPlayVideo() {

    }

    @Override
    public float scale(float scale1) {
        return 1;
    }

    @Override
    public void setVideoStatus(int code, int status, String values) {

    }

    private int curOrientationLock = ORIENTATION_LOCK_NON;

    public void setCurOrientationLock(int curOrientationLock) {
        this.curOrientationLock = curOrientationLock;
    }

    public void setZOrderOnTop(boolean onTop) {
        videoView.setZOrderOnTop(onTop);
    }

    @Override
    public int onVideoStatusChange(int status, int message) {
        return 0;
    }

    /**
     * Only forwards to playerListener when one is set; nothing else reacts here.
     */
    protected void resultFailed(int arg1, int arg2) {
        Loger.d("----->", "XESVideoView2  resultFailed arg1=" + arg1 + ",arg2=" + arg2);
        if (playerListener != null) {
            playerListener.resultFailed(arg1, arg2);
        }
    }

    /**
     * 设置静音
     *
     * @param mute true：静音
     */
    public void setMute(boolean mute) {
        // Has no effect while vPlayer is null, and mIsMute then keeps its old value. Unmuting
        // always restores 1/1, not the levels last given to setVolume, and leftVolume and
        // rightVolume are not touched.
        if (vPlayer != null) {
            mIsMute = mute;
            float left = mute ? 0f : 1f;
            float right = mute ? 0f : 1f;
            vPlayer.setVolume(left, right);
        }
    }

    public boolean isMute() {
        return mIsMute;
    }

    /**
     * Builds the player on the application context and marks the service connected; the open runs
     * here only if the surface already exists, otherwise a later play request or the
     * surface-created retry performs it.
     */
    protected void createPlayer() {
        vPlayer = new PlayerService(activity.getApplicationContext(), true);
        vPlayer.onCreate();
        mServiceConnected = true;
        if (mSurfaceCreated) {
            logger.d("createPlayer mSurfaceCreated=true");
            playVideoInternal();
        } else {
            logger.d("createPlayer mSurfaceCreated=false");
        }
        setControllerFileName();
    }

    /**
     * Order matters: receivers are unregistered first (the toggle assumes they are registered),
     * the surface is released synchronously, the player is torn down on the executor, and then
     * surface callbacks, the orientation listener, change listeners and the EventBus subscription
     * are dropped. Requires onCreate to have run.
     */
    public void onDestroy() {
        manageReceivers();
        if (isInitialized()) {
            vPlayer.releaseSurface();
        }
        ExecutorUtil.getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                destoryPlayer();
            }
        });
        videoView.removeCallBack();
        mOrientationEventListener.disable();
        onVideoChanges.clear();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on an executor thread; vPlayer.onDestroy is called at most once per connection, and the
     * final release is itself asynchronous.
     */
    private void destoryPlayer() {
        if (mServiceConnected) {
            vPlayer.onDestroy();
            mServiceConnected = false;
        }
        // 如果处于播放状态则不执行释放
        if (isInitialized() && !vPlayer.isPlaying()) {
            release();
        }
    }

    /**
     * The anonymous VideoView2 ignores zero-area sizes and, 10 ms after each real size change,
     * recomputes the gap and notifies registered listeners in landscape only. It passes save=false
     * so its own callback is never added to the list.
     */
    protected void loadView() {
        videoView = new VideoView2(activity) {

            @Override
            protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                super.onSizeChanged(w, h, oldw, oldh);
                if (w * h == 0) {
                    return;
                }
                AppMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getGap(new OnVideoChange() {
                            @Override
                            public void onChange(int width, int leftGap) {
                                if (mIsLand) {
                                    for (OnVideoChange onVideoChange : onVideoChanges) {
                                        onVideoChange.onChange(width, leftGap);
                                    }
                                }
                            }
                        }, false);
                    }
                }, 10);
            }
        };
        // Passing this as the surface callback routes the surface events into onSurfaceCreated,
        // onSurfaceChanged and onSurfaceDestroyed.
        videoView.initialize(activity, this, mIsHWCodec);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(videoView, lp);
    }

    protected abstract void setControllerFileName();

    /**
     * Vertical videos keep the fixed size from setHeight, so only normal videos are scaled from
     * the player's width, height and aspect ratio; vPlayer must be non-null.
     */
    public void setVideoLayout() {
        if (!isVerticalVideo) {
            videoView.setOnSizeChanged(onSizeChanged);
            videoView.setVideoLayoutPL(mVideoMode, userRatio, vPlayer.getVideoWidth(),
                    vPlayer.getVideoHeight(), vPlayer.getVideoAspectRatio());
        }
    }

    /**
     * Filled by getGap with save=true, without duplicates, notified on landscape size changes and
     * cleared in onDestroy.
     */
    private ArrayList<OnVideoChange> onVideoChanges = new ArrayList<>();

    public int getGap(OnVideoChange onVideoChange) {
        return getGap(onVideoChange, true);
    }

    /**
     * Computes the video width and side gap: width is min(screenHeight, suggestWidth) × 16/9,
     * capped at suggestWidth, then raised to the view width if larger. Example in landscape with
     * screenHeight 1080, suggestWidth 2340 and a view 1920 wide: 1080×16/9 = 1920, gap = (2340 −
     * 1920)/2 = 210. Integer division truncates each step.
     */
    public int getGap(OnVideoChange onVideoChange, boolean save) {
        int screenWidth = XesScreenUtils.getScreenHeight() < XesScreenUtils.getSuggestWidth(activity) ?
                XesScreenUtils.getScreenHeight() : XesScreenUtils.getSuggestWidth(activity);
        int newWidth = screenWidth * 16 / 9;
        int maxScreenWidth;
        if (videoView == null) {
            maxScreenWidth = newWidth;
        } else {
            maxScreenWidth = videoView.getWidth();
        }
        if (newWidth > XesScreenUtils.getSuggestWidth(activity)) {
            newWidth = XesScreenUtils.getSuggestWidth(activity);
        }
        if (maxScreenWidth > newWidth) {
            newWidth = maxScreenWidth;
        }
        int left;
        left = ((mIsLand ? (XesScreenUtils.getSuggestWidth(activity) > XesScreenUtils.getScreenHeight() ?
                XesScreenUtils.getSuggestWidth(activity) : XesScreenUtils.getScreenHeight()) : XesScreenUtils.getSuggestWidth(activity)) - newWidth) / 2;
        if (AppConfig.DEBUG) {
            logger.d("getGap:width=" + newWidth + ",vWidth=" + maxScreenWidth + ",gap=" + left + ",add=" + save);
        }
        if (onVideoChange != null) {
            if (save) {
                if (!onVideoChanges.contains(onVideoChange)) {
                    onVideoChanges.add(onVideoChange);
                }
            }
            onVideoChange.onChange(newWidth, left);
        }
        return left;
    }

    /**
     * Does nothing until the player is initialized. It uses a 512 KiB buffer and picks quality 0
     * only when available memory exceeds 500 MiB. Player volume is reset to 1/1 without updating
     * leftVolume, rightVolume or mIsMute.
     */
    protected void loadVPlayerPrefs() {
        if (!isInitialized())
            return;
        vPlayer.setBuffer(512 * 1024);
        long size = AppUtils.getAvailMemory(activity);
        if (size > 500 * 1024 * 1024) {
            vPlayer.setVideoQuality(0);
        } else {
            vPlayer.setVideoQuality(-16);
        }
        vPlayer.setDeinterlace(false);
        vPlayer.setVolume(1, 1);
        // 设置播放模式
        if (videoView != null && isInitialized()) {
            setVideoLayout();
        }
    }

    /**
     * Uses the default liveTypeId of 1000 and no options.
     */
    public void playNewVideo(Uri uri, String displayName, HashMap<String, String> heads) {
        playNewVideo(uri, displayName, heads, 1000);
    }

    /**
     * Uses the default liveTypeId of 1000.
     */
    public void playNewVideo(Uri uri, String displayName, HashMap<String, String> heads,
                             ArrayList<PlayOption> options) {
        playNewVideo(uri, displayName, heads, options, 1000);
    }

    /**
     * A null Uri is only logged. playTime is recorded for onSurfaceCreated's retry check; on the
     * main thread the work is queued to PlayerThread, elsewhere it runs synchronously on the
     * caller, in both cases with null options.
     */
    public void playNewVideo(Uri uri, String displayName, HashMap<String, String> heads,
                             int liveTypeId) {
        if (uri == null) {
            logger.e("播放的url为Null");
            return;
        }
        playTime = System.currentTimeMillis();
        if (Looper.getMainLooper() == Looper.myLooper()) {
            PlayerThread.execute(new WeakUriRun(this, uri, displayName, heads, liveTypeId));
        } else {
            exePlayVideo(uri, displayName, heads, null, liveTypeId);
        }
    }

    /**
     * Time of the latest Uri play request; stream requests do not update it, so the surface retry
     * measures only Uri requests.
     */
    protected long playTime;

    /**
     * Same dispatch as the four-argument overload, but carries the options through both the queued
     * and the synchronous path.
     */
    public void playNewVideo(Uri uri, String displayName, HashMap<String, String> heads,
                             ArrayList<PlayOption> options, int liveTypeId) {
        if (uri == null) {
            logger.e("播放的url为Null");
            return;
        }
        playTime = System.currentTimeMillis();
        if (Looper.getMainLooper() == Looper.myLooper()) {
            PlayerThread.execute(new WeakUriRun(this, uri, displayName, heads, options, liveTypeId));
        } else {
            exePlayVideo(uri, displayName, heads, options, liveTypeId);
        }
    }

    /**
     * Both short stream overloads pass a single space as the display name.
     */
    public void playNewVideo(String stream, int procotol) {
        playNewVideo(stream, procotol, " ", null);
    }

    public void playNewVideo(String stream, int procotol, ArrayList<PlayOption> options) {
        playNewVideo(stream, procotol, " ", options);

    }

    /**
     * There is no null check on stream: a null stream still stops the current playback, then
     * playVideoInternal logs the empty address because mUri was cleared. Main-thread calls go to
     * AppThreadPool, others run on the caller.
     */
    public void playNewVideo(String stream, int procotol, String displayName,
                             ArrayList<PlayOption> options) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            exePlayRun(new WeakStreamRun(this, stream, procotol, displayName, options));
        } else {
            exePlayStreamVideo(stream, procotol, displayName, options);
        }

    }

    /**
     * Stops the previous playback under mOpenLock and resets the per-video state; the controller
     * title is then set through AppMainHandler, and the open runs on the current thread. heads and
     * liveTypeId keep their last values, and liveTypeId is passed on to playPSVideo.
     */
    private void exePlayStreamVideo(final String stream, final int procotol, final String displayName,
                                    final ArrayList<PlayOption> options) {
        psPlayerReleaseAndStopSync();
        mIsHWCodec = false;
        mFromStart = false;
        mStartPos = 0;
        mIsEnd = false;
        this.options = options;
        // stream is set here and mUri is cleared, so playVideoInternal plays the stream.
        this.mUri = null;
        this.stream = stream;
        this.procotol = procotol;
        this.mDisplayName = displayName;
        mCurrentPosition = 0;
        mDuration = 0;
        if (mOpened != null) {
            mOpened.set(false);
        }
        AppMainHandler.post(new Runnable() {
            public void run() {
                setControllerFileName();
            }
        });
        playVideoInternal();
    }

    /**
     * Uri counterpart of exePlayStreamVideo with the same stop, reset and open order; the stream
     * field is left unchanged, which does not matter because a non-null mUri takes precedence.
     */
    private void exePlayVideo(final Uri uri, final String displayName,
                              final HashMap<String, String> heads, final ArrayList<PlayOption> options, final int liveTypeId) {
        psPlayerReleaseAndStopSync();
        mIsHWCodec = false;
        mFromStart = false;
        mStartPos = 0;
        mIsEnd = false;
        this.mUri = uri;
        this.heads = heads;
        this.options = options;
        this.liveTypeId = liveTypeId;
        this.mDisplayName = displayName;
        mCurrentPosition = 0;
        mDuration = 0;
        if (mOpened != null) {
            mOpened.set(false);
        }
        AppMainHandler.post(new Runnable() {
            public void run() {
                setControllerFileName();
            }
        });
        playVideoInternal();
    }

    /**
     * Only records the flags; it neither pauses nor starts the player.
     */
    public void setUserPause(boolean isUserPause, boolean last) {
        setUserPauseInternal(isUserPause);
        this.last = last;
    }

    /**
     * Set only through setUserPause and left for subclasses to read.
     */
    protected boolean last;


    protected void onSeekComplete() {
        Loger.d("----->", "XESVideoView2 onSeekComplete");
    }

    public void setIsPlayerEnable(boolean isPlayerEnable) {
        this.mIsPlayerEnable = isPlayerEnable;
    }

    /**
     * After this, startPlayer and the screen-on resume are ignored until a new video or
     * setmIsEnd(false) clears the flag.
     */
    protected void playComplete() {
        Loger.d("----->", "XESVideoView2 playComplete mDuration=" + mDuration + ",mCurrentPosition=" + mCurrentPosition);
        mIsEnd = true;
    }

    /**
     * Writes position and duration directly, without the duplicate and range filters that the
     * proxy's onPlaying applies.
     */
    protected void playingPosition(long currentPosition, long duration) {
        mCurrentPosition = currentPosition;
        mDuration = duration;
    }


    /**
     * 停止ps资源
     */
    private void psPlayerReleaseAndStopSync() {
        if (vPlayer != null) {
            synchronized (mOpenLock) {
                psPlayerReleaseAndStopLock();
            }
        }
    }

    private void psPlayerReleaseAndStopLock() {
        vPlayer.release();
        vPlayer.psStopSync();
    }

    /**
     * Returns before the player has stopped, because the work is queued on AppThreadPool.
     */
    @Override
    public void release() {
        releaseAsyn();
    }

    public void releaseAsyn() {
        AppThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                psPlayerReleaseAndStopSync();
            }
        });

    }

    protected void resetMediaController() {
        setControllerFileName();
    }

    /**
     * Guard used by most controls: true only when the player exists and reports itself
     * initialized.
     */
    public boolean isInitialized() {
        return vPlayer != null && vPlayer.isInitialized();
    }

    private boolean isRootActivity() {
        return ActivityUtils.isForceShowActivity(activity.getApplicationContext(), this.getClass()
                .getName());
    }

    /**
     * Read at each callback, so a listener set later applies to the callbacks that follow.
     */
    protected VPlayerCallBack.VPlayerListener getWrapListener() {
        return vPlayerListener;
    }

    public void setVPlayerListener(VPlayerCallBack.VPlayerListener vPlayerListener) {
        this.vPlayerListener = vPlayerListener;
    }

    public void startPlayer() {
        startPlayer(false);
    }

    /**
     * Ended playback returns immediately, without an event. When initialized it clears the user
     * pause and starts only if not already playing; otherwise a playError request replays the
     * stored Uri. A playing event is posted even when nothing was started.
     */
    public void startPlayer(boolean playError) {
        if (mIsEnd) {
            return;
        }
        if (isInitialized()) {
            logger.d("startPlayer2_isInitialized");
            setUserPauseInternal(false);
            if (!vPlayer.isPlaying()) {
                logger.d("startPlayer2_start");
                vPlayer.start();
            }
        } else {
            if (playError) {
                playOldVideo();
            }
            logger.d("startPlayer2_isInitialized:playError=" + playError);
        }
        sendPlayingChangeEvent(true);
    }

    /**
     * Seeks to the current position with no initialization check, so vPlayer must exist.
     */
    public void seekToPlayer() {
        long position = getCurrentPosition();
        vPlayer.seekTo(position);
    }

    /**
     * Calls the updatePlayStatus hook with true and posts a not-playing event even when the player
     * was not initialized.
     */
    public void stopPlayer() {
        Loger.d("----->", "XESVideoView2 stopPlayer");
        if (isInitialized()) {
            vPlayer.stop();
        }
        updatePlayStatus(true);
        sendPlayingChangeEvent(false);
    }

    /**
     * System-side pause: isUserPause is left alone and startPauseListener is not told; the event
     * is posted only when the player was initialized.
     */
    public void pausePlayer() {
        if (isInitialized()) {
            logger.d("pausePlayer_pause1");
            vPlayer.pause();
            sendPlayingChangeEvent(false, false);
        } else {
            logger.d("pausePlayer_pause2");
        }
    }

    public void updatePlayStatus(boolean stop) {

    }

    /**
     * User-side start: clears the user pause and starts without checking isPlaying, then always
     * posts a playing event with the user flag and notifies startPauseListener.
     */
    @Override
    public void start() {
        logger.d("xesVideoView2 start2");
        if (isInitialized()) {
            setUserPauseInternal(false);
            vPlayer.start();
        }
        sendPlayingChangeEvent(true, true);
        if (startPauseListener != null) {
            startPauseListener.start();
        }

    }

    /**
     * User-side pause: isUserPause becomes true only if the player was initialized, but
     * startPauseListener is notified either way.
     */
    @Override
    public void pause() {
        if (isInitialized()) {
            logger.d("pause_isInitialized1");
            vPlayer.pause();
            setUserPauseInternal(true);
            sendPlayingChangeEvent(false, true);
        } else {
            logger.d("pause_isInitialized2");
        }
        if (startPauseListener != null) {
            startPauseListener.pause();
        }

    }

    /**
     * Protected so subclasses can intercept every change of the user-pause flag made by start,
     * pause, startPlayer and setUserPause.
     */
    protected void setUserPauseInternal(boolean pause) {
        isUserPause = pause;

    }

    private void sendPlayingChangeEvent(boolean isPlaying) {
        sendPlayingChangeEvent(isPlaying, false);
    }

    /**
     * Posts one code for playing and another for not playing, with 1 as the extra when the change
     * came from the user and 0 otherwise.
     */
    private void sendPlayingChangeEvent(boolean isPlaying, boolean isUserPause) {
        EventMessage.post(activity, isPlaying ? 4871 : 4872,
                isUserPause ? 1 : 0);
    }

    /**
     * Values are stored even before initialization but pushed to the player only when it is
     * initialized; loadVPlayerPrefs later sets 1/1 without consulting them.
     */
    public void setVolume(float leftVolume, float rightVolume) {
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
        if (isInitialized()) {
            vPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    public float getLeftVolume() {
        return leftVolume;
    }

    public float getRightVolume() {
        return rightVolume;
    }

    @Override
    public void stop() {

        // stop delegates to the subclass's onBackPressed; stop2 is the method that actually stops
        // the player.
        onBackPressed();
    }

    public void stop2() {
        if (isInitialized()) {
            vPlayer.stop();
        }
    }

    @Override
    public void seekTo(long msec) {
        // playerListener is notified of the seek even when the player was not initialized and no
        // seek happened.
        if (isInitialized()) {
            seekTime++;
            logger.d("seekTo 成功 " + msec);
            vPlayer.seekTo(msec);
        } else {
            logger.d("seekTo 失败 " + msec);
        }
        if (playerListener != null) {
            playerListener.onSeekTo(msec);
        }
    }

    private StartPauseListener startPauseListener;

    public void setStartPauseListener(StartPauseListener listener) {
        startPauseListener = listener;
    }

    @Override
    public void setSpeed(float speed) {
        // mySpeed is stored even before initialization, but getSpeed reports 1 rather than mySpeed
        // until the player is initialized.
        mySpeed = speed;
        if (isInitialized()) {
            vPlayer.setSpeed(speed);
        }
    }

    @Override
    public float getSpeed() {
        if (isInitialized()) {
            return vPlayer.getSpeed();
        }
        return 1f;
    }

    @Override
    public boolean isPlaying() {
        if (isInitialized()) {
            return vPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public boolean isPlayInitialized() {
        return isInitialized();
    }

    public boolean isIsPlayerEnable() {
        return mIsPlayerEnable;
    }

    @Override
    public long getDuration() {
        if (isInitialized()) {
            return vPlayer.getDuration();
        }
        return 0;
    }

    /**
     * 横竖屏切换
     */
    @Override
    public void changeLOrP() {
        // Only flips mIsLand and clears mClickLand or mClickPort for the direction chosen; any
        // actual rotation is left to playerListener.changeLOrP.
        mClick = true;
        if (!mIsLand) {
            mIsLand = true;
            mClickLand = false;
        } else {
            mIsLand = false;
            mClickPort = false;
        }
        if (playerListener != null) {
            playerListener.changeLOrP();
        }
    }

    public abstract void onBackPressed();

    @Override
    public long getCurrentPosition() {
        // Unlike the other getters this checks only that vPlayer exists, not that it is
        // initialized.
        if (vPlayer != null) {
            return vPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getBufferPercentage() {
        if (isInitialized()) {
            // The buffer progress is scaled to a percentage and truncated, for example 0.456
            // becomes 45.
            return (int) (vPlayer.getBufferProgress() * 100);
        } else {
            return 0;
        }
    }


    public void removeLoadingView() {
        if (playerListener != null) {
            playerListener.removeLoadingView();
        }
    }

    @Override
    public boolean isLandSpace() {
        return this.mIsLand;
    }

    public void setIsLand(boolean isLand) {
        this.mIsLand = isLand;
    }

    /**
     * 视频高度
     */
    @Override
    public int getVideoHeight() {
        // Landscape returns the surface's own video height; portrait returns the default height
        // from onCreate, and the status bar height is measured once and cached once non-zero.
        if (mIsLand) {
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

        if (playerListener != null) {
            playerListener.onShare();
        }
    }

    public void setIsCanPlay(boolean isCanPlay) {
        this.mIsCanPlay = isCanPlay;
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        // Elapsed time since the last Uri request; with no request yet playTime is 0, but mUri is
        // then null, so no retry follows.
        long time = System.currentTimeMillis() - playTime;
        logger.d("onSurfaceCreated:time=" + time);
        mSurfaceCreated = true;
        if (mIsCanPlay) {
            if (mServiceConnected) {
                mOpened.set(false);
                // 距上次发起播放超过3秒仍未初始化时重新播放
                if (!isInitialized() && time > 3000 && mUri != null) {
                    playOldVideo();
                }
            }
        }
        // Attaches the new holder so the player renders into the recreated surface, except on the
        // video detail page.
        if (pageType != PAGE_VIDEO_DETAIL) {
            if (vPlayer != null) {
                vPlayer.setDisplay(holder);
            }
        }
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        logger.d("onSurfaceChanged width=" + width + ",height=" + height);
    }

    /**
     * destroyNotStop suppresses the pause on surface destruction until changed; destroyNotStopOnce
     * below does so for one destruction only.
     */
    private boolean destroyNotStop = false;

    public void setDestroyNotStop(boolean destroyNotStop) {
        this.destroyNotStop = destroyNotStop;
    }

    private boolean destroyNotStopOnce = false;

    public void setDestroyNotStopOnce(boolean destroyNotStopOnce) {
        this.destroyNotStopOnce = destroyNotStopOnce;
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        // Pauses an initialized, playing player unless either flag is set, releases the player's
        // surface except on the detail page, and always clears the one-shot flag.
        mSurfaceCreated = false;
        Loger.d("----->", "onSurfaceDestroyed");
        if (!destroyNotStopOnce) {
            if (!destroyNotStop) {
                if (vPlayer != null && vPlayer.isInitialized() && vPlayer.isPlaying()) {
                    vPlayer.pause();
                    // Called only after this system pause, never on a user pause, so the player
                    // can tell the two apart.
                    vPlayer.setState(1);
                }
            }
        }
        if (pageType != PAGE_VIDEO_DETAIL) {
            if (vPlayer != null && vPlayer.isInitialized()) {
                vPlayer.releaseSurface();
            }
        }
        destroyNotStopOnce = false;
    }

    /**
     * Abstract hooks the proxy calls before forwarding to the wrapped listener; getStartPosition
     * supplies the psInit start position for every open.
     */
    protected abstract void seekComplete();

    protected abstract void bufferComplete();

    protected abstract void bufferStart();

    protected abstract void openFailed(MediaErrorInfo errorInfo, int arg1, int arg2);

    protected abstract void openSuccess();

    protected abstract void openStart();

    protected abstract long getStartPosition();

    /**
     * Reset to 0 by both exe methods at the start of each new video.
     */
    private long mStartPos;

    public void setPlayerListener(PlayerListener mPlayerListener) {
        this.playerListener = mPlayerListener;
    }

    public boolean ismIsEnd() {
        return mIsEnd;
    }

    public void setmIsEnd(boolean mIsEnd) {
        this.mIsEnd = mIsEnd;
    }

    public Uri getmUri() {
        return mUri;
    }

    /**
     * Delegates frame capture to a fresh PlayerVideoView helper, giving it the player, the surface
     * view and this view.
     */
    public void getBitmap(PlayerVideoView.OnGetBitmap listener) {
        PlayerVideoView playView = new PlayerVideoView();
        playView.getBitmap(vPlayer, videoView, this, listener);
    }

    /**
     * Returns 0 when no player exists.
     */
    public long getVideoCachedDuration() {
        if (vPlayer != null) {
            return vPlayer.getVideoCachedDuration();
        }
        return 0;
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
    }

    /**
     * 判断当前的朝向
     *
     * @param degree 角度
     * @return 屏幕朝向，无法判断时为-1
     */
    private int judgeCurRequestOrientation(int degree) {
        // Degrees 0–30 and 330–359 map to portrait, 50–130 to reverse landscape, 230–310 to
        // landscape, and the bands in between to -1. For example 90 gives reverse landscape, 270
        // landscape and 180 gives -1; an input of -1 falls through to portrait.
        int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (degree < 330 && degree > 30) {
            if (degree >= 50 && degree <= 130) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            } else if (degree >= 230 && degree <= 310) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            } else {
                orientation = -1;
            }
        }
        return orientation;
    }

    /**
     * Passed to the player both as its listener and to psInit; each callback runs this class's
     * handling or subclass hook first and then the wrapped listener.
     */
    protected VPlayerCallBack.VPlayerListener vPlayerServiceListenerProxy = new VPlayerCallBack.SimpleVPlayerListener() {

        @Override
        public void getPSServerList(int list_id, int arg1, boolean arg2) {
            // Routes the player's server-list result to the subclass's dispatchSuccess.
            dispatchSuccess(list_id, arg1, arg2);
        }

        @Override
        public void onOpenStart() {
            // A new open clears the position saved by an earlier failure before the subclass hook
            // runs.
            mErrPosition = 0;
            openStart();
            VPlayerCallBack.VPlayerListener wrapListener = getWrapListener();
            if (wrapListener != null) {
                wrapListener.onOpenStart();
            }
        }

        @Override
        public void onOpenSuccess() {
            //开始播放
            openSuccess();
            VPlayerCallBack.VPlayerListener wrapListener = getWrapListener();
            if (wrapListener != null) {
                wrapListener.onOpenSuccess();
            }
            logger.d("onOpenSuccess:Enable=" + mIsPlayerEnable);
            // When the player is disabled, a successful open is paused at once through pause(),
            // which counts as a user pause; otherwise an event code is posted to the activity.
            if (!mIsPlayerEnable) {
                pause();
            } else {
                EventMessage.post(activity, 4877);
            }
        }

        @Override
        public void onOpenFailed(int arg1, int arg2) {
            // Saves the position reached before the failure and gives the subclass the player's
            // error details together with the raw codes.
            mErrPosition = mCurrentPosition;
            MediaErrorInfo errorInfo = vPlayer.getMediaErrorInfo();
            openFailed(errorInfo, arg1, arg2);
            VPlayerCallBack.VPlayerListener wrapListener = getWrapListener();
            if (wrapListener != null) {
                wrapListener.onOpenFailed(arg1, arg2);
            }
        }

        @Override
        public void onBufferStart() {
            bufferStart();
            VPlayerCallBack.VPlayerListener wrapListener = getWrapListener();
            if (wrapListener != null) {
                wrapListener.onBufferStart();
            }
        }

        @Override
        public void onBufferComplete() {
            bufferComplete();
            VPlayerCallBack.VPlayerListener wrapListener = getWrapListener();
            if (wrapListener != null) {
                wrapListener.onBufferComplete();
            }
        }

        @Override
        public void onSeekComplete() {
            seekComplete();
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
            // playerListener.onCloseStart runs later on the handler's thread, while the wrapped
            // listener is called immediately on the reporting thread.
            vPlayerHandler.sendEmptyMessage(CLOSE_START);
            VPlayerCallBack.VPlayerListener wrapListener = getWrapListener();
            if (wrapListener != null) {
                wrapListener.onCloseStart();
            }
        }

        @Override
        public void onCloseComplete() {
            VPlayerCallBack.VPlayerListener wrapListener = getWrapListener();
            if (wrapListener != null) {
                wrapListener.onCloseComplete();
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            videoSizeChange(width, height);
            VPlayerCallBack.VPlayerListener wrapListener = getWrapListener();
            if (wrapListener != null) {
                wrapListener.onVideoSizeChanged(width, height);
            }
        }

        @Override
        public void onPlaying(long currentPos, long duration) {
            // The subclass hook sees every tick, including the ones filtered out below.
            BasePlayVideoView.this.onPlaying(currentPos, duration);
            if (AppConfig.DEBUG) {
                logger.i("currentPos=" + currentPos + " duration=" + duration);
            }
            if (currentPos == mCurrentPosition) {
                logger.d("currentPosition=" + currentPos + "重复return");
                return;
            }
            // Compared in whole seconds, so a small overshoot passes: 60950 against 60900 gives 60
            // vs 60 and is accepted, while 61500 gives 61 vs 60 and is dropped.
            if (((int) (currentPos / 1000)) > ((int) (duration / 1000))) {
                logger.w("currentPosition>duration异常！！！！！！！！！！！" + currentPos + "," + duration);
                return;
            }
            mCurrentPosition = currentPos;
            mDuration = duration;
            VPlayerCallBack.VPlayerListener wrapListener = getWrapListener();
            if (wrapListener != null) {
                wrapListener.onPlaying(currentPos, duration);
            }
        }

        @Override
        public void onPlayError() {
            // Only forwards; no state in this class changes on a play error.
            VPlayerCallBack.VPlayerListener wrapListener = getWrapListener();
            if (wrapListener != null) {
                wrapListener.onPlayError();
            }
        }
    };

    /**
     * Receives the server-list result forwarded by the proxy's getPSServerList.
     */
    protected abstract void dispatchSuccess(int list_id, int arg1, boolean arg2);
}
