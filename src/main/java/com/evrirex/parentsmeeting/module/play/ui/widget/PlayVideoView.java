/*
 * Extends the network video view with a media controller bar, an end-of-playback view and back-key
 * handling. Player callbacks from the superclass (open start, open success, playing, complete,
 * failure, destroy) are passed on to mMediaController when one is attached. addEndView shows an
 * end view, detaches the controller for horizontal videos and blocks playback with
 * setIsCanPlay(false). next, uiOpenStart and removeEndView take the end view away again and
 * re-enable touch and playback. detachedMediaController copies the lock and large-bottom state
 * into fields before it releases and nulls the controller, so the controller is null-checked
 * before each use.
 */
package com.evrirex.parentsmeeting.module.play.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.parentsmeeting.module.play.ui.cont.NewCtMediaControllerBottom;
import com.evrirex.parentsmeeting.module.play.ui.cont.NewCtMediaControllerView;
import com.evrirex.parentsmeeting.module.player.R;

public class PlayVideoView extends NetVideoView {
    /**
     * Filled from the controller bottom's isLarge() when the controller is detached, so the value
     * stays readable after the controller is gone.
     */
    public boolean isTempLarge;
    /**
     * 锁屏
     */
    protected boolean tempVideoLock;
    /**
     * Null while no controller is attached; detachedMediaController sets it back to null.
     */
    protected NewCtMediaControllerView mMediaController;
    /**
     * Holds at most one end view; addEndView removes the previous one before it stores a new one.
     */
    protected View endView;
    ViewOnVideoChange onVideoChange;

    public PlayVideoView(Context context) {
        super(context);
    }

