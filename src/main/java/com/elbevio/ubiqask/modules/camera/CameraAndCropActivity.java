/*
 * Shows a full-screen SimpleCameraView configured from a fixed set of extras built in code, not
 * from the launching intent. After a photo or video it hands control back to the caller with
 * RESULT_OK, and it returns RESULT_CANCELED on cancel. Lifecycle, configuration and back-key
 * events are forwarded to the view, and the accelerometer is listened to only between onResume and
 * onPause. Once the view reports isViewFinish, each reading first decides whether to show the tilt
 * tips. It then computes a screen angle, buckets it into upright or sideways, and sends it to the
 * view only on change. With thumbnails pending, back opens an exit dialog; otherwise the shared
 * CustomCameraConfig is destroyed and the activity leaves.
 */
package com.elbevio.ubiqask.modules.camera;

import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.luck.lib.camerax.CustomCameraConfig;
import com.luck.lib.camerax.listener.ClickListener;
import com.luck.lib.camerax.listener.IObtainCameraView;
import com.luck.lib.camerax.listener.ImageCallbackListener;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.util.ResUtils;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.ui.dialog.VerifyCancelAlertDialog;

import java.util.ArrayList;

/**
 * 拍照
 */
public class CameraAndCropActivity extends XesBaseActivity implements IObtainCameraView, SensorEventListener {
    public static final int REQUEST_CODE_TAKE = 3001;
    private SimpleCameraView mCameraView;
    private SensorManager sensorManager;
    private Sensor accelerometerSensor;
    /**
     * Tilt limits in degrees: an angle up to 30 from level, or from 70 to 90, is accepted; between
     * 30 and 70 the tips view appears.
     */
    private static final float ANGLE_THRESHOLD = 30f;
    private static final float ANGLE_MIN_THRESHOLD = 70f;
    private static final float ANGLE_MAX_THRESHOLD = 90f;
    /**
     * Latest tilt verdict; true at start, so tips stay hidden until a reading says otherwise.
     */
    private boolean isHorizontal = true;
    /**
     * Last computed screen angle in 0..359, or -1 when the device was too flat; rotation work runs
     * only when a reading changes it.
     */
    private int mRotateDegree = 0;
    /**
     * Last orientation sent to the view, 1 or 2; the starting 0 guarantees the first valid reading
     * is sent.
     */
    private int mOrientation = 0;
    /**
     * Angle sent with mOrientation: 0, 90 or 270.
     */
    private float mRotationAngle = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideNavigationBar();
        initView();
    }

    @Override
    public void onStatusBarConfig(StatusBarConfig statusBarConfig) {
        super.onStatusBarConfig(statusBarConfig);
        statusBarConfig.setStatusBarColor(R.color.COLOR_F9F9F9);
        statusBarConfig.setEnableStatusBar(true);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        //CutoutPolicy
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The two translucent flags let the preview extend under the status and navigation bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        // On API 28 and up, layout may use the cutout area on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        // Set lock screen prohibition
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mCameraView = new SimpleCameraView(this);
        // -1 means MATCH_PARENT, so the view covers the window.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
        mCameraView.setLayoutParams(lp);
        setContentView(mCameraView);
        // Only the sensor lookup happens here; registration waits for onResume.
        initSensorManager();
        mCameraView.post(new Runnable() {
            @Override
            public void run() {
                // The view is configured from this fixed intent, not from the caller's extras:
                // isGallery is true, the other boolean keys are false, and CropTips sets the hint
                // text for the crop frame.
                Intent intent = new Intent();
                intent.putExtra("com.luck.lib.camerax.ViewSample", false);
                intent.putExtra("com.luck.lib.camerax.isGallery", true);
                intent.putExtra("com.luck.lib.camerax.ViewTipsLevel", false);
                intent.putExtra("com.luck.lib.camerax.ViewTipsText", false);
                intent.putExtra("com.luck.lib.camerax.ViewRectFrame", false);
                intent.putExtra("com.luck.lib.camerax.MultiType", false);
                intent.putExtra("com.luck.lib.camerax.NEXT", false);
                intent.putExtra("com.luck.lib.camerax.ViewGridLine", false);
                intent.putExtra("com.luck.lib.camerax.CropTips", "拖动框选作答区域");
                mCameraView.setCameraConfig(intent);
            }
        });
        mCameraView.setImageCallbackListener(new ImageCallbackListener() {
            @Override
            public void onLoadImage(String url, ImageView imageView) {
                // No loaded image appears when no image engine is set.
                if (CustomCameraConfig.imageEngine != null) {
                    CustomCameraConfig.imageEngine.loadImage(imageView.getContext(), url, imageView);
                }
            }
        });
        // Photo and video success leave the same way; status changes and the next button are
        // ignored here.
        mCameraView.setCameraListener(new SimpleCameraListener() {
            @Override
            public void onPictureSuccess(String imagePath) {
                handleCameraSuccess();
            }

            @Override
            public void onRecordSuccess(String videoPath) {
                handleCameraSuccess();
            }

            @Override
            public void onStatusChanged(int status) {
            }

            @Override
            public void onError(int videoCaptureError, String message, Throwable cause) {
                // An error only shows its message; capture can continue.
                XesToastUtils.showToast(message);
            }

            @Override
            public void onNextClick() {
            }
        });

        mCameraView.setOnCancelClickListener(new ClickListener() {
            @Override
            public void onClick() {
                handleCameraCancel();
            }
        });
    }

    private void handleCameraSuccess() {
        Uri targetFile = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Intent intent = new Intent();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, targetFile);
        // The caller receives its own launching intent as result data, including any EXTRA_OUTPUT
        // Uri it passed in.
        setResult(RESULT_OK, getIntent());
        finish();
    }

    private void handleCameraCancel() {
        // If thumbnails are pending, onBackPressed opens the exit dialog instead of leaving, and
        // RESULT_CANCELED stays set until the activity finishes.
        setResult(RESULT_CANCELED);
        onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation and size changes are passed to the view as well.
        mCameraView.onConfigurationChanged(newConfig);
    }

    @Override
    public ViewGroup getCustomCameraView() {
        return mCameraView;
    }

    /**
     * 初始化sensorManager
     */
    private void initSensorManager() {
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    /**
     * 注册传感器
     */
    private void registerSensor() {
        // The listener receives readings at SENSOR_DELAY_NORMAL, the slowest standard rate.
        sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * 取消传感器注册
     */
    private void unRegisterSensor() {
        // Removes this listener from all sensors at once.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Readings wait for the view's isViewFinish; tilt is handled before rotation each time.
        if (mCameraView != null && mCameraView.isViewFinish()) {
            onAngleChanged(event);
            onRotateChanged(event);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration here and removal in onPause keep readings limited to the foreground.
        registerSensor();
        if (mCameraView != null) {
            mCameraView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unRegisterSensor();
        if (mCameraView != null) {
            mCameraView.onPause();
        }
    }

    @Override
    public void onBackPressed() {
        // 禁止外部拍照页点击物理返回键返回
        if (mCameraView != null && mCameraView.mCapturePanelView != null
                && mCameraView.mCapturePanelView.getThumbnailSize() > 0) {
            // Pending thumbnails turn back into a confirmation prompt.
            showExitDialog();
            return;
        }
        // With no thumbnails, the static CustomCameraConfig is destroyed before leaving.
        CustomCameraConfig.destroy();
        // API 29 alone finishes through finishAfterTransition; other levels use the default back
        // behaviour.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            finishAfterTransition();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each back key-down cancels media in progress, whether or not the activity then leaves.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 释放录像资源
            mCameraView.onCancelMedia();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The view is torn down first, then the activity.
        mCameraView.onDestroy();
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 0 with RESULT_OK and non-null data; the list under
        // "pictureselector" may itself be null.
        if (resultCode == RESULT_OK && requestCode == 0 && data != null) {
            ArrayList selectList = (ArrayList) data.getSerializableExtra("pictureselector");
            if (mCameraView != null) {
                mCameraView.onPictureSelected(selectList);
            }
        }
    }

    /**
     * 隐藏虚拟按键
     */
    private void hideNavigationBar() {
        // The sticky immersive flag hides the navigation bar until a swipe briefly shows it.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    public void showExitDialog () {
        // The confirm button finishes without a new result, so the earlier one, or the default
        // RESULT_CANCELED, is delivered; the cancel listener is empty.
        VerifyCancelAlertDialog verifyCancelAlertDialog = new VerifyCancelAlertDialog(mContext,
                BaseApplication.getInstance(), false);
        verifyCancelAlertDialog.setVerifyBtnListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                finish();
            }
        });
        verifyCancelAlertDialog.setCancelBtnListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
            }
        });
        verifyCancelAlertDialog.initInfo(ResUtils.getString(R.string.camera_exit_tips), 100).showDialog();
    }

    /**
     * 根据传感器数值，判断倾角变化，显示 tips view
     * @param event
     */
    private void onAngleChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // Angle of the y axis against the x-z plane, -90..90 degrees. For (0, 9.8, 0) it is
            // 90, which is accepted. For (0, 5, 5) it is atan2(5, 5) = 45, which shows the tips.
            float angle = (float) Math.toDegrees(Math.atan2(y, Math.sqrt(x * x + z *z)));
            if (Math.abs(angle) <= ANGLE_THRESHOLD) {
                isHorizontal = true;
            } else if (Math.abs(angle) >= ANGLE_MIN_THRESHOLD && Math.abs(angle) <= ANGLE_MAX_THRESHOLD) {
                isHorizontal = true;
            } else {
                isHorizontal = false;
            }
            if (mCameraView != null) {
                // Tips appear whenever the tilt lies outside both accepted bands.
                mCameraView.showCameraTipsView(!isHorizontal);
            }
        }
    }

    /**
     * 根据传感器数值，判断屏幕倾角，方向变化
     * @param event
     */
    private void onRotateChanged(SensorEvent event) {

        float[] values = event.values;
        float x = -values[0];
        float y = -values[1];
        float z = -values[2];
        float magnitude = x * x + y * y;
        // -1 is kept unless z² <= 4(x² + y²), roughly 27 degrees or more from flat; (0, 0, 9.8)
        // fails that test and yields -1.
        int orientation = -1;
        // 不接近垂直，不处理
        if (magnitude * 4 >= z * z) {
            // 计算旋转角度
            float oneEighty = 180.0f;
            // For readings (0, 9.8, 0), y = -9.8 and atan2(9.8, 0) = 90, so degree is 0. For (9.8,
            // 0, 0), atan2 gives 180, so degree is -90, normalised to 270.
            int degree = 90 - Math.round((float) Math.atan2(-y, x) * (oneEighty / (float) Math.PI));

            // normalize positive angle between 0 and 360
            while (degree >= 360) {
                degree -= 360;
            }
            // Since atan2 stays within ±180 degrees, degree begins in -90..270 and this loop adds
            // 360 at most once.
            while (degree < 0) {
                degree += 360;
            }
            orientation = degree;
        }
        // A change to -1 is passed on too, and onOrientationChanged discards it.
        if (orientation != mRotateDegree) {
            mRotateDegree = orientation;
            onOrientationChanged(mRotateDegree);
        }
    }

    /**
     * 只处理 0，90，270 三个角度
     * 0：允许旋转到 0/360，180
     * 90：顺时传旋转
     * 270：逆时传旋转
     * @param degree
     */
    private void onOrientationChanged(int degree) {
        // 0-29, 331-359 and 151-209 map to orientation 1 with angle 0; 61-119 maps to 2 with 270;
        // 241-299 maps to 2 with 90. Edge gaps such as 30-60 and -1 set 0 and leave the view
        // unchanged.
        int changedOrientation = 1;
        float rotationAngle = 0;
        if (!((degree >= 0 && degree < 30) || (degree > 330 && degree < 360)
                || (degree > 150 && degree < 210))) {
            // 变向
            changedOrientation = 2;
            if (degree > 60 && degree < 120) {
                rotationAngle = 270;
            } else if (degree > 240 && degree < 300) {
                rotationAngle = 90;
            } else {
                changedOrientation = 0;
            }
        }
        // Sends only when orientation or angle differs from what was last sent, so moving from 270
        // to 90 at orientation 2 is still sent.
        if (changedOrientation != 0
                && (mOrientation != changedOrientation || mRotationAngle != rotationAngle)) {
            mOrientation = changedOrientation;
            mRotationAngle = rotationAngle;
            if (mCameraView != null) {
                mCameraView.setCameraOrientation(changedOrientation, rotationAngle);
            }
        }
    }


}
