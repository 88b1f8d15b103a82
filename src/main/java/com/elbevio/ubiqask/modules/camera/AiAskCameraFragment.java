/*
 * Hosts a full-screen camera view and decides, by the page type in its parameters, whether a
 * captured picture goes to the presenter for error marking or opens the multi-question page with
 * its local path. Parameters come from saved state or the arguments in onCreate; the view is built
 * in onCreateView, set up after layout from the activity intent, and paused and resumed with the
 * fragment. Accelerometer readings drive a tilt hint and a rotation state passed to the view.
 * Gallery picks arrive through EventBus and wait for onResume when the fragment is not resumed.
 * While a homework id is set, the sample action and mode changes first ask for confirmation in a
 * dialog.
 */
package com.elbevio.ubiqask.modules.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.luck.lib.camerax.CustomCameraConfig;
import com.luck.lib.camerax.listener.ClickListener;
import com.luck.lib.camerax.listener.IObtainCameraView;
import com.luck.lib.camerax.listener.ImageCallbackListener;
import com.elbevio.ubiqask.modules.basechat.config.AskAppConfig;
import com.elbevio.ubiqask.modules.basechat.widgets.SimilarGalleryChangeIntercept;
import com.elbevio.ubiqask.modules.camera.dialog.CameraLoadingDialog;
import com.elbevio.ubiqask.modules.camera.domain.CameraOnePageParam;
import com.elbevio.ubiqask.modules.camera.domain.CameraPageParams;
import com.elbevio.ubiqask.modules.camera.utils.UbiqToastUtils;
import com.elbevio.ubiqask.modules.camera.view.ICameraLoadingView;
import com.elbevio.ubiqask.modules.camera.viewmodel.CameraPresenter;
import com.elbevio.ubiqask.modules.compliance.ComplianceManager;
import com.elbevio.ubiqask.modules.domain.MultiAskPageReference;
import com.elbevio.ubiqask.modules.main.events.ImageSelectEvent;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.utils.AskJumpUtils;
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils;
import com.evrirex.common.base.XesBaseFragment;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.padland.PadAdapterUtils;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.Loger;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the camera view provider, the presenter's loading view and a sensor listener; each
 * instance stays registered with EventBus from onCreate until onDestroy.
 */
