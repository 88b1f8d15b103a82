/*
 * Moves playback events from BaseTransformVideoView onto the main thread and then to an optional
 * IPlayerCoverView overlay. Most overridden callbacks post a Runnable that first runs a
 * package-private ui* hook and then calls the matching overlay method, so subclasses and the
 * overlay see events in the same order. createPlayer attaches the overlay as a full-size child.
 * uiOpenSuccess decides whether a finished open starts playback or only seeks.
 */
package com.evrirex.parentsmeeting.module.videoplayer.widget.baseplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleObserver;

import com.evrirex.parentsmeeting.module.play.ui.widget.BaseTransformVideoView;
import com.evrirex.parentsmeeting.module.videoplayer.ps.MediaErrorInfo;

/**
 * 把 VPlay 做层UI的转抛
 */
public abstract class UIHandlerVideoView extends BaseTransformVideoView {
    /**
     * Bound to the main looper, so posted tasks run on the UI thread whichever thread the player
     * reports from.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Optional overlay, null-checked at every use; the Context-only and AttributeSet constructors
     * leave it null.
     */
    protected IPlayerCoverView playerCoverView;

    public UIHandlerVideoView(Context context) {
        this(context, (IPlayerCoverView) null);
    }

    public UIHandlerVideoView(Context context, IPlayerCoverView playerCoverView) {
        super(context);
        this.playerCoverView = playerCoverView;
    }

    public UIHandlerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Removing the overlay first when it is already this view's child lets createPlayer run again
     * without a second addView of the same child, which would throw. When the overlay is a
     * LifecycleObserver, the context must be a FragmentActivity or the cast fails.
     */
    public void attachMediaController() {
        if (playerCoverView != null && playerCoverView.getView().getParent() == this) {
            removeView(playerCoverView.getView());
        }
        if (playerCoverView != null && playerCoverView instanceof LifecycleObserver) {
            ((FragmentActivity) getContext()).getLifecycle().addObserver((LifecycleObserver) playerCoverView);
        }
        if (playerCoverView != null) {
            addView(playerCoverView.getView(),
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void createPlayer() {
        super.createPlayer();
        // The overlay is added after super.createPlayer, so it is appended after any children
        // added there and drawn above them.
        attachMediaController();
    }

    @Override
    protected void seekComplete() {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                uiSeekComplete();
            }
        });
    }

    /**
     * Empty hooks like this one run on the main thread; classes in the same package can override
     * them.
     */
    void uiSeekComplete() {

    }

    @Override
    protected void videoSizeChange(final int width, final int height) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                uiVideoSizeChange(width, height);
            }
        });
    }

    void uiVideoSizeChange(int width, int height) {
        if (null != videoView) {
            setVideoLayout();
        }
    }

    @Override
    protected void onPlaying(final long currentPosition, final long duration) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                uiOnPlaying(currentPosition, duration);
            }
        });
    }

    void uiOnPlaying(long current, long duration) {
        playingPosition(current, duration);
    }

    @Override
    protected void dispatchSuccess(int what, int extra, boolean isSuccess) {
        // Unlike the other callbacks, this uses the view's own post, which holds the task until
        // the view is attached; what, extra and isSuccess are not passed on.
        post(new Runnable() {


            @Override
            public void run() {
                uiDispatchSuccess();
            }
        });
    }

    void uiDispatchSuccess() {

    }

    /**
     * 开始缓冲数据
     */
    @Override
    protected void bufferStart() {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                uiBufferStart();
                if (playerCoverView != null) {
                    playerCoverView.uiBuffering(IPlayerCoverView.VIDEO_PLAYER_BUFFER_START);
                }
            }
        });
    }

    void uiBufferStart() {

    }

    /**
     * 缓冲数据完成
     */
    @Override
    protected void bufferComplete() {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                uiBufferComplete();
                if (playerCoverView != null) {
                    playerCoverView.uiBuffering(IPlayerCoverView.VIDEO_PLAYER_BUFFER_END);
                }
            }
        });
    }

    void uiBufferComplete() {

    }

    /**
     * 打开视频失败。
     */
    @Override
    protected void openFailed(final MediaErrorInfo errorInfo, final int arg1, final int arg2) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                uiOpenFailed(errorInfo, arg1, arg2);
                if (playerCoverView != null) {
                    playerCoverView.uiOpenFailed(new IPlayerCoverView.ClickListener() {

                        @Override
                        public void click(View view) {
                            // The overlay's retry action replays the previous video through
                            // playOldVideo.
                            UIHandlerVideoView.this.playOldVideo();
                        }
                    });
                }
            }
        });
    }

    void uiOpenFailed(MediaErrorInfo errorInfo, int arg1, int arg2) {

    }

    /**
     * 播放完成
     */
    @Override
    protected void playComplete() {
        // Superclass completion handling runs on the calling thread; only the UI part is posted.
        super.playComplete();
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                uiPlayComplete();
                if (playerCoverView != null) {
                    // The overlay receives a listener whose click does nothing.
                    playerCoverView.uiPlayComplete(new IPlayerCoverView.ClickListener() {

                        @Override
                        public void click(View view) {

                        }
                    });
                }
            }
        });
    }

    void uiPlayComplete() {

    }

    @Override
    protected void openStart() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                uiOpenStart();
                if (playerCoverView != null) {
                    playerCoverView.uiOpenStart();
                }
            }
        });
    }

    @Override
    protected void openSuccess() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The video view may be gone by the time the task runs; in that case an existing
                // player is stopped instead of being started.
                if (videoView == null) {
                    if (null != vPlayer) {
                        stopPlayer();
                    }
                    return;
                }
                uiOpenSuccess();
                if (playerCoverView != null) {
                    playerCoverView.uiOpenSuccess();
                }
            }
        });
    }

    /**
     * Order matters. Preferences and layout are applied before playback, and a user pause turns
     * the open into a seek only. A speed other than 1.0 is reapplied after that step, and
     * listeners hear onPlayOpenSuccess last. When mIsPlayerEnable is false, playback is neither
     * started nor seeked.
     */
    void uiOpenSuccess() {
        loadVPlayerPrefs();
        setVideoLayout();
        if (mIsPlayerEnable) {
            if (!isUserPause) {
                logger.d("OPEN_SUCCESS startPlayer()");
                startPlayer();
            } else {
                logger.d("OPEN_SUCCESS  seekToPlayer()");
                seekToPlayer();
            }
        } else {
            logger.d("OPEN_SUCCESS 空");
        }

        if (this.mySpeed != 1.0F) {
            this.vPlayer.setSpeed(this.mySpeed);
        }
        onPlayOpenSuccess();
    }


    void uiOpenStart() {
        logger.d("OPEN_START");
        onPlayOpenStart();
    }


    protected void onPlayOpenStart() {
        if (playerListener != null) {
            playerListener.onPlayOpenStart();
        }
    }

    protected void onPlayOpenSuccess() {
        if (playerListener != null) {
            playerListener.onPlayOpenSuccess();
        }
    }

    /**
     * Forwards the purchase prompt to the overlay; without an overlay nothing is shown.
     */
    public void needBuy(int source, IPlayerCoverView.ClickListener listener) {
        if (playerCoverView != null) {
            playerCoverView.needBuy(listener);
        }
    }

    public void showLockTips() {
        if (playerCoverView != null) {
            playerCoverView.showLockTips();
        }
    }
}
