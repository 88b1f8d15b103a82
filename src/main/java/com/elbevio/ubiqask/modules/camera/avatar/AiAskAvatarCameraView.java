/*
 * Runs a full-screen camera page for taking an avatar photo: it inflates its layout, gets a camera
 * engine for preview and capture, and when a photo arrives publishes it through a shared view
 * model and opens an edit fragment over the preview. Setup happens in setCameraConfig, which reads
 * intent extras into flags, starts the sample tip, asks for camera permission if needed and then
 * builds the panel, thumbnail grid and overlays through updateView. The host calls onResume,
 * onPause and onDestroy to drive the engine and passes gallery results to onPictureSelected. The
 * light button, shutter, gallery and pause paths share the torch flag, and lastTipsTime keeps the
 * level tip from showing for two seconds after each reset.
 */
package com.elbevio.ubiqask.modules.camera.avatar;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;

import com.luck.lib.camerax.CustomCameraConfig;
import com.luck.lib.camerax.listener.CameraListener;
import com.luck.lib.camerax.listener.ClickListener;
import com.luck.lib.camerax.listener.ImageCallbackListener;
import com.luck.lib.camerax.permissions.PermissionChecker;
import com.luck.lib.camerax.permissions.PermissionResultCallback;
import com.luck.lib.camerax.permissions.SimpleXPermissionUtil;
import com.luck.lib.camerax.utils.FileUtils;
import com.luck.lib.camerax.utils.SimpleXSpUtils;
import com.luck.lib.camerax.widget.FocusImageView;
import com.luck.picture.lib.entity.LocalMedia;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.smart.lib.AISearchSDK;
import com.garrora.smart.lib.take.camera.CameraEngineImpl;
import com.garrora.smart.lib.take.camera.core.ICameraListener;
import com.garrora.smart.lib.utils.ImageUtils;
import com.elbevio.ubiqask.modules.camera.CameraCaptureAnim;
import com.elbevio.ubiqask.modules.camera.CameraGridLineView;
import com.elbevio.ubiqask.modules.camera.CameraRectFrameView;
import com.elbevio.ubiqask.modules.camera.CameraTipsTextView;
import com.elbevio.ubiqask.modules.camera.CameraTipsView;
import com.elbevio.ubiqask.modules.camera.LandCameraRectFrameView;
import com.elbevio.ubiqask.modules.camera.PictureEditType;
import com.elbevio.ubiqask.modules.camera.PictureSelectorActivity;
import com.elbevio.ubiqask.modules.camera.PreviewGridImageFragment;
import com.elbevio.ubiqask.modules.camera.SimpleCameraX;
import com.elbevio.ubiqask.modules.camera.domain.CameraSharedBean;
import com.elbevio.ubiqask.modules.camera.viewmodel.CameraShareViewModel;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.business.JumpBll;
import com.evrirex.common.padland.PadAdapterUtils;
import com.evrirex.common.sensor.SensorsDataUtils;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.common.util.ResUtils;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.xespermission.config.PermissionConfig;
import com.evrirex.lib.xespermission.XesPermission;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AiAskAvatarCameraView extends RelativeLayout {

    /**
     * Milliseconds after lastTipsTime during which showCameraTipsView drops every call; the float
     * is compared with a long difference, so a call 1999 ms after a reset is ignored and one at
     * 2000 ms goes through.
     */
    private static final float DELAY_TIME = 2000f;
    /**
     * Set in initView by casting getContext(), so every constructor needs an Activity context or
     * that cast throws ClassCastException.
     */
    private Activity activity;

    private FrameLayout mPreviewFrameLayout;

    /**
     * Set just before navigating to mSchemeUrl; onResume then empties the thumbnail batch and
     * clears it, so the user comes back to an empty batch.
     */
    private boolean isJumpToSchemePage = false;

    /**
     * Wall-clock time of the last reset used by the two-second guard in showCameraTipsView; setup,
     * pause, resume and cancel all refresh it.
     */
    private long lastTipsTime = 0;

    private boolean isGallery;

    public AvatarCapturePanelView mCapturePanelView;
    private ImageView mBtnCapture;

    private FocusImageView focusImageView;
    private ImageView mCaptureAlphaAnim;

    private String mCameraTips;
    private String mCropTips;
    private CameraListener mCameraListener;
    private ClickListener mOnClickListener;
    private ClickListener mOnSampleListener;

    private ImageView btnLight;
    private ImageView btnClose;
    private ImageView back;
    private ImageView btnGallery;
    /**
     * Wanted torch state. The light button toggles it, while the shutter, gallery and pause paths
     * force it off, and enableTorch mirrors it on the button's selected state.
     */
    private boolean isTorchOpen = false;

    /**
     * Read from the config intent. TYPE_MULTIPLE turns on the thumbnail grid and the batch limit,
     * and TYPE_CROP sends gallery picks to the edit fragment.
     */
    private int mPictureEditType;
    private String mSchemeUrl;
    /**
     * Size of a multi-photo batch; checkMaxPreviewNum tests for exact equality, and the gallery
     * activity also receives it.
     */
    private int mMaxNum = 1;

    private PreviewGridImageFragment mPreviewGridImageFragment;

    private boolean isViewRotate = false;
    private boolean isShowGridLine = false;
    private boolean isShowTipsLevel = false;

    private boolean isShowRectFrame = true;
    private boolean isShowTipsText = false;
    private boolean isShowSampleTip = false;

    /**
     * Becomes true once initCameraTipsView has built the overlays, which is what isViewFinish
     * reports.
     */
    private boolean isAddViewFinish = false;

    private View mCameraRectFrameView;
    private CameraTipsView mCameraTipsView;

    private CameraTipsTextView mCameraTipsTextView;


    private boolean isFirstOrientation = false;
    /**
     * Stays -1 until setCameraOrientation runs; every captured photo and every edit bundle carries
     * this value.
     */
    private int mCurrentOrientation = -1;
    /**
     * Null when the SDK returns no engine. Each use checks it first, so the controls still work
     * without a camera.
     */
    private CameraEngineImpl mCameraWrapper;


    /**
     * Both rotation animators are kept so a new orientation can cancel a running turn before
     * starting the next one.
     */
    private ObjectAnimator rightButtonRotateAnimator = null;
    private ObjectAnimator leftButtonRotateAnimator = null;


    /**
     * The listener is registered each time the edit fragment is shown and hides its container when
     * the fragment leaves the back stack; it is kept here so it can be replaced or removed in
     * onDestroy.
     */
    private FragmentManager.OnBackStackChangedListener mAvatarEditBackStackListener;

    /**
     * Layout-inflation constructor; mContext and mLifecycleOwner stay null here, so initCamera
     * passes nulls to the engine factory.
     */
    public AiAskAvatarCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AiAskAvatarCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private Context mContext;
    private LifecycleOwner mLifecycleOwner;

    /**
     * The context and lifecycle owner are stored before initView because initCamera, the last step
     * of initView, hands both to the camera engine factory.
     */
    public AiAskAvatarCameraView(Context context, LifecycleOwner lifecycleOwner) {
        super(context);
        mContext = context;
        mLifecycleOwner = lifecycleOwner;

        initView();
    }

    private void initView() {
        // Inflating has to come first; every findViewById below and in the later setup methods
        // depends on this layout.
        inflate(getContext(), R.layout.ai_ask_avatar_camera_view, this);

        activity = (Activity) getContext();
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.picture_color_black));

        RelativeLayout rl_camera_container = findViewById(R.id.rl_camera_container);
        if (rl_camera_container != null) {
            // Every touch on the camera area goes to onTouchListener, which drives the focus ring
            // and the focus/metering request.
            rl_camera_container.setOnTouchListener(onTouchListener);
        }

        focusImageView = findViewById(R.id.focus_view);

        //拍摄照片动画
        mCaptureAlphaAnim = findViewById(R.id.capture_alpha_anim);
        mCaptureAlphaAnim.setVisibility(GONE);
        initPanelView();

        initCamera();
    }

    private View sampleView;
    private View sampleArrowView;
    private ObjectAnimator sampleArrowAnimator;

    /**
     * Rebinds the sample button and its tip arrow. Any earlier arrow animator is cancelled first,
     * so repeated calls never stack bobbing animations. Both views share one debounced listener;
     * if no sample listener is set, a tap does nothing and sends no tracking event.
     */
    private void initSampleView() {
        sampleView = findViewById(R.id.btn_sample);
        sampleArrowView = findViewById(R.id.ll_sample_tip);
        if (sampleArrowAnimator != null) {
            sampleArrowAnimator.cancel();
            sampleArrowAnimator = null;
        }
        if (isShowSampleTip) {
            sampleArrowView.setVisibility(View.VISIBLE);
            if (sampleArrowView.getAnimation() != null) {
                sampleArrowView.getAnimation().cancel();
            }
            // The tip arrow bobs between +6 and -6 px every 500 ms, reversing until the next
            // initSampleView call (for example from showPreviewViews) cancels it.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(sampleArrowView, "translationY", 6.0f, -6.0f);
            objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
            objectAnimator.setDuration(500L);
            objectAnimator.start();
            sampleArrowAnimator = objectAnimator;
        } else {
            sampleArrowView.setVisibility(View.GONE);
        }
        OnUnDoubleClickListener clickListener = new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (mOnSampleListener != null) {
                    mOnSampleListener.onClick();
                    SensorsDataUtils.trackByClick("jz_aq_example", null);
                }
            }
        };
        sampleView.setOnClickListener(clickListener);
        sampleArrowView.setOnClickListener(clickListener);
    }

    /**
     * 显示相机预览（缩略图）视图
     */
    private void addPreviewImageFragment() {
        //选中的图片
        if (mPreviewGridImageFragment == null) {
            mPreviewGridImageFragment = PreviewGridImageFragment.newInstance(newList -> {
                if (mCapturePanelView != null) {
                    mCapturePanelView.updateThumbnail(newList);
                }
                if (newList == null || newList.size() == 0) {
                    hidePreviewImage();
                }
            });
            FragmentTransaction transaction = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.layout_grid_image, mPreviewGridImageFragment);
            // commitAllowingStateLoss keeps the add from throwing if the activity has already
            // saved its state.
            transaction.commitAllowingStateLoss();
        }
        mPreviewFrameLayout = findViewById(R.id.layout_grid_image);
        hidePreviewImage();
    }

    /**
     * Does nothing until addPreviewImageFragment has found the frame, which happens only in
     * TYPE_MULTIPLE mode.
     */
    private void togglePreviewImage() {
        if (mPreviewFrameLayout != null) {
            if (mPreviewFrameLayout.getVisibility() == View.VISIBLE) {
                hidePreviewImage();
            } else {
                showPreviewImage();
            }
        }
    }

    private void showPreviewImage() {
        if (mPreviewFrameLayout != null) {
            mPreviewFrameLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hidePreviewImage() {
        if (mPreviewFrameLayout != null) {
            mPreviewFrameLayout.setVisibility(View.GONE);
        }
    }

    private void clearPreviewImage() {
        if (mPreviewGridImageFragment != null) {
            mPreviewGridImageFragment.removeAll();
        }
    }

    /**
     * True only when the batch size equals mMaxNum. For example, with mMaxNum 3 and three
     * thumbnails the shutter shows a toast instead of capturing; with no fragment it returns
     * false.
     */
    private boolean checkMaxPreviewNum() {
        if (mPreviewGridImageFragment != null) {
            List<String> newList = mPreviewGridImageFragment.getData();
            if (newList != null && newList.size() == mMaxNum) {
                return true;
            }
        }
        return false;
    }

    //触屏事件监听
    private int mDownViewX;
    private int mDownViewY;
    /**
     * dx and dy hold the raw offset from the last DOWN and are updated on every MOVE; only dx
     * decides whether an UP is treated as a swipe.
     */
    private int dx;
    private int dy;
    /**
     * Uses raw screen coordinates and consumes every event. On a one-finger UP after a horizontal
     * drag of more than 100 px, the offsets are reset and the method returns without the ring or
     * the focus request. For example, DOWN at x=200 and MOVE to x=350 give dx=150, so the gesture
     * is ignored. Otherwise the ring animates at the tap and focusOnTouch runs, with its
     * exceptions only printed.
     */
    OnTouchListener onTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int upViewX = (int) event.getRawX();
            int upViewY = (int) event.getRawY();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mDownViewX = upViewX;
                mDownViewY = upViewY;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (event.getPointerCount() == 1) {
                    if (Math.abs(dx) > 100) {
                        dx = dy = 0;
                        return true;
                    }
                    startFocusViewAnim(upViewX, upViewY);
                }
                try {
                    focusOnTouch(event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                dx = upViewX - mDownViewX;
                dy = upViewY - mDownViewY;
            }
            return true;
        }
    };


    /**
     * Restarts the two-second tip delay and rebuilds the overlays inside frame_layout according to
     * the config flags. The rectangle frame, tips text and level tip each remove their previous
     * instance before adding a new one. The landscape frame is used only when the pad rule accepts
     * this page and the current configuration is landscape.
     */
    private void initCameraTipsView() {
        lastTipsTime = System.currentTimeMillis();
        RelativeLayout mFrameLayout = findViewById(R.id.frame_layout);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        if (isShowRectFrame) {
            if (mCameraRectFrameView != null) {
                mFrameLayout.removeView(mCameraRectFrameView);
            }
            if (isLandPadOrientation() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mCameraRectFrameView = new LandCameraRectFrameView(getContext());
            } else {
                mCameraRectFrameView = new CameraRectFrameView(getContext());
                mCameraRectFrameView.setVisibility(VISIBLE);
            }
            mFrameLayout.addView(mCameraRectFrameView);
        }

        if (isShowTipsText) {
            if (mCameraTipsTextView != null) {
                mFrameLayout.removeView(mCameraTipsTextView);
            }
            mCameraTipsTextView = new CameraTipsTextView(getContext());
            mCameraTipsTextView.setVisibility(VISIBLE);
            mFrameLayout.addView(mCameraTipsTextView, layoutParams);
        }

        if (isShowGridLine) {
            mFrameLayout.addView(new CameraGridLineView(getContext()));
        }

        if (isShowTipsLevel) {
            if (mCameraTipsView != null) {
                mFrameLayout.removeView(mCameraTipsView);
            }
            mCameraTipsView = new CameraTipsView(getContext());
            // The level tip starts hidden; only showCameraTipsView makes it visible, and only
            // after the delay has passed.
            mCameraTipsView.setVisibility(GONE);
            mFrameLayout.addView(mCameraTipsView, layoutParams);
        }

        isAddViewFinish = true;
    }

    public boolean isViewFinish() {
        return isAddViewFinish;
    }

    /**
     * 显示/隐藏提示视图
     *
     * @param isShow
     */
    public void showCameraTipsView(boolean isShow) {
        long now = System.currentTimeMillis();
        long time = (long) (now - lastTipsTime);
        if (time < DELAY_TIME) {
            return;
        }
        if (mCameraTipsView != null) {
            mCameraTipsView.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    /**
     * Delegates to the pad adapter rule for this context. A true result turns off rotation of the
     * frame, the tips text and the buttons in setCameraOrientation.
     */
    private boolean isLandPadOrientation() {
        return PadAdapterUtils.getPadAdapterRules().isPageSupportPad(getContext());
    }

    /**
     * 设置方向
     *
     * @param orientation    手机方向值
     * @param ballOrientaion 根据手机方向进行翻转的角度
     */
    public void setCameraOrientation(int orientation, float ballOrientaion) {
        this.mCurrentOrientation = orientation;
        isFirstOrientation = true;
        boolean isRotate = !isLandPadOrientation();
        // Whichever frame class initCameraTipsView created has to implement
        // IAvatarCameraRectFrameView, because the orientation is passed on through that cast.
        if (mCameraRectFrameView != null) {
            mCameraRectFrameView.setVisibility(VISIBLE);
            //方向适用于竖屏，横屏pad不适用
            if (isRotate) {
                ((IAvatarCameraRectFrameView) mCameraRectFrameView).setOrientation(orientation);
            }
        }

        if (mCameraTipsTextView != null) {
            mCameraTipsTextView.setVisibility(VISIBLE);
            if (isViewRotate && isRotate) {
                mCameraTipsTextView.setRotation(ballOrientaion);
            }
        }
        btnLight.setVisibility(VISIBLE);
        // A one-value ofFloat animates from each button's current rotation to the absolute target
        // over 350 ms; cancelling the running animators first stops two turns from fighting when
        // the phone rotates quickly.
        if (btnLight != null && isViewRotate && isRotate) {
            if (rightButtonRotateAnimator != null && rightButtonRotateAnimator.isRunning()) {
                rightButtonRotateAnimator.cancel();
            }
            if (leftButtonRotateAnimator != null && leftButtonRotateAnimator.isRunning()) {
                leftButtonRotateAnimator.cancel();
            }
            rightButtonRotateAnimator = ObjectAnimator.ofFloat(btnLight, "rotation", ballOrientaion);
            rightButtonRotateAnimator.setDuration(350);
            if (back != null) {
                leftButtonRotateAnimator = ObjectAnimator.ofFloat(back, "rotation", ballOrientaion);
            }
            leftButtonRotateAnimator.setDuration(350);
            rightButtonRotateAnimator.start();
            leftButtonRotateAnimator.start();
        }

    }

    /**
     * 初始化面板
     */
    private void initPanelView() {
        mCapturePanelView = findViewById(R.id.capture_panel);
        mCapturePanelView.setBackgroundColor(0);
        mBtnCapture = mCapturePanelView.getBtnCapture();

        // These callbacks connect the panel's shutter, gallery, thumbnail, confirm and cancel
        // buttons to the camera engine, the grid fragment and navigation.
        mCapturePanelView.setCaptureListener(new AvatarCapturePanelView.CaptureListener() {
            @Override
            public void onCameraClick() {
                // In multi-photo mode a full batch blocks the shutter before the torch or the
                // engine are touched.
                if (mPictureEditType == PictureEditType.TYPE_MULTIPLE) {
                    //预览模式
                    if (checkMaxPreviewNum()) {
                        XesToastUtils.showToast(ResUtils.getString(R.string.camera_max_num, mMaxNum));
                        return;
                    }
                }
                // If the torch is on, it is switched off before capture and the icon is updated to
                // match.
                if (isTorchOpen && mCameraWrapper != null) {
                    isTorchOpen = !isTorchOpen;
                    enableTorch(isTorchOpen);
                    mCameraWrapper.turnLightOn(isTorchOpen);
                }
                // The flash overlay plays at once; the photo arrives later through onTakePhoto on
                // the engine listener.
                CameraCaptureAnim.playCaptureAlphaAnim(mCaptureAlphaAnim);
                if (mCameraWrapper != null) {
                    mCameraWrapper.takePicture();
                }
            }

            @Override
            public void onGalleryClick() {
                // The gallery is gated on the storage permission code. When it is missing, only
                // the request is made, so the user must tap again after granting.
                if (hasCameraPermission()) {
                    openGallery();
                } else {
                    requestCameraPermission();
                }
            }

            @Override
            public void onThumbnailClick() {
                togglePreviewImage();
            }

            @Override
            public void onConfirmClick() {
                // Sends the thumbnail paths as a JSON array to the configured scheme page and
                // marks the jump so onResume clears the batch; without a scheme URL it only shows
                // a toast and the batch stays.
                if (mPreviewGridImageFragment != null) {
                    List<String> newList = mPreviewGridImageFragment.getData();
                    if (!TextUtils.isEmpty(mSchemeUrl)) {
                        isJumpToSchemePage = true;
                        String jsonParaString = GsonUtils.toJson(newList);
                        JumpBll.getInstance(getContext()).startMoudle(Uri.parse(mSchemeUrl), jsonParaString);
                        SensorsDataUtils.trackByClick("composition_photo_click");
                    } else {
                        XesToastUtils.showToast("请正确配置跳转路径");
                    }
                }
            }

            @Override
            public void onCancelClick() {
                // The panel background is reset only when a cancel listener is set.
                if (mOnClickListener != null) {
                    mOnClickListener.onClick();
                    mCapturePanelView.setBackgroundColor(0);
                }
            }
        });

        btnLight = findViewById(R.id.btn_light);
        back = findViewById(R.id.btn_back);
        btnLight.setVisibility(VISIBLE);
        // The torch only toggles when an engine exists, but the click is tracked either way.
        btnLight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCameraWrapper != null) {
                    isTorchOpen = !isTorchOpen;
                    if (mCameraWrapper != null) {
                        mCameraWrapper.turnLightOn(isTorchOpen);
                    }
                    enableTorch(isTorchOpen);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }


    /**
     * Runs at the end of setCameraConfig so the panel text, gallery button, grid fragment and
     * overlays reflect the flags just read.
     */
    private void updateView() {
        if (mCapturePanelView != null) {
            mCapturePanelView.setCameraTips(mCameraTips);
            mCapturePanelView.setGalleryVisible(isGallery);
        }
        if (mPictureEditType == PictureEditType.TYPE_MULTIPLE) {
            //初始化预览缩略图界面
            addPreviewImageFragment();
        }
        initCameraTipsView();
    }

    /**
     * Checks the storage permission code; this decides whether the gallery opens.
     */
    private boolean hasCameraPermission() {
        return XesPermission.checkPermissionHave(getContext(), PermissionConfig.PERMISSION_CODE_STORAGE);
    }

    private void requestCameraPermission() {
        if (!XesPermission.checkPermissionHave(getContext(), PermissionConfig.PERMISSION_CODE_STORAGE)) {
            XesPermission.checkCustomPermission(getContext(), "存储权限：为了获取相册需要您授权存储权限", null, PermissionConfig.PERMISSION_CODE_STORAGE);
        }
    }

    /**
     * Updates only the button's selected state; the callers switch the engine light.
     */
    private void enableTorch(boolean enable) {
        if (btnLight != null) {
            btnLight.setSelected(enable);
            btnLight.invalidate();
        }
    }

    /**
     * Turns the torch off and runs onCancelMedia, which re-enables the shutter and deletes the
     * file at the intent's output path. It then starts the picker for result with request code
     * 1001, using select model 2 for multi-photo mode and 1 otherwise.
     */
    private void openGallery() {
        isTorchOpen = false;
        if (mCameraWrapper != null) {
            mCameraWrapper.turnLightOn(false);
        }
        enableTorch(false);
        onCancelMedia();
        Intent intent = new Intent(new Intent(getContext(), PictureSelectorActivity.class));
        intent.putExtra(PictureSelectorActivity.KEY_SCHEME, mSchemeUrl);
        intent.putExtra(PictureSelectorActivity.KEY_MAX_NUM, mMaxNum);
        if (mPictureEditType == PictureEditType.TYPE_MULTIPLE) {
            intent.putExtra(PictureSelectorActivity.KEY_SELECT_MODEL, 2);
        } else {
            intent.putExtra(PictureSelectorActivity.KEY_SELECT_MODEL, 1);
        }
        ((Activity) getContext()).startActivityForResult(intent, 1001);
    }

    /**
     * Writes the path and orientation into the activity intent, copies all of its extras into a
     * new bundle, then sets the same keys on the bundle again so they are present even when the
     * intent is null. Later readers of the activity intent see this path.
     */
    private void openEdit(String path) {
        Intent args = activity.getIntent();
        if (args != null) {
            args.putExtra("path", path);
            args.putExtra("orientation", mCurrentOrientation);
            args.putExtra("com.luck.lib.camerax.CropTips", "");
        }
        Bundle bundle = new Bundle();
        if (args != null && args.getExtras() != null) {
            bundle.putAll(args.getExtras());
        }
        bundle.putString("path", path);
        bundle.putInt("orientation", mCurrentOrientation);
        bundle.putString("com.luck.lib.camerax.CropTips", "");
        showAvatarEditFragment(((FragmentActivity) activity).getSupportFragmentManager(), bundle);
    }


    //对外提供
    public void onPictureSelected(ArrayList<LocalMedia> list) {
        if (list != null && list.size() > 0) {
            String path = list.get(0).getPath();
            switch (mPictureEditType) {
                case PictureEditType.TYPE_CROP:
                    if (!(activity instanceof FragmentActivity)) {
                        return;
                    }
                    openEdit(path);
                    break;
                case PictureEditType.TYPE_VERIFY:
                    break;
                default:
                    XesToastUtils.showToast("相册选择成功，待实现");
            }
        }
    }

    /**
     * Skipped entirely when the container is missing or the manager has already saved state, so no
     * fragment appears and the container stays hidden. Any earlier listener is replaced so only
     * one stays registered; it hides the container and unregisters itself once the tagged fragment
     * can no longer be found, for example after back pops it. The container is shown right away
     * rather than after the commit.
     */
    private void showAvatarEditFragment(FragmentManager fragmentManager, Bundle bundle) {
        FrameLayout fl_avatar_edit_container = findViewById(R.id.fl_avatar_edit_container);
        if (fl_avatar_edit_container != null && ! fragmentManager.isStateSaved()) {
            if (mAvatarEditBackStackListener != null) {
                fragmentManager.removeOnBackStackChangedListener(mAvatarEditBackStackListener);
                mAvatarEditBackStackListener = null;
            }
            fragmentManager.addOnBackStackChangedListener(mAvatarEditBackStackListener = () -> {
                Fragment editFragment = fragmentManager.findFragmentByTag(AiAskAvatarCameraEditFragment.TAG);
                if (editFragment == null) {
                    fl_avatar_edit_container.setVisibility(GONE);
                    fragmentManager.removeOnBackStackChangedListener(mAvatarEditBackStackListener);
                    mAvatarEditBackStackListener = null;
                }
            });

            AiAskAvatarCameraEditFragment fragment = AiAskAvatarCameraEditFragment.newInstance(bundle);
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.page_fade_in, 0)
                    .replace(R.id.fl_avatar_edit_container, fragment, AiAskAvatarCameraEditFragment.TAG)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();

            fl_avatar_edit_container.setVisibility(VISIBLE);
        }
    }

    /**
     * Without a scheme URL, the URI is stored on the activity intent and the resolved output path
     * goes to the camera listener. With one, a content URI is passed as its full string and any
     * other URI as its path.
     */
    private void cropConfirm(Uri outputUri) {
        if (TextUtils.isEmpty(mSchemeUrl)) {
            SimpleCameraX.putOutputUri(activity.getIntent(), outputUri, null);
            String outputPath = SimpleCameraX.getOutputPath(activity.getIntent());
            if (mCameraListener != null) {
                mCameraListener.onPictureSuccess(outputPath);
            }
        } else {
            isJumpToSchemePage = true;
            String jsonParaString;
            if (FileUtils.isContent(outputUri.toString())) {
                jsonParaString = outputUri.toString();
            } else {
                jsonParaString = outputUri.getPath();
            }
            JumpBll.getInstance(getContext()).startMoudle(Uri.parse(mSchemeUrl), jsonParaString);
        }
    }

    /**
     * 照片编辑模式
     *
     * @param mode
     */
    public void setPictureEditType(int mode) {
        this.mPictureEditType = mode;
    }

    /**
     * 相机配置
     *
     * @param intent
     */
    public void setCameraConfig(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        bundle.getBoolean("com.luck.lib.camerax.CameraAroundState", false);
        isGallery = bundle.getBoolean("com.luck.lib.camerax.isGallery", false);
        mCameraTips = bundle.getString("com.luck.lib.camerax.CameraTips");
        mCropTips = bundle.getString("com.luck.lib.camerax.CropTips");
        mPictureEditType = bundle.getInt("com.luck.lib.camerax.ImageEditMode", PictureEditType.TYPE_NORMAL);
        mSchemeUrl = bundle.getString("com.luck.lib.camerax.SchemeUrl");
        mMaxNum = bundle.getInt("com.luck.lib.camerax.MaxNum", 1);
        isViewRotate = bundle.getBoolean("com.luck.lib.camerax.ViewRotate", true);
        isShowGridLine = bundle.getBoolean("com.luck.lib.camerax.ViewGridLine", false);
        isShowTipsLevel = bundle.getBoolean("com.luck.lib.camerax.ViewTipsLevel", false);
        isShowRectFrame = bundle.getBoolean("com.luck.lib.camerax.ViewRectFrame", true);
        isShowTipsText = bundle.getBoolean("com.luck.lib.camerax.ViewTipsText", true);
        isShowSampleTip = bundle.getBoolean("com.luck.lib.camerax.ViewSample", false);
        initSampleView();
        if (!PermissionChecker.checkSelfPermission(getContext(), new String[]{Manifest.permission.CAMERA})) {
            // The custom explanation shows only when a listener is registered and no earlier
            // denial has been stored for the camera permission.
            if (CustomCameraConfig.explainListener != null && !SimpleXSpUtils.getBoolean(getContext(), Manifest.permission.CAMERA, false)) {
                //显示自定义的申请权限讲解界面
                CustomCameraConfig.explainListener.onPermissionDescription(this.getContext(), this, Manifest.permission.CAMERA);
            }
            PermissionChecker.getInstance().requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                    new PermissionResultCallback() {
                        @Override
                        public void onGranted() {
                            if (CustomCameraConfig.explainListener != null) {
                                CustomCameraConfig.explainListener.onDismiss(AiAskAvatarCameraView.this);
                            }
                        }

                        @Override
                        public void onDenied() {
                            // With a denied listener, the denial is stored so the explanation is
                            // not shown again and is reported with code 1102; otherwise the app
                            // settings page opens with that same code.
                            if (CustomCameraConfig.deniedListener != null) {
                                SimpleXSpUtils.putBoolean(getContext(), Manifest.permission.CAMERA, true);
                                CustomCameraConfig.deniedListener.onDenied(getContext(), Manifest.permission.CAMERA, 1102);
                                if (CustomCameraConfig.explainListener != null) {
                                    CustomCameraConfig.explainListener.onDismiss(AiAskAvatarCameraView.this);
                                }
                            } else {
                                SimpleXPermissionUtil.goIntentSetting(activity, 1102);
                            }
                        }
                    });

        }
        updateView();
    }

    /**
     * 设置拍照回调监听
     *
     * @param listener
     */
    public void setCameraListener(CameraListener listener) {
        // The listener gets the output path from cropConfirm when no scheme URL is configured.
        this.mCameraListener = listener;
    }

    /**
     * 返回上一次的界面
     *
     * @param listener
     */
    public void setOnCancelClickListener(ClickListener listener) {
        this.mOnClickListener = listener;
    }

    /**
     * 范例点击事件
     *
     * @param listener
     */
    public void setOnSampleClickListener(ClickListener listener) {
        this.mOnSampleListener = listener;
    }

    /**
     * Re-enables the shutter, restarts the tip delay and deletes the file at the output path
     * stored on the activity intent.
     */
    public void onCancelMedia() {
        showCameraTipsView(false);
        mBtnCapture.setEnabled(true);
        lastTipsTime = System.currentTimeMillis();
        String outputPath = SimpleCameraX.getOutputPath(activity.getIntent());
        FileUtils.deleteFile(getContext(), outputPath);
    }


    /**
     * Removes the back-stack listener so the fragment manager stops holding this view, then
     * releases the focus view and the engine and nulls them, so later lifecycle calls and focus
     * taps skip them.
     */
    public void onDestroy() {
        if (activity instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            if (mAvatarEditBackStackListener != null) {
                fragmentManager.removeOnBackStackChangedListener(mAvatarEditBackStackListener);
                mAvatarEditBackStackListener = null;
            }
        }
        if (focusImageView != null) {
            focusImageView.destroy();
            focusImageView = null;
        }
        if (mCameraWrapper != null) {
            mCameraWrapper.onDestroy();
            mCameraWrapper = null;
        }

    }


    public void onPause() {
        // Pausing hides the tips, switches off the torch and resets its icon, and restarts the
        // tip delay before the engine pauses.
        showCameraTipsView(false);
        isTorchOpen = false;
        if (mCameraWrapper != null) {
            mCameraWrapper.turnLightOn(false);
        }
        enableTorch(false);
        lastTipsTime = System.currentTimeMillis();

        if (mCameraWrapper != null) {
            mCameraWrapper.onPause();
        }
    }


    /**
     * The torch icon is reset because onPause has already forced the torch off; the engine resumes
     * before the batch is cleared after a scheme jump.
     */
    public void onResume() {
        showCameraTipsView(false);
        enableTorch(false);
        lastTipsTime = System.currentTimeMillis();
        if (mCameraWrapper != null) {
            mCameraWrapper.onResume();
        }
        if (isJumpToSchemePage) {
            //跳转出去后重置状态
            clearPreviewImage();
            isJumpToSchemePage = false;
        }
    }


    /**
     * 初始化相机
     */
    private void initCamera() {

        // The engine draws its preview inside fl_container using the stored context and owner;
        // when it is null no listener is set, so photos never arrive.
        ViewGroup flContainer = findViewById(R.id.fl_container);
        mCameraWrapper = AISearchSDK.getCameraEngine(mContext, flContainer, mLifecycleOwner);
        if (mCameraWrapper == null) {
            return;
        }
        mCameraWrapper.setCameraListener(new ICameraListener() {
            @Override
            public void onOpenCameraError(int type, String errorMsg) {

            }

            @Override
            public void onPreviewFrameReady(boolean active, int width, int height) {

            }

            @Override
            public void onTakePhoto(Bitmap bitmap, RectF rectF) {
                CameraSharedBean cameraSharedBean;
                if (isLandPadOrientation()) {
                    cameraSharedBean = new CameraSharedBean(UUID.randomUUID().toString(), bitmap, mCurrentOrientation, rectF);
                } else {
                    cameraSharedBean = new CameraSharedBean(UUID.randomUUID().toString(), bitmap, mCurrentOrientation, rectF);
                }
                CameraShareViewModel.getInstance().getCameraSharedBeanMutableLiveData().setValue(cameraSharedBean);
                if (activity instanceof FragmentActivity) {
                    Intent args = activity.getIntent();
                    if (args != null) {
                        args.putExtra("orientation", mCurrentOrientation);
                        args.putExtra("com.luck.lib.camerax.CropTips", "");
                    }
                    Bundle bundle = new Bundle();
                    if (args != null && args.getExtras() != null) {
                        bundle.putAll(args.getExtras());
                    }
                    bundle.putInt("orientation", mCurrentOrientation);
                    bundle.putString("com.luck.lib.camerax.CropTips", "");
                    bundle.putString("id", cameraSharedBean.getUuid());
                    showAvatarEditFragment(((FragmentActivity) activity).getSupportFragmentManager(), bundle);
                }
                SensorsDataUtils.trackByClick("jz_aq_photo_take", null);
            }

            @Override
            public void onBrightnessCallback(boolean isDark) {
                //光亮发生变化的回调
            }
        });
    }


    /**
     * Shows the ring at the tap, then after 500 ms marks the focus as done and lets it fade. The
     * delayed runnable swallows exceptions, such as when onDestroy has already nulled
     * focusImageView.
     */
    private void startFocusViewAnim(int x, int y) {
        if (focusImageView != null) {
            focusImageView.setDisappear(false);
            focusImageView.startFocus(new Point(x, y));
            AppMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        focusImageView.setDisappear(true);
                        focusImageView.onFocusSuccess();
                    } catch (Exception e) {

                    }
                }
            }, 500);
        }
    }

    /**
     * The parent's screen bounds limit both areas. Each area is a 158 dp square at the raw tap
     * point, which is 316 px at density 2; the metering area uses a ratio of 1.5 instead of 1.0.
     */
    private void focusOnTouch(MotionEvent event) {
        int[] location = new int[2];
        ViewGroup viewGroup = (ViewGroup) getParent();
        viewGroup.getLocationOnScreen(location);

        // 这里的sizePx, meteringRatio, left, right, top, bottom信息这都可以进行相应调整
        int sizePx = XesDensityUtils.dp2px(158);
        Rect focusRect = ImageUtils.calculateTapArea(sizePx, sizePx, 1.0f,
                event.getRawX(), event.getRawY(),
                location[0], location[0] + viewGroup.getWidth(),
                location[1], location[1] + viewGroup.getHeight());
        Rect meteringRect = ImageUtils.calculateTapArea(sizePx, sizePx, 1.5f,
                event.getRawX(), event.getRawY(),
                location[0], location[0] + viewGroup.getWidth(),
                location[1], location[1] + viewGroup.getHeight());

        if (mCameraWrapper != null) {
            mCameraWrapper.requestFocusArea(focusRect, meteringRect);
        }

    }

    //配置改变的回调
    @Override
    public void onConfigurationChanged(Configuration configuration) {
    }

    //重置拍照
    public void resetTakePic() {
        // Makes the panel background transparent again, undoing any color set earlier.
        mCapturePanelView.setBackgroundResource(R.color.transparent);
    }

    //隐藏之前的preview布局
    public void hidePreviewViews() {
        // INVISIBLE keeps these views' layout space, so showing them again does not shift the
        // layout.
        mCapturePanelView.setVisibility(View.INVISIBLE);
        findViewById(R.id.cl_sample).setVisibility(View.INVISIBLE);
        findViewById(R.id.frame_layout).setVisibility(View.INVISIBLE);
    }

    //显示之前的preview布局
    public void showPreviewViews() {
        // Restores the hidden views and rebinds the sample button with the tip forced off for the
        // rest of this view's life; the rebind happens only if initSampleView has already run.
        mCapturePanelView.setVisibility(View.VISIBLE);
        findViewById(R.id.cl_sample).setVisibility(View.VISIBLE);
        findViewById(R.id.frame_layout).setVisibility(View.VISIBLE);
        if (sampleView != null) {
            isShowSampleTip = false;
            initSampleView();
        }
    }

    public void setImageCallbackListener(ImageCallbackListener listener) {
    }

}
