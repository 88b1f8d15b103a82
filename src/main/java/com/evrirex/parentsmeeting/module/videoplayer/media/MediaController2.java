package com.evrirex.parentsmeeting.module.videoplayer.media;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.time.XesTimerUtils;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.module.player.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MediaController2 extends FrameLayout implements IPlayBackMediaCtr {
    String TAG = "MediaController2";
    /**
     * True from the first-time branch of show() until hide(); the progress loop and the system-UI
     * hide message both check it.
     */
    private boolean mShowing;

    /**
     * What MHandler does for each code is decided in its switch; MSG_FADE_OUT is protected so
     * subclasses can post or remove the auto-hide themselves.
     */
    protected static final int MSG_FADE_OUT = 1;
    private static final int MSG_SHOW_PROGRESS = 2;
    private static final int MSG_HIDE_SYSTEM_UI = 3;
    private static final int MSG_TIME_TICK = 4;
    private static final int MSG_HIDE_OPERATION_INFO = 5;
    private static final int MSG_HIDE_OPERATION_VOLLUM = 6;
    /**
     * Seek-bar scale: progress p maps to duration * p / 1000, e.g. duration 600000 and progress
     * 250 give 150000. The progress refresh loop also uses it as its period.
     */
    static final int DEFAULT_SEEKBAR_VALUE = 1000;
    private static final int TIME_TICK_INTERVAL = 1000;
    private static final int DEFAULT_TIME_OUT = 3000;
    /**
     * Two minutes in milliseconds, used by showLong, against three seconds for a normal show.
     */
    private static final int DEFAULT_LONG_TIME_SHOW = 120000;
    private SpannableStringBuilder mBuilderMessage;
    private boolean mIsShowMessage = false;
    /**
     * Player position when the gesture began; seekControlByPosition shows the signed offset from
     * it.
     */
    private long mSeekBeginPosition = 0;
    public Activity mContext;
    protected BackMediaPlayerControl mPlayer;
    protected ViewGroup mControlsLayout;
    private View mMediaController;
    private Animation mAnimSlideOutTop;
    private Animation mAnimSlideOutBottom;
    private Animation mAnimSlideInTop;
    private Animation mAnimSlideInBottom;
    private boolean mDragging;

    private boolean mInstantSeeking = false;
    private AudioManager mAM;
    private View mMessageLayout;
    protected TextView mTvMessage;
    private TextView mTvSeekIncrement;
    protected TextView mTvSeekCurrentTime;
    private ImageView mBack, mVolLumBg, mVolLumNum;
    protected TextView mFileName;
    protected TextView mOperationInfo;
    protected View mOperationSeekQuick;
    private View mOperationVolLum;
    protected ControllerBottomInter controllerBottom;
    protected long mCurrentPosition;
    protected long mDuration;
    protected long mSeekPosition;
    protected CommonGestures mGestures;
    /**
     * Window brightness when the gesture began; onGestureBegin keeps it at 0.01 or above so left
     * slides start from a usable value.
     */
    private float mBrightness = 0.01f;
    /**
     * Stream volume recorded at gesture start or just before a volume key press; slides and key
     * steps are added to it.
     */
    private int mVolume = 0;
    private int mMaxVolume;
    private int mVideoMode;
    private boolean isDrawHeight = false;
    protected View mSystemInfoLayout;
    private boolean mGestureEnable = true;
    /**
     * Returned to the gesture detector through mTouchListener.canSeek(), which decides whether
     * horizontal drags seek.
     */
    private boolean canSeek = true;

    public MediaController2(Context context, BackMediaPlayerControl player) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException; its window is
        // used for brightness and button backlight.
        mContext = (Activity) context;
        mPlayer = player;

        // controllerBottom is still null at this point, so updatePausePlay does nothing until a
        // bar is set and the layer is shown.
        initResources();
        updatePausePlay();
    }

    public MediaController2(Context context, BackMediaPlayerControl player, boolean isDrawHeight) {
        super(context);
        this.isDrawHeight = isDrawHeight;
        mContext = (Activity) context;
        mPlayer = player;

        initResources();
        updatePausePlay();
    }

    public void setGestureEnable(boolean enable) {
        // Disabling gestures mid-gesture ends it at once, hiding the volume and seek popups and
        // clearing mDragging so the progress loop can run again.
        if (mTouchListener != null && !enable) {
            mTouchListener.onGestureEnd();
        }

        mGestureEnable = enable;
    }

    /**
     * Copy-on-write lets the posted notify runnables iterate while listeners are added or removed.
     */
    private List<onVisibleChanedListener> onVisibleChangeListeners = new CopyOnWriteArrayList<>();

    public void addOnVisibleChangeListener(onVisibleChanedListener listener) {
        // Duplicates, compared with equals, are ignored, so each listener is notified once per
        // event.
        if (!onVisibleChangeListeners.contains(listener)) {
            onVisibleChangeListeners.add(listener);
        }
    }

    public void removeVisibleChangeListener(onVisibleChanedListener listener) {
        onVisibleChangeListeners.remove(listener);
    }

    protected void initResources() {
        // The handler must exist first: the animation listener and the system-UI listener below
        // both post to it. The no-argument Handler binds to the calling thread's Looper, so
        // construct this view on the UI thread.
        mHandler = new MHandler(this);
        mAM = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAM.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        mGestures = new CommonGestures(mContext);
        // mTouchListener is already set here, because field initializers run before the
        // constructor body.
        mGestures.setTouchListener(mTouchListener, true);
        mAnimSlideOutBottom = AnimationUtils.loadAnimation(mContext, R.anim.anim_mediactrl_slide_out_bottom);
        mAnimSlideOutTop = AnimationUtils.loadAnimation(mContext, R.anim.anim_mediactrl_slide_out_top);
        mAnimSlideInBottom = AnimationUtils.loadAnimation(mContext, R.anim.anim_mediactrl_slide_in_bottom);
        mAnimSlideInTop = AnimationUtils.loadAnimation(mContext, R.anim.anim_mediactrl_slide_in_top);
        showSystemUi(false);
        // When playback is initialized, hide() finishes here once the slide-out ends: the layer
        // goes, the button backlight turns off, the system-UI hide is queued and listeners are
        // told. hide() runs the same steps at once when the player is not initialized.
        mAnimSlideOutBottom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mMediaController.setVisibility(View.GONE);
                showButtons(false);
                mHandler.removeMessages(MSG_HIDE_SYSTEM_UI);
                mHandler.sendEmptyMessage(MSG_HIDE_SYSTEM_UI);
                notifyMediaControllerHide();
            }
        });

        // Clearing first makes sure the freshly inflated layout is the only child.
        removeAllViews();
        inflateLayout();
        findViewItems();
        setFocusableInTouchMode(true);
        // When the navigation bar comes back (HIDE_NAVIGATION bit cleared), a system-UI hide is
        // scheduled three seconds later.
        setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                    mHandler.sendEmptyMessageDelayed(MSG_HIDE_SYSTEM_UI, DEFAULT_TIME_OUT);
                }
            }
        });
    }

    protected View inflateLayout() {
        int orientation = getResources().getConfiguration().orientation;
        // The landscape or portrait layout is picked from the orientation at the moment of
        // inflation.
        int layoutSrc = orientation == Configuration.ORIENTATION_LANDSCAPE ? R.layout.pop_mediacontroller_land :
                R.layout.pop_mediacontroller;
        // Inflating with this as root attaches the layout directly to the controller, so
        // findViewItems can look up its views with findViewById.
        return ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutSrc, this);
    }

    protected void findViewItems() {
        mMediaController = findViewById(R.id.rl_video_mediacontroller);
        mSystemInfoLayout = findViewById(R.id.rl_video_mediacontroller_info_panel);
        mFileName = (TextView) findViewById(R.id.tv_video_mediacontroller_filename);

        mControlsLayout = (ViewGroup) findViewById(R.id.ll_video_mediacontroller_controls);
        mMessageLayout = findViewById(R.id.ll_video_mediacontroller_message);
        mTvMessage = (TextView) findViewById(R.id.tv_video_mediacontroller_message);

        mOperationInfo = (TextView) findViewById(R.id.tv_video_mediacontroller_operation_info);
        mOperationVolLum = findViewById(R.id.icde_video_mediacontroller_operation_volume_brightness);
        mVolLumBg = (ImageView) findViewById(R.id.iv_video_mediacontroller_operation_volume_brightness_bg);
        mVolLumNum = (ImageView) findViewById(R.id.iv_video_mediacontroller_operation_volume_brightness_percent);
        imgBtnVideoShare = (ImageButton) findViewById(R.id.imgbtn_course_video_share);
        imgBtnVideoShare.setOnClickListener(onShareClick);
        mOperationSeekQuick = findViewById(R.id.icde_video_mediacontroller_operation_seek_quick);
        mTvSeekIncrement = (TextView) findViewById(R.id.tv_video_mediacontroller_operation_seek_quick_increment);
        mTvSeekCurrentTime = (TextView) findViewById(R.id.tv_video_mediacontroller_operation_seek_quick_current_time);
        mBack = (ImageView) findViewById(R.id.iv_video_mediacontroller_back);
        mBack.setOnClickListener(mBackClickListener);
        // Widens the back button's touch area inside the info panel, using the fractional
        // rectangle given here.
        FractionalTouchDelegate.setupDelegate(mSystemInfoLayout, mBack, new RectF(1.0f, 1.0f, 1.2f, 1.2f));
    }

    public ImageButton imgBtnVideoShare;

    @Override
    public View getTitleRightBtn() {
        return imgBtnVideoShare;
    }

    public void setControllerBottom(ControllerBottomInter controllerBottom) {
        setControllerBottom(controllerBottom, true);
    }

    /**
     * The bar is always stored, but its view is attached only if addToLayout is set, it is a View,
     * and mControlsLayout exists and has no children. A later call with a different bar replaces
     * the stored reference but leaves the first bar's view in the layout.
     */
    public void setControllerBottom(ControllerBottomInter controllerBottom, boolean addToLayout) {
        this.controllerBottom = controllerBottom;
        if (addToLayout && controllerBottom instanceof View) {
            if (mControlsLayout == null) {
                Loger.i(TAG, "setControllerBottom:mControlsLayout=null");
                return;
            }
            if (mControlsLayout.getChildCount() > 0) {
                Loger.i(TAG, "setControllerBottom:getChildCount>0");
                return;
            }

            View controllerBottomView = (View) controllerBottom;
            // A view can have only one parent, and addView would throw IllegalStateException
            // otherwise, so the bar is detached from any old parent first.
            ViewGroup parent = (ViewGroup) controllerBottomView.getParent();
            if (parent != null) {
                Loger.i(TAG, "setControllerBottom:parent.removeView");
                parent.removeView(controllerBottomView);
            }
            // LayoutParams here is the FrameLayout.LayoutParams inherited by this class: full
            // width, height wrapping the bar.
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            mControlsLayout.addView(controllerBottomView, params);
        }
    }


    public void setCanSeek(boolean canSeek) {
        this.canSeek = canSeek;
    }

    @Override
    public void release() {
        // Releasing only detaches this view from its parent; the caller must drop its own
        // references.
        ViewGroup viewGroup = (ViewGroup) getParent();
        if (viewGroup != null) {
            viewGroup.removeView(this);
        }
    }

    /**
     * Removing any pending hide first lets the latest call's delay win, so quick repeated updates
     * keep the text on screen.
     */
    private void setOperationInfo(String info, long delay) {
        mOperationInfo.setText(info);
        mOperationInfo.setVisibility(View.VISIBLE);
        mHandler.removeMessages(MSG_HIDE_OPERATION_INFO);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_OPERATION_INFO, delay);
    }

    protected int brightnessIconResid = R.drawable.ic_video_brightness_bg;
    protected int volumnIconId = R.drawable.ic_video_volumn_bg;

    protected void setBrightnessScale(float power) {
        setGraphicOperationProgress(brightnessIconResid, power);
    }

    protected void setVolumeScale(float power) {
        setGraphicOperationProgress(volumnIconId, power);
    }

    /**
     * The fill image's width is the full image's width times power, e.g. a 200 px full bar and
     * power 0.35 give 70 px. Any info text is hidden so the two popups don't overlap.
     */
    private void setGraphicOperationProgress(int resid, float power) {
        mVolLumBg.setImageResource(resid);
        mOperationInfo.setVisibility(View.GONE);
        mOperationVolLum.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams lp = mVolLumNum.getLayoutParams();
        View full = findViewById(R.id.iv_video_mediacontroller_operation_volume_brightness_full);
        ViewGroup.LayoutParams lp2 = full.getLayoutParams();
        lp.width = (int) (lp2.width * power);
        mVolLumNum.setLayoutParams(lp);
    }

    private void setSeekQuickOperationProgress(String seekIncrement, String time) {
        mOperationInfo.setVisibility(View.GONE);
        mOperationSeekQuick.setVisibility(View.VISIBLE);
        mTvSeekIncrement.setText(seekIncrement);
        mTvSeekCurrentTime.setText(time);
    }

    @Override
    public void setFileName(String name) {
        mFileName.setText(name);
    }

    @Override
    public void show() {
        show(DEFAULT_TIME_OUT);
    }

    @Override
    public void showLong() {
        show(DEFAULT_LONG_TIME_SHOW);
    }

    /**
     * With a timeout of 0 no auto-hide is scheduled, and any fade-out already pending is left as
     * it is. If the layer is already showing, only the timer is rescheduled and the message text
     * refreshed.
     */
    public void show(int timeout) {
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
            notifyMediaControllerShow();

            // The info panel appears only once the player is initialized; before that it stays
            // GONE.
            if (mPlayer.isPlayInitialized()) {
                mSystemInfoLayout.setVisibility(View.VISIBLE);
                mSystemInfoLayout.startAnimation(mAnimSlideInBottom);
            } else {
                mSystemInfoLayout.setVisibility(View.GONE);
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
            // These start the refresh messages. They are handled after this method returns, so
            // MHandler already sees mShowing as true when the progress loop first runs.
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
    }

    /**
     * The message stays set across auto-hide timeouts until hide() clears mIsShowMessage.
     */
    public void showMessage(SpannableStringBuilder builder) {
        mIsShowMessage = true;
        mBuilderMessage = builder;
        show(DEFAULT_TIME_OUT);
    }

    /**
     * Stops the progress loop first. With an initialized player the layer stays until the
     * slide-out animation ends; otherwise it is removed at once.
     */
    public void hide() {
        if (mShowing) {
            try {
                mHandler.removeMessages(MSG_TIME_TICK);
                mHandler.removeMessages(MSG_SHOW_PROGRESS);
                if (controllerBottom != null) {
                    controllerBottom.onHide();
                }
                if (mPlayer.isPlayInitialized()) {
                    mSystemInfoLayout.startAnimation(mAnimSlideOutBottom);
                } else {
                    mMediaController.setVisibility(View.GONE);
                    showButtons(false);
                    mHandler.removeMessages(MSG_HIDE_SYSTEM_UI);
                    mHandler.sendEmptyMessage(MSG_HIDE_SYSTEM_UI);
                    notifyMediaControllerHide();
                }

                if (mMessageLayout.getVisibility() == View.VISIBLE) {
                    mMessageLayout.startAnimation(mAnimSlideOutTop);
                    mMessageLayout.setVisibility(View.GONE);
                }
            } catch (IllegalArgumentException ex) {
            }
            // Reached even if an IllegalArgumentException was thrown above, so the showing and
            // message flags are always reset once hide() runs while showing.
            mShowing = false;
            mIsShowMessage = false;
        }
    }

    private void notifyMediaControllerShow() {
        // Posting runs listeners after show() returns, on the view's UI queue, so they see the
        // finished visibility state.
        post(new Runnable() {
            @Override
            public void run() {
                for (onVisibleChanedListener listener : onVisibleChangeListeners) {
                    if (listener != null) {
                        listener.onShow();
                    }
                }
            }
        });
    }

    private void notifyMediaControllerHide() {
        post(new Runnable() {
            @Override
            public void run() {
                for (onVisibleChanedListener listener : onVisibleChangeListeners) {
                    if (listener != null) {
                        listener.onHide();
                    }
                }
            }
        });
    }

    /**
     * Static with a WeakReference, so queued messages don't keep the controller alive; messages
     * that arrive after it has been collected are dropped.
     */
    private static class MHandler extends Handler {
        private WeakReference<MediaController2> mc;

        public MHandler(MediaController2 m) {
            mc = new WeakReference<MediaController2>(m);
        }

        @Override
        public void handleMessage(Message msg) {
            MediaController2 m = mc.get();
            if (m == null) {
                return;
            }
            long pos;
            switch (msg.what) {
                case MSG_FADE_OUT:
                    m.hide();
                    break;

                case MSG_SHOW_PROGRESS:
                    pos = m.setProgress();
                    if (!m.mDragging && m.mShowing) {
                        msg = obtainMessage(MSG_SHOW_PROGRESS);
                        // The next refresh lands on the next multiple of 1000 in position, e.g.
                        // pos 12345 waits 655. The loop stops while dragging or once hidden.
                        sendMessageDelayed(msg, DEFAULT_SEEKBAR_VALUE - (pos % DEFAULT_SEEKBAR_VALUE));
                        m.updatePausePlay();
                    }
                    break;

                case MSG_HIDE_SYSTEM_UI:
                    // The system UI is hidden only when the controls are not showing; showSystemUi
                    // itself only logs here.
                    if (!m.mShowing) {
                        m.showSystemUi(false);
                    }
                    break;

                case MSG_HIDE_OPERATION_INFO:
                    m.mOperationInfo.setVisibility(View.GONE);
                    break;

                case MSG_HIDE_OPERATION_VOLLUM:
                    m.mOperationVolLum.setVisibility(View.GONE);
                    break;
            }
        }
    }

    private View.OnClickListener mBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Back stops playback instead of just hiding the layer.
            mPlayer.stop();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    protected CommonGestures.GestureTouchListener mTouchListener = new CommonGestures.GestureTouchListener() {

        @Override
        public void onSingleTap() {
            // A tap toggles the layer, and removes the loading view once buffering has reached 100
            // percent.
            if (mShowing) {
                hide();
            } else {
                show();
            }
            if (mPlayer.getBufferPercentage() >= 100) {
                mPlayer.removeLoadingView();
            }
        }

        @Override
        public void onDoubleTap() {
            doPauseResume();
        }

        @Override
        public void onScroll(MotionEvent e1, MotionEvent e2,
                             float distanceX, float distanceY) {
        }

        @Override
        public void onLeftSlide(float percent) {
            // The slide is added to the starting brightness, e.g. 0.5 + 0.2 = 0.7. setBrightness
            // clamps to [0.01, 1], and the indicator reads the clamped value back from the window.
            setBrightness(mBrightness + percent);
            setBrightnessScale(mContext.getWindow().getAttributes().screenBrightness);
        }

        @Override
        public void onRightSlide(float percent) {
            // Truncated to whole steps and added to the starting volume, e.g. max 15, start 5,
            // percent 0.3 gives (int)4.5 + 5 = 9; setVolume clamps it.
            int volume = (int) (percent * mMaxVolume) + mVolume;
            setVolume(volume);
        }

        @Override
        public void onSeekControl(float percent) {
            if (mPlayer.isPlayInitialized()) {
                mDragging = true;
                // A fifth of the duration per unit of slide, e.g. duration 600000 and percent 0.1
                // add 12000. The offset is added to the player's current position on each call,
                // and the seek is applied only when onSeekTo fires.
                float newPercent = percent * mDuration / 5;
                mCurrentPosition = mPlayer.getCurrentPosition();
                mCurrentPosition += newPercent;
                setProgress(mDuration, mCurrentPosition);
                seekControlByPosition();
            }
        }

        @Override
        public void onGestureBegin() {
            // Records the start values for every slide. Brightness of zero or below (the window's
            // no-override value is negative) becomes 0.5, and anything under 0.01 is raised to
            // 0.01.
            mBrightness = mContext.getWindow().getAttributes().screenBrightness;
            mVolume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);

            mCurrentPosition = mPlayer.getCurrentPosition();
            mDuration = mPlayer.getDuration();
            mSeekBeginPosition = mPlayer.getCurrentPosition();
            if (mBrightness <= 0.00f) {
                mBrightness = 0.5f;
            }
            if (mBrightness < 0.01f) {
                mBrightness = 0.01f;
            }
            if (mVolume < 0) {
                mVolume = 0;
            }
        }

        @Override
        public void onGestureEnd() {
            // Hides both gesture popups and clears mDragging; the progress loop is not restarted
            // here.
            mOperationVolLum.setVisibility(View.GONE);
            mOperationSeekQuick.setVisibility(View.GONE);
            mDragging = false;
        }

        @Override
        public void onSeekTo() {
            // Seeks to the position built up by onSeekControl or the seek bar.
            mPlayer.seekTo(mCurrentPosition);
        }

        @Override
        public boolean canSeek() {
            return canSeek;
        }

        @Override
        public void onScale(float scaleFactor, int scaleState) {
            switch (scaleState) {
                // scale gesture begins: switch the video mode
                case 0:
                    mVideoMode = 4;
                    mPlayer.toggleVideoMode(mVideoMode);
                    break;
                // scaling in progress: apply and show the scale
                case 1:
                    float scale = mPlayer.scale(scaleFactor);
                    // The scale is shown as a whole percent for 500 ms, e.g. 1.25 gives "125%".
                    setOperationInfo((int) (scale * 100) + "%", 500);
                    break;
            }
        }
    };

    /**
     * Clamps to [0, max]. Flags 0 means the system volume panel is not shown, and the controller's
     * own bar shows volume / max, e.g. 9 of 15 is 0.6.
     */
    private void setVolume(int volume) {
        if (volume > mMaxVolume) {
            volume = mMaxVolume;
        } else if (volume < 0) {
            volume = 0;
        }
        mAM.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        float percent = (volume / (float) mMaxVolume);
        setVolumeScale(percent);
    }

    /**
     * Clamped to [0.01, 1]; the floor keeps the override positive, since a negative value means no
     * override.
     */
    private void setBrightness(float brightness) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.screenBrightness = brightness;
        if (lp.screenBrightness > 1.0f) {
            lp.screenBrightness = 1.0f;
        } else if (lp.screenBrightness < 0.01f) {
            lp.screenBrightness = 0.01f;
        }
        mContext.getWindow().setAttributes(lp);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        // Any trackball movement shows the layer; returning false leaves the event unconsumed.
        show(DEFAULT_TIME_OUT);
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Volume keys are consumed on every action, but only ACTION_DOWN changes volume, by one
        // step from the current stream volume. The popup hides 500 ms after the last press.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            mVolume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
            int delta = (keyCode == KeyEvent.KEYCODE_VOLUME_UP) ? 1 : -1;
            setVolume(mVolume + delta);
            mHandler.removeMessages(MSG_HIDE_OPERATION_VOLLUM);
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_OPERATION_VOLLUM, 500);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            // Mute is passed on so the system handles it.
            return super.dispatchKeyEvent(event);
        } else {
            switch (keyCode) {
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_SPACE:
                    // Only the first key-down toggles playback; repeats and key-ups show the layer
                    // and go on to the default dispatch.
                    if (event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
                        doPauseResume();
                        show(DEFAULT_TIME_OUT);
                        return true;
                    }
                    show(DEFAULT_TIME_OUT);
                    return super.dispatchKeyEvent(event);
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    // The stop key pauses rather than stops, and is consumed even when nothing is
                    // playing.
                    if (mPlayer.isPlaying()) {
                        mPlayer.pause();
                        updatePausePlay();
                    }
                    return true;
                case KeyEvent.KEYCODE_BACK:
                    // Back stops on key-down and is consumed on both down and up, so it never
                    // reaches the Activity.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        mPlayer.stop();
                    }
                    return true;
                default:
                    show(DEFAULT_TIME_OUT);
                    return super.dispatchKeyEvent(event);
            }
        }
    }

    @Override
    public void showSystemUi(boolean visible) {
        Loger.d(TAG, "showSystemUi:visible=" + visible);
    }

    /**
     * Turns the hardware button backlight on while the layer shows and off when hidden. A missing
     * field is ignored, and the attributes are re-applied either way.
     */
    private void showButtons(boolean visible) {
        Window dialog = mContext.getWindow();
        WindowManager.LayoutParams lp = dialog.getAttributes();
        float buttonBrightness = visible ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_OFF;
        // buttonBrightness is set reflectively because it is not present on every platform version
        try {
            Field fieldButtonBrightness = lp.getClass().getField("buttonBrightness");
            fieldButtonBrightness.set(lp, buttonBrightness);
        } catch (Exception e) {
        }
        dialog.setAttributes(lp);
    }

    private void updatePausePlay() {
        if (controllerBottom != null) {
            controllerBottom.updatePausePlay(mPlayer.isPlaying());
        }
    }

    private void doPauseResume() {
        // Toggles to the opposite of the current playing state.
        doPauseResume(!mPlayer.isPlaying());
    }

    @Override
    public void doPauseResume(boolean status) {
        if (status) {
            mPlayer.start();
        } else {
            mPlayer.pause();
        }
        updatePausePlay();
    }

    @Override
    public void setAutoOrientation(boolean auto) {
        if (controllerBottom != null) {
            controllerBottom.setAutoOrientation(auto);
        }
    }

    @Override
    public void pause() {
        // A playing video is paused with the layer kept up for two minutes; a paused one is
        // resumed with the normal three-second show, because doPauseResume toggles.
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

    @Override
    public void setPlayNextVisable(boolean visable) {
        if (controllerBottom != null) {
            controllerBottom.setPlayNextVisable(visable);
        }
    }

    @Override
    public void setVideoStatus(int type, int position, String time) {
        if (controllerBottom != null) {
            controllerBottom.setVideoStatus(type, position, time);
        }
    }

    @Override
    public void setSetSpeedVisable(boolean visable) {
        controllerBottom.setSetSpeedVisable(visable);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Seek-bar events from the bar are forwarded to mSeekListener, which holds the seek state.
        mSeekListener.onStartTrackingTouch(seekBar);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        mSeekListener.onProgressChanged(seekBar, progress, fromUser);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mSeekListener.onStopTrackingTouch(seekBar);
    }

    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {

        private boolean wasStopped = false;

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // A one-hour show keeps the layer up while dragging, and the progress loop is stopped
            // so it doesn't move the thumb under the finger. In instant-seek mode audio is muted
            // and a stopped video is started.
            mDragging = true;
            show(60 * 60 * 1000);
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
            if (!fromuser) {
                return;
            }

            // The multiplication is done in long before dividing, e.g. 600000 * 250 / 1000 =
            // 150000, so precision isn't lost.
            long newposition = (mDuration * progress) / DEFAULT_SEEKBAR_VALUE;
            String time = XesTimerUtils.generateTime(newposition);
            if (mInstantSeeking) {
                mPlayer.seekTo(newposition);
            }

            mCurrentPosition = newposition;
            seekControlByPosition();
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // Without instant seek, the final thumb position is applied once here. Then the seek
            // popup hides, the layer shows for three seconds, audio is unmuted and the progress
            // loop restarts after 1000. Its pending message is removed first so only one loop
            // runs.
            if (!mInstantSeeking) {
                mPlayer.seekTo((mDuration * bar.getProgress()) / DEFAULT_SEEKBAR_VALUE);
            } else if (wasStopped) {
                mPlayer.pause();
            }

            mTouchListener.onGestureEnd();
            show(DEFAULT_TIME_OUT);
            mHandler.removeMessages(MSG_SHOW_PROGRESS);
            mAM.setStreamMute(AudioManager.STREAM_MUSIC, false);
            mDragging = false;
            mHandler.sendEmptyMessageDelayed(MSG_SHOW_PROGRESS, DEFAULT_SEEKBAR_VALUE);
            SensorsDataAutoTrackHelper.trackViewOnClick(bar);
        }
    };

    /**
     * Reads fresh position and duration from the player, and stores them so gestures and the seek
     * bar share them.
     */
    private long setProgress() {
        mCurrentPosition = mPlayer.getCurrentPosition();
        mDuration = mPlayer.getDuration();
        return setProgress(mDuration, mCurrentPosition);
    }

    private long setProgress(final long duration, final long position) {
        long pos = position;
        // Negative positions become 0, and within 800 of the end the position snaps to the
        // duration, e.g. duration 60000 and position 59300 report 60000. The returned value sets
        // the loop's next delay.
        long fixposition = 800;
        if (pos < 0) {
            pos = 0;
        }

        if (fixposition + pos > duration) {
            pos = duration;
        }

        int percent = mPlayer.getBufferPercentage();


        mDuration = duration;

        if (controllerBottom != null) {
            controllerBottom.setProgress(duration, pos);
        }

        return pos;
    }

    /**
     * Clamps the position to [0, duration], then shows the signed offset from the gesture start,
     * e.g. begin 30000 and current 18000 give "-" plus the time for 12000, along with
     * "current/duration".
     */
    protected void seekControlByPosition() {
        if (mCurrentPosition < 0) {
            mCurrentPosition = 0;
        }

        if (mCurrentPosition > mDuration) {
            mCurrentPosition = mDuration;
        }

        float offeset = mCurrentPosition - mSeekBeginPosition;
        String incrementTime = offeset >= 0 ? "+" + XesTimerUtils.generateTime((long) Math.abs(offeset)) : "-" + XesTimerUtils.generateTime((long) (Math.abs(offeset)));
        setSeekQuickOperationProgress(incrementTime, XesTimerUtils.generateTime((long) mCurrentPosition) + "/" + XesTimerUtils.generateTime(mDuration));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch pushes the system-UI hide back three seconds. When gestures are disabled,
        // false is returned and the touch is not consumed.
        mHandler.removeMessages(MSG_HIDE_SYSTEM_UI);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_SYSTEM_UI, DEFAULT_TIME_OUT);
        return mGestureEnable ? (mGestures.onTouchEvent(event) || super.onTouchEvent(event)) : false;
    }

    private void onShare() {
        mPlayer.onShare();
    }

    private OnClickListener onShareClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            onShare();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    protected Handler mHandler;

    /**
     * Shows or hides the title bar's share button.
     */
    public void setShareVisible(boolean isVisible) {
        if (isVisible) {
            imgBtnVideoShare.setVisibility(VISIBLE);
        } else {
            imgBtnVideoShare.setVisibility(GONE);
        }
    }

    /**
     * Only stored and returned here.
     */
    private int mAnchorLocation = Gravity.TOP;

    public int getmAnchorLocation() {
        return mAnchorLocation;
    }

    public void setmAnchorLocation(int mAnchorLocation) {
        this.mAnchorLocation = mAnchorLocation;
    }

    public void setDrawHeight(boolean drawHeight) {
        this.isDrawHeight = drawHeight;
    }

    /**
     * Callbacks run on the UI queue through post, after the layer's show() or hide completes.
     */
    public interface onVisibleChanedListener {
        void onShow();

        void onHide();
    }
}
