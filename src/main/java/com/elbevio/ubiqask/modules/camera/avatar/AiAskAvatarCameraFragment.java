/*
 * Hosts the avatar camera view as a full-screen fragment, feeds it per-launch settings through the
 * activity intent, and closes itself when a new avatar arrives. Accelerometer readings drive two
 * things: a tilt hint from the pitch angle, and a preview rotation snapped to portrait or one of
 * two landscape turns. Sensor listening runs from onResume to onPause. EventBus stays registered
 * from onCreate to onDestroy, so its handlers can fire after onDestroyView has nulled mCameraView,
 * and each checks the view first. A compliance dialog is shown at once or deferred until the app
 * version config loads.
 */
package com.elbevio.ubiqask.modules.camera.avatar;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.luck.lib.camerax.CustomCameraConfig;
import com.luck.lib.camerax.listener.ClickListener;
import com.luck.lib.camerax.listener.IObtainCameraView;
import com.luck.lib.camerax.listener.ImageCallbackListener;
import com.elbevio.studentclaw.base.BaseClawSimpleInnerPage;
import com.elbevio.studentclaw.mine.viewmodel.AccountInfoViewModel;
import com.elbevio.ubiqask.modules.basechat.config.AskAppConfig;
import com.elbevio.ubiqask.modules.camera.PictureEditType;
import com.elbevio.ubiqask.modules.camera.avatar.bean.AvatarUploadBean;
import com.elbevio.ubiqask.modules.compliance.ComplianceManager;
import com.elbevio.ubiqask.modules.main.events.ImageSelectEvent;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.padland.PadAdapterUtils;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.Loger;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Ask 新相机Fragment
 */
public class AiAskAvatarCameraFragment extends BaseClawSimpleInnerPage implements IObtainCameraView, SensorEventListener {

    public static final String TAG = "AiAskAvatarCameraFragment";
    /**
     * Created in onCreateView and nulled in onDestroyView; later uses check for null because
     * sensor, EventBus and posted callbacks can arrive outside that window.
     */
    private AiAskAvatarCameraView mCameraView;
    /**
     * Set only by newInstance as a plain field, not through the arguments bundle; while it is null
     * the sample button does nothing.
     */
    private View.OnClickListener mSampleClickListener = null;
    private static String CHANGE_AVATAR_KEY = "CHANGE_AVATAR_KEY";
    // 相机传感器监听
    private SensorManager sensorManager;
    private Sensor accelerometerSensor;
    private AccountInfoViewModel userInfoViewModel;

    // 是否水平拍摄，默认是水平
    private boolean isHorizontal = true;

    // 水平误差，侧拿机的角度在30度以内
    private static final float ANGLE_THRESHOLD = 30;
    // 竖直误差，侧拿机的角度在70度到90度之间,综合由于角度多为水平  因此合并水平操作
    private static final float ANGLE_MIN_THRESHOLD = 70;

    // 竖直拍摄的角度上限
    private static final float ANGLE_MAX_THRESHOLD = 90;

    /**
     * Last raw angle passed on by onRotateChanged; MIN_VALUE never equals a computed angle (0 to
     * 359) or the flat marker -1, so the first reading always goes through.
     */
    private int mRotateDegree = Integer.MIN_VALUE;
    /**
     * 1 for portrait-like, 2 for landscape; 0 only until the first accepted change.
     */
    private int mOrientation = 0;

    /**
     * 0, 90 or 270, compared together with mOrientation so repeated states are not sent to the
     * view again.
     */
    private float mRotationAngle = 0;

    public AiAskAvatarCameraFragment() {
        // Required empty public constructor
        Loger.d(TAG, "AiAskCameraFragment ");
    }

