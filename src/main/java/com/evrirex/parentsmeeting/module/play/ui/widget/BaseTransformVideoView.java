/*
 * Hosts a shared TextureView inside a ConstraintLayout and drives a PlayerService behind it,
 * leaving the UI reactions to subclasses through abstract hooks. onCreate must run first: it lays
 * out the view, starts the orientation listener and broadcast receivers, and creates the player,
 * without which playVideoInternal returns early. playNewVideo moves to a pool thread on the main
 * thread, releases any previous playback, resets position state and opens the file or stream under
 * mOpenLock, the same lock that release takes. Player callbacks arrive at
 * vPlayerServiceListenerProxy, which runs the subclass hook and then forwards to the optional
 * external listener, while screen, unlock, headset and surface events pause or resume the player.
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
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.util.AppThreadPool;
import com.evrirex.common.util.ExecutorUtil;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.utils.ActivityUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.module.play.entity.EventMessage;
import com.evrirex.parentsmeeting.module.player.R;
import com.evrirex.parentsmeeting.module.videoplayer.base.media_interface.PlayerConfig;
import com.evrirex.parentsmeeting.module.videoplayer.business.VideoBll;
import com.evrirex.parentsmeeting.module.videoplayer.media.BackMediaPlayerControl;
import com.evrirex.parentsmeeting.module.videoplayer.media.PlayerListener;
import com.evrirex.parentsmeeting.module.videoplayer.media.PlayerService;
import com.evrirex.parentsmeeting.module.videoplayer.media.VPlayerCallBack;
import com.evrirex.parentsmeeting.module.videoplayer.ps.MediaErrorInfo;
import com.evrirex.parentsmeeting.module.videoplayer.ps.PSIJK;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

/**
 * 播放器页面  作为播放器base类
 */
abstract public class BaseTransformVideoView extends ConstraintLayout implements BackMediaPlayerControl, TextureView.SurfaceTextureListener {
    protected Activity activity;
    protected Logger logger = LoggerFactory.getLogger("VIDEO_PLAYER_LOG_FILTER");
    protected String video;
    /**
     * Pixel size last applied to the video view by caculateViewInternal; zero until a crop
     * rectangle has been laid out.
     */
    private int mVideoWidth, mVideoHeigth;
    /**
     * Zero means not measured yet; getVideoHeight fills it once from the top of the window's
     * visible display frame and reuses it afterwards.
     */
    private int mStatusBarHeight = 0;

    /**
     * Set by createPlayer and cleared by destoryPlayer on an executor thread, so vPlayer.onDestroy
     * runs at most once per created player.
     */
    private volatile boolean mServiceConnected = false;//service是否连接上
    /**
     * Both values are reset to 0 for every new video and are then updated from the proxy's
     * filtered onPlaying callbacks or from playingPosition.
     */
    protected long mCurrentPosition;
    protected long mDuration;

    /**
     * The filters are static, so every instance registers against the same IntentFilter objects.
     */
    private static final IntentFilter USER_PRESENT_FILTER = new IntentFilter(Intent.ACTION_USER_PRESENT);
    private static final IntentFilter SCREEN_FILTER = new IntentFilter(Intent.ACTION_SCREEN_ON);
    private static final IntentFilter HEADSET_FILTER = new IntentFilter(Intent.ACTION_HEADSET_PLUG);

    //屏幕广播同时监听亮屏和灭屏
    static {
        // One ScreenReceiver handles both actions because this filter matches screen-on and
        // screen-off.
        SCREEN_FILTER.addAction(Intent.ACTION_SCREEN_OFF);
    }

    //初始化播放器参数
    protected String stream;//直播/回播地址
    protected int procotol;//直播/回播协议
    protected Uri mUri;//播放地址
    protected String mDisplayName;//播放名称
    private long mStartPos;//初始化播放位置
    protected boolean mFromStart;//从头开始播放/播放上次停止的位置
    private boolean mIsHWCodec = false;//硬解/软解
    private boolean mIsCanPlay = true;//是否允许播放
    private boolean mSurfaceCreated = false;//surface是否创建

    protected boolean mIsLand = false;// 是否是横屏
    //播放器控制相关
    protected PlayerListener playerListener;
    /**
     * Volatile because play, release and destroy read it from pool threads while UI calls read it
     * on the main thread.
     */
    protected volatile PlayerService vPlayer;
    protected boolean mIsEnd = false;//是否播放结束

    protected PlayerConfig.VideoRect videoRect;
    private int mPortVideoHeight = 0;
    private int mVideoMode = 4;
    private boolean isVerticalVideo = false;
    private float userRatio = 0;

    private Surface mSurface;

    /**
     * Holds the last values passed to setVolume, stored even when no player exists yet; setMute
     * does not update them.
     */
    protected float leftVolume = 1, rightVolume = 1;
    protected boolean mIsAutoOrientation = true;
    protected boolean mIsPlayerEnable = true;

    //是否用户主动暂停
    protected boolean isUserPause = false;


    /**
     * Stored by setUserPause together with isUserPause.
     */
    protected boolean last;
    private boolean mIsMute = false;
    //监听屏幕锁屏或解锁
    private ScreenReceiver mScreenReceiver;
    private UserPresentReceiver mUserPresentReceiver;
    private HeadsetPlugReceiver mHeadsetPlugReceiver;
    /**
     * Stops registerAllReceivers from registering a second set; unRegisterAllReceivers clears it
     * whatever happens, so a later call builds fresh receivers.
     */
    private boolean mReceiverRegistered = false;
    /**
     * Records whether playback was running when a headset was unplugged, so plugging it back in
     * only resumes playback that the unplug paused.
     */
    private boolean mHeadsetPlaying = false;

    /**
     * Set true when an open begins and false when a new video is requested; mOpenLock makes open
     * and release/stop mutually exclusive.
     */
    private AtomicBoolean mOpened = new AtomicBoolean(false);
    private Object mOpenLock = new Object();

