/*
 * Builds a camera screen: it inflates its layout, attaches tap-to-focus to the preview container,
 * wires the capture panel and opens a camera engine from AISearchSDK inside fl_container.
 * setCameraConfig(Intent) reads the Intent extras into flags, shows the type selector, sample hint
 * or next button, asks for camera permission, and then builds the overlays through updateView.
 * Each photo the engine delivers is published to CameraShareViewModel and added as a
 * CameraOnePageParam to mCameraTypeBean's image list. It then goes to CameraHandleListener, or to
 * AiAskCameraEditActivity when that listener returns false. The host must forward onResume,
 * onPause and onDestroy, because the engine, the focus view and the animators are released only
 * there.
 */
package com.elbevio.ubiqask.modules.camera;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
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
import com.elbevio.ubiqask.modules.basechat.widgets.CameraTypeView;
import com.elbevio.ubiqask.modules.basechat.widgets.SimilarGalleryChangeIntercept;
import com.elbevio.ubiqask.modules.camera.domain.CameraOnePageParam;
import com.elbevio.ubiqask.modules.camera.domain.CameraPageParams;
import com.elbevio.ubiqask.modules.camera.domain.CameraSharedBean;
import com.elbevio.ubiqask.modules.camera.viewmodel.CameraShareViewModel;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.utils.FileCacheUtils;
import com.evrirex.common.business.JumpBll;
import com.evrirex.common.padland.PadAdapterUtils;
import com.evrirex.common.sensor.SensorsDataUtils;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.common.util.ResUtils;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.xespermission.config.PermissionConfig;
import com.evrirex.lib.xespermission.XesPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Camera screen that hosts the preview from AISearchSDK and overlays the capture panel, tips,
 * frame, grid and sample views. The Context must be an Activity (cast in initView), and a
 * FragmentActivity when the preview grid is used. mCameraTypeBean starts as an empty
 * single-question page list, which the params constructor or setCameraUrlLiveData replaces.
 */
public class AiAskCameraView extends RelativeLayout {

    /**
     * Milliseconds. showCameraTipsView ignores calls made within this window after lastTipsTime.
     */
    private final static float DELAY_TIME = 2000f;
    /**
     * Request codes that checkAndRequestPermissions passes to ActivityCompat.requestPermissions.
     * The grant result goes to the host Activity, not to this view.
     */
    private static final int READ_IMAGES_REQUEST_CODE = 101;
    private static final int READ_EXTERNAL_STORAGE_REQUEST_CODE = 102;

    private CameraTipsTextView mCameraTipsTextView;
    private ImageView btnLight;
    private ImageView btnClose;
    private ImageView btnGallery;
    /**
     * Found in initPanelView and used later without null checks, so the layout must contain
     * capture_panel.
     */
    public CapturePanelView mCapturePanelView;
    private FocusImageView focusImageView;
    private Context mContext;
    private LifecycleOwner mLifecycleOwner;

    /**
     * Start of the tips throttle window. initCameraTipsView, onCancelMedia, onPause and onResume
     * reset it to the current time.
     */
    private long lastTipsTime = 0l;
    /**
     * The torch state this view tracks. enableTorch only marks the button as selected; the engine
     * is switched separately through turnLightOn.
     */
    private boolean isTorchOpen = false;

    private ImageView mBtnCapture;
    private ImageView mCaptureAlphaAnim;
    private CameraTipsView mCameraTipsView;

    /**
     * Upper bound for the preview grid and the gallery picker. It stays 1 unless the MaxNum extra
     * overrides it.
     */
    private int mMaxNum = 1;

    /**
     * Created once in addPreviewImageFragment, and only when the edit type is TYPE_MULTIPLE;
     * otherwise it stays null.
     */
    private PreviewGridImageFragment mPreviewGridImageFragment;
    private FrameLayout mPreviewFrameLayout;
    private CameraListener mCameraListener;

    /**
     * These initializers hold only until setCameraConfig runs. After that, a missing extra falls
     * back to that method's defaults, which are true for isViewRotate and isShowTipsText even
     * though the fields start false.
     */
    private boolean isGallery;
    private String mCameraTips;
    private String mCropTips;
    private int mPictureEditType;
    private String mSchemeUrl;
    private boolean isViewRotate = false;
    private boolean isShowGridLine = false;
    private boolean isShowTipsLevel = false;
    private boolean isShowRectFrame = true;
    private boolean isShowTipsText = false;
    private boolean isShowSampleTip = false;
    private boolean isShowMultiType = false;
    private boolean isShowNext = false;
    /**
     * Set at the end of initCameraTipsView, so isViewFinish reports whether the overlays have been
     * built.
     */
    private boolean isAddViewFinish = false;

    private ClickListener mOnBackListener;
    private ClickListener mOnSampleListener;
    private SimilarGalleryChangeIntercept mSimilarGalleryChangeIntercept;
    private View mCameraRectFrameView;
    private Activity activity;
    /**
     * Set when the user is sent to the scheme page. onResume then empties the preview grid and
     * clears the flag.
     */
    private boolean isJumpToSchemePage = false;
    /**
     * Holds the page type, level and captured image list. Captures and gallery picks append to its
     * images, and afterGotoOtherPage resets it.
     */
    protected CameraPageParams mCameraTypeBean = new CameraPageParams();
    private boolean isFirstOrientation = false;
    /**
     * Stays -1 until setCameraOrientation is called. It is sent to the edit page and stored in
     * each CameraSharedBean.
     */
    private int mCurrentOrientation = -1;
    /**
     * Null when AISearchSDK returns no engine or after onDestroy. Every use checks for null first.
     */
    private CameraEngineImpl mCameraWrapper;
    private View sampleArrowView;
    private View sampleView;
    /**
     * Kept so that the next initSampleView call or onDestroy can cancel the infinite bounce.
     */
    private ObjectAnimator sampleArrowAnimator = null;
    /**
     * 缩放或移动View的一些记录
     */
    private int mDownViewX;
    /**
     * Raw screen coordinates of the last ACTION_DOWN. The touch listener measures dx and dy from
     * this point.
     */
    private int mDownViewY;
    /**
     * Recreated in each initCameraTipsView call. Its visibility follows isShowGridLine.
     */
    private CameraGridLineView gridLineView = null;

