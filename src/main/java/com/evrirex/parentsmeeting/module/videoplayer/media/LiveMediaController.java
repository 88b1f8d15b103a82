/*
 * Inflates a portrait or landscape control layout into this FrameLayout and shows or hides it on a
 * timer, passing play, pause, stop and seek requests to a MediaPlayerControl host. A
 * weak-referenced Handler runs the timed work: fading out after a timeout, refreshing the cached
 * position and duration once per playback second, and handling system-UI hide requests. show() and
 * hide() switch mShowing and notify the optional top, bottom and right sub-controllers and a
 * visibility listener. Touches go to CommonGestures, whose listener maps vertical slides to window
 * brightness and to music and voice-call volume, and maps taps to toggling visibility. Seek
 * gestures and messages reach overridable hooks.
 */
package com.evrirex.parentsmeeting.module.videoplayer.media;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.math.MathUtils;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.module.player.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * 播放界面的MediaController
 */
public class LiveMediaController extends FrameLayout {

    /**
     * Log tag used by every Loger call in this controller.
     */
    String TAG = "LiveMediaController";


    /**
     * The controller reads position, duration, playing state and buffer percentage from this host
     * and sends start, pause, stop, seekTo and title-visibility requests back to it.
     */
    public interface MediaPlayerControl {

        /**
         * 开始播放
         */
        void start();

        /**
         * 暂停播放
         */
        void pause();

        /**
         * 停止播放
         */
        void stop();

        /**
         * 获取总时长
         *
         * @return 播放总时长 ms
         */
        long getDuration();

        /**
         * 获取当前播放位置
         *
         * @return 播放位置 ms
         */
        long getCurrentPosition();

        /**
         * seek到指定位置
         *
         * @param msec 定位位置
         */
        void seekTo(long msec);

        /**
         * 是否正在播放
         *
         * @return true:正在播放 false:暂停或空闲
         */
        boolean isPlaying();

        /**
         * 获取当前缓存百分比
         *
         * @return 缓存百分比
         */
        int getBufferPercentage();

        /**
         * 是否在横屏中
         *
         * @return true:横屏 false
         */
        boolean isLandSpace();

        /**
         * 获取播放View的高度
         */
        int getVideoHeight();

        /**
         * 缩放
         */
        float scale(float i);
        // 以下接口为视频播放

        /**
         * 播放下一个
         */
        void next();

        /**
         * 横竖屏切换
         */
        void changeLOrP();

        /**
         * 底部、顶部标题显示或隐藏
         *
         * @param bShow true:显示 false：隐藏
         */
        void onTitleShow(boolean bShow);

        /**
         * 移除缓冲进度条
         */
        void removeLoadingView();

    }

    /**
     * Returns zero or false from every getter and does nothing in every action, so a host can
     * extend it and override only the methods it needs.
     */
    public static class SampleMediaPlayerControl implements MediaPlayerControl {

        @Override
        public void next() {
        }

        @Override
        public void start() {
        }

        @Override
        public void pause() {
        }

        @Override
        public void stop() {
        }

        @Override
        public long getDuration() {
            return 0;
        }

        @Override
        public long getCurrentPosition() {
            return 0;
        }

        @Override
        public void seekTo(long msec) {
        }

        @Override
        public boolean isPlaying() {
            return false;
        }

        @Override
        public int getBufferPercentage() {
            return 0;
        }

        @Override
        public boolean isLandSpace() {
            return false;
        }

        @Override
        public int getVideoHeight() {
            return 0;
        }

        @Override
        public float scale(float i) {
            return 0;
        }

        @Override
        public void changeLOrP() {
        }

        @Override
        public void onTitleShow(boolean bShow) {

        }

        @Override
        public void removeLoadingView() {

        }
    }

    /**
     * Cast from the constructor's Context; its Window is read and rewritten for screen and button
     * brightness.
     */
    protected Activity mContext;

