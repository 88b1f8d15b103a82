package com.garrora.smart.lib.take.camera.view;

import android.graphics.SurfaceTexture;
import android.view.View;

/**
 * The surface the camera draws its preview on.
 */
public interface ICameraPreview {
    void setListener(IPreviewListener listener);

    SurfaceTexture getSurfaceTexture();

    View getView();
}
