/*
 * Keeps one shared TextureView in a static field, created lazily and cleared by destroy.
 */
package com.evrirex.parentsmeeting.module.play.ui.widget;

import android.content.Context;
import android.view.TextureView;

public class ShouYeVideoView {
    public static volatile TextureView videoView = null;


    /**
     * A different context only leads into the lock; the inner check tests null alone, so the
     * existing view is returned.
     */
    public static TextureView getVideoView(Context context) {
        if (videoView == null || videoView.getContext() != context) {
            synchronized (ShouYeVideoView.class) {
                if (videoView == null) {
                    videoView = new TextureView(context);
                }
            }
        }
        return videoView;
    }


    public static void destroy(){
        videoView = null;
    }


}
