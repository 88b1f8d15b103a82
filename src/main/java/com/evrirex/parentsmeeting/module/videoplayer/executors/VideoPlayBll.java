/*
 * Plays a video described by a PlayerConfig on a BaseTransformVideoView and ends it after the
 * config's play time. The public playVideo posts a PlayDelayRun on the WeakH handler. When that
 * runs, the private playVideo prepares the view, stores the config and installs one shared
 * PlayCallBack. That callback forwards player events to the AbsHomeVideoPlayer listener and runs a
 * main-thread countdown that starts on open success and is paused by buffering; when the countdown
 * expires it calls destroy and then timeOutLine. changeVideoView swaps views and replays
 * immediately.
 */
package com.evrirex.parentsmeeting.module.videoplayer.executors;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.module.play.ui.widget.BaseTransformVideoView;
import com.evrirex.parentsmeeting.module.videoplayer.base.media_interface.PlayerConfig;
import com.evrirex.parentsmeeting.module.videoplayer.media.VPlayerCallBack;

import java.lang.ref.WeakReference;

public class VideoPlayBll {
    private final String TAg = "VideoPlayBll";
    private Logger logger = LoggerFactory.getLogger(TAg);
    private BaseTransformVideoView basePlayVideoView;
    private PlayerConfig playerConfig;
    /**
     * Created by the first delayed play with the no-argument Handler constructor, so it is bound
     * to the Looper of the thread making that first call, and every later delayed play also runs
     * on that thread.
     */
    private WeakH mWeakH;
    private AbsHomeVideoPlayer playerListener;

    public static boolean getVersion() {
        return false;
    }

    public VideoPlayBll(BaseTransformVideoView basePlayVideoView, AbsHomeVideoPlayer videoPlayerListener) {
        this.basePlayVideoView = basePlayVideoView;
        if (videoPlayerListener != null) {
            this.playerListener = videoPlayerListener;

        }
    }

    public abstract static class AbsHomeVideoPlayer extends VPlayerCallBack.SimpleVPlayerListener {
        public abstract void timeOutLine();
    }

    private static class WeakH extends Handler {
        WeakReference<VideoPlayBll> reference;

