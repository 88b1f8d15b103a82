/*
 * Wraps an ExoPlayer instance in a FrameLayout that draws video into a TextureView and runs its
 * own play/pause button, seek bar, time labels, loading spinner and auto-hiding control bars.
 * Setting a URL tears down any old player and builds a new one. The player's state callbacks set
 * the isPrepared and isPlaying flags, and those flags gate play, pause, seeking and every position
 * or duration read. While playing, a main-thread Handler reposts a progress task once a second to
 * update the bar and pass percentages to the listener, and a separate delayed task hides the
 * controls after three seconds. Video size reports and layout changes both feed adjustVideoSize,
 * and the owner must call destroy to release the player and cancel the posted tasks.
 */
package com.evrirex.common.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.video.VideoSize;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.base.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

/**
 * 自定义视频播放器控制器，底层使用ExoPlayer播放
 */
public class VideoPlayerView extends FrameLayout {

    private static final String TAG = "VideoPlayerView";

    // 播放器相关
    private SimpleExoPlayer mExoPlayer;
    private TextureView mTextureView;
    private String mVideoUrl;
    private String mTitle;
    /**
     * Set true only on the first STATE_READY after each prepare and reset by releasePlayer; until
     * then play, seekTo and the getters do nothing or return 0.
     */
    private boolean isPrepared = false;
    /**
     * This view's own playing flag, set by play and pause and cleared on end, error and release;
     * it is not read back from the player.
     */
    private boolean isPlaying = false;
    /**
     * Last non-zero video size from onVideoSizeChanged; while either is 0, adjustVideoSize and the
     * onLayout resize are skipped.
     */
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;

    // UI组件
    private TextView mTitleTv;
    private ImageView mPlayPauseIv;
    private SeekBar mSeekBar;
    private TextView mCurrentTimeTv;
    private TextView mTotalTimeTv;
    private ImageView mFullscreenIv;
    private ProgressBar mLoadingPb;
    private View mControlLayout;
    private View mTitleLayout;

    // 回调接口
    private OnVideoPlayerListener mListener;
    /**
     * One-shot seek callback: each seekTo(int, listener) call replaces it, and it is cleared just
     * before it fires.
     */
    private OnSeekCompleteListener mSeekCompleteListener;

    // Handler
    private Handler mHandler = new Handler(Looper.getMainLooper());

