/*
 * Logging hooks for camera view, surface and page lifecycle events. Each method writes one debug
 * or info line under TAG and holds no state.
 */
package com.garrora.smart.lib.take.camera.utils;

import androidx.lifecycle.Lifecycle;

import com.garrora.smart.lib.outer.KLog;

public class CameraEventUtils
{
    /**
     * CameraDataHandler also uses this as its log tag, so all camera logs can be filtered
     * together.
     */
    public static final String TAG = "CameraEngineImpl";

    public static void onCameraPreviewInit(boolean isTakePhotoEnable){
        KLog.d(TAG, "onCameraPreviewInit hasContainer:" + isTakePhotoEnable);
    }

    public static void onCameraViewLifecycleInit(){
        KLog.d(TAG, "onCameraViewLifecycleInit:");
    }

    public static void onCameraViewLifecycleEvent(Lifecycle.Event lifeCycler){
        KLog.d(TAG, "onCameraViewLifecycleEvent event:" + lifeCycler);
    }

    public static void onCameraViewTransform(int viewWidth, int viewHeight, int previewWidth, int previewHeight){
        KLog.d(TAG, "onCameraViewTransform viewHeight:" + viewHeight + " viewHeight:" + viewWidth + " previewWidth:" + previewWidth + " previewHeight:" + previewHeight);
    }

    public static void onSurfaceDestroy(){
        KLog.i(TAG, "onSurfaceDestroy:");
    }

    public static void onSurfaceChange(boolean isTakePhoto){
        KLog.i(TAG, "onSurfaceChange isVisible:" + isTakePhoto);
    }

    public static void onSurfaceCreate(boolean isTakePhoto){
        KLog.i(TAG, "onSurfaceCreate isVisible:" + isTakePhoto);
    }

    public static void onPageResume(boolean isTakePhoto){
        KLog.i(TAG, "onCameraPageResume isFirst:" + isTakePhoto);
    }

    public static void onPagePause(){
        KLog.i(TAG, "onCameraPagePause:");
    }

    public static void onPageDestroy(){
        KLog.i(TAG, "onCameraPageDestroy:");
    }
}