        public WeakH(VideoPlayBll videoPlayer) {
            reference = new WeakReference<>(videoPlayer);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * @param playerConfig
     * @throws Exception
     */
    private void playVideo(PlayerConfig playerConfig) throws Exception {
        // A null config fails with a checked Exception before the view is touched; the delayed
        // path catches and logs it.
        if (playerConfig == null) {
            throw new Exception("\u64ad\u653e\u5668\u5c5e\u6027\u4e0d\u80fd\u4e3anull");
        }
        basePlayVideoView.onCreate();
        // Must come before the callback is created below, because the PlayCallBack constructor
        // reads getPlayTime() from this stored config.
        this.playerConfig = playerConfig;
        basePlayVideoView.adjustVideoSize(playerConfig.getVideoRect());
        // The callback is created once and reused. Its durationTime is refreshed from each new
        // config, so every play uses its own play time.
        if (mPlayCallBack == null) {
            mPlayCallBack = new PlayCallBack(VideoPlayBll.this);
        } else {
            // Cancels the previous play's pending countdown before the play time is replaced, so
            // the old countdown cannot stop the new video.
            mPlayCallBack.removeBeforeStat();
            mPlayCallBack.durationTime = playerConfig.getPlayTime();
        }
        basePlayVideoView.setVPlayerListener(mPlayCallBack);
        basePlayVideoView.setSilent(true);
        // A non-zero protocol passes the config's display name; protocol 0 passes an empty name.
        if (this.playerConfig.getProtocol() != 0) {
            basePlayVideoView.playNewVideo(this.playerConfig.getUrl(),
                    this.playerConfig.getProtocol(), this.playerConfig.getDisPlayName());
        } else {
            basePlayVideoView.playNewVideo(this.playerConfig.getUrl(),
                    this.playerConfig.getProtocol(), "");
        }
        basePlayVideoView.caculatePoint();
    }

    public boolean isPlaying() {
        return basePlayVideoView != null && basePlayVideoView.isPlaying();
    }

    private PlayDelayRun playDelayRun;

    /**
     * 播放延时
     *
     * @param playerConfig
     * @param delayTime
     */
    public void playVideo(PlayerConfig playerConfig, int delayTime) throws Exception {
        // Only the latest request survives because a pending earlier run is removed first. For
        // example, calls with delays of 3000 and then 1000 ms play only the second config, 1000 ms
        // after its call.
        if (playDelayRun != null) {
            if (mWeakH != null) {
                mWeakH.removeCallbacks(playDelayRun);
            }
        }
        playDelayRun = new PlayDelayRun(playerConfig);
        if (mWeakH == null) {
            mWeakH = new WeakH(this);
        }
        mWeakH.postDelayed(playDelayRun, delayTime);
    }

    private class PlayDelayRun implements Runnable {
        private PlayerConfig _playerConfig;

        public PlayDelayRun(PlayerConfig playerConfig) {
            this._playerConfig = playerConfig;
        }

        @Override
        public void run() {
            try {
                // Exceptions are logged and not rethrown, so the caller of the delayed play learns
                // of a failure only through the log.
                playVideo(_playerConfig);
            } catch (Exception e) {
                e.printStackTrace();
                logger.e(Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Releases and destroys the view, drops any pending delayed play and cancels the countdown.
     * The view reference and stored config stay set, so changeVideoView can replay afterwards.
     */
    public void destroy() {
        if (basePlayVideoView != null) {
            basePlayVideoView.release();
            basePlayVideoView.onDestroy();
        }
        if (playDelayRun != null) {
            if (mWeakH != null) {
                mWeakH.removeCallbacks(playDelayRun);
            }
        }
        if (mPlayCallBack != null) {
            mPlayCallBack.removeBeforeStat();
        }
    }

    /**
     * Releases the old view first, then replays the stored config synchronously on the new one;
     * before any play it only swaps the view.
     */
    public void changeVideoView(BaseTransformVideoView basePlayVideoView) throws Exception {
        if (this.basePlayVideoView != null) {
            this.basePlayVideoView.release();
        }
        this.basePlayVideoView = basePlayVideoView;
        if (this.playerConfig != null) {
            playVideo(this.playerConfig);
        }
    }

    /**
     * Plays the given config instead, which then becomes the stored one; a null config only swaps
     * the view.
     */
    public void changeVideoView(BaseTransformVideoView basePlayVideoView, PlayerConfig playerConfig) throws Exception {
        if (this.basePlayVideoView != null) {
            this.basePlayVideoView.release();
        }
        this.basePlayVideoView = basePlayVideoView;
        if (playerConfig != null) {
            playVideo(playerConfig);
        }
    }

    private PlayCallBack mPlayCallBack;

    /**
     * Holds its owner through a WeakReference so pending main-thread posts do not keep the owner
     * reachable; each event first checks that the owner is still alive.
     */
    public static class PlayCallBack extends AbsHomeVideoPlayer {
        WeakReference<VideoPlayBll> weakReference;
        Handler handler = new Handler(Looper.getMainLooper());
        private long startTime, durationTime;

        public PlayCallBack(VideoPlayBll videoPlayBll) {
            weakReference = new WeakReference<>(videoPlayBll);
            this.startTime = -1;
            this.durationTime = videoPlayBll.playerConfig.getPlayTime();
        }

        @Override
        public void onOpenFailed(int rc, int httpCode) {
            VideoPlayBll videoPlayer = this.weakReference.get();
            if (videoPlayer != null) {
                if (videoPlayer.playerListener != null) {
                    videoPlayer.playerListener.onOpenFailed(rc, httpCode);
                }

            }
            removeBeforeStat();
        }

        @Override
        public void onPlaybackComplete() {
            super.onPlaybackComplete();
            VideoPlayBll videoPlayer = this.weakReference.get();
            if (videoPlayer != null) {
                if (videoPlayer.playerListener != null) videoPlayer.playerListener.onPlaybackComplete();
            }
            removeBeforeStat();
        }

        @Override
        public void timeOutLine() {
            VideoPlayBll videoPlayer = this.weakReference.get();
            if (videoPlayer != null) {
                if (videoPlayer.playerListener != null) {
                    videoPlayer.playerListener.timeOutLine();
                }
            }
        }


        @Override
        public void onBufferStart() {
            VideoPlayBll videoPlayer = this.weakReference.get();
            if (videoPlayer != null) {
                if (videoPlayer.playerListener != null) {
                    videoPlayer.playerListener.onBufferStart();
                }
                long currentTimeMillis = System.currentTimeMillis();
                if (durationRun != null) {
                    // Buffering pauses the countdown by removing the pending post; the time
                    // already counted down is not kept.
                    handler.removeCallbacks(durationRun);
                }
            }
        }

        @Override
        public void onOpenSuccess() {
            super.onOpenSuccess();

            VideoPlayBll videoPlayer = this.weakReference.get();
            if (videoPlayer == null) {
                return;
            }
            if (videoPlayer.playerListener != null) {
                videoPlayer.playerListener.onOpenSuccess();
            }
            if (videoPlayer.playerConfig == null) {
                return;
            }

            if (startTime == -1) {
                startTime = System.currentTimeMillis();
            }
            if (durationRun == null) {
                durationRun = new DurationRun();
            }
            // The countdown starts only when the owner is alive and has a config; startTime keeps
            // the time of the first open across later opens.
            handler.postDelayed(durationRun, durationTime);
        }

        @Override
        public void onBufferComplete() {
            VideoPlayBll videoPlayer = this.weakReference.get();
            if (videoPlayer != null) {
                if (videoPlayer.playerListener != null) {
                    videoPlayer.playerListener.onBufferComplete();
                }
                // Restarts the countdown with the full durationTime. Example: with a play time of
                // 5000 ms and a 2000 ms stall beginning at 3000 ms, the post is removed at 3000
                // and reposted at 5000, so the video stops about 10000 ms after opening.
                handler.postDelayed(durationRun, durationTime);
            }
        }

        class DurationRun implements Runnable {

            @Override
            public void run() {
                VideoPlayBll videoPlayer = weakReference.get();
                if (videoPlayer != null) {
                    // destroy runs first, so the listener learns of the timeout only after the
                    // view is released and the pending posts are cancelled.
                    videoPlayer.destroy();
                    timeOutLine();
                }
            }
        }

        DurationRun durationRun;

        public void removeBeforeStat() {
            if (handler != null) {
                if (durationRun != null) {
                    handler.removeCallbacks(durationRun);
                }
            }
        }
    }


}
