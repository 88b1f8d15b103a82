// Stand-in for the VolcEngine RTC SDK (not served by any registry): where a video is drawn.
package com.ss.bytertc.engine;

import android.view.View;

public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;
    public static final int RENDER_MODE_FIT = 2;
    public View renderView;
    public int renderMode = RENDER_MODE_HIDDEN;
    public int background_color;

    public VideoCanvas() {
    }

    public VideoCanvas(View renderView, int renderMode) {
        this.renderView = renderView;
        this.renderMode = renderMode;
    }
}
