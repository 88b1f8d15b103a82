package com.evrirex.parentsmeeting.module.play.ui.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.evrirex.parentsmeeting.module.videoplayer.media.PlayerService;
import com.evrirex.parentsmeeting.module.videoplayer.ps.PSIJK;

/**
 * A TextureView the player can draw into, so a frame can be read back as a bitmap. Its surface
 * exists while the texture is available; a PS player of vPlayer is pointed at it as soon as it
 * appears.
 */
public class PlayerTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    public PlayerService vPlayer;
    public Surface surface;

    public PlayerTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (vPlayer != null && vPlayer.getPlayer() instanceof PSIJK) {
            ((PSIJK) vPlayer.getPlayer()).setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
