/*
 * Hosts an avatar photo editing screen: it inflates a layout with a crop panel, a verify panel and
 * a close button, and sends a picked or captured image to one of them by the edit type read from
 * the launching Intent. A confirmed image goes one of two ways. With no scheme URL, its path is
 * stored in the activity's Intent and reported through the CameraListener; otherwise the scheme
 * page is opened with that path and the screen exits. Cancelling deletes the stored output file
 * and exits. Edit type, tips and scheme URL come from setCameraConfig, so that call should come
 * before images are passed in, and the host forwards onPause, onResume and onDestroy.
 */
package com.elbevio.ubiqask.modules.camera.avatar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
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
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;

import com.luck.lib.camerax.listener.CameraListener;
import com.luck.lib.camerax.listener.ClickListener;
import com.luck.lib.camerax.utils.FileUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.smart.lib.take.camera.CameraEngineImpl;
import com.elbevio.ubiqask.modules.camera.CameraRectFrameView;
import com.elbevio.ubiqask.modules.camera.CameraTipsTextView;
import com.elbevio.ubiqask.modules.camera.CameraTipsView;
import com.elbevio.ubiqask.modules.camera.CustomVerifyView;
import com.elbevio.ubiqask.modules.camera.PictureEditType;
import com.elbevio.ubiqask.modules.camera.PreviewGridImageFragment;
import com.elbevio.ubiqask.modules.camera.SimpleCameraX;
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

public class AiAskAvatarCameraEditView extends RelativeLayout {

    private Activity activity;

    private CameraEngineImpl mCameraWrapper;
    private FrameLayout mPreviewFrameLayout;
    public AIAvatarCropView mCropPanelLayout;
    public CustomVerifyView mCustomVerifyView;
    private CameraTipsTextView mCameraTipsTextView;
    private CameraRectFrameView mCameraRectFrameView;
    private FrameLayout mCaptureAnimLayout;
    private boolean isJumpToSchemePage = false;
    /**
     * mMaxNum is the preview count that checkMaxPreviewNum treats as full; at 1, a single
     * previewed image already reaches it.
     */
    private int mPictureEditType, mMaxNum=1;//图片编辑模式
    private String mCameraTips, mCropTips, mSchemeUrl;
    /**
     * isViewRotate decides whether setCameraOrientation rotates the tips text; isAddViewFinish
     * turns true once updateView has run.
     */
    private boolean isViewRotate = false, isAddViewFinish = false, isFirstOrientation = false;
    private PreviewGridImageFragment mPreviewGridImageFragment;
    private long lastTipsTime = 0;
    /**
     * Window in milliseconds after lastTipsTime during which showCameraTipsView ignores calls.
     */
    private static final float DELAY_TIME = 2000;
    private int mCurrentOrientation = -1;

    private CameraTipsView mCameraTipsView;

    private ClickListener mOnClickListener;
    private Runnable mExitDelegate;
    private ImageView btnClose;

    public AiAskAvatarCameraEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AiAskAvatarCameraEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Only the Context and LifecycleOwner constructor sets this before initView, so with the
     * attribute constructors the crop panel receives null as its owner.
     */
    private LifecycleOwner mLifecycleOwner;
    private Context mContext;

