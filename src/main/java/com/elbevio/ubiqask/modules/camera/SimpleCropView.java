/*
 * Shows a picked or captured image in a newly created cropper, sets a starting crop frame, and on
 * confirm writes the cropped and uncropped images to files and reports them through CropListener.
 * Images arrive as a Bitmap through setImageBitmap, or as a URI string through setImageUri, which
 * decodes with uCrop's BitmapLoadUtils or with Glide; both routes end in renderOriginalImage. That
 * method waits for the cropper to be measured, scales the bitmap to fit it, and sets a crop
 * padding given as fractions of the image on each side. The crop and rotate buttons are disabled
 * while an image loads and while a crop runs, and are enabled again when the frame is set, when a
 * crop fails, or by resetButtonStatus. A LifecycleOwner, when one is set, stops posted work once
 * its host drops below STARTED.
 */
package com.elbevio.ubiqask.modules.camera;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.smart.kit_cropper.CropImageView;
import com.garrora.smart.lib.AISearchSDK;
import com.elbevio.ubiqask.modules.camera.view.TopicBoardDetectListener;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.utils.FileCacheUtils;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.config.FileConfig;
import com.evrirex.common.logerhelper.LogerTag;
import com.evrirex.common.padland.PadAdapterUtils;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.os.XesCrashReport;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.log.Loger;
import com.yalantis.ucrop.callback.BitmapLoadCallback;
import com.yalantis.ucrop.model.ExifInfo;
import com.yalantis.ucrop.util.BitmapLoadUtils;

import java.io.File;

/**
 * 裁减界面
 */
public class SimpleCropView extends RelativeLayout {
    public static final String TAG = "SimpleCropView";

    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;
    public static final float ROTATE_ANGLE = -90F;
    /**
     * 是否第一次切换方向
     */
    private boolean isFirstOrientation = false;
    /**
     * 当前屏幕方向
     */
    private int mCurrentOrientation = -1;
    /**
     * Each of the three bottom buttons has its own animator, so that a new orientation change can
     * cancel one that is still running before starting the next.
     */
    private ObjectAnimator rightButtonRotateAnimator = null;
    private ObjectAnimator mediumButtonRotateAnimator = null;
    private ObjectAnimator leftButtonRotateAnimator = null;
    /**
     * 切图范围信息
     */
    private RectF mRectF;
    private Context mContext;
    private View mRootView;
    /**
     * Replaced on every image load by addCropView, and null until the first load, so hideView,
     * rotate and cropAndSaveImage need an image to have been set first.
     */
    private CropImageView mCropImageView;
    private RelativeLayout mCropParentView;
    private ImageView mCropBtn;
    private ImageView mBtnRotateImageView;
    private ImageView mBtnBack;
    private TextView mTvCropTips;
    /**
     * 是否启用圈题功能 true 启用 false 不启用
     */
    private boolean isAiBoxEnable = false;
    /**
     * With the defaults, this field true and isAiBoxEnable false, renderOriginalImage takes the
     * listener branch rather than the plain 5% branch.
     */
    private boolean isMainBodyLocationEnable = true;
    /**
     * 当前图片被放大的倍数
     */
    private float mBitmapScale = 1;
    /**
     * 获取裁剪框尺寸失败次数
     */
    int measureCount = 0;
    /**
     * 图片旋转角度
     */
    private int mCropImgRotate = 0;
    /**
     * 当前屏幕方向
     */
    private int mScreenOrientation;
    /**
     * bitmap 数据源
     */
    private volatile Bitmap mBitmap;
    /**
     * When null, no lifecycle check is made and the posted callbacks always run.
     */
    private LifecycleOwner mLifecycleOwner;

    public void setCropListener(CropListener cropListener) {
        this.mCropListener = cropListener;
    }

    /**
     * May be null; the back button and the confirm callback are then skipped.
     */
    private CropListener mCropListener;

    public SimpleCropView(Context context) {
        this(context, null);
    }