public class AiAskCameraFragment extends XesBaseFragment implements IObtainCameraView, ICameraLoadingView,
        SensorEventListener {
    public static final String TAG = "AiAskCameraFragment";
    /**
     * A tilt within 30 degrees of level counts as level in onAngleChanged, so no tilt hint is
     * shown.
     */
    private static final float ANGLE_THRESHOLD = 30;
    private static final float ANGLE_MAX_THRESHOLD = 90;
    /**
     * Tilts from 70 up to ANGLE_MAX_THRESHOLD count as near upright and also hide the hint, so
     * only tilts strictly between 30 and 70 degrees show it.
     */
    private static final float ANGLE_MIN_THRESHOLD = 70;
    /**
     * Set only by newInstance; while it is null, sample clicks do nothing.
     */
    private View.OnClickListener mSampleClickListener = null;
    /**
     * Read in onCreate, from saved state first and arguments second. Its homework id acts as the
     * switch that puts mode changes and the sample click behind a confirmation dialog.
     */
    private CameraPageParams mCameraTypeBean = null;
    private CameraPresenter cameraPresenter;
    /**
     * Returning true reports that the captured picture was handled here and false that it was not.
     * Error-question pages use the bitmap first and fall back to the local path. The two full-page
     * types need a non-empty local path and open the multi-question page.
     */
    private AiAskCameraView.CameraHandleListener mCameraHandleListener = new AiAskCameraView.CameraHandleListener() {
        @Override
        public boolean onTakePictureSuccess(String localPath, Bitmap bitmap) {
            // A null or empty path means no local file was passed, so the full-page branches fall
            // through to false.
            boolean isLocalImage = !TextUtils.isEmpty(localPath);
            if (getCameraTypeBean().getRealType() == CameraPageParams.TYPE_ERROR_QUESTION) {
                if (bitmap != null) {
                    cameraPresenter.requestErrorMark(bitmap, getCameraTypeBean());
                    return true;
                } else if (isLocalImage) {
                    // The path overload returns a boolean; when it is false the method falls
                    // through and reports the picture as not handled.
                    if (cameraPresenter.requestErrorMark(localPath, getCameraTypeBean())) {
                        return true;
                    }
                }
            } else if (getCameraTypeBean().getRealType() == CameraPageParams.TYPE_ERROR_FULLPAGE_CORRECTION) {
                if (isLocalImage) {
                    AskJumpUtils.jumpToMultiQuestionsByUrl(requireActivity(), localPath, mCameraTypeBean.getMHwId(), mCameraTypeBean.getMHwExpireTime(), MultiAskPageReference.CAMERA_CORRECTION);
                    // Clearing the homework id after the jump passes the id and expire time only
                    // once, and later sample clicks and mode swipes no longer ask for
                    // confirmation.
                    mCameraTypeBean.setMHwId(null);
                    return true;
                }
            } else if (getCameraTypeBean().getRealType() == CameraPageParams.TYPE_ERROR_FULLPAGE_EXPLAIN) {
                if (isLocalImage) {
                    // The explain flow sends no homework id or expire time.
                    AskJumpUtils.jumpToMultiQuestionsByUrl(requireActivity(), localPath, null, null, MultiAskPageReference.CAMERA_MULTI_EXPLAIN);
                    return true;
                }
            }
            return false;
        }

        @Override
        public void clickNextBtn(List<CameraOnePageParam> images) {
        }

        @Override
        public void onPictureCropped(CameraOnePageParam cameraOnePageParam) {
        }
    };

    /**
     * Last result of onAngleChanged; true hides the tilt hint.
     */
    private boolean isHorizontal = true;
    /**
     * Stops showHoweWorkDialog from opening a second dialog; both dialog buttons set it back to
     * false.
     */
    private boolean isShowDialog = false;
    /**
     * Holds a gallery pick that arrived while the fragment was not resumed; onResume posts it once
     * and clears it.
     */
    private Runnable mPendingPictureSelectedEvent = null;


    private SensorManager sensorManager;
    private Sensor accelerometerSensor;
    /**
     * Either -1 or 0 to 359 once a reading is taken, so the Integer.MIN_VALUE start makes the
     * first reading always count as a change.
     */
    private int mRotateDegree = Integer.MIN_VALUE;  // 手机方向
    private int mOrientation = 0;  // 旋转类型 1 不旋转 2 旋转
    /**
     * Last angle sent to the view (0, 90 or 270), compared together with mOrientation so the view
     * only hears of actual changes.
     */
    private float mRotationAngle = 0.0f;  // 旋转角度

    /**
     * Created in onCreateView and set to null in onDestroyView, which is why sensor, event and
     * loading callbacks check it for null.
     */
    private AiAskCameraView mCameraView;

    /**
     * Created lazily by initLoadingView and dropped by hideLoadingView, so a show after a hide
     * builds a new dialog.
     */
    private CameraLoadingDialog mLoadingDialog = null;

    /**
     * The parameters go into the arguments bundle so the system can restore them; the click
     * listener is only kept in the field.
     */
    public static AiAskCameraFragment newInstance(CameraPageParams cameraPageParams, View.OnClickListener clickListener) {
        AiAskCameraFragment aiAskCameraFragment = new AiAskCameraFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("cameraTypeBean", cameraPageParams);
        aiAskCameraFragment.setArguments(bundle);
        aiAskCameraFragment.mSampleClickListener = clickListener;
        return aiAskCameraFragment;
    }

    public AiAskCameraFragment() {
        Loger.d(TAG, "AiAskCameraFragment ");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under "DATA" so that onCreate prefers this copy, including a cleared homework id,
        // over the arguments.
        outState.putSerializable("DATA", mCameraTypeBean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mCameraTypeBean = (CameraPageParams) savedInstanceState.getSerializable("DATA");
        }
        // Arguments are only consulted when saved state gave no parameters.
        if (mCameraTypeBean == null && getArguments() != null) {
            mCameraTypeBean = (CameraPageParams) getArguments().getSerializable("cameraTypeBean");
        }


        //页面一直亮屏
        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Paired with the unregister in onDestroy, so events can still arrive after onDestroyView;
        // onLoginEvent handles that by checking mCameraView.
        EventBus.getDefault().register(this);
        cameraPresenter = new CameraPresenter();
        // The presenter reports loading and errors back through this fragment's ICameraLoadingView
        // methods.
        cameraPresenter.setLoadingView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Loger.d(TAG, "onCreateView " + this);

        // The view receives the fragment as its camera view provider, the page parameters and the
        // capture handler above.
        mCameraView = new AiAskCameraView(requireActivity(), this, mCameraTypeBean, mCameraHandleListener);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mCameraView.setLayoutParams(layoutParams);
        return mCameraView;
    }

    /**
     * Returns the field itself, so callers see changes such as a cleared homework id.
     */
    public CameraPageParams getCameraTypeBean() {
        return mCameraTypeBean;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getActivity is checked first because requireActivity throws when the fragment has no
        // activity.
        if (getActivity() != null && PadAdapterUtils.getPadAdapterRules().isPageSupportPad(requireActivity())) {
            UbiqStatusBarUtils.setTransparentNavigationBar(requireActivity().getWindow(), true);
        }

        Loger.d(TAG, "onViewCreated " + this);
        initViewAfterCreated();
        // Only looks up the sensor; listening starts in onResume.
        initSensorManager();

        showComplianceNoticeDialog();
    }

    /**
     * 初始化view 为View赋值
     */
    protected void initViewAfterCreated() {
        // The posted runnable runs after this method returns, when the fragment or view may
        // already be gone, hence both checks before touching the intent.
        mCameraView.post(new Runnable() {
            @Override
            public void run() {
                if (mCameraView != null && getActivity() != null) {
                    Intent intent = requireActivity().getIntent();
                    // The tips flag defaults to true and is written false right after, so it stays
                    // true only until this setup has run once.
                    intent.putExtra("com.luck.lib.camerax.ViewSample", ShareDataManager.getInstance().getBoolean("NEED_SHOW_CAMERA_TIPS", true, 2));
                    intent.putExtra("com.luck.lib.camerax.isGallery", true);
                    intent.putExtra("com.luck.lib.camerax.ViewTipsLevel", false);
                    intent.putExtra("com.luck.lib.camerax.ViewTipsText", true);
                    intent.putExtra("com.luck.lib.camerax.ViewRectFrame", true);
                    intent.putExtra("com.luck.lib.camerax.MultiType", true);
                    ShareDataManager.getInstance().put("NEED_SHOW_CAMERA_TIPS", false, 2);
                    mCameraView.setCameraConfig(intent);
                }
            }
        });
        // Images load only when a global image engine has been set; otherwise the image view is
        // left as it is.
        mCameraView.setImageCallbackListener(new ImageCallbackListener() {
            @Override
            public void onLoadImage(String imgPath, ImageView imageView) {
                if (CustomCameraConfig.imageEngine != null) {
                    CustomCameraConfig.imageEngine.loadImage(imageView.getContext(), imgPath, imageView);
                }
            }
        });

        mCameraView.setOnCancelClickListener(new ClickListener() {
            @Override
            public void onClick() {
                // Only sets RESULT_CANCELED on the activity; nothing here finishes it.
                handleCameraCancel();
            }
        });

        mCameraView.setOnSampleClickListener(new ClickListener() {
            @Override
            public void onClick() {
                if (mSampleClickListener != null) {
                    // With a homework id set, the sample action runs only from the dialog's cancel
                    // button and the id is cleared afterwards; the verify button drops the action.
                    if (!TextUtils.isEmpty(mCameraTypeBean.getMHwId())) {
                        showHoweWorkDialog(new OnUnDoubleClickListener() {
                            @Override
                            public void onUnDoubleClick(View v) {
                                mSampleClickListener.onClick(mCameraView);
                                mCameraTypeBean.setMHwId(null);
                            }
                        });
                    } else {
                        mSampleClickListener.onClick(mCameraView);
                    }
                }
            }
        });

        //监听相册切换 判断是否可以滑动
        mCameraView.setTypeIntercept(new SimilarGalleryChangeIntercept() {
            @Override
            public boolean canScrollHorizontally() {
                // Swiping between modes is blocked while a homework id is set, so a change must go
                // through changeToPosition and its dialog.
                return TextUtils.isEmpty(mCameraTypeBean.getMHwId());
            }

            @Override
            public void changeToPosition(Function0<Unit> next) {
                //切换相册 类型
                if (!TextUtils.isEmpty(mCameraTypeBean.getMHwId())) {
                    showHoweWorkDialog(new OnUnDoubleClickListener() {
                        @Override
                        public void onUnDoubleClick(View v) {
                            next.invoke();
                            mCameraTypeBean.setMHwId(null);
                        }
                    });
                } else {
                    next.invoke();
                }
            }
        });
    }

    private void handleCameraCancel() {
        if (getActivity() != null) {
            requireActivity().setResult(Activity.RESULT_CANCELED);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The view may already be destroyed when the configuration changes.
        if (mCameraView != null) {
            mCameraView.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public ViewGroup getCustomCameraView() {
        return mCameraView;
    }


    /**
     * 传感器 管理器初始化
     */
    private void initSensorManager() {
        // Looked up once; registerSensor and unRegisterSensor reuse these fields, so this must run
        // before the first onResume, which onViewCreated's place in the lifecycle ensures.
        sensorManager = (SensorManager) requireActivity().getSystemService(Context.SENSOR_SERVICE);
        accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

    }


    /**
     * 向传感器 管理器 申请传感器
     */
    private void registerSensor() {
        // SENSOR_DELAY_GAME gives frequent readings, each delivered to onSensorChanged.
        sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_GAME);
    }

    /**
     * 向传感器 管理器 注销传感器
     */
    private void unRegisterSensor() {
        // Removes this listener from every sensor it is registered for.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Readings are ignored until isViewFinish is true and in pad mode, so there neither the
        // tilt hint nor the rotation changes.
        if (mCameraView != null && mCameraView.isViewFinish() && !PadAdapterUtils.getPadAdapterRules().isAppSupportPad(getActivity())) {
            onAngleChanged(event);
            onRotateChanged(event);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onResume() {
        super.onResume();
        registerSensor();

        if (mCameraView != null) {
            // A pending gallery pick takes the place of the view's normal onResume: it is posted
            // 100 ms later and cleared so it runs only once.
            if (mPendingPictureSelectedEvent != null) {
                mCameraView.postDelayed(mPendingPictureSelectedEvent, 100);
                mPendingPictureSelectedEvent = null;
            } else {
                mCameraView.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops sensor readings while paused, matching registerSensor in onResume.
        unRegisterSensor();
        if (mCameraView != null) {
            mCameraView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Loger.d(TAG, "onDestroyView " + this);
        // Clears the callback that showComplianceNoticeDialog may have set, so it cannot show a
        // dialog after the view is gone.
        AppBll.getInstance().setAppVersionConfigCallback(null);
        ComplianceManager.getInstance().hideComplianceNoticeDialog();
        if (mCameraView != null) {
            mCameraView.onDestroy();
            // Setting the view to null is what the null checks in the sensor, event and loading
            // callbacks rely on.
            mCameraView = null;
        }
    }

    /**
     * Runs on the main thread for each ImageSelectEvent; the list under "pictureselector" is shown
     * in crop mode now if the fragment is resumed, or else stored, replacing any earlier pending
     * pick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(ImageSelectEvent event) {
        if (event != null) {
            Bundle bundle = event.getBundle();
            ArrayList selectList = (ArrayList) bundle.getSerializable("pictureselector");
            if (mCameraView != null) {
                if (isResumed()) {
                    mCameraView.setPictureEditType(PictureEditType.TYPE_CROP);
                    mCameraView.onPictureSelected(selectList);
                } else {
                    // Re-checks the view because it may be destroyed before onResume runs this.
                    mPendingPictureSelectedEvent = () -> {
                        if (mCameraView != null) {
                            mCameraView.setPictureEditType(PictureEditType.TYPE_CROP);
                            mCameraView.onPictureSelected(selectList);
                        }
                    };
                }
            }
        }
        // Removed as a sticky event whether or not it was used, so it is not delivered again on a
        // later registration.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * 隐藏导航栏
     */
    private void hideNavigationBar() {
        Window window = requireActivity().getWindow();
        // With IMMERSIVE_STICKY the navigation bar reappears briefly on a swipe and hides again.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * 滚动手机轴改变   弹出拍照提示
     *
     * @param sensorEvent 传感器
     */
    private void onAngleChanged(SensorEvent sensorEvent) {
        // Tilt is the angle of the y axis above the x-z plane: lying flat gives values near (0, 0,
        // 9.8) and 0 degrees, so level; upright portrait gives (0, 9.8, 0) and 90 degrees, so
        // upright; a 45 degree hold gives y and z near 6.93 and 45 degrees, which shows the hint.
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // 获取加速度传感器的数据（重力加速度）
            float accX = sensorEvent.values[0];
            float accY = sensorEvent.values[1];
            float accZ = sensorEvent.values[2];
            // 计算倾斜角度
            float tiltAngle = (float) Math.toDegrees(Math.atan2(accY, Math.sqrt(accX * accX + accZ * accZ)));
            // 判断是否处于水平状态
            if (Math.abs(tiltAngle) <= ANGLE_THRESHOLD) {
                //当前状态为水平 手机不处于水平状态时给出提示
                isHorizontal = true;
            } else if (Math.abs(tiltAngle) >= ANGLE_MIN_THRESHOLD && Math.abs(tiltAngle) <= ANGLE_MAX_THRESHOLD) {
                // 接近垂直时同样不给提示
                isHorizontal = true;
            } else {
                // Only tilts strictly between 30 and 70 degrees in either direction reach here.
                isHorizontal = false;
            }

            if (mCameraView != null) {
                mCameraView.showCameraTipsView(!isHorizontal);
            }

        }
    }

    // 根据重力方向计算手机旋转角度，无法判断时为 -1
    private void onRotateChanged(SensorEvent event) {
        float x = -event.values[0];
        float y = -event.values[1];
        float z = -event.values[2];
        // Squared gravity in the screen plane; the test below keeps the angle only when that
        // component is at least half of the z component, otherwise the phone is treated as flat
        // and orientation becomes -1.
        float magnitude = x * x + y * y;
        int orientation;
        // Don't trust the angle if the magnitude is small compared to the y value
        if (magnitude * 4 >= z * z) {
            float oneEightyOverPi = 57.29577957855f;
            float angle = (float) Math.atan2(-y, x) * oneEightyOverPi;
            // Upright portrait gives x 0 and y -9.8, an angle of 90 and orientation 0; values near
            // (9.8, 0, 0) give x -9.8 and y 0, an angle of 180 and orientation -90, which the loop
            // turns into 270.
            orientation = 90 - Math.round(angle);
            // normalize to 0 - 359 range
            while (orientation >= 360) {
                orientation -= 360;
            }
            while (orientation < 0) {
                orientation += 360;
            }
        } else {
            orientation = -1;
        }

        // Only a changed reading reaches onOrientationChanged, and -1 counts as a change.
        if (orientation != mRotateDegree) {
            mRotateDegree = orientation;
            onOrientationChanged(orientation);
        }
    }

    /**
     * 旋转显示判断
     */
    private void onOrientationChanged(int orientation) {
        int rotateType = 0;
        float rotatedAngle = 0f;
        // An orientation of -1 (flat) and angles in the gaps (30–60, 120–150, 210–240, 300–330)
        // return early. This keeps the last rotation and stops the UI from flickering near the
        // borders.
        if (orientation >= 0 && orientation < 30 // 接近 0 度
                || orientation > 330 && orientation < 360 // 接近 360 度
                || orientation > 150 && orientation < 210 // 接近 180 度
        ) {
            // Bounds are exclusive except 0, so exact values such as 30, 60, 120 or 150 also
            // return early and keep the last rotation.
            rotateType = 1;
        } else if (orientation > 60 && orientation < 120) {
            rotateType = 2;
            rotatedAngle = 270;
        } else if (orientation > 240 && orientation < 300) {
            // 旋转类型 1 不旋转 2 旋转
            rotateType = 2;
            // 旋转角度
            rotatedAngle = 90;
        } else {
            return;
        }

        // rotateType is always 1 or 2 here; the view is told only when the type or the angle
        // differs from the last one sent, e.g. 270 after 0 sends type 2 with 90.
        if (rotateType != 0) {
            if (rotateType != mOrientation || rotatedAngle != mRotationAngle) {
                mOrientation = rotateType;
                mRotationAngle = rotatedAngle;
                if (mCameraView != null) {
                    mCameraView.setCameraOrientation(rotateType, rotatedAngle);
                }
            }
        }
    }

    /**
     * 需要显示合规提示时弹出提示框，否则等待 AppBll 配置回调后再判断
     */
    public void showComplianceNoticeDialog() {
        // Boolean.TRUE.equals treats a null answer as false. Otherwise the check waits for
        // AppBll's config callback, whose failure is ignored and which onDestroyView clears.
        if (Boolean.TRUE.equals(ComplianceManager.getInstance().needShowComplianceDialog())) {
            ComplianceManager.getInstance().showComplianceNoticeDialog(getContext());
            AskAppConfig.getInstance().setConfigDataChangeListener(null);
        } else {
            AppBll.getInstance().setAppVersionConfigCallback(new AppBll.BaseStateCallback() {
                @Override
                public void onSuccess() {
                    // Checks again once the config has loaded, since the answer may have changed.
                    if (Boolean.TRUE.equals(ComplianceManager.getInstance().needShowComplianceDialog())) {
                        AskAppConfig.getInstance().setConfigDataChangeListener(null);
                        ComplianceManager.getInstance().showComplianceNoticeDialog(getContext());
                    }
                }

                @Override
                public void onFailure(int errCode, String failMsg) {

                }
            });
        }
    }


    private void showHoweWorkDialog(OnUnDoubleClickListener onUnDoubleClickListener) {
        // A second request while a dialog is open is dropped together with its listener.
        if (isShowDialog) return;
        isShowDialog = true;
        ConfirmAlertDialog cancelDialog = new ConfirmAlertDialog(getContext(), ContextManager.getApplication(), false, 2);
        cancelDialog.setCancelBtnListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                cancelDialog.cancelDialog();
                isShowDialog = false;
                // The caller's action runs only after the dialog is closed and the flag cleared.
                onUnDoubleClickListener.onUnDoubleClick(v);
            }
        });
        cancelDialog.setVerifyBtnListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // 继续批改
                cancelDialog.cancelDialog();
                // Closes without running the caller's action, so the mode change or sample action
                // does not happen and the homework id stays set.
                isShowDialog = false;
            }
        });
        String contentText = getString(R.string.homework_leave_dialog_str);

        SpannableString content = new SpannableString(contentText);
        String contentStr = getString(R.string.homework_leave_dialog_str_line);
        // The underline covers the first place the second string appears in the first, so that
        // string must appear in it.
        int startIndex = contentText.indexOf(contentStr);
        int endIndex = startIndex + contentStr.length();
        content.setSpan(new UnderlineSpan(), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cancelDialog.setContentTextColor(Color.parseColor("#1A1A1A"));
        cancelDialog.initInfo("作业提醒", content, 2);
        cancelDialog.setCancelShowText("仍然离开")
                .setVerifyShowText("继续批改")
                .showDialog();
    }

    /**
     * 隐藏预览界面
     */
    public void hidePreviewViews() {
        if (mCameraView != null) {
            mCameraView.hidePreviewViews();
        }
    }

    /**
     * 展示预览界面
     */
    public void showPreviewViews() {
        if (mCameraView != null) {
            mCameraView.showPreviewViews();
        }
    }

    private void initLoadingView() {
        if (mLoadingDialog == null) {
            // getActivity is used, so the dialog is built with whatever activity the fragment has
            // at that moment.
            mLoadingDialog = new CameraLoadingDialog(getActivity());
        }
    }

    @Override
    public void showLoadingView() {
        initLoadingView();
        // A dialog that is already showing is not shown again, though the camera is still paused.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.showLoading();
        }
        // The camera is paused while the loading dialog is up, and hideLoadingView resumes it.
        // This call expects mCameraView to be set.
        mCameraView.onPause();
    }

    @Override
    public void hideLoadingView() {
        // Only a showing dialog is cancelled and dropped; the camera view is resumed either way
        // when it still exists.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.cancelLoading();
            mLoadingDialog = null;
        }
        if (mCameraView != null) {
            mCameraView.onResume();
        }
    }

    @Override
    public void showErrorToast(String errMsg) {
        // The two toast calls differ only in the second-to-last argument: 50 dp in pad mode, 0
        // otherwise.
        if (PadAdapterUtils.getPadAdapterRules().isAppSupportPad(getActivity())) {
            UbiqToastUtils.showToast(getContext(), errMsg, 0, XesDensityUtils.dp2px(50), XesDensityUtils.dp2px(50));
        } else {
            UbiqToastUtils.showToast(getContext(), errMsg, 0, 0, XesDensityUtils.dp2px(50));
        }
    }

    @Override
    public Context getContext() {
        return getActivity();
    }
}
