package com.evrirex.parentsmeeting.module.videoplayer.media;

import android.content.Context;
import android.util.AttributeSet;

import com.evrirex.parentsmeeting.module.play.ui.widget.VideoView2;

/**
 * The video surface of the player screens: it sizes itself to the video and passes its surface
 * events to a SurfaceCallback.
 */
public class VideoView extends VideoView2 {

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface SurfaceCallback extends VideoView2.SurfaceCallback {
    }
}