    public AiAskAvatarCameraEditView(Context context, LifecycleOwner owner) {
        super(context);
        this.mContext = context;
        this.mLifecycleOwner = owner;
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.ai_ask_avatar_camera_edit_view, this);
        // The cast requires the view to be created with an Activity context; any other Context
        // makes it throw ClassCastException.
        activity = (Activity) getContext();
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.picture_color_black));
        RelativeLayout cameraContainer = findViewById(R.id.rl_camera_container);
        mCaptureAnimLayout = findViewById(R.id.capture_anim_parent);
        //初始化关闭按钮
        initPanelView();
        //初始化裁剪
        initCropPanelView();
        //初始化自定义验证
        initCustomVerifyView();
    }

    /**
     * 添加预览图片Fragment
     */
    private void addPreviewImageFragment() {
        // The fragment is created and added only once; later calls just look up the container
        // again and hide it. Its callback hides the container whenever the previewed list becomes
        // null or empty.
        if (mPreviewGridImageFragment == null) {
            mPreviewGridImageFragment = PreviewGridImageFragment.newInstance(data -> {
                if (data == null || data.size() == 0) {
                    hidePreviewImage();
                }
            });
            FragmentTransaction fragmentTransaction = ((FragmentActivity) activity).getSupportFragmentManager()
                    .beginTransaction();
            fragmentTransaction.add(R.id.layout_grid_image, mPreviewGridImageFragment);
            // Allowing state loss lets the add go through even after the activity saved its state,
            // at the cost of the fragment not being restored.
            fragmentTransaction.commitAllowingStateLoss();
        }
        mPreviewFrameLayout = findViewById(R.id.layout_grid_image);
        hidePreviewImage();
    }

    /**
     * 显示/隐藏预览图片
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

    private void clearPreviewImage() {
        if (mPreviewGridImageFragment != null) {
            mPreviewGridImageFragment.removeAll();
        }
    }

    /**
     * 是否达到最大预览图片数量
     */
    private boolean checkMaxPreviewNum() {
        if (mPreviewGridImageFragment != null) {
            List<String> fileList = mPreviewGridImageFragment.getData();
            // Uses exact equality, so with mMaxNum 1 one image returns true, and an empty or null
            // list returns false.
            return fileList != null && fileList.size() == mMaxNum;
        }
        return false;
    }

    private void initCameraTipsView() {
        // Starting the timer here means tips cannot be shown or hidden for the first 2000 ms after
        // configuration.
        lastTipsTime = System.currentTimeMillis();
        isAddViewFinish = true;
    }

    public boolean isViewFinish() {
        return isAddViewFinish;
    }

    public void showCameraTipsView(boolean isShow) {
        // Example: with lastTipsTime at 10000 and the clock at 11500, the difference 1500 is below
        // 2000 and the call is dropped; at 12100 it goes through.
        if (System.currentTimeMillis() - lastTipsTime < DELAY_TIME) {
            return;
        }
        if (mCameraTipsView != null) {
            mCameraTipsView.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    public void setCameraOrientation(int orientation, float degrees) {
        this.mCurrentOrientation = orientation;
        // Records the latest orientation so later picked images are passed to the crop panel with
        // the same value.
        isFirstOrientation = true;
        if (mCameraRectFrameView != null) {
            mCameraRectFrameView.setVisibility(View.VISIBLE);
            mCameraRectFrameView.setOrientation(orientation);
        }

        if (mCameraTipsTextView != null) {
            mCameraTipsTextView.setVisibility(View.VISIBLE);
            if (isViewRotate) {
                mCameraTipsTextView.setRotation(degrees);
            }
        }

        boolean isHorizontalAdapt = PadAdapterUtils.getPadAdapterRules().isPageSupportPad(getContext());
        if (mCropPanelLayout != null) {
            // On pages that support pad layout the crop panel always receives the fixed values 2
            // and 0 instead of the reported orientation and angle.
            if (isHorizontalAdapt) {
                //如果是Pad 针对横屏的适配
                mCropPanelLayout.setCameraOrientation(2, 0);
            } else {
                mCropPanelLayout.setCameraOrientation(orientation, degrees);
            }
        }
    }

    private void initPanelView() {
        btnClose = findViewById(R.id.btn_close);
        // The close button forwards to the cancel listener if one is set, then reports the click
        // to analytics.
        btnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void updateView() {
        if (mCropPanelLayout != null) {
            mCropPanelLayout.setCropTips(mCropTips);
        }
        // The preview grid exists only in multiple-image mode; the other modes leave
        // mPreviewFrameLayout null, so the preview show and hide methods do nothing.
        if (mPictureEditType == PictureEditType.TYPE_MULTIPLE) {
            addPreviewImageFragment();
        }
        initCameraTipsView();
    }

    /**
     * 是否有相机权限
     */
    private boolean hasCameraPermission() {
        return XesPermission.checkPermissionHave(getContext(), PermissionConfig.PERMISSION_CODE_STORAGE);
    }

    /**
     * 申请相机权限
     */
    private void requestCameraPermission() {
        // Prompts only when storage permission is not yet granted; the prompt text says storage is
        // needed to read the photo album.
        if (!XesPermission.checkPermissionHave(getContext(), PermissionConfig.PERMISSION_CODE_STORAGE)) {
            XesPermission.checkCustomPermission(getContext(), "存储权限：为了获取相册需要您授权存储权限", null, PermissionConfig.PERMISSION_CODE_STORAGE);
        }
    }

    public void onPictureSelected(ArrayList<LocalMedia> type) {
        if (type != null && type.size() > 0) {
            // Only the first selected item is used; a null or empty list changes nothing.
            String fromPath = type.get(0).getPath();
            if (mPictureEditType == PictureEditType.TYPE_CROP) {
                if (mCropPanelLayout != null) {
                    mCropPanelLayout.setImageUri(fromPath, mCurrentOrientation);
                }
            } else if (mPictureEditType == PictureEditType.TYPE_VERIFY) {
                if (mCustomVerifyView != null) {
                    mCustomVerifyView.setImageUri(Uri.parse(fromPath));
                }
            } else {
                // Modes other than crop and verify just show a toast and do not load the image.
                XesToastUtils.showToast("相册选择成功，待实现");
            }
        }
    }

    /**
     * 初始化剪切布局
     */
    private void initCropPanelView() {
        mCropPanelLayout = findViewById(R.id.crop_layout);
        mCropPanelLayout.setLifecycleOwner(mLifecycleOwner);
        // Cancelling hides the panel and then runs the shared cancel path; confirming goes through
        // cropConfirm, the same as the verify panel.
        mCropPanelLayout.setCropListener(new AIAvatarCropView.CropListener() {
            @Override
            public void onCropCancel() {
                if (mCropPanelLayout != null) {
                    mCropPanelLayout.hideView();
                }
                onCancelMedia();
            }

            @Override
            public void onCropConfirm(Uri outputUri) {
                cropConfirm(outputUri);
            }
        });
    }

    private void initCustomVerifyView() {
        mCustomVerifyView = findViewById(R.id.verify_layout);
        // Mirrors the crop listener, so both panels end in the same cancel and confirm handling.
        mCustomVerifyView.setVerifyListener(new CustomVerifyView.VerifyListener() {
            @Override
            public void onVerifyCancel() {
                if (mCustomVerifyView != null) {
                    mCustomVerifyView.hideView();
                }
                onCancelMedia();
            }

            @Override
            public void onVerifyConfirm(Uri outputUri) {
                cropConfirm(outputUri);
            }
        });
    }

    /**
     * 确认剪切
     */
    private void cropConfirm(Uri outputUri) {
        // A null or empty scheme URL means the result goes back to the caller instead of to
        // another page.
        if (TextUtils.isEmpty(mSchemeUrl)) {
            // The URI is stored in the activity's Intent and the path is then read back from that
            // same Intent, so the listener receives the stored output path.
            SimpleCameraX.putOutputUri(activity.getIntent(), outputUri, null);
            String outputCameraPath = SimpleCameraX.getOutputPath(activity.getIntent());
            if (mCameraListener != null) {
                mCameraListener.onPictureSuccess(outputCameraPath);
            }
        } else {
            // Set before leaving so that, if this screen resumes afterwards, onResume hides the
            // verify panel and clears the previews.
            isJumpToSchemePage = true;
            // content:// 地址保持原样，否则取文件路径
            String outputCameraPath = FileUtils.isContent(outputUri.toString())
                    ? outputUri.toString() : outputUri.getPath();
            JumpBll.getInstance(getContext()).startMoudle(Uri.parse(mSchemeUrl), outputCameraPath);
            exitPage();
        }
    }

    public void setPictureEditType(int pictureEditType) {
        this.mPictureEditType = pictureEditType;
    }

    public void setCameraConfig(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        // Each value falls back to its default when the extra is absent; a null bundle returns
        // early and skips updateView entirely.
        mCameraTips = bundle.getString("com.luck.lib.camerax.CameraTips", "HHHH");
        mCropTips = bundle.getString("com.luck.lib.camerax.CropTips");
        mPictureEditType = bundle.getInt("com.luck.lib.camerax.ImageEditMode", PictureEditType.TYPE_NORMAL);
        mSchemeUrl = bundle.getString("com.luck.lib.camerax.SchemeUrl");
        // Defaults to true, so the tips text follows device rotation unless the caller disables
        // it.
        isViewRotate = bundle.getBoolean("com.luck.lib.camerax.ViewRotate", true);
        updateView();
    }

    private CameraListener mCameraListener;

    public void setCameraListener(CameraListener listener) {
        mCameraListener = listener;
    }

    public void setOnCancelClickListener(ClickListener listener) {
        mOnClickListener = listener;
    }

    public void setExitDelegate(Runnable exitDelegate) {
        mExitDelegate = exitDelegate;
    }

    private void saveToGallery(Uri outputUri) {
        try {
            // The gallery copy is named with the current time in milliseconds plus ".jpg"; nothing
            // is copied if no file exists at the URI's path, and any failure is rethrown
            // unchecked.
            String fileName = System.currentTimeMillis() + ".jpg";
            File dstFile = new File(outputUri.getPath());
            if (dstFile.exists()) {
                GalleryUtils gallery = new GalleryUtils(BaseApplication.getInstance());
                gallery.saveFileToGallery(dstFile, fileName);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void onCancelMedia() {
        // The hide call runs before lastTipsTime is reset, so it is itself subject to the previous
        // window, and any tips call in the next 2000 ms is ignored.
        showCameraTipsView(false);
        lastTipsTime = System.currentTimeMillis();
        String outputCameraPath = SimpleCameraX.getOutputPath(activity.getIntent());
        // Removes the file whose path is stored in the activity's Intent, so a cancelled edit
        // leaves no output behind.
        FileUtils.deleteFile(getContext(), outputCameraPath);
        if (mCropPanelLayout != null) {
            mCropPanelLayout.onStop();
        }
        exitPage();
    }

    public void onDestroy() {
        if (mCropPanelLayout != null) {
            mCropPanelLayout.onDestroy();
            // References are cleared after release so that later null-checked calls, such as
            // setButtonsEnable or startPreview, do nothing.
            mCropPanelLayout = null;
        }

        if (mCameraWrapper != null) {
            mCameraWrapper.onDestroy();
            mCameraWrapper = null;
        }
    }

    public void onPause() {
        showCameraTipsView(false);
        lastTipsTime = System.currentTimeMillis();
        if (mCameraWrapper != null) {
            mCameraWrapper.onPause();
        }
    }

    public void onResume() {
        showCameraTipsView(false);
        lastTipsTime = System.currentTimeMillis();
        if (mCameraWrapper != null) {
            mCameraWrapper.onResume();
        }
        // Only after returning from a scheme page opened by cropConfirm is the verify panel hidden
        // and the preview list emptied; the flag is then reset so this runs once.
        if (isJumpToSchemePage) {
            if (mCustomVerifyView != null) {
                mCustomVerifyView.hideView();
            }
            clearPreviewImage();
            isJumpToSchemePage = false;
        }
    }

    public void startPreview(String path, int orientation) {
        if (mCropPanelLayout != null) {
            // The orientation is stored even when the image comes from here instead of
            // setCameraOrientation, so later picks use the same value.
            mCurrentOrientation = orientation;
            mCropPanelLayout.setImageUri(path, mCurrentOrientation);
        }
    }

    public void startPreview(CameraSharedBean sharedBean) {
        if (mCropPanelLayout != null) {
            mCurrentOrientation = sharedBean.getOrientation();
            // Passes the shared bitmap with its orientation and rectangle to the crop panel.
            mCropPanelLayout.setImageBitmap(sharedBean.getBitmap(), mCurrentOrientation, sharedBean.getRectF());
        }
    }

    private void exitPage(){
        // A supplied exit delegate takes precedence; otherwise the activity is finished with a
        // fade-out and no enter animation.
        if (mExitDelegate != null) {
            mExitDelegate.run();
        } else if (activity != null) {
            activity.finish();
            activity.overridePendingTransition(0, R.anim.ps_anim_fade_out);
        }
    }
    /**
     * 重置按钮状态
     */
    public void setButtonsEnable(){
        if (mCropPanelLayout != null) {
            // Delegates resetting button state to the crop panel.
            mCropPanelLayout.resetButtonStatus();
        }
    }

    /**
     * Configuration changes cause no action in this view.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }
}
