/*
 * Ties one CameraV1Engine to a preview view held in its own FrameLayout, and turns preview-surface
 * and page-lifecycle events into engine calls. The preview reports surface creation and resizing
 * through IPreviewListener. Those events start or restart the camera only while
 * isCameraViewVisible is true, which onPause clears and onResume sets again. The three-argument
 * constructor can subscribe onResume, onPause and onDestroy to a Lifecycle and places the layout
 * behind the root view's other children. The one-argument constructor leaves both of these to the
 * caller.
 */
package com.garrora.smart.lib.take.camera;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.garrora.smart.lib.take.camera.core.CameraV1Engine;
import com.garrora.smart.lib.take.camera.core.ICameraEngine;
import com.garrora.smart.lib.take.camera.core.ICameraListener;
import com.garrora.smart.lib.take.camera.sensor.SensorManager;
import com.garrora.smart.lib.take.camera.utils.CameraEventUtils;
import com.garrora.smart.lib.take.camera.view.CameraPreviewFactory;
import com.garrora.smart.lib.take.camera.view.ICameraPreview;
import com.garrora.smart.lib.take.camera.view.IPreviewListener;
import com.evrirex.common.padland.PadAdapterUtils;

public class CameraEngineImpl implements IPreviewListener, ICameraEngine.IListener {

    @NonNull
    private final ICameraEngine cameraEngine;
    @NonNull
    private final FrameLayout frameLayout;
    private final ICameraPreview cameraPreview;
    /**
     * Gates the surface callbacks: while it is false, a new or resized surface does not open the
     * camera.
     */
    private boolean isCameraViewVisible = true;
    /**
     * True until the first onResume, which then skips startPreview; at that point the preview
     * starts from onSurfaceSizeCreate when the surface is created.
     */
    private boolean isFirstVisible = true;

    /**
     * 单次使用 缺少生命周期 太多接口
     */
    public CameraEngineImpl(Context context) {
        // false marks this path as having no lifecycle owner; the caller must attach getPreview()
        // and drive onResume, onPause and onDestroy itself.
        CameraEventUtils.onCameraPreviewInit(false);
        cameraEngine = new CameraV1Engine(context);
        frameLayout = new FrameLayout(context);
        cameraPreview = CameraPreviewFactory.obtain(context, frameLayout);
        cameraPreview.setListener(this);
    }

    public CameraEngineImpl(Context context, ViewGroup rootView, LifecycleOwner lifecycleOwner) {
        CameraEventUtils.onCameraPreviewInit(true);
        cameraEngine = new CameraV1Engine(context);
        frameLayout = new FrameLayout(context);
        cameraPreview = CameraPreviewFactory.obtain(context, frameLayout);
        cameraPreview.setListener(this);
        // Without a lifecycle owner, the layout is still added to rootView, but the caller must
        // call onResume, onPause and onDestroy.
        if (lifecycleOwner != null) {
            CameraEventUtils.onCameraViewLifecycleInit();
            lifecycleOwner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                CameraEventUtils.onCameraViewLifecycleEvent(event);
                if (event == Lifecycle.Event.ON_RESUME) {
                    onResume();
                } else if (event == Lifecycle.Event.ON_PAUSE) {
                    onPause();
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    onDestroy();
                }
            });
        }
        addView(getPreview(), rootView);
    }

    private void addView(View child, ViewGroup rootView) {
        if (child == null || rootView == null) {
            return;
        }
        // Removing first keeps a repeat call with the same child from making addView throw for a
        // child this root already holds; index 0 draws the preview below the root's other
        // children.
        rootView.removeView(child);
        rootView.addView(child, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public FrameLayout getPreview() {
        return frameLayout;
    }

    public void requestFocusArea(Rect result, Rect meteringArea) {
        cameraEngine.resetFocusArea(result, meteringArea);
    }

    public void turnLightOn(boolean isLightOn) {
        cameraEngine.turnLightOn(isLightOn);
    }

    public void takePicture() {
        cameraEngine.takePicture();
    }

    /**
     * Also registers this object as the engine's internal listener, which is the only way
     * onCameraPreviewSize gets called.
     */
    public void setCameraListener(ICameraListener cameraListener) {
        this.cameraEngine.setCameraListener(cameraListener, this);
    }

    /**
     * Both calls post to the engine's single camera thread, so the stop and its release of the
     * open camera finish before the new start reopens it.
     */
    public void startPreview() {
        cameraEngine.stopPreView();
        cameraEngine.startPreView(cameraPreview);
    }

    public void stopPreview() {
        cameraEngine.stopPreView();
    }

    @Override
    public void onSurfaceSizeCreate(Object surfaceTexture) {
        CameraEventUtils.onSurfaceCreate(isCameraViewVisible);
        // A surface created while paused is ignored, and the next onResume restarts the preview
        // instead.
        if (!isCameraViewVisible) {
            return;
        }
        cameraEngine.startPreView(cameraPreview);
    }

    @Override
    public void onSurfaceSizeChanged(Object surfaceTexture) {
        CameraEventUtils.onSurfaceChange(isCameraViewVisible);
        if (!isCameraViewVisible) {
            return;
        }
        cameraEngine.stopPreView();
        //停止上一次的预览后再次预览。
        cameraEngine.startPreView(cameraPreview);
    }

    @Override
    public void onSurfaceDestroyed(Object surfaceTexture) {
        // Only records the event; the camera stays open until stopPreview runs.
        CameraEventUtils.onSurfaceDestroy();
    }

    @Override
    public void onCameraPreviewSize(final int width, final int height) {
        // The engine calls this from its camera thread; posting moves the transform and the layout
        // size reads onto the UI thread.
        frameLayout.post(() -> {
            boolean isPage = PadAdapterUtils.getPadAdapterRules()
                .isPageSupportPad(frameLayout.getContext());
            CameraPreviewFactory.setTransform(cameraPreview, width, height, isPage);
            cameraEngine.takePhotoWidthHeight(frameLayout.getWidth(), frameLayout.getHeight());
        });
    }

    public void onResume() {
        isCameraViewVisible = true;
        CameraEventUtils.onPageResume(isFirstVisible);
        //重新开启传感器
        SensorManager.getInstance(getPreview().getContext().getApplicationContext()).onStart();
        if (isFirstVisible) {
            //首次不预览
            isFirstVisible = false;
            return;
        }
        //重新开始预览
        startPreview();
    }

    public void onPause() {
        CameraEventUtils.onPagePause();
        SensorManager.getInstance(getPreview().getContext().getApplicationContext()).onStop();
        //先停传感器 再停 cameraView
        isCameraViewVisible = false;
        // stopPreview only queues the release on the camera thread, so the camera can stay open
        // briefly after onPause returns.
        stopPreview();
    }

    public void onDestroy() {
        isCameraViewVisible = false;
        CameraEventUtils.onPageDestroy();
        SensorManager.getInstance(getPreview().getContext()).onDestroy();
        ViewParent viewParent = frameLayout.getParent();
        if (viewParent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) viewParent;
            viewGroup.removeView(frameLayout);
        }
        // Listeners are cleared first, so frame or error work already queued on the main thread
        // finds no listener after destroy.
        cameraEngine.setCameraListener(null, null);
        // releasePreview queues a stop; releaseEngine then drops queued work, queues its own stop
        // and quits the camera thread, so this object cannot be reused afterwards.
        cameraEngine.releasePreview();
        cameraEngine.releaseEngine();
    }
}
