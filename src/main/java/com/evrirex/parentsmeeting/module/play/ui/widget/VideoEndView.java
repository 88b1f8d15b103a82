/*
 * End-of-video layout that logs its creation and share setting and dismisses a share pop-up held
 * in sharePopWindowView. A configuration change only hides the pop-up. A touch outside the
 * pop-up's list hides it, removes its view from this layout and clears the reference, so later
 * touches skip the check. setTitle does nothing.
 */
package com.evrirex.parentsmeeting.module.play.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evrirex.lib.frameutils.view.XesViewUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

public class VideoEndView extends RelativeLayout {
    TextView tv_video_mediacontroller_filename;
    Logger logger;
    /**
     * Unlike the XML constructor, this one leaves method logging at the logger's default.
     */
    public VideoEndView(Context context) {
        super(context);
        logger = LoggerFactory.getLogger("VideoEndView");
    }

    public VideoEndView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        logger = LoggerFactory.getLogger("VideoEndView");
        logger.setLogMethod(false);
        logger.d("VideoEndView:this=" + this.hashCode());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setTitle(String title) {
    }

    public void setShare(boolean isShare) {
        logger.d("setShare:showShare=" + isShare);
    }

    NewCtSharePopWindowView sharePopWindowView;
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isLand = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        logger.d("onConfigurationChanged:isLandScape=" + isLand);

        // The pop-up is only hidden here. The reference and its view stay, so a later outside
        // touch still removes them.
        if (sharePopWindowView != null) {
            sharePopWindowView.hide();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The event's x and y are local to this view and are tested against the list's bounds. The
        // event is still passed to the superclass afterwards.
        if (sharePopWindowView != null && sharePopWindowView.getRecyclerView() != null && !XesViewUtils.isTouchPointInView(sharePopWindowView.getRecyclerView(), event.getX(), event.getY())) {
            sharePopWindowView.hide();
            removeView(sharePopWindowView.getmView());
            sharePopWindowView = null;
        }
        return super.onTouchEvent(event);
    }
}