    //子类设置
    public abstract void showLockTips(boolean show);

    /**
     * The value is passed to psInit as the start position each time a video is opened.
     */
    protected abstract long getStartPosition();

    public abstract void onBackPressed();

    /**
     * Called from createPlayer, from resetMediaController and, for every new video, posted to the
     * main thread through AppMainHandler.
     */
    protected abstract void setControllerFileName();

    protected abstract void openFailed(MediaErrorInfo mediaErrorInfo, int arg1, int arg2);

    protected abstract void openStart();

    protected abstract void openSuccess();

    protected abstract void bufferComplete();

    protected abstract void bufferStart();

    /**
     * Receives every position callback, including duplicates and out-of-range values that the
     * proxy later filters out.
     */
    protected abstract void onPlaying(long currentPosition, long duration);

    protected abstract void seekComplete();

    protected abstract void videoSizeChange(int videoWidth, int videoHeight);

    /**
     * Receives max_pool, pool_count and is_caton from the proxy's getPSServerList callback, in
     * that order.
     */
    protected abstract void dispatchSuccess(int video_width, int video_height, boolean isVerticalVideo);

    /**
     * Last speed requested through setSpeed, kept even when the player was not initialized to
     * apply it.
     */
    protected float mySpeed = 1f;

    public BaseTransformVideoView(Context context) {
        super(context);
        logger.setLogMethod(false);
        // The context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        activity = (Activity) context;
        logger.i("video player create 1");
    }

