/*
 * Builds a Bundle of launch options through chained setters, each key under the shared
 * "com.luck.lib.camerax." prefix. start or startMath copies the Bundle into an explicit intent for
 * one of two camera activities in this package and launches it from a fragment for a result. The
 * image engine is the exception: it goes into the static CustomCameraConfig.imageEngine rather
 * than the Bundle. The static putOutputUri and getOutputPath write and read the crop result in an
 * intent under MediaStore.EXTRA_OUTPUT and "location".
 */
package com.elbevio.ubiqask.modules.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.luck.lib.camerax.CameraImageEngine;
import com.luck.lib.camerax.CustomCameraConfig;

/**
 * 自定义相机启动参数：写入 Intent，由相机页 setCameraConfig 读取
 */
public class SimpleCameraX {
    /**
     * Shared with the reader: CameraView looks up crop tips as this prefix plus "CropTips", so
     * both sides must change together.
     */
    private static final String KEY = "com.luck.lib.camerax.";
    /**
     * Activities are named by class-name strings, so moving or renaming CameraActivity or
     * CameraAndCropActivity breaks the launch at run time, not at compile time.
     */
    private static final String PACKAGE = "com.elbevio.ubiqask.modules.camera.";
    /**
     * Collects options until a launch; putExtras copies them into the intent, so one builder can
     * launch more than once.
     */
    private final Bundle extras = new Bundle();

    public static SimpleCameraX of() {
        return new SimpleCameraX();
    }

    public SimpleCameraX isAutoRotation(boolean value) {
        extras.putBoolean(KEY + "isAutoRotation", value);
        return this;
    }

    public SimpleCameraX setCameraMode(int mode) {
        extras.putInt(KEY + "CameraMode", mode);
        return this;
    }

    public SimpleCameraX setOutputPathDir(String dir) {
        extras.putString(KEY + "OutputPathDir", dir);
        return this;
    }

    public SimpleCameraX isManualFocusCameraPreview(boolean value) {
        extras.putBoolean(KEY + "isManualFocus", value);
        return this;
    }

    public SimpleCameraX isZoomCameraPreview(boolean value) {
        extras.putBoolean(KEY + "isZoomPreview", value);
        return this;
    }

    public SimpleCameraX setEditMode(int editType) {
        extras.putInt(KEY + "ImageEditMode", editType);
        return this;
    }

    public SimpleCameraX setCameraTips(String tips) {
        extras.putString(KEY + "CameraTips", tips);
        return this;
    }

    public SimpleCameraX setCropTips(String tips) {
        extras.putString(KEY + "CropTips", tips);
        return this;
    }

    public SimpleCameraX setShowRectFrame(boolean value) {
        extras.putBoolean(KEY + "ViewRectFrame", value);
        return this;
    }

    public SimpleCameraX setShowTipsText(boolean value) {
        extras.putBoolean(KEY + "ViewTipsText", value);
        return this;
    }

    public SimpleCameraX setShowGridLine(boolean value) {
        extras.putBoolean(KEY + "ViewGridLine", value);
        return this;
    }

    public SimpleCameraX setShowTipsLevel(boolean value) {
        extras.putBoolean(KEY + "ViewTipsLevel", value);
        return this;
    }

    public SimpleCameraX setViewRotate(boolean value) {
        extras.putBoolean(KEY + "ViewRotate", value);
        return this;
    }

    public SimpleCameraX setImageEngine(CameraImageEngine engine) {
        // Static, so the last engine set applies to every later camera launch, not just this
        // builder's.
        CustomCameraConfig.imageEngine = engine;
        return this;
    }

    /** 在线框题：拍照后在相机页内框选题目 */
    public void start(Context context, Fragment fragment, int requestCode) {
        // The result returns to the fragment's onActivityResult with the given request code.
        fragment.startActivityForResult(new Intent().setClassName(context, PACKAGE + "CameraActivity").putExtras(extras), requestCode);
    }

    /** 本地框题：拍照后进入裁剪框题 */
    public void startMath(Context context, Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent().setClassName(context, PACKAGE + "CameraAndCropActivity").putExtras(extras), requestCode);
    }

    public static void putOutputUri(Intent intent, Uri uri, Rect location) {
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Rect is Parcelable, so the crop rectangle travels in the same intent as the uri.
        intent.putExtra("location", location);
    }

    public static String getOutputPath(Intent intent) {
        Uri uri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (uri == null) {
            return null;
        }
        return "content".equals(uri.getScheme()) ? uri.toString() : uri.getPath();
    }
}
