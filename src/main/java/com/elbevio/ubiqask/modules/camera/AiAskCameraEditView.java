/*
 * Hosts the post-capture editing screen of a camera activity. It inflates a layout with a close
 * button, a crop panel and a verify panel, then routes a captured or picked image to one of them
 * by the edit type read from the activity intent. The hosting activity drives it through
 * setCameraConfig, the lifecycle methods and startPreview or onPictureSelected. A confirmed image
 * goes back through the activity's own intent and the CameraListener, or, when a scheme URL is
 * set, goes to JumpBll and the activity finishes. Cancelling deletes the output file and finishes
 * with RESULT_CANCELED.
 */
package com.elbevio.ubiqask.modules.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;

import com.luck.lib.camerax.listener.CameraListener;
import com.luck.lib.camerax.listener.ClickListener;
import com.luck.lib.camerax.utils.FileUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.smart.lib.take.camera.CameraEngineImpl;
import com.elbevio.ubiqask.modules.camera.domain.CameraSharedBean;
import com.elbevio.ubiqask.modules.gallery.GalleryUtils;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.JumpBll;
import com.evrirex.common.padland.PadAdapterUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.xespermission.config.PermissionConfig;
import com.evrirex.lib.xespermission.XesPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相机编辑页面view
 */
public class AiAskCameraEditView extends RelativeLayout {

    /**
     * Quiet window in milliseconds after lastTipsTime during which showCameraTipsView ignores
     * calls; the long difference is compared against this float.
     */
    private static final float DELAY_TIME = 2000f;
    private Activity activity;
    public AICropView mCropPanelLayout;
    public CustomVerifyView mCustomVerifyView;
    /**
     * Set when a confirmed image was handed to a scheme page, so the next onResume clears the
     * verify view and preview list once.
     */
    private boolean isJumpToSchemePage = false;

    private CameraTipsTextView mCameraTipsTextView;
    private CameraRectFrameView mCameraRectFrameView;
    private CameraTipsView mCameraTipsView;
    /**
     * Start of the current tips quiet window, reset by initCameraTipsView, onCancelMedia, onPause
     * and onResume.
     */
    private long lastTipsTime = 0;

    private CameraEngineImpl mCameraWrapper;
    private ClickListener mOnClickListener;
    private ImageView btnClose;

    private FrameLayout mCaptureAnimLayout;
    private int mMaxNum = 1;
    private PreviewGridImageFragment mPreviewGridImageFragment;
    private FrameLayout mPreviewFrameLayout;
    private Context mContext;
    private LifecycleOwner mLifecycleOwner;


    // 是否将操作页面视图旋转
    private boolean isViewRotate = false;

    /**
     * 视图初始化是否完成的标记
     */
    private boolean isAddViewFinish = false;
    /**
     * 是否已收到过方向设置
     */
    private boolean isFirstOrientation = false;

    /**
     * Layout-inflation constructor; mLifecycleOwner stays null here, so the crop panel receives a
     * null owner.
     */
    public AiAskCameraEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AiAskCameraEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected void inflateUi() {
        inflate(getContext(), R.layout.ai_ask_camera_edit_view, this);
    }

    /**
     * mLifecycleOwner must be assigned before initView, because initCropPanelView passes it
     * straight to the crop panel.
     */
    public AiAskCameraEditView(Context context, LifecycleOwner lifecycleOwner) {
        super(context);
        mContext = context;
        mLifecycleOwner = lifecycleOwner;
        initView();
    }

    private int mPictureEditType;

    /**
     * Orientation of the current image, -1 until setCameraOrientation or startPreview supplies
     * one; it is forwarded to the crop panel with each image.
     */
    private int mCurrentOrientation = -1;
    private String mCameraTips, mCropTips, mSchemeUrl;
    private CameraListener mCameraListener;

