package com.garrora.smart.lib.take.camera.view;

/**
 * Surface events of a camera preview; the argument is the preview's SurfaceTexture.
 */
public interface IPreviewListener {
    void onSurfaceSizeCreate(Object surfaceTexture);

    void onSurfaceSizeChanged(Object surfaceTexture);

    void onSurfaceDestroyed(Object surfaceTexture);
}
