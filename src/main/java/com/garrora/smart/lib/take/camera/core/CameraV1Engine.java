/*
 * Runs a legacy android.hardware.Camera on its own HandlerThread and reports results to an
 * ICameraListener on the main thread. startPreView queues doStartPreview, which opens and
 * configures the camera, binds it to the preview's SurfaceTexture, starts autofocus and retries
 * failures with growing delays. stopPreView queues a full release, so every restart reopens the
 * camera. Each frame is signalled as ready, turned into a Bitmap when takePicture has armed a
 * capture, and sampled for darkness at most every 800 ms. A SensorManager listener uses
 * mFocusStatus to restart or cancel autofocus, and the letter trail in cameraAction is logged with
 * each photo.
 */
package com.garrora.smart.lib.take.camera.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Pair;

import com.garrora.smart.lib.outer.KLog;
import com.garrora.smart.lib.take.camera.sensor.SensorManager;
import com.garrora.smart.lib.take.camera.utils.CameraDataHandler;
import com.garrora.smart.lib.take.camera.utils.CameraParamUtil;
import com.garrora.smart.lib.take.camera.view.ICameraPreview;
import com.garrora.smart.lib.utils.ImageUtils;
import com.garrora.smart.lib.utils.PsLogUtil;
import com.evrirex.common.padland.PadAdapterUtils;

import java.util.List;

public class CameraV1Engine implements ICameraEngine, Camera.PreviewCallback, Camera.AutoFocusCallback {

    /**
     * Attempts are counted from 1 and compared after each failure, so there are six attempts in
     * all, and the five retries wait 300, 600, 900, 1200 and 1500 ms.
     */
    private static final int RETRY_MAX_TIME = 6;//最大重试次数

    /**
     * One-letter markers appended to cameraAction as the camera opens, focuses, captures and is
     * released, so the logged trail shows the order of those steps.
     */
    private static final String OPEN_CAMERA = "a";
    private static final String FOCUS_START = "b";
    private static final String FOCUS_SUCCESS = "c";
    private static final String FOCUS_FAIL = "d";
    private static final String FOCUS_CANCEL = "e";
    private static final String FOCUS_SET_AREA = "f";
    private static final String TAKE = "-";
    private static final String OPEN_RELEASE = "z";
    private static final String SENSOR_ACTION = "s";

    private Context context;

    //相机Handler
    private final Handler cameraHandler;
    private final HandlerThread cameraHandlerThread;
    private final Handler mainHandler;
    /**
     * StringBuffer is synchronized, since letters come both from camera-thread tasks and from
     * directly called methods such as takePicture; nothing in this class clears it, so it grows
     * across restarts.
     */
    private final StringBuffer cameraAction = new StringBuffer();
    /**
     * Records FOCUS_START and FOCUS_SUCCESS at most once each, in the order they first occur.
     */
    private String flag = "";
    private Camera camera;
    // 对焦状态
    private int mFocusStatus = 0;
    /**
     * 拍照状态
     */
    private int takePhotoStatus = 0;
    /**
     * 监听
     */
    private IListener listener;
    private ICameraListener cameraListener;
    private int takePhotoWidth;
    private int takePhotoHeight;
    private ICameraPreview preview;
    /**
     * Chosen on the first open and reused on every reopen, so frames and the size callback keep
     * the same dimensions.
     */
    private Camera.Size previewSize;
    /**
     * Zero means brightness sampling has not begun; see the 800 ms check in onPreviewFrame.
     */
    private long startCheckBrightnessTime;
    private String focusModel;
    /**
     * Set back to true by releasePreview, so the next delivered frame is reported as the first
     * again.
     */
    private boolean isFirstFrame = true;

