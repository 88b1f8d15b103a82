/*
 * Grabs a still frame of the playing video by routing the IJK player's output for a moment to a
 * TextureView placed above the surface-backed video view. The texture view is created once under a
 * fixed id and added right after videoView in the container, or reused and made visible. The swap
 * runs as a chain on the main thread. After 100 ms the output goes back to the video view's
 * holder, after 200 ms more it returns to the texture, and after another 200 ms the frame is read
 * and handed to the callback. The output is then restored and the texture hidden.
 */
package com.evrirex.parentsmeeting.module.play.ui.widget;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.module.player.R;
import com.evrirex.parentsmeeting.module.videoplayer.media.PlayerService;
import com.evrirex.parentsmeeting.module.videoplayer.media.XESMediaPlayer;
import com.evrirex.parentsmeeting.module.videoplayer.ps.PSIJK;

public class PlayerVideoView {
    private Logger logger = LoggerFactory.getLogger("PlayerVideoView");

    public interface OnGetBitmap {
        public void onGetBitmap(Bitmap bitmap);
    }

    /**
     * A player that is not a PSIJK gets null at once on the caller's thread; otherwise the
     * callback runs once, later, on the main thread, receiving null on each failure path. Each
     * delayed step re-checks isInitialized and the player type, because the player can change in
     * between.
     */
    public void getBitmap(final PlayerService vPlayer, final VideoView2 videoView, BasePlayVideoView container, final OnGetBitmap onGetBitmap) {
        PlayerTextureView liveTextureView = container.findViewById(R.id.player_vs_course_video_video_texture);
        if (liveTextureView == null) {
            liveTextureView = new PlayerTextureView(videoView.getContext());
            liveTextureView.setId(R.id.player_vs_course_video_video_texture);
            // Index + 1 puts the texture after videoView in drawing order, so it renders above the
            // video.
            container.addView(liveTextureView, container.indexOfChild(videoView) + 1);
        } else {
            liveTextureView.setVisibility(View.VISIBLE);
        }
        final PlayerTextureView finalLiveTextureView = liveTextureView;
        finalLiveTextureView.vPlayer = vPlayer;
        // Reusing the video view's layout params gives the texture the same size and placement,
        // and the capture size is based on that size.
        finalLiveTextureView.setLayoutParams(videoView.getLayoutParams());
        XESMediaPlayer player = vPlayer.getPlayer();
        if (player instanceof PSIJK) {
            PSIJK psijk = (PSIJK) player;
            // The first switch to the texture happens at once, before any delay.
            psijk.setSurface(finalLiveTextureView.surface);
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (vPlayer.isInitialized()) {
                        XESMediaPlayer player = vPlayer.getPlayer();
                        if (player instanceof PSIJK) {
                            PSIJK psijk = (PSIJK) player;
                            psijk.setDisplay(videoView.getSurfaceHolder());
                            logger.d("onGetBitmap:setDisplay:liveVideoView");
                        }
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (vPlayer.isInitialized()) {
                                XESMediaPlayer player = vPlayer.getPlayer();
                                if (player instanceof PSIJK) {
                                    PSIJK psijk = (PSIJK) player;
                                    psijk.setSurface(finalLiveTextureView.surface);
                                    logger.d("onGetBitmap:setDisplay:liveTextureView");
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A negative size falls back to the video view's size,
                                            // then both sides are scaled to 80%. For example,
                                            // 1280x720 becomes 1024x576. A side of 0 or 1 becomes
                                            // 0 after scaling, which gives a null bitmap.
                                            int width = finalLiveTextureView.getWidth();
                                            if (width < 0) {
                                                width = videoView.getWidth();
                                            }
                                            int height = finalLiveTextureView.getHeight();
                                            if (height < 0) {
                                                height = videoView.getHeight();
                                            }
                                            width = (int) (width * 0.8f);
                                            height = (int) (height * 0.8f);
                                            if (width > 0 && height > 0) {
                                                Bitmap bitmap = Bitmap.createBitmap(width, height,
                                                        Bitmap.Config.ARGB_8888);
                                                // TextureView.getBitmap(Bitmap) draws the current
                                                // frame into the given bitmap, scaled to that
                                                // bitmap's size.
                                                bitmap = finalLiveTextureView.getBitmap(bitmap);
                                                logger.d("onGetBitmap:bitmap=null?" + (bitmap == null));
                                                onGetBitmap.onGetBitmap(bitmap);
                                            } else {
                                                onGetBitmap.onGetBitmap(null);
                                            }
                                            // Output returns to the video view whether or not a
                                            // frame was captured.
                                            vPlayer.setDisplay(videoView.getHolder());
                                            finalLiveTextureView.setVisibility(View.GONE);
                                        }
                                    }, 200);
                                } else {
                                    // The player stopped being a PSIJK during the delay.
                                    logger.d("onGetBitmap:null1");
                                    onGetBitmap.onGetBitmap(null);
                                    finalLiveTextureView.setVisibility(View.GONE);
                                }
                            } else {
                                // The player was no longer initialized after the delay.
                                logger.d("onGetBitmap:null2");
                                onGetBitmap.onGetBitmap(null);
                                finalLiveTextureView.setVisibility(View.GONE);
                            }
                        }
                    }, 200);
                }
            }, 100);
        } else {
            logger.d("onGetBitmap:null3");
            onGetBitmap.onGetBitmap(null);
            finalLiveTextureView.setVisibility(View.GONE);
        }
    }
}
