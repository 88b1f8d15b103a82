/*
 * Provides the on-screen playback controls for a BasePlayVideoView, drawn as a full-width
 * FrameLayout that is the content of a PopupWindow anchored over the player. The constructor
 * builds the popup and the views, and show and hide then toggle the panels. A weakly referenced
 * Handler drives auto-hide, once-a-second progress refresh, overlay timeouts and a delayed pause,
 * all through message codes. Touches go through dispatchTouchEvent (lock handling) and then
 * onTouchEvent into CommonGestures, whose listener maps slides to brightness and volume and taps
 * to show or hide and pause or resume. Key events, seek-bar dragging, the lock button and the
 * share popup all act on the same shared player, position and visibility fields.
 */
package com.evrirex.parentsmeeting.module.play.ui.cont;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.RectF;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.view.XesViewUtils;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.parentsmeeting.module.play.ui.widget.BasePlayVideoView;
import com.evrirex.parentsmeeting.module.play.ui.widget.NewCtSharePopWindowView;
import com.evrirex.parentsmeeting.module.play.ui.widget.VideoLightLayout;
import com.evrirex.parentsmeeting.module.play.ui.widget.VideoProgLayout;
import com.evrirex.parentsmeeting.module.play.ui.widget.VideoVoiceLayout;
import com.evrirex.parentsmeeting.module.play.util.CommonUtils;
import com.evrirex.parentsmeeting.module.player.R;
import com.evrirex.parentsmeeting.module.videoplayer.media.CommonGestures;
import com.evrirex.parentsmeeting.module.videoplayer.media.FractionalTouchDelegate;
import com.evrirex.parentsmeeting.module.videoplayer.media.VideoActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public class NewCtMediaControllerView extends FrameLayout {
    public static final int PART_HIDE = 0;
    public static final int ALL_HIDE = 1;
    protected static final int MSG_FADE_OUT = 1;
    private static final int MSG_SHOW_PROGRESS = 2;
    protected static final int MSG_HIDE_SYSTEM_UI = 3;
    /**
     * Scale of the seek bars: progress is treated as parts per thousand of the duration, so
     * progress 250 on a 120000 ms video means 30000 ms.
     */
    static final int DEFAULT_SEEKBAR_VALUE = 1000;
    /**
     * 视频锁定状态  未锁定
     */
    public static final int VIDEO_UNLOCK = 0;
    /**
     * 视频锁定状态 锁定
     */
    public static final int VIDEO_LOCK = 1;
    /**
     * Static, so one logger is shared by every instance; the constructors switch its method
     * logging off.
     */
    protected static Logger logger = LoggerFactory.getLogger("NewCtMediaControllerView");
    String TAG = "NewCtMediaControllerView";
    VideoVoiceLayout videoVoiceLayout;
    VideoLightLayout videoLightLayout;
    VideoProgLayout videoProgLayout;
    protected ViewGroup mControlsLayout;
    protected NewCtMediaControllerBottom controllerBottom;
    public ImageButton imgBtnVideoShare;
    /**
     * Passed to the share popup when it is first created in clickShare; setting it later does not
     * reach a popup that already exists.
     */
    ShareEntity shareEntity;
    NewCtSharePopWindowView sharePopWindowView;
    /**
     * 底部播放进度条
     */
    ViewGroup seekBarBottomLayout;
    /**
     * Holds the constructor's Context cast to Activity, because the window brightness, the popup
     * and the back handling all need an Activity.
     */
    protected Activity mContext;
    /**
     * 隐藏状态  0:部分隐藏  1完全隐藏
     */
    protected int hideStatus;
    protected long mDuration;
    protected View viewPlayerStatusBottom;
    protected TextView mFileName;
    protected ImageView ivLock;
    /**
     * Playback position in milliseconds, shared by the gesture listener, the seek listener and
     * setProgress; clamped to [0, mDuration] by seekControlByPosition.
     */
    protected long mCurrentPosition;
    /**
     * True between a show that built the panels and the next hide; the progress loop keeps
     * rescheduling only while this is set.
     */
    protected boolean mShowing;
    protected Handler mHandler;
    protected CommonGestures mGestures;
    protected CommonGestures.GestureTouchListener mTouchListener;
    protected BasePlayVideoView mPlayer;
    /**
     * Set while the user drags a seek bar or a gesture runs; while it is set the progress loop
     * stops rescheduling and uiPlaying leaves the bottom bar alone.
     */
    private boolean mDragging;
    private long mSeekBeginPosition = 0;
    protected long mSeekPosition;
    private TextView mOperationInfo;
    private ViewGroup mOperationVolLum;
    private ViewGroup mOperationSeekQuick;
    protected ViewGroup mOperationCompleteLL;
    /**
     * The popup hosting this view; release dismisses it and sets it to null.
     */
    private PopupWindow mWindow;
    protected TextView mTvMessage;
    private View mMessageLayout;
    private View mMediaController;
    protected View mSystemInfoLayout;
    private SpannableStringBuilder mBuilderMessage;
    /**
     * Set by showMessage and cleared by either hide, so a message is shown only until the controls
     * next hide.
     */
    private boolean mIsShowMessage = false;
    /**
     * When true, dragging seeks live and mutes music during the drag; nothing in this class sets
     * it, so by default the seek happens once, on release.
     */
    private boolean mInstantSeeking = false;
    private ImageView mBack;
    private View mAnchor;
    protected ViewGroup parentView;
    private AudioManager mAM;
    private int mAnchorLocation = Gravity.TOP;
    /**
     * 存储屏幕亮度
     */
    private float mBrightness = 0.01f;
    /**
     * Music-stream volume captured at gesture start or at a volume key press; slides and keys add
     * to it.
     */
    private int mVolume = 0;
    private boolean isDrawHeight = false;
    private boolean canSeek = true;
    private boolean playNextDisable = false;
    private boolean playNextVisable = true;
    /**
     * 返回是否结束播放视频
     */
    boolean isBackDismiss = true;
    protected int curLayoutStyle = LAYOUT_TYPE_DEFAULT;
    private int mMaxVolume;
    /**
     * Marks that a delayed MSG_HIDE_OPERATION_VOLLUM may be pending, so a new brightness or volume
     * change knows to cancel it and keep the overlay up.
     */
    private boolean sendHideVollum = false;
    /**
     * lightShow and audioShow say which overlay currently fills mOperationVolLum; at most one is
     * set, since each setter clears the other and empties the container.
     */
    boolean lightShow = false;
    boolean audioShow = false;
    SeekBar bottomSeekBar;
    private Animation mAnimSlideOutBottom;
    private Animation mAnimSlideInBottom;
    private Animation mAnimSlideInTop;
    private Animation mAnimSlideOutTop;
    private int mVideoMode;
    /**
     * 视频锁定状态
     */
    private int lockStatus;
    private boolean hideTitle = false;
    private boolean hideLock = false;
    /**
     * 是否锁屏
     */
    private boolean isLock = false;
    protected boolean touch = true;
    /**
     * Hides the lock icon; it is posted with a 5000 ms delay and cancelled whenever the icon is
     * explicitly shown or hidden.
     */
    private Runnable lockRunnable = new Runnable() {
        @Override
        public void run() {
            if (ivLock != null) {
                ivLock.setVisibility(GONE);
            }
        }
    };
    /**
     * Default gesture callbacks: left-side vertical slides set brightness, right-side slides set
     * volume, a single tap toggles the controls and a double tap toggles play and pause. A
     * subclass can supply another listener by overriding getTouchListener.
     */
    private CommonGestures.GestureTouchListener touchListener = new CommonGestures.GestureTouchListener() {

        boolean isHorStart = false;
        boolean isVerStart = false;

        @Override
        public void onGestureBegin() {
            isHorStart = false;
            isVerStart = false;
            // Snapshots brightness, volume and position so each slide callback can apply its
            // percent relative to where the gesture began.
            mBrightness = mContext.getWindow().getAttributes().screenBrightness;
            mVolume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
            mCurrentPosition = mPlayer.getCurrentPosition();
            mDuration = mPlayer.getDuration();
            mSeekBeginPosition = mPlayer.getCurrentPosition();
            // A non-positive window brightness means no override is set and the system value is
            // used, so the code starts from 0.50 instead; values between 0 and 0.01 are raised to
            // the same 0.01 floor that setBrightness enforces.
            if (mBrightness <= 0.00f) {
                mBrightness = 0.50f;
            }
            if (mBrightness < 0.01f) {
                mBrightness = 0.01f;
            }
            if (mVolume < 0) {
                mVolume = 0;
            }
            if (lightShow || audioShow) {
                hindLightAndVoice();
            }
        }


        @Override
        public void onGestureEnd() {
            // The flag reset is posted, so it runs only after the current message has finished on
            // the handler's thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    isHorStart = false;
                    isVerStart = false;
                }

            });
            mHandler.removeMessages(MSG_HIDE_OPERATION_VOLLUM);
            sendHideVollum = true;
            // The brightness or volume overlay stays up for 2000 ms after the gesture ends, and a
            // new change in that window cancels the hide.
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_OPERATION_VOLLUM, 2000);
            mOperationSeekQuick.removeAllViews();
            mOperationSeekQuick.setVisibility(View.GONE);
            mDragging = false;
        }

        @Override
        public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        }

        @Override
        public void onLeftSlide(float percent) {
            // A slide is ignored once a horizontal gesture has started, or when vertical gestures
            // have been disabled through setCanVer.
            if (isHorStart || !canVer) {
                return;
            }
            isVerStart = true;
            setBrightness(mBrightness + percent);
            // Reads the brightness back from the window so the overlay shows the clamped value
            // rather than the raw sum.
            setBrightnessScale(mContext.getWindow().getAttributes().screenBrightness);

        }

        @Override
        public void onRightSlide(float percent) {
            if (isHorStart || !canVer) {
                return;
            }
            isVerStart = true;
            // Volume index = snapshot + percent × max, with max read from AudioManager; for
            // example max 15, snapshot 5 and percent 0.2 give 3 + 5 = 8, and the overlay scale is
            // 0.2 + 5/15 ≈ 0.53.
            int index = (int) (percent * mMaxVolume) + mVolume;
            setVolume(index, percent + (float) mVolume / mMaxVolume);
        }

        @Override
        public void onSingleTap() {
            gestureOnSingleTop();
            if (lightShow || audioShow) {
                hindLightAndVoice();
            }
        }

        @Override
        public void onDoubleTap() {
            doPauseResume();
        }

        @Override
        public void onScale(float scaleFactor, int type) {
        }

        @Override
        public void onSeekControl(float delta) {
            logger.d("onSeekControl:isVerStart=" + isVerStart);
        }

        @Override
        public void onSeekTo() {
            // Seeks to the stored position and resumes playback.
            mPlayer.seekTo(mCurrentPosition);
            mPlayer.start();
        }

        // Returns false on every call, whatever the gesture state.
        @Override
        public boolean canSeek() {
            logger.d("canSeek:isVerStart=" + isVerStart);
            return false;
        }
    };

    /**
     * Clamps mCurrentPosition to [0, mDuration]; a negative value becomes 0 and a value past the
     * end becomes the duration.
     */
    private void seekControlByPosition() {
        if (mCurrentPosition < 0)
            mCurrentPosition = 0;
        if (mCurrentPosition > mDuration) {
            mCurrentPosition = mDuration;
        }
    }

    private boolean canVer = true;
    protected boolean isPlayIng = false;
    /**
     * 关闭 视频播放
     */
    private View.OnClickListener mBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            onBackClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    /**
     * Shared seek-bar logic; the bottom controller forwards its seek bar events here through the
     * public onStartTrackingTouch, onProgressChanged and onStopTrackingTouch wrappers.
     */
    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        private boolean wasStopped = false;

        @Override
        public void onStartTrackingTouch(final SeekBar bar) {
            mDragging = true;
            // A one-hour timeout keeps the controls up for the whole drag; the progress loop is
            // stopped so it does not move the thumb under the finger.
            show(3600000);
            mHandler.removeMessages(MSG_SHOW_PROGRESS);
            // Records whether playback was already paused, so the seek on release does not leave
            // it running.
            wasStopped = !mPlayer.isPlaying();
            if (mInstantSeeking) {
                mAM.setStreamMute(AudioManager.STREAM_MUSIC, true);
            }
        }

        @Override
        public void onProgressChanged(final SeekBar bar, final int progress, final boolean fromuser) {
            if (!fromuser) {
                return;
            }
            // Maps progress per mille to milliseconds, e.g. duration 120000 and progress 250 give
            // 30000; only updates from the user are applied.
            final long newposition = (mDuration * progress) / 1000;

            if (mInstantSeeking) {
                mPlayer.seekTo(newposition);
            }
            mCurrentPosition = newposition;
            seekControlByPosition();
        }

        @Override
        public void onStopTrackingTouch(final SeekBar bar) {
            if (!mInstantSeeking) {
                int progress = bar.getProgress();
                // At full progress this jumps to one second before the end; otherwise it uses
                // whole seconds of duration × progress, e.g. 120500 ms at 500 gives 120 × 500 =
                // 60000, and at 1000 gives 119500.
                int newposition = (int) (progress == DEFAULT_SEEKBAR_VALUE ? mDuration - 1000 : (mDuration / 1000)
                        * progress);
                mPlayer.seekTo(newposition);
                if (wasStopped) {
                    mPlayer.pause();
                    // When the drag began while paused, MSG_PAUSE_PROGRESS runs pause() 100 ms
                    // later; pause() refreshes the controls and calls doPauseResume.
                    mHandler.sendEmptyMessageDelayed(MSG_PAUSE_PROGRESS, 100);
                }
            } else {
                if (wasStopped)
                    mPlayer.pause();
            }
            // Reuses the gesture-end path to reset the drag state and schedule the overlay hide,
            // then re-arms the normal 3000 ms auto-hide.
            mTouchListener.onGestureEnd();
            show(DEFAULT_TIME_OUT);
            mHandler.removeMessages(MSG_SHOW_PROGRESS);

            mAM.setStreamMute(AudioManager.STREAM_MUSIC, false);
            mDragging = false;
            // Restarts the progress loop one second later so the player can settle after the seek.
            mHandler.sendEmptyMessageDelayed(MSG_SHOW_PROGRESS, 1000);
            SensorsDataAutoTrackHelper.trackViewOnClick(bar);
        }
    };

    /**
     * 图形操作进度
     */
    private void setGraphicOperationProgress(int type, float percent) {
    }

    /**
     * Shows transient text and replaces any pending hide, so it disappears showTime ms after the
     * last call.
     */
    private void setOperationInfo(String info, long showTime) {
        mOperationInfo.setText(info);
        mOperationInfo.setVisibility(View.VISIBLE);
        mHandler.removeMessages(MSG_HIDE_OPERATION_INFO);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_OPERATION_INFO, showTime);
    }

    /**
     * Clears both overlay flags and empties the brightness/volume container; sendHideVollum is
     * reset because nothing is pending any more.
     */
    private void hindLightAndVoice() {
        sendHideVollum = false;
        lightShow = false;
        audioShow = false;
        mOperationVolLum.removeAllViews();
    }

    /**
     * Cancels a pending overlay hide, swaps out the volume overlay if shown, and adds the lazily
     * created brightness layout only when the container is empty; the showBrightness hook runs on
     * that first add, and later calls only update the level.
     */
    private void setBrightnessScale(float scale) {
        if (sendHideVollum) {
            mHandler.removeMessages(MSG_HIDE_OPERATION_VOLLUM);
        }
        if (audioShow) {
            mOperationVolLum.removeAllViews();
            audioShow = false;
        }
        lightShow = true;
        mOperationVolLum.setVisibility(View.VISIBLE);
        if (videoLightLayout == null) {
            videoLightLayout = new VideoLightLayout(getContext());
        }
        if (mOperationVolLum.getChildCount() == 0) {
            mOperationVolLum.addView(videoLightLayout, -1, -1);
            showBrightness();
        }
        videoLightLayout.setProgress(scale);
    }

    /**
     * Mirror of setBrightnessScale for volume: cancels any pending hide, swaps out the brightness
     * overlay and calls the showVolume hook when the layout is first added.
     */
    private void setVolumeScale(float scale) {
        if (sendHideVollum) {
            mHandler.removeMessages(MSG_HIDE_OPERATION_VOLLUM);
        }
        if (lightShow) {
            mOperationVolLum.removeAllViews();
            lightShow = false;
        }
        audioShow = true;
        mOperationVolLum.setVisibility(View.VISIBLE);
        if (videoVoiceLayout == null) {
            videoVoiceLayout = new VideoVoiceLayout(getContext());
        }
        if (mOperationVolLum.getChildCount() == 0) {
            mOperationVolLum.addView(videoVoiceLayout, -1, -1);
            showVolume();
        }
        videoVoiceLayout.setProgress(scale);
    }

    /**
     * 改变进度条
     */

    private void setSeekQuickOperationProgress(String position, String duration, float progress) {
        if (audioShow) {
            mOperationVolLum.removeAllViews();
            audioShow = false;
        }
        if (lightShow) {
            mOperationVolLum.removeAllViews();
            lightShow = false;
        }
        if (videoProgLayout == null) {
            videoProgLayout = new VideoProgLayout(getContext());
        }
        mOperationInfo.setVisibility(View.GONE);
        if (mOperationSeekQuick.getChildCount() == 0) {
            mOperationSeekQuick.addView(videoProgLayout);
        }

        mOperationSeekQuick.setVisibility(View.VISIBLE);
        videoProgLayout.setSeekQuickOperationProgress(position, duration, progress);
    }

    /**
     * Holds the controller only weakly, so queued messages do not keep a discarded controller
     * alive; a message arriving after it is collected is logged and dropped.
     */
    private static class MHandler extends Handler {
        private WeakReference<NewCtMediaControllerView> mc;

        public MHandler(final NewCtMediaControllerView c) {
            mc = new WeakReference<NewCtMediaControllerView>(c);
        }

        @Override
        public void handleMessage(Message msg) {
            NewCtMediaControllerView c = mc.get();
            if (c == null) {
            	logger.d("handleMessage:c=null");
                return;
            }
            switch (msg.what) {
                case MSG_FADE_OUT:
                    c.hide();
                    break;
                case MSG_SHOW_PROGRESS:
                    long pos = c.setProgress();
                    if (!c.mDragging && c.mShowing) {
                        msg = obtainMessage(MSG_SHOW_PROGRESS);
                        // The next refresh is timed for the next whole second of playback, e.g.
                        // position 12345 ms gives a delay of 1000 − 345 = 655 ms.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                        c.updatePausePlay();
                    }
                    break;
                case MSG_HIDE_SYSTEM_UI:
                    // The system UI is hidden only if the controls have not been shown again in
                    // the meantime.
                    if (!c.mShowing) {
                        c.showSystemUi(false);
                    }
                    break;
                case MSG_HIDE_OPERATION_INFO:
                    c.mOperationInfo.setVisibility(View.GONE);
                    break;
                case MSG_HIDE_OPERATION_VOLLUM:
                    // Falls through into the empty default case, which only breaks.
                    c.hindLightAndVoice();
                default:
                    break;
                case MSG_PAUSE_PROGRESS:
                    // Sent 100 ms after a release-seek that began while paused.
                    c.pause();
                    break;
            }
        }
    }

    private static final int TIME_TICK_INTERVAL = 1000;
    private static final int MSG_TIME_TICK = 4;
    private static final int MSG_PAUSE_PROGRESS = 9;
    private static final int MSG_HIDE_OPERATION_VOLLUM = 6;
    private static final int MSG_HIDE_OPERATION_INFO = 5;
    /**
     * Default auto-hide delay in milliseconds used by show() and by most user interactions.
     */
    protected static final int DEFAULT_TIME_OUT = 3000;
    private static final int DEFAULT_LONG_TIME_SHOW = 3000;
    /**
     * 自适应
     */
    public final static int LAYOUT_TYPE_DEFAULT = 0;
    /**
     * 统一样式
     */
    public final static int LAYOUT_TYPE_UNITY = 1;
    public final static int LAYOUT_TYPE_UNITY_SMALL = 2;
    private static long clickCurrentTime = 0;

    /**
     * The context must be an Activity, since it is cast directly. initFloatingWindow must run
     * before initResources, which sets this view as the popup's content and sizes it.
     */
    public NewCtMediaControllerView(final Context context, BasePlayVideoView player) {
        super(context);
        mContext = (Activity) context;
        this.mPlayer = player;
        this.parentView = player;
        logger.setLogMethod(false);
        initFloatingWindow();
        initResources();
        updatePausePlay();
    }

    /**
     * Sets isDrawHeight before initResources so that a portrait popup can be sized to full height
     * rather than to the video height.
     */
    public NewCtMediaControllerView(final Context context, BasePlayVideoView player, boolean isDrawHeight) {
        super(context);
        this.isDrawHeight = isDrawHeight;
        mContext = (Activity) context;
        this.mPlayer = player;
        this.parentView = player;
        logger.setLogMethod(false);
        initFloatingWindow();
        initResources();
        updatePausePlay();
    }

    private void initFloatingWindow() {
        mWindow = new PopupWindow(mContext);
        mWindow.setBackgroundDrawable(null);
        mWindow.setOutsideTouchable(false);
        // Dismissing the popup goes back out of a VideoActivity unless isBackDismiss has been
        // cleared, as release does.
        mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (isBackDismiss) {
                    if (mContext instanceof VideoActivity) {
                        ((VideoActivity) mContext).onBackPressed();
                    }
                }
            }
        });
        mWindow.setIgnoreCheekPress();
    }

    protected void initResources() {
        // The handler is created first because the animation listener and the later calls below
        // post messages to it.
        mHandler = new MHandler(this);
        mAM = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAM.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mGestures = new CommonGestures(mContext);
        mTouchListener = getTouchListener();
        mGestures.setTouchListener(mTouchListener, true);
        mAnimSlideOutBottom = AnimationUtils.loadAnimation(mContext, R.anim.anim_mediactrl_slide_out_bottom);
        mAnimSlideOutTop = AnimationUtils.loadAnimation(mContext, R.anim.anim_mediactrl_slide_out_top);
        mAnimSlideInBottom = AnimationUtils.loadAnimation(mContext, R.anim.anim_mediactrl_slide_in_bottom);
        mAnimSlideInTop = AnimationUtils.loadAnimation(mContext, R.anim.anim_mediactrl_slide_in_top);
        showSystemUi(false);
        mAnimSlideOutBottom.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(final Animation animation) {
                logger.d("OutBottom_onAnimationStart");
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
            }

            // When the slide-out finishes, the controller is hidden and the system UI hide runs at
            // once, replacing any delayed request.
            @Override
            public void onAnimationEnd(final Animation animation) {
                mMediaController.setVisibility(View.GONE);
                showButtons(false);
                mHandler.removeMessages(MSG_HIDE_SYSTEM_UI);
                mHandler.sendEmptyMessage(MSG_HIDE_SYSTEM_UI);
                logger.d("OutBottom_onAnimationEnd");
            }
        });
        removeAllViews();
        // Runs during construction, so curLayoutStyle has its initial value here; a style set
        // later with setLayoutStyle takes effect only if inflateLayout runs again.
        inflateLayout();
        mWindow.setContentView(this);
        mWindow.setWidth(LayoutParams.MATCH_PARENT);
        // Landscape popups are focusable and fill the screen; portrait popups fill the screen only
        // when isDrawHeight is set, otherwise they match the player's video height.
        if (mPlayer.isLandSpace()) {
            mWindow.setFocusable(true);
            mWindow.setHeight(LayoutParams.MATCH_PARENT);
        } else {
            showSystemUi(true);
            if (isDrawHeight) {
                mWindow.setHeight(LayoutParams.MATCH_PARENT);
            } else {
                mWindow.setHeight(mPlayer.getVideoHeight());
            }
        }
        findViewItems();
        setFocusableInTouchMode(true);
        setOnSystemUiVisibilityChangeListener(new OnSystemUiVisibilityChangeListener() {

            @Override
            public void onSystemUiVisibilityChange(final int visibility) {
                // Whenever the navigation bar becomes visible, a hide is scheduled for 3000 ms
                // later.
                if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                    mHandler.sendEmptyMessageDelayed(MSG_HIDE_SYSTEM_UI, DEFAULT_LONG_TIME_SHOW);
                }
            }
        });

    }

    public void setLayoutStyle(int layoutStyle) {
        this.curLayoutStyle = layoutStyle;
    }

    protected View inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v;
        int layoutResID = 0;
        // Chooses the landscape or portrait layout by the current orientation; either unity style
        // overrides both with the unity layout.
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        layoutResID = isLandscape ? R.layout.player_pop_mediacontroller_land : R.layout.player_pop_mediacontroller;
        if (curLayoutStyle == LAYOUT_TYPE_UNITY || curLayoutStyle == LAYOUT_TYPE_UNITY_SMALL) {
            layoutResID = R.layout.player_pop_mediacontroller_unity;
        }
        v = inflater.inflate(layoutResID, this);
        return v;
    }

    protected void findViewItems() {
        mMediaController = findViewById(R.id.rl_video_mediacontroller);
        viewPlayerStatusBottom = findViewById(R.id.view_player_status_bottom);
        mSystemInfoLayout = findViewById(R.id.rl_video_mediacontroller_info_panel);
        mFileName = (TextView) findViewById(R.id.tv_video_mediacontroller_filename);
        mControlsLayout = (ViewGroup) findViewById(R.id.ll_video_mediacontroller_controls);
        mMessageLayout = findViewById(R.id.ll_video_mediacontroller_message);
        mTvMessage = (TextView) findViewById(R.id.tv_video_mediacontroller_message);
        mOperationInfo = (TextView) findViewById(R.id.tv_video_mediacontroller_operation_info);
        mOperationVolLum = (ViewGroup) findViewById(R.id.icde_video_mediacontroller_operation_volume_brightness);
        imgBtnVideoShare = (ImageButton) findViewById(R.id.imgbtn_course_video_share);
        mOperationSeekQuick = (ViewGroup) findViewById(R.id.icde_video_mediacontroller_operation_seek_quick);
        mOperationCompleteLL = (ViewGroup) findViewById(R.id.icde_video_mediacontroller_operation_complete);
        mBack = (ImageView) findViewById(R.id.iv_video_mediacontroller_back);
        ivLock = (ImageView) findViewById(R.id.ct_iv_mediacontroller_video_lock);
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // In landscape the info panel is pushed below the status bar by its height.
        if (isLandscape) {
            mSystemInfoLayout.setPadding(0, XesBarUtils.getStatusBarHeight(getContext()), 0, 0);
        }
        // Sets up a touch delegate from the info panel to the back button using the given
        // fractional rectangle.
        FractionalTouchDelegate.setupDelegate(mSystemInfoLayout, mBack, new RectF(1.0F, 1.0F,
                1.2F, 1.2F));
        setAllClickListener();
    }

    /**
     * 隐藏标题栏
     */
    public void hideTitle(boolean hideTitle) {
        // Also read by show(), which keeps the info panel hidden while the flag is set.
        this.hideTitle = hideTitle;
        if (hideTitle) {
            mBack.setVisibility(GONE);
            mSystemInfoLayout.setVisibility(GONE);
        } else {
            mBack.setVisibility(View.VISIBLE);
            mSystemInfoLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置全部的点击事件
     */
    protected void setAllClickListener() {
        if (mBack != null) {
            mBack.setOnClickListener(mBackClickListener);
        }
        if (imgBtnVideoShare != null) {
            imgBtnVideoShare.setOnClickListener(getOnShareClick());
        }
        if (ivLock != null) {
            ivLock.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the lock. Unlocking hides the bottom seek bar, shows the controls
                    // and restores orientation changes. Locking sets isLock so the icon lingers
                    // for 5 s after hide, shows the bottom bar and blocks orientation changes.
                    if (checkLock()) {
                        setLockStatus(VIDEO_UNLOCK);
                        setIvLockImg(VIDEO_UNLOCK);
                        hideSeekBarBottom();
                        show();
                        if (mPlayer != null) {
                            mPlayer.resetCanChangeOrientation();/**否允许屏幕方向切换--用于缺失横屏*/
                            mPlayer.showLockTips(false);/**发出提示信息*/
                        }
                    } else {
                        setLockStatus(VIDEO_LOCK);
                        setIvLockImg(VIDEO_LOCK);
                        isLock = true;
                        hide();
                        showSeekBarBottom();
                        // Seeds the bottom bar from the stored position, e.g. 30000 of 120000 ms
                        // gives 250; setSeekBarProgress ignores this if the bar is not visible.
                        setSeekBarProgress((int) ((mCurrentPosition * 1.0 / mDuration) * DEFAULT_SEEKBAR_VALUE));/**初始化播放进度*/
                        if (mPlayer != null) {
                            mPlayer.banCanChangeOrientation();/**否允许屏幕方向切换--用于缺失横屏*/
                            mPlayer.showLockTips(true);/**发出提示信息*/
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public void uiPlaying(long totalDuration, long currentDuration) {
        // While locked only the bottom seek bar is updated; otherwise the controller bottom is
        // updated unless a drag is in progress, so playback updates do not move the thumb under
        // the user's finger.
        if (checkLock()) {
            setSeekBarProgress((int) ((totalDuration * 1.0 / currentDuration) * DEFAULT_SEEKBAR_VALUE));
        } else {
            if (controllerBottom != null) {
                if (!mDragging) {
                    controllerBottom.setProgress(currentDuration, totalDuration);
                }
            }
        }
    }

    /**
     * 显示底部播放进度条，首次显示时加载布局
     */
    void showSeekBarBottom() {
        // The ViewStub is inflated on first use; after that the stub is gone from the tree, so the
        // seekBarBottomLayout field is the only handle, and later calls just toggle its
        // visibility.
        if (seekBarBottomLayout == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.vb_ct_mediacontroller_bottom_seekbar);
            if (viewStub != null) {
                try {
                    seekBarBottomLayout = (ViewGroup) viewStub.inflate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (seekBarBottomLayout != null) {
                bottomSeekBar = (SeekBar) seekBarBottomLayout.findViewById(R.id.sbar_video_mediacontroller_controls_seekbar);
            }
        }
        if (seekBarBottomLayout != null) {
            seekBarBottomLayout.setVisibility(View.VISIBLE);
        }
    }

    void hideSeekBarBottom() {
        if (seekBarBottomLayout != null) {
            seekBarBottomLayout.setVisibility(View.GONE);
        }
    }

    protected void setSeekBarProgress(int progress) {
        // Updates are skipped when the bar was never inflated or is not currently visible.
        if (bottomSeekBar != null && bottomSeekBar.getVisibility() == View.VISIBLE) {
            bottomSeekBar.setProgress(progress);
        }
    }

    private void setIvLockImg(int status) {
        if (ivLock != null) {
            if (status == VIDEO_LOCK) {
                ivLock.setImageDrawable(getContext().getResources()
                        .getDrawable(R.drawable.ct_mediacontroller_video_lock_lock));
            } else {
                ivLock.setImageDrawable(getContext().getResources()
                        .getDrawable(R.drawable.ct_mediacontroller_video_lock_unlock));
            }
        }
    }

    public NewCtMediaControllerBottom getControllerBottom() {
        return controllerBottom;
    }

    /**
     * Pushes the cached play state, orientation mode and next-button flags into the new bottom
     * before adding it, so a bottom attached after those setters still reflects them; next-button
     * visibility is applied only in landscape.
     */
    public void setControllerBottom(NewCtMediaControllerBottom controllerBottom) {
        controllerBottom.updatePausePlay(isPlayIng);/**更新播放按钮状态*/
        controllerBottom.setAutoOrientation(autoOrientation);/**屏幕方向自动更新*/
        this.controllerBottom = controllerBottom;
        if (isLand()) {
            controllerBottom.setPlayNextVisable(playNextVisable);
        }
        controllerBottom.setPlayNextDisable(playNextDisable);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mControlsLayout.addView(controllerBottom, layoutParams);
    }

    public View getTitleRightBtn() {
        return imgBtnVideoShare;
    }


    public void setCanSeek(boolean canSeek) {
        this.canSeek = canSeek;
    }

    /**
     * Shows the popup at the anchor's top-left (or at the gravity set through setmAnchorLocation,
     * combined with LEFT); any exception from showing is swallowed.
     */
    public void setAnchorView(final View view) {
        mAnchor = view;
        setWindowLayoutType();
        try {
            mWindow.showAtLocation(mAnchor, mAnchorLocation | Gravity.LEFT, 0, 0);
        } catch (Exception e) {

        }
    }

    public void setWindowLayoutType() {
        try {
            mAnchor.setSystemUiVisibility(mAnchor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            // Looks up setWindowLayoutType by reflection and, if found, makes the popup an
            // attached-dialog window; any failure leaves the default window type.
            Method method = PopupWindow.class.getMethod("setWindowLayoutType", new Class[]{int.class});
            method.invoke(mWindow, WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
        } catch (NoSuchMethodException e) {
        } catch (Exception e) {
        }
    }

    public void release() {
        if (mWindow != null) {
            // Cleared before dismissing so that the dismiss listener does not send a back press.
            isBackDismiss = false;
            try {
                mWindow.dismiss();
            } catch (Exception e) {
            }
            mWindow = null;
        }
        if (controllerBottom != null) {
            // Detaches the controller bottom and its popups, and the share view, from their
            // parents so they can be released or attached elsewhere.
            if (controllerBottom.getParent() != null) {
                ((ViewGroup) controllerBottom.getParent()).removeView(controllerBottom);
                controllerBottom.removeAllPopView();
            }
        }
        if (sharePopWindowView != null) {
            if (sharePopWindowView.getmView().getParent() != null) {
                ((ViewGroup) sharePopWindowView.getmView().getParent()).removeView(sharePopWindowView.getmView());
            }
        }
    }

    /**
     * 音量提示
     */
    protected void showVolume() {

    }

    /**
     * 亮度提示
     */
    protected void showBrightness() {

    }

    public void setFileName(String name) {
        this.mFileName.setText(name);
        this.mFileName.setTextColor(Color.WHITE);
    }

    public void show() {
        // Does nothing while locked; show(int) itself has no lock check, so callers that use it
        // directly bypass this.
        if (checkLock()) {
            return;
        }
        show(DEFAULT_TIME_OUT);
    }

    public void showLong() {
        show(DEFAULT_LONG_TIME_SHOW);
    }

    /**
     * 播放显示控制界面
     *
     * @param timeout
     */
    public void show(int timeout) {
        logger.d("show:mShowing=" + mShowing + ",timeout=" + timeout);
        // A timeout of 0 schedules no auto-hide and leaves any fade-out already queued in place.
        if (timeout != 0) {
            mHandler.removeMessages(MSG_FADE_OUT);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_FADE_OUT), timeout);
        }
        if (!mShowing) {
            showButtons(true);
            mHandler.removeMessages(MSG_HIDE_SYSTEM_UI);
            if (controllerBottom != null) {
                controllerBottom.onShow();
            }
            if (!hideTitle) {
                // The info panel slides in only once the player reports it is initialized; before
                // that it is kept hidden with no animation.
                if (mPlayer.isPlayInitialized()) {
                    mSystemInfoLayout.setVisibility(View.VISIBLE);
                    mSystemInfoLayout.startAnimation(mAnimSlideInBottom);
                } else {
                    mSystemInfoLayout.setAnimation(null);
                    mSystemInfoLayout.setVisibility(View.GONE);
                }
            } else {
                mSystemInfoLayout.setAnimation(null);
            }

            if (mIsShowMessage) {
                mMessageLayout.setVisibility(View.VISIBLE);
                mMessageLayout.startAnimation(mAnimSlideInTop);
                mTvMessage.setText(mBuilderMessage);
            } else {
                mMessageLayout.setVisibility(View.GONE);
            }
            mMediaController.setVisibility(View.VISIBLE);
            updatePausePlay();
            // Starts the progress loop; MSG_SHOW_PROGRESS keeps rescheduling itself while showing
            // and not dragging.
            mHandler.sendEmptyMessage(MSG_TIME_TICK);
            mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS);

            mShowing = true;
        } else if (mIsShowMessage) {
            if (mMessageLayout.getVisibility() == View.GONE) {
                mMessageLayout.setVisibility(View.VISIBLE);
                mMessageLayout.startAnimation(mAnimSlideInTop);
            }
            mTvMessage.setText(mBuilderMessage);
        }
        // Cancels the delayed icon hide so the lock icon stays up while the controls are shown,
        // unless hideLock is set.
        if (ivLock != null && !hideLock) {
            mHandler.removeCallbacks(lockRunnable);
            ivLock.setVisibility(View.VISIBLE);
        }
    }

    public void showMessage(SpannableStringBuilder builder) {
        mIsShowMessage = true;
        mBuilderMessage = builder;
        show(DEFAULT_TIME_OUT);
    }

    /**
     * 指定隐藏方式
     *
     * @param mode 模式 {@link #ALL_HIDE}  {@link #PART_HIDE}
     */
    public void hide(int mode) {
        logger.d("hide:mShowing=" + mShowing + ",status=" + mode);
        if (mShowing) {
            try {
                mHandler.removeMessages(MSG_TIME_TICK);
                mHandler.removeMessages(MSG_SHOW_PROGRESS);
                // Mode ALL_HIDE, or any hide while locked, asks the bottom for a full hide (1);
                // otherwise a partial hide (0).
                controllerBottom.onHide(mode == 1 || checkLock() ? 1 : 0);
                if (mPlayer.isPlayInitialized()) {
                    mSystemInfoLayout.startAnimation(mAnimSlideOutBottom);
                }
                if (mMessageLayout.getVisibility() == View.VISIBLE) {
                    mMessageLayout.startAnimation(mAnimSlideOutTop);
                    mMessageLayout.setVisibility(View.GONE);
                }
            } catch (IllegalArgumentException ex) {
            }
            mShowing = false;
            mIsShowMessage = false;
        }
        if (ivLock != null) {
            mHandler.removeCallbacks(lockRunnable);
            ivLock.setVisibility(View.GONE);
        }
    }

    /**
     * 播放隐藏控制界面
     */
    public void hide() {
        logger.d("hide:mShowing=" + mShowing);
        if (mShowing) {
            try {
                mHandler.removeMessages(MSG_TIME_TICK);
                mHandler.removeMessages(MSG_SHOW_PROGRESS);
                // The bottom hides fully only while locked; the slide-out animation's end listener
                // then hides the controller itself.
                controllerBottom.onHide(checkLock() ? 1 : 0);
                if (mPlayer.isPlayInitialized()) {
                    mSystemInfoLayout.startAnimation(mAnimSlideOutBottom);
                }
                if (mMessageLayout.getVisibility() == View.VISIBLE) {
                    mMessageLayout.startAnimation(mAnimSlideOutTop);
                    mMessageLayout.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                logger.e(Log.getStackTraceString(ex));
            }
            mShowing = false;
            mIsShowMessage = false;
            if (lightShow || audioShow) {
                hindLightAndVoice();
            }
        }
        // Right after locking, the icon stays visible and is hidden 5 s later; in every other case
        // it is hidden immediately.
        if (isLock) {
            isLock = false;
            mHandler.postDelayed(lockRunnable, 5000);
        } else {
            if (ivLock != null) {
                ivLock.setVisibility(GONE);
            }
        }
    }

    /**
     * 是否处于锁定状态
     */
    protected boolean checkLock() {
        return lockStatus == VIDEO_LOCK;
    }

    protected void setLockStatus(int status) {
        lockStatus = status;
    }

    public boolean isLock() {
        return checkLock();
    }

    public void setLock(int status) {
        setLockStatus(status);
        setIvLockImg(status);
    }

    /**
     * Refreshes the cached position and duration from the player and returns the position it
     * displayed, which the progress loop uses to align its next tick.
     */
    private long setProgress() {
        long position = mPlayer.getCurrentPosition();
        mCurrentPosition = position;
        long duration = mPlayer.getDuration();
        mDuration = duration;
        return setProgress(duration, position);
    }

    /**
     * Negative positions become 0, and within 800 ms of the end the position snaps to the
     * duration, e.g. 59300 of 60000 shows as 60000.
     */
    private long setProgress(long duration, long position) {
        if (position < 0) {
            position = 0;
        }
        if (position + 800 > duration) {// 干掉没用的进度
            position = duration;
        }
        mDuration = duration;
        if (controllerBottom != null) {
            controllerBottom.setProgress(duration, position);
        }
        return position;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While locked, every touch outside the lock icon is consumed here, so gestures and child
        // views see nothing; each ACTION_UP toggles the icon, and a shown icon hides itself after
        // 5 s.
        if (checkLock() && !XesViewUtils.isTouchPointInView(ivLock, ev.getX(), ev.getY())) {
            if (ev.getAction() == MotionEvent.ACTION_UP && ivLock != null) {
                if (ivLock.getVisibility() == View.VISIBLE) {
                    ivLock.setVisibility(GONE);
                    mHandler.removeCallbacks(lockRunnable);
                } else if (!hideLock) {
                    ivLock.setVisibility(View.VISIBLE);
                    mHandler.postDelayed(lockRunnable, 5000);
                }
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * lock显隐
     */
    public void hideLock(boolean hide) {
        if (ivLock == null) {
            return;
        }
        hideLock = hide;
        if (hideLock) {
            ivLock.setVisibility(GONE);
        } else {
            ivLock.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Any touch postpones the system UI hide by 3000 ms.
        mHandler.removeMessages(MSG_HIDE_SYSTEM_UI);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_SYSTEM_UI, DEFAULT_LONG_TIME_SHOW);
        // Touches on the lock icon bypass the gesture detector; elsewhere gestures run only while
        // touch is true, falling back to the default handling when the detector does not consume
        // the event.
        if (XesViewUtils.isTouchPointInView(ivLock, event.getX(), event.getY())) {
            return super.onTouchEvent(event);
        }
        return touch && mGestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public void setCanTouch(boolean touch) {
        this.touch = touch;
    }

    protected CommonGestures.GestureTouchListener getTouchListener() {
        return touchListener;
    }

    /**
     * Toggles the controls with a full hide, clears the loading view once buffering reaches 100
     * percent, and closes the share popup if it is open.
     */
    protected void gestureOnSingleTop() {
        if (mShowing) {
            hide(1);
        } else {
            show();
        }
        if (mPlayer.getBufferPercentage() >= 100) {
            mPlayer.removeLoadingView();
        }
        if (sharePopWindowView != null && sharePopWindowView.isShow()) {
            sharePopWindowView.hide();
        }

    }

    /**
     * Clamps to [0, max] and shows the overlay at the clamped ratio, e.g. max 15 and 16 requested
     * give 15 and a scale of 1.0.
     */
    private void setVolume(int newVolume) {
        if (newVolume > mMaxVolume) {
            newVolume = mMaxVolume;
        } else if (newVolume < 0) {
            newVolume = 0;
        }
        mAM.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
        setVolumeScale((float) newVolume / (float) mMaxVolume);
    }

    public void setCanVer(boolean canVer) {
        this.canVer = canVer;
    }

    /**
     * Clamps the volume like the one-argument version, but the overlay uses the caller's percent,
     * which is not clamped.
     */
    private void setVolume(int newVolume, float percent) {
        if (newVolume > mMaxVolume) {
            newVolume = mMaxVolume;
        } else if (newVolume < 0) {
            newVolume = 0;
        }
        mAM.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
        setVolumeScale(percent);
    }


    /**
     * Clamps brightness to [0.01, 1.0], so the result never reaches 0 or the negative no-override
     * value.
     */
    private void setBrightness(float index) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.screenBrightness = index;
        if (lp.screenBrightness > 1.0f) {
            lp.screenBrightness = 1.0f;
        } else if (lp.screenBrightness < 0.01f) {
            lp.screenBrightness = 0.01f;
        }
        mContext.getWindow().setAttributes(lp);
    }

    @Override
    public boolean onTrackballEvent(final MotionEvent ev) {
        show(DEFAULT_TIME_OUT);
        return false;
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Each volume key press moves one step from the current stream volume; both down and up
        // events restart the 2000 ms overlay timeout, and the key is consumed so the system volume
        // UI is not used.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                mVolume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
                setVolume(mVolume + (keyCode == KeyEvent.KEYCODE_VOLUME_UP ? 1 : -1));
            }
            mHandler.removeMessages(MSG_HIDE_OPERATION_VOLLUM);
            sendHideVollum = true;
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_OPERATION_VOLLUM, 2000);
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            return super.dispatchKeyEvent(event);
        } else if (event.getRepeatCount() == 0 && (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_SPACE)) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                doPauseResume();
                show(DEFAULT_TIME_OUT);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
                updatePausePlay();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            mPlayer.stop();
            return true;
        } else {
            // Any other key shows the controls and then passes through to the default handling.
            show(DEFAULT_TIME_OUT);
        }
        return super.dispatchKeyEvent(event);
    }

    public void showSystemUi(final boolean visible) {
        Loger.d("----->", "MediaController showSystemUi " + visible);
    }

    private void showButtons(boolean visible) {
        Window window = mContext.getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        // Sets the window's buttonBrightness by reflection: -1 leaves it to the system while the
        // controls show, and 0 turns the button lights off when they hide; a failure to set it is
        // ignored.
        float buttonBrightness = visible ? -1.0f : 0.0f;
        try {
            winParams.getClass().getField("buttonBrightness").set(winParams, buttonBrightness);
        } catch (final Exception e) {
        }
        window.setAttributes(winParams);
    }

    /**
     * 当播放打开成功后的回调
     */
    public void onPlayOpenSuccess(boolean isPrepare) {
        updatePausePlay();
        if (!isPrepare) {
            show();
        } else {
            hide();
        }
    }

    /**
     * 播放状态  更新播放按钮图片
     */
    protected void updatePausePlay() {
        // Caches the state in isPlayIng so that a controller bottom attached later starts with the
        // right button.
        boolean isPlaying = mPlayer.isPlaying();
        isPlayIng = isPlaying;
        if (controllerBottom != null) {
            controllerBottom.updatePausePlay(isPlaying);
        }
    }

    private void doPauseResume() {
        // Reads the player state and toggles it.
        doPauseResume(!mPlayer.isPlaying());
    }

    public void doPauseResume(boolean play) {
        if (play) {
            mPlayer.start();
        } else {
            mPlayer.pause();
        }
        // Tells the player the requested state, then refreshes the button from the player's actual
        // state.
        mPlayer.updatePlayStatus(play);
        updatePausePlay();
    }

    protected void onBackClick() {
        mPlayer.stop();
    }

    protected boolean isLand() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    boolean autoOrientation;

    public void setAutoOrientation(boolean autoOrientation) {
        this.autoOrientation = autoOrientation;
        if (controllerBottom != null) {
            controllerBottom.setAutoOrientation(autoOrientation);
        }
    }

    /**
     * Runs from MSG_PAUSE_PROGRESS; show(DEFAULT_TIME_OUT) ignores the lock while show() respects
     * it, and the play state is then toggled from the current player state.
     */
    void pause() {
        if (mPlayer.isPlaying()) {
            show(DEFAULT_TIME_OUT);
        } else {
            show();
        }
        doPauseResume();
    }

    public boolean isShow() {
        return mShowing;
    }

    public void setPlayNextVisable(boolean visable) {
        playNextVisable = visable;
        if (controllerBottom != null) {
            controllerBottom.setPlayNextVisable(visable);
        }
    }

    public void setPlayNextDisable(boolean disable) {
        playNextDisable = disable;
        if (controllerBottom != null) {
            controllerBottom.setPlayNextDisable(disable);
        }
    }

    public boolean isPlayNextDisable() {
        return playNextDisable;
    }

    public boolean isPlayNextVisable() {
        return playNextVisable;
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        mSeekListener.onStartTrackingTouch(seekBar);
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        mSeekListener.onProgressChanged(seekBar, progress, fromUser);
    }

    /**
     * After the shared stop handling, the player is started again.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        mSeekListener.onStopTrackingTouch(seekBar);
        mPlayer.start();
    }

    protected void handleClickShare() {
    }

    /**
     * 设置是否显示分享
     *
     * @param showVisible
     */
    public void setShareVisible(boolean showVisible) {
        if (showVisible) {
            imgBtnVideoShare.setVisibility(View.VISIBLE);
        } else {
            imgBtnVideoShare.setVisibility(View.GONE);
        }
    }

    public View.OnClickListener getOnShareClick() {
        return onShareClick;
    }

    private View.OnClickListener onShareClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Hides the controls first, then notifies the player, then opens the share flow.
            hide();
            mPlayer.onShare();
            clickShare();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public void setShareEntity(ShareEntity shareEntity) {
        this.shareEntity = shareEntity;
    }

    protected void clickShare() {
        // When CommonUtils.checkConfiguration passes, sharing goes to the overridable no-argument
        // hook and no popup is built.
        if (CommonUtils.checkConfiguration(getContext())) {
            handleClickShare();
            return;
        } else {
            if (sharePopWindowView == null) {
                // Created once and reused; its click callback closes the popup and forwards the
                // chosen entity and source to the overridable hook.
                sharePopWindowView = new NewCtSharePopWindowView(mContext, shareEntity,
                        new NewCtSharePopWindowView.ShareClickListener() {
                            @Override
                            public void click(ShareEntity entity, View view, int shareSource) {
                                logger.i("解决View点击问题");
                                sharePopWindowView.hide();
                                handleClickShare(entity, shareSource);
                            }
                        });
                addShareWindow();
            } else {
                ViewParent parent = sharePopWindowView.getmView().getParent();
                if (parent != null) {
                    // The share view is re-added only when it sits under a different parent; if it
                    // is already under parentView it stays. parentView is set by both
                    // constructors to the player view.
                    if (parent != parentView) {
                        /**曾经被添加*/
                        ((ViewGroup) parent).removeView(sharePopWindowView.getmView());
                        addShareWindow();
                    }
                } else {
                    /**从未被添加*/
                    addShareWindow();
                }
            }
            // Shown on every click, whether newly created, re-parented or already attached.
            sharePopWindowView.show();
        }

    }

    public void playNewVideo() {

    }

    /**
     * 添加视频分享组件
     */
    private void addShareWindow() {
        // The share view fills the player view it is added to.
        parentView.addView(sharePopWindowView.getmView(), new ViewGroup.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }


    protected void handleClickShare(ShareEntity shareEntity, int type) {

    }

    public int getmAnchorLocation() {
        return mAnchorLocation;
    }

    /**
     * Used by setAnchorView as the vertical gravity and combined with LEFT; it must be set before
     * setAnchorView to take effect.
     */
    public void setmAnchorLocation(int mAnchorLocation) {
        this.mAnchorLocation = mAnchorLocation;
    }

    /**
     * 设置是否占用整个屏幕
     *
     * @param isDrawHeight
     */
    public void setDrawHeight(boolean isDrawHeight) {
        // Only consulted when initResources sizes the popup during construction, so a change here
        // does not resize an existing window.
        this.isDrawHeight = isDrawHeight;
    }

}