    public CameraV1Engine(Context context) {
        this.context = context;
        // Every camera open, release and frame task runs on this one thread, in the order it is
        // posted.
        cameraHandlerThread = new HandlerThread("camera-thread");
        cameraHandlerThread.start();
        cameraHandler = new Handler(cameraHandlerThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void setCameraListener(ICameraListener cameraListener, IListener listener) {
        this.cameraListener = cameraListener;
        this.listener = listener;
    }

    /**
     * Returns (true, "") when a camera is already open, so repeat starts only rebind it. Otherwise
     * it opens and configures one and returns (false, message) on failure, setting takePhotoStatus
     * to -1 when no instance comes back.
     */
    private Pair<Boolean, String> initCamera() {
        if (camera != null) {
            return Pair.create(true, "");
        }
        try {
            cameraAction.append(OPEN_CAMERA);
            camera = CameraParamUtil.getCameraInstance();
            if (null == camera) {
                takePhotoStatus = -1;
                String errMsg = "CameraParamUtil.getCameraInstance() Camera instance is null";
                return Pair.create(false, errMsg);
            }
            Camera.Parameters parameters = camera.getParameters();
            // Computed from the first opened camera's parameters and then kept.
            if (previewSize == null) {
                previewSize = CameraParamUtil.getPreviewSizeNew(parameters, context);
            }
            //平板
            boolean isPage = PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context);
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            // setFocusMode reads camera.getParameters(), so it must run after camera is assigned.
            setFocusMode(parameters);
            List<Integer> formats = parameters.getSupportedPictureFormats();
            // 采用预览回调方式
            if (CameraParamUtil.isSupportedPictureFormats(formats, ImageFormat.JPEG)) {
                parameters.setPictureFormat(ImageFormat.JPEG);
                parameters.setJpegQuality(100);
                // Tablets (isPage) keep the sensor's native orientation; other devices get 90
                // degrees for both the captured JPEG and the on-screen preview.
                if (!isPage) {
                    //图片旋转
                    parameters.setRotation(90);
                }
            }
            camera.setParameters(parameters);
            // Registers onPreviewFrame for every preview frame; _stopPreview clears it before the
            // release.
            camera.setPreviewCallback(this);
            if (!isPage) {
                camera.setDisplayOrientation(90);
            }
            KLog.d("CameraEngineImpl", "initCamera:");
            return Pair.create(true, "");
        } catch (Exception e) {
            e.printStackTrace();
            return Pair.create(false, e.getMessage());
        }
    }

    private void handlePreviewFail(int retryTimes, String errMsg) {
        PsLogUtil.cameraInitError(errMsg, retryTimes);
        if (retryTimes < RETRY_MAX_TIME) {
            KLog.w("CameraEngineImpl", "******** 预览失败 并重试 retryTimes = " + retryTimes + " errMsg:" + errMsg);
            // Each retry first releases whatever was opened, so initCamera starts again with a
            // freshly opened camera.
            cameraHandler.postDelayed(() -> {
                _stopPreview();
                doStartPreview(retryTimes);
            }, 300 * retryTimes);
        } else {
            // After the last attempt the status is -1, which makes takePicture ignore requests
            // until the next stop or successful start.
            takePhotoStatus = -1;
            mainHandler.post(() -> {
                if (cameraListener != null) {
                    cameraListener.onOpenCameraError(retryTimes, errMsg);
                }
            });
        }
    }

    public void startPreView(ICameraPreview preview) {
        this.preview = preview;
        // The counter starts at 0, and doStartPreview increments it before use, so the first
        // attempt is 1.
        cameraHandler.post(() -> doStartPreview(0));
    }

    private void doStartPreview(int retryTimes) {
        ++retryTimes;
        Pair<Boolean, String> initCameraPair = initCamera();
        if (initCameraPair.first) {
            try {
                //Camera实例为空
                if (this.camera == null) {
                    handlePreviewFail(retryTimes, "Camera 实例为空");
                    return;
                }
                // preview must be non-null here; startPreView stores it before queuing this task.
                camera.setPreviewTexture(preview.getSurfaceTexture());
                camera.startPreview();
                if (listener != null) {
                    listener.onCameraPreviewSize(previewSize.width, previewSize.height);
                }
                if (this.flag != null && !flag.contains(FOCUS_START)) {
                    this.flag += FOCUS_START;
                }
                // Each successful start begins one autofocus pass and marks focusing (1), and
                // onAutoFocus then moves it to 2 or 3 in AUTO mode.
                camera.autoFocus(this);
                cameraAction.append(FOCUS_START);
                mFocusStatus = 1;
                // The sensor listener is attached only when AUTO focus is supported, and
                // _stopPreview detaches it again.
                if (this.isAutoFocusBySensor()) {
                    SensorManager.getInstance(context.getApplicationContext()).setCameraFocusListener(cameraFocusListener);
                }
                // Status 1 means previewing, and resetFocusArea acts only in this state.
                takePhotoStatus = 1;
                KLog.d("CameraEngineImpl", "******** 预览成功 retryTimes = " + retryTimes);
            } catch (Exception e) {
                e.printStackTrace();
                handlePreviewFail(retryTimes, e.getMessage());
            }
        } else {
            handlePreviewFail(retryTimes, initCameraPair.second);
        }
    }

    /**
     * {@link com.garrora.smart.lib.take.camera.CameraEngineImpl#onCameraPreviewSize}
     * @param width 平板width
     * @param height 平板height
     */
    public void takePhotoWidthHeight(int width, int height) {
        takePhotoWidth = width;
        takePhotoHeight = height;
    }

    public void takePicture() {
        // A request in state 0 or 1 arms a capture (3) that the next preview frame fulfils. In
        // state -1, or while a capture is already armed, the request is ignored. Example: after a
        // start the status is 1; takePicture sets 3, then onPreviewFrame resets it to 0 and builds
        // the Bitmap. A _stopPreview before that frame sets 0 and drops the request.
        if (this.takePhotoStatus == 0 || this.takePhotoStatus == 1) {
            this.takePhotoStatus = 3;
            cameraAction.append(TAKE);
        }
    }

    @Override
    public void resetFocusArea(Rect focusRect, Rect meteringRect) {
        try {
            // A failed focus (3) goes back to idle so the sensor listener can trigger a fresh
            // pass.
            if (mFocusStatus == 3) {
                mFocusStatus = 0;
            }
            if (this.takePhotoStatus == 1) {
                if (camera != null) {
                    camera.cancelAutoFocus();
                    cameraAction.append(FOCUS_CANCEL);
                    // The running pass is cancelled before the new areas are applied, then a new
                    // pass starts on them.
                    CameraParamUtil.setFocusArea(camera, focusRect, meteringRect);
                    cameraAction.append(FOCUS_SET_AREA);
                    camera.autoFocus(this);
                    cameraAction.append(FOCUS_START);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopPreView() {
        cameraHandler.post(this::_stopPreview);
    }

    private void _stopPreview() {
        // The sensor listener is removed first, so no sensor event starts autofocus on a camera
        // being released.
        SensorManager.getInstance(context.getApplicationContext()).setCameraFocusListener(null);
        mFocusStatus = 0;
        takePhotoStatus = 0;
        try {
            if (camera != null) {
                cameraAction.append(OPEN_RELEASE);
                // The frame callback is cleared before stopping, so no frame arrives for a
                // released camera; nulling camera makes the next initCamera reopen it.
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
                KLog.d("CameraEngineImpl", "stopPreview:...停止预览...");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放预览 非彻底的
     */
    public void releasePreview() {
        // Only queues the release: the flag resets below take effect at once, before the camera
        // thread runs the stop.
        stopPreView();
        isFirstFrame = true;
        mFocusStatus = 0;
    }

    /**
     * 释放 摄像头 cameraHandler 资源 彻底的
     */
    public void releaseEngine() {
        cameraHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
        // Queued work is dropped first, then one stop is queued so an open camera is still released.
        cameraHandler.post(this::_stopPreview);
        // quitSafely still runs messages already due, so the stop posted just above runs before
        // the thread ends.
        cameraHandlerThread.quitSafely();
    }

    @Override
    public void turnLightOn(boolean isToggle) {
        CameraParamUtil.turnLightOn(camera, isToggle);
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // An empty frame restarts the camera, with the stop and the start queued in that order on
        // the camera thread.
        if (data == null || data.length == 0) {
            stopPreView();
            startPreView(preview);
            PsLogUtil.previewDataNull();
            return;
        }
        mainHandler.post(() -> {
            if (cameraListener != null) {
                // isFirstFrame is read and cleared on the main thread, and only when a listener is
                // set, so only the first delivered frame after construction or releasePreview
                // carries true.
                cameraListener.onPreviewFrameReady(isFirstFrame, previewSize.width, previewSize.height);
                if (isFirstFrame) {
                    isFirstFrame = false;
                }
            }
        });
        if (takePhotoStatus == 3) {
            // Resetting to 0 before queuing means one takePicture yields one photo, even if more
            // frames arrive before the conversion runs.
            takePhotoStatus = 0;
            cameraHandler.post(() -> {
                KLog.i("CameraEngineImpl", "takePhoto cameraAction:" + cameraAction + " focusModel:" + focusModel);
                int rotation = PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context) ? 90 : 0;
                Bitmap bitmap = CameraParamUtil.getBitmapByYuv(data, rotation, previewSize.width, previewSize.height);
                mainHandler.post(() -> {
                    if (cameraListener != null) {
                        cameraListener.onTakePhoto(bitmap,
                            null);
                    }
                });
            });
        }
        cameraHandler.post(() -> {
            //暗室运行策略 true 开启明暗检测
            if (CameraDataHandler.isCheckDark()) {
                if (cameraListener != null) {
                    //800 毫秒检查一次明暗度
                    if (System.currentTimeMillis() - startCheckBrightnessTime > 800) {
                        // The first eligible frame only stamps the time. With the stamp at 0 the
                        // test passes, the time is stored and the task returns. Frames in the next
                        // 800 ms fail the test, and the first frame after that is measured and
                        // restamped, so at most one isDark check runs per 800 ms.
                        if (startCheckBrightnessTime == 0) {
                            startCheckBrightnessTime = System.currentTimeMillis();
                            return;
                        }
                        startCheckBrightnessTime = System.currentTimeMillis();
                        final boolean isDark = ImageUtils.isDark(data, previewSize.width, previewSize.height);
                        mainHandler.post(() -> {
                            if (cameraListener != null) {
                                cameraListener.onBrightnessCallback(isDark);
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onAutoFocus(boolean focus, Camera camera) {
        try {
            cameraAction.append(focus ? FOCUS_SUCCESS : FOCUS_FAIL);
            if (this.flag != null && !flag.contains(FOCUS_SUCCESS)) {
                if (focus) {
                    this.flag += FOCUS_SUCCESS;
                }
            }
            // In AUTO mode, success sets 2 and failure sets 3. Neither is idle, so a sensor
            // onFocus is ignored until onCancel, resetFocusArea or a stop returns the state to 0.
            if (isAutoFocusBySensor()) {
                if (focus) {
                    mFocusStatus = 2;
                } else {
                    mFocusStatus = 3;
                }
            } else if (isAutoFocusByContinuousPicture()) {
                cameraAction.append(FOCUS_CANCEL);
                camera.cancelAutoFocus();
                Camera.Parameters mParams = camera.getParameters();
                setFocusMode(mParams);
                camera.setParameters(mParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startFocusBySensor() {
        // Starts only from idle (0), leaving a pass that is running, done or failed alone; the
        // state becomes 1 even if camera is null or the calls throw.
        if (mFocusStatus == 0) {
            try {
                if (camera != null) {
                    //清除焦点 恢复预览 回调onAutoFocus
                    CameraParamUtil.removeFocusArea(camera);
                    camera.cancelAutoFocus();
                    cameraAction.append(SENSOR_ACTION).append(FOCUS_CANCEL);
                    camera.autoFocus(this);
                    cameraAction.append(SENSOR_ACTION).append(FOCUS_START);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mFocusStatus = 1;
        }
    }

    private void stopFocusBySensor() {
        // Cancels any non-idle focus and returns to 0, which lets the next sensor onFocus start a
        // new pass.
        if (mFocusStatus != 0) {
            try {
                if (camera != null) {
                    camera.cancelAutoFocus();
                    cameraAction.append(SENSOR_ACTION).append(FOCUS_CANCEL);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mFocusStatus = 0;
        }
    }

    /**
     * Picks AUTO when the camera supports it; otherwise this method sets no focus mode.
     */
    private void setFocusMode(Camera.Parameters parameters) {
        if (isAutoFocusByContinuousPicture()) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (isAutoFocusBySensor()) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        } else {
            List<String> focusModes = camera.getParameters().getSupportedFocusModes();
        }
    }

    /**
     * Bridges SensorManager events to the focus state: onFocus restarts autofocus from idle, and
     * onCancel stops it.
     */
    private final SensorManager.CameraFocusListener cameraFocusListener =
            new SensorManager.CameraFocusListener() {
                @Override
                public void onFocus() {
                    startFocusBySensor();
                }

                @Override
                public void onCancel() {
                    stopFocusBySensor();
                }
            };

    //自动对焦
    private boolean isAutoFocusBySensor() {
        // Requires an open camera, since it reads the supported modes on each call; a true result
        // also records the mode in focusModel for the photo log.
        boolean result = !isAutoFocusByContinuousPicture()
                && CameraParamUtil.isSupportedFocusMode(camera.getParameters().getSupportedFocusModes(),
                Camera.Parameters.FOCUS_MODE_AUTO);
        if (result) {
            focusModel = Camera.Parameters.FOCUS_MODE_AUTO;
        }
        return result;
    }

    // 连续对焦模式未启用
    private boolean isAutoFocusByContinuousPicture() {
        return false;
    }
}
