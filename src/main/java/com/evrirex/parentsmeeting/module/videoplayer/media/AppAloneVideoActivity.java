/*
 * Full-screen activity that plays one video on top of the VideoActivity base class, either a local
 * file under /storage or a remote stream, by overriding the base class's hooks. All launch options
 * travel as Intent extras written by the static open methods. onVideoCreate reads them, may show a
 * preview image with a three-second countdown, and then initData starts playback. When from is 1
 * and a resource id is set, progress is reported through bllVideo about every five seconds, and
 * leaving before 80% asks for confirmation. EventBus network events can pause playback behind a
 * one-time mobile-data dialog, and course-detail launches hold audio focus until onDestroy.
 */
package com.evrirex.parentsmeeting.module.videoplayer.media;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.entity.FooterIconEntity;
import com.evrirex.common.event.AppEvent;
import com.evrirex.common.floatwindow.FloatWindowManager;
import com.evrirex.common.sensor.BaseSensorTracker;
import com.evrirex.common.sensor.SensorsDataUtils;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.SDKInfo;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.module.player.R;
import com.evrirex.parentsmeeting.module.videoplayer.config.MediaPlayer;
import com.evrirex.parentsmeeting.module.videoplayer.widget.CourseMediaController;
import com.evrirex.ui.dialog.VerifyCancelAlertDialog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * app中播放单个视频的界面，提供视频播放的通用功能，有视频backgroud、视频title显示等功能
 *
 */

public class AppAloneVideoActivity extends VideoActivity {
    ImageView ivLoading;
    TextView tvLoadingHint;
    ImageView ivPreview;
    TextView tvCountDown;
    /**
     * Drives the preview countdown; kept in a field so onTick can cancel it and onDestroy can stop
     * it before it fires into a finished activity.
     */
    CountDownTimer countDownTimer;
    private RelativeLayout rlFirstBackgroundView;
    /**
     * Cleared after the first mobile-network dialog, so that dialog appears at most once for each
     * activity instance.
     */
    private boolean mIsShowMobileAlert = true;
    Handler mHandler = new Handler();
    private String mVideoUrl;
    String videoName;
    protected String resourceId;//我们播放器要用的参数id
    protected String taskId;
    /**
     * Fraction of the duration, from 0 to 1, at which to resume; onPlayOpenSuccess multiplies it
     * by the duration to get a seek target in milliseconds.
     */
    float startProgress = 0;
    /**
     * 播放视频标识
     */
    int from = 0;
    /**
     * Remaining countdown ticks; showPreview sets it to 3 and each onTick lowers it by one.
     */
    int secondUtilFinish;


    /**
     * Minimum gap in milliseconds between two progress reports while playing.
     */
    protected int mSendPlayVideoProgress = 5000;
    /**
     * Wall-clock time of the last progress report, compared against mSendPlayVideoProgress.
     */
    protected long oldSendVideoPro = 0;
    /**
     * Value 2 means completed, as the launcher's state parameter documents; sendVideoProgress sets
     * it once progress passes 80%.
     */
    private int studyState = 0;
    private int mSubject;
    private Long playTime;
    private String pageSource;
    boolean showNewSpeed;
    private String mode;
    public AppAloneVideoActivity() {
        mLayoutVideo = R.layout.activity_video_alone;
    }

    @Override
    public void onStatusBarConfig(StatusBarConfig statusBarConfig) {
        statusBarConfig.setStatusBarColor(R.color.COLOR_000000);
    }

