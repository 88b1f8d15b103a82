/*
 * Thin MediaController subclass whose constructors only forward to the base class. In portrait
 * mode, once the base class has found its views, it hides the file name and makes the system-info
 * bar background transparent.
 */
package com.evrirex.parentsmeeting.module.videoplayer.widget;

import android.content.Context;
import android.graphics.Color;

import com.evrirex.parentsmeeting.module.videoplayer.media.BackMediaPlayerControl;
import com.evrirex.parentsmeeting.module.videoplayer.media.MediaController;

public class CourseMediaController extends MediaController {
    public CourseMediaController(Context context, BackMediaPlayerControl mediaControl) {
        super(context, mediaControl);
    }

    public CourseMediaController(Context context, BackMediaPlayerControl mediaControl, Boolean isShowBottom) {
        super(context, mediaControl, isShowBottom);
    }

    @Override
    protected void findViewItems() {
        super.findViewItems();
        // INVISIBLE keeps the file name's layout space, unlike GONE, so the other views in the bar
        // do not shift.
        if (!mPlayer.isLandSpace()) {//竖屏不显示文件名
            mFileName.setVisibility(INVISIBLE);
            mSystemInfoLayout.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
