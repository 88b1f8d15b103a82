/*
 * Moves player callbacks onto the main thread by posting each one to a main-looper Handler. There
 * a ui* hook runs first and the status cover (playerCoverView) is updated after. The cover is
 * built lazily by addCover, reached through attachMediaController and createPlayer, and
 * createCover is where another cover type can be supplied. Several ui* hooks are empty here.
 * uiOpenSuccess loads preferences, lays out the video, starts or seeks depending on isUserPause,
 * applies any speed other than 1.0 and notifies the listener.
 */
package com.evrirex.parentsmeeting.module.play.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.evrirex.parentsmeeting.module.play.entity.EventMessage;
import com.evrirex.parentsmeeting.module.play.entity.NetConstant;
import com.evrirex.parentsmeeting.module.videoplayer.ps.MediaErrorInfo;

public abstract class UIHandlerVideoView extends BasePlayVideoView {
    /**
     * 使主线程更新
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * 播放状态的布局
     */
    protected IPlayerCoverView playerCoverView;
    /**
     * Created once and handed to getGap; later addCover calls reuse the same listener.
     */
    OnVideoChange onVideoChange;

    public UIHandlerVideoView(Context context) {
        super(context);
    }

    public UIHandlerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An existing cover is removed and added again so it becomes the last child, drawn on top and
     * filling the view; this branch does not recompute the margin. Otherwise createCover builds
     * one, and a null result means no cover. The first left margin comes from getGap. Later
     * changes arrive through onVideoChange, which applies them only while the cover is still a
     * child of this view.
     */
    protected void addCover() {
        if (playerCoverView != null) {
            removeView(playerCoverView.getView());
            addView(playerCoverView.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (isVerticalVideo) {
                playerCoverView.setVerticalVideo();
            }
        } else {

            createCover();
            if (playerCoverView == null) {
                return;
            }
            if (playerCoverView.getView() != null) {
                addView(playerCoverView.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            if (onVideoChange == null) {
                onVideoChange = new OnVideoChange() {
                    @Override
                    public void onChange(int width, int gravityLeftMargin) {
                        if (playerCoverView.getView() != null) {
                            ViewParent parent = playerCoverView.getView().getParent();
                            if (parent == UIHandlerVideoView.this) {
                                playerCoverView.setLeftMargin(gravityLeftMargin);
                            }
                        }
                    }
                };
            }
            int gap = getGap(onVideoChange);
            if (playerCoverView.getView() != null) {
                playerCoverView.setLeftMargin(gap);
            }
            if (isVerticalVideo) {
                playerCoverView.setVerticalVideo();
            }
        }
    }

    /**
     * 创建布局
     */
    protected void createCover() {
        playerCoverView = new PlayerCoverStatusPager(getContext(), this);
    }

    @Override
    public void setHeight(int width, int height) {
        super.setHeight(width, height);
        if (playerCoverView != null) {
            playerCoverView.setVerticalVideo();
        }
    }

    public void attachMediaController() {
        addCover();
    }

    @Override
    protected void createPlayer() {
        super.createPlayer();
        attachMediaController();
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
                uiOpenSuccess();
                if (playerCoverView != null) {
                    playerCoverView.uiOpenSuccess();
                }
            }
        });
    }

    @Override
    public void showLockTips(boolean lockScreen) {
        if (playerCoverView != null) {
            playerCoverView.showLockTips(lockScreen);
        }
    }

    @Override
    protected void playComplete() {
        super.playComplete();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                uiPlayComplete();
                if (playerCoverView != null) {
                    playerCoverView.uiPlayComplete(new IPlayerCoverView.ClickListener() {
                        @Override
                        public void click(View view) {

                        }
                    });
                }
            }
        });
    }

    @Override
    protected void openFailed(final MediaErrorInfo errorInfo, final int category_code, final int cause_code) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                EventMessage.post(activity, 4876);
                uiOpenFailed(category_code, cause_code);
                if (playerCoverView != null) {
                    playerCoverView.uiOpenFailed(errorInfo, category_code, cause_code, new IPlayerCoverView.ClickListener() {
                        @Override
                        public void click(View view) {
                            onFailClick();
                        }
                    });
                }
            }
        });
    }

    /**
     * Restores the cover before replaying through playOldVideo.
     */
    protected void onFailClick() {
        attachMediaController();
        playOldVideo();
    }

    @Override
    protected void bufferComplete() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                uiBufferComplete();
                if (playerCoverView != null) {
                    playerCoverView.uiBuffering(NetConstant.VIDEO_PLAYER_BUFFER_END);
                }
            }
        });
    }

    @Override
    protected void bufferStart() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                uiBufferStart();
                if (playerCoverView != null) {
                    playerCoverView.uiBuffering(NetConstant.VIDEO_PLAYER_BUFFER_START);
                }
            }
        });
    }

    @Override
    protected void onPlaying(final long timeSpan, final long avgBufferBps) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                uiOnPlaying(timeSpan, avgBufferBps);
            }
        });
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

    @Override
    protected void videoSizeChange(final int width, final int height) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                uiVideoSizeChange(width, height);
            }
        });
    }

    /**
     * The reported size is ignored; the video is laid out again only when a videoView exists.
     */
    void uiVideoSizeChange(int width, int height) {
        if (videoView != null) {
            setVideoLayout();
        }
    }

    void uiPlayComplete() {

    }

    /**
     * Forwards progress to playingPosition; PlayVideoView also passes it to its controller.
     */
    protected void uiOnPlaying(long timeSpan, long avgBufferBps) {
        playingPosition(timeSpan, avgBufferBps);
    }

    void uiSeekComplete() {

    }

    void uiBufferStart() {

    }

    void uiBufferComplete() {

    }

    protected void uiOpenFailed(int category_code, int cause_code) {

    }

    @Override
    protected void dispatchSuccess(int category_code, int cause_code, boolean isAppend) {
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
     * Order: preferences and layout, then start or seek when the player is enabled, then speed,
     * then the listener. A speed of 1.5 is set on the player, while 1.0 makes no call.
     */
    protected void uiOpenSuccess() {
        loadVPlayerPrefs();
        setVideoLayout();
        if (mIsPlayerEnable) {
            if (!isUserPause()) {
                logger.d("OPEN_SUCCESS startPlayer()");
                startPlayer();
            } else {
                logger.d("OPEN_SUCCESS  seekToPlayer()");
                seekToPlayer();
            }
        } else {
            logger.d("OPEN_SUCCESS 空");
        }
        if (mySpeed != 1.0f) {
            vPlayer.setSpeed(mySpeed);
        }
        onPlayOpenSuccess();
    }

    protected void onPlayOpenSuccess() {
        if (playerListener != null) {
            playerListener.onPlayOpenSuccess();
        }
    }

    protected void uiOpenStart() {
        logger.d("OPEN_START");
        onPlayOpenStart();
    }

    protected void onPlayOpenStart() {
        if (playerListener != null) {
            playerListener.onPlayOpenStart();
        }
    }

    /**
     * Does nothing here; PlayVideoView overrides it to release its controller.
     */
    public void detachedMediaController() {

    }

}