    public static AiAskAvatarCameraFragment newInstance(View.OnClickListener sampleClickListener) {
        AiAskAvatarCameraFragment fragment = new AiAskAvatarCameraFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.mSampleClickListener = sampleClickListener;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applies to the host activity's window, so the change reaches beyond this fragment's own
        // view.
        transparentStatusBar(requireActivity().getWindow());
        // Paired with the unregister in onDestroy, so events keep arriving while the view is
        // destroyed and recreated.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        Loger.d(TAG, "onCreateView " + this);
        // The camera view is itself the fragment's root and receives this fragment as its
        // IObtainCameraView.
        mCameraView = new AiAskAvatarCameraView(requireActivity(), this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mCameraView.setLayoutParams(lp);
        // Keeps the screen on while the camera view is shown, without touching the host
        // window's own flags.
        mCameraView.setKeepScreenOn(true);

        ViewModelProvider.AndroidViewModelFactory factory = ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication());
        // Scoped to the activity, so the avatar LiveData observed below is the same instance other
        // users of that activity scope see.
        userInfoViewModel = new ViewModelProvider(requireActivity(), factory).get(AccountInfoViewModel.class);

        return mCameraView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Loger.d(TAG, "onViewCreated " + this);

        initViewAfterCreated();

        // Must run before onResume, whose registerSensor uses sensorManager; onViewCreated always
        // precedes onResume.
        initSensorManager();

        showComplianceNoticeDialog();
    }

    private void transparentStatusBar(Window window) {
        // Keeps the window's existing flags, adds layout-fullscreen and layout-stable so content
        // draws under the status bar, then clears the light-status-bar flag so icons stay light on
        // the black bar.
        int decorViewFlags = window.getDecorView().getSystemUiVisibility();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        int finalFlags = decorViewFlags | flags;
        finalFlags = finalFlags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        window.getDecorView().setSystemUiVisibility(finalFlags);
        window.setStatusBarColor(Color.BLACK);
    }