    private void initView() {
        inflateUi();
        // The view must be created with an Activity context or this cast throws;
        // addPreviewImageFragment further needs a FragmentActivity.
        activity = (Activity) getContext();
        this.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.picture_color_black));

        RelativeLayout mLayoutCameraContainer = findViewById(R.id.rl_camera_container);
        mCaptureAnimLayout = findViewById(R.id.capture_anim_parent);
        // The layout must contain btn_close, crop_layout and verify_layout, since these init
        // methods use the found views without null checks.
        initPanelView();
        initCropPanelView();
        initCustomVerifyView();
    }

    // region 添加预览列表

    private void addPreviewImageFragment() {
        // The grid fragment is created and added only once; later calls just look up its container
        // again and hide it.
        if (mPreviewGridImageFragment == null) {
            // The fragment reports its data list on changes; an empty or null list hides the grid
            // container so no empty panel stays on screen.
            mPreviewGridImageFragment = PreviewGridImageFragment.newInstance((data) -> {
                if (data == null || data.size() == 0) {
                    hidePreviewImage();
                }
            });
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.add(R.id.layout_grid_image, mPreviewGridImageFragment);
            // commitAllowingStateLoss lets the add go through even if the activity has already
            // saved its state, instead of throwing.
            fragmentTransaction.commitAllowingStateLoss();
        }
        mPreviewFrameLayout = findViewById(R.id.layout_grid_image);
        // The grid always starts hidden, whether or not the fragment was just created.
        hidePreviewImage();
    }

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
        if (this.mPreviewGridImageFragment != null) {
            this.mPreviewGridImageFragment.removeAll();
        }
    }

    private boolean checkMaxPreviewNum() {
        if (this.mPreviewGridImageFragment != null) {
            List<String> imageList = this.mPreviewGridImageFragment.getData();
            if (imageList != null && imageList.size() == mMaxNum) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks setup as finished and opens the two-second tips quiet window from this moment.
     */
    private void initCameraTipsView() {
        lastTipsTime = System.currentTimeMillis();
        isAddViewFinish = true;
    }

    public boolean isViewFinish() {
        return isAddViewFinish;
    }

    public void showCameraTipsView(boolean visible) {
        // Throttles visibility changes: with lastTipsTime at 10000 ms, a call at 11500 gives 1500
        // < 2000 and is dropped, while a call at 12500 goes through.
        if (System.currentTimeMillis() - lastTipsTime < DELAY_TIME) {
            return;
        }
        if (mCameraTipsView != null) {
            mCameraTipsView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setCameraOrientation(int orientation, float angle) {
        // Stored so that later gallery picks are cropped with the latest device orientation.
        mCurrentOrientation = orientation;

        if (!isFirstOrientation) {
            isFirstOrientation = true;
        }
        if (mCameraRectFrameView != null) {
            mCameraRectFrameView.setVisibility(View.VISIBLE);
            mCameraRectFrameView.setOrientation(orientation);
        }

        if (mCameraTipsTextView != null) {
            mCameraTipsTextView.setVisibility(VISIBLE);
            // Tips text follows the device angle only when rotation was enabled in the camera
            // config, which defaults to true.
            if (isViewRotate) {
                mCameraTipsTextView.setRotation(angle);
            }
        }
        boolean isIpad = PadAdapterUtils.getPadAdapterRules().isPageSupportPad(getContext());
        if (mCropPanelLayout != null) {
            // On pages that use the pad adapter rules, the crop panel is given the fixed values 2
            // and 0 instead of the reported orientation and angle.
            if (isIpad) {
                mCropPanelLayout.setCameraOrientation(2, 0);
            } else {
                mCropPanelLayout.setCameraOrientation(orientation, angle);
            }
        }
    }

    // endregion

    // region 顶部工具栏

    private void initPanelView() {
        btnClose = findViewById(R.id.btn_close);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close action is delegated entirely to the listener; with no listener set, a
                // tap only reaches the analytics tracker.
                if (mOnClickListener != null) {
                    mOnClickListener.onClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Runs once per setCameraConfig call; the multiple edit type adds the preview grid, then the
     * tips quiet window starts.
     */
    private void updateView() {
        if (mCropPanelLayout != null) {
            mCropPanelLayout.setCropTips(mCropTips);
        }

        //根据类型更改布局
        if (this.mPictureEditType == PictureEditType.TYPE_MULTIPLE) {
            // 列表
            addPreviewImageFragment();
        }
        initCameraTipsView();
    }

    // endregion

    // region 底部工具栏
    private boolean hasCameraPermission() {
        return XesPermission.checkPermissionHave(getContext(), PermissionConfig.PERMISSION_CODE_STORAGE);
    }

    private void requestCameraPermission() {
        if (!XesPermission.checkPermissionHave(getContext(), PermissionConfig.PERMISSION_CODE_STORAGE)) {
            XesPermission.checkCustomPermission(getContext(), "存储权限：为了获取相册需要您授权存储权限", null, PermissionConfig.PERMISSION_CODE_STORAGE);
        }
    }

    public void onPictureSelected(ArrayList<LocalMedia> medias) {
        // Only the first selected item is used; a null or empty list does nothing.
        if (medias != null && medias.size() > 0) {
            String imageUri = medias.get(0).getPath();
            // Crop mode passes the raw path string plus the stored orientation, while verify mode
            // parses it into a Uri first.
            if (this.mPictureEditType == PictureEditType.TYPE_CROP) {
                //OCR
                if (mCropPanelLayout != null) {
                    mCropPanelLayout.setImageUri(imageUri, this.mCurrentOrientation);
                }
            } else if (this.mPictureEditType == PictureEditType.TYPE_VERIFY) {
                //校准比例
                if (mCustomVerifyView != null) {
                    mCustomVerifyView.setImageUri(Uri.parse(imageUri));
                }
            } else {
                XesToastUtils.showToast("相册选择成功，待实现");
            }
        }
    }

    private void initCropPanelView() {
        mCropPanelLayout = findViewById(R.id.crop_layout);
        mCropPanelLayout.setLifecycleOwner(mLifecycleOwner);
        mCropPanelLayout.setCropListener(new AICropView.CropListener() {
            @Override
            public void onCropCancel() {
                if (mCropPanelLayout != null) {
                    mCropPanelLayout.hideView();
                }
                // Cancel in either panel deletes the pending output and finishes the activity as
                // cancelled.
                onCancelMedia();
            }

            @Override
            public void onCropConfirm(Uri outputImgUri, Uri rotateImgUri, Rect cropBounds, Rect locationOnScreen) {
                cropConfirm(outputImgUri,rotateImgUri,cropBounds,locationOnScreen);
            }
        });
    }

    private void initCustomVerifyView() {
        mCustomVerifyView = findViewById(R.id.verify_layout);
        mCustomVerifyView.setVerifyListener(new CustomVerifyView.VerifyListener() {
            @Override
            public void onVerifyCancel() {
                if (mCustomVerifyView != null) {
                    mCustomVerifyView.hideView();
                }
                onCancelMedia();
            }

            @Override
            public void onVerifyConfirm(Uri outputImgUri) {
                // Verify results carry no rotated image, crop bounds or screen location, so those
                // three arrive as null.
                cropConfirm(outputImgUri,null,null,null);
            }
        });
    }
    private void cropConfirm(Uri outputImgUri,Uri rotateImgUri,Rect cropBounds,Rect locationOnScreen){
        // Without a scheme URL the result stays in this activity: the output Uri and crop bounds
        // are written into the activity's own intent and the listener gets the path read back from
        // it; the activity is not finished here.
        if (TextUtils.isEmpty(mSchemeUrl)) {
            SimpleCameraX.putOutputUri(activity.getIntent(), outputImgUri, cropBounds);
            activity.getIntent().putExtra("rotateImgUri", rotateImgUri);
            activity.getIntent().putExtra("locationOnScreen", locationOnScreen);
            String imgPath = SimpleCameraX.getOutputPath(activity.getIntent());
            if (mCameraListener != null) {
                mCameraListener.onPictureSuccess(imgPath);
            }
        } else {
            isJumpToSchemePage = true;
            // A content-scheme Uri is passed as its full string, and any other Uri is reduced to
            // its path component.
            String path = FileUtils.isContent(outputImgUri.toString()) ? outputImgUri.toString() : outputImgUri.getPath();
            JumpBll.getInstance(getContext()).startMoudle(Uri.parse(mSchemeUrl), path);
            // Finished without the cancel flag, so no RESULT_CANCELED is set on this path.
            exitPage(false);
        }
    }
    //endregion

    public void setPictureEditType(int pictureEditType) {
        mPictureEditType = pictureEditType;
    }

    public void setCameraConfig(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        // Reading the edit mode here replaces any value set earlier through setPictureEditType,
        // falling back to TYPE_NORMAL when the key is absent.
        this.mCameraTips = bundle.getString("com.luck.lib.camerax.CameraTips", "HHHH");
        this.mCropTips = bundle.getString("com.luck.lib.camerax.CropTips");
        this.mPictureEditType = bundle.getInt("com.luck.lib.camerax.ImageEditMode", PictureEditType.TYPE_NORMAL);
        this.mSchemeUrl = bundle.getString("com.luck.lib.camerax.SchemeUrl");
        this.isViewRotate = bundle.getBoolean("com.luck.lib.camerax.ViewRotate", true);
        // With no extras the method returns before this, so the preview grid is never added and
        // isViewFinish stays false.
        updateView();
    }

    public void setCameraListener(CameraListener listener) {
        mCameraListener = listener;
    }

    private void saveToGallery(Uri imgUri) {
        try {
            String prefix = System.currentTimeMillis() + ".jpg";
            File imgFile = new File(imgUri.getPath());
            if (imgFile.exists()) {
                new GalleryUtils(BaseApplication.getInstance()).saveFileToGallery(imgFile, prefix);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void onCancelMedia() {
        //立刻隐藏提示
        showCameraTipsView(false);
        lastTipsTime = System.currentTimeMillis();
        Intent intent = activity.getIntent();
        String imgPath = SimpleCameraX.getOutputPath(intent);
        // Removes the file whose path SimpleCameraX stored in the activity intent before the
        // activity finishes.
        FileUtils.deleteFile(getContext(), imgPath);
        if (this.mCropPanelLayout != null) {
            this.mCropPanelLayout.onStop();
        }

        exitPage(true);
    }


    /**
     * Crop panel and camera wrapper are released and cleared, so any later call that checks for
     * them becomes a no-op.
     */
    public void onDestroy() {
        if (mCropPanelLayout != null) {
            this.mCropPanelLayout.onDestroy();
            this.mCropPanelLayout = null;
        }
        if (mCameraWrapper != null) {
            this.mCameraWrapper.onDestroy();
            this.mCameraWrapper = null;
        }
    }

    public void onPause() {
        showCameraTipsView(false);
        lastTipsTime = System.currentTimeMillis();
        if (mCameraWrapper != null) {
            this.mCameraWrapper.onPause();
        }
    }

    public void onResume() {
        showCameraTipsView(false);
        lastTipsTime = System.currentTimeMillis();
        if (mCameraWrapper != null) {
            this.mCameraWrapper.onResume();
        }

        // Returning from a scheme page: the one-time cleanup runs, then the flag is cleared so
        // further resumes skip it.
        if (isJumpToSchemePage) {
            if (mCustomVerifyView != null) {
                mCustomVerifyView.hideView();
            }
            this.clearPreviewImage();
            isJumpToSchemePage = false;
        }
    }

    /**
     * Ignored after onDestroy has cleared the crop panel; otherwise the given degree becomes the
     * current orientation.
     */
    public void startPreview(String imgUri, int degree) {
        if (mCropPanelLayout != null) {
            this.mCurrentOrientation = degree;
            mCropPanelLayout.setImageUri(imgUri, mCurrentOrientation);
        }
    }


    public void startPreview(CameraSharedBean cameraSharedBean) {
        if (mCropPanelLayout != null) {
            this.mCurrentOrientation = cameraSharedBean.getOrientation();
            // The bean's crop rectangle is passed along with its bitmap and orientation.
            mCropPanelLayout.setImageBitmap(cameraSharedBean.getBitmap(), mCurrentOrientation, cameraSharedBean.getRectF());
        }

    }


    private void exitPage(boolean isCancel) {
        if (activity != null) {
            // Only the cancel path sets a result; a normal finish keeps whatever result the
            // activity already has.
            if (isCancel) {
                activity.setResult(Activity.RESULT_CANCELED);
            }
            activity.finish();
            // Must run after finish so the activity closes with the fade-out animation and no
            // enter animation.
            activity.overridePendingTransition(0, R.anim.ps_anim_fade_out);
        }
    }

    /**
     * Delegates to the crop panel's button reset; it does nothing once the panel is destroyed.
     */
    public void setButtonsEnable() {
        if (mCropPanelLayout != null) {
            mCropPanelLayout.resetButtonStatus();
        }
    }

    public void setAiBoxEnable(boolean enable) {
        if (mCropPanelLayout != null) {
            mCropPanelLayout.setAiBoxEnable(enable);
        }

    }

    public void setMainBodyLocationEnable(boolean enable) {
        if (mCropPanelLayout != null) {
            mCropPanelLayout.setMainBodyLocationEnable(enable);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

}
