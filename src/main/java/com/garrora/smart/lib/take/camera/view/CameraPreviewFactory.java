/*
 * obtain adds a TextureView sized to match its container and returns it; the view forwards surface
 * create, resize and destroy events to whatever IPreviewListener was set, and events before
 * setListener are dropped. setTransform needs both the view's laid-out size and the frame size,
 * and gives the TextureView a matrix that covers it with the frame.
 */
package com.garrora.smart.lib.take.camera.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garrora.smart.lib.take.camera.utils.CameraEventUtils;

/**
 * Makes the preview surface (a TextureView filling the container) and fits the camera frames to it.
 */
public class CameraPreviewFactory {

    public static ICameraPreview obtain(Context context, FrameLayout container) {
        TexturePreview preview = new TexturePreview(context);
        container.addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return preview;
    }

    /**
     * Scales the preview so the camera frame (previewWidth x previewHeight, sensor landscape) fills
     * the view without distortion, cropping what overflows (centred). Phones show the frame turned
     * by 90 degrees, so its sides swap; tablets (isPage) show it as delivered.
     */
    public static void setTransform(ICameraPreview preview, int previewWidth, int previewHeight, boolean isPage) {
        View view = preview.getView();
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        CameraEventUtils.onCameraViewTransform(viewWidth, viewHeight, previewWidth, previewHeight);
        // Zero sizes, as before layout, would divide by zero, so the transform is left as it was.
        if (viewWidth == 0 || viewHeight == 0 || previewWidth == 0 || previewHeight == 0) {
            return;
        }
        float frameWidth = isPage ? previewWidth : previewHeight;
        float frameHeight = isPage ? previewHeight : previewWidth;
        // Fill, not fit: the larger ratio covers both axes. E.g. phone view 1080x2400, frame
        // 1920x1080 swapped to 1080x1920: scale is max(1, 1.25) = 1.25.
        float scale = Math.max(viewWidth / frameWidth, viewHeight / frameHeight);
        Matrix matrix = new Matrix();
        // TextureView stretches the frame to the view, so each axis is rescaled to frame size
        // times scale over view size, pivoting on the centre. In the example x scales by 1.25 and
        // y by 1.0, so a quarter of the width overflows, cropped equally on both sides.
        matrix.setScale(frameWidth * scale / viewWidth, frameHeight * scale / viewHeight,
                viewWidth / 2f, viewHeight / 2f);
        ((TextureView) view).setTransform(matrix);
    }

    private static class TexturePreview extends TextureView implements ICameraPreview, TextureView.SurfaceTextureListener {
        private IPreviewListener listener;

        TexturePreview(Context context) {
            super(context);
            setSurfaceTextureListener(this);
        }

        @Override
        public void setListener(IPreviewListener listener) {
            this.listener = listener;
        }

        @Override
        public View getView() {
            return this;
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            if (listener != null) {
                listener.onSurfaceSizeCreate(surface);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            if (listener != null) {
                listener.onSurfaceSizeChanged(surface);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            if (listener != null) {
                listener.onSurfaceDestroyed(surface);
            }
            // Returning true lets the TextureView release the SurfaceTexture itself once the
            // listener has run.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    }
}