    // 进度更新任务
    private Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // When this check fails the task does not repost itself, so the once-a-second loop
            // ends on its own; pause, end, error and release also remove any pending post.
            if (mExoPlayer != null && isPrepared && isPlaying) {
                long currentPosition = mExoPlayer.getCurrentPosition();
                long duration = mExoPlayer.getDuration();
                
                // Duration is C.TIME_UNSET until the player knows it; the UI update is skipped
                // then, but the task still reposts and retries a second later.
                if (duration > 0 && duration != C.TIME_UNSET) {
                    // Example: position 45000 of duration 180000 gives 45000*100/180000 = 25; the
                    // multiply is done in long and the division truncates, so the bar moves in
                    // whole percents.
                    int progress = (int) (currentPosition * 100 / duration);
                    mSeekBar.setProgress(progress);
                    mCurrentTimeTv.setText(formatTime((int) currentPosition));
                    
                    // 计算并回调进度百分比
                    float progressPercent = (currentPosition * 100.0f) / duration;
                    if (mListener != null) {
                        mListener.onProgressChanged(progressPercent, (int)currentPosition, (int)duration);
                    }
                }
                // Reposting from inside run keeps one chain going; play posts the first run only
                // when isPlaying was false, and every stop path removes it.
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    // 自动隐藏控制栏任务
    private Runnable mAutoHideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            // Only hides while playing, so a timer that fires after pausing or ending leaves the
            // controls on screen.
            if (isPlaying) {
                mControlLayout.setVisibility(GONE);
                mTitleLayout.setVisibility(GONE);
            }
        }
    };

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the layout is inflated and the listeners wired
     * whether the view is built in code or from XML.
     */
    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 视图大小变化时重新调整视频大小
        if (changed && mVideoWidth > 0 && mVideoHeight > 0) {
            // Posting defers the resize until this layout pass ends, so getWidth and getHeight
            // hold the new bounds and the LayoutParams change is not made from inside onLayout.
            post(() -> adjustVideoSize());
        }
    }

    /**
     * 初始化视图
     */
    private void initView(Context context) {
        // attachToRoot true makes the inflated children direct children of this FrameLayout, which
        // adjustVideoSize relies on when it casts the TextureView's params to
        // FrameLayout.LayoutParams.
        LayoutInflater.from(context).inflate(R.layout.qa_video_player_view, this, true);
        mTextureView = findViewById(R.id.texture_view);
        mTitleTv = findViewById(R.id.tv_title);
        mPlayPauseIv = findViewById(R.id.iv_play_pause);
        mSeekBar = findViewById(R.id.seek_bar);
        mCurrentTimeTv = findViewById(R.id.tv_current_time);
        mTotalTimeTv = findViewById(R.id.tv_total_time);
        mFullscreenIv = findViewById(R.id.iv_fullscreen);
        mLoadingPb = findViewById(R.id.pb_loading);
        mControlLayout = findViewById(R.id.ll_control);
        mTitleLayout = findViewById(R.id.rl_title_bar);

        // 先获取返回按钮
        View backIv = findViewById(R.id.iv_back);

        // Chooses by the view's isPlaying flag; play does nothing before the first READY, so taps
        // during loading have no effect.
        mPlayPauseIv.setOnClickListener(v -> {
            if (isPlaying) {
                pause();
            } else {
                play();
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser check ignores the setProgress calls made by the progress task and
                // by seekTo, which would otherwise issue seeks back to the current position.
                if (fromUser && mExoPlayer != null && isPrepared) {
                    long duration = mExoPlayer.getDuration();
                    if (duration > 0 && duration != C.TIME_UNSET) {
                        // Progress is treated as a percentage, e.g. duration 180000 and progress
                        // 25 seeks to 45000 ms; each change during a drag issues its own seek.
                        long seekPos = duration * progress / 100;
                        mExoPlayer.seekTo(seekPos);
                        mCurrentTimeTv.setText(formatTime((int) seekPos));
                    }
                }
            }

            // Pausing here also removes the progress task, so it cannot move the thumb back while
            // the user is dragging it.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // 拖动时暂停播放
                pause();
            }

            // play() resumes whatever the state before the drag was, and is a no-op if the player
            // is not prepared.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 拖动结束后恢复播放
                play();
            }
        });

        // Only forwarded to the listener; the view does not change its own size or mode.
        mFullscreenIv.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onFullscreenClick();
            }
        });

        backIv.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onBackClick();
            }
        });

        // 点击视频区域切换控制栏显示
        mTextureView.setOnClickListener(v -> {
            // Tapping the video shows or hides the bars and restarts the auto-hide timer when
            // showing them.
            toggleControls();
        });
    }

    /**
     * 设置视频地址（支持本地文件和网络视频）
     */
    public void setVideoUrl(String videoUrl) {
        Log.d(TAG, "setVideoUrl: " + videoUrl);
        this.mVideoUrl = videoUrl;
        // Each call releases the current player and builds a new one, so isPrepared resets and
        // onPrepared fires again once the new source is ready.
        prepareExoPlayer();
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        this.mTitle = title;
        // mTitleTv is looked up in the constructor, so this only guards a layout without that ID.
        if (mTitleTv != null) {
            mTitleTv.setText(title);
        }
    }

    /**
     * 设置监听器
     */
    public void setOnVideoPlayerListener(OnVideoPlayerListener listener) {
        // May be null; every callback site checks before calling it.
        this.mListener = listener;
    }

    /**
     * 设置全屏按钮是否可见（当前不做任何处理）
     */
    public void setFullscreenButtonVisible(boolean visible) {
    }

    /**
     * 更新全屏按钮图标
     * @param isFullscreen 是否处于全屏模式
     */
    public void updateFullscreenButtonIcon(boolean isFullscreen) {
        if (mFullscreenIv != null) {
            mFullscreenIv.setImageResource(R.drawable.qa_ic_video_fullscreen);
        }
    }

    /**
     * 准备ExoPlayer播放器
     */
    private void prepareExoPlayer() {
        Log.d(TAG, "prepareExoPlayer: videoUrl=" + mVideoUrl);
        // The check runs before releasePlayer, so an empty or null URL only logs and keeps any
        // existing player.
        if (TextUtils.isEmpty(mVideoUrl)) {
            Log.e(TAG, "prepareExoPlayer失败: videoUrl为空");
            return;
        }

        // Any exception while building or preparing is caught below, hides the spinner and is
        // reported through onError; isPrepared stays false, so play and seek stay no-ops.
        try {
            // 释放之前的播放器
            releasePlayer();

            // 添加HTTP请求头
            Map<String, String> headers = new HashMap<>();
            // Default request properties go on every request made through the HTTP factory; local
            // sources do not use them.
            headers.put("User-Agent", "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.120 Mobile Safari/537.36");
            headers.put("Referer", "https://video.example/");
            Log.d(TAG, "HTTP请求头: " + headers);

            // 创建HTTP数据源工厂（支持自定义请求头）
            DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory()
                    .setDefaultRequestProperties(headers)
                    .setConnectTimeoutMs(15000)
                    .setReadTimeoutMs(15000)
                    .setAllowCrossProtocolRedirects(true);

            // DefaultDataSourceFactory routes each URI by scheme, sending http and https to the
            // HTTP factory and file, asset or content URIs to local sources, which is how one URL
            // setter covers both.
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getContext(), httpDataSourceFactory);

            // 创建渲染器工厂（启用解码器失败时自动降级）
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(getContext())
                    .setEnableDecoderFallback(true);

            // 创建ExoPlayer实例
            mExoPlayer = new SimpleExoPlayer.Builder(getContext(), renderersFactory)
                    .setMediaSourceFactory(new DefaultMediaSourceFactory(dataSourceFactory))
                    .build();

            // 设置TextureView
            mExoPlayer.setVideoTextureView(mTextureView);

            // 设置音频属性（内容类型3为电影）
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(3)
                    .build();
            // Passing true lets the player request and handle audio focus itself.
            mExoPlayer.setAudioAttributes(audioAttributes, true);

            // 添加事件监听器
            mExoPlayer.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int playbackState) {
                    Log.d(TAG, "onPlaybackStateChanged: " + getStateString(playbackState));
                    switch (playbackState) {
                        case Player.STATE_BUFFERING:
                            // 缓冲中
                            mLoadingPb.setVisibility(VISIBLE);
                            break;

                        // READY also follows seeks and rebuffering; only the first one after
                        // prepare runs the setup below, and later ones just hide the spinner.
                        case Player.STATE_READY:
                            // 准备完成
                            mLoadingPb.setVisibility(GONE);
                            if (!isPrepared) {
                                isPrepared = true;
                                
                                long duration = mExoPlayer.getDuration();
                                Log.d(TAG, "首次准备完成: duration=" + duration);
                                // Duration may still be C.TIME_UNSET here; the total label is then
                                // left as it was and onPrepared receives 0.
                                if (duration != C.TIME_UNSET) {
                                    mTotalTimeTv.setText("/" + formatTime((int) duration));
                                }
                                mSeekBar.setProgress(0);
                                
                                if (mListener != null) {
                                    // The player is built with its default playWhenReady of false,
                                    // so playback only starts once play() is called, e.g. from
                                    // this callback.
                                    mListener.onPrepared(duration != C.TIME_UNSET ? (int) duration : 0);
                                }
                            }
                            break;

                        // No UI change here; failures reach onPlayerError instead.
                        case Player.STATE_IDLE:
                            // 空闲状态
                            break;

                        case Player.STATE_ENDED:
                            // 播放完成
                            Log.d(TAG, "播放完成");
                            // Clearing the flag lets the next play() pass its guard and see
                            // STATE_ENDED, so it restarts from 0.
                            isPlaying = false;
                            mPlayPauseIv.setImageResource(R.drawable.ic_playcontroller_play);
                            mSeekBar.setProgress(100);
                            
                            long totalDuration = mExoPlayer.getDuration();
                            if (totalDuration != C.TIME_UNSET) {
                                mCurrentTimeTv.setText(formatTime((int) totalDuration));
                            }
                            // The loop would stop on its next run anyway because isPlaying is
                            // false; removing it here drops the pending tick at once.
                            mHandler.removeCallbacks(mProgressRunnable);
                            if (mListener != null) {
                                int duration = totalDuration != C.TIME_UNSET ? (int) totalDuration : 0;
                                // A final 100% report is sent before onCompletion because the last
                                // one-second tick may have reported less.
                                mListener.onProgressChanged(100.0f, duration, duration);
                                mListener.onCompletion();
                            }
                            break;
                    }
                }

                @Override
                public void onVideoSizeChanged(VideoSize videoSize) {
                    Log.d(TAG, "onVideoSizeChanged: " + videoSize.width + "x" + videoSize.height + 
                            ", pixelWidthHeightRatio=" + videoSize.pixelWidthHeightRatio);
                    // Zero sizes are ignored, so the last known size and TextureView layout stay
                    // in place.
                    if (videoSize.width > 0 && videoSize.height > 0) {
                        mVideoWidth = videoSize.width;
                        mVideoHeight = videoSize.height;
                        adjustVideoSize();
                    }
                }

                @Override
                public void onPlayerError(PlaybackException error) {
                    Log.e(TAG, "ExoPlayer error: errorCode=" + error.errorCode + ", msg=" + error.getMessage(), error);
                    
                    // The spinner is hidden, the progress loop stopped and isPlaying cleared, so
                    // the play button acts as a fresh play() and the UI no longer advances.
                    mLoadingPb.setVisibility(GONE);
                    mHandler.removeCallbacks(mProgressRunnable);
                    isPlaying = false;

                    if (mListener != null) {
                        String errorMsg;
                        // ExoPlaybackException gets a typed message from getExoPlayerErrorMessage;
                        // any other PlaybackException uses its own message or a generic fallback.
                        if (error instanceof ExoPlaybackException) {
                            ExoPlaybackException exoError = (ExoPlaybackException) error;
                            errorMsg = getExoPlayerErrorMessage(exoError);
                        } else {
                            errorMsg = error.getMessage() != null ? error.getMessage() : "播放错误";
                        }
                        mListener.onError(errorMsg);
                    }
                }

                @Override
                public void onRenderedFirstFrame() {
                    Log.d(TAG, "首帧渲染完成 - 视频画面已显示");
                }

                /**
                 * Seek完成监听
                 */
                @Override
                public void onPositionDiscontinuity(Player.PositionInfo oldPosition,
                                                     Player.PositionInfo newPosition,
                                                     int reason) {
                    // 检查是否因seek而变化
                    if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                        // The field is cleared before invoking, so the callback may start another
                        // seekTo with a new listener without having it wiped; seeks from the seek
                        // bar also report DISCONTINUITY_REASON_SEEK and will fire a pending
                        // listener.
                        Log.d(TAG, "Seek完成: position=" + newPosition.positionMs);
                        if (mSeekCompleteListener != null) {
                            OnSeekCompleteListener seekListener = mSeekCompleteListener;
                            mSeekCompleteListener = null;
                            seekListener.onSeekComplete();
                        }
                    }
                }


            });

            // 准备媒体源
            mLoadingPb.setVisibility(VISIBLE);
            // prepare returns at once; loading runs in the background and its outcome arrives
            // through the listener above, with the spinner shown until READY or an error.
            MediaItem mediaItem = MediaItem.fromUri(mVideoUrl);
            mExoPlayer.setMediaItem(mediaItem);
            mExoPlayer.prepare();
            
            Log.d(TAG, "ExoPlayer prepare调用完成");

        } catch (Exception e) {
            // isPrepared stays false, so play, seek and the getters keep returning early until a
            // later setVideoUrl succeeds.
            Log.e(TAG, "prepareExoPlayer异常", e);
            mLoadingPb.setVisibility(GONE);
            
            if (mListener != null) {
                mListener.onError("播放器初始化失败");
            }
        }
    }

    /**
     * 获取ExoPlayer错误信息的用户友好描述
     */
    private String getExoPlayerErrorMessage(ExoPlaybackException error) {
        // Each case calls only the getter that matches its type, since ExoPlaybackException's
        // typed getters throw IllegalStateException when the type differs.
        switch (error.type) {
            case ExoPlaybackException.TYPE_SOURCE:
                // 数据源错误（网络、文件读取等）
                IOException sourceError = error.getSourceException();
                if (sourceError instanceof FileNotFoundException) {
                    return "视频文件未找到";
                } else if (sourceError instanceof UnknownHostException) {
                    return "网络连接失败";
                } else if (sourceError instanceof SocketTimeoutException) {
                    return "网络连接超时";
                } else if (sourceError instanceof HttpDataSource.InvalidResponseCodeException) {
                    HttpDataSource.InvalidResponseCodeException httpError = 
                            (HttpDataSource.InvalidResponseCodeException) sourceError;
                    return "HTTP请求错误 (状态码: " + httpError.responseCode + ")";
                }
                return "数据源错误";

            case ExoPlaybackException.TYPE_RENDERER:
                // 渲染器错误（解码错误等）
                Loger.i("" + error.getRendererException().getMessage());
                return "渲染/解码错误";

            case ExoPlaybackException.TYPE_UNEXPECTED:
                // 内部异常
                Loger.i("" + error.getUnexpectedException().getMessage());
                return "播放器内部错误";

            case ExoPlaybackException.TYPE_REMOTE:
                // 远程错误
                return "远程播放错误";

            default:
                // Unlisted types still give a message that carries the numeric type.
                return "播放错误 (类型: " + error.type + ")";
        }
    }

    /**
     * 获取状态字符串（用于日志）
     */
    private String getStateString(int state) {
        // Only used to make state changes readable in the log.
        switch (state) {
            case Player.STATE_IDLE:
                return "IDLE";
            case Player.STATE_BUFFERING:
                return "BUFFERING";
            case Player.STATE_READY:
                return "READY";
            case Player.STATE_ENDED:
                return "ENDED";
            default:
                return "UNKNOWN(" + state + ")";
        }
    }

    /**
     * 开始播放
     */
    public void play() {
        Log.d(TAG, "play: isPrepared=" + isPrepared + ", isPlaying=" + isPlaying);
        // A no-op before the first READY, after release, or while already playing, which also
        // stops a second progress chain being posted.
        if (mExoPlayer != null && isPrepared && !isPlaying) {
            if (mExoPlayer.getPlaybackState() == Player.STATE_ENDED) {
                // After the end the player sits at the last position, so it is rewound to 0 and
                // play restarts the video.
                mExoPlayer.seekTo(0);
            }
            mExoPlayer.play();
            isPlaying = true;
            mPlayPauseIv.setImageResource(R.drawable.ic_playcontroller_pause);
            
            // 启动进度更新
            mHandler.post(mProgressRunnable);
            
            // 重置自动隐藏控制栏的定时器
            if (mControlLayout.getVisibility() == VISIBLE) {
                // The hide timer is only restarted when the bars are showing, so hidden controls
                // are not affected by play.
                scheduleAutoHideControls();
            }

            if (mListener != null) {
                mListener.onPlay();
            }
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        // Only acts when playing, so repeated pause calls do not re-send onPause.
        if (mExoPlayer != null && isPlaying) {
            mExoPlayer.pause();
            isPlaying = false;
            mPlayPauseIv.setImageResource(R.drawable.ic_playcontroller_play);
            mHandler.removeCallbacks(mProgressRunnable);
            // Removing the hide timer keeps the controls on screen while paused.
            mHandler.removeCallbacks(mAutoHideControlsRunnable);

            if (mListener != null) {
                mListener.onPause();
            }
        }
    }

    /**
     * 释放播放器
     */
    private void releasePlayer() {
        Log.d(TAG, "releasePlayer");
        // Both tasks are removed first, so neither runs against a released or null player.
        mHandler.removeCallbacks(mProgressRunnable);
        mHandler.removeCallbacks(mAutoHideControlsRunnable);

        if (mExoPlayer != null) {
            mExoPlayer.release();
            mExoPlayer = null;
        }

        // Resetting the flags means a new player must reach READY before play, seek or the getters
        // act again.
        isPrepared = false;
        isPlaying = false;
    }

    /**
     * 切换控制栏显示/隐藏
     */
    private void toggleControls() {
        // Cancelling first stops an older timer from hiding newly shown controls early.
        mHandler.removeCallbacks(mAutoHideControlsRunnable);
        if (mControlLayout.getVisibility() == VISIBLE) {
            mControlLayout.setVisibility(GONE);
            mTitleLayout.setVisibility(GONE);
        } else {
            mControlLayout.setVisibility(VISIBLE);
            mTitleLayout.setVisibility(VISIBLE);
            // The timer is scheduled even when paused, but the hide task checks isPlaying and
            // leaves the bars visible.
            scheduleAutoHideControls();
        }
    }

    /**
     * 安排自动隐藏控制栏
     */
    private void scheduleAutoHideControls() {
        mHandler.removeCallbacks(mAutoHideControlsRunnable);
        // Removing before posting restarts the three-second countdown instead of queuing a second
        // hide.
        mHandler.postDelayed(mAutoHideControlsRunnable, 3000); // 3秒后自动隐藏
    }

    /**
     * 调整视频尺寸以适应屏幕
     * 
     * 通过调整TextureView本身的大小来实现视频按比例完整显示
     * 使用gravity=CENTER使视频保持在中心
     */
    private void adjustVideoSize() {
        if (mVideoWidth <= 0 || mVideoHeight <= 0 || mTextureView == null) {
            return;
        }

        int viewWidth = getWidth();
        int viewHeight = getHeight();
        
        // Before the first layout the view has no size; onLayout calls this again once it has one.
        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }

        Log.d(TAG, "adjustVideoSize: video=" + mVideoWidth + "x" + mVideoHeight 
                + ", screen=" + viewWidth + "x" + viewHeight);

        // 计算视频比例
        float videoAspectRatio = (float) mVideoWidth / mVideoHeight;
        float viewAspectRatio = (float) viewWidth / viewHeight;

        int targetWidth, targetHeight;

        // 使用fitCenter模式：完整显示视频，可能有黑边
        if (videoAspectRatio > viewAspectRatio) {
            // 视频更宽，以屏幕宽度为基准
            targetWidth = viewWidth;
            targetHeight = (int) (viewWidth / videoAspectRatio);
        } else {
            // 视频更高，以屏幕高度为基准
            targetHeight = viewHeight;
            targetWidth = (int) (viewHeight * videoAspectRatio);
        }

        Log.d(TAG, "调整后尺寸: " + targetWidth + "x" + targetHeight);

        // 调整TextureView大小，并设置gravity为CENTER使其居中
        LayoutParams params = (LayoutParams) mTextureView.getLayoutParams();
        params.width = targetWidth;
        params.height = targetHeight;
        params.gravity = android.view.Gravity.CENTER;
        // setLayoutParams requests a new layout, which gives the TextureView its new size.
        mTextureView.setLayoutParams(params);
    }

    /**
     * 格式化时间
     */
    private String formatTime(int millis) {
        // Example: 125000 ms is 125 s, shown as "02:05"; minutes do not roll into hours, so
        // 3725000 ms shows "62:05".
        int seconds = millis / 1000;
        int minutes = seconds / 60;
        seconds = seconds % 60;
        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * 显示控制栏
     */
    public void showControls() {
        mControlLayout.setVisibility(VISIBLE);
        mTitleLayout.setVisibility(VISIBLE);
        // When paused the bars stay up until hidden by a tap or hideControls.
        if (isPlaying) {
            scheduleAutoHideControls();
        }
    }

    /**
     * 隐藏控制栏
     */
    public void hideControls() {
        mControlLayout.setVisibility(GONE);
        mTitleLayout.setVisibility(GONE);
    }

    /**
     * 是否正在播放
     */
    public boolean isPlaying() {
        // Returns the view's flag, not the player's state.
        return isPlaying;
    }

    /**
     * 获取当前播放进度百分比
     */
    public float getCurrentProgress() {
        // Example: 45000 of 180000 gives 25.0; 0 before prepare or while the duration is unknown.
        if (mExoPlayer != null && isPrepared) {
            long duration = mExoPlayer.getDuration();
            if (duration > 0 && duration != C.TIME_UNSET) {
                long currentPosition = mExoPlayer.getCurrentPosition();
                return (currentPosition * 100.0f) / duration;
            }
        }
        return 0;
    }

    /**
     * 获取视频总时长（毫秒）
     */
    public int getDuration() {
        if (mExoPlayer != null && isPrepared) {
            long duration = mExoPlayer.getDuration();
            // 0 both before prepare and when the duration is unknown, so callers cannot tell these
            // cases apart.
            return duration != C.TIME_UNSET ? (int) duration : 0;
        }
        return 0;
    }

    /**
     * 获取当前播放位置（毫秒）
     */
    public int getCurrentPosition() {
        if (mExoPlayer != null && isPrepared) {
            return (int) mExoPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * 跳转到指定播放进度
     */
    public void seekTo(int msec) {
        // Passing null also clears any listener left by an earlier seekTo call.
        seekTo(msec, null);
    }

    /**
     * 跳转到指定播放进度（带回调）
     */
    public void seekTo(int msec, OnSeekCompleteListener listener) {
        Log.d(TAG, "seekTo: position=" + msec + ", isPrepared=" + isPrepared);
        if (mExoPlayer != null && isPrepared) {
            // Example of the clamping below: -500 becomes 0, and 200000 with duration 180000
            // becomes 180000; with no known duration, only the lower bound applies.
            long duration = mExoPlayer.getDuration();
            
            // 边界保护：处理负数或超过总时长的情况
            if (msec < 0) {
                msec = 0;
            } else if (duration > 0 && duration != C.TIME_UNSET && msec > duration) {
                msec = (int) duration;
            }
            
            // 设置回调
            mSeekCompleteListener = listener;
            
            // 执行seek
            mExoPlayer.seekTo(msec);
            
            // 更新进度显示
            if (duration > 0 && duration != C.TIME_UNSET) {
                // 100L makes the multiply long, since msec*100 in int would overflow past about
                // 21.4 million ms; this setProgress is not fromUser, so the seek bar listener does
                // not seek again.
                int progress = (int) (msec * 100L / duration);
                mSeekBar.setProgress(progress);
                mCurrentTimeTv.setText(formatTime(msec));
            }
        } else {
            Log.w(TAG, "seekTo失败: mExoPlayer=" + (mExoPlayer != null) + ", isPrepared=" + isPrepared);
            // 播放器未准备好，直接回调
            if (listener != null) {
                // Called at once, on the caller's thread, even though no seek happened, so a
                // caller waiting on it can carry on.
                listener.onSeekComplete();
            }
        }
    }

    /**
     * 销毁播放器，释放资源
     */
    public void destroy() {
        // After this, play and seekTo do nothing until setVideoUrl builds a new player.
        releasePlayer();
    }

    // ========== 回调接口定义 ==========

    /**
     * 视频播放回调
     */
    public interface OnVideoPlayerListener {
        /**
         * 准备完成
         */
        void onPrepared(int duration);

        /**
         * 开始播放
         */
        void onPlay();

        /**
         * 暂停播放
         */
        void onPause();

        /**
         * 播放完成
         */
        void onCompletion();

        /**
         * 进度更新（回调百分比、当前时间和总时长）
         * 
         * @param progressPercent 进度百分比 (0-100)
         * @param currentPosition 当前播放位置（毫秒）
         * @param duration 视频总时长（毫秒）
         */
        void onProgressChanged(float progressPercent, int currentPosition, int duration);

        /**
         * 发生错误
         */
        void onError(String errorMessage);

        /**
         * 点击全屏按钮
         */
        void onFullscreenClick();

        /**
         * 点击返回按钮
         */
        void onBackClick();
    }

    // ========== 辅助接口定义 ==========

    /**
     * 跳转完成监听器
     */
    public interface OnSeekCompleteListener {
        /**
         * 跳转完成
         */
        void onSeekComplete();
    }
}