    /**
     * {@link MediaPlayerControl}
     */
    protected MediaPlayerControl mPlayer;

    /**
     * 语音管理器
     */
    protected AudioManager mAM;

    /**
     * Drawables swapped into the shared volume/brightness indicator background; protected so
     * subclasses can substitute their own.
     */
    protected int brightnessIconResid = R.drawable.ic_video_brightness_bg;
    protected int volumnIconId = R.drawable.ic_video_volumn_bg;

    /**
     * 最大音量值
     */
    protected int mMaxVolume;
    /**
     * Voice-call stream maximum, used to map the music volume proportionally onto that stream.
     */
    protected int mMaxVoiceVolume;
    /**
     * 当前是否正在显示
     */
    protected boolean mShowing;
    /**
     * 整个控制界面的父View
     */
    protected View mMediaController;

    /**
     * 整个控制界面的ContentView
     */
    protected View contentView;

    /**
     * 控制界面中Controller部分的父布局
     */
    private ViewGroup mControlsLayout;
    /**
     * 默认的显示超时时间
     */
    protected static final int DEFAULT_TIME_OUT = 3000;
    /**
     * Queued by show(int) with the timeout as its delay; handling it calls hide().
     */
    private static final int MSG_FADE_OUT = 1;
    /**
     * 显示进度
     */
    protected static final int MSG_SHOW_PROGRESS = 2;
    /**
     * 隐藏系统UI
     */
    public static final int MSG_HIDE_SYSTEM_UI = 3;
    /**
     * Sent on show and removed on hide; MHandler's switch has no case for it, so only a subclass
     * handleMessage reacts to it.
     */
    private static final int MSG_TIME_TICK = 4;
    private MediaControllerVisibleListener mMediaControllerVisibleListener;
    protected static final int MSG_HIDE_OPERATION_VOLLUM = 6;

    /**
     * All timed visibility and progress work is queued here, so removeMessages on this handler
     * cancels pending work.
     */
    protected Handler mHandler;

    protected CommonGestures mGestures;
    /**
     * Window brightness captured in onGestureBegin; each left slide adds its offset to this
     * snapshot, not to the current value.
     */
    private float mBrightness = 0.01f;
    /**
     * Music volume captured in onGestureBegin, the base that onRightSlide adds to.
     */
    private int mVolume = 0;
    protected View mOperationVolLum;
    protected TextView mTvMessage;
    /**
     * 进度条样式的操作图标
     */
    private ImageView mVolLumBg;
    private ImageView mVolLumNum;

    /**
     * canSeek is returned to CommonGestures, canSeekTo gates the onRealSeekControl and
     * onRealGestureEnd hooks, and mSeekSwitch gates the seek in onSeekTo.
     */
    private boolean canSeek = true;
    private boolean canSeekTo;
    private boolean mSeekSwitch = true;// 是否支持播放定位
    /**
     * When true, a seek-bar drag mutes music and plays through it instead of seeking once on
     * release.
     */
    private boolean mInstantSeeking = false;
    /**
     * Last full name passed to setFileName; replayed untruncated to a top controller attached
     * later.
     */
    String fileName = "";

    /**
     * Optional sub-controllers; each may be null, and every call to them is null-checked.
     */
    ControllerRightInter controllerRight;
    ControllerTopInter controllerTop;
    ControllerBottomInter controllerBottom;

    /**
     * The Context must be an Activity or the cast throws ClassCastException. initResources runs
     * from here, so a subclass override runs before that subclass's own field initializers.
     */
    public LiveMediaController(Context context, MediaPlayerControl player) {
        super(context);
        mContext = (Activity) context;
        mPlayer = player;
        initResources();
    }

