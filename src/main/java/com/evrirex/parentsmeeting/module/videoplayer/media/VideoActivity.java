package com.evrirex.parentsmeeting.module.videoplayer.media;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.event.AppEvent;
import com.evrirex.common.floatwindow.FloatWindowManager;
import com.evrirex.common.logerhelper.XesMobAgent;
import com.evrirex.common.util.ExecutorUtil;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.framework.utils.ActivityUtils;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.module.player.R;
import com.evrirex.parentsmeeting.module.videoplayer.business.VideoBll;
import com.evrirex.parentsmeeting.module.videoplayer.config.AvformatOpenInputError;
import com.evrirex.parentsmeeting.module.videoplayer.config.MediaPlayer;
import com.evrirex.parentsmeeting.module.videoplayer.ps.PSIJK;
import com.evrirex.ui.dataload.DataLoadManager;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 播放器的显示 <br/>
 */
public class VideoActivity extends XesBaseActivity implements BackMediaPlayerControl, VideoView.SurfaceCallback,
        VideoOnAudioGain {
    /**
     * Intent filters used by manageReceivers: device unlock, screen state and headset plug.
     */
    private static final IntentFilter USER_PRESENT_FILTER = new IntentFilter(Intent.ACTION_USER_PRESENT);
    private static final IntentFilter SCREEN_FILTER = new IntentFilter(Intent.ACTION_SCREEN_ON);
    private static final IntentFilter HEADSET_FILTER = new IntentFilter(Intent.ACTION_HEADSET_PLUG);

    static {
        // SCREEN_FILTER is built with SCREEN_ON only; adding SCREEN_OFF here lets one
        // ScreenReceiver track both states.
        SCREEN_FILTER.addAction(Intent.ACTION_SCREEN_OFF);
    }

    public static final int RESULT_FAILED = -7;
    /**
     * Message codes handled by vPlayerHandler: the OPEN codes and LOAD_PREFS drive opening, the
     * codes from 11 drive buffering, progress and seeking, and the codes from 21 drive closing.
     */
    private static final int OPEN_FILE = 0;
    private static final int OPEN_START = 1;
    private static final int OPEN_SUCCESS = 2;
    private static final int OPEN_FAILED = 3;
    private static final int HW_FAILED = 4;// IJK mediaCodec failed
    private static final int LOAD_PREFS = 5;
    /** vPlayer.onBufferStart(); */
    private static final int BUFFER_START = 11;
    private static final int BUFFER_PROGRESS = 12;
    private static final int BUFFER_COMPLETE = 13;
    private static final int ON_PLAYING_POSITION = 14;
    private static final int STOP_PLAYER = 15;
    private static final int SEEK_COMPLETE = 16;
    /** vPlayer.onCloseStart(); */
    private static final int CLOSE_START = 21;
    private static final int CLOSE_COMPLETE = 22;

    /** FinishCode start */
    public static final int VIDEO_REQUEST = 210;
    public static final int VIDEO_CANCLE = 211;
    public static final int VIDEO_CRASH = 1200;
    /** FinishCode end */
    private static final int VIDEO_MAXIMUM_WIDTH = 2048;
    private static final int VIDEO_MAXIMUM_HEIGHT = 2048;

    protected VideoView videoView;
    private View videoLoadingLayout;
    protected RelativeLayout rlContent;
    private TextView tvVideoLoadingText;
    private ImageView ivBack;
    private Button btnVideoRefresh;
    protected PlayerService vPlayer;
    private ScreenReceiver mScreenReceiver;
    private UserPresentReceiver mUserPresentReceiver;
    private HeadsetPlugReceiver mHeadsetPlugReceiver;

    private View viewRoot;

    private String TAG = "VideoActivityLog";

    private String mDisplayName;
    protected Uri mUri;
    /**
     * Layout ids used by loadView; the second is inflated into rlContent as the hidden failure and
     * refresh overlay. They are protected, so a subclass can point them at other layouts.
     */
    protected int mLayoutVideo = R.layout.activity_video;
    protected int mLayoutBackgroundRefresh = R.layout.layout_video_resfresh;

    /** 是否打开mediaContoller */
    protected boolean mIsShowMediaController = true;

    /**
     * 屏幕方向
     */
    protected static final int DIRECTION_UP = 0;
    protected static final int DIRECTION_LEFT = 1;
    protected static final int DIRECTION_RIGHT = 2;
    protected static final int DIRECTION_DOWN = 3;
    /**
     * 屏幕的方向状态 初始化为竖屏
     */
    protected int mDirection = DIRECTION_UP;
    /**
     * mClick marks a rotation started by changeLOrP. That toggle clears mClickLand or mClickPort
     * for the side it moves to, and the sensor listener sets the flag again only when the device
     * reports that side, so a manual toggle is not undone by the sensor until the device is
     * physically turned to match.
     */
    private boolean mClick = false;
    private boolean mClickLand = true;
    private boolean mClickPort = true;

    /** 设置是否留到最后一秒 */
    protected boolean mIsEnd = false;

    /** 持续缓存的文件存储名字 */
    private String mLastVideoPositionKey;
    /**
     * Set at the end of setup in onSelect; lifecycle callbacks return early while it is false, and
     * isInitialized also requires it.
     */
    private boolean mCreated = false;
    /**
     * When true, getStartPosition returns 0 without reading the saved position; every play method
     * sets it to false.
     */
    private boolean mFromStart = true;
    /**
     * Passed to VideoView.initialize and to the player's init calls; every play method resets it
     * to false.
     */
    private boolean mIsHWCodec = false;
    /**
     * Set on the main thread by createPlayer and cleared by destoryPlayer on a pool thread, so it
     * is volatile to make each write visible to the other thread.
     */
    private volatile boolean mServiceConnected = false;
    private boolean mSurfaceCreated = false;// 必须保证surface与service都完成
    protected boolean mIsLand = false;
    private OrientationEventListener mOrientationEventListener;
    /**
     * Filled lazily by getVideoHeight from the top of the visible window frame.
     */
    private int mStatusBarHeight = 0;
    /**
     * Portrait video height taken from VideoBll's default in onCreate and returned by
     * getVideoHeight whenever the screen is not in landscape.
     */
    protected int mPortVideoHeight = 0;
    /**
     * Appended to the URI to build the saved-position key, so the same URI under two share keys
     * keeps two separate positions.
     */
    protected String mShareKey = "";
    /**
     * Layout mode passed to VideoView.setVideoLayout; toggleVideoMode changes it and relays out at
     * once.
     */
    private int mVideoMode = 1;
    /**
     * When false, the sensor never rotates to portrait, and the back key in landscape leaves the
     * screen instead of rotating.
     */
    private boolean mIsAutoOrientation = true;
    /**
     * 页面是否处于可播放状态（onResume 时为 true，onPause 时为 false）
     */
    protected boolean mIsPlayerEnable = true;

    protected MediaController mMediaController;

    /**
     * File path played by playFile in the new player mode; it is set by playPSVideo.
     */
    private String videoPath;
    protected String stuCourId;

    private long mStartPos;

    protected View videoBackgroundRefresh;

    /**
     * Prefix of the visit-time key; while it is empty, sendPlayVideo reports nothing.
     */
    protected String mVisitTimeKey;

    /**
     * Ticks counted since the last visit-time report; a report is sent once the count reaches
     * mSendPlayVideoTime, which is 180 ticks by default.
     */
    protected long mPlayVideoTime = 0;
    protected int mSendPlayVideoTime = 3 * 60;

    /** 用于统计视频播放时长 video_formal , video_recorded, video_live */
    protected String mVideoType = "video_recorded";
    /**
     * Ticks counted for umPlayVideoTime; reset to 0 on each successful open and again at every
     * onStop report.
     */
    private double mUMPlayVideoTime;

    private boolean mReceiverRegistered = false;
    /**
     * Records whether playback was running when the headset was unplugged, so that replugging
     * resumes only in that case.
     */
    private boolean mHeadsetPlaying = false;

    /**
     * Set by CLOSE_COMPLETE; onResume then reopens videoPath if the player is no longer
     * initialized.
     */
    private boolean mCloseComplete = false;
    /**
     * Last requested speed; OPEN_SUCCESS applies it again to a new video, and the tick loop
     * divides its interval by it.
     */
    protected float mySpeed = 1.0f;
    protected String uuid = "";
    /** 防止同一视频被重复打开 **/
    private AtomicBoolean mOpened = new AtomicBoolean(false);
    /**
     * Guards the check-and-set of mOpened in OPEN_FILE so that two queued OPEN_FILE messages can
     * start only one open.
     */
    private Object mOpenLock = new Object();

    /**
     * Player kind string: onCreate sets "ps" or "ijk" and the chooser in showDialog sets "ijk" or
     * "android"; the old mode passes it to vPlayer.initialize.
     */
    String video;

    /**
     * Created while the activity is constructed on the main thread, so it runs there; player
     * callbacks from any thread reach the views only through these messages.
     */
    private Handler vPlayerHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Shows the loading text and overlay and drops the media controller until the open
                // succeeds.
                case OPEN_START:
                    XesMobAgent.userMarkVideoInit();
                    tvVideoLoadingText.setText(R.string.video_layout_loading);
                    onPlayOpenStart();
                    setVideoLoadingLayoutVisibility(View.VISIBLE);
                    hideMediaController();
                    break;
                // The controller is attached first, so the showLong call below and the prefs and
                // layout steps find a non-null mMediaController. The speed is set again after
                // start only when it is not 1.0, which carries a speed chosen for the previous
                // video over to this one.
                case OPEN_SUCCESS:
                    XesMobAgent.userMarkVideoPlay();
                    attachMediaController();
                    loadVPlayerPrefs();
                    onPlayOpenSuccess();
                    setVideoLoadingLayoutVisibility(View.GONE);
                    setVideoLayout();
                    if (!mIsLand) {
                        mMediaController.showLong();
                    }
                    vPlayer.start();
                    if (mySpeed != 1.0f) {
                        vPlayer.setSpeed(mySpeed);
                    }
                    showLongMediaController();
                    break;
                // Resets the visit tick count, then opens at most once per clearing of mOpened:
                // repeated OPEN_FILE messages from createPlayer, onSurfaceCreated or the play
                // methods do nothing until playPSVideo, playNewVideo or onRefresh set the flag
                // back to false.
                case OPEN_FILE:
                    mPlayVideoTime = 0;
                    synchronized (mOpenLock) {
                        if (!mOpened.get() && vPlayer != null) {
                            mOpened.set(true);
                            vPlayer.setVPlayerListener(vPlayerServiceListener);
                            // The old mode initializes from mUri at the saved start position; the
                            // new mode calls psInit and then plays videoPath from position 0.
                            if (!MediaPlayer.getIsNewIJK()) {
                                if (vPlayer.isInitialized()) {
                                    mUri = vPlayer.getUri();
                                }
                                if (videoView != null) {
                                    vPlayer.setDisplay(videoView.getHolder());
                                }
                                // If the player is already initialized, its own URI replaces mUri;
                                // when there is no URI at all, nothing is opened.
                                if (mUri != null) {
                                    vPlayer.initialize(mUri, video, getStartPosition(), vPlayerServiceListener,
                                            mIsHWCodec);
                                }
                            } else {
                                if (vPlayer.isInitialized()) {
                                    mUri = vPlayer.getUri();
                                }
                                if (videoView != null) {
                                    vPlayer.setDisplay(videoView.getHolder());
                                }
                                vPlayer.psInit("ps", 0, vPlayerServiceListener, mIsHWCodec);
                                try {
                                    if (vPlayer.getPlayer() instanceof PSIJK) {
                                        vPlayer.getPlayer().setUserInfo(
                                                AppBll.getInstance().getAppInfoEntity().getChildName(),
                                                UserBll.getInstance().getMyUserInfoEntity().getStuId());
                                    }
                                    // Without a videoPath the player is set up and given a
                                    // display, but no file is played.
                                    if (videoPath != null) {
                                        vPlayer.playFile(videoPath, 0);
                                    }
                                } catch (IOException e) {
                                    // Any exception from opening is printed and shows the failure
                                    // layout.
                                    vPlayerHandler.sendEmptyMessage(OPEN_FAILED);
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    // sendEmptyMessage leaves arg1 and arg2 at 0, so the failure
                                    // layout gets no specific error code.
                                    vPlayerHandler.sendEmptyMessage(OPEN_FAILED);
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    break;
                // arg2 carries the error code that showRefresyLayout looks up through
                // AvformatOpenInputError.
                case OPEN_FAILED:
                    int arg1 = msg.arg1;
                    int arg2 = msg.arg2;
                    resultFailed(arg1, arg2);
                    break;
                case HW_FAILED:
                    // Hiding and showing the VideoView again, then re-initializing it with false
                    // for the hardware flag, rebuilds the surface so it can open again.
                    if (videoView != null) {
                        videoView.setVisibility(View.GONE);
                        videoView.setVisibility(View.VISIBLE);
                        videoView.initialize(VideoActivity.this, VideoActivity.this, false);
                    }
                    break;
                case LOAD_PREFS:
                    loadVPlayerPrefs();
                    break;
                // Starts a 1-second poll. BUFFER_PROGRESS posts itself again while buffering
                // continues below 100, and hides the loading view once progress reaches 100 or
                // buffering has stopped. BUFFER_COMPLETE hides the view and cancels any poll still
                // pending.
                case BUFFER_START:
                    setVideoLoadingLayoutVisibility(View.VISIBLE);
                    vPlayerHandler.sendEmptyMessageDelayed(BUFFER_PROGRESS, 1000);
                    break;
                case BUFFER_PROGRESS:
                    if (vPlayer.isBuffering()) {
                        if (vPlayer.getBufferProgress() >= 100) {
                            setVideoLoadingLayoutVisibility(View.GONE);
                        } else {
                            vPlayerHandler.sendEmptyMessageDelayed(BUFFER_PROGRESS, 1000);
                        }
                    } else {
                        setVideoLoadingLayoutVisibility(View.GONE);
                    }
                    break;
                case BUFFER_COMPLETE:
                    setVideoLoadingLayoutVisibility(View.GONE);
                    vPlayerHandler.removeMessages(BUFFER_PROGRESS);
                    break;
                // obj is the two-element array of position and duration built by onPlaying; an
                // array of any other shape is ignored.
                case ON_PLAYING_POSITION:
                    long[] obj = (long[]) msg.obj;
                    if (obj != null && obj.length == 2) {
                        playingPosition(obj[0], obj[1]);
                    }
                    break;
                case STOP_PLAYER:
                    stopPlayer();
                    break;
                case SEEK_COMPLETE:
                    onSeekComplete();
                    break;
                case CLOSE_START:
                    tvVideoLoadingText.setText(R.string.closing_file);
                    setVideoLoadingLayoutVisibility(View.VISIBLE);
                    break;
                case CLOSE_COMPLETE:
                    mCloseComplete = true;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Works as a toggle: the first call registers all three receivers and the next call
     * unregisters them. onSelect and onDestroy each call it once to keep the pair balanced. An
     * IllegalArgumentException from unregistering a receiver that is not registered is swallowed,
     * and the flag is still cleared.
     */
    private void manageReceivers() {
        if (!mReceiverRegistered) {
            mScreenReceiver = new ScreenReceiver();
            registerReceiver(mScreenReceiver, SCREEN_FILTER);
            mUserPresentReceiver = new UserPresentReceiver();
            registerReceiver(mUserPresentReceiver, USER_PRESENT_FILTER);
            mHeadsetPlugReceiver = new HeadsetPlugReceiver();
            registerReceiver(mHeadsetPlugReceiver, HEADSET_FILTER);
            mReceiverRegistered = true;
        } else {
            try {
                if (mScreenReceiver != null) {
                    unregisterReceiver(mScreenReceiver);
                }
                if (mUserPresentReceiver != null) {
                    unregisterReceiver(mUserPresentReceiver);
                }
                if (mHeadsetPlugReceiver != null) {
                    unregisterReceiver(mHeadsetPlugReceiver);
                }
            } catch (IllegalArgumentException e) {
            }
            mReceiverRegistered = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The new mode is switched on just before the check below, so here video becomes "ps".
        MediaPlayer.setIsNewIJK(true);
        XesMobAgent.userMarkVideoClick();
        EventBus.getDefault().register(this);
        bllVideo = new VideoBll(this);
        // Starts the tick loop in sendPlayVideoHandler, which keeps rescheduling itself until the
        // activity is finishing.
        sendPlayVideoHandler.sendEmptyMessageDelayed(1, 1000);

        // The starting orientation comes from the current configuration; a landscape start is
        // recorded as the right-hand side.
        mIsLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (mIsLand) {
            mDirection = DIRECTION_RIGHT;
        }
        mClick = false;

        mPortVideoHeight = VideoBll.getVideoDefaultHeight(this);
        if (!MediaPlayer.getIsNewIJK()) {
            video = "ijk";
            onSelect(savedInstanceState, video);
        } else {
            video = "ps";
            onSelect(savedInstanceState, video);
        }
    }

    /**
     * Shows a chooser layout. Tapping either option stores the player kind in video and runs the
     * same setup as onCreate, whose loadView then replaces this layout. Each click is reported to
     * analytics after it is handled.
     */
    private void showDialog(Bundle savedInstanceState) {
        setContentView(R.layout.layout_select_video);
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.ll_layout_select_video_ijk) {
                    video = "ijk";
                    onSelect(savedInstanceState, video);
                } else if (v.getId() == R.id.ll_layout_select_video_android) {
                    video = "android";
                    onSelect(savedInstanceState, video);
                } else {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        findViewById(R.id.ll_layout_select_video_ijk).setOnClickListener(onClickListener);
        findViewById(R.id.ll_layout_select_video_android).setOnClickListener(onClickListener);

    }

    /**
     * Performs the setup once: sensor listener, music volume stream, layout, receivers, then
     * mCreated before createPlayer and onVideoCreate, because isInitialized and the lifecycle
     * callbacks require mCreated.
     */
    private void onSelect(Bundle savedInstanceState, String video) {
        mOrientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Sensor angle bands: 0–30 or 330–360 counts as upright portrait, 230–310 as
                // landscape and 50–130 as reverse landscape. Readings between the bands, and the
                // -1 reported when the device is flat, change nothing.
                if (orientation >= 0 && orientation <= 30 || orientation <= 360 && orientation >= 330) {
                    // With auto orientation off, portrait readings never rotate the screen.
                    if (!mIsAutoOrientation) {
                        return;
                    }

                    // After a manual toggle to landscape, portrait readings are ignored until a
                    // landscape reading arrives (see mClickLand); once that reading arrives the
                    // flags clear and the sensor is followed again.
                    if (mClick) {
                        if (mIsLand && !mClickLand) {
                            return;
                        }
                        mClickPort = true;
                        mClick = false;
                        mIsLand = false;
                    } else {
                        // Rotation is requested only after the player is initialized, so the
                        // screen stays put while a video is still opening.
                        if (mIsLand && isInitialized()) {
                            mDirection = DIRECTION_UP;
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            mIsLand = false;
                            mClick = false;
                        }
                    }

                } else if (orientation >= 230 && orientation <= 310) {
                    // With auto orientation off, landscape readings are ignored while the screen
                    // is portrait, but they can still switch between the two landscape sides.
                    if (!mIsAutoOrientation) {
                        if (mDirection == DIRECTION_UP) {
                            return;
                        }
                    }

                    if (mClick) {
                        if (!mIsLand && !mClickPort) {
                            return;
                        }
                        mClickLand = true;
                        mClick = false;
                        mIsLand = true;
                    } else {
                        // Checking mDirection keeps the same landscape side from being requested
                        // again on every reading in this band.
                        if (isInitialized() && mDirection != DIRECTION_RIGHT) {
                            mDirection = DIRECTION_RIGHT;
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            mIsLand = true;
                            mClick = false;
                        }
                    }

                } else if (orientation >= 50 && orientation <= 130) {

                    if (!mIsAutoOrientation) {
                        if (mDirection == DIRECTION_UP) {
                            return;
                        }
                    }
                    if (mClick) {
                        if (!mIsLand && !mClickPort) {
                            return;
                        }
                        mClickLand = true;
                        mClick = false;
                        mIsLand = true;
                    } else {
                        if (isInitialized() && mDirection != DIRECTION_LEFT) {
                            mDirection = DIRECTION_LEFT;
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            mIsLand = true;
                            mClick = false;
                        }
                    }
                }
            }
        };
        // The listener is enabled only when the device can report orientation; otherwise only
        // manual toggles rotate the screen.
        if (mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        }
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        loadView(mLayoutVideo);
        manageReceivers();

        mCreated = true;

        createPlayer();

        onVideoCreate(savedInstanceState);
    }

    /**
     * Every rotation request goes through here, including those from the sensor listener and
     * changeLOrP, so mDirection always matches the last requested portrait or landscape value; any
     * other requested value leaves it unchanged.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        super.setRequestedOrientation(requestedOrientation);
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            mDirection = DIRECTION_UP;
        } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mDirection = DIRECTION_RIGHT;
        } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            mDirection = DIRECTION_LEFT;
        } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
            mDirection = DIRECTION_DOWN;
        }
    }

    /**
     * Creates the in-process PlayerService and marks it connected. If the surface already exists
     * OPEN_FILE is sent now; otherwise onSurfaceCreated sends it later.
     */
    protected void createPlayer() {
        vPlayer = new PlayerService(this, true);
        vPlayer.onCreate();
        mServiceConnected = true;
        if (mSurfaceCreated) {
            vPlayerHandler.sendEmptyMessage(OPEN_FILE);
        }
        setFileName();
        showLongMediaController();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * mIsPlayerEnable is set before the mCreated check. Playback resumes only when the keyguard is
     * not restricting input and mIsShowMediaController is set. If the player is not initialized
     * but a close has completed, the video at videoPath is opened again.
     */
    @Override
    public void onResume() {
        super.onResume();
        mIsPlayerEnable = true;
        if (!mCreated) {
            return;
        }
        if (isInitialized()) {
            KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            boolean screenOn = (!mKeyguardManager.inKeyguardRestrictedInputMode()) && mIsShowMediaController;
            if (screenOn) {
                startPlayer();
            }
        } else {
            if (mCloseComplete) {
                playPSVideo(videoPath, mDisplayName);
            }
        }
    }

    /**
     * Clearing mIsPlayerEnable makes startPlayer do nothing and makes onOpenSuccess release the
     * player instead of starting it. The position is saved as 0 when mIsEnd is set, so the next
     * open starts over. The player is paused here only when AppConfig.LECTURELIVEBACK is set.
     */
    @Override
    public void onPause() {
        super.onPause();
        XesMobAgent.userMarkVideoDestory("mark_video_onpause");
        mIsPlayerEnable = false;
        if (!mCreated) {
            return;
        }
        if (isInitialized()) {
            if (mIsEnd) {
                savePosition(0);// 看到最后一秒后再开视频,从头开始看视频
            } else {
                savePosition();
            }
            if (vPlayer != null && vPlayer.isPlaying() && AppConfig.LECTURELIVEBACK) {
                stopPlayer();
            }
        }
    }

    /**
     * Reports the bucketed play-time metric for the play since the last open or stop.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (!mCreated) {
            return;
        }
        XesMobAgent.userMarkVideoDestory("mark_video_onstop");
        umPlayVideoTime();
    }

    /**
     * The second manageReceivers call unregisters the receivers. The surface is released on the
     * main thread, while destoryPlayer runs on a pool thread instead of the main thread. EventBus
     * is unregistered after the teardown is queued.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!mCreated) {
            return;
        }
        XesMobAgent.userMarkVideoDestory("mark_video_ondestroy");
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

        if (mMediaController != null) {
            mMediaController.release();
        }
        EventBus.getDefault().unregister(this);
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
    }

    /**
     * Runs on a pool thread. mServiceConnected makes the service's onDestroy run at most once; the
     * player is released only if it is still initialized and not playing.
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

    /**
     * Reads the new orientation, resizes the containers and, when initialized, relays out the
     * video and builds a fresh controller. Landscape hides the system UI and sets fullscreen;
     * portrait clears only the fullscreen bit by passing a value of 0 with the fullscreen mask.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        mIsLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        loadLandOrPortView();
        if (isInitialized()) {
            setVideoLayout();
            if (mIsShowMediaController) {
                attachMediaController();
            }
            if (mIsLand) {
                if (mMediaController != null) {
                    mMediaController.showSystemUi(false);
                }
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * In landscape with auto orientation on, back rotates to portrait instead of leaving; in every
     * other case onUserBackPressed ends the screen.
     */
    @Override
    public final void onBackPressed() {
        if (mIsLand) {
            if (mIsAutoOrientation) {
                changeLOrP();
            } else {
                onUserBackPressed();
            }
        } else {
            onUserBackPressed();
        }
    }

    /**
     * In the new mode psExit is called before finish with VIDEO_CANCLE.
     */
    protected void onUserBackPressed() {
        if (MediaPlayer.getIsNewIJK()) {
            if (vPlayer != null) {
                vPlayer.psExit();
            }
        }
        finish(VIDEO_CANCLE);
    }

    /**
     * A fixed placeholder string entry is put into the bundle before super saves state; when the
     * bundle is null, super is not called at all.
     */
    @Override
    protected void onSaveInstanceState(Bundle state) {
        if (state != null) {
            state.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
            super.onSaveInstanceState(state);
        }
    }

    /**
     * Sets the content and rebinds every view field. onRefresh calls it again, which creates a new
     * VideoView; its surface callback then sends OPEN_FILE, which is allowed because mOpened was
     * cleared. The refresh overlay is added to rlContent hidden, and its refresh and back buttons
     * are wired here.
     */
    protected void loadView(int view_id) {
        setContentView(view_id);
        if (isRemoveWindowBackgroundDrawable()) {
            getWindow().setBackgroundDrawable(null);
        }
        viewRoot = findViewById(R.id.cl_course_video_root);
        videoView = (VideoView) findViewById(R.id.vv_course_video_video);
        videoView.initialize(this, this, mIsHWCodec);
        rlContent = (RelativeLayout) findViewById(R.id.rl_course_video_content);
        videoBackgroundRefresh = getLayoutInflater().inflate(mLayoutBackgroundRefresh, rlContent, false);
        videoBackgroundRefresh.setVisibility(View.GONE);
        rlContent.addView(videoBackgroundRefresh);
        tvVideoLoadingText = (TextView) findViewById(R.id.tv_course_video_loading_tip);
        videoLoadingLayout = findViewById(R.id.rl_course_video_loading);

        btnVideoRefresh = (Button) videoBackgroundRefresh.findViewById(R.id.btn_layout_video_resfresh);
        btnVideoRefresh.setOnClickListener(btnRefreshListener);
        ivBack = (ImageView) videoBackgroundRefresh.findViewById(R.id.iv_layout_video_resfresh_back);
        ivBack.setOnClickListener(ivRefreshBackListener);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        loadLandOrPortView();
    }

    /**
     * Sets both the content and root heights to MATCH_PARENT; it runs after each layout load and
     * after each configuration change.
     */
    protected void loadLandOrPortView() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlContent.getLayoutParams();
        if (mIsLand) {
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (viewRoot != null) {
            ViewGroup.LayoutParams rootLp = viewRoot.getLayoutParams();
            if (mIsLand) {
                rootLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                rootLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            viewRoot.setLayoutParams(rootLp);
        }
    }

    /**
     * Passes the mode, 0, and the player's video width, height and aspect ratio to VideoView;
     * vPlayer must not be null.
     */
    protected void setVideoLayout() {
        videoView.setVideoLayout(mVideoMode, 0, vPlayer.getVideoWidth(), vPlayer.getVideoHeight(),
                vPlayer.getVideoAspectRatio());
    }

    /**
     * videoLoadingLayout stays null until loadView binds it, so this call does nothing before
     * that.
     */
    private void setVideoLoadingLayoutVisibility(int visibility) {
        if (videoLoadingLayout != null) {
            videoLoadingLayout.setVisibility(visibility);
        }
    }

    /**
     * Drops the controller and shows the overlay. arg2 is looked up through
     * AvformatOpenInputError; when a match exists, its number and tag are shown, prefixed by the
     * key in brackets when getVideoKey is not blank. For example, key "k1" gives "(k1)" followed
     * by the number and " (tag)". When no match exists, the error line is hidden.
     */
    protected void showRefresyLayout(int arg1, int arg2) {
        if (mMediaController != null) {
            mMediaController.release();
        }
        videoBackgroundRefresh.setVisibility(View.VISIBLE);
        updateRefreshImage();
        TextView tvVideoErrorinfo = (TextView) videoBackgroundRefresh.findViewById(R.id.tv_course_video_errorinfo);
        AvformatOpenInputError error = AvformatOpenInputError.getError(arg2);
        if (error != null) {
            tvVideoErrorinfo.setVisibility(View.VISIBLE);
            String videoKey = getVideoKey();
            if (XesStringUtils.isSpace(videoKey)) {
                tvVideoErrorinfo.setText(error.getNum() + " (" + error.getTag() + ")");
            } else {
                tvVideoErrorinfo.setText("(" + videoKey + ")" + error.getNum() + " (" + error.getTag() + ")");
            }
        } else {
            tvVideoErrorinfo.setVisibility(View.GONE);
        }
        videoBackgroundRefresh.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

    }

    private void hideMediaController() {
        if (mMediaController != null) {
            mMediaController.release();
        }
    }

    protected void updateRefreshImage() {

    }

    /**
     * Stops the player if it is initialized, then shows the overlay with both error arguments at
     * 0.
     */
    protected void stopShowRefresyLayout() {
        if (isInitialized()) {
            vPlayer.stop();
        }
        showRefresyLayout(0, 0);
    }

    /**
     * Returns an empty key by default; a subclass can return one to prefix the error text on the
     * overlay.
     */
    protected String getVideoKey() {
        return "";
    }

    /**
     * Runs after each open success and on LOAD_PREFS. It sets a 512 KiB buffer and picks quality 0
     * when available memory exceeds 500 MiB (524288000 bytes, which still fits in an int) and -16
     * otherwise. It turns deinterlacing off, sets full volume on both channels and relays out the
     * video.
     */
    private void loadVPlayerPrefs() {
        if (!isInitialized()) {
            return;
        }
        /*
         * App设置-video
         */
        // Buffer
        vPlayer.setBuffer(512 * 1024);//524288

        /*
         * 画质
         */
        long availMemory = AppUtils.getAvailMemory(this);
        if (availMemory > 500 * 1024 * 1024) {
            vPlayer.setVideoQuality(0);
        } else {
            vPlayer.setVideoQuality(-16);
        }

        /*
         * 反交错过滤
         */
        // Deinterlace
        vPlayer.setDeinterlace(false);

        /*
         * 音量
         */
        float vol = 1.0f;
        vPlayer.setVolume(vol, vol);
        if (videoView != null && isInitialized()) {
            setVideoLayout();
        }
    }

    /**
     * Notifies FloatWindowManager with the runtime class's simple name plus "_playPSVideo", then
     * plays with an empty share key.
     */
    protected void playPSVideo(String path, String displayName) {
        FloatWindowManager.onOtherWind(this, this.getClass().getSimpleName() + "_playPSVideo");
        playPSVideo(path, displayName, "");
    }

    /**
     * Saves the current video's position, which is skipped when mUri is null, then releases and
     * stops the current playback. It resets the per-video state and clears mOpened so that the
     * OPEN_FILE sent at the end is allowed to open videoPath.
     */
    protected void playPSVideo(String path, String displayName, String shareKey) {
        this.videoPath = path;
        if (mCreated && vPlayer != null) {
            if (mIsEnd) {
                savePosition(0);
            } else {
                savePosition();
            }
            vPlayer.release();//,不是真正释放。
            vPlayer.psStop();
        }
        mDisplayName = displayName;
        mIsHWCodec = false;
        mFromStart = false;
        mStartPos = 0;
        mIsEnd = false;
        this.mShareKey = shareKey;
        if (viewRoot != null) {
            viewRoot.postInvalidate();
        }
        if (mOpened != null) {
            mOpened.set(false);
        }
        vPlayerHandler.sendEmptyMessage(OPEN_FILE);
    }

    /**
     * 切换播放
     *
     * @param uri
     * @param displayName
     */
    @Deprecated
    protected void playNewVideo(Uri uri, String displayName) {
        // Same sequence as playPSVideo for URI playback: the old mode also releases the player
        // context, and the new mode stops the current playback instead.
        if (isInitialized()) {
            if (mIsEnd) {
                savePosition(0);
            } else {
                savePosition();
            }

            vPlayer.release();//,不是真正释放。
            if (!MediaPlayer.getIsNewIJK()) {
                vPlayer.releaseContext();
            } else {
                vPlayer.psStop();
            }
        }
        mIsHWCodec = false;
        mFromStart = false;
        mStartPos = 0;
        mIsEnd = false;
        this.mUri = uri;
        mDisplayName = displayName;
        if (viewRoot != null) {
            viewRoot.postInvalidate();
        }
        if (mOpened != null) {
            mOpened.set(false);
        }
        vPlayerHandler.sendEmptyMessage(OPEN_FILE);
    }

    /**
     * mShareKey is changed only after savePosition, so the old video's position is stored under
     * the old key and the new video's positions under the new one.
     */
    protected void playNewVideo(Uri uri, String displayName, String shareKey) {
        if (isInitialized()) {
            if (mIsEnd) {
                savePosition(0);
            } else {
                savePosition();
            }

            vPlayer.release();//,不是真正释放。
            if (!MediaPlayer.getIsNewIJK()) {
                vPlayer.releaseContext();
            } else {
                vPlayer.psStop();
            }
        }
        mShareKey = shareKey;
        mIsHWCodec = false;
        mFromStart = false;
        mStartPos = 0;
        mIsEnd = false;
        this.mUri = uri;
        mDisplayName = displayName;
        if (viewRoot != null) {
            viewRoot.postInvalidate();
        }
        if (mOpened != null) {
            mOpened.set(false);
        }
        vPlayerHandler.sendEmptyMessage(OPEN_FILE);

    }

    /**
     * Plays the current URI again, but only when both the URI and the display name are known.
     */
    protected void playNewVideo() {
        if (mUri != null && mDisplayName != null) {
            playNewVideo(mUri, mDisplayName);
        }
    }

    protected void startPlayNextVideo() {

    }

    /**
     * Starts only while the page is resumed, the player is initialized, the screen is on and no
     * buffering is in progress; position listening is then turned on again. It reads
     * mScreenReceiver, which onSelect creates.
     */
    protected void startPlayer() {
        if (mIsPlayerEnable && isInitialized() && mScreenReceiver.screenOn && !vPlayer.isBuffering()) {
            if (!vPlayer.isPlaying()) {
                vPlayer.start();
            }
            vPlayer.startListenPlaying();
        }
    }

    protected void stopPlayer() {
        if (isInitialized()) {
            vPlayer.pause();
        }
    }

    /** 音频焦点变化回调 **/
    @Override
    public void onAudioGain(boolean gain) {

    }

    protected void onPlayOpenStart() {

    }

    protected void onPlayOpenSuccess() {

    }

    protected void onSeekComplete() {

    }

    /**
     * Posting through the handler shows the toast on the main thread, whichever thread reports the
     * error.
     */
    protected void onPlayError() {
        vPlayerHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(VideoActivity.this, "播放失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Counts as finished when the position is within 5000 of the duration: with a duration of
     * 600000, position 596000 sets mIsEnd and calls resultComplete, while 500000 shows the failure
     * layout. A duration of 0 always takes the failure path.
     */
    protected void playComplete() {// 判断是否是最后一秒
        if (mDuration != 0 && mCurrentPosition >= mDuration - 5000) {
            mIsEnd = true;
            resultComplete();
        } else {
            // 播放失败
            resultFailed(0, 0);
        }
    }

    /**
     * Cached from ON_PLAYING_POSITION; savePosition() and playComplete read these values.
     */
    protected void playingPosition(long currentPosition, long duration) {
        mCurrentPosition = currentPosition;//update current position
        mDuration = duration;
    }

    /**
     * Unlike changeLOrP, this leaves mClick unset, so sensor following is not suspended; mIsLand
     * is updated later in onConfigurationChanged.
     */
    public void changeLandOrPort() {
        if (!mIsLand) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 设置是否跟随自动切换横竖屏 <p>
     * mIsAutoOrientation [true:跟随;false:不跟随]
     */
    protected void setAutoOrientation(boolean mIsAutoOrientation) {
        this.mIsAutoOrientation = mIsAutoOrientation;
    }

    /**
     * Clears mOpened and reloads the layout; the new surface then sends OPEN_FILE and the same
     * video opens again.
     */
    protected void onRefresh() {
        mOpened.set(false);
        loadView(mLayoutVideo);
    }

    protected void resultComplete() {
        startPlayNextVideo();
    }

    /**
     * Each callback queues its own handling on vPlayerHandler (or acts at once) and then forwards
     * the same event to the listener from getWrapListener, so a subclass sees every event after
     * this class has queued its work.
     */
    protected VPlayerCallBack.VPlayerListener vPlayerServiceListener = new VPlayerCallBack.VPlayerListener() {

        @Override
        public void onHWRenderFailed() {
            VPlayerCallBack.VPlayerListener listener = getWrapListener();
            if (listener != null) {
                listener.onHWRenderFailed();
            }
        }

        @Override
        public void onOpenStart() {
            vPlayerHandler.sendEmptyMessage(OPEN_START);
            VPlayerCallBack.VPlayerListener listener = getWrapListener();
            if (listener != null) {
                listener.onOpenStart();
            }
        }

        // If the page is paused when opening finishes, the player is released instead of started;
        // otherwise the metric tick count restarts at 0.
        @Override
        public void onOpenSuccess() {
            // 播放成功
            if (mIsPlayerEnable) {
                mUMPlayVideoTime = 0;
                vPlayerHandler.sendEmptyMessage(OPEN_SUCCESS);
            } else {
                release();
            }
            VPlayerCallBack.VPlayerListener listener = getWrapListener();
            if (listener != null) {
                listener.onOpenSuccess();
            }
        }

        @Override
        public void onOpenFailed(int arg1, int arg2) {
            vPlayerHandler.sendMessage(vPlayerHandler.obtainMessage(OPEN_FAILED, arg1, arg2));
            VPlayerCallBack.VPlayerListener listener = getWrapListener();
            if (listener != null) {
                listener.onOpenFailed(arg1, arg2);
            }
        }

        // Position listening stops while buffering, so ON_PLAYING_POSITION is not sent during the
        // stall.
        @Override
        public void onBufferStart() {
            vPlayerHandler.sendEmptyMessage(BUFFER_START);
            if (vPlayer != null) {
                vPlayer.stopListenPlaying();
            }
            VPlayerCallBack.VPlayerListener listener = getWrapListener();
            if (listener != null) {
                listener.onBufferStart();
            }
        }

        @Override
        public void onBufferComplete() {
            // The loading view is hidden only while the page is resumed; unless needResume is set,
            // position listening and playback are started directly from this callback.
            if (mIsPlayerEnable) {
                if (vPlayer != null) {
                    vPlayerHandler.sendEmptyMessage(BUFFER_COMPLETE);
                }
            }
            if (vPlayer != null) {
                Loger.i(TAG, "onBufferComplete:needResume=" + vPlayer.needResume());
                if (!vPlayer.needResume()) {
                    vPlayer.startListenPlaying();
                    if (!vPlayer.isPlaying()) {
                        vPlayer.start();
                    }
                }
            }
            VPlayerCallBack.VPlayerListener listener = getWrapListener();
            if (listener != null) {
                listener.onBufferComplete();
            }
        }

        @Override
        public void onSeekComplete() {
            vPlayerHandler.sendEmptyMessage(SEEK_COMPLETE);
            VPlayerCallBack.VPlayerListener listener = getWrapListener();
            if (listener != null) {
                listener.onSeekComplete();
            }
        }

        @Override
        public void onPlaybackComplete() {
            // playComplete runs on the handler's thread, so the failure layout and hooks it
            // reaches touch views only there.
            vPlayerHandler.post(new Runnable() {
                @Override
                public void run() {
                    playComplete();
                }
            });
            VPlayerCallBack.VPlayerListener listener = getWrapListener();
            if (listener != null) {
                listener.onPlaybackComplete();
            }
        }

        @Override
        public void onCloseStart() {
            vPlayerHandler.sendEmptyMessage(CLOSE_START);
            VPlayerCallBack.VPlayerListener listener = getWrapListener();
            if (listener != null) {
                listener.onCloseStart();
            }
        }

        @Override
        public void onCloseComplete() {
            vPlayerHandler.sendEmptyMessage(CLOSE_COMPLETE);
            VPlayerCallBack.VPlayerListener listener = getWrapListener();
            if (listener != null) {
                listener.onCloseComplete();
            }

        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            // The relayout is posted because it changes views and this callback can arrive on
            // another thread.
            vPlayerHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (videoView != null) {
                        setVideoLayout();
                    }
                }
            });
            VPlayerCallBack.VPlayerListener listener = getWrapListener();
            if (listener != null) {
                listener.onVideoSizeChanged(width, height);
            }
        }

        @Override
        public void onDownloadRateChanged(int kbPerSec) {
            VPlayerCallBack.VPlayerListener listener = getWrapListener();
            if (listener != null) {
                listener.onDownloadRateChanged(kbPerSec);
            }
        }

        @Override
        public void onPlaying(long currentPosition, long duration) {
            // Position and duration are packed into a new array for each message, so the handler
            // reads a pair taken from the same callback.
            long[] obj = new long[]{currentPosition, duration};
            Message message = Message.obtain();
            message.obj = obj;
            message.what = ON_PLAYING_POSITION;
            vPlayerHandler.sendMessage(message);
            VPlayerCallBack.VPlayerListener listener = getWrapListener();
            if (listener != null) {
                listener.onPlaying(currentPosition, duration);
            }
        }

        /**
         * 播放失败
         */
        @Override
        public void onPlayError() {
            VideoActivity.this.onPlayError();
            VPlayerCallBack.VPlayerListener listener = getWrapListener();
            if (listener != null) {
                listener.onPlayError();
            }
        }

        @Override
        public void getPSServerList(int cmd, int timeout, boolean isCache) {

        }
    };

    /**
     * Returns null by default, so the events are handled only by this class; a subclass can return
     * a listener to receive each of them as well.
     */
    protected VPlayerCallBack.VPlayerListener getWrapListener() {
        return null;
    }

    /**
     * Stops position updates before showing the failure overlay, so no stale progress reaches the
     * controller afterwards.
     */
    protected void resultFailed(int arg1, int arg2) {
        if (vPlayer != null) {
            vPlayer.stopListenPlaying();
        }
        showRefresyLayout(arg1, arg2);
    }

    public @Override
    void start() {
        if (isInitialized()) {
            vPlayer.start();
        }
    }

    public @Override
    void pause() {
        if (isInitialized()) {
            vPlayer.pause();
        }
    }

    /**
     * Goes through onBackPressed, so in landscape with auto orientation on it rotates to portrait
     * instead of leaving.
     */
    @Override
    public void stop() {
        onBackPressed();
    }

    /**
     * Stores the last cached position from onPlaying, not a fresh read from the player.
     */
    private void savePosition() {
        savePosition(mCurrentPosition);
    }

    protected void savePosition(long pos) {// 记录播放位置，保存pos数据
        if (vPlayer != null && mUri != null) {
            mShareDataManager.put(mUri + mShareKey + ".last", pos, 1);
        }
    }

    /**
     * Returns 0 when mFromStart is set; otherwise returns the saved position, or 0 when none is
     * stored or reading it throws.
     */
    protected long getStartPosition() {
        if (mFromStart) {
            return 0;
        }
        long last = 0;
        try {
            last = mShareDataManager.getLong(mUri + mShareKey + ".last", 0, 1);//通过mShareDataManager存储的mUri获取上次播放的位置
        } catch (Exception e) {
            e.printStackTrace();
        }
        return last;//返回有当前位置来开始初始化播放
    }

    public @Override
    void seekTo(long ms) {
        if (isInitialized()) {
            vPlayer.seekTo(ms);
        }
        // 在播放过程中拖动进度，使视频从头开始。
        mShareDataManager.put(mUri + mShareKey + ".last", 0, 1);
    }

    /**
     * The speed is stored even before initialization, so OPEN_SUCCESS and the tick loop use it
     * once playback starts.
     */
    @Override
    public void setSpeed(float speed) {
        mySpeed = speed;
        if (isInitialized()) {
            vPlayer.setSpeed(speed);
        }
    }

    /**
     * Reports 1 until the player is initialized.
     */
    @Override
    public float getSpeed() {
        if (isInitialized()) {
            return vPlayer.getSpeed();
        }
        return 1f;
    }

    public @Override
    boolean isPlaying() {
        if (isInitialized()) {
            return vPlayer.isPlaying();
        }
        return false;
    }

    public @Override
    boolean isPlayInitialized() {
        return isInitialized();
    }

    public @Override
    long getDuration() {
        long duration = 0;
        if (isInitialized()) {
            duration = vPlayer.getDuration();
        }
        return duration;
    }

    /**
     * Manual toggle: sets mClick and clears the flag for the side being left, so the sensor
     * listener ignores readings for that side until the device is turned to the new one.
     */
    public @Override
    void changeLOrP() {
        mClick = true;
        if (!mIsLand) {// 竖屏 跳转到 横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mIsLand = true;
            mClickLand = false;
        } else {// 横屏 跳转到 竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mIsLand = false;
            mClickPort = false;
        }
    }

    /**
     * Before initialization this returns the saved start position, so the controller shows where
     * playback will resume.
     */
    public @Override
    long getCurrentPosition() {
        if (isInitialized()) {
            return vPlayer.getCurrentPosition();
        } else {
            return getStartPosition();
        }
    }

    /**
     * The player's buffer progress is scaled by 100 and truncated to an int; 0 is returned before
     * initialization.
     */
    public @Override
    int getBufferPercentage() {
        if (isInitialized()) {
            return (int) (vPlayer.getBufferProgress() * 100);
        }
        return 0;
    }

    /**
     * Releases both the player and its context; onOpenSuccess and destoryPlayer call this.
     */
    @Override
    public void release() {
        if (vPlayer != null) {
            vPlayer.release();
            vPlayer.releaseContext();//释放环境
        }
    }

    @Override
    public void next() {
        startPlayNextVideo();
    }

    View.OnClickListener btnRefreshListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            onRefresh();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    View.OnClickListener ivRefreshBackListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            VideoActivity.this.onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Replaces any existing controller with a new one anchored to the root view and gives it the
     * current file name.
     */
    protected void attachMediaController() {
        if (mMediaController != null) {
            mMediaController.release();
        }
        mMediaController = new MediaController(this, this);
        mMediaController.setAnchorView(videoView.getRootView());
        setFileName();
        showLongMediaController();
    }

    protected void resetMediaController() {
        setFileName();
        showLongMediaController();
    }

    /**
     * Acts only while playing: portrait uses showLong and landscape uses show.
     */
    protected void showLongMediaController() {
        if (!mIsLand && vPlayer.isPlaying()) {
            mMediaController.showLong();
        } else if (mIsLand && vPlayer.isPlaying()) {
            mMediaController.show();
        }
    }

    /**
     * For a URI with a scheme other than "file", the last path segment is used; otherwise
     * XesFileUtils picks the name, and "null" is used when neither gives one. An existing display
     * name always wins: a URI ending in a.mp4 with no display name shows "a.mp4". For path
     * playback only mDisplayName is shown.
     */
    protected void setFileName() {
        if (mUri != null) {
            String filename = null;
            String scheme = mUri.getScheme();
            if (scheme != null && !scheme.equals("file")) {
                filename = mUri.getLastPathSegment();
            } else {
                filename = XesFileUtils.getFileName(mUri);
            }
            if (filename == null) {
                filename = "null";
            }
            if (mDisplayName == null) {
                mDisplayName = filename;
            }
            mMediaController.setFileName(mDisplayName);
        } else if (videoPath != null) {
            mMediaController.setFileName(mDisplayName);
        }
    }

    /**
     * True only after setup has finished, a player exists and that player reports itself
     * initialized; most controls return early or fall back to defaults until then.
     */
    protected boolean isInitialized() {
        return mCreated && vPlayer != null && vPlayer.isInitialized();
    }

    /**
     * screenOn is read by startPlayer; turning the screen off also pauses playback at once.
     */
    private class ScreenReceiver extends BroadcastReceiver {
        private boolean screenOn = true;

        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                screenOn = false;
                stopPlayer();
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                screenOn = true;
            }
        }
    }

    /**
     * Resumes on unlock only when isRootActivity reports this class, so playback does not start
     * behind another screen.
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
     * Broadcasts without a "state" extra are ignored; unplugging records whether playback was
     * running and pauses it, and replugging resumes only if it was.
     */
    public class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if ((intent == null) || (!intent.hasExtra("state"))) {
                return;
            }
            int headsetState = intent.getIntExtra("state", -1);
            switch (headsetState) {
                case 0: // 拔出
                    mHeadsetPlaying = isPlaying();
                    stopPlayer();
                    break;
                case 1: // 插入
                    if (mHeadsetPlaying) {
                        startPlayer();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Asks ActivityUtils about this runtime class's name; used only to decide whether unlocking
     * resumes playback.
     */
    private boolean isRootActivity() {
        return ActivityUtils.isForceShowActivity(getApplicationContext(), this.getClass().getName());
    }

    protected VideoBll bllVideo;

    protected void setmLastVideoPositionKey(String lastVideoPositionKey) {
        mLastVideoPositionKey = lastVideoPositionKey;
    }

    @Override
    public boolean isLandSpace() {
        return mIsLand;
    }

    /**
     * Stores the mode for later layouts and applies it at once.
     */
    @Override
    public void toggleVideoMode(int mode) {
        mVideoMode = mode;
        setVideoLayout();
    }

    /**
     * The target scale is the VideoView height divided by the video height, plus (scale - 1). It
     * is clamped so that neither scaled side reaches 2048, and the applied value has a floor of
     * 0.5. Example: a 1280x720 video shown 720 high with scale 2.0 gives 2.0; 2.0*1280=2560
     * reaches 2048, so the scale becomes 1.6, the height becomes 1152, and 1.6 is returned.
     */
    @Override
    public float scale(float scale) {
        int videoWidth = vPlayer.getVideoWidth();
        int videoHegiht = vPlayer.getVideoHeight();
        float videoAspectRatio = vPlayer.getVideoAspectRatio();
        float scaleFinal = videoView.mVideoHeight / (float) videoHegiht + (scale - 1);
        float setScale = scaleFinal;

        if (scaleFinal * videoWidth >= VIDEO_MAXIMUM_WIDTH) {
            scaleFinal = VIDEO_MAXIMUM_WIDTH / (float) videoWidth;
            setScale = scaleFinal;
        }
        if (scaleFinal * videoHegiht >= VIDEO_MAXIMUM_HEIGHT) {
            scaleFinal = VIDEO_MAXIMUM_HEIGHT / (float) videoHegiht;
            setScale = scaleFinal;
        }
        if (scaleFinal < 0.5f) {
            setScale = 0.5f;
        }
        videoView.mVideoHeight = (int) (setScale * videoHegiht);
        videoView.setVideoLayout(mVideoMode, 0, videoWidth, videoHegiht, videoAspectRatio);
        return setScale;
    }

    @Override
    public void removeLoadingView() {
        videoLoadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void setVideoStatus(int flag, int type, String stringValue) {

    }

    @Override
    public int onVideoStatusChange(int flag, int type) {
        return 0;
    }

    @Override
    public void startPlayVideo() {

    }

    /**
     * Last position and duration cached by playingPosition; playComplete and savePosition() read
     * them.
     */
    protected long mDuration;
    protected long mCurrentPosition;

    /**
     * In landscape this returns VideoView's current height; in portrait it returns
     * mPortVideoHeight. The status bar height is measured once, from the top of the visible window
     * frame.
     */
    @Override
    public int getVideoHeight() {
        if (mIsLand) {
            return videoView.mVideoHeight;
        }
        if (mStatusBarHeight == 0) {
            Rect frame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            mStatusBarHeight = frame.top;
        }
        return mPortVideoHeight;
    }

    @Override
    public void onShare() {

    }

    /**
     * Second half of the open handshake with createPlayer: OPEN_FILE is sent only when the service
     * already exists, and the new holder becomes the player's display.
     */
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
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * Pauses the player and calls setState(1) if it is playing, then releases the surface;
     * playback starts again only when the page is resumed and the player reports needResume.
     */
    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        if (vPlayer != null && vPlayer.isInitialized()) {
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

    /**
     * Ticks every 1000/mySpeed ms, truncated to a long: at speed 2.0 it ticks every 500 ms and at
     * 0.75 every 1333 ms, so one tick is about one second of video rather than of wall time.
     * Counts only while shouldSendPlayVideo is true, and stops once the activity is finishing.
     */
    private Handler sendPlayVideoHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (isInitialized() && vPlayer != null) {
                if (shouldSendPlayVideo()) {
                    mPlayVideoTime++;
                    mUMPlayVideoTime++;
                    sendPlayVideo();
                }
            }
            if (!isFinishing()) {
                long delayMillis = (long) (1000 / mySpeed);
                sendPlayVideoHandler.sendEmptyMessageDelayed(1, delayMillis);
            }
        }
    };

    protected void setmSendPlayVideoTime(int sendPlayVideoTime) {
        mSendPlayVideoTime = sendPlayVideoTime;
    }

    /**
     * Counts ticks only while the player is playing; a subclass can narrow this.
     */
    protected boolean shouldSendPlayVideo() {
        return vPlayer.isPlaying();
    }

    /**
     * Once the tick count reaches the threshold, it sends a key of the prefix, a dash and the
     * count, then resets the count. For example, prefix "v1" with the default threshold sends
     * "v1-180". Using greater-or-equal also sends a report if the threshold is lowered below the
     * current count.
     */
    protected void sendPlayVideo() {
        if (TextUtils.isEmpty(mVisitTimeKey)) {
            return;
        }
        if (mPlayVideoTime == mSendPlayVideoTime || mPlayVideoTime > mSendPlayVideoTime) {
            String timeKey = mVisitTimeKey + "-" + mPlayVideoTime;
            bllVideo.sendVisitTime(stuCourId, timeKey, sendPlayVideoHandler, 1000);
            mPlayVideoTime = 0;
        }
    }

    /**
     * 按十秒或1分钟统计视频的播放时长
     */
    private void umPlayVideoTime() {
        double textTime = 0;
        if (mUMPlayVideoTime > 10) {
            if ("video_recorded".equals(mVideoType)) {
                // Plays over 10 ticks are bucketed in tens of seconds for recorded video and in
                // minutes otherwise. For example, 125 ticks gives "12～13(10秒)", or "2～3(分)".
                // Anything up to 10 ticks reports bucket 0.
                double result = (double) (mUMPlayVideoTime / 10);
                textTime = Math.floor(result);
            } else {
                double result = (double) (mUMPlayVideoTime / 60);
                textTime = Math.floor(result);
            }
        }
        // Reset before the report is built, so the next onStop counts only play after this one.
        mUMPlayVideoTime = 0;

        // The label is the bucket and the bucket plus one, with the unit appended: 0 ticks on
        // recorded video gives "0～1(10秒)", and 130 ticks on another type gives "2～3(分)".
        String tiemTitle = (int) textTime + "～" + (int) (textTime + 1);
        if ("video_recorded".equals(mVideoType)) {
            tiemTitle = tiemTitle + "(10秒)";
        } else {
            tiemTitle = tiemTitle + "(分)";
        }
        XesMobAgent.userPlayVideoTime(mVideoType, tiemTitle);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataLoadEvent(AppEvent.OnDataLoadingEvent onDataLoadingEvent) {
        // EventBus delivers on the main thread between the register in onCreate and the unregister
        // in onDestroy; an event without a load entity is ignored.
        if (onDataLoadingEvent.dataLoadEntity != null) {
            DataLoadManager.newInstance().loadDataStyle(
                    this, onDataLoadingEvent.dataLoadEntity);
        }
    }

    /**
     * Called at the end of onSelect, after the layout, receivers and player exist.
     */
    protected void onVideoCreate(Bundle savedInstanceState) {

    }

    /**
     * When this returns true, loadView removes the window background drawable; a subclass can
     * return false to keep it.
     */
    protected boolean isRemoveWindowBackgroundDrawable() {
        return true;
    }
}
