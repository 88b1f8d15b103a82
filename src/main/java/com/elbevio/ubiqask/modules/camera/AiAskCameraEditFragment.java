/*
 * Runs the photo edit step and fills the whole fragment with an AiAskCameraEditView. The image
 * comes from the "path" argument or, failing that, from the shared CameraSharedBean, and the AI
 * box and main-body location features are switched by page level type. When the view reports
 * success, handleCameraSuccess reads the output URI and crop rectangles from the activity intent.
 * It then routes the result: paper-clear pages fill in the last page entry and either open the
 * next camera page or return a result, the error-question type only logs, and other types are sent
 * to CameraPresenter for OCR. While resumed, accelerometer readings become a tilt angle from 0 to
 * 359 and then a coarse orientation that is pushed into the view.
 */
package com.elbevio.ubiqask.modules.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.luck.lib.camerax.listener.CameraListener;
import com.elbevio.ubiqask.modules.camera.dialog.ErrorRegDialog;
import com.elbevio.ubiqask.modules.camera.domain.CameraOnePageParam;
import com.elbevio.ubiqask.modules.camera.domain.CameraPageParams;
import com.elbevio.ubiqask.modules.camera.domain.CameraSharedBean;
import com.elbevio.ubiqask.modules.camera.domain.SerializableRect;
import com.elbevio.ubiqask.modules.camera.view.IAskCameraView;
import com.elbevio.ubiqask.modules.camera.viewmodel.CameraPresenter;
import com.elbevio.ubiqask.modules.camera.viewmodel.CameraShareViewModel;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.utils.AskJumpUtils;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.XesBaseFragment;
import com.evrirex.common.sensor.SensorsDataUtils;
import com.evrirex.common.util.ResUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.Loger;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

public class AiAskCameraEditFragment extends XesBaseFragment implements IAskCameraView, SensorEventListener {

    public static final String TAG = "AiAskCameraEditFragment";
    private AiAskCameraEditView mCameraView;
    /**
     * Last computed tilt in degrees, 0 to 359, or -1 when the device was lying too flat to
     * measure.
     */
    private int mRotateDegree = 0;
    /**
     * Last orientation sent to the view: 1 upright, 2 sideways; 0 means nothing has been sent yet.
     */
    private int mOrientation = 0;
    private int mTakePicOrientationParam = 0;//拍照传给OCR的点击方向参数
    /**
     * Image rotation last sent to the view: 0, 90 or 270.
     */
    private float mRotationAngle = 0;

    private CameraPresenter cameraPresenter;
    private CameraPageParams cameraTypeBean;
    private SensorManager sensorManager;
    private Sensor accelerometerSensor;

