package com.evrirex.parentsmeeting.module.videoplayer.media;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The media controller of the video screens: the controller of MediaController2 with the classic
 * bottom bar (MediaControllerBottom) and laid over an anchor view of the screen.
 */
public class MediaController extends MediaController2 {

    public MediaController(Context context, BackMediaPlayerControl player) {
        this(context, player, true);
    }

    /**
     * isShowBottom false leaves the controller without a bottom bar.
     */
    public MediaController(Context context, BackMediaPlayerControl player, Boolean isShowBottom) {
        super(context, player);
        setHaveBottom(isShowBottom != null && isShowBottom);
    }

    public void setHaveBottom(boolean haveBottom) {
        if (haveBottom) {
            setControllerBottom(new MediaControllerBottom(getContext(), this, mPlayer));
        } else {
            controllerBottom = null;
        }
    }

    /**
     * Lays the controller over the anchor (a container of the screen), at the anchor location's
     * gravity; it leaves any earlier parent first.
     */
    public void setAnchorView(View anchor) {
        if (!(anchor instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        ViewGroup.LayoutParams params = anchor instanceof FrameLayout
                ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, getmAnchorLocation())
                : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((ViewGroup) anchor).addView(this, params);
    }
}