    @Override
    protected void onVideoCreate(Bundle savedInstanceState) {
        // Set before super.onVideoCreate, so the window is already full screen when the base class
        // builds its views.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏状态，全屏
        super.onVideoCreate(savedInstanceState);
        // Only course-detail launches request audio focus; for other launches audioManager stays
        // null, and destroyAudioListener then does nothing.
        if (isFromCourseDetail()) {
            startRequestAudioFocus();
        }
        // With no preview URL playback starts at once; otherwise initData waits until the
        // countdown ends.
        if (TextUtils.isEmpty(getPreviewUrl())) {
            initData();
        } else {
            showPreview();
        }
        // Orientation is only locked when the caller passed isFixLand; without that extra the base
        // class's automatic rotation stays on.
        if (getIntent().hasExtra("isFixLand")) {
            boolean isFixLand = getIntent().getBooleanExtra("isFixLand", true);
            if (isFixLand) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mIsLand = true;
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mIsLand = false;

            }
            setAutoOrientation(false);
        }

    }

    protected void initData() {
        // Appending an empty string turns a missing extra into the text "null", so the startsWith
        // check below never sees a null reference.
        mVideoUrl = getIntent().getStringExtra("videoUrl") + "";
        startProgress = getIntent().getFloatExtra("progress", 0);
        from = getIntent().getIntExtra("from", 0);
        resourceId = getIntent().getStringExtra("resourceId");
        taskId = getIntent().getStringExtra("taskId");
        videoName = getIntent().getStringExtra("videoName");
        studyState = getIntent().getIntExtra("state", 0);
        mSubject = getIntent().getIntExtra("subject", 0);
        pageSource = getIntent().getStringExtra("pageSource");
        mode = getIntent().getStringExtra("mode");

        if (TextUtils.isEmpty(videoName)) {
            videoName = SDKInfo.appName;
        }
        showNewSpeed = getIntent().getBooleanExtra("showNewSpeed", false);
        // Paths under /storage are treated as local files and played at once, with no network
        // check.
        if (mVideoUrl.startsWith("/storage")) {
            playPSVideo(mVideoUrl, videoName);
        } else {
            ViewTreeObserver observer = getWindow().getDecorView().getViewTreeObserver();
            // Remote playback waits until the first frame is about to draw, so the window is laid
            // out before the network check can show any prompt.
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first, so it runs only once even though pre-draw
                    // fires on every frame.
                    getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
                    if (AppBll.getInstance(AppAloneVideoActivity.this).isNetWorkAlert()) {
                        playPSVideo(mVideoUrl, videoName);
                    }
                    // Returning false cancels this one drawing pass; later frames draw normally
                    // because the listener has already been removed.
                    return false;
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private String getPreviewUrl() {
        return getIntent().getStringExtra("previewUrl");
    }

    private String getFrom() {
        return getIntent().getStringExtra("from");
    }

    /**
     * Reads "from" as a string extra; openPlayerFromCourseDetail stores FROM_COURSE_DETAIL under
     * that key.
     */
    private boolean isFromCourseDetail() {
        String from = getFrom();
        return !TextUtils.isEmpty(from) && from.equals(FROM_COURSE_DETAIL);
    }
    private final static String FROM_COURSE_DETAIL = "CourseDetail";
    private void showPreview() {
        if (isFromCourseDetail()) {
            FloatWindowManager.onOtherWind(this, getClass().getSimpleName() + "_playPSVideo");
        }
        // The preview views come from initView; when ivPreview is missing, the timer still runs
        // but no image or text is shown.
        if (ivPreview != null) {
            ivPreview.setVisibility(View.VISIBLE);
            tvCountDown.setVisibility(View.VISIBLE);
            updateCountDownText("3");
            ImageLoader.with(this).load(getPreviewUrl()).into(ivPreview);
            secondUtilFinish = 3;

        }
        // Runs four seconds with one-second ticks, so the text can show 3, 2, 1 before the preview
        // is hidden on the fourth tick.
        countDownTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (secondUtilFinish > 0) {
                    // Rounds the remaining milliseconds up to whole seconds and subtracts one. For
                    // example, a first tick at about 3990 ms gives (3990+999)/1000 - 1 = 3, and a
                    // tick at about 1990 ms gives 1.
                    String valueOf = String.valueOf((millisUntilFinished + 999) / 1000 - 1);
                    updateCountDownText(valueOf);
                } else {
                    countDownTimer.cancel();
                    hidePreviewAndInit();
                }
                secondUtilFinish--;
            }

            @Override
            public void onFinish() {
                hidePreviewAndInit();
            }
        };
        countDownTimer.start();
    }

    private void updateCountDownText(String valueOf) {
        if (tvCountDown != null) {
            String format = String.format(Locale.CHINESE, "%s秒后开始试听", valueOf);
            tvCountDown.setText(format);
        }

    }

    private void hidePreviewAndInit() {
        // The visibility check makes this work happen at most once, since the preview is hidden
        // before initData starts playback.
        if (ivPreview != null && ivPreview.getVisibility() == View.VISIBLE) {
            tvCountDown.setVisibility(View.GONE);
            ivPreview.setVisibility(View.GONE);
            initData();
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(AppEvent event) {
        final int netWorkType = event.netWorkType;
        // Type 2 is handled as mobile data. The only-Wi-Fi setting is checked first, and the
        // mobile alert is raised only when that setting is off.
        if (netWorkType == 2) {
            // 移动网络提示
            if (AppBll.getInstance().getAppInfoEntity().isNotificationOnlyWIFI()) {
                EventBus.getDefault().post(new AppEvent.OnlyWIFIEvent());
            } else if (AppBll.getInstance().getAppInfoEntity().isNotificationMobileAlert()) {
                EventBus.getDefault().post(new AppEvent.NowMobileEvent());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(final AppEvent.OnlyWIFIEvent event) {
        // With only-Wi-Fi on, the refresh layout is stopped instead of playing over mobile data.
        stopShowRefresyLayout();
    }

    /**
     * 处于移动网络时弹窗提示是否继续观看
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(final AppEvent.NowMobileEvent event) {
        if (mIsShowMobileAlert) {
            // Playback is paused only if a player exists and is playing. finalPause records this,
            // so the continue button resumes only what this handler paused.
            boolean isInitialized = isInitialized();
            boolean pause = false;
            if (isInitialized) { // 表示已经初始化过mediaplayer 重播的时候  mp==null
                if (vPlayer.isPlaying()) {
                    vPlayer.pause();
                    pause = true;
                }
            }
            boolean finalPause = pause;
            // POSTING delivers on the thread that posted the event, so the dialog is moved to the
            // main looper before any view is built.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    VerifyCancelAlertDialog dialog = new VerifyCancelAlertDialog(AppAloneVideoActivity.this, ContextManager.getApplication(), true, 1);
                    dialog.setCancelBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Choosing to go back runs the same exit path as the back key,
                            // including the unfinished-study check.
                            onUserBackPressed();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    dialog.setVerifyBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // If no player existed when the dialog opened, continuing starts
                            // playback from the URL instead of resuming.
                            if (isInitialized) {
                                if (finalPause && vPlayer != null) {
                                    vPlayer.start();
                                }
                            } else {
                                playPSVideo(mVideoUrl, videoName);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    dialog.setCancelShowText("返回").setVerifyShowText("继续观看").initInfo("您当前使用的是3G/4G网络，是否继续观看？", 200).showDialog();
                }
            });
            // Cleared right after posting, so a second mobile event that arrives before the dialog
            // shows is ignored.
            mIsShowMobileAlert = false;
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancelling stops a pending tick from calling hidePreviewAndInit and starting playback
        // after destruction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        super.onDestroy();
        // Runs after super.onDestroy and releases audio focus only if startRequestAudioFocus set
        // it up.
        destroyAudioListener();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void loadLandOrPortView() {
        super.loadLandOrPortView();
        // After the base class loads the layout, the view references are looked up again, so they
        // point at the views now shown.
        initView();
    }

    private void initView() {
        rlFirstBackgroundView = (RelativeLayout) findViewById(R.id.rl_course_video_first_backgroud);
        ivLoading = (ImageView) findViewById(R.id.iv_course_video_loading_bg);
        updateLoadingImage();
        tvLoadingHint = (TextView) findViewById(R.id.tv_course_video_loading_content);
        if (tvLoadingHint != null) {
            tvLoadingHint.setText(R.string.player_loading_text);
        }
        // The back icon goes through onBackPressed and so follows the same exit rules as the
        // hardware back key.
        findViewById(R.id.iv_course_video_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ivPreview = (ImageView) findViewById(R.id.iv_preview);
        tvCountDown = findViewById(R.id.tv_count_down);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // A refresh only plays again if the network alert check allows it.
        if (AppBll.getInstance().isNetWorkAlert()) {
            playPSVideo(mVideoUrl, videoName);
        }
    }

    @Override
    protected void startPlayNextVideo() {
        super.startPlayNextVideo();
    }

    @Override
    protected void onPlayOpenStart() {
        if (rlFirstBackgroundView != null) {
            rlFirstBackgroundView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPlayOpenSuccess() {
        if (rlFirstBackgroundView != null) {
            rlFirstBackgroundView.setVisibility(View.GONE);
        }
        // startProgress is a fraction of the duration. For example, a 600000 ms video at 0.5 seeks
        // to 300000 ms, leaving 300000 ms. With a fraction of 1.0 only 0 ms would remain, so no
        // seek happens and the video starts from the beginning.
        float progress = getDuration() * startProgress;
        Loger.i("Video-->" + (getDuration() - progress));
        if (getDuration() - progress > 1000) {
            seekTo((long) (progress));
        }
    }

    @Override
    protected void playingPosition(long currentPosition, long duration) {
        super.playingPosition(currentPosition, duration);
        // The latest position is stored in playTime on each callback.
        playTime = currentPosition;
        Loger.i("TAG", "currentPosition-->" + currentPosition + "  duration-->" + duration);
        if (from == 1 && !TextUtils.isEmpty(resourceId)) {
            long currentTime = System.currentTimeMillis();
            // A report is sent when at least five seconds have passed since the last one, or at
            // the exact end, so the final position is not lost between two reports.
            if (currentTime - oldSendVideoPro > mSendPlayVideoProgress || (currentPosition == duration)) {
                oldSendVideoPro = currentTime;
                sendVideoProgress();
            }
        }
    }

    private float sendVideoProgress() {
        // A zero duration returns 0 without reporting, which avoids dividing by zero before the
        // media is known.
        if (getDuration() == 0) {
            return 0;
        }
        float progress = (float) getCurrentPosition() / getDuration();
        // Passing 80% marks the study as completed, and onUserBackPressed then lets the user leave
        // without the dialog.
        if (progress > 0.80) {
            studyState = 2;
        } else {
            // Within the last second the report is rounded up to full. For example, 3100 of 4000
            // ms is 0.775 with 900 ms left, so 1 is sent; this branch is only reached in short
            // clips where the last second lies at or below 80%.
            if (getDuration() - getCurrentPosition() <= 1000) {
                progress = 1;
            }
        }
        // The last argument tells bllVideo whether a page source was given at launch.
        bllVideo.sendVideoProgress(progress, resourceId, taskId, !TextUtils.isEmpty(pageSource));
        return progress;
    }

    @Override
    protected void onUserBackPressed() {
        /** 1-是否完成， from=1 且studyState -- studyState!=2*/
        if (from == 1 && studyState != 2) {
            /** 2-进度，进度不满80% 退出弹窗但不退出播放器*/
            float progress = (float) getCurrentPosition() / getDuration();
            // If the duration is 0, the float division gives NaN, which is not below 0.80, so the
            // exit goes ahead instead of showing the dialog.
            if (progress < 0.80) {
                // Below 80% the player stays open behind a confirmation dialog, and the controller
                // is hidden so it doesn't cover the dialog.
                exitFrom1();
                if (mMediaController != null) {
                    mMediaController.hide();
                }
            } else {
                // From 80% on, the current progress is reported and tracked before the base class
                // exits.
                sendVideoProgress();
                exitSensor();
                super.onUserBackPressed();
            }
        } else {
            sendVideoProgress();
            exitSensor();
            super.onUserBackPressed();
        }

    }

    private void exitSensor() {
        /** 打点 */
        String subject = BaseSensorTracker.getTrackSubject(mSubject);
        String studyStatus = "incomplete";
        if (studyState == 2) {
            studyStatus = "completed";
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("page_source", pageSource);
            jsonObject.put("subject", subject);
            // The current position is reported in seconds.
            jsonObject.put("study_time", getCurrentPosition() / 1000);
            jsonObject.put("study_status", studyStatus);
            // The event name depends on mode; a null mode throws inside the try, so the event is
            // skipped without stopping the exit.
            SensorsDataUtils.trackByClick(mode.equals("standard") ? "jz_prac_kp_video_quit" : "jz_praclearn_exam_video_quit", jsonObject);
        } catch (Exception e) {
            /** ignore */
        }
    }

    private void exitFrom1() {
        final AlertDialog.Builder builder1 = new AlertDialog.Builder(this, R.style.TransparentDialogTheme_player);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_confirm_alert_player, null, false);
        TextView textView = view.findViewById(R.id.tv_vcdialog_message);
        String message = "当前学习未完成，是否确认退出？";
        textView.setText(message);
        builder1.setView(view);
        final AlertDialog dialog = builder1.create();
        // This button leads to exit: it tracks, reports progress, stops the new IJK player when
        // that build is active, finishes, then dismisses the dialog.
        view.findViewById(R.id.rl_vcdialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitSensor();
                sendVideoProgress();
                if (MediaPlayer.getIsNewIJK() && vPlayer != null) {
                    vPlayer.psExit();
                }
                finish();
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The other button only closes the dialog, and playback stays where it was.
        view.findViewById(R.id.rl_vcdialog_verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.show();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    protected void attachMediaController() {
        // The old controller is released before a new one replaces it, so only one controller
        // stays attached to the video view.
        if (mMediaController != null) {
            mMediaController.release();
        }
        mMediaController = new CourseMediaController(this, this, true);
        mMediaController.setmAnchorLocation(Gravity.CENTER);
        if (mIsLand) {
            mMediaController.setDrawHeight(true);
        } else {
            mMediaController.setDrawHeight(true);
        }
        mMediaController.setAnchorView(videoView.getRootView());
        mMediaController.setPlayNextVisable(false);
        // Course-detail launches set showNewSpeed. That adds the speed button and turns off the
        // controller's own rotation.
        if (showNewSpeed) {
            mMediaController.setAutoOrientation(false);
            mMediaController.setSetSpeedVisable(true);
        }
        setFileName();
        showLongMediaController();
    }

    @Override
    protected void resultFailed(int errId, int errCode) {
        // Every load failure shows the same toast, whatever errId and errCode are.
        XesToastUtils.showToast("视频加载失败");
    }

    @Override
    protected void resultComplete() {
        // 播放结束清除播放记录
        savePosition(0);
    }

    @Override
    protected void onPlayError() {
        // Posted through the activity's handler, so the hint and progress bar are changed from the
        // looper that handler belongs to.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (tvLoadingHint != null) {
                    tvLoadingHint.setText("您的手机暂时不支持播放本地资源");
                }
                findViewById(R.id.probar_course_video_loading_progress).setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Minimal launch: only the URL, so from stays 0 and no progress is reported.
     */
    public static void openAppAloneVideoActivity(Context context, String videoPath) {
        Intent intent = new Intent(context, AppAloneVideoActivity.class);
        intent.putExtra("videoUrl", videoPath);
        context.startActivity(intent);
    }

    public static void openAppAloneVideoActivity(Context context, String videoPath, boolean isFixLand) {
        Intent intent = new Intent(context, AppAloneVideoActivity.class);
        intent.putExtra("videoUrl", videoPath);
        intent.putExtra("isFixLand", isFixLand);
        context.startActivity(intent);
    }

    /**
     * Sets the string form of "from" that isFromCourseDetail checks, which turns on audio focus,
     * the speed button and course_id page-view tracking.
     */
    public static void openPlayerFromCourseDetail(Context context, String videoPath, boolean isFixLand,
                                                  String videoName, String previewUrl, String courseId) {
        Intent intent = new Intent(context, AppAloneVideoActivity.class);
        intent.putExtra("videoUrl", videoPath);
        intent.putExtra("isFixLand", isFixLand);
        intent.putExtra("previewUrl", previewUrl);
        intent.putExtra("videoName", videoName);
        intent.putExtra("showNewSpeed", true);//显示倍速按钮
        intent.putExtra("from", FROM_COURSE_DETAIL);
        intent.putExtra("courseId", courseId);
        context.startActivity(intent);
    }


    /**
     * startActivity打开视频
     *
     * @param context
     * @param videoPath
     * @param videoName
     * @param isFixLand
     */
    public static void openAppAloneVideoActivity(Context context, String videoPath, String videoName, boolean isFixLand) {
        Intent intent = new Intent(context, AppAloneVideoActivity.class);
        intent.putExtra("videoUrl", videoPath);
        intent.putExtra("isFixLand", isFixLand);
        intent.putExtra("videoName", videoName);
        context.startActivity(intent);
    }

    /**
     * 打开视频
     *
     * @param context
     * @param videoPath
     * @param isFixLand
     * @param videoName
     * @param progress                视频播放进度
     * @param from                    播放站点标识
     * @param r_course_teach_plan_res 播放视频Id
     * @param state                   1未完成2完成
     */
    public static void openAppAloneVideoActivity(Context context, String videoPath, String videoName, boolean isFixLand,
                                                 float progress, int from, String r_course_teach_plan_res, int state,
                                                 int subject, String pageSource, String mode) {
        // The only launcher that passes state, subject, pageSource and mode, which exitSensor and
        // sendVideoProgress use when from is 1.
        Intent intent = new Intent(context, AppAloneVideoActivity.class);
        intent.putExtra("videoUrl", videoPath);
        intent.putExtra("isFixLand", isFixLand);
        intent.putExtra("videoName", videoName);
        intent.putExtra("progress", progress);
        intent.putExtra("from", from);
        intent.putExtra("resourceId", r_course_teach_plan_res);
        intent.putExtra("state", state);
        intent.putExtra("subject", subject);
        intent.putExtra("pageSource", pageSource);
        intent.putExtra("mode", mode);
        context.startActivity(intent);
    }

    /**
     * H5课程内调用
     *
     * @param videoPath
     * @param progress                视频播放进度
     * @param r_course_teach_plan_res 播放视频Id
     */
    public static void openAppAloneVideoActivityForH5(Context context, String videoPath, String videoName, float progress, String r_course_teach_plan_res) {
        // H5 launches are always landscape and set from to 1, so progress for the given resource
        // id is reported while playing.
        Intent intent = new Intent(context, AppAloneVideoActivity.class);
        intent.putExtra("videoUrl", videoPath);
        intent.putExtra("isFixLand", true);
        intent.putExtra("videoName", videoName);
        intent.putExtra("progress", progress);
        intent.putExtra("from", 1);
        intent.putExtra("resourceId", r_course_teach_plan_res);
        context.startActivity(intent);
    }

    /**
     * Same as the H5 launcher above, and also passes taskId, which is sent with each progress
     * report.
     */
    public static void openAppAloneVideoActivityForH5(Context context, String videoPath, String videoName, float progress, String resourceId, String event) {
        Intent intent = new Intent(context, AppAloneVideoActivity.class);
        intent.putExtra("videoUrl", videoPath);
        intent.putExtra("isFixLand", true);
        intent.putExtra("videoName", videoName);
        intent.putExtra("progress", progress);
        intent.putExtra("from", 1);
        intent.putExtra("resourceId", resourceId);
        intent.putExtra("taskId", event);
        context.startActivity(intent);
    }

    @Override
    protected void updateIcon() {
        // Called by the base class to refresh both the loading image and the refresh image.
        updateLoadingImage();
        updateRefreshImage();
    }

    protected void updateLoadingImage() {
        FooterIconEntity mEntity = (FooterIconEntity) mShareDataManager.getCacheEntity(FooterIconEntity.class, false, "sp_efficient_footer_icon", 2);
        if (mEntity != null) {
            mEntity.getNoClickUrlById("6");
        }
    }

    /**
     * Holds the last focus request result; once it equals AUDIOFOCUS_REQUEST_GRANTED, request()
     * will not ask again.
     */
    private int requestAudioFocusResult = -1;
    private AudioManager audioManager;
    private AudioFocusRequest mAudioFocusRequest;//API 26以上使用的音频焦点请求
    private VideoOnAudioFocusChangeListener audioFocusChangeListener;
    private AppAudioFocusChangeListener appAudioFocusChangeListener;

    /**
     * Objects are created lazily and once each. The activity's listener is added to the shared
     * AppAudioFocusChangeListener only the first time, so repeated calls don't register it twice.
     */
    public void startRequestAudioFocus() {
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioFocusChangeListener == null) {
            audioFocusChangeListener = new VideoOnAudioFocusChangeListener(this);
        }
        if (appAudioFocusChangeListener == null) {
            appAudioFocusChangeListener = AppAudioFocusChangeListener.getInstance();
            appAudioFocusChangeListener.addOnAudioFocusChangeListener(audioFocusChangeListener);
        }
        request();
    }

    private int request() {
        // Returns -1 without asking when setup has not run or focus is already granted.
        if (audioManager == null || appAudioFocusChangeListener == null || requestAudioFocusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            return -1;
        }
        // API levels up to and including O use the stream-based request, and the shared listener
        // gets the result through setResult.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            requestAudioFocusResult = audioManager.requestAudioFocus(appAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            appAudioFocusChangeListener.setResult(requestAudioFocusResult);
            return requestAudioFocusResult;
        }
        // Newer levels build an AudioFocusRequest for movie playback that accepts delayed gain. It
        // is kept in mAudioFocusRequest because abandoning focus needs the same object.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            mAudioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                            .build())
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(appAudioFocusChangeListener)
                    .build();
            requestAudioFocusResult = audioManager.requestAudioFocus(mAudioFocusRequest);
            logger.d("request:requestAudioFocus:result2=" + requestAudioFocusResult);
            appAudioFocusChangeListener.setResult(requestAudioFocusResult);
            return requestAudioFocusResult;
        }
        return -1;
    }

    private void destroyAudioListener() {
        // Mirrors the two API branches of request(). It removes this activity's listener from the
        // shared singleton and abandons focus the same way it was requested.
        if (audioManager != null) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                if (appAudioFocusChangeListener != null) {
                    appAudioFocusChangeListener.removeOnAudioFocusChangeListener(audioFocusChangeListener);
                    audioManager.abandonAudioFocus(appAudioFocusChangeListener);
                }
            }
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                if (mAudioFocusRequest != null && appAudioFocusChangeListener != null) {
                    appAudioFocusChangeListener.removeOnAudioFocusChangeListener(audioFocusChangeListener);
                    audioManager.abandonAudioFocusRequest(mAudioFocusRequest);
                }
            }
            // The per-activity listener is torn down last, after it has been removed from the
            // shared listener.
            if (audioFocusChangeListener != null) {
                audioFocusChangeListener.destory();
            }
        }
    }

    @Override
    protected Object getPvBuryParams() {
        Map<String, String> map = new HashMap<>();

        // course_id is added to the page-view parameters only for course-detail launches; other
        // launches send an empty map.
        if (isFromCourseDetail() && getIntent() != null) {
            map.put("course_id", getIntent().getStringExtra("courseId"));
        }

        return map;
    }

}
