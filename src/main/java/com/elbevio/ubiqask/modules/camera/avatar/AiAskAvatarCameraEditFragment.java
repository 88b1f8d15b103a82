/*
 * Shows a captured or picked photo in an avatar edit view and, on confirm, hands the image file to
 * an AvatarCameraPresenter. Through exitPage it then publishes the presenter's image URL,
 * announces the result and closes. The activity's intent supplies both the camera config and the
 * output URI (EXTRA_OUTPUT). The fragment arguments choose the preview source. An accelerometer
 * listener is registered in onResume and removed in onPause. Its readings become a tilt angle,
 * then a portrait or landscape code, which is pushed to the view only when it changes. Back
 * presses and the view's exit delegate both go through closeEditFragment, which pops the back
 * stack or finishes the activity.
 */
package com.elbevio.ubiqask.modules.camera.avatar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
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

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.luck.lib.camerax.listener.CameraListener;
import com.luck.lib.camerax.listener.ClickListener;
import com.elbevio.studentclaw.camera.widget.AvatarUploadImageListener;
import com.elbevio.studentclaw.mine.viewmodel.AccountInfoViewModel;
import com.elbevio.ubiqask.modules.camera.PictureEditType;
import com.elbevio.ubiqask.modules.camera.avatar.bean.AvatarUploadBean;
import com.elbevio.ubiqask.modules.camera.avatar.viewmodel.AvatarCameraPresenter;
import com.elbevio.ubiqask.modules.camera.domain.CameraSharedBean;
import com.elbevio.ubiqask.modules.camera.view.IAskCameraView;
import com.elbevio.ubiqask.modules.camera.viewmodel.CameraShareViewModel;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.base.XesBaseFragment;
import com.evrirex.common.sensor.SensorsDataUtils;
import com.evrirex.common.util.ResUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.Loger;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * desc   : 拍照编辑
 */
public class AiAskAvatarCameraEditFragment extends XesBaseFragment implements IAskCameraView, SensorEventListener {
    public static final String TAG = "AiAskAvatarCameraEditFragment";

    private static String CHANGE_AVATAR_KEY = "CHANGE_AVATAR_KEY";

    private AiAskAvatarCameraEditView mCameraView;

    /**
     * 屏幕方向
     */
    private int mRotateDegree = 0;
    /**
     * Last orientation code sent to the view: 0 before any, ORIENTATION_PORTRAIT (1) or
     * ORIENTATION_LANDSCAPE (2).
     */
    private int mOrientation = 0;
    /**
     * Copied from the activity intent's "orientation" extra when the presenter is first built,
     * then passed to it.
     */
    private int mTakePicOrientationParam = 0;
    private static final int ORIENTATION_PORTRAIT = 1;
    private static
    final int ORIENTATION_LANDSCAPE = 2;

    /**
     * 屏幕方向传感器
     */
    private Sensor accelerometerSensor;
    private SensorManager sensorManager;
    /**
     * Last rotation sent to the view (0, 90 or 270); together with mOrientation it suppresses
     * repeated identical updates.
     */
    private float mRotationAngle = 0f;
    /**
     * Created lazily on the first successful capture, not in onCreate.
     */
    private AvatarCameraPresenter cameraPresenter;
    /**
     * Scoped to the activity, so other fragments in the same activity see the avatar URL set in
     * exitPage.
     */
    private AccountInfoViewModel userInfoViewModel;

    public AiAskAvatarCameraEditFragment() {
    }