    public PlayVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected long getStartPosition() {
        if (mFromStart) {
            return 0;
        }
        if (mErrPosition > 0) {
            logger.d("getStartPosition:mUri=" + mUri + ".last,mErrPosition=" + mErrPosition);
            return mErrPosition;
        } else {
            try {
                long start = ShareDataManager.getInstance().getLong(mUri + ".last", 0, 1);
                logger.d("getStartPosition:mUri=" + mUri + ".last,start=" + start);
                return start;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }
    }

    @Override
    protected void setControllerFileName() {
        if (getFileName() != null && mMediaController != null) {
            mMediaController.setFileName(mDisplayName);
        }
    }

    public void updateButtonAndSeekBar() {
        if (mMediaController != null) {
            mMediaController.onPlayOpenSuccess(false);
        }
    }

    /**
     * Presets the display name; getFileName then keeps it instead of deriving one from the URI.
     */
    public void setControllerFileName(String name) {
        mDisplayName = name;
        setControllerFileName();
    }

    @Override
    public void pause() {
        super.pause();
        if (playerCoverView != null) {
            playerCoverView.setPlayStatus(true);
        }
    }

    @Override
    protected void onPlayOpenSuccess() {
        super.onPlayOpenSuccess();
        updateButtonAndSeekBar();
        if (mMediaController != null) {
            mMediaController.setFocusable(true);
            mMediaController.requestFocus();
        }
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    protected void playComplete() {
        super.playComplete();
        if (mMediaController != null) {
            mMediaController.setFocusable(false);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The local mIsLand shadows the field of the same name and is only logged, so the field is
        // not updated here.
        boolean mIsLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        logger.d("onConfigurationChanged:mIsLand=" + mIsLand);
    }

    /**
     * 添加控制条
     */
    public void addController(View controller, ViewGroup.LayoutParams lp) {
        // Inserting at the cover's index places the controller just below the cover in drawing
        // order, so the cover stays on top; with no cover the controller is appended.
        if (playerCoverView != null) {
            addView(controller,
                    indexOfChild(playerCoverView.getView()), lp);
        } else {
            addView(controller, lp);
        }
        boolean mIsLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        logger.d("addController:mIsLand=" + mIsLand);
    }

    /**
     * A URI with a scheme other than file gives its last path segment; a file or scheme-less URI
     * goes through XesFileUtils. For example, scheme http with path /a/b.mp4 gives b.mp4. A null
     * result becomes the literal string "null". It only fills mDisplayName while that is still
     * null, so an earlier name wins.
     */
    protected String getFileName() {
        if (mUri != null) {
            String scheme = mUri.getScheme();
            String name = null;
            if (scheme != null && !scheme.equals("file")) {
                name = mUri.getLastPathSegment();
            } else {
                name = XesFileUtils.getFileName(mUri);
            }
            if (name == null) {
                name = "null";
            }
            if (mDisplayName == null) {
                mDisplayName = name;
            }
        }
        return mDisplayName;
    }

    @Override
    public void next() {
        if (endView != null) {
            removeView(endView);
            endView = null;
            setIsCanPlay(true);
            if (mMediaController != null) {
                mMediaController.setCanTouch(true);
            }
        }
    }

    public void setCanVer(boolean canVer) {
        if (mMediaController != null) {
            mMediaController.setCanVer(canVer);
        }
    }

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
     * 通知监听者用户返回
     */
    protected void onUserBackPressed() {
        if (playerListener != null) {
            playerListener.onUserBackPressed();
        }
    }

    protected void setAutoOrientation(boolean mIsAutoOrientation) {
        this.mIsAutoOrientation = mIsAutoOrientation;
    }

    public NewCtMediaControllerView getmMediaController() {
        return mMediaController;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMediaController != null) {
            mMediaController.release();
        }
    }

    @Override
    protected void uiOpenFailed(int category_code, int cause_code) {
        detachedMediaController();
    }

    @Override
    public void detachedMediaController() {
        // The lock and large states are read before release because the reference is nulled right
        // after.
        if (mMediaController != null) {
            tempVideoLock = mMediaController.isLock();
            NewCtMediaControllerBottom controllerBottom = mMediaController.getControllerBottom();
            if (controllerBottom != null) {
                isTempLarge = controllerBottom.isLarge();
            }
            mMediaController.release();
            removeView(mMediaController);
            mMediaController = null;
        }
    }

    @Override
    protected void uiOpenStart() {
        super.uiOpenStart();
        if (endView != null) {
            removeView(endView);
            endView = null;
            setIsCanPlay(true);
            if (mMediaController != null) {
                mMediaController.setCanTouch(true);
            } else {
                try {
                    attachMediaController();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void uiOnPlaying(long timeSpan, long avgBufferBps) {
        super.uiOnPlaying(timeSpan, avgBufferBps);
        if (mMediaController != null) {
            mMediaController.uiPlaying(timeSpan, avgBufferBps);
        }
    }

    protected void showLongMediaController() {
        // Acts only while playing: portrait uses showLong, landscape the normal show.
        if (!mIsLand && vPlayer.isPlaying()) {
            if (mMediaController != null) {
                mMediaController.showLong();
            }
        }
        if (mIsLand && vPlayer.isPlaying()) {
            if (mMediaController != null) {
                mMediaController.show();
            }
        }
    }

    public View inflaterView(int layoutId, boolean isShare) {
        return inflaterView(layoutId, "", isShare);
    }

    /**
     * Inserts the inflated layout at child index 1 of the end layout, so that layout must already
     * hold at least one child. Vertical videos hide the back button. An empty or null title falls
     * back to getFileName. The returned view is not yet added to this layout.
     */
    public View inflaterView(int layoutId, String title, boolean isShare) {
        View layout = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        VideoEndView view = (VideoEndView) LayoutInflater.from(getContext()).inflate(R.layout.ct_layout_video_end, this, false);
        isVerticalVideo = this.isVerticalVideo;
        view.addView(layout, 1);
        View back = view.findViewById(R.id.player_iv_video_end_back);
        if (isVerticalVideo) {
            back.setVisibility(GONE);
        } else {
            back.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isVerticalVideo) {
                        onBackPressed();
                    } else {
                        onBackPressed();
                    }
                }
            });
        }
        if (TextUtils.isEmpty(title)) {
            view.setTitle(getFileName());

        } else {
            view.setTitle(title);
        }
        view.setShare(isShare);
        return view;
    }

    public View getEndView() {
        return endView;
    }

    /**
     * Horizontal videos lose their controller so the end view replaces it; vertical videos keep
     * it. Playback stays blocked until the end view is removed.
     */
    public void addEndView(View view) {
        if (endView != null) {
            removeView(endView);
            endView = null;
        }
        endView = view;
        if (mMediaController != null && !isVerticalVideo) {
            detachedMediaController();
        }
        addView(endView);
        setIsCanPlay(false);
    }

    /**
     * Re-enables touch and playback, then calls attachMediaController, which in UIHandlerVideoView
     * re-adds the cover.
     */
    public void removeEndView(View view) {
        removeView(view);
        endView = null;
        if (mMediaController != null) {
            mMediaController.setCanTouch(true);
        }
        setIsCanPlay(true);
        attachMediaController();
    }
}