    protected void initViewAfterCreated() {
        // 初始化相机配置
        mCameraView.post(new Runnable() {
            @Override
            public void run() {
                if (mCameraView == null || getActivity() == null) {
                    return;
                }
                Intent intent = requireActivity().getIntent();

                // The sample flag defaults to true and is set to false right after reading, so
                // only the first open with no stored value shows the sample; later opens get
                // false.
                intent.putExtra("com.luck.lib.camerax.ViewSample", ShareDataManager.getInstance().getBoolean("NEED_SHOW_CAMERA_TIPS", true, 2));
                intent.putExtra("com.luck.lib.camerax.ViewTipsText", false);
                intent.putExtra("com.luck.lib.camerax.ViewRectFrame", false);
                intent.putExtra("com.luck.lib.camerax.isGallery", false);
                ShareDataManager.getInstance().put("NEED_SHOW_CAMERA_TIPS", false, 2);

                // The activity's own intent, now carrying these extras, is the config source, and
                // the extras remain on it afterwards.
                mCameraView.setCameraConfig(intent);
            }
        });

        // 设置框架图片加载引擎
        mCameraView.setImageCallbackListener(new ImageCallbackListener() {
            @Override
            public void onLoadImage(String imagePath, ImageView imageView) {
                // With no global image engine set, frame images are simply not loaded.
                if (CustomCameraConfig.imageEngine != null) {
                    CustomCameraConfig.imageEngine.loadImage(imageView.getContext(), imagePath, imageView);
                }
            }
        });
        // 返回按钮点击
        mCameraView.setOnCancelClickListener(new ClickListener() {
            @Override
            public void onClick() {
                handleCameraCancel();
            }
        });

        // 拍照示例
        mCameraView.setOnSampleClickListener(new ClickListener() {
            @Override
            public void onClick() {
                if (null != mSampleClickListener) {
                    mSampleClickListener.onClick(mCameraView);
                }
            }
        });


        // Bound to the view lifecycle, so it stops at onDestroyView; any non-empty avatar URL
        // closes the camera, including one the LiveData already holds when observing starts.
        userInfoViewModel.getAvatarImg().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String avatarUrl) {
                if (!TextUtils.isEmpty(avatarUrl)) {
                    handleCameraCancel();
                }
            }
        });

    }

    /**
     * Shared exit for the back button and the avatar observer; it only delegates to the base
     * page's close.
     */
    private void handleCameraCancel() {

        close();

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mCameraView != null) {
            mCameraView.onConfigurationChanged(newConfig);
        }
    }

    //-------------------------IObtainCameraView实现接口 start-----------------------------------
    @Override
    public ViewGroup getCustomCameraView() {
        return mCameraView;
    }
    //--------------------------IObtainCameraView实现接口 end------------------------------------

    // 初始化传感器管理 自定义相机处理摇晃
    private void initSensorManager() {
        sensorManager = (SensorManager) requireActivity().getSystemService(Context.SENSOR_SERVICE);
        accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    // 注册传感器监听
    private void registerSensor() {
        // SENSOR_DELAY_GAME gives frequent readings so the tilt hint and rotation follow the
        // device closely.
        sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_GAME);
    }

    // 解除传感器监听
    private void unRegisterSensor() {
        sensorManager.unregisterListener(this);
    }

    // 传感器变化时更新倾斜提示和画面旋转方向
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (mCameraView != null) {
            // Readings are ignored until the view reports it is finished, and always when
            // isAppSupportPad is true for the activity, so neither the tilt hint nor rotation
            // applies then.
            if (mCameraView.isViewFinish()) {
                if (!PadAdapterUtils.getPadAdapterRules().isAppSupportPad(getActivity())) {
                    onAngleChanged(event);
                    onRotateChanged(event);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    @Override
    public void onResume() {
        super.onResume();
        // 注册传感器监听
        registerSensor();
        if (mCameraView != null) {
            mCameraView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //解除传感器
        unRegisterSensor();

        if (mCameraView != null) {
            mCameraView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // Done before super so the bus drops this subscriber before the base teardown runs.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Loger.d(TAG, "onDestroyView " + this);
        // Drops the callback set by showComplianceNoticeDialog, which refers back to this
        // fragment.
        AppBll.getInstance().setAppVersionConfigCallback(null);
        ComplianceManager.getInstance().hideComplianceNoticeDialog();

        if (mCameraView != null) {
            mCameraView.onDestroy();
            // Nulling the field is what makes the sensor, EventBus and delayed callbacks skip
            // their view work.
            mCameraView = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(ImageSelectEvent event) {
        if (event != null) {

            Bundle bundle = event.getBundle();
            // The list must sit under the "pictureselector" key; if it is absent, null is passed
            // on to the view as is.
            ArrayList results = (ArrayList) bundle.getSerializable("pictureselector");

            if (mCameraView != null) {
                // Crop mode is set before the selection is handed over, so the picked image goes
                // to cropping.
                mCameraView.setPictureEditType(PictureEditType.TYPE_CROP);
                mCameraView.onPictureSelected(results);
            }

        }

    }

    // 隐藏导航栏
    private void hideNavigationBar() {
        // setSystemUiVisibility replaces every flag, so this also drops those set by
        // transparentStatusBar.
        requireActivity().getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    // 通过加速度传感器来获取倾斜角度
    private void onAngleChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[0]; //X轴
            float y = event.values[1]; //Y轴
            float z = event.values[2]; //Z轴
            // 计算倾斜角度  将重力转化为相对于设备的方向向量  通过atan2函数来获取pitch角度变化值
            float pitch = (float) Math.toDegrees(Math.atan2(y, Math.sqrt(x * x + z * z)));

            // A pitch of 45 degrees fits neither band, so isHorizontal becomes false and the tips
            // view is shown.
            if (Math.abs(pitch) <= ANGLE_THRESHOLD) {
                // 水平拍摄
                isHorizontal = true;
            } else if (Math.abs(pitch) >= ANGLE_MIN_THRESHOLD && Math.abs(pitch) <= ANGLE_MAX_THRESHOLD) {
                // 竖直拍摄
                isHorizontal = true;
            } else {
                // 其他角度
                isHorizontal = false;
            }

            if (mCameraView != null) {
                // 显示相机上方提示
                mCameraView.showCameraTipsView(!isHorizontal);
            }

        }
    }



    /**
     * 获取旋转角度，来旋转画面
     */
    private void onRotateChanged(SensorEvent event) {
        // Values are negated first; upright portrait (0, 9.8, 0) becomes x = 0, y = -9.8, so
        // atan2(9.8, 0) = 90 degrees and newOrientation = 90 - 90 = 0.
        float x = -event.values[0];
        float y = -event.values[1];
        float z = -event.values[2];
        float magnitude = x * x + y * y;
        // Don't trust the angle if the magnitude is small compared to the z value
        int newOrientation = -1;

        // The angle is used only when 4(x² + y²) >= z², that is when the X-Y part is at least half
        // of Z; lying flat at (0, 0, 9.8) fails and yields -1.
        if (magnitude * 4 >= z * z) {
            float oneEightyOverPi = 57.29577957855f;
            float angle = (float) Math.atan2(-y, x) * oneEightyOverPi;
            // Landscape reading (9.8, 0, 0): atan2(0, -9.8) = 180 degrees, 90 - 180 = -90, which
            // the loops below turn into 270.
            newOrientation = 90 - Math.round(angle);
            // normalize to 0 - 359 range
            while (newOrientation >= 360) {
                newOrientation -= 360;
            }
            while (newOrientation < 0) {
                newOrientation += 360;
            }
        }

        // Only a change in the raw degree is passed on, including a switch to -1.
        if (newOrientation != mRotateDegree) {
            mRotateDegree = newOrientation;
            onOrientationChanged(newOrientation);
        }
    }


    /**
     * 根据旋转角度判断拍摄方向
     */
    private void onOrientationChanged(int newOrientation) {
        int orientation = 0;
        float rotationAngle = 0f;
        // Under 30 degrees from 0 or from 180 counts as portrait (1). From 60 to 120 gives
        // landscape with rotation 270, and from 240 to 300 landscape with rotation 90. Anything
        // else, such as 45, exactly 30 or the flat -1, ends as 0 and keeps the stored state, so
        // the gaps act as dead zones.
        if ((newOrientation >= 0) && (newOrientation < 30) || (newOrientation > 330) && (newOrientation < 360) || (newOrientation > 150) && (newOrientation < 210)) {
            orientation = 1;
        } else {
            orientation = 2;
            if ((newOrientation > 60) && (newOrientation < 120)) {
                rotationAngle = 270f;
            } else if ((newOrientation > 240) && (newOrientation < 300)) {
                rotationAngle = 90f;
            } else {
                orientation = 0;
            }
        }

        // Example: 270 gives orientation 2 and rotation 90; from a stored 1 and 0 the view is
        // updated, while a later 280 yields the same pair and is skipped.
        if (orientation != 0 && (orientation != mOrientation || rotationAngle != mRotationAngle)) {
            mOrientation = orientation;
            mRotationAngle = rotationAngle;
            if (mCameraView != null) {
                mCameraView.setCameraOrientation(orientation, rotationAngle);
            }
        }
    }

    /**
     * 合规弹框
     */
    public void showComplianceNoticeDialog() {
        // Boolean.TRUE.equals treats a null answer as false. If the dialog is due now it is shown
        // at once; otherwise the check runs again after the app version config loads successfully,
        // and a failure leaves it unshown.
        if (Boolean.TRUE.equals(ComplianceManager.getInstance().needShowComplianceDialog())) {
            ComplianceManager.getInstance().showComplianceNoticeDialog(getContext());
            AskAppConfig.getInstance().setConfigDataChangeListener(null);
        } else {
            AppBll.getInstance().setAppVersionConfigCallback(new AppBll.BaseStateCallback() {
                @Override
                public void onSuccess() {
                    if (Boolean.TRUE.equals(ComplianceManager.getInstance().needShowComplianceDialog())) {
                        AskAppConfig.getInstance().setConfigDataChangeListener(null);
                        ComplianceManager.getInstance().showComplianceNoticeDialog(getContext());
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {

                }
            });
        }
    }

    /**
     * 隐藏相机的各种UI入口
     */
    public void hidePreviewViews() {
        // Does nothing once the view has been destroyed.
        if (mCameraView != null) {
            mCameraView.hidePreviewViews();
        }
    }

    /**
     * 显示相机的各种UI入口
     */
    public void showPreviewViews() {
        if (mCameraView != null) {
            mCameraView.showPreviewViews();
        }
    }

    /**
     * Sticky, so an upload result posted before this fragment registered is delivered as soon as
     * it registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventAvatarPicker(AvatarUploadBean avatarUploadBean) {

        // Only the exact marker string in isUploadSuccess triggers the close.
        if (null != avatarUploadBean && avatarUploadBean.isUploadSuccess.equals("isUploadSuccess")) {
            Loger.i("AvatarUploadBean-->AiAskAvatarCameraFragment-->close" + GsonUtils.toJson(avatarUploadBean));
            // The close runs 100 ms later on the main handler, not inside event delivery.
            AppMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Only while still added: the host page (or the avatar observer) may have
                    // removed the camera already on this save.
                    if (isAdded()) {
                        close();
                    }
                }
            }, 100);

        }

        // Logged for every event, matched or not.
        Loger.i("AvatarUploadBean-->AiAskAvatarCameraFragment-->" + GsonUtils.toJson(avatarUploadBean));
    }

    @Override
    public String getPageName() {
        return "AiAskAvatarCameraFragment";
    }
}