    /**
     * Kept so that a new orientation change can cancel running button rotations before starting
     * new ones.
     */
    private ObjectAnimator rightButtonRotateAnimator = null;
    private ObjectAnimator leftButtonRotateAnimator = null;
    /**
     * Receives captures, crops and next clicks. Without it, a capture never opens the edit page,
     * because gotoEditPage runs only when this listener returns false.
     */
    protected CameraHandleListener mCameraHandleListener;
    /**
     * Tells a tap from a sideways drag. ACTION_MOVE stores the offset from the down point. On a
     * one-finger ACTION_UP, a horizontal offset above 100 px is treated as a swipe: the offsets
     * are cleared and no focus happens. Otherwise the focus ring is drawn. The handler returns
     * true on every event, so the container consumes all touches.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int rawX = (int) event.getRawX();
            int rawY = (int) event.getRawY();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // 记录按下时的坐标
                mDownViewX = rawX;
                mDownViewY = rawY;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (event.getPointerCount() == 1) {
                    // Example: down at x=200 and a move to x=350 give dx=150, which is above 100,
                    // so the gesture returns here without starting focus or metering.
                    if (Math.abs(dx) > 100) {
                        //重置位移距离
                        dx = 0;
                        dy = 0;
                        return true;
                    }
                    //聚焦
                    startFocusViewAnim(rawX, rawY);
                }
                // Metering can throw, for example on the parent cast, so exceptions are caught and
                // printed instead of breaking touch handling.
                try {
                    focusOnTouch(event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }  else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Only the latest move counts. The offsets are measured from the down point, not
                // summed across moves.
                dx = rawX - mDownViewX;
                dy = rawY - mDownViewY;
            }

            return true;
        }
    };
    private int dx;

    /**
     * Shows the focus ring at the raw touch point, then hides it after 500 ms and forces the focus
     * animation to finish. The delayed work is wrapped in try/catch because onDestroy may set
     * focusImageView to null before it runs.
     */
    private void startFocusViewAnim(int rawX, int rawY) {
        if (null != focusImageView) {
            focusImageView.setDisappear(false);
            // 开始聚焦动画
            focusImageView.startFocus(new Point(rawX, rawY));
            AppMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        focusImageView.setDisappear(true);
                        // 强制结束人脸聚焦动画
                        focusImageView.onFocusSuccess();
                    } catch (Exception e) {
                    }
                }
            }, 500);
        }
    }

    /**
     * Builds a square tap area, 158 dp on a side, around the raw touch point, bounded by the
     * parent container's rectangle on screen. The focus rectangle uses coefficient 1 and the
     * metering rectangle 1.5, and both go to the engine.
     */
    private void focusOnTouch(MotionEvent event) {

        int[] location = new int[2];
        // Measures against the parent, not this view, so the parent must be a ViewGroup that is
        // attached.
        ViewGroup container = (ViewGroup) this.getParent();

        container.getLocationOnScreen(location);
        int focusSize = XesDensityUtils.dp2px(158);

        final Rect focusRect = ImageUtils.calculateTapArea(focusSize, focusSize, 1f, event.getRawX(), event.getRawY(),
                location[0], location[0] + container.getWidth(), location[1], location[1] + container.getHeight());
        final Rect meteringRect = ImageUtils.calculateTapArea(focusSize, focusSize, 1.5f, event.getRawX(), event.getRawY(),
                location[0], location[0] + container.getWidth(), location[1], location[1] + container.getHeight());
        if (mCameraWrapper != null) {
            mCameraWrapper.requestFocusArea(focusRect, meteringRect);
        }


    }

    private int dy;

    /**
     * Protected so that a subclass can inflate another layout. That layout must still provide
     * every id that initView and initPanelView look up.
     */
    protected void inflateUi() {
        inflate(getContext(), R.layout.ai_ask_camera_view, this);
    }

    /**
     * The XML constructors leave mContext and mLifecycleOwner null. initCamera, onPictureSelected
     * and checkAndRequestPermissions then use those null values.
     */
    public AiAskCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }


    public AiAskCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public AiAskCameraView(Context context, LifecycleOwner lifecycleOwner) {
        super(context);
        this.mContext = context;
        this.mLifecycleOwner = lifecycleOwner;
        initView();
    }

    /**
     * The fields are assigned before initView, so initPanelView already sees the supplied image
     * list when it decides whether to show the light button.
     */
    public AiAskCameraView(Context context, LifecycleOwner lifecycleOwner, CameraPageParams cameraPageParams, CameraHandleListener cameraHandleListener) {
        super(context);
        this.mContext = context;
        this.mLifecycleOwner = lifecycleOwner;
        this.mCameraHandleListener = cameraHandleListener;
        this.mCameraTypeBean = cameraPageParams;
        initView();
    }

    /**
     * Order matters here: the layout must be inflated before any findViewById, and initPanelView
     * reads mCameraTypeBean before the camera engine is created.
     */
    private void initView() {
        inflateUi();
        activity = (Activity) getContext();

        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.picture_color_black));

        RelativeLayout container = findViewById(R.id.rl_camera_container);
        if (container != null) {
            // Tap-to-focus is attached only when the layout has rl_camera_container.
            container.setOnTouchListener(onTouchListener);
        }

        focusImageView = findViewById(R.id.focus_view);
        mCaptureAlphaAnim = findViewById(R.id.capture_alpha_anim);
        // The white capture flash stays hidden until CameraCaptureAnim plays it on each shutter
        // press.
        mCaptureAlphaAnim.setVisibility(GONE);

        initPanelView();

        initCamera();
    }

    public CameraPageParams getCameraTypeBean() {
        return mCameraTypeBean;
    }

    /**
     * Each level change from the selector is written into mCameraTypeBean and reapplied to the
     * overlays through showTipsViewByType. The lambda returns null because its signature needs a
     * return value. The initial position comes from the stored level type.
     */
    private void showCameraTypeView(){
        CameraTypeView cameraTypeView = findViewById(R.id.typeView);
        cameraTypeView.setVisibility(VISIBLE);
        cameraTypeView.setSimilarGalleryIntercept(mSimilarGalleryChangeIntercept);
        cameraTypeView.setOnItemChangeListener(levelIndex -> {
            mCameraTypeBean.setLevelType(levelIndex);
            Loger.d("camera_debug", "MainSampleActivity Item changed: LevelIndex=" + levelIndex);
            showTipsViewByType(levelIndex);
            return null;
        });
        cameraTypeView.setInitPosition(mCameraTypeBean.getLevelType());
    }

    public void setTypeIntercept(SimilarGalleryChangeIntercept similarGalleryChangeIntercept){
        mSimilarGalleryChangeIntercept = similarGalleryChangeIntercept;
    }

    /**
     * Level 0 turns the grid off, shows the rectangle frame and starts the delayed tips change.
     * Any other level turns the grid on, hides the frame and only switches the tips content. The
     * frame is further limited to TYPE_QUESTION pages by setRectFrameViewVisibility.
     */
    private void showTipsViewByType(int levelIndex) {
        if (levelIndex == 0) {
            isShowGridLine = false;
            if (mCameraRectFrameView != null){
                setRectFrameViewVisibility(VISIBLE);
            }
            if (mCameraTipsTextView != null && isShowTipsText) {
                mCameraTipsTextView.setContentType(levelIndex);
                mCameraTipsTextView.changeTipsDelayed();
            }
        } else {
            isShowGridLine = true;
            if (mCameraRectFrameView != null){
                setRectFrameViewVisibility(GONE);
            }
            if (mCameraTipsTextView != null && isShowTipsText) {
                mCameraTipsTextView.setContentType(levelIndex);
            }
        }

        if (gridLineView != null){
            gridLineView.setVisibility(isShowGridLine ? VISIBLE : GONE);
        }
    }

    /**
     * Shows the panel's next button with the current image list and hides the light button.
     */
    protected void showNextView(boolean isNewFile){
        mCapturePanelView.setNextViewVisible(View.VISIBLE, mCameraTypeBean.getImages(), isNewFile);
        btnLight.setVisibility(View.GONE);
    }

    /**
     * A second back button that behaves like btn_close: it calls the back listener, clears the
     * panel background and tracks the click.
     */
    private void initBackView(int levelIndex){
        TextView backView = findViewById(R.id.btn_close2);
        backView.setVisibility(VISIBLE);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel background is reset only when a back listener exists.
                if (mOnBackListener != null) {
                    mOnBackListener.onClick();
                    mCapturePanelView.setBackgroundColor(Color.TRANSPARENT);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The arrow hint bounces 6 px up and down, one leg every 500 ms, until the next call here or
     * onDestroy cancels it. Button and arrow share one listener that ignores rapid double clicks.
     */
    private void initSampleView(){
        findViewById(R.id.cl_sample).setVisibility(VISIBLE);
        sampleView = findViewById(R.id.btn_sample);
        sampleArrowView = findViewById(R.id.ll_sample_tip);
        if (sampleArrowAnimator != null) {
            sampleArrowAnimator.cancel();
            sampleArrowAnimator = null;
        }
        if (isShowSampleTip){
            sampleArrowView.setVisibility(VISIBLE);
            // A view Animation is cancelled here. An ObjectAnimator started by an earlier
            // call was cancelled above.
            if (sampleArrowView.getAnimation() != null) {
                sampleArrowView.getAnimation().cancel();
            }
            float start = 6f;
            float end = -6f;
            ObjectAnimator animator =  ObjectAnimator.ofFloat(sampleArrowView, "translationY", start, end);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setDuration(500);
            animator.start();
            sampleArrowAnimator = animator;
        } else {
            sampleArrowView.setVisibility(GONE);
        }
        OnUnDoubleClickListener listener = new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                if (mOnSampleListener != null){
                    mOnSampleListener.onClick();
                    SensorsDataUtils.trackByClick("jz_aq_example", null);
                }
            }
        };
        sampleView.setOnClickListener(listener);
        sampleArrowView.setOnClickListener(listener);
    }

    /**
     * The fragment's callback keeps the panel thumbnail in step with the grid, and hides the grid
     * once its list is empty or null. commitAllowingStateLoss lets the add go through even after
     * the Activity saved its state. The grid always starts hidden.
     */
    private void addPreviewImageFragment() {
        if (mPreviewGridImageFragment == null) {
            mPreviewGridImageFragment = PreviewGridImageFragment
                    .newInstance((imagePaths) -> {
                        if (null != mCapturePanelView) {
                            // Update the thumbnail
                            mCapturePanelView.updateThumbnail(imagePaths);
                        }

                        if (imagePaths == null || imagePaths.size() == 0) {
                            hidePreviewImage();
                        }
                    });
            // The fragment manager comes from FragmentActivity, so this cast fails for a plain
            // Activity.
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.layout_grid_image, mPreviewGridImageFragment);
            transaction.commitAllowingStateLoss();
        }

        mPreviewFrameLayout = findViewById(R.id.layout_grid_image);
        hidePreviewImage();
    }

    /**
     * Opened and closed by the thumbnail click. It does nothing until addPreviewImageFragment has
     * found the container.
     */
    private void togglePreviewImage() {
        if (mPreviewFrameLayout != null) {
            if (mPreviewFrameLayout.getVisibility() == VISIBLE) {
                hidePreviewImage();
            } else {
                showPreviewImage();
            }
        }
    }

    private void showPreviewImage() {
        if (mPreviewFrameLayout != null) {
            mPreviewFrameLayout.setVisibility(VISIBLE);
        }
    }

    private void hidePreviewImage() {
        if (mPreviewFrameLayout != null) {
            mPreviewFrameLayout.setVisibility(GONE);
        }
    }

    /**
     * Called from onResume after a scheme jump, so the grid starts empty when the user comes back.
     */
    private void clearPreviewImage() {
        if (mPreviewGridImageFragment != null) {
            mPreviewGridImageFragment.removeAll();
        }
    }

    /**
     * True only when the grid holds exactly mMaxNum paths. For example, with mMaxNum 3 and three
     * paths, the next capture is refused with a toast. Without a fragment it is always false.
     */
    private boolean checkMaxPreviewNum() {
        if (mPreviewGridImageFragment != null) {
            List<String> list = mPreviewGridImageFragment.getData();
            if (list != null && list.size() == mMaxNum) {
                return true;
            }
        }
        return false;
    }

    /**
     * Applies the requested visibility only when the real type is TYPE_QUESTION. Any other type
     * forces the frame to GONE, even for a VISIBLE request.
     */
    private void setRectFrameViewVisibility(int visibility){
        boolean isSimilar = getCameraTypeBean().getRealType() == CameraPageParams.TYPE_QUESTION;
        if (mCameraRectFrameView != null) {
            if (isSimilar) {
                mCameraRectFrameView.setVisibility(visibility);
            } else {
                mCameraRectFrameView.setVisibility(GONE);
            }
        }
    }

    /**
     * Builds the overlays inside frame_layout and restarts the 2 s tips throttle. The rectangle
     * frame, the tips text and the tips level view each remove their earlier instance before a new
     * one is added. The tips text and the tips view share one centered LayoutParams.
     */
    private void initCameraTipsView() {
        lastTipsTime = System.currentTimeMillis();
        RelativeLayout layout = this.findViewById(R.id.frame_layout);
        ViewGroup.LayoutParams params;
        params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ((RelativeLayout.LayoutParams) params).addRule(CENTER_IN_PARENT);

        if (isShowRectFrame) {
            if (mCameraRectFrameView != null) {
                layout.removeView(mCameraRectFrameView);
            }
            // The landscape frame is used only on pad-supported pages shown in landscape. That
            // branch skips the visibility rule, so the landscape frame keeps its default
            // visibility.
            if (isLandPadOrientation() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mCameraRectFrameView = new LandCameraRectFrameView(getContext());
            } else {
                mCameraRectFrameView = new CameraRectFrameView(getContext());
                setRectFrameViewVisibility(VISIBLE);
            }
            layout.addView(mCameraRectFrameView);
        }

        if (isShowTipsText) {
            if (mCameraTipsTextView != null) {
                layout.removeView(mCameraTipsTextView);
            }
            mCameraTipsTextView = new CameraTipsTextView(getContext());
            mCameraTipsTextView.setVisibility(VISIBLE);
            layout.addView(mCameraTipsTextView, params);
            // Brings the new tips text in line with the level already stored in mCameraTypeBean.
            showTipsViewByType(mCameraTypeBean.getLevelType());
        }

        gridLineView = new CameraGridLineView(getContext());
        gridLineView.setVisibility(isShowGridLine ? VISIBLE : GONE);
        layout.addView(gridLineView);

        if (isShowTipsLevel) {
            if (mCameraTipsView != null) {
                layout.removeView(mCameraTipsView);
            }
            mCameraTipsView = new CameraTipsView(getContext());
            // Starts hidden. Only showCameraTipsView shows it, and only after the throttle window
            // has passed.
            mCameraTipsView.setVisibility(GONE);
            layout.addView(mCameraTipsView, params);
        }

        isAddViewFinish = true;
    }

    public boolean isViewFinish(){
        return isAddViewFinish;
    }

    /**
     * Example: if lastTipsTime is 10 000 and the call comes at 11 500, the gap of 1 500 is under 2
     * 000, so the request is dropped and the visibility stays as it was.
     */
    public void showCameraTipsView(boolean isShow) {
        if (System.currentTimeMillis() - lastTipsTime < DELAY_TIME) {
            return;
        }

        if (mCameraTipsView != null) {
            mCameraTipsView.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    /**
     * Returns the pad adapter rule for whether this page supports pad layout in the current
     * context.
     */
    private boolean isLandPadOrientation(){
        return PadAdapterUtils.getPadAdapterRules().isPageSupportPad(getContext());
    }

    /**
     * Stores the orientation for later captures. isPadLandScape holds the opposite of
     * isLandPadOrientation, so the frame orientation, the tips rotation and the button rotations
     * change only on pages that are not pad-supported. The frame view must implement
     * ICameraRectFrameView for the cast.
     */
    public void setCameraOrientation(int orientation, float rotation) {
        mCurrentOrientation = orientation;
        isFirstOrientation = true;
        boolean isPadLandScape = !isLandPadOrientation();

        if (mCameraRectFrameView != null ) {
            setRectFrameViewVisibility(VISIBLE);
            if (isPadLandScape) {
                ((ICameraRectFrameView) mCameraRectFrameView).setOrientation(orientation);
            }
        }

        if (mCameraTipsTextView != null && isShowTipsText) {
            mCameraTipsTextView.setVisibility(VISIBLE);

            if (isViewRotate && isPadLandScape){
                mCameraTipsTextView.setRotation(rotation);
            }
        }

        if(btnLight != null && isViewRotate && isPadLandScape){
            // Running rotations are cancelled first so that a quick run of orientation changes
            // does not leave two animators on one button.
            if (rightButtonRotateAnimator != null && rightButtonRotateAnimator.isRunning()) {
                rightButtonRotateAnimator.cancel();
            }
            if (leftButtonRotateAnimator != null && leftButtonRotateAnimator.isRunning()) {
                leftButtonRotateAnimator.cancel();
            }
            // Animates to the absolute rotation over 350 ms. btnGallery is animated without a null
            // check, so it must exist whenever btnLight does.
            rightButtonRotateAnimator = ObjectAnimator.ofFloat(btnLight, "rotation", rotation);
            rightButtonRotateAnimator.setDuration(350);
            leftButtonRotateAnimator = ObjectAnimator.ofFloat(btnGallery, "rotation", rotation);
            leftButtonRotateAnimator.setDuration(350);
            rightButtonRotateAnimator.start();
            leftButtonRotateAnimator.start();
        }
    }

    private void initPanelView() {
        mCapturePanelView = findViewById(R.id.capture_panel);
        mCapturePanelView.setBackgroundColor(Color.TRANSPARENT);
        mBtnCapture = mCapturePanelView.getBtnCapture();

        mCapturePanelView.setCaptureListener(new CapturePanelView.CaptureListener() {
            @Override
            public void onNextClick() {
                if (mCameraHandleListener != null){
                    mCameraHandleListener.clickNextBtn(mCameraTypeBean.getImages());
                }
            }

            // Caps the page at 5 images, counting captures and gallery picks alike. With 5 images
            // already stored, a toast is shown and the action stops.
            private boolean isTakeLimit() {
                if (mCameraTypeBean.getImages().size() >= 5) {
                    XesToastUtils.showToast(ResUtils.getString(R.string.notice_take_most_5));
                    return true;
                }
                return false;
            }

            @Override
            public void onCameraClick() {
                // Checks run in this order: the grid limit for TYPE_MULTIPLE, then the 5-image
                // cap. An open torch is then switched off in both the state and the button, the
                // flash plays and the engine captures. The photo arrives later in onTakePhoto.
                if (mPictureEditType == PictureEditType.TYPE_MULTIPLE && checkMaxPreviewNum()) {
                    XesToastUtils.showToast(ResUtils.getString(R.string.camera_max_num, mMaxNum));
                    return;
                }

                if (isTakeLimit()) return;
                if (isTorchOpen && mCameraWrapper != null) {
                    isTorchOpen = !isTorchOpen;
                    enableTorch(isTorchOpen);
                    mCameraWrapper.turnLightOn(isTorchOpen);
                }

                CameraCaptureAnim.playCaptureAlphaAnim(mCaptureAlphaAnim);
                if (mCameraWrapper != null) {
                    mCameraWrapper.takePicture();
                }
            }

            @Override
            public void onGalleryClick() {
                // When storage access is missing, this only asks for it. The user must tap again
                // after granting it, because nothing reopens the gallery.
                if (!hasCameraPermission()) {
                    // 如果读写外部存储权限未被授予，提示用户并请求权限
                    requestCameraPermission();
                } else {
                    if (isTakeLimit()) return;
                    openGallery();
                }
            }

            @Override
            public void onThumbnailClick() {
                togglePreviewImage();
            }

            // Serializes the grid paths to JSON and opens the scheme page with them. Setting the
            // flag makes onResume clear the grid. Without a scheme URL, only a toast is shown.
            @Override
            public void onConfirmClick() {
                if (mPreviewGridImageFragment != null) {
                    List<String> list = mPreviewGridImageFragment.getData();
                    if (!TextUtils.isEmpty(mSchemeUrl)) {
                        isJumpToSchemePage = true;
                        String json = GsonUtils.toJson(list);
                        JumpBll.getInstance(getContext()).startMoudle(Uri.parse(mSchemeUrl), json);

                        SensorsDataUtils.trackByClick("composition_photo_click");
                    } else {
                        XesToastUtils.showToast("请正确配置跳转路径");
                    }
                }
            }
        });

        btnClose = findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnBackListener != null) {
                    mOnBackListener.onClick();
                    mCapturePanelView.setBackgroundColor(Color.TRANSPARENT);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 相册
        btnGallery = findViewById(R.id.btn_gallery);
        btnGallery.setVisibility(VISIBLE);

        btnLight = findViewById(R.id.btn_light);
        // The light button is decided once, when the view is built. It shows only when the page
        // params start with no images, so replacing the params later does not change it.
        if(mCameraTypeBean.getImages() == null || mCameraTypeBean.getImages().isEmpty()) {
            btnLight.setVisibility(VISIBLE);
            btnLight.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap changes the torch state only when the engine exists, but the click is
                    // tracked either way.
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
        } else {
            btnLight .setVisibility(GONE);
        }

    }

    /**
     * Pushes the tips text and gallery visibility into the panel, adds the preview grid in
     * multiple mode, then rebuilds the overlays. It must run after the flags from setCameraConfig
     * are set.
     */
    private void updateView() {
        if (mCapturePanelView != null) {
            mCapturePanelView.setCameraTips(mCameraTips);
            mCapturePanelView.setGalleryVisible(isGallery);
        }

        if (mPictureEditType == PictureEditType.TYPE_MULTIPLE) {
            addPreviewImageFragment();
        }

        initCameraTipsView();
    }

    /**
     * 判断是否有拍照权限
     *
     * @return true-已经授权
     */
    private boolean hasCameraPermission() {
        // Uses PERMISSION_CODE_STORAGE. onGalleryClick relies on it to choose between requesting
        // access and opening the picker.
        return XesPermission.checkPermissionHave(getContext(), PermissionConfig.PERMISSION_CODE_STORAGE);
    }

    /**
     * Shows the custom permission prompt with a null callback, so a grant does not continue into
     * the gallery on its own.
     */
    private void requestCameraPermission() {
        if (!XesPermission.checkPermissionHave(getContext(), PermissionConfig.PERMISSION_CODE_STORAGE)) {
            XesPermission.checkCustomPermission(getContext(), "存储权限：为了获取相册需要您授权存储权限",
                    null, PermissionConfig.PERMISSION_CODE_STORAGE);
        }
    }

    /**
     * API 33 and above asks for READ_MEDIA_IMAGES, older versions for READ_EXTERNAL_STORAGE. It
     * returns false as soon as a request is made, and true only when access is already granted.
     */
    private boolean checkAndRequestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // API Level 33
            if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.READ_MEDIA_IMAGES}, READ_IMAGES_REQUEST_CODE);
                return false;
            }
        } else {
            if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, READ_EXTERNAL_STORAGE_REQUEST_CODE);
                return false;
            }
        }
        return true;
    }

    /**
     * Changes only the button's selected look. The engine torch is driven separately through
     * turnLightOn.
     */
    private void enableTorch(boolean on) {
        if (btnLight != null) {
            btnLight.setSelected(on);
            btnLight.invalidate();
        }
    }

    /**
     * Clears the torch button, drops any pending output file and launches the picker with request
     * code 1001. Select model 2 is used for multiple mode and 1 otherwise. The result goes to the
     * host Activity.
     */
    private void openGallery() {
        enableTorch(false);
        onCancelMedia();

        Intent selectorIntent = new Intent(new Intent(getContext(), PictureSelectorActivity.class));
        selectorIntent.putExtra(PictureSelectorActivity.KEY_SCHEME, mSchemeUrl);
        selectorIntent.putExtra(PictureSelectorActivity.KEY_MAX_NUM, mMaxNum);
        if (mPictureEditType == PictureEditType.TYPE_MULTIPLE) {
            selectorIntent.putExtra(PictureSelectorActivity.KEY_SELECT_MODEL, 2);
        } else {
            selectorIntent.putExtra(PictureSelectorActivity.KEY_SELECT_MODEL, 1);
        }
        ((Activity) getContext()).startActivityForResult(selectorIntent, 1001);
    }

    /**
     * Opens the edit page with request code 1002 and a fade-in, so the crop result returns to the
     * host Activity.
     */
    public void gotoEditPage(Activity activity, Intent intent){
        activity.startActivityForResult(intent, 1002);
        activity.overridePendingTransition(R.anim.page_fade_in, 0);
    }

    /**
     * For TYPE_PAPER_CLEAR, it copies the selection into the last stored image, which is the entry
     * added at capture, shows the next button and reports the crop. The image list must not be
     * empty, or get(size - 1) throws. Other types only show a toast.
     */
    public void onPictureSelected(CameraOnePageParam param){
        if (mCameraTypeBean.getRealType() == CameraPageParams.TYPE_PAPER_CLEAR){
            CameraOnePageParam cameraOnePageParam = mCameraTypeBean.getImages().get(mCameraTypeBean.getImages().size() - 1);
            if (cameraOnePageParam != null){
                cameraOnePageParam.setSelectImg(param.getSelectImg());
                cameraOnePageParam.setSrcImg(param.getSrcImg());
                cameraOnePageParam.setSelectLocation(param.getSelectLocation());
            }
            showNextView(false);
            if (mCameraHandleListener != null){
                mCameraHandleListener.onPictureCropped(cameraOnePageParam);
            }
        } else {
            XesToastUtils.showToast("相册选择成功，待实现");
        }
    }

    /**
     * Uses only the first picked image and acts only in TYPE_CROP mode. The path is stored before
     * the edit intent is built, so the page params sent along already include it. The params are
     * reset after the handoff.
     */
    public void onPictureSelected(ArrayList<LocalMedia> images) {
        if(images !=null && images.size()>0){
            LocalMedia media = images.get(0);
            String path = media.getRealPath();
            if(mPictureEditType == PictureEditType.TYPE_CROP) {
                //选择的图片首先要存入列表
                CameraOnePageParam param = new CameraOnePageParam();
                param.setSrcImg(path);
                getCameraTypeBean().getImages().add(param);

                Intent intent = new Intent(mContext, AiAskCameraEditActivity.class);
                intent.putExtra("path", path);
                intent.putExtra("orientation", mCurrentOrientation);
                intent.putExtra("cameraType", getCameraTypeBean());
                if (mCameraHandleListener != null && !mCameraHandleListener.onTakePictureSuccess(path, null)){
                    gotoEditPage(activity, intent);
                }
                afterGotoOtherPage();
            }
        }
    }

    /**
     * Without a scheme URL, it writes the output URI into the Activity's intent and reports the
     * stored path to mCameraListener. With one, it opens the scheme page, passing a content URI as
     * its full string and any other URI as its path.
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
            String param = null;
            if (FileUtils.isContent(outputUri.toString())) {
                param = outputUri.toString();
            } else {
                param = outputUri.getPath();
            }
            JumpBll.getInstance(getContext()).startMoudle(Uri.parse(mSchemeUrl), param);
        }
    }

    public void setPictureEditType(int pictureEditType) {
        mPictureEditType = pictureEditType;
    }

    /**
     * If the Intent has no extras, this returns before the type views, the permission request and
     * updateView, so the overlays are never built.
     */
    public void setCameraConfig(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }

        extras.getBoolean("com.luck.lib.camerax.CameraAroundState", false);
        isGallery = extras.getBoolean("com.luck.lib.camerax.isGallery", true);
        mCameraTips = extras.getString("com.luck.lib.camerax.CameraTips");
        mCropTips = extras.getString("com.luck.lib.camerax.CropTips");
        mPictureEditType = extras.getInt("com.luck.lib.camerax.ImageEditMode", PictureEditType.TYPE_NORMAL);
        mSchemeUrl = extras.getString("com.luck.lib.camerax.SchemeUrl");
        mMaxNum = extras.getInt("com.luck.lib.camerax.MaxNum", 1);
        isViewRotate = extras.getBoolean("com.luck.lib.camerax.ViewRotate", true);
        isShowGridLine = extras.getBoolean("com.luck.lib.camerax.ViewGridLine", false);
        isShowTipsLevel = extras.getBoolean("com.luck.lib.camerax.ViewTipsLevel", false);
        isShowRectFrame = extras.getBoolean("com.luck.lib.camerax.ViewRectFrame", true);
        isShowTipsText = extras.getBoolean("com.luck.lib.camerax.ViewTipsText", true);
        isShowSampleTip = extras.getBoolean("com.luck.lib.camerax.ViewSample", false);
        isShowMultiType = extras.getBoolean("com.luck.lib.camerax.MultiType", false);
        isShowNext = extras.getBoolean("com.luck.lib.camerax.NEXT", false);

        // The multiple-type mode shows the sample hint and the type selector. The next-button mode
        // is used only when multiple type is off.
        if(isShowMultiType){
            initSampleView();
            showCameraTypeView();
        } else {
            if (isShowNext){
                showNextView(false);
                initBackView(0);
            }
        }

        // The explanation is shown only while no denial has been stored. onDenied stores that flag
        // only when a denied listener exists. Without one, the user is sent to the settings page
        // with code 1102.
        if (!PermissionChecker.checkSelfPermission(getContext(), new String[]{Manifest.permission.CAMERA})) {
            if (CustomCameraConfig.explainListener != null && !SimpleXSpUtils.getBoolean(getContext(), Manifest.permission.CAMERA, false)) {
                CustomCameraConfig.explainListener.onPermissionDescription(getContext(), this, Manifest.permission.CAMERA);
            }
            PermissionChecker.getInstance().requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                    new PermissionResultCallback() {
                        @Override
                        public void onGranted() {
                            if (CustomCameraConfig.explainListener != null) {
                                CustomCameraConfig.explainListener.onDismiss(AiAskCameraView.this);
                            }
                        }

                        @Override
                        public void onDenied() {
                            if (CustomCameraConfig.deniedListener != null) {
                                SimpleXSpUtils.putBoolean(getContext(), Manifest.permission.CAMERA, true);
                                CustomCameraConfig.deniedListener.onDenied(getContext(), Manifest.permission.CAMERA, 1102);
                                if (CustomCameraConfig.explainListener != null) {
                                    CustomCameraConfig.explainListener.onDismiss(AiAskCameraView.this);
                                }
                            } else {
                                SimpleXPermissionUtil.goIntentSetting(activity, 1102);
                            }
                        }
                    });
        }

        // Runs right away, without waiting for the asynchronous permission result.
        updateView();
    }

    public void setCameraListener(CameraListener cameraListener) {
        mCameraListener = cameraListener;
    }

    public void setOnCancelClickListener(ClickListener onBackListener) {
        mOnBackListener = onBackListener;
    }

    public void setOnSampleClickListener(ClickListener onSampleListener) {
        mOnSampleListener = onSampleListener;
    }

    /**
     * Hides the tips view, re-enables the shutter, restarts the throttle and deletes the file at
     * the output path stored in the Activity's intent.
     */
    public void onCancelMedia() {
        showCameraTipsView(false);
        mBtnCapture.setEnabled(true);
        lastTipsTime = System.currentTimeMillis();
        String outputPath = SimpleCameraX.getOutputPath(activity.getIntent());
        FileUtils.deleteFile(getContext(), outputPath);
    }

    /**
     * Must be called by the host. Besides the engine, it cancels the infinite bounce and destroys
     * the focus view. A focus runnable still pending after this throws on the null field and is
     * caught there.
     */
    public void onDestroy() {
        if (sampleArrowAnimator != null) {
            sampleArrowAnimator.cancel();
            sampleArrowAnimator = null;
        }
        if (null != focusImageView) {
            focusImageView.destroy();
            focusImageView = null;
        }
        if (mCameraWrapper != null) {
            mCameraWrapper.onDestroy();
            mCameraWrapper = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    /**
     * Switches the torch button off and restarts the throttle before pausing the engine.
     * isTorchOpen is left unchanged.
     */
    public void onPause() {
        showCameraTipsView(false);
        enableTorch(false);
        lastTipsTime = System.currentTimeMillis();

        if (mCameraWrapper != null) {
            mCameraWrapper.onPause();
        }
    }

    public void onResume() {
        showCameraTipsView(false);
        enableTorch(false);
        lastTipsTime = System.currentTimeMillis();

        if (mCameraWrapper != null) {
            mCameraWrapper.onResume();
        }

        // Set after a confirm that went to the scheme page. The grid is emptied once, on the first
        // resume after that.
        if (isJumpToSchemePage) {
            clearPreviewImage();
            isJumpToSchemePage = false;
        }

        if (isShowNext) {
            showNextView(false);
        }
    }

    /**
     * Runs right after each capture or pick is handed off, so the shared page params are reset for
     * the next photo.
     */
    public void afterGotoOtherPage(){
        getCameraTypeBean().reset();
    }

    /**
     * The engine draws into fl_container. When AISearchSDK returns null, no listener is attached
     * and every camera action is skipped.
     */
    private void initCamera() {
        ViewGroup frameLayout = findViewById(R.id.fl_container);
        mCameraWrapper = AISearchSDK.getCameraEngine(mContext, frameLayout, mLifecycleOwner);
        if (mCameraWrapper == null) {
            return;
        }
        mCameraWrapper.setCameraListener(new ICameraListener() {
            @Override
            public void onTakePhoto(Bitmap bitmap, RectF rectF) {
                CameraSharedBean bean;
                if (isLandPadOrientation()){
                    bean = new CameraSharedBean(UUID.randomUUID().toString(), bitmap,
                            mCurrentOrientation, rectF);
                } else {
                    bean = new CameraSharedBean(UUID.randomUUID().toString(), bitmap,
                            mCurrentOrientation, rectF);
                }
                CameraShareViewModel.getInstance().getCameraSharedBeanMutableLiveData().setValue(bean);

                Intent intent = new Intent(mContext, AiAskCameraEditActivity.class);
                intent.putExtra("id", bean.getUuid());
                intent.putExtra("orientation", mCurrentOrientation);
                intent.putExtra("cameraType", getCameraTypeBean());

                CameraOnePageParam param = new CameraOnePageParam();
                // If saving fails, the stored entry has no source image and the listener receives
                // a null path.
                File compressBm = FileCacheUtils.saveBitmap(bitmap);
                String srcImagePath = null;
                if (compressBm != null){
                    srcImagePath = compressBm.getAbsolutePath();
                }
                if (srcImagePath != null){
                    param.setSrcImg(srcImagePath);
                }
                getCameraTypeBean().getImages().add(param);

                // A listener that returns true handles navigation itself. A false return opens the
                // edit page. With no listener, nothing is opened.
                if (mCameraHandleListener != null && !mCameraHandleListener.onTakePictureSuccess(srcImagePath, bitmap)){
                    gotoEditPage(activity, intent);
                }
                afterGotoOtherPage();
                SensorsDataUtils.trackByClick("jz_aq_photo_take", null);
            }

            @Override
            public void onBrightnessCallback(boolean overExposure) {

            }

            @Override
            public void onOpenCameraError(int errorCode, final String message) {

            }

            @Override
            public void onPreviewFrameReady(boolean ready, int cameraWidth, int cameraHeight) {
            }
        });
    }

    public void resetTakePic(){
        // Restores the transparent panel background after a capture flow ends.
        mCapturePanelView.setBackgroundResource(R.color.transparent);
    }

    /**
     * Uses INVISIBLE, not GONE, so the layout keeps its size while the preview controls disappear.
     */
    public void hidePreviewViews(){
        mCapturePanelView.setVisibility(INVISIBLE);
        findViewById(R.id.cl_sample).setVisibility(INVISIBLE);
        findViewById(R.id.frame_layout).setVisibility(INVISIBLE);
    }

    public void showPreviewViews(){
        mCapturePanelView.setVisibility(VISIBLE);
        findViewById(R.id.cl_sample).setVisibility(VISIBLE);
        findViewById(R.id.frame_layout).setVisibility(VISIBLE);
        // Re-running initSampleView with the tip turned off cancels the bounce and hides the
        // arrow. It runs only if the sample view was set up before.
        if (sampleView != null){
            isShowSampleTip = false;
            initSampleView();
        }
    }

    public void setImageCallbackListener(ImageCallbackListener imageCallbackListener) {
    }

    /**
     * Replaces the page params used by later captures and picks. The light button decision made in
     * initPanelView does not change.
     */
    public void setCameraUrlLiveData(CameraPageParams mCameraTypeBean) {
        this.mCameraTypeBean = mCameraTypeBean;
    }

    /**
     * Callbacks from the camera flow. clickNextBtn receives the current image list when the next
     * button is tapped.
     */
    public interface CameraHandleListener {
        void clickNextBtn(List<CameraOnePageParam> imagesPathList);

        /**
         * 图片裁边完成后回调
         * @param param
         */
        void onPictureCropped(CameraOnePageParam param);

        /**
         * 拍照成功后回调
         * @param imagePath
         * @return true:自己处理跳转裁边页面或跳转其他页面; false: 默认跳转裁边页面
         */
        boolean onTakePictureSuccess(String imagePath, Bitmap photo);
    }
}