    /**
     * The args may carry "path" (image file to preview) and "orientation"; both are read in
     * initView.
     */
    public static AiAskAvatarCameraEditFragment newInstance(Bundle args) {
        AiAskAvatarCameraEditFragment fragment = new AiAskAvatarCameraEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transparent status bar and short-edges cutout mode let the camera view draw under
        // the status bar and notch.
        transparentStatusBar(requireActivity().getWindow());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = requireActivity().getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            requireActivity().getWindow().setAttributes(lp);
        }
        //拍照的时候一直保持屏幕不息屏
        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ViewModelProvider.AndroidViewModelFactory androidViewModelFactory =
                ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication());
        userInfoViewModel =
                new ViewModelProvider(requireActivity(), androidViewModelFactory).get(AccountInfoViewModel.class);
    }

    /**
     * ORs the layout-stable and layout-fullscreen flags into the current flags and clears
     * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, so status bar icons are drawn light.
     */
    private void transparentStatusBar(Window window) {
        int statusBarVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        int vis = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        int newVis = vis & ~statusBarVisibility;
        //设置状态栏浅色字体
        window.getDecorView().setSystemUiVisibility(newVis);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The view is built in code rather than inflated, and gets this fragment as its
        // IAskCameraView.
        mCameraView = new AiAskAvatarCameraEditView(requireActivity(), this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mCameraView.setLayoutParams(params);
        return mCameraView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Loger.d(TAG, "onViewCreated " + this);
        initSensorManager();
        // Tied to the view lifecycle owner, so the callback is removed when the view is destroyed
        // and a re-created view does not stack callbacks.
        requireActivity().getOnBackPressedDispatcher()
                .addCallback(this.getViewLifecycleOwner(), new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        closeEditFragment();
                    }
                });
        initView();
    }

    /**
     * 如果Fragment是通过父Fragment添加到同级BackStack的，则执行popBackStack操作，否则结束Activity
     */
    private void closeEditFragment() {
        // An entry count above zero means there is an entry to pop; with none, closing means
        // finishing the host activity.
        FragmentManager parentFragmentManager = getParentFragmentManager();
        if (parentFragmentManager.getBackStackEntryCount() > 0) {
            parentFragmentManager.popBackStack();
        } else {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    private void registerSensor() {
        // SENSOR_DELAY_GAME delivers frequent updates, so orientation follows the device quickly;
        // this call is paired with unRegisterSensor in onPause.
        sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_GAME);
    }

    private void unRegisterSensor() {
        sensorManager.unregisterListener(this);
    }

    private void initSensorManager() {
        // Must run before onResume calls registerSensor, which uses sensorManager; onViewCreated
        // precedes onResume.
        sensorManager = (SensorManager) requireActivity().getSystemService(Context.SENSOR_SERVICE);
        accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    @Override
    protected void initView() {
        // Posted so the config is applied once the view is attached; the null and activity checks
        // cover a fragment detached before the post runs.
        mCameraView.post(() -> {
            if (mCameraView != null) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                //设置配置数据
                mCameraView.setCameraConfig(requireActivity().getIntent());
            }
        });
        // Preview source: a non-empty "path" argument is shown with its "orientation" argument
        // (default 0); otherwise the current value of the shared CameraShareViewModel LiveData is
        // used.
        String path = null;
        if (getArguments() != null) {
            path = getArguments().getString("path", null);
        }
        if (!TextUtils.isEmpty(path)) {
            mCameraView.startPreview(path, getArguments().getInt("orientation", 0));
        } else {
            CameraSharedBean cameraSharedBean = CameraShareViewModel.getInstance().getCameraSharedBeanMutableLiveData()
                    .getValue();
            mCameraView.startPreview(cameraSharedBean);
        }
        // Both success callbacks ignore their path argument; handleCameraSuccess reads the image
        // location from the activity intent instead.
        mCameraView.setCameraListener(new CameraListener() {
            @Override
            public void onPictureSuccess(@NonNull String path) {
                handleCameraSuccess();
            }

            @Override
            public void onRecordSuccess(@NonNull String path) {
                handleCameraSuccess();
            }

            @Override
            public void onError(int videoCaptureError, String message, Throwable cause) {
                XesToastUtils.showToast(message);
            }
        });
        mCameraView.setExitDelegate(this::closeEditFragment);
        mCameraView.setOnCancelClickListener(new ClickListener() {
            @Override
            public void onClick() {
                mCameraView.onCancelMedia();
            }
        });
    }

    /**
     * Records two click events with an empty property object, then resolves the output URI from
     * the activity intent. It builds the presenter if needed and, when the file exists, asks the
     * presenter for its result on that file.
     */
    private void handleCameraSuccess() {
        JSONObject properties = new JSONObject();
        //图片编辑页--完成 点击
        SensorsDataUtils.trackByClick("img_edit_complete", properties);
        //点击拍照按钮（采纳）
        SensorsDataUtils.trackByClick("jz_aq_photo_confirm", properties);
        Intent intent = requireActivity().getIntent();
        Uri imageUri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Activity activity = getActivity();
        // The presenter is built once; the orientation extra is captured at that moment and later
        // changes to the intent are not seen.
        if (cameraPresenter == null && activity != null) {
            cameraPresenter = new AvatarCameraPresenter(mContext);
            mTakePicOrientationParam = activity.getIntent().getIntExtra("orientation", 0);
            cameraPresenter.setView(this);
            cameraPresenter.setUploadImageListener(new AvatarUploadImageListener() {
                @Override
                public void uploadSuccess(String imageUrl) {
                }
            });
            cameraPresenter.setTakePicOrientationParam(mTakePicOrientationParam);
        }
        if (imageUri != null) {
            // requireNonNull throws a NullPointerException if the URI has no path component.
            File file = new File(Objects.requireNonNull(imageUri.getPath()));
            if (!file.exists()) {
                showImgError(1, ResUtils.getString(R.string.notice_photo_error));
            } else {
                cameraPresenter.requestOcrResult(file);
            }
        } else {
            showImgError(1, ResUtils.getString(R.string.notice_photo_error));
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mCameraView != null) {
            mCameraView.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sensor readings are only delivered between onResume and onPause, so a paused screen does
        // no orientation work.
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
        // The view is destroyed before super.onDestroy so it can release its resources while the
        // fragment is still valid.
        if (mCameraView != null) {
            mCameraView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Activity activity = getActivity();
        if (activity != null) {
            // Hides the activity container that hosts this fragment, so an empty container does
            // not stay on screen after the view goes away.
            View layEditContainer = activity.findViewById(R.id.fl_avatar_edit_container);
            if (layEditContainer != null) {
                layEditContainer.setVisibility(View.GONE);
            }
        }
        super.onDestroyView();
        // Presenter cleanup runs after super.onDestroyView; the presenter may still be null if no
        // picture was confirmed.
        if (cameraPresenter != null) {
            cameraPresenter.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1001 is handled; the picked list under
        // "pictureselector" is shown in crop mode.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            if (data != null) {
                ArrayList selectresult = (ArrayList) data.getSerializableExtra("pictureselector");
                if (mCameraView != null) {
                    mCameraView.setPictureEditType(PictureEditType.TYPE_CROP);
                    mCameraView.onPictureSelected(selectresult);
                }
            }
        }
    }

    @Override
    public void setTakePhotoEnable(boolean enable) {
    }

    @Override
    public void showErrorToast(String err) {
    }

    @Override
    public void resetTakePhoto() {
        // Re-enables the view's buttons so another capture can be taken.
        if (mCameraView != null) {
            mCameraView.setButtonsEnable();
        }
    }

    @Override
    public void showImgError(int code, String errMsg) {
    }

    @Override
    public void exitPage() {
        // setValue updates the activity-scoped LiveData synchronously and must run on the main
        // thread. The bean posted next carries the literal string "isUploadSuccess" in its
        // isUploadSuccess field.
        userInfoViewModel.getAvatarImg().setValue(cameraPresenter.imageUrl);
        AvatarUploadBean bean = new AvatarUploadBean();
        bean.isUploadSuccess = "isUploadSuccess";
        EventBus.getDefault().post(bean);
        closeEditFragment();
    }

    /**
     * 旋转角度变化
     *
     * @param event 加速度传感器事件
     */
    private void onRotateChanged(SensorEvent event) {
        // Each axis is negated before computing the angle. Example, phone upright: values about
        // (0, 9.8, 0) give x=0, y=-9.8, an atan2 angle of 90 and orientation 0.
        float x = -event.values[0];
        float y = -event.values[1];
        float z = -event.values[2];
        // Squared in-plane component; the test 4(x²+y²) >= z² holds only when the screen is tilted
        // at least about 26.6 degrees from flat. A flat device keeps newOrientation at -1.
        float magnitude = x * x + y * y;
        int newOrientation = -1;
        if (magnitude * 4 >= z * z) {
            // 180/π, converting atan2's radians into degrees.
            float oneEightyOverPi = 57.29578f;
            float angle = (float) Math.atan2(-y, x) * oneEightyOverPi;
            int orientation = 90 - Math.round(angle);
            // Normalizes into 0..359. Example, phone on its left side: values about (9.8, 0, 0)
            // give an angle of 180 and 90-180 = -90, which becomes 270.
            while (orientation >= 360) {
                orientation -= 360;
            }
            while (orientation < 0) {
                orientation += 360;
            }
            newOrientation = orientation;
        }
        // -1 (flat) also counts as a change and is forwarded; onOrientationChanged maps it to code
        // 0 and ignores it.
        if (newOrientation != mRotateDegree) {
            mRotateDegree = newOrientation;
            onOrientationChanged(newOrientation);
        }
    }

    /**
     * 旋转方向改变时设置相机方向
     */
    private void onOrientationChanged(int rotateDegree) {
        // Buckets: 1..29, 331..359 and 151..209 are portrait with rotation 0 (upside down also
        // counts as portrait). 61..119 is landscape with rotation 270, and 241..299 is landscape
        // with rotation 90. All other values, including exactly 0, fall into dead zones that give
        // 0 and keep the last orientation. So an upright reading of exactly 0 changes nothing.
        int screenOrientation = ORIENTATION_PORTRAIT;
        float rotation = 0;
        if ((rotateDegree > 0 && rotateDegree < 30) || (rotateDegree > 330 && rotateDegree < 360) || (rotateDegree > 150 && rotateDegree < 210)) {
            rotation = 0;
            screenOrientation = ORIENTATION_PORTRAIT;
        } else if (rotateDegree > 60 && rotateDegree < 120) {
            rotation = 270;
            screenOrientation = ORIENTATION_LANDSCAPE;
        } else if (rotateDegree > 240 && rotateDegree < 300) {
            rotation = 90;
            screenOrientation = ORIENTATION_LANDSCAPE;
        } else {
            screenOrientation = 0;
        }
        // Forwards only a known orientation, and only when the code or the rotation differs from
        // what was last sent.
        if (screenOrientation != 0 && (screenOrientation != mOrientation || rotation != mRotationAngle)) {
            mOrientation = screenOrientation;
            mRotationAngle = rotation;
            if (mCameraView != null) {
                mCameraView.setCameraOrientation(screenOrientation, rotation);
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Readings are dropped until the view's isViewFinish returns true, so no orientation is
        // computed before then.
        if (mCameraView != null && mCameraView.isViewFinish()) {
            onRotateChanged(event);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