    protected void initResources() {
        // The handler and AudioManager come first because getSystemMaxVolume and the gesture
        // callbacks use them; inflation must precede findViewItems so the lookups find the
        // children.
        mHandler = new MHandler(this);

        mAM = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        getSystemMaxVolume();

        mGestures = new CommonGestures(mContext);
        mGestures.setTouchListener(mTouchListener, true);

        showSystemUi(false);
        // Clears any earlier inflated layout so a repeat call does not stack a second copy.
        removeAllViews();
        inflateLayout();
        findViewItems();
        setFocusableInTouchMode(true);
        setOnSystemUiVisibilityChangeListener(new OnSystemUiVisibilityChangeListener() {

            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Whenever the navigation bar becomes visible, a MSG_HIDE_SYSTEM_UI is queued
                // after the default timeout; the handler acts on it only if the controls are
                // hidden by then.
                if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                    mHandler.sendEmptyMessageDelayed(MSG_HIDE_SYSTEM_UI, DEFAULT_TIME_OUT);
                }
            }
        });
    }

    protected void getSystemMaxVolume() {
        // Both maxima are later used as divisors when scaling volumes.
        mMaxVolume = mAM.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mMaxVoiceVolume = mAM.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
    }

    /**
     * 添加MediaControllerVisibleListener
     */
    public void setMediaControllerVisibleListener(MediaControllerVisibleListener listener) {
        mMediaControllerVisibleListener = listener;
    }

    /**
     * 生成显示的布局
     */
    protected View inflateLayout() {
        // The layout is chosen once from the orientation at inflation time. Inflating with this as
        // root attaches the layout and returns this view, not the layout's root.
        boolean landspace = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        int layout = R.layout.pop_live_mediacontroller;
        if (landspace) {
            layout = R.layout.pop_live_mediacontroller_land;
        }
        return ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layout, LiveMediaController.this);
    }

    /**
     * 查找布局中的组件
     */
    protected void findViewItems() {
        mMediaController = findViewById(R.id.rl_video_mediacontroller);
        // A view of the wrong type makes the cast throw; the exception is printed and
        // mControlsLayout stays null, which setControllerBottom checks before use.
        try {
            mControlsLayout = (ViewGroup) findViewById(R.id.ll_video_mediacontroller_controls);
        }catch (Exception e){
            e.printStackTrace();
        }
        mTvMessage = (TextView) findViewById(R.id.tv_video_mediacontroller_message);


        mOperationVolLum = findViewById(R.id.icde_video_mediacontroller_operation_volume_brightness);
        mVolLumBg = (ImageView) findViewById(R.id.iv_video_mediacontroller_operation_volume_brightness_bg);
        mVolLumNum = (ImageView) findViewById(R.id.iv_video_mediacontroller_operation_volume_brightness_percent);
    }

    public void setControllerRight(ControllerRightInter controllerRight) {
        this.controllerRight = controllerRight;
    }

    public void setControllerTop(ControllerTopInter controllerTop) {
        // Replays the stored full name, so setFileName may come before or after this call; the
        // portrait truncation is not applied on this path.
        this.controllerTop = controllerTop;
        if (controllerTop != null) {
            controllerTop.setFileName(fileName);
        }
    }

    public void setControllerBottom(ControllerBottomInter controllerBottom, boolean fullcreen) {
        // The controller is always stored, but it is moved into mControlsLayout only when
        // fullcreen is true and it is a View. It returns early if the slot is missing or already
        // holds a child. An existing parent is detached first because a View can have only one
        // parent.
        this.controllerBottom = controllerBottom;
        if (fullcreen && controllerBottom instanceof View) {
            if (mControlsLayout == null) {
                Loger.i(TAG, "setControllerBottom:mControlsLayout=null");
                return;
            }
            if (mControlsLayout.getChildCount() > 0) {
                Loger.i(TAG, "setControllerBottom:getChildCount>0");
                return;
            }
            View bottomView = (View) controllerBottom;
            ViewGroup parent = (ViewGroup) bottomView.getParent();
            if (parent != null) {
                Loger.i(TAG, "setControllerBottom:parent.removeView");
                parent.removeView(bottomView);
            }
            // Full width, height wrapping the bottom controller's content.
            LayoutParams mLP_FW = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            mControlsLayout.addView(bottomView, mLP_FW);
        }
    }

    /**
     * 设置亮度的刻度
     */
    protected void setBrightnessScale(float scale) {
        setGraphicOperationProgress(brightnessIconResid, scale);
    }

    /**
     * 设置音量
     */
    protected void setVolumeScale(float scale) {
        setGraphicOperationProgress(volumnIconId, scale);
    }

    /**
     * Sets the fill image's width to scale times the full bar's declared width, e.g. a full width
     * of 200 px and scale 0.35 gives 70 px. The full image therefore needs an explicit pixel width
     * in its layout params.
     */
    private void setGraphicOperationProgress(int imageResourceId, float scale) {
        mVolLumBg.setImageResource(imageResourceId);
        mOperationVolLum.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = mVolLumNum.getLayoutParams();
        params.width = (int) (findViewById(R.id.iv_video_mediacontroller_operation_volume_brightness_full).getLayoutParams().width *
                scale);
        mVolLumNum.setLayoutParams(params);
    }

    /**
     * 设置文件名称
     */
    public void setFileName(String fileName) {
        // Landscape shows the full name. In portrait, names longer than ten characters become
        // their first nine characters plus an ellipsis, e.g. "ParentsMeeting01" becomes
        // "ParentsMe...". fileName always keeps the untruncated value, and null is forwarded
        // unchanged.
        boolean landspace = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        this.fileName = fileName;
        if (landspace) {
            if (controllerTop != null) {
                controllerTop.setFileName(fileName);
            }

        } else {
            if (fileName != null) {
                if (fileName.length() > 10) {
                    fileName = fileName.substring(0, 9) + "...";
                }
                if (controllerTop != null) {
                    controllerTop.setFileName(fileName);
                }
            } else {
                if (controllerTop != null) {
                    controllerTop.setFileName(fileName);
                }
            }
        }


    }

    /**
     * 显示控制视图，直到过了指定时间<br/>
     * 该时间由{@link #DEFAULT_TIME_OUT}指定
     */
    public void show() {
        show(DEFAULT_TIME_OUT);
    }

    /**
     * Two minutes; showLong uses it, and pause() calls showLong when it pauses a playing stream.
     */
    protected static final int DEFAULT_LONG_TIME_SHOW = 120000;

    /**
     * 长时间显示
     */
    public void showLong() {
        show(DEFAULT_LONG_TIME_SHOW);
    }

    /**
     * 显示指定的时长
     *
     * @param timeout 0：表示一直显示 <br/>
     *                其他：显示多长时间
     */
    public void show(int timeout) {
        // A non-zero timeout replaces any pending fade-out, so each call restarts the countdown;
        // zero leaves an already queued fade-out in place rather than cancelling it.
        Loger.d(TAG, "show:timeout=" + timeout + ",mShowing=" + mShowing);
        if (timeout != 0) {
            mHandler.removeMessages(MSG_FADE_OUT);
            Message msg = mHandler.obtainMessage(MSG_FADE_OUT);
            mHandler.sendMessageDelayed(msg, timeout);
        }

        // 如果是没有显示的话 进行开启定时隐藏播放控制器
        if (!mShowing) {
            // The rest runs only on a hidden-to-shown change: sub-controllers and the listener are
            // notified once, the system-UI hide is cancelled, and the tick and progress messages
            // start. MSG_SHOW_PROGRESS reschedules itself only while mShowing is true.
            showButtons(true);
            mHandler.removeMessages(MSG_HIDE_SYSTEM_UI);
            if (controllerBottom != null) {
                controllerBottom.onShow();
            }
            if (controllerTop != null) {
                controllerTop.onShow();
            }
            if (controllerRight != null) {
                controllerRight.onShow();
            }
            mMediaController.setVisibility(View.VISIBLE);
            mHandler.sendEmptyMessage(MSG_TIME_TICK);
            mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS);
            mShowing = true;
            if (mMediaControllerVisibleListener != null) {
                mMediaControllerVisibleListener.onMediaControllerShow(this);
            }
        }

    }

    /**
     * 隐藏控制视图
     */
    public void hide() {
        Loger.d(TAG, "hide:mShowing=" + mShowing);
        // Removing the tick and progress messages ends the once-per-second loop. A pending
        // fade-out is not removed, and the root view's visibility is not changed here.
        if (mShowing) {
            try {
                mHandler.removeMessages(MSG_TIME_TICK);
                mHandler.removeMessages(MSG_SHOW_PROGRESS);
                if (controllerBottom != null) {
                    controllerBottom.onHide();
                }
                if (controllerTop != null) {
                    controllerTop.onHide();
                }
                if (controllerRight != null) {
                    controllerRight.onHide();
                }
            } catch (IllegalArgumentException ex) {
            }
            mShowing = false;

            if (mMediaControllerVisibleListener != null) {
                mMediaControllerVisibleListener.onMediaControllerHide(this);
            }
        }
    }

    /**
     * Lets outside code cancel message codes such as MSG_HIDE_SYSTEM_UI on the shared handler.
     */
    public void removeMessages(int what) {
        mHandler.removeMessages(what);

    }

    /**
     * Lets outside code post message codes to the shared handler without delay.
     */
    public void sendEmptyMessage(int what) {
        mHandler.sendEmptyMessage(what);
    }

    private long setProgress() {
        // mCurrentPosition takes the raw player value before clamping, so a negative or
        // over-duration reading is cached as is, while the returned value is clamped.
        long position = mPlayer.getCurrentPosition();
        long duration = mPlayer.getDuration();
        mCurrentPosition = position;
        return setProgress(duration, position);
    }

    protected long mDuration;
    protected long mCurrentPosition;

    private long setProgress(long duration, long position) {
        // Clamps position into [0, duration]: with a duration of 60000, -5 gives 0 and 61000 gives
        // 60000. For a negative duration the second check wins and duration is returned.
        if (position < 0) {
            position = 0;
        }
        if (position > duration) {
            position = duration;
        }
        mPlayer.getBufferPercentage();
        mDuration = duration;
        return position;
    }

    /**
     * Static, holding a weak reference, so queued messages do not keep a detached controller
     * alive; messages arriving after collection are dropped.
     */
    public static class MHandler extends Handler {
        /**
         * MediaController上的引用
         */
        private WeakReference<LiveMediaController> mc;

        public MHandler(LiveMediaController mediaController) {
            mc = new WeakReference<>(mediaController);
        }

        @Override
        public void handleMessage(Message msg) {
            LiveMediaController mediaController = mc.get();
            if (mediaController == null) {
                return;
            }
            // A subclass handleMessage that returns true consumes the message and skips the
            // defaults below.
            if (mediaController.handleMessage(msg)) {
                return;
            }
            long pos;
            switch (msg.what) {
                case MSG_FADE_OUT:
                    mediaController.hide();
                    break;
                case MSG_SHOW_PROGRESS:
                    pos = mediaController.setProgress();
                    if (!mediaController.mDragging && mediaController.mShowing) {
                        Message message = obtainMessage(MSG_SHOW_PROGRESS);
                        // The delay aligns the next refresh to the next whole second of playback:
                        // at position 12345 it is 1000 - 345 = 655 ms. The loop stops while
                        // dragging or once the controls are hidden.
                        sendMessageDelayed(message, 1000 - (pos % 1000));
                    }
                    break;
                case MSG_HIDE_SYSTEM_UI:
                    // Acts only while the controls are not showing; in this class showSystemUi
                    // only logs the request.
                    if (!mediaController.mShowing) {
                        mediaController.showSystemUi(false);
                    }
                    break;
            }
        }
    }

    /**
     * Subclass hook that runs before MHandler's defaults; returning false lets those defaults
     * apply.
     */
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Receives gestures from CommonGestures. Slide amounts are offsets applied to the snapshot
     * taken in onGestureBegin.
     */
    private CommonGestures.GestureTouchListener mTouchListener = new CommonGestures.GestureTouchListener() {

        @Override
        public void onScale(float s, int streamType) {
        }

        @Override
        public void onSeekTo() {
            // Seeks to mCurrentPosition, which onGestureBegin and setProgress update, only when
            // mSeekSwitch allows.
            if (mSeekSwitch)
                mPlayer.seekTo(mCurrentPosition);
        }

        @Override
        public void onSeekControl(float progress) {
            if (canSeekTo)
                onRealSeekControl(progress);
        }

        @Override
        public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        }

        @Override
        public void onSingleTap() {
            // Toggles visibility, then reports the new mShowing to the player so it can show or
            // hide its titles.
            if (mShowing) {
                hide();
            } else {
                show();
            }
            if (mPlayer != null) {
                mPlayer.onTitleShow(mShowing);
            }

            // Once buffering is reported at 100 or more, the player's loading view is also
            // removed.
            if (mPlayer.getBufferPercentage() >= 100) {
                mPlayer.removeLoadingView();
            }
        }

        @Override
        public boolean canSeek() {
            return canSeek;
        }

        @Override
        public void onGestureEnd() {
            // Hides the indicator and clears mDragging, which lets the progress loop reschedule
            // again.
            mOperationVolLum.setVisibility(View.GONE);
            mDragging = false;
            if (canSeekTo)
                onRealGestureEnd();
        }

        @Override
        public void onLeftSlide(float SmoothScrollY) {
            // The new brightness is the start snapshot plus the slide, clamped by setBrightness,
            // e.g. 0.5 + 0.7 stores 1. The indicator then shows the clamped value read back from
            // the window.
            setBrightness(mBrightness + SmoothScrollY);
            setBrightnessScale(mContext.getWindow().getAttributes().screenBrightness);
        }

        @Override
        public void onRightSlide(float SmoothScrollY) {
            // The slide is a fraction of the full range: with mMaxVolume 15, a start volume of 5
            // and SmoothScrollY 0.4, the new volume is (int) 6.0 + 5 = 11.
            int newVolume = (int) (SmoothScrollY * mMaxVolume) + mVolume;
            setVolume(newVolume);
        }

        @Override
        public void onDoubleTap() {
        }

        @Override
        public void onGestureBegin() {
            // Snapshots brightness, volume, position and duration once per gesture. A negative
            // screenBrightness means the window follows the system default, so any non-positive
            // value starts from 0.5. The second check lifts tiny positive values to the 0.01
            // floor. If reading the volume throws, the error is reported and the maximum is
            // assumed.
            mBrightness = mContext.getWindow().getAttributes().screenBrightness;
            try {
                mVolume = getSystemVolume();
            } catch (Exception e) {
                XrsCrashReport.postCatchedException(e);
                mVolume = mMaxVolume;
            }
            mCurrentPosition = mPlayer.getCurrentPosition();
            mDuration = mPlayer.getDuration();
            if (mBrightness <= 0.0f) {
                mBrightness = 0.5f;
            }
            if (mBrightness < 0.01f) {
                mBrightness = 0.01f;
            }
            if (mVolume < 0) {
                mVolume = 0;
            }
        }

    };

    /**
     * Subclass hook called at gesture end only when canSeekTo is true; empty here.
     */
    public void onRealGestureEnd() {

    }

    /**
     * Posted 500 ms after a key-driven volume step. controlVolume removes it before reposting, so
     * only the last step's timer hides the indicator.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            mOperationVolLum.setVisibility(View.GONE);
        }
    };


    /**
     * Last raw requested volume before clamping; a repeat of the same value returns early, so
     * slide events within one integer step make no AudioManager calls.
     */
    private int preV = -1;

    /**
     * Subclass hook given the seek progress only when canSeekTo is true; empty here.
     */
    public void onRealSeekControl(float progress) {

    }

    protected int getSystemVolume() {
        // Protected so subclasses can read another source; onGestureBegin falls back to the
        // maximum if this throws.
        return mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 向上向下滑动用户直接控制的音量大小，调节步伐为1 如果使用setVolume(int)，调节步伐可自定义
     *
     * @param isUp true:向上 false:向下
     */
    public void controlVolume(boolean isUp) {
        // Steps the music volume by one and clamps it to [0, mMaxVolume]. It then maps the result
        // onto the voice-call stream: with a music max of 15, a voice max of 5 and volume 9, voice
        // becomes (int) 3.0 = 3. Flag 0 asks for no system volume UI.
        int volume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC) + (isUp ? 1 : -1);
        volume = MathUtils.clamp(volume, 0, mMaxVolume);
        int tempVoice = (int) (1f * volume * mMaxVoiceVolume / mMaxVolume);
        mAM.setStreamVolume(AudioManager.STREAM_VOICE_CALL, tempVoice, 0);
        mAM.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        setVolumeScale((float) volume / mMaxVolume);
        mHandler.removeCallbacks(hideRunnable);
        mHandler.postDelayed(hideRunnable, 500);
    }

    /**
     * 设置音量的大小
     *
     * @param volume 要设置的音量大小
     */
    protected void setVolume(int volume) {
        if (volume == preV) {
            return;
        } else {
            preV = volume;
        }
        // Clamping comes after the preV check, so requests of 20 and then 21 with a max of 15 each
        // reach AudioManager as 15.
        volume = volume > mMaxVolume ? mMaxVolume : volume < 0 ? 0 : volume;
        int tempVoice = (int) (1f * volume * mMaxVoiceVolume / mMaxVolume);
        mAM.setStreamVolume(AudioManager.STREAM_VOICE_CALL, tempVoice, 0);
        mAM.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        setVolumeScale((float) volume / mMaxVolume);
    }

    /**
     * 设置灯光电亮度
     *
     * @param brightness 亮度，限制在0.01-1之间，参见{@link WindowManager.LayoutParams#screenBrightness}
     */
    private void setBrightness(float brightness) {
        // Writes only a per-window override; the system brightness setting is untouched. Values
        // above 1 become 1 and values below 0.01 become 0.01, so the screen is never set fully
        // dark.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.screenBrightness = brightness;
        if (lp.screenBrightness > 1) {
            lp.screenBrightness = 1f;
        } else if (lp.screenBrightness < 0.01f) {
            lp.screenBrightness = 0.01f;
        }
        mContext.getWindow().setAttributes(lp);
    }

    /**
     * 是否正在拖动seekBar
     */
    private boolean mDragging;

    /**
     * seekBar改变监听
     */
    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {

        // Records whether the player was paused when the drag began, so instant seeking can start
        // playback for the drag and pause again on release.
        private boolean wasStopped = false;

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // An hour-long show keeps the controls up during the drag, and the progress loop is
            // stopped so the cached progress is not refreshed while dragging.
            mDragging = true;
            show(3600000);
            mHandler.removeMessages(MSG_SHOW_PROGRESS);
            wasStopped = !mPlayer.isPlaying();
            if (mInstantSeeking) {
                mAM.setStreamMute(AudioManager.STREAM_MUSIC, true);
                if (wasStopped) {
                    mPlayer.start();
                }

            }
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            if (!mInstantSeeking) {
                // Progress is read as per-mille of the duration: progress 250 with a duration of
                // 80000 ms seeks to 20000 ms, so the bar's max must be 1000.
                mPlayer.seekTo((mDuration * bar.getProgress()) / 1000);
            } else {
                if (wasStopped) {
                    mPlayer.pause();
                }
            }
            // Reuses the gesture-end path to hide the indicator, restarts the normal timeout,
            // unmutes, and resumes the progress loop one second later.
            mTouchListener.onGestureEnd();
            show(DEFAULT_TIME_OUT);
            mHandler.removeMessages(MSG_SHOW_PROGRESS);
            mAM.setStreamMute(AudioManager.STREAM_MUSIC, false);
            mDragging = false;
            mHandler.sendEmptyMessageDelayed(MSG_SHOW_PROGRESS, 1000);
            SensorsDataAutoTrackHelper.trackViewOnClick(bar);
        }
    };

    /**
     * 系统是在UI显示状态还是非显示状态（沉浸模式）
     */
    public void showSystemUi(boolean bShow) {
        Loger.d(TAG, "showSystemUi:visible=" + bShow);
    }

    /**
     * Only hides the inflated root; mShowing and pending messages are untouched, so show() while
     * mShowing is still true will not make the root visible again.
     */
    public void hiderl_video_mediacontroller() {
        mMediaController.setVisibility(View.GONE);
    }


    public void showButtons(boolean show) {
        // Sets the window's buttonBrightness by reflection: -1, following the default, when
        // showing and 0 otherwise. Any failure of the lookup or set is ignored, and the attributes
        // are still reapplied.
        Window window = mContext.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        boolean show_temp = show;
        float bblv = show_temp ? -1f : 0f;
        try {
            Field buttonBrightness = lp.getClass().getField("buttonBrightness");
            buttonBrightness.set(lp, bblv);
        } catch (Exception e) {
        }
        window.setAttributes(lp);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Every touch restarts the system-UI hide countdown. CommonGestures gets the event first,
        // and the FrameLayout default runs only if it declines.
        mHandler.removeMessages(MSG_HIDE_SYSTEM_UI);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_SYSTEM_UI, DEFAULT_TIME_OUT);
        return mGestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public boolean onTrackballEvent(MotionEvent ev) {
        // Shows the controls for three seconds without consuming the event.
        show(3000);
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The superclass runs first for its return value, and mute is ignored. Headset hook,
        // play/pause and space toggle playback on the first press only. Media stop only pauses and
        // back stops the player; both consume the key. Other keys, including auto-repeats of the
        // toggle keys, just show the controls and return the superclass result.
        boolean onKeyDown = super.onKeyDown(keyCode, event);
        Loger.i(TAG, "onKeyDown:keyCode=" + keyCode + ",onKeyDown="+onKeyDown);
        if (keyCode != KeyEvent.KEYCODE_VOLUME_MUTE) {
            if (event.getRepeatCount() == 0 && (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                    || keyCode == KeyEvent.KEYCODE_SPACE)) {
                doPauseResume();
                show(DEFAULT_TIME_OUT);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                }
                return true;
            } else if(keyCode == KeyEvent.KEYCODE_BACK){
                mPlayer.stop();
                return true;
            }else {
                show(DEFAULT_TIME_OUT);
            }
        }
        return onKeyDown;
    }

    private void doPauseResume() {
        // Picks the opposite of the current playing state.
        boolean play = !mPlayer.isPlaying();
        doPauseResume(play);
    }

    public void doPauseResume(boolean play) {
        if (play) {
            mPlayer.start();
        } else {
            mPlayer.pause();
        }
    }

    public void pause() {
        // The display time is chosen before toggling: pausing a playing stream keeps the controls
        // up for two minutes, and resuming shows them for three seconds.
        if (mPlayer.isPlaying()) {
            showLong();
        } else {
            show();
        }
        doPauseResume();
    }

    public boolean isShow() {
        return mShowing;
    }

    public void setmSeekSwitch(boolean mSeekSwitch) {
        this.mSeekSwitch = mSeekSwitch;
    }

    public void setCanSeekTo(boolean canSeekTo) {
        this.canSeekTo = canSeekTo;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public void setAutoOrientation(boolean isAutoOrientation) {
        // Has no effect until a top controller is attached.
        if (controllerTop != null) {
            controllerTop.setAutoOrientation(isAutoOrientation);
        }
    }
}