    public SimpleCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflating with attachToRoot true returns the root that was passed in, so mRootView is
        // this SimpleCropView itself, and showView and hideView change this view's own visibility.
        mRootView = LayoutInflater.from(context).inflate(R.layout.ai_camera_crop_view, this, true);
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        mCropParentView = findViewById(R.id.crop_parent);
        // The view stays hidden until showView is called while an image is loading.
        mRootView.setVisibility(View.GONE);
        mCropBtn = findViewById(R.id.btn_crop);
        mBtnRotateImageView = findViewById(R.id.btn_rotate);
        mBtnBack = findViewById(R.id.btn_back);
        mTvCropTips = findViewById(R.id.tv_crop_tip);
        mCropBtn.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Both buttons are disabled to block a second crop while one runs. They are
                // enabled again if the crop is null or cropAndSaveImage throws on this thread,
                // or by resetButtonStatus().
                mCropBtn.setEnabled(false);
                mBtnRotateImageView.setEnabled(false);
                cropAndSaveImage();
            }
        });
        // Each tap turns the image a further -90 degrees and moves the crop padding with it (see
        // rotate).
        mBtnRotateImageView.setOnClickListener(v -> {
            rotate(-90);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Only tells the listener; the view does not hide itself here.
        mBtnBack.setOnClickListener(v -> {
            if (mCropListener != null) {
                mCropListener.onCropCancel();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * 相机屏幕方向发生变化
     *
     * @param orientation
     * @param degrees
     */
    public void setCameraOrientation(int orientation, float degrees) {
        // The new orientation and the first-change flag are stored before the animation, even when
        // the buttons are not yet bound.
        mCurrentOrientation = orientation;
        isFirstOrientation = true;
        if (mCropBtn != null) {
            if (rightButtonRotateAnimator != null && rightButtonRotateAnimator.isRunning()) {
                rightButtonRotateAnimator.cancel();
            }
            if (leftButtonRotateAnimator != null && leftButtonRotateAnimator.isRunning()) {
                leftButtonRotateAnimator.cancel();
            }
            if (mediumButtonRotateAnimator != null && mediumButtonRotateAnimator.isRunning()) {
                mediumButtonRotateAnimator.cancel();
            }
            // With a single value, ofFloat animates from each button's current rotation to the
            // given degrees, so the three buttons turn together over 350 ms from wherever a
            // cancelled animation left them.
            rightButtonRotateAnimator = ObjectAnimator.ofFloat(mBtnRotateImageView, "rotation", degrees);
            rightButtonRotateAnimator.setDuration(350);
            leftButtonRotateAnimator = ObjectAnimator.ofFloat(mBtnBack, "rotation", degrees);
            leftButtonRotateAnimator.setDuration(350);
            mediumButtonRotateAnimator = ObjectAnimator.ofFloat(mCropBtn, "rotation", degrees);
            mediumButtonRotateAnimator.setDuration(350);
            rightButtonRotateAnimator.start();
            leftButtonRotateAnimator.start();
            mediumButtonRotateAnimator.start();
        }
    }

    /**
     * 是否启用圈题功能
     *
     * @param enable true 启用 false 不启用
     */
    public void setAiBoxEnable(boolean enable) {
        this.isAiBoxEnable = enable;
    }

    /**
     * 切图时是否需要进行 人体定位，true 需要 false 不需要
     *
     * @param enable
     */
    public void setMainBodyLocationEnable(boolean enable) {
        this.isMainBodyLocationEnable = enable;
    }

    /**
     * 和 Activity 同声明周期 ，为了安全期间，防止页面销毁之后其他异步逻辑还在执行
     * 不设置 生命周期，极限情况闪退
     */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
    }

    /**
     * 切图界面提示信息
     *
     * @param content
     */
    public void setCropTips(String content) {
        if (mTvCropTips != null) {
            // A null or empty string hides the tip instead of leaving an empty line.
            mTvCropTips.setVisibility(TextUtils.isEmpty(content) ? GONE : VISIBLE);
            mTvCropTips.setText(content);
        }
    }

    private void addCropView() {
        // The old cropper is removed and a new one added, filling the parent, so no image, padding
        // or guideline state from the last image carries over.
        removeCropView();
        mCropImageView = new CropImageView(getContext());
        //设置属性
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        //添加
        mCropParentView.addView(mCropImageView, params);
    }

    private void removeCropView() {
        if (mCropImageView != null) {
            mCropParentView.removeView(mCropImageView);
            mCropImageView = null;
        }
    }

    /**
     * @param bitmap
     * @param screenOrientation 当前屏幕方向
     * @param rectF             当前未使用
     */
    public void setImageBitmap(Bitmap bitmap, int screenOrientation, @Nullable RectF rectF) {
        mScreenOrientation = screenOrientation;
        // Buttons stay disabled until renderOriginalImage has set the crop frame.
        mCropBtn.setEnabled(false);
        mBtnRotateImageView.setEnabled(false);
        addCropView();
        showView();
        renderOriginalImage(bitmap, null, true);
    }

    /**
     * @param sourceUri
     * @param screenOrientation 当前屏幕方向
     */
    public void setImageUri(String sourceUri, int screenOrientation) {
        // A new cropper must exist before setImageResult, because the load callbacks render into
        // mCropImageView.
        addCropView();
        mScreenOrientation = screenOrientation;
        setImageResult(sourceUri);
    }

    /**
     * 加载外部传入的图片并显示
     */
    private void setImageResult(String inputImageUri) {
        mCropBtn.setEnabled(false);
        mBtnRotateImageView.setEnabled(false);
        // Decoding runs in the background, so this catch only sees errors from the synchronous
        // part, such as URI parsing or file creation; errors during decoding reach the callbacks
        // instead.
        try {
            loadImageWithPhotoSearch(inputImageUri);
            showView();
        } catch (Exception e) {
            Loger.e(TAG, e);
            XesToastUtils.showToast("图片格式错误！");
        }
    }

    /**
     * 根据 uri 的 scheme 选择图片加载方式
     */
    private void loadImageWithPhotoSearch(String inputUri) {
        // The output target is a uniquely named CROP_<millis>.jpg file in the app cache's image
        // folder, and it is handed to the decoder together with the input.
        File cropImageDir = XesFileUtils.createOrExistsDirForFile(getInternalAppCacheDirPath() + File.separator + FileConfig.savePathImageDir);
        File imageFile = new File(cropImageDir, "CROP_" + System.currentTimeMillis() + ".jpg");
        Uri inputImageUri = Uri.parse(inputUri);
        Uri outputImageUri = Uri.fromFile(imageFile);
        String inputUriScheme = inputImageUri.getScheme();
        Loger.d(TAG, "loadImageWithBitmap inputUriScheme=" + inputUriScheme);
        if (!"file".equals(inputUriScheme) && !"content".equals(inputUriScheme)) {
            Uri fileImageUri = Uri.parse("file://" + inputUri);
            if (new File(fileImageUri.getPath()).exists()) {
                Loger.d(TAG, "loadImageWithBitmap add scheme[file://]");
                loadImageWithBitmap(fileImageUri, outputImageUri);
            } else {
                Loger.d(TAG, "loadImageWithBitmap other");
                loadImageWithGlide(inputImageUri, outputImageUri);
            }
        } else {
            Loger.d(TAG, "loadImageWithBitmap BitmapLoadUtils");
            loadImageWithBitmap(inputImageUri, outputImageUri);
        }
    }

    private void loadImageWithBitmap(Uri inputImageUri, Uri outputImageUri) {
        // The screen size is passed as the largest width and height to decode to, which keeps the
        // bitmap near display size before renderOriginalImage scales it to the cropper.
        int width = XesScreenUtils.getScreenWidth();
        int height = XesScreenUtils.getScreenHeight();
        // The decode is capped at the screen size. On failure a message is shown and the buttons
        // stay disabled.
        BitmapLoadUtils.decodeBitmapInBackground(getContext(), inputImageUri, outputImageUri, width, height, new BitmapLoadCallback() {
            @Override
            public void onBitmapLoaded(@NonNull Bitmap bitmap, @NonNull ExifInfo exifInfo, @NonNull Uri imageInputUri, @Nullable Uri outputUri) {
                renderOriginalImage(bitmap, null, false);
            }

            @Override
            public void onFailure(@NonNull Exception bitmapWorkerException) {
                Loger.d(TAG, "loadImageWithBitmap onFailure: " + bitmapWorkerException.getMessage());
                XesToastUtils.showToast("图片格式错误！");
            }
        });
    }

    private void loadImageWithGlide(Uri inputImageUri, Uri outputImageUri) {
        // Both memory and disk caching are skipped, so every call loads the image anew.
        RequestOptions requestOptions = new RequestOptions()
                .skipMemoryCache(true) // no memory cache
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(getContext().getApplicationContext())
                .asBitmap()
                .load(inputImageUri.toString())
                .apply(requestOptions)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // On failure only a toast is shown; the crop and rotate buttons stay
                        // disabled.
                        Loger.d(TAG, "loadImageWithGlide onLoadFailed");
                        XesToastUtils.showToast("图片格式错误！");
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // A context that is not an Activity leaves activity null, and the image is
                        // then rendered without the finishing check.
                        Activity activity = null;
                        if (getContext() instanceof Activity) {
                            activity = (Activity) getContext();
                        }
                        if (activity == null || !(activity.isFinishing() || activity.isDestroyed())) {
                            renderOriginalImage(resource, null, false);
                        } else {
                            Loger.d(TAG, "loadImageWithGlide activity is finishing, ignore");
                        }
                    }
                });
    }

    public View getCropRootView() {
        return mRootView;
    }

    /**
     * 隐藏
     */
    public void hideView() {
        // The overlay's bitmap rect is emptied before hiding, so a stale frame is not drawn when
        // the view is shown again; this needs an image to have been loaded first.
        mCropImageView.cropOverlayView().setBitmapRect(new Rect());
        mRootView.setVisibility(View.GONE);
    }

    /**
     * 显示
     */
    public void showView() {
        mRootView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isShown() {
        return mRootView.getVisibility() == View.VISIBLE;
    }

    private String getInternalAppCacheDirPath() {
        // Uses the application's internal cache directory rather than this view's context.
        return ContextManager.getApplication().getCacheDir().getAbsolutePath();
    }

    public void onDestroy() {
        // 销毁智能切图SDK
        AISearchSDK.releaseAutoBoxMode();
    }

    /**
     * 界面停止时，清空裁剪图片和裁剪边距
     */
    public void onStop() {
        // Clears the image and resets the crop padding to zero on all sides, so the previous
        // picture and frame are not shown when the host comes back.
        if (mCropImageView != null) {
            mCropImageView.setImageResource(-1);
            mCropImageView.setCropPadding(new RectF(0, 0, 0, 0));
        }
    }

    /**
     * 旋转图片
     *
     * @param angle
     */
    public void rotate(float angle) {
        // The padding is read before rotating so it can be turned to match the new image
        // orientation.
        RectF rectF = mCropImageView.getOverlayViewPadding();
        mCropImageView.rotateImage((int) angle);
        // For a -90 degree turn each side's padding moves one place: the old top becomes left,
        // right becomes top, bottom becomes right, and left becomes bottom. For example, (0.1,
        // 0.2, 0.3, 0.4) becomes (0.2, 0.3, 0.4, 0.1).
        float left = rectF.left;
        rectF.left = rectF.top;
        rectF.top = rectF.right;
        rectF.right = rectF.bottom;
        rectF.bottom = left;
        mCropImageView.setCropPadding(rectF);
    }

    /**
     * Renders the image once the cropper has a size, then sets the crop frame and enables the
     * buttons. The work is posted to the cropper so that it runs after a layout pass, when the
     * size can be read.
     */
    private void renderOriginalImage(final Bitmap bitmap, @Nullable final RectF rectF, final boolean needAutoBox) {
        mBitmap = bitmap;
        mRectF = rectF;
        mCropImageView.setVisibility(View.VISIBLE);
        mCropImageView.setGuidelines(0);
        mCropImageView.post(() -> {
            try {
                // 和 Activity 同声明周期 ，为了安全期间，防止页面销毁之后异步逻辑还在执行
                if (mLifecycleOwner != null && !mLifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    // Returning here leaves the buttons disabled, since the page is no longer in
                    // use.
                    return;
                }
                // If the content size is still 0, the measured size is used; only if both are 0
                // does the retry below start.
                int cropLayWidth = mCropImageView.getContentWidth();
                int cropLayHeight = mCropImageView.getContentHeight();
                if (cropLayWidth == 0) {
                    cropLayWidth = mCropImageView.getMeasuredWidth();
                }
                if (cropLayHeight == 0) {
                    cropLayHeight = mCropImageView.getMeasuredHeight();
                }
                // 获取不到宽高时延迟重试，最多 3 次
                if (cropLayWidth == 0 || cropLayHeight == 0) {
                    // A retry is scheduled 500 ms later with the same arguments, at most three
                    // times. After the third, the code goes on with a zero size, which skips the
                    // scaling step.
                    if (measureCount < 3) {
                        mCropImageView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                measureCount = measureCount + 1;
                                renderOriginalImage(bitmap, rectF, needAutoBox);
                            }
                        }, 500);
                        return;
                    }
                }
                measureCount = 0;

                // mBitmap is read here, not the bitmap argument, because it is the field that is
                // scaled and rendered.
                int imgWidth = mBitmap.getWidth();
                int imgHeight = mBitmap.getHeight();
                if (cropLayHeight != 0 && cropLayWidth != 0) {
                    // The scale is crop width over image width; for example, a 1080-wide cropper
                    // and a 540-wide image give 2.0.
                    mBitmapScale = (float) cropLayWidth / imgWidth;
                    // Scaling happens only when both sides are smaller, or both larger, than the
                    // cropper. For example, a 2000x1000 image in a 1080x1920 cropper is too wide
                    // but not too tall, so it is left as it is.
                    if (imgWidth < cropLayWidth && imgHeight < cropLayHeight) {
                        //图片太小要放大
                        mBitmap = CameraDataUtil.scaleBigBitmap(mBitmap, cropLayWidth, cropLayHeight);
                    } else if (imgWidth > cropLayWidth && imgHeight > cropLayHeight) {
                        //图片太大要缩小
                        mBitmap = CameraDataUtil.scaleSmallBitmap(mBitmap, cropLayWidth, cropLayHeight);
                    }
                }

                // The crop frame is set in the finally block, so it is set even if setImageBitmap
                // throws; the exception then still goes on to the outer catch.
                try {
                    if (mRectF == null && mCropImageView != null) {
                        mCropImageView.setImageBitmap(mBitmap, true);
                    } else if (mCropImageView != null) {
                        mCropImageView.setImageBitmap(mBitmap, false);
                    }
                } finally {
                    // 无论图片是否设置成功，都初始化裁剪区域
                    float marginPx = mBitmap.getHeight() * 0.05f;
                    // The margin is 5% of the bitmap height, applied to all four sides. For
                    // example, a 1000x800 bitmap gives a 40 px margin and the rect (40, 40, 960,
                    // 760).
                    mRectF = new RectF(marginPx, marginPx, mBitmap.getWidth() - marginPx, mBitmap.getHeight() - marginPx);
                    // With both features off, the 5% rect becomes the crop padding at once and the
                    // buttons are enabled.
                    if (!isAiBoxEnable && !isMainBodyLocationEnable) {
                        /**
                         * 未启用圈题，并且 不需要人体定位，取 5% 的边距裁剪即可
                         */
                        setBitmapRect(mBitmap, mRectF, true);
                        mCropBtn.setEnabled(true);
                        mBtnRotateImageView.setEnabled(true);
                    } else {
                        // 直接以默认裁剪区域回调成功
                        new TopicBoardDetectListener() {

                            @Override
                            public void onSuccess(final RectF rectF, int angel) {
                                // Posted callbacks can arrive after the host has stopped, so the
                                // same lifecycle check as above is repeated.
                                if (mLifecycleOwner != null && !mLifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                                    return;
                                }
                                // 更新文案信息
                                if (isPadLand()) {
                                    // On pads the crop tip is cleared after 3 seconds.
                                    postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            setCropTips("");
                                        }
                                    }, 3000);
                                }
                                // This angle is applied to the cropped bitmap later in
                                // cropAndSaveImage.
                                mCropImgRotate = angel;
                                Loger.d(TAG, "getAutoBoxAsync() onSuccess");
                                setBitmapRect(mBitmap, rectF, true);
                                mCropBtn.setEnabled(true);
                                mBtnRotateImageView.setEnabled(true);
                                if (rectF != null) {
                                    UmsAgentManager.umsAgentDebug(mContext, LogerTag.DEBUG_USER_ACTION_LOG, "框题成功 RectF=" + rectF.toString());// 用于调试数据的上报
                                } else {
                                    Loger.d(TAG, "getAutoBoxAsync() rectF null");
                                    UmsAgentManager.umsAgentDebug(mContext, LogerTag.DEBUG_USER_ACTION_LOG, "框题失败 null");// 用于调试数据的上报
                                }
                            }

                            @Override
                            public void onFail(String failReason, int errorCode) {
                                if (mLifecycleOwner != null && !mLifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                                    return;
                                }
                                Loger.d(TAG, "getAutoBoxAsync() onFail s=" + failReason);
                                UmsAgentManager.umsAgentDebug(mContext, LogerTag.DEBUG_USER_ACTION_LOG, "框题失败 fail=" + failReason);// 用于调试数据的上报
                                mCropBtn.setEnabled(true);
                                mBtnRotateImageView.setEnabled(true);
                                // Unlike onSuccess, this uses the bitmap argument, not mBitmap,
                                // which may have been scaled, and the 5% rect stored in mRectF.
                                setBitmapRect(bitmap, mRectF, true);
                            }
                        }.onSuccess(mRectF, 0);
                    }
                }

            } catch (Exception e) {
                // Any failure in the posted work is only reported, and the buttons may stay
                // disabled.
                XrsCrashReport.d(TAG, "图片裁剪错误." + e.getMessage());
            }
        });
    }

    /**
     * 设置绘制区域
     *
     * @param bitmap
     * @param rectF
     * @param animate 是否需要显示动画
     */
    private void setBitmapRect(Bitmap bitmap, RectF rectF, boolean animate) {
        // Turns a pixel rect inside the bitmap into padding fractions for each side. A copy is
        // made first so the caller's rect, such as mRectF, is not changed.
        RectF paddingRect = rectF;
        paddingRect = new RectF(paddingRect);
        int imgWidth = bitmap.getWidth();
        int imgHeight = bitmap.getHeight();
        // A rect with no width or height falls back to the default band from getSelectArea.
        if (paddingRect.width() == 0 || paddingRect.height() == 0) {
            paddingRect = getSelectArea();
        } else {
            // Each side becomes the distance from the image edge divided by the image size. For
            // example, a 1000x800 bitmap with rect (40, 40, 960, 760) gives padding (0.04, 0.05,
            // 0.04, 0.05).
            paddingRect.left = (paddingRect.left) / imgWidth;
            paddingRect.right = (imgWidth - paddingRect.right) / imgWidth;
            paddingRect.top = (paddingRect.top) / imgHeight;
            paddingRect.bottom = (imgHeight - paddingRect.bottom) / imgHeight;
            // A side outside the bitmap would give negative padding, so each side is clamped to 0,
            // which puts that side of the frame on the image edge.
            if (paddingRect.left < 0) {
                paddingRect.left = 0;
            }
            if (paddingRect.right < 0) {
                paddingRect.right = 0;
            }
            if (paddingRect.top < 0) {
                paddingRect.top = 0;
            }
            if (paddingRect.bottom < 0) {
                paddingRect.bottom = 0;
            }
        }
        // The cropper may already have been removed by removeCropView, so the padding is only set
        // when one exists.
        if (mCropImageView != null) {
            mCropImageView.setCropPadding(paddingRect, animate);
        }
    }

    private boolean isPadLand() {
        return PadAdapterUtils.getPadAdapterRules().isPageSupportPad(getContext());
    }

    /**
     * Default padding fractions: 0.33 off two opposite sides, leaving a band about a third of the
     * image across the middle. The band is horizontal on pads and in portrait, and vertical in
     * landscape.
     */
    private RectF getSelectArea() {
        RectF rectF;
        if (isPadLand()) {
            rectF = new RectF(0, 0.33f, 0, 0.33f);
        } else {
            if (mScreenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                rectF = new RectF(0.33f, 0, 0.33f, 0);
            } else {
                rectF = new RectF(0, 0.33f, 0, 0.33f);
            }
        }
        return rectF;
    }

    /**
     * 裁剪并且保存至文件中
     */
    private void cropAndSaveImage() {
        try {
            //获取裁剪的bitmap
            Bitmap croppedBitmap = mCropImageView.getCroppedImage();
            //获取原图bitmap
            Bitmap sourceBitmap = mCropImageView.getWithoutCropImageView();
            if (croppedBitmap != null) {
                Loger.d(TAG, "cropAndSaveImage bitmap != null");
                // The rotation and the frame rects are read here on the main thread; rotating and
                // saving the files happen on a pool thread. The listener is called back on the
                // main thread. If an exception is thrown inside the task, the outer catch does not
                // see it.
                final int cropImgRotate = mCropImgRotate;
                //返回的rect是基于bitmap的
                Rect cropLayRectForBitmap = mCropImageView.getCropLayRectForBitmap(1.0F);
                //返回的rect基于cropLay的
                Rect cropLayRect = mCropImageView.getCropLayRect();
                // The crop rect is given relative to the cropper and is shifted by the cropper's
                // position in the window, so the listener gets window coordinates.
                int[] points = new int[2];
                mCropImageView.getLocationInWindow(points); // CropImageView 在窗口中的位置
                cropLayRect.offset(points[0], points[1]);
                // The two bitmaps are captured here; the task writes the cropped bitmap first and
                // the uncropped one second, and passes their file URIs to onCropConfirm in that
                // order.
                ThreadPoolExecutorUtil.getLightThreadPoolExecutor().execute(() -> {
                            //按识别出的角度旋转裁剪图
                            Bitmap finalCroppedBitmap = cropImgRotate != 0
                                    ? CameraDataUtil.rotateBitmap(croppedBitmap, cropImgRotate) : croppedBitmap;
                            //写文件
                            final File sourceFile = FileCacheUtils.saveBitmap(finalCroppedBitmap);
                            File cropImgBefore = FileCacheUtils.saveBitmap(sourceBitmap);
                            final Uri sourceImageUri = Uri.fromFile(sourceFile);
                            final Uri cropImageUri = Uri.fromFile(cropImgBefore);
                            AppMainHandler.post(() -> {
                                if (mCropListener != null) {
                                    mCropListener.onCropConfirm(finalCroppedBitmap, sourceImageUri, cropImageUri, cropLayRectForBitmap, cropLayRect);
                                }
                            });
                        }
                );
            } else {
                // Nothing could be cropped, so the buttons are enabled again for another try.
                Loger.d(TAG, "cropAndSaveImage bitmap == null");
                mCropBtn.setEnabled(true);
                mBtnRotateImageView.setEnabled(true);
            }
        } catch (Throwable e) {
            Loger.e(TAG, e);
            XesCrashReport.d(TAG, "图片裁剪错误." + e.getMessage());
            mCropBtn.setEnabled(true);
            mBtnRotateImageView.setEnabled(true);
        }

    }

    /**
     * A successful crop does not enable the buttons itself; the host calls this once it has
     * handled onCropConfirm, or wants to let the user crop again.
     */
    public void resetButtonStatus() {
        mCropBtn.setEnabled(true);
        mBtnRotateImageView.setEnabled(true);
    }

    /**
     * Callbacks from this view: onCropConfirm is called on the main thread after both files are
     * written, and onCropCancel is called from the back button.
     */
    public interface CropListener {
        /**
         * 图片
         *
         * @param croppedImage  裁剪后的图片，可能已旋转
         * @param sourceUri     这是裁剪图
         * @param withoutCropImageUri 未裁剪的原图
         * @param rectForBitmap bitmap坐标系的裁剪框
         * @param cropLayRect   屏幕的裁剪框
         */
        void onCropConfirm(@NonNull Bitmap croppedImage, @NonNull Uri sourceUri, @NonNull Uri withoutCropImageUri, Rect rectForBitmap, Rect cropLayRect);

        void onCropCancel();
    }
}