    /**
     * The activity passes its intent extras here, so "path", "orientation" and "cameraType" are
     * read back from the arguments in initView.
     */
    public static AiAskCameraEditFragment newInstance(Bundle bundle) {
        AiAskCameraEditFragment cameraFragment = new AiAskCameraEditFragment();
        cameraFragment.setArguments(bundle);
        return cameraFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Changes the host activity's window rather than the fragment's own view, so these
        // settings apply to the whole screen while this page is shown.
        transparentStatusBar(requireActivity().getWindow());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams layoutParams = requireActivity().getWindow().getAttributes();
            // Lets content extend into the display cutout along the short edges in both
            // orientations.
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            requireActivity().getWindow().setAttributes(layoutParams);
        }
        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void transparentStatusBar(Window window) {
        int systemUiVis = window.getDecorView().getSystemUiVisibility();
        // Lays content out behind the status bar; clearing the light-status-bar flag makes the
        // bar's icons draw light over the preview.
        systemUiVis |= (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        systemUiVis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        window.getDecorView().setSystemUiVisibility(systemUiVis);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mCameraView = new AiAskCameraEditView(requireActivity(), this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mCameraView.setLayoutParams(layoutParams);
        return mCameraView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Loger.d(TAG, "onViewCreated " + this);
        // Only looks up the sensor here; registration happens in onResume, which runs after this,
        // so sensorManager is already set by then.
        initSensorManager();
    }

    /**
     * 监听屏幕旋转方向
     */
    private void registerSensor() {
        // The GAME rate gives updates often enough for tilt tracking; this fragment is the
        // listener, and readings reach onSensorChanged.
        sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_GAME);
    }

    private void unRegisterSensor() {
        sensorManager.unregisterListener(this);
    }

    private void initSensorManager() {
        sensorManager = (SensorManager) requireActivity().getSystemService(Context.SENSOR_SERVICE);
        accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    @Override
    protected void initView() {
        // Posted so the config is applied once the view is attached; the null checks cover the
        // fragment detaching before the runnable runs.
        mCameraView.post(() -> {
            if (mCameraView != null && getActivity() != null) {
                mCameraView.setCameraConfig(requireActivity().getIntent());
            }
        });
        String imgPath = null;
        if (getArguments() != null) {
            imgPath = getArguments().getString("path", null);
            cameraTypeBean = (CameraPageParams) getArguments().getSerializable("cameraType");
        }
        // A non-empty "path" argument takes priority, with the "orientation" argument defaulting
        // to 0; otherwise the image comes from the shared bean, which the activity only relies on
        // when its uuid matched.
        if (!TextUtils.isEmpty(imgPath)) {
            mCameraView.startPreview(imgPath, getArguments().getInt("orientation", 0));
        } else {
            CameraSharedBean cameraSharedBean = CameraShareViewModel.getInstance().getCameraSharedBeanMutableLiveData().getValue();
            mCameraView.startPreview(cameraSharedBean);
        }
        // Picture and record success both go to the same handler, and the file string is ignored;
        // the output is read from the intent's EXTRA_OUTPUT instead.
        mCameraView.setCameraListener(new CameraListener() {
            @Override
            public void onPictureSuccess(@NonNull String file) {
                handleCameraSuccess();
            }

            @Override
            public void onRecordSuccess(@NonNull String file) {
                handleCameraSuccess();
            }

            @Override
            public void onError(int videoCaptureError, @Nullable String message, @Nullable Throwable cause) {
                XesToastUtils.showToast(message);
            }
        });
        // The AI box is on for a missing bean or the question level type, and main-body location
        // is on only for the paper-clear level type.
        mCameraView.setAiBoxEnable(cameraTypeBean == null || cameraTypeBean.getLevelType() == CameraPageParams.TYPE_QUESTION);
        mCameraView.setMainBodyLocationEnable(cameraTypeBean != null && cameraTypeBean.getLevelType() == CameraPageParams.TYPE_PAPER_CLEAR);
    }

    private void handleCameraSuccess() {
        if (mCameraView != null && getActivity() != null) {
            JSONObject jsonObject = new JSONObject();
            // Both click events are sent with an empty JSON object.
            SensorsDataUtils.trackByClick("img_edit_complete", jsonObject);
            SensorsDataUtils.trackByClick("jz_aq_photo_confirm", jsonObject);
            // EXTRA_OUTPUT is where the edited image is expected; rotateImgUri, location and
            // locationOnScreen are read as optional extras.
            Uri uri = requireActivity().getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            Uri rotateUri = requireActivity().getIntent().getParcelableExtra("rotateImgUri");
            Rect location = requireActivity().getIntent().getParcelableExtra("location");
            Rect locationOnScreen = requireActivity().getIntent().getParcelableExtra("locationOnScreen");
            Activity activity = getActivity();
            // The presenter is created once, on the first success, with the take-photo orientation
            // read from the intent's int "orientation" extra.
            if (cameraPresenter == null && activity != null) {
                cameraPresenter = new CameraPresenter();
                mTakePicOrientationParam = activity.getIntent().getIntExtra("orientation", 0);
                cameraPresenter.setView(this);
                cameraPresenter.setTakePicOrientationParam(mTakePicOrientationParam);
            }
            if (uri == null) {
                showImgError(1, ResUtils.getString(R.string.notice_photo_error));
                return;
            }
            // Throws NullPointerException if the URI has no path component.
            File file = new File(Objects.requireNonNull(uri.getPath()));
            if (file.exists()) {
                // Routing uses getRealType, while initView chose its features by getLevelType.
                if (cameraTypeBean != null && cameraTypeBean.getRealType() == CameraPageParams.TYPE_PAPER_CLEAR) {
                    Loger.d(TAG, "试卷清除");
                    if (activity != null) {
                        // Writes into the last page entry, so the images list must hold at least
                        // one element.
                        CameraOnePageParam onePageResultBean = cameraTypeBean.getImages().get(cameraTypeBean.getImages().size() - 1);
                        onePageResultBean.setSelectImg(file.getAbsolutePath());
                        // The source image is replaced only when rotateImgUri carries a non-empty
                        // path.
                        if(rotateUri != null && !TextUtils.isEmpty(rotateUri.getPath())){
                            onePageResultBean.setSrcImg(rotateUri.getPath());
                        }
                        onePageResultBean.setSelectLocation(new SerializableRect(location));
                        onePageResultBean.setSelectLocationOnScreen(new SerializableRect(locationOnScreen));
                        // With one image, the next camera page opens carrying this entry; with
                        // more, the entry goes back to the caller as the "files" result. In both
                        // cases the page closes with no transition animation.
                        if (cameraTypeBean.getImages().size() <= 1) {
                            AskJumpUtils.jumpToTakeCameraPage(activity, cameraTypeBean, onePageResultBean);
                        } else {
                            Intent intent = new Intent().putExtra("files", onePageResultBean);
                            activity.setResult(Activity.RESULT_OK, intent);
                        }
                        activity.finish();
                        activity.overridePendingTransition(0, 0);
                    }
                } else if (cameraTypeBean != null && cameraTypeBean.getRealType() == CameraPageParams.TYPE_ERROR_QUESTION) {
                    // Only logs and leaves the page open with nothing sent anywhere.
                    Loger.d(TAG, "错题收集");
                } else {
                    // A missing bean or any real type other than 1 or 2 goes to OCR.
                    cameraPresenter.requestOcrResult(file, cameraTypeBean);
                }
            } else {
                showImgError(1, ResUtils.getString(R.string.notice_photo_error));
            }
        }
    }

    @Override
    public void showImgError(int type, String errorMsg) {
        // Cancelling the dialog closes the host activity, so an image error always ends the page.
        ErrorRegDialog mDialog = new ErrorRegDialog(getContext(), BaseApplication.getInstance(), type, errorMsg, 90);
        mDialog.setDialogCancelListener(dialog -> {
            setTakePhotoEnable(true);
            requireActivity().finish();
        });
        mDialog.showDialog();
    }

    /**
     * This IAskCameraView callback and showErrorToast below do nothing in this fragment.
     */
    @Override
    public void setTakePhotoEnable(boolean isWorkFinish) {
    }

    @Override
    public void showErrorToast(String msg) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mCameraView != null) {
            mCameraView.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause keeps tilt tracking active only
        // while the page is visible.
        registerSensor();
        if (mCameraView != null) {
            mCameraView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        unRegisterSensor();
        if (mCameraView != null) {
            mCameraView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (mCameraView != null) {
            mCameraView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The presenter exists only if a success was handled, so it may be null here.
        if (cameraPresenter != null) {
            cameraPresenter.onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request 1001 carries the picture selector's results, and the view switches to crop
            // mode before it receives the files.
            if (requestCode == 1001 && data != null) {
                ArrayList files = (ArrayList) data.getSerializableExtra("pictureselector");
                if (mCameraView != null) {
                    mCameraView.setPictureEditType(PictureEditType.TYPE_CROP);
                    mCameraView.onPictureSelected(files);
                }
            }
        }
    }

    @Override
    public void resetTakePhoto() {
        if (mCameraView != null) {
            mCameraView.setButtonsEnable();
        }
    }

    @Override
    public void exitPage() {
        requireActivity().finish();
    }

    /**
     * 在此方法中监听手机相对于90度或270度的偏斜描度，>0顺时针、 <0逆时针。
     */
    private void onRotateChanged(SensorEvent event) {
        // The accelerometer axes are negated before the angle is computed.
        float[] values = event.values;
        float ax = -values[0];//x水平方向
        float ay = -values[1];//y垂直方向
        float az = -values[2];//z平行地面方向
        int newOrientation = -1;
        float magnitude = ax * ax + ay * ay;
        // Don't trust the angle if the magnitude is small compared to the z value
        if (magnitude * 4 >= az * az) {//空间坐标系,x和y方向垂直向量
            // This constant is 180/π, converting radians to degrees.
            float oneEightyOverPi = 57.29577957855f;
            //-90是因为坐标系逆时针为正，而且0°时，y指向地面
            float angle = (float) Math.atan2(-ay, ax) * oneEightyOverPi;
            newOrientation = 90 - (int) (Math.round(angle));
            // normalize to 0 - 359 range
            while (newOrientation >= 360) {
                newOrientation -= 360;
            }
            while (newOrientation < 0) {
                newOrientation += 360;
            }
        }
        // Only a change in tilt is passed on; -1 also counts as a change but maps to 0 in
        // onOrientationChanged and is ignored there.
        if (newOrientation != mRotateDegree) {
            mRotateDegree = newOrientation;
            onOrientationChanged(newOrientation);
        }
    }

    /**
     * 方向改变
     * 0:方向固定
     * 1:正向
     * 2:侧向
     */
    private void onOrientationChanged(int rotation) {
        int newOrientation = 0;//方向的转向
        float rotationAngle = 0;//图片的旋转角度
        // Tilts near 0° or 180° count as upright, so both portrait directions give 1 with no image
        // rotation.
        if ((rotation > 0 && rotation < 30) || (rotation > 330 && rotation < 360) || (rotation > 150 && rotation < 210)) {
            newOrientation = 1;
        } else if (rotation > 60 && rotation < 120) {
            newOrientation = 2;
            rotationAngle = 270;
        } else if (rotation > 240 && rotation < 300) {
            newOrientation = 2;
            rotationAngle = 90;
        }
        // Band edges, the gaps between bands, and -1 leave newOrientation at 0 and keep the
        // previous state. Moving from tilt 90 to 270 keeps orientation 2, but the angle changes
        // from 270 to 90, so the view is still updated.
        if (newOrientation != 0 && (newOrientation != mOrientation || rotationAngle != mRotationAngle)) {
            mOrientation = newOrientation;
            mRotationAngle = rotationAngle;
            if (mCameraView != null) {
                mCameraView.setCameraOrientation(newOrientation, rotationAngle);
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Readings are ignored until the view reports isViewFinish, and while mCameraView is null.
        if (mCameraView != null && mCameraView.isViewFinish()) {
            onRotateChanged(event);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