    public BaseTransformVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        logger.setLogMethod(false);
        activity = (Activity) context;
        logger.i("video player create 2");
    }


    /**
     * Refreshed on every orientation event; true when the system auto-rotate setting is 0, which
     * makes the listener ignore rotation.
     */
    private boolean isSystemLockOrientation;
    protected TextureView videoView;
    /**
     * Gate for the orientation listener: banCanChangeOrientation clears it and
     * resetCanChangeOrientation restores it from the system auto-rotate setting.
     */
    private boolean isCanChangeOrientation = true;

    /**
     * 注册屏幕锁屏或解锁广播
     */
    private void registerAllReceivers() {
        if (!mReceiverRegistered) {
            mScreenReceiver = new ScreenReceiver();
            activity.registerReceiver(mScreenReceiver, SCREEN_FILTER);
            mUserPresentReceiver = new UserPresentReceiver();
            activity.registerReceiver(mUserPresentReceiver, USER_PRESENT_FILTER);
            mHeadsetPlugReceiver = new HeadsetPlugReceiver();
            activity.registerReceiver(mHeadsetPlugReceiver, HEADSET_FILTER);
            mReceiverRegistered = true;
        }
    }

    private void unRegisterAllReceivers() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the exception is only logged.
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
            Loger.e(TAG, e);
        }
        mReceiverRegistered = false;
    }

    public boolean isUserPause() {
        return isUserPause;
    }

    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 处理缓冲进度和关闭开始的消息
     */
    private Handler vPlayerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // While the player reports buffering, playback is paused, otherwise resumed;
                // startPlayer still does nothing once playback has ended.
                case BUFFER_PROGRESS: {
                    Loger.d("----->", "XESVideoView2 BUFFER_PROGRESS isBuffering()=" + vPlayer.isBuffering() + " getBufferProgress()=" + vPlayer.getBufferProgress());
                    if (vPlayer.isBuffering()) {
                        logger.d("XESVideoView2 BUFFER_PROGRESS pausePlayer()");
                        pausePlayer();
                    } else {
                        logger.d("XESVideoView2 BUFFER_PROGRESS startPlayer()");
                        startPlayer();
                    }
                }
                break;
                case CLOSE_START: {
                    // Reached through onCloseStart on the proxy, which posts CLOSE_START instead
                    // of calling the listener directly.
                    if (playerListener != null) {
                        playerListener.onCloseStart();
                    }
                }
                break;
                default:
                    break;

            }
        }
    };

    /**
     * Needs vPlayer from createPlayer and either mUri or stream; when both are set, mUri wins and
     * the stream branch is skipped.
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
        // Holding mOpenLock keeps psPlayerReleaseAndStopSync on another thread from releasing the
        // player between psInit and the open call.
        synchronized (mOpenLock) {
            mOpened.set(true);
            // The proxy is both set as the listener and passed to psInit, so callbacks reach it
            // whichever route the player uses.
            vPlayer.setVPlayerListener(vPlayerServiceListenerProxy);
            logger.i("OPEN_FILE mUri != null vPlayer.initialize mUri=" + mUri);
            vPlayer.psInit("ps", getStartPosition(), vPlayerServiceListenerProxy, mIsHWCodec);
            // Only a PSIJK player gets the child name and student id.
            if (vPlayer.getPlayer() instanceof PSIJK) {
                vPlayer.getPlayer().setUserInfo(AppBll.getInstance().getAppInfoEntity().getChildName(), UserBll.getInstance().getMyUserInfoEntity().getStuId());
            }
            try {
                // Attached before opening; if the texture is not available yet mSurface is null,
                // only an error is logged, and onSurfaceTextureAvailable attaches it later.
                setSurface();
                if (mUri != null) {
                    // The file path starts at offset 0 and sends the stored headers; onOpenStart
                    // is fired here only for files, never for the stream path.
                    vPlayer.playFile(mUri.toString(), 0, heads);
                    if (vPlayerServiceListenerProxy != null) {
                        vPlayerServiceListenerProxy.onOpenStart();
                    }
                } else {
                    vPlayer.playPSVideo(stream, procotol);
                }
                // Muting comes after the open so it overrides any volume the open sets;
                // loadVPlayerPrefs also skips its volume reset while isSilent is true.
                if (isSilent) {
                    setVolume(0, 0);
                }
            } catch (IOException e) {
                // Failures are logged and swallowed; mOpened stays true and no failure callback is
                // raised from here.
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
     * Read only when a video opens and in loadVPlayerPrefs, so changing it does not alter the
     * volume of the video already playing.
     */
    private boolean isSilent = false;

    /**
     * 静音播放
     *
     * @param isSilent
     */
    public void setSilent(boolean isSilent) {
        this.isSilent = isSilent;
    }

    /**
     * Called both after opening and when the texture becomes available, so whichever happens last
     * attaches the surface.
     */
    private void setSurface() {
        if (vPlayer != null && mSurface != null) {
            vPlayer.setSurface(mSurface);
        } else {
            logger.e("当前播放器没有设置Surface");
        }
    }

    /**
     * Final entry point that must run before any play call; mIsLand comes from the current
     * configuration and mPortVideoHeight from VideoBll.
     */
    public final void onCreate() {
        logger.i("调用video player 的onCreate的方法");
        mIsLand = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        mPortVideoHeight = VideoBll.getVideoDefaultHeight(activity);
        video = "ijk";
        onSelect();
    }


    /**
     * 根据视频点坐标拉伸屏幕
     *
     * @param videoRect
     */
    public final void adjustVideoSize(PlayerConfig.VideoRect videoRect) {
        // Only stores the rectangle; it takes effect on the next caculatePoint, reached through
        // setVideoLayout or loadVPlayerPrefs.
        this.videoRect = videoRect;
    }

    /**
     * Order matters: the view and its surface listener exist before receivers are registered and
     * the player is created; volume keys then control the music stream.
     */
    private void onSelect() {
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        loadView();
        initAutoOrientation();
        registerAllReceivers();
        createPlayer();
    }

    /**
     * 获取当前屏幕旋转的方向
     */
    protected int curRequestOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    public int getCurRequestOrientation() {
        return curRequestOrientation;
    }

    public void setCurRequestOrientation(int curRequestOrientation) {
        this.curRequestOrientation = curRequestOrientation;
    }

    public void banCanChangeOrientation() {
        isCanChangeOrientation = false;
    }

    /**
     * If the auto-rotate setting is missing, the exception is printed and rotation stays allowed
     * (true).
     */
    public void resetCanChangeOrientation() {
        boolean result = true;
        try {
            result = Settings.System.getInt(activity.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION) != 0;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        isCanChangeOrientation = result;
    }

    public boolean isCanChangeOrientation() {
        return isCanChangeOrientation;
    }

    /**
     * 播放旧的视频
     */
    protected void playOldVideo() {
        // Replays the current mUri with its name and headers; after a stream was played mUri is
        // null, so playNewVideo logs and returns.
        playNewVideo(mUri, mDisplayName, heads);
    }

    /**
     * 监听屏幕的旋转方向
     */
    private void initAutoOrientation() {
        mOrientationEventListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int orientation) {
                //判断方向是否在合法区间
                if (orientation < 0 || orientation > 359 || !isCanChangeOrientation) {
                    return;
                }
                //判断是否已被系统锁定旋转
                try {
                    // If the setting cannot be read, the previous value of isSystemLockOrientation
                    // is kept.
                    isSystemLockOrientation = (Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 0);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }

                if (isSystemLockOrientation) {
                    return;
                }

                //判断屏幕旋转的方向
                int judge_result = judgeCurRequestOrientation(orientation);
                // -1 means the angle fell in a gap between bands (31–49, 131–229, 311–329), which
                // gives hysteresis so small wobbles near a boundary do not flip the screen.
                if (judge_result == -1 || curRequestOrientation == judge_result) {
                    return;
                }

                //如果与当前屏幕的方向不同 那就重新更新此时屏幕的方向
                curRequestOrientation = judge_result;

                //如果当前的屏幕旋转方向并不是规定的几种 那就跳出此函数
                switch (curRequestOrientation) {
                    case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                    case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT://反向竖屏
                        //只要不是被LANDSCAPE锁定，那就依然遵从远本屏幕方向进行旋转
                        if (curOrientationLock != ORIENTATION_LOCK_LANDSCAPE) {
                            activity.setRequestedOrientation(curRequestOrientation);
                        }
                        break;
                    case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                    case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE://反向横屏
                        //只要不是被PORTRAIT锁定，那就依然遵从远本屏幕方向进行旋转
                        if (curOrientationLock != ORIENTATION_LOCK_PORTRAIT) {
                            activity.setRequestedOrientation(curRequestOrientation);
                        }
                        break;
                }
            }
        };
        // Enabled only when rotation is not disabled and the device has an orientation sensor.
        if (!disable && mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        }
    }

    //disable方向旋转
    boolean disable = false;

    /**
     * Can be called before onCreate: the flag is stored and initAutoOrientation respects it once
     * the listener exists.
     */
    public void disable(boolean status) {
        disable = status;
        if (null != mOrientationEventListener) {
            if (disable) {
                mOrientationEventListener.disable();
            } else {
                mOrientationEventListener.enable();
            }
        }
    }

    /**
     * 判断竖屏还是横屏
     */
    private int judgeCurRequestOrientation(int orientation) {
        // Maps the sensor angle to a requested orientation; for example 10 or 345 gives portrait,
        // 90 gives reverse landscape, 270 gives landscape and 40 gives -1.
        int judge_result = -1;
        if (orientation >= 330 || orientation <= 30) {
            judge_result = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (orientation >= 50 && orientation <= 130) {
            judge_result = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (orientation >= 230 && orientation <= 310) {
            judge_result = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        return judge_result;
    }

    /**
     * One of the three ORIENTATION_LOCK_ values below; the listener compares against it before
     * requesting an orientation.
     */
    private int curOrientationLock = ORIENTATION_LOCK_NON;
    public static final int ORIENTATION_LOCK_NON = 0;//取消被锁屏
    public static final int ORIENTATION_LOCK_PORTRAIT = 1;//锁定为竖屏
    public static final int ORIENTATION_LOCK_LANDSCAPE = 2;//锁定为横屏

    /**
     * 设置当前屏幕旋转方向是否被锁定
     *
     * @param type 0：取消被锁屏  1：锁定为竖屏  2：锁定为横屏
     */
    public void setCurOrientationLock(int type) {
        this.curOrientationLock = type;
    }

    /**
     * 监听手机方向旋转
     */
    private OrientationEventListener mOrientationEventListener;


    /**
     * 设置是否静音
     *
     * @param isMute
     */
    public void setMute(boolean isMute) {
        // Without a player the call returns before storing mIsMute, so muting requested before
        // createPlayer is lost.
        if (vPlayer == null) {
            return;
        }
        mIsMute = isMute;
        // Gain is 0 or 1 on both channels; leftVolume and rightVolume keep their previous values.
        float fGain = isMute ? 0 : 1;
        vPlayer.setVolume(fGain, fGain);
    }

    public boolean isMute() {
        return mIsMute;
    }

    /**
     * Creates the player once, with the application context; later calls keep the existing player
     * and skip setControllerFileName.
     */
    protected void createPlayer() {
        if (vPlayer == null) {
            vPlayer = new PlayerService(activity.getApplicationContext(), true);
            vPlayer.onCreate();
            mServiceConnected = true;
            if (mSurfaceCreated) {
                logger.d("createPlayer mSurfaceCreated=true");
            } else {
                logger.d("createPlayer mSurfaceCreated=false");
            }
            setControllerFileName();
        }
    }

    //销毁播放器
    public void onDestroy() {
        // Receivers go first so broadcasts can't restart playback during teardown; the player is
        // destroyed on a pool thread while the rest runs on the caller's thread.
        unRegisterAllReceivers();
        if (isInitialized()) {
            vPlayer.releaseSurface();
        }
        ExecutorUtil.getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                destoryPlayer();
            }
        });
        if (null != mOrientationEventListener) {
            mOrientationEventListener.disable();
        }
        EventBus.getDefault().unregister(this);
        // The shared TextureView is detached and ShouYeVideoView.destroy called only while it is
        // still a child of this view.
        if (videoView != null && videoView.getParent() == this) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
            videoView = null;
            ShouYeVideoView.destroy();
        }
    }

    /**
     * Runs on an executor thread; the release that follows is itself queued again on
     * AppThreadPool, and only when the player is not playing.
     */
    private void destoryPlayer() {
        if (mServiceConnected) {
            vPlayer.onDestroy();
            mServiceConnected = false;
        }
        if (isInitialized() && !vPlayer.isPlaying()) {
            release();
        }
    }


    //布局
    public void loadView() {
        // The TextureView comes from ShouYeVideoView and may still belong to another parent; it is
        // detached first because addView throws for a child that already has a parent.
        if (videoView == null) {
            videoView = ShouYeVideoView.getVideoView(activity);
            // A generated id is needed because ConstraintSet addresses views only by id.
            videoView.setId(generateViewId());
        }

        if (videoView != null && videoView.getParent() != null) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
        // This view becomes the texture's surface listener, replacing any listener a previous
        // owner set.
        videoView.setSurfaceTextureListener(this);
        //添加子view
        setBackground(getResources().getDrawable(R.color.COLORS_00000000));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(videoView, layoutParams);

        setVideoViewLayoutParams();
    }

    /**
     * Pins the video view's left and top to this layout; caculateViewInternal later adds size and
     * translation on top of that.
     */
    public void setVideoViewLayoutParams() {
        if (videoView != null) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.connect(
                    videoView.getId(), ConstraintSet.LEFT, getId(), ConstraintSet.LEFT);
            constraintSet.connect(
                    videoView.getId(), ConstraintSet.TOP, getId(), ConstraintSet.TOP);
            constraintSet.applyTo(this);
        }
    }

    private int isRefrsh = 10;

    /**
     * Does nothing until adjustVideoSize has supplied a rectangle; if this layout is not measured
     * yet (width or height 0), it reposts itself on the video view until it has a size.
     */
    public void caculatePoint() {
        if (videoRect != null) {
            isRefrsh = 10;
            logger.i("videoRect.h=" + videoRect.h + " videoRect.w=" + videoRect.w + " videoRect.x=" + videoRect.x + " videoRect.y=" + videoRect.y);
            int root_height = getHeight();
            int root_width = getWidth();

            if (videoView == null) {
                return;
            }
            if (root_height == 0 || root_width == 0) {
                logger.i("宽或者高位0");
                videoView.post(new Runnable() {
                    @Override
                    public void run() {
                        caculatePoint();
                    }
                });
                return;
            }

            caculateViewInternal(root_height, root_width);
        }
    }

    /**
     * Enlarges the video view so the rectangle's region fills this layout: width = root_width / w
     * and height = root_height / (h - y). If w is 0.5 and x is 0.5 with a root width of 1000, the
     * view is 2000 wide and moved about 1000 px left, so its right half shows.
     */
    private void caculateViewInternal(int root_height, int root_width) {
        if (AppConfig.DEBUG) {
            logger.i(" videoView.X=" + videoView.getX() + " videoView.Y=" + videoView.getY()
                    + " videoview.height=" + videoView.getHeight() + " videoview.width="
                    + videoView.getWidth() + "");
        }
        float videoHeight = 0;
        float videoWidth = 0;

        // The guard avoids dividing by zero or a negative span; when it fails, the layout and
        // stored sizes stay unchanged.
        if (videoRect.h - videoRect.y > 0 && videoRect.w > 0) {
            videoHeight = root_height / (videoRect.h - videoRect.y);
            videoWidth = root_width / (videoRect.w);
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(this);
            constraintSet.connect(
                    videoView.getId(), ConstraintSet.LEFT, getId(), ConstraintSet.LEFT);
            constraintSet.connect(
                    videoView.getId(), ConstraintSet.TOP, getId(), ConstraintSet.TOP);
            constraintSet.constrainHeight(videoView.getId(), (int) videoHeight);
            constraintSet.constrainWidth(videoView.getId(), (int) videoWidth);
            // Shifts the enlarged view left by x times its width and up by y times its height.
            // The 1 dp offset on each axis nudges the edge inward.
            constraintSet.setTranslation(videoView.getId(), -videoRect.x * videoWidth + XesDensityUtils.dp2px(1), -videoRect.y * videoHeight - XesDensityUtils.dp2px(1));
            // Stored so the last applied size is kept in mVideoWidth and mVideoHeigth.
            mVideoHeigth = (int) videoHeight;
            mVideoWidth = (int) videoWidth;
            constraintSet.applyTo(this);
        }
        // Debug-only logging of the resulting geometry; it has no effect on layout.
        if (AppConfig.DEBUG && videoView.getParent() != null) {

            logger.i("root.height=" + root_height + " root.width=" + root_width + " videoview.height=" + videoView.getHeight() + " videoview.width=" + videoView.getWidth() + " videoHeight=" + videoHeight + " videoWidth:" + videoWidth + " translationeX=" + (-videoRect.x) * videoWidth + " translationY=" + (-videoRect.y) * videoHeight + " videoView.X=" + videoView.getX() + " videoView.y" + videoView.getY()
                    + " videoView.getVisibility()=" + videoView.getVisibility() + " videoview parent is =" + ((View) (videoView.getParent())).getVisibility() + " videoview is son " + (videoView.getParent() == this) + " videoview parent is " + videoView.getParent() + " videoview is " + videoView);
        }
    }

    public TextureView getVideoView() {
        return videoView;
    }

    /**
     * 修改大小
     */
    public void setVideoLayout() {
        // Just delegates to caculatePoint, so it is a no-op without a crop rectangle.
        caculatePoint();

    }

    /**
     * 加载视频配置
     */
    protected void loadVPlayerPrefs() {
        // No-op until the player is initialized, so it must be called after an open succeeds.
        if (!isInitialized()) {
            return;
        }
        // Buffer size 512 * 1024 = 524,288.
        vPlayer.setBuffer(512 * 1024);

        long memoryMax = AppUtils.getAvailMemory(activity);
        // The value from AppUtils.getAvailMemory is compared with 500 * 1024 * 1024 = 524,288,000
        // to choose between quality 0 and -16.
        if (memoryMax > 500 * 1024 * 1024) {
            vPlayer.setVideoQuality(0);
        } else {
            vPlayer.setVideoQuality(-16);
        }
        vPlayer.setDeinterlace(false);
        // The volume is reset to full only when not silent, so a silent video stays muted after
        // the prefs load.
        if (!isSilent) {
            vPlayer.setVolume(1f, 1f);
        }
        if (videoView != null && isInitialized()) {
            setVideoLayout();
        }
    }


    /**
     * External listener set through setVPlayerListener; the proxy forwards each callback to it
     * after the subclass hook runs.
     */
    VPlayerCallBack.VPlayerListener vPlayerListener;

    /**
     * A null uri is rejected; on the main thread the work goes to AppThreadPool so the blocking
     * release and open stay off the UI thread, and on any other thread it runs inline.
     */
    public void playNewVideo(Uri uri, String displayName, HashMap<String, String> heads) {
        if (uri == null) {
            logger.e("播放的url为Null");
            return;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            AppThreadPool.getInstance().execute(new WeakUriRun(this, uri, displayName, heads));
        } else {
            exePlayVideo(uri, displayName, heads);
        }
    }

    /**
     * Request headers for file playback, kept so playOldVideo can replay with the same headers.
     */
    HashMap<String, String> heads;

    /**
     * 播放直播/回播视频
     *
     * @param stream
     * @param procotol
     * @param displayName
     */
    public void playNewVideo(String stream, int procotol, String displayName) {
        // No null check on stream here; with both stream and mUri null, playVideoInternal logs and
        // returns.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            exePlayRun(new WeakStreamRun(this, stream, procotol, displayName));
        } else {
            exePlayStreamVideo(stream, procotol, displayName);
        }
    }

    /**
     * Submits the runnable to the shared app pool; separated from playNewVideo so the submission
     * step stands in one place.
     */
    void exePlayRun(Runnable exePlayRun) {
        AppThreadPool.getInstance().execute(exePlayRun);
    }

    /**
     * Holds the view only weakly so a queued task does not keep the view and its activity alive;
     * if the view is collected before the task runs, nothing is played.
     */
    private static class WeakStreamRun implements Runnable {
        private WeakReference<BaseTransformVideoView> contextWeakReference;

        String stream;
        int procotol;
        String displayName;
        public WeakStreamRun(BaseTransformVideoView context, String stream, int procotol, String displayName) {

            contextWeakReference = new WeakReference(context);
            this.stream = stream;
            this.procotol = procotol;
            this.displayName = displayName;
        }

        @Override
        public void run() {
            BaseTransformVideoView context = contextWeakReference.get();
            if (context != null) {
                context.exePlayStreamVideo(stream, procotol, displayName);
            }
        }
    }

    /**
     * Same weak-reference pattern as WeakStreamRun, carrying a uri and its headers instead of a
     * stream.
     */
    private static class WeakUriRun implements Runnable {
        private WeakReference<BaseTransformVideoView> contextWeakReference;

        Uri uri;
        String displayName;
        HashMap<String, String> heads;

        public WeakUriRun(BaseTransformVideoView context, Uri uri, String displayName, HashMap<String, String> heads) {

            contextWeakReference = new WeakReference(context);
            this.uri = uri;
            this.displayName = displayName;
            this.heads = heads;
        }

        @Override
        public void run() {
            BaseTransformVideoView context = contextWeakReference.get();
            if (context != null) {
                context.exePlayVideo(uri, displayName, heads);

            }
        }
    }

    /**
     * Releases the previous playback under the lock before resetting state; clearing mUri makes
     * playVideoInternal take the stream branch.
     */
    private void exePlayStreamVideo(String stream, int procotol, String displayName) {
        psPlayerReleaseAndStopSync();

        mIsHWCodec = false;
        mFromStart = false;
        mStartPos = 0;
        mIsEnd = false;
        mUri = null;
        this.stream = stream;
        this.procotol = procotol;
        mDisplayName = displayName;
        mCurrentPosition = mDuration = 0;
        if (mOpened != null) {
            mOpened.set(false);
        }
        // Posted to the main thread, so it may run after playVideoInternal has already begun on
        // this thread.
        AppMainHandler.post(new Runnable() {
            @Override
            public void run() {
                setControllerFileName();
            }
        });
        playVideoInternal();
    }

    /**
     * Does not clear stream; the non-null mUri already makes playVideoInternal choose the file
     * branch.
     */
    private void exePlayVideo(Uri uri, String displayName, HashMap<String, String> heads) {
        psPlayerReleaseAndStopSync();

        mIsHWCodec = false;
        mFromStart = false;
        mStartPos = 0;
        mIsEnd = false;
        mUri = uri;
        this.heads = heads;
        mDisplayName = displayName;
        mCurrentPosition = mDuration = 0;
        if (mOpened != null) {
            mOpened.set(false);
        }
        AppMainHandler.post(new Runnable() {
            @Override
            public void run() {
                setControllerFileName();
            }
        });
        playVideoInternal();
    }

    /**
     * Lets callers record a user pause without touching the player.
     */
    public void setUserPause(boolean isUserPause, boolean last) {
        this.isUserPause = isUserPause;
        this.last = last;
    }


    protected void onSeekComplete() {
        Loger.d("----->", "XESVideoView2 onSeekComplete");
    }


    public void setIsPlayerEnable(boolean enable) {
        mIsPlayerEnable = enable;
    }

    /**
     * Setting mIsEnd makes startPlayer a no-op until setmIsEnd(false) or a new video resets it.
     */
    protected void playComplete() {
        Loger.d("----->", "XESVideoView2 playComplete mDuration=" + mDuration + ",mCurrentPosition=" + mCurrentPosition);
        mIsEnd = true;
    }

    protected void playingPosition(long currentPosition, long duration) {
        this.mCurrentPosition = currentPosition;
        this.mDuration = duration;
    }

    /**
     * Logs the two codes and forwards them to playerListener when one is set.
     */
    protected void resultFailed(int arg1, int arg2) {
        Loger.d("----->", "XESVideoView2  resultFailed arg1=" + arg1 + ",arg2=" + arg2);
        if (playerListener != null) {
            playerListener.resultFailed(arg1, arg2);
        }
    }



    /**
     * Takes the same lock as playVideoInternal, so a release waits for an open in progress; the
     * player is released before psStop.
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
        vPlayer.psStop();
    }

    @Override
    public void release() {
        releaseAsyn();
    }

    /**
     * Returns at once; the release and stop run later on AppThreadPool.
     */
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
     * False both before createPlayer and while the player has no opened media.
     */
    public boolean isInitialized() {
        return vPlayer != null && vPlayer.isInitialized();
    }


    /**
     * Passes the runtime class name of this view, not of the activity, to ActivityUtils.
     */
    private boolean isRootActivity() {
        return ActivityUtils.isForceShowActivity(activity.getApplicationContext(), this.getClass().getName());
    }


    /**
     * 获取外部设置的播放回调
     *
     * @return
     */
    protected VPlayerCallBack.VPlayerListener getWrapListener() {
        return (VPlayerCallBack.VPlayerListener) vPlayerListener;
    }

    public void setVPlayerListener(VPlayerCallBack.VPlayerListener vPlayerListener) {
        this.vPlayerListener = vPlayerListener;
    }

    /**
     * Each callback first runs the matching subclass hook, then forwards to the external listener
     * if one is set; onCloseComplete and onPlayError only forward.
     */
    protected VPlayerCallBack.VPlayerListener vPlayerServiceListenerProxy = new VPlayerCallBack.SimpleVPlayerListener() {


        @Override
        public void getPSServerList(int max_pool, int pool_count, boolean is_caton) {
            dispatchSuccess(max_pool, pool_count, is_caton);
        }

        @Override
        public void onOpenStart() {
            openStart();
            VPlayerCallBack.VPlayerListener listener = getWrapListener();
            if (null != listener) {
                listener.onOpenStart();
            }
        }

        @Override
        public void onOpenSuccess() {
            openSuccess();
            VPlayerCallBack.VPlayerListener listener = getWrapListener();
            if (null != listener) {
                listener.onOpenSuccess();
            }
        }

        @Override
        public void onOpenFailed(int arg1, int arg2) {
            // The error details are read from the player at failure time and handed to openFailed
            // together with the raw codes.
            MediaErrorInfo mediaErrorInfo = vPlayer.getMediaErrorInfo();
            openFailed(mediaErrorInfo, arg1, arg2);
            VPlayerCallBack.VPlayerListener listener = getWrapListener();
            if (null != listener) {
                listener.onOpenFailed(arg1, arg2);
            }
        }

        @Override
        public void onBufferStart() {
            bufferStart();
            VPlayerCallBack.VPlayerListener listener = getWrapListener();
            if (null != listener) {
                listener.onBufferStart();
            }
        }

        @Override
        public void onBufferComplete() {
            bufferComplete();
            VPlayerCallBack.VPlayerListener listener = getWrapListener();
            if (null != listener) {
                listener.onBufferComplete();
            }
        }

        @Override
        public void onSeekComplete() {
            BaseTransformVideoView.this.seekComplete();
            VPlayerCallBack.VPlayerListener listener = getWrapListener();
            if (null != listener) {
                listener.onSeekComplete();
            }
        }

        @Override
        public void onPlaybackComplete() {
            BaseTransformVideoView.this.playComplete();
            VPlayerCallBack.VPlayerListener listener = getWrapListener();
            if (null != listener) {
                listener.onPlaybackComplete();
            }
        }

        @Override
        public void onCloseStart() {
            // Only the playerListener call is routed through the handler; the external listener is
            // called directly on the callback thread.
            vPlayerHandler.sendEmptyMessage(CLOSE_START);
            VPlayerCallBack.VPlayerListener listener = getWrapListener();
            if (null != listener) {
                listener.onCloseStart();
            }
        }

        @Override
        public void onCloseComplete() {
            VPlayerCallBack.VPlayerListener listener = getWrapListener();
            if (null != listener) {
                listener.onCloseComplete();
            }
        }

        @Override
        public void onVideoSizeChanged(int videoWidth, int videoHeight) {
            BaseTransformVideoView.this.videoSizeChange(videoWidth, videoHeight);
            VPlayerCallBack.VPlayerListener listener = getWrapListener();
            if (null != listener) {
                listener.onVideoSizeChanged(videoWidth, videoHeight);
            }
        }

        @Override
        public void onPlaying(long currentPosition, long duration) {
            // The subclass hook always gets the raw values before the filtering below.
            BaseTransformVideoView.this.onPlaying(currentPosition, duration);
            if (currentPosition == mCurrentPosition) {
                logger.d("currentPosition=" + currentPosition + "重复return");
                return;
            }
            // Compares whole seconds: 10500 against a duration of 10200 gives 10 vs 10 and passes,
            // while 11000 gives 11 vs 10 and is dropped.
            if ((int) (currentPosition / 1000) > (int) (duration / 1000)) {
                logger.w("currentPosition>duration异常！！！！！！！！！！！" + currentPosition + "," + duration);
                return;
            }
            BaseTransformVideoView.this.mCurrentPosition = currentPosition;
            BaseTransformVideoView.this.mDuration = duration;
            VPlayerCallBack.VPlayerListener listener = getWrapListener();
            if (null != listener) {
                listener.onPlaying(currentPosition, duration);
            }
        }

        @Override
        public void onPlayError() {
            VPlayerCallBack.VPlayerListener listener = getWrapListener();
            if (null != listener) {
                listener.onPlayError();
            }
        }
    };


    /**
     * Does nothing after playback ended; otherwise clears the user-pause flag and starts only if
     * not already playing, and posts the playing event even when the player is not initialized.
     */
    public void startPlayer() {
        if (mIsEnd) {
            return;
        }
        if (isInitialized()) {
            Loger.d("----->", "XESVideoView2 startPlayer1 isInitialized()");
            isUserPause = false;
            if (!vPlayer.isPlaying()) {
                vPlayer.start();
            }
        } else {
            Loger.d("----->", "XESVideoView2 startPlayer1 ！isInitialized()");
        }
        sendPlayingChangeEvent(true);
    }

    /**
     * Seeks to the player's own current position; vPlayer must exist because getCurrentPosition
     * does not check it.
     */
    public void seekToPlayer() {
        long currentPosition = getCurrentPosition();
        vPlayer.seekTo(currentPosition);
    }

    public void stopPlayer() {
        Loger.d("----->", "XESVideoView2 stopPlayer");
        if (isInitialized()) {
            vPlayer.stop();
        }
        sendPlayingChangeEvent(false);
    }

    /**
     * Used by screen-off, headset-unplug and buffering; unlike pause() it leaves isUserPause
     * unchanged, and it posts an event only when a player was paused.
     */
    public void pausePlayer() {
        Loger.d("----->", "xesVideoView2 pause2");
        if (isInitialized()) {
            vPlayer.pause();
            sendPlayingChangeEvent(false);
        }
    }


    /**
     * User-initiated start: the event is flagged as a click and start is called without checking
     * isPlaying.
     */
    @Override
    public void start() {
        logger.d("xesVideoView2 start2");
        if (isInitialized()) {
            isUserPause = false;
            vPlayer.start();
        }
        sendPlayingChangeEvent(true, true);
    }

    /**
     * User-initiated pause sets isUserPause and posts a click-flagged event, but only when
     * initialized.
     */
    @Override
    public void pause() {
        logger.d("xesVideoView2 pause1");
        if (isInitialized()) {
            vPlayer.pause();
            isUserPause = true;
            sendPlayingChangeEvent(false, true);
        }
    }

    /**
     * 播放或者停止之后发送eventBus通知
     * 当前播放或者停止的内容为视频，所以播放和停止的回调中请加入此句代码
     */
    private void sendPlayingChangeEvent(boolean isStart) {
        sendPlayingChangeEvent(isStart, false);
    }

    /**
     * Posts the playing or paused code depending on isStart, with 1 as the extra value for user
     * clicks and 0 otherwise.
     */
    private void sendPlayingChangeEvent(boolean isStart, boolean isClick) {
        final int CHANGE_PLAYING_STATE = 4871;
        final int CHANGE_PAUSE_STATE = 4872;
        EventMessage.post(activity, isStart ? CHANGE_PLAYING_STATE : CHANGE_PAUSE_STATE, isClick ? 1 : 0);
    }

    /**
     * Values are stored even without a player but are not replayed when the player is created
     * later.
     */
    public void setVolume(float leftVolume, float rightVolume) {
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
        if (vPlayer != null) {
            vPlayer.setVolume(leftVolume, rightVolume);
        }
    }


    @Override
    public void stop() {
        // Stopping through the control interface hands over to the subclass's back handling.
        onBackPressed();
    }

    /**
     * Stops the player directly, without posting a playing-state event.
     */
    public void stop2() {
        if (isInitialized()) {
            vPlayer.stop();
        }
    }

    /**
     * playerListener is told about the seek even when the player was not initialized and nothing
     * was sought.
     */
    @Override
    public void seekTo(long pos) {
        if (isInitialized()) {
            logger.d("seekTo 成功 " + pos);
            vPlayer.seekTo(pos);
        } else {
            logger.d("seekTo 失败 " + pos);
        }
        if (playerListener != null) {
            playerListener.onSeekTo(pos);
        }
    }

    @Override
    public void setSpeed(float myspeed) {
        mySpeed = myspeed;
        if (isInitialized()) {
            vPlayer.setSpeed(myspeed);
        }
    }

    @Override
    public float getSpeed() {
        // Reports 1.0 until the player is initialized, even if mySpeed holds another value.
        return isInitialized() ? vPlayer.getSpeed() : 1.0f;
    }

    @Override
    public boolean isPlaying() {
        return isInitialized() && vPlayer.isPlaying();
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

    @Override
    public void changeLOrP() {
        if (playerListener != null) {
            playerListener.changeLOrP();
        }
    }

    /**
     * Unlike the other getters it does not check isInitialized; vPlayer must already exist.
     */
    @Override
    public long getCurrentPosition() {
        return vPlayer.getCurrentPosition();
    }

    @Override
    public int getBufferPercentage() {
        if (isInitialized()) {
            // Scales the buffer progress by 100 and truncates, so 0.375 would give 37.
            return (int) (vPlayer.getBufferProgress() * 100);
        }
        return 0;
    }

    @Override
    public void removeLoadingView() {
        if (playerListener != null) {
            playerListener.removeLoadingView();
        }
    }

    @Override
    public boolean isLandSpace() {
        return mIsLand;
    }

    public void setIsLand(boolean isLand) {
        mIsLand = isLand;

    }

    @Override
    public void toggleVideoMode(int mode) {

    }

    /**
     * Landscape returns the video view's live height; portrait returns the default height taken in
     * onCreate, after caching the status bar height on the first call.
     */
    @Override
    public int getVideoHeight() {
        if (mIsLand) {
            return videoView.getHeight();
        }
        if (mStatusBarHeight == 0) {
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            mStatusBarHeight = rect.top;
        }

        return mPortVideoHeight;
    }


    @Override
    public void startPlayVideo() {

    }


    @Override
    public void setVideoStatus(int videoToTeacher, int videoToStu, String teacherCameraUrl) {

    }

    @Override
    public int onVideoStatusChange(int videoToTeacher, int videoScreenCount) {
        return 0;
    }

    @Override
    public void onShare() {
        if (playerListener != null) {
            playerListener.onShare();
        }
    }

    /**
     * Returns 1.0 whatever ratio is passed.
     */
    @Override
    public float scale(float userRatio) {
        return 1.0f;
    }

    public void setZOrderOnTop(boolean boo) {

    }

    public void setIsCanPlay(boolean isCanPlay) {
        this.mIsCanPlay = isCanPlay;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Wraps the new texture and attaches it at once if the player exists; otherwise
        // playVideoInternal attaches it when the next video opens.
        mSurface = new Surface(surface);
        setSurface();
        logger.i("onSurfaceTextureAvailable:" + surface.hashCode() + " width=" + width + " height=" + height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (AppConfig.DEBUG) {
            logger.i("onSurfaceTextureSizeChanged onSurfaceTextureSizeChanged=" + surface.hashCode() + " width=" + width + " heigth=" + height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        logger.i("onSurfaceDestroyed:" + surface.hashCode());
        // The Surface is released first so a later open cannot attach a dead surface.
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        // Playback pauses with the surface unless either destroy-not-stop flag is set; the
        // one-shot flag is cleared below, so it skips only one pause.
        if (!destroyNotStopOnce && !destroyNotStop
                && vPlayer != null && vPlayer.isInitialized() && vPlayer.isPlaying()) {
            vPlayer.pause();
            vPlayer.setState(1);
        }
        if (vPlayer != null && vPlayer.isInitialized()) {
            vPlayer.releaseSurface();
        }
        destroyNotStopOnce = false;
        // Returning true lets TextureView release the SurfaceTexture itself; no frames are drawn
        // into it afterwards.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Persistent flag; while true, losing the surface never pauses playback.
     */
    private boolean destroyNotStop = false;//Surface销毁时是否不暂停

    public void setDestroyNotStop(boolean isDestroyNotStop) {
        destroyNotStop = isDestroyNotStop;
    }

    /**
     * One-shot flag, consumed by the next onSurfaceTextureDestroyed.
     */
    private boolean destroyNotStopOnce = false;

    public void setDestroyNotStopOnce(boolean destroyNotStopOnce) {
        this.destroyNotStopOnce = destroyNotStopOnce;
    }


    /**
     * Screen-off pauses without marking a user pause; screen-on only records state, and resuming
     * is left to UserPresentReceiver after unlock.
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

    private class UserPresentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            // Resumes after unlock only when isRootActivity reports true; startPlayer still does
            // nothing once playback has ended.
            if(isRootActivity()) {
                logger.d("UserPresentReceiver startPlayer()");
                startPlayer();
            }
        }
    }

    public class HeadsetPlugReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (intent != null && intent.hasExtra("state")) {
                // ACTION_HEADSET_PLUG reports 0 for unplugged and 1 for plugged; a missing extra
                // or any other value is ignored.
                int state = intent.getIntExtra("state", -1);
                if (state == 0) {//拔出
                    mHeadsetPlaying = isPlaying();
                    pausePlayer();
                } else if (state == 1 && mHeadsetPlaying) {//插入
                    Loger.d("----->", "HeadsetPlugReceiver startPlayer()");
                    startPlayer();
                }
            }
        }
    }

    public void setPlayerListener(PlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    public boolean ismIsEnd() {
        return mIsEnd;
    }

    public void setmIsEnd(boolean isEnd) {
        this.mIsEnd = isEnd;
    }

    public Uri getmUri() {
        return mUri;
    }

    /**
     * Message codes handled by vPlayerHandler.
     */
    private static final int BUFFER_PROGRESS = 12;
    private static final int CLOSE_START = 21;

    public static final int VIDEO_REQUEST = 210;
    public static final int VIDEO_CANCLE = 211;
    public static final int VIDEO_CRASH = 1200;

    private static final int VIDEO_MAXIMUM_WIDTH = 2048;
    private static final int VIDEO_MAXIMUM_HEIGHT = 2048;

    /**
     * Log tag used when unregistering receivers fails.
     */
    private static final String TAG = BaseTransformVideoView.class.getSimpleName();
}
