/*
 * Hosts a full-screen multi-page capture screen built around ErrorQuestionCameraView and sends
 * pages to PaperErasePresenter for upload and erasing. The presenter is created before the view
 * because initParams uploads the pages passed in. Accelerometer readings, taken only while the
 * view reports it is finished, drive a tilt tip and a coarse portrait or landscape state handed to
 * the view. The Next button shows a loading dialog that pauses the camera; photoProcessedResult
 * hides it and either opens the result page or shows a failure toast. The sensor listener is
 * registered in onResume and removed in onPause.
 */
package com.elbevio.ubiqask.modules.camera;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.luck.lib.camerax.CustomCameraConfig;
import com.luck.lib.camerax.listener.CameraListener;
import com.luck.lib.camerax.listener.ClickListener;
import com.luck.lib.camerax.listener.ImageCallbackListener;
import com.elbevio.ubiqask.modules.camera.dialog.CameraLoadingDialog;
import com.elbevio.ubiqask.modules.camera.domain.CameraOnePageParam;
import com.elbevio.ubiqask.modules.camera.domain.CameraPageParams;
import com.elbevio.ubiqask.modules.camera.domain.EraseResultBean;
import com.elbevio.ubiqask.modules.camera.view.ICameraMulti;
import com.elbevio.ubiqask.modules.camera.viewmodel.PaperErasePresenter;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.utils.AskJumpUtils;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.util.ResUtils;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.ui.dialog.VerifyCancelAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CameraMultiActivity extends XesBaseActivity implements ICameraMulti, AiAskCameraView.CameraHandleListener, SensorEventListener {

    private ErrorQuestionCameraView mCameraView;
    private SensorManager sensorManager;
    private Sensor accelerometerSensor;
    //判断是否在水平方向上去拍摄图片
    private boolean isHorizontal = true;
    static final int REQUEST_CODE_NORMAL = 1001;
    static final int REQUEST_CODE_EDIT = 1002;
    private CameraPageParams cameraTypeBean = null;
    private PaperErasePresenter paperErasePresenter;

    //oritention sensor
    private static final float ANGLE_THRESHOLD = 30;
    private static final float ANGLE_MIN_THRESHOLD = 70;
    private static final float ANGLE_MAX_THRESHOLD = 90;
    /**
     * Holds the last normalised device angle; -1 means the phone was too flat to read.
     */
    private int mRotateDegree = 0;
    private float mRotationAngle = 0f;
    //0: none changed; 1: portrait; 2: landscape;
    private int mOrientation = 0;

    private CameraLoadingDialog mLoadingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must exist before initView, because initParams inside it calls uploadFile.
        paperErasePresenter = new PaperErasePresenter();
        paperErasePresenter.setView(this);


        hideNavigationBar();
        initView();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStatusBarConfig(StatusBarConfig config) {

        super.onStatusBarConfig(config);
        config.setStatusBarColor(R.color.COLOR_F9F9F9);
        config.setEnableStatusBar(true);
    }


    /**
     * initView
     */
    private void initView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // Android P以上支持异形屏（支持全屏显示的刘海屏幕）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Runs before the view is built because the view's constructor receives cameraTypeBean.
        initParams();
        mCameraView = new ErrorQuestionCameraView(this, this, cameraTypeBean, this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        mCameraView.setLayoutParams(params);
        setContentView(mCameraView);
        initSensorManager();

        // Posting defers this setup until the view has been attached and laid out.
        mCameraView.post(new Runnable() {
            @Override
            public void run() {
                Intent config = new Intent();
                config.putExtra("com.luck.lib.camerax.ViewSample", false);
                config.putExtra("com.luck.lib.camerax.isGallery", true);
                config.putExtra("com.luck.lib.camerax.ViewTipsLevel", false);

                config.putExtra("com.luck.lib.camerax.ViewTipsText", true);
                config.putExtra("com.luck.lib.camerax.ViewRectFrame", false);
                config.putExtra("com.luck.lib.camerax.MultiType", false);
                config.putExtra("com.luck.lib.camerax.NEXT", true);
                config.putExtra("com.luck.lib.camerax.ViewGridLine", true);

                mCameraView.setCameraUrlLiveData(cameraTypeBean);
                mCameraView.setCameraConfig(config);
                // A single page passed under "files" opens straight into normal editing.
                CameraOnePageParam cameraOnePageParam = (CameraOnePageParam) getIntent().getSerializableExtra("files");
                if (mCameraView != null && cameraOnePageParam != null) {
                    //单张图 编辑
                    mCameraView.setPictureEditType(PictureEditType.TYPE_NORMAL);
                    mCameraView.onPictureSelected(cameraOnePageParam);
                }
            }
        });

        //回调处理
        mCameraView.setImageCallbackListener(new ImageCallbackListener() {
            @Override
            public void onLoadImage(String url, ImageView imageView) {
                if (CustomCameraConfig.imageEngine != null) {
                    CustomCameraConfig.imageEngine.loadImage(imageView.getContext(), url, imageView);
                }
            }
        });

        mCameraView.setCameraListener(new CameraListener() {
            @Override
            public void onPictureSuccess(String path) {
                handleCameraSuccess();
            }

            @Override
            public void onRecordSuccess(String url) {
                handleCameraSuccess();
            }

            @Override
            public void onError(int videoCaptureError, String message, Throwable cause) {
                XesToastUtils.showToast(message);
            }
        });

        mCameraView.setOnCancelClickListener(new ClickListener() {
            @Override
            public void onClick() {
                handleCameraCancel();
            }
        });
        initLoadingView();
    }

    private void initParams() {
        //页面传递参数
        cameraTypeBean = (CameraPageParams) getIntent().getSerializableExtra("cameraType");
        // The launching intent must carry a CameraPageParams under "cameraType". Every page
        // already in it is uploaded at once.
        if (cameraTypeBean.getImages() != null && !cameraTypeBean.getImages().isEmpty()) {
            List<CameraOnePageParam> cameraOnePageParams = cameraTypeBean.getImages();
            for (CameraOnePageParam onePageParam : cameraOnePageParams) {
                paperErasePresenter.uploadFile(onePageParam);
            }
        }
    }

    private void handleCameraSuccess() {
        Uri uri = getIntent().getParcelableExtra("output");
        new Intent().putExtra("output", uri);
        // The launching intent itself is returned as the result data.
        setResult(RESULT_OK, getIntent());
        finish();

    }

    private void handleCameraCancel() {
        setResult(RESULT_CANCELED);
        // Goes through onBackPressed, so when thumbnails exist, the exit dialog appears and
        // RESULT_CANCELED stays set.
        onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mCameraView.onConfigurationChanged(newConfig);
    }

    @Override
    public ViewGroup getCustomCameraView() {
        return mCameraView;
    }

    @Override
    public boolean onTakePictureSuccess(String filePath, Bitmap bitmap) {
        return false;
    }

    private void initSensorManager() {
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // 获取加速度传感器
        accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    private void registerSensor() {
        sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    private void unRegisterSensor() {
        sensorManager.unregisterListener(this);
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        // Readings are ignored until the camera view reports it is finished.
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
        // Leaving with captured thumbnails needs confirmation. Otherwise CustomCameraConfig is
        // cleared and the screen closes, with Android Q using finishAfterTransition.
        if (mCameraView != null && mCameraView.mCapturePanelView != null) {
            if (mCameraView.mCapturePanelView.getThumbnailSize() > 0) {
                showExitDialog();
                return;
            }
        }
        CustomCameraConfig.destroy();
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            finishAfterTransition();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 当用户按下返回键时，取消当前媒体操作
            mCameraView.onCancelMedia();
        }
        // super still receives the key, so the usual back handling follows once the current media
        // has been cancelled.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Unregisters and tears down before super.onDestroy; clearing the presenter's view stops
        // later results from reaching this activity.
        EventBus.getDefault().unregister(this);
        mCameraView.onDestroy();
        paperErasePresenter.setView(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The normal request returns a list under "pictureselector" and is opened in crop
            // mode; the edit request returns one page under "files" and is opened in normal mode.
            if (requestCode == REQUEST_CODE_NORMAL) {
                if (data != null) {
                    ArrayList cameraOnePageParams = (ArrayList) data.getSerializableExtra("pictureselector");
                    //多张图 编辑
                    if (mCameraView != null && cameraOnePageParams != null) {
                        mCameraView.setPictureEditType(PictureEditType.TYPE_CROP);
                        mCameraView.onPictureSelected(cameraOnePageParams);
                    }
                }
            } else if (requestCode == REQUEST_CODE_EDIT) {
                if (data != null) {
                    CameraOnePageParam cameraOnePageParam = (CameraOnePageParam) data.getSerializableExtra("files");
                    if (mCameraView != null && cameraOnePageParam != null) {
                        //单张图 编辑
                        mCameraView.setPictureEditType(PictureEditType.TYPE_NORMAL);
                        mCameraView.onPictureSelected(cameraOnePageParam);
                    }
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (requestCode == REQUEST_CODE_NORMAL || requestCode == REQUEST_CODE_EDIT) {
                // On cancel the last page in the list is dropped; an empty list is left as it is.
                if (!cameraTypeBean.getImages().isEmpty()) {
                    cameraTypeBean.getImages().remove(cameraTypeBean.getImages().size() - 1);
                }
            }
        }
    }

    /**
     * 隐藏底部导航菜单
     */
    private void hideNavigationBar() {
        // Sticky immersive mode lets a swipe show the navigation bar briefly before it hides
        // again.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        //隐藏导航栏
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    public void showExitDialog() {
        //提示框
        VerifyCancelAlertDialog verifyCancelAlertDialog = new VerifyCancelAlertDialog(mContext, BaseApplication.getInstance(), false);
        // Confirming finishes the screen directly; the cancel listener does nothing itself.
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

    private void onAngleChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // 计算角度
            float pitch = (float) Math.toDegrees(Math.atan2(y, Math.sqrt(x * x + z * z)));
            if (Math.abs(pitch) <= ANGLE_THRESHOLD) {
                isHorizontal = true;
            } else {
                if (Math.abs(pitch) >= ANGLE_MIN_THRESHOLD && Math.abs(pitch) <= ANGLE_MAX_THRESHOLD) {
                    isHorizontal = true;
                } else {
                    isHorizontal = false;
                }
            }
            if (mCameraView != null) {
                mCameraView.showCameraTipsView(!isHorizontal);
            }
        }
    }

    private void onRotateChanged(SensorEvent event) {
        int rotateDegree = -1;
        // Gravity is negated to get the direction the device points. If x²+y², times 4, is below
        // z², the in-plane component is under half of z; the phone is nearly flat and the result
        // stays -1.
        float x = -event.values[0];
        float y = -event.values[1];
        float z = -event.values[2];
        float magnitude = x * x + y * y;
        // Don't trust the angle if the magnitude is small compared to the z value
        if (magnitude * 4 >= z * z) {
            float oneEightyOverPi = 57.29577957855f;
            // The constant is 180/π. Upright portrait (raw y=9.8) gives angle 90 and degree 0; raw
            // x=9.8 gives angle 180, degree -90, normalised to 270.
            float angle = (float) Math.atan2(-y, x) * oneEightyOverPi;
            rotateDegree = 90 - Math.round(angle);
            // normalize to 0 - 359 range
            while (rotateDegree >= 360) {
                rotateDegree -= 360;
            }
            while (rotateDegree < 0) {
                rotateDegree += 360;
            }
        }
        // A flat reading of -1 also counts as a change; onOrientationChanged matches no band for
        // it and leaves the state alone.
        if (rotateDegree != mRotateDegree) {
            mRotateDegree = rotateDegree;
            onOrientationChanged(mRotateDegree);
        }
    }

    private void onOrientationChanged(int orientation) {
        float angle = 0.0f;
        int liveOrientation = 0;
        // Near 0° or 180° means portrait with angle 0; 60–120 means landscape at 270; 240–300
        // means landscape at 90. Gap values such as exactly 30 or 45 leave liveOrientation at 0,
        // so the previous state is kept. For example, 270 gives landscape at 90.
        if (orientation >= 0 && orientation < 30
                || orientation > 330 && orientation < 360
                || orientation > 150 && orientation < 210) {
            liveOrientation = 1;
            angle = 0.0f;
        } else if (orientation > 60 && orientation < 120) {
            liveOrientation = 2;
            angle = 270.0f;
        } else if (orientation > 240 && orientation < 300) {
            liveOrientation = 2;
            angle = 90.0f;
        }
        if (liveOrientation != 0) {
            // The view is told only when the orientation or angle actually differs from what it
            // last received.
            if (liveOrientation != mOrientation || angle != mRotationAngle) {
                mOrientation = liveOrientation;
                mRotationAngle = angle;
                if (mCameraView != null) {
                    mCameraView.setCameraOrientation(mOrientation, mRotationAngle);
                }
            }
        }
    }

    @Override
    public void clickNextBtn(List<CameraOnePageParam> cameraOnePageParams) {
        showLoadingView();
        // The loading dialog goes up first, pausing the camera while the batch is uploaded and
        // erased.
        paperErasePresenter.uploadAndErase(cameraOnePageParams);
    }

    @Override
    public void onPictureCropped(CameraOnePageParam cameraOnePageParam) {
        // Each cropped page is uploaded as soon as it is ready, not held until Next.
        paperErasePresenter.uploadFile(cameraOnePageParam);
    }

    @Override
    public void photoProcessedResult(ArrayList<EraseResultBean> eraseBeans) {
        hideLoadingView();
        // An empty list shows the failure toast and leaves the user on this screen; otherwise the
        // result page opens and this one finishes.
        if (eraseBeans.isEmpty()) {
            XesToastUtils.showToast("处理失败");
        } else {
            AskJumpUtils.jumpToWrongCollectAndClearPage(this, eraseBeans, true);
            finish();
        }

    }

    private void initLoadingView() {
        // Created once and reused; showLoadingView calls this again so the dialog always exists
        // before use.
        if (mLoadingDialog == null)
            mLoadingDialog = new CameraLoadingDialog(this);
    }

    public void showLoadingView() {
        initLoadingView();
        // The isShowing checks keep pause and resume paired, so the camera is paused only while
        // the dialog is visible.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.showLoading();
            mCameraView.onPause();
        }
    }

    public void hideLoadingView() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.cancelLoading();
            mCameraView.onResume();
        }
    }
}
