/*
 * Shows an image inside a uCrop crop view, runs OCR on the decoded bitmap and places the crop
 * frame around the first OCR result, or around a default band if OCR fails. The flow is
 * setImageUri → setImageResult → addCropView → loadImageIntoCropImageView, which decodes the image
 * and hands it both to ImageOCRUtils and to GestureCropImageView. The OCR callbacks unlock the
 * view and set the frame. Confirming crops the image, compresses it with Luban and reports a Uri
 * to CropListener; back and any load or crop failure report a cancel. mSrcWidth, mSrcHeight and
 * mSrcAngle are shared by the load callbacks, the OCR callbacks and the rotation listener, so the
 * bitmap size must be recorded before OCR starts.
 */
package com.elbevio.ubiqask.modules.camera;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.utils.MediaUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.ocr.ImageOCRListener;
import com.elbevio.ubiqask.modules.ocr.ImageOCRPositionData;
import com.elbevio.ubiqask.modules.ocr.ImageOCRUtils;
import com.elbevio.ubiqask.modules.utils.MultiFileCompress;
import com.evrirex.common.config.FileConfig;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.Loger;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.callback.BitmapLoadCallback;
import com.yalantis.ucrop.model.ExifInfo;
import com.yalantis.ucrop.util.BitmapLoadUtils;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.TransformImageView;
import com.yalantis.ucrop.view.UCropView;

import java.io.File;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * A layout that implements ImageOCRListener; the ImageOCRUtils it creates calls back into
 * onOcrStart, onOcrFail and onOcrComplete on this instance.
 */
public class CustomCropView extends RelativeLayout implements ImageOCRListener {

    public static final String TAG = "CustomCropView";

    // 压缩质量
    public static final int DEFAULT_COMPRESS_QUALITY = 90;
    // 裁剪保存格式
    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;

    /**
     * Upper bounds in pixels for the width and height of the cropped output; buildCropView passes
     * them to GestureCropImageView.
     */
    public static final int CROP_MAX_WIDTH = 1080;
    public static final int CROP_MAX_HEIGHT = 1920;
    // 裁剪框比例 0为自由比例
    public static final float CROP_ASPECT_RATIO = 0;
    // 裁剪框是否可以缩放
    public static final boolean CROP_SCALE_ENABLED = true;
    // 裁剪框是否可以旋转
    public static final boolean CROP_ROTATE_ENABLED = false;
    // 裁剪框是否可以移动
    public static final boolean CROP_GESTURE_ENABLED = false;
    // 裁剪框最大缩放
    public static final float CROP_SCALE_MAX_MULTIPLIER = 10.0f;
    // 裁剪框旋转角
    public static final float ROTATE_ANGLE = -90.0f;

    // 用于设置裁剪框
    private Runnable cropRectTask = null;
    // 是否支持AI定位
    private boolean isSupportAiCropLayer = false;

    private Context mContext;
    private String mSrcPath;

    // 根视图
    private View mRootView;
    private RelativeLayout mCropParentView;
    private TextView mTvCropTips;
    private UCropView mUCropView;
    private GestureCropImageView mGestureCropImageView;
    private OverlayView mOverlayView;

    private ImageView mBtnCropImageView;
    private ImageView mBtnRotateImageView;
    private ImageView mBtnBack;

    /**
     * Width and height of the decoded bitmap, which may be downsampled, not of the file; OCR
     * coordinates and default crop bands are computed in this pixel space.
     */
    private int mSrcWidth;
    private int mSrcHeight;
    /**
     * Absolute rotation angle last handled by onRotate; setImageResult resets it to 0 for each new
     * image.
     */
    private float mSrcAngle;
    /**
     * Zoom value computed in onRotate for the current rotation.
     */
    private float mSrcScale;
    private ImageOCRUtils mImageOCRUtils;
    private MultiFileCompress mMultiFileCompress;
    private CropListener mCropListener;
    /**
     * Compared with Configuration.ORIENTATION_LANDSCAPE in onOcrFail to pick a vertical or
     * horizontal default band.
     */
    private int mScreenOrientation;

    public CustomCropView(Context context) {
        this(context, null);
    }

    public CustomCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // With attachToRoot set to true, inflate returns the root, so mRootView is this view
        // itself and hideView/showView hide or show the whole component.
        mRootView = LayoutInflater.from(context).inflate(R.layout.camera_crop_view, this, true);
        mImageOCRUtils = new ImageOCRUtils(this);
        mMultiFileCompress = new MultiFileCompress();
        // Must run after the inflate call, because it looks up children of the inflated layout.
        initViews();
    }

    private void initViews() {
        mCropParentView = findViewById(R.id.ucrop_parent);
        // The component stays hidden until setImageResult calls showView.
        mRootView.setVisibility(GONE);
        mBtnCropImageView = findViewById(R.id.btn_crop);
        mBtnRotateImageView = findViewById(R.id.btn_rotate);
        mBtnBack = findViewById(R.id.btn_back);
        mTvCropTips = findViewById(R.id.tv_crop_tip);

        // Both buttons stay disabled while the asynchronous crop runs; the outcome arrives through
        // lubanCompress or, on failure, through the back button's handler.
        mBtnCropImageView.setOnClickListener(v -> {
            onStop();
            mBtnCropImageView.setEnabled(false);
            mBtnRotateImageView.setEnabled(false);
            cropAndSaveImage();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Each tap turns the image a quarter turn counter‑clockwise; postRotate triggers onRotate
        // in mImageListener, which rescales the image and re-centres the crop band.
        mBtnRotateImageView.setOnClickListener(v -> {
            onStop();
            rotate(-90);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Stops OCR and reports onCropCancel if a listener is set; the load and crop failure paths
        // reach this same handler through performClick.
        mBtnBack.setOnClickListener(v -> {
            onStop();
            if (mCropListener != null) {
                mCropListener.onCropCancel();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * A new UCropView is built for every image and the previous one is removed first, so zoom,
     * rotation and crop frame from an earlier image do not carry over. The listener is attached
     * before any bitmap is set.
     */
    private void addCropView() {
        removeCropView();
        mUCropView = new UCropView(getContext(), null);
        mGestureCropImageView = mUCropView.getCropImageView();
        mGestureCropImageView.setTransformImageListener(mImageListener);
        mOverlayView = mUCropView.getOverlayView();
        mCropParentView.addView(mUCropView);
        buildCropView();
    }

    /**
     * Only detaches the view; mGestureCropImageView and mOverlayView keep pointing at the old
     * instance until addCropView reassigns them.
     */
    private void removeCropView() {
        if (null != mUCropView) {
            mCropParentView.removeView(mUCropView);
            mUCropView = null;
        }
    }

    public void setCropTips(String string) {
        if (mTvCropTips != null) {
            mTvCropTips.setText(string);
        }
    }

    /**
     * Does nothing before the first image is set, because mOverlayView is still null.
     */
    public void setCropOverLayVisibility(int visibility) {
        if (mOverlayView != null) {
            mOverlayView.setVisibility(visibility);
        }
    }

    private boolean isSupportAiCrop() {
        return isSupportAiCropLayer;
    }

    /**
     * The load callbacks read this flag: while it is true they leave the crop and rotate buttons
     * disabled. showNotReadyStatus sets it to true and hideNotReadyStatus sets it to false.
     */
    public void setSupportAiCrop(boolean supportAiCropLayer) {
        isSupportAiCropLayer = supportAiCropLayer;
    }

    /**
     * Public entry point; the orientation is stored only to choose the default band used when OCR
     * fails.
     */
    public void setImageUri(String imagePath, int screenOrientation) {
        mScreenOrientation = screenOrientation;
        setImageResult(imagePath);
    }

    /**
     * Compresses a single file and feeds the first path of the result back into setImageResult; a
     * null result list is ignored.
     */
    private void doCompress(String imagePath) {
        mMultiFileCompress.clear();
        mMultiFileCompress.addFile(imagePath);
        mMultiFileCompress.setFilesCompressListener(compressFiles -> {
            if (compressFiles != null) {
                setImageResult(compressFiles.get(0));
            }
        });
        mMultiFileCompress.startCompress();
    }

    /**
     * Order matters: addCropView must run before the load, because the load callbacks use
     * mGestureCropImageView, and before showNotReadyStatus, which dereferences mUCropView without
     * a null check.
     */
    private void setImageResult(String imagePath) {
        Loger.d(TAG, "setImageResult =" + imagePath);
        mBtnCropImageView.setEnabled(false);
        mBtnRotateImageView.setEnabled(false);
        mSrcPath = imagePath;
        mSrcAngle = 0;
        addCropView();
        loadImageIntoCropImageView(imagePath);
        showView();
        showNotReadyStatus();
    }

    /**
     * Locks the view while OCR runs: buttons disabled, frame hidden, a semi-transparent black
     * foreground over the image, gestures and scaling off. It must only be called after
     * addCropView has created mUCropView.
     */
    public void showNotReadyStatus() {
        setSupportAiCrop(true);
        setTouchable(false);
        mBtnCropImageView.setEnabled(false);
        mUCropView.setEnabled(false);
        mBtnRotateImageView.setEnabled(false);
        setCropOverLayVisibility(View.INVISIBLE);
        mUCropView.setForeground(new ColorDrawable(0x8C000000));
        mGestureCropImageView.setGestureEnabled(false);
        mGestureCropImageView.setScaleEnabled(false);
    }

    /**
     * Reverses every change made by showNotReadyStatus; the OCR callbacks call it before placing
     * the crop frame.
     */
    public void hideNotReadyStatus() {
        setSupportAiCrop(false);
        setTouchable(true);
        mBtnCropImageView.setEnabled(true);
        mUCropView.setEnabled(true);
        mBtnRotateImageView.setEnabled(true);
        setCropOverLayVisibility(View.VISIBLE);
        mUCropView.setForeground(null);
        mGestureCropImageView.setGestureEnabled(true);
        mGestureCropImageView.setScaleEnabled(true);
    }

    /**
     * Removes a pending cropRectTask from this view's handler; does nothing while the field is
     * null.
     */
    public void removeCropRectTask() {
        if (cropRectTask != null) {
            getHandler().removeCallbacks(cropRectTask);
        }
    }

    /**
     * Expects a rectangle in bitmap pixels. The image matrix maps it to view coordinates, and the
     * overlay padding is added because the overlay's crop rect includes that padding. Example:
     * rect (0,0,100,50), matrix scale 2 with translation (10,20), padding 16 → (26,36,226,136).
     * The same rect goes to both GestureCropImageView and OverlayView so the drawn frame matches
     * the crop bounds.
     */
    private void setCropRectInner(RectF rectF) {
        if (rectF == null) {
            return;
        }
        RectF targetRectF = new RectF();
        if (mGestureCropImageView != null) {
            Matrix imageMatrix = mGestureCropImageView.getImageMatrix();
            imageMatrix.mapRect(targetRectF, rectF);
            mGestureCropImageView.setCropRect(new RectF(
                    targetRectF.left + mOverlayView.getPaddingLeft(),
                    targetRectF.top + mOverlayView.getPaddingTop(),
                    targetRectF.right + mOverlayView.getPaddingLeft(),
                    targetRectF.bottom + mOverlayView.getPaddingTop()
            ));
            if (mOverlayView != null) {
                mOverlayView.getCropViewRect().set(
                        targetRectF.left + mOverlayView.getPaddingLeft(),
                        targetRectF.top + mOverlayView.getPaddingTop(),
                        targetRectF.right + mOverlayView.getPaddingLeft(),
                        targetRectF.bottom + mOverlayView.getPaddingTop()
                );
                // Forces the overlay to redraw with the rectangle that was written directly into
                // its crop rect.
                mOverlayView.requestLayout();
                mOverlayView.invalidate();
            }
        }
    }

    /**
     * The cache file named CROP_ plus the current millis is passed on as the output Uri, the place
     * the crop step later writes its result to.
     */
    private void loadImageIntoCropImageView(String imagePath) {
        String targetDirPath = getInternalAppCacheDirPath() + File.separator + FileConfig.savePathImageDir;
        File targetDir = XesFileUtils.createOrExistsDirForFile(targetDirPath);
        File destinationFile = new File(targetDir, "CROP_" + System.currentTimeMillis() + ".jpg");


        // 转换图片路径
        Uri inputUri = Uri.parse(imagePath);
        Uri outputUri = Uri.fromFile(destinationFile);
        String inputUriScheme = inputUri.getScheme();
        Loger.d(TAG, "loadImageWithBitmap inputUriScheme=" + inputUriScheme);
        if (("file".equals(inputUriScheme) || "content".equals(inputUriScheme))) {
            Loger.d(TAG, "loadImageWithBitmap BitmapLoadUtils");
            loadImageWithBitmap(inputUri, outputUri);
        } else {
            Uri uri = Uri.parse("file://" + imagePath);
            String path = uri.getPath();
            File file = new File(path);
            if (file.exists()) {
                Loger.d(TAG, "loadImageWithBitmap add scheme[file://]");
                loadImageWithBitmap(uri, outputUri);
            } else {
                Loger.d(TAG, "loadImageWithBitmap other");
                loadImageWithGlide(inputUri, outputUri);
            }
        }
    }

    /**
     * The decoded bitmap is limited to the screen's width and height in pixels, so mSrcWidth and
     * mSrcHeight can be smaller than the file's own size.
     */
    private void loadImageWithBitmap(Uri inputUri, Uri outputUri) {
        int maxBitmapSize = XesScreenUtils.getScreenWidth();
        int maxBitmapSize1 = XesScreenUtils.getScreenHeight();
        BitmapLoadUtils.decodeBitmapInBackground(getContext(), inputUri, outputUri, maxBitmapSize, maxBitmapSize1, new BitmapLoadCallback() {

            @Override
            public void onBitmapLoaded(Bitmap bitmap, ExifInfo exifInfo, Uri imageInputPath, Uri imageOutputPath) {

                // The size is stored before OCR starts, because the OCR callbacks and the
                // default-band methods read it.
                mSrcWidth = bitmap.getWidth();
                mSrcHeight = bitmap.getHeight();
                Loger.d(TAG, "loadImageWithBitmap mSrcWidth=" + mSrcWidth);
                Loger.d(TAG, "loadImageWithBitmap mSrcHeight=" + mSrcHeight);

                mImageOCRUtils.startOCR(bitmap);
                mGestureCropImageView.setBitmapLoadedResult(bitmap, exifInfo, imageInputPath, imageOutputPath);
                // While isSupportAiCropLayer is true, which setImageResult makes it through
                // showNotReadyStatus, the buttons stay disabled until hideNotReadyStatus runs.
                mBtnCropImageView.setEnabled(!isSupportAiCropLayer);
                mBtnRotateImageView.setEnabled(!isSupportAiCropLayer);
            }

            @Override
            public void onFailure(Exception bitmapWorkerException) {
                // On failure a toast is shown and the back button's handler is reused, which
                // reports onCropCancel to the listener.
                Loger.d(TAG, "loadImageWithBitmap onFailure: " + bitmapWorkerException.getMessage());
                XesToastUtils.showToast(getContext(), "图片加载失败");
                mBtnBack.performClick();

            }
        });

    }

    /**
     * Memory and disk caching are both turned off, so every call fetches and decodes the image
     * again.
     */
    private void loadImageWithGlide(Uri inputUri, Uri outputUri) {
        RequestOptions requestOptions = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        Glide.with(getContext().getApplicationContext())
                .asBitmap()
                .load(inputUri)
                .apply(requestOptions)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {

                        // Returns early when the host Activity is finishing or destroyed; if the
                        // context is not an Activity, the check is skipped.
                        Activity activity = null;
                        if (getContext() instanceof Activity) {
                            activity = (Activity) getContext();
                        }
                        if (activity != null) {
                            if (activity.isFinishing() || activity.isDestroyed()) {
                                Loger.d(TAG, "loadImageWithGlide activity is finishing, ignore");
                                return;
                            }
                        }

                        mSrcWidth = resource.getWidth();
                        mSrcHeight = resource.getHeight();
                        Loger.d(TAG, "loadImageWithGlide mSrcWidth=" + mSrcWidth);
                        Loger.d(TAG, "loadImageWithGlide mSrcHeight=" + mSrcHeight);

                        // An undefined orientation with zero degrees and zero translation means
                        // uCrop applies no extra EXIF rotation to the Glide bitmap.
                        ExifInfo exifInfo = new ExifInfo(ExifInterface.ORIENTATION_UNDEFINED, 0, 0);

                        mImageOCRUtils.startOCR(resource);

                        mGestureCropImageView.setBitmapLoadedResult(resource, exifInfo, inputUri, outputUri);
                        mBtnCropImageView.setEnabled(!isSupportAiCropLayer);
                        mBtnRotateImageView.setEnabled(!isSupportAiCropLayer);
                    }
                });
    }

    /**
     * Reads the dimensions through MediaUtils from the path instead of a decoded bitmap and
     * overwrites mSrcWidth and mSrcHeight.
     */
    private void getImageSize(String mSrcPath) {
        MediaExtraInfo imageSize = MediaUtils.getImageSize(getContext(), mSrcPath);
        mSrcWidth = imageSize.getWidth();
        mSrcHeight = imageSize.getHeight();
        Loger.d(TAG, "mSrcWidth= " + mSrcWidth);
        Loger.d(TAG, "mSrcHeight= " + mSrcHeight);
    }

    public View getCropRootView() {
        return mRootView;
    }

    public void hideView() {
        mRootView.setVisibility(GONE);
    }

    public void showView() {
        mRootView.setVisibility(VISIBLE);
    }

    public void setTouchable(boolean touchable) {
    }

    /**
     * Because mRootView is this view, this reports only this view's own visibility flag, without
     * looking at its ancestors or at whether it is attached.
     */
    @Override
    public boolean isShown() {
        return mRootView.getVisibility() == VISIBLE;
    }

    /**
     * The same cache directory holds the loader's output file and Luban's compressed files.
     */
    private String getInternalAppCacheDirPath() {
        return ContextManager.getApplication().getCacheDir().getAbsolutePath();
    }


    /**
     * Initial settings for each new crop view: free aspect ratio, dragging and rotation off,
     * scaling on, output capped at 1080×1920. hideNotReadyStatus later turns gesture and scale
     * back on. In freestyle mode the user can drag the frame's edges; the grid's rows and columns
     * are set but the grid is hidden.
     */
    private void buildCropView() {
        if (mGestureCropImageView != null) {
            mGestureCropImageView.setGestureEnabled(CROP_GESTURE_ENABLED);
            mGestureCropImageView.setRotateEnabled(CROP_ROTATE_ENABLED);
            mGestureCropImageView.setScaleEnabled(CROP_SCALE_ENABLED);
            mGestureCropImageView.setTargetAspectRatio(CROP_ASPECT_RATIO);
            mGestureCropImageView.setMaxScaleMultiplier(CROP_SCALE_MAX_MULTIPLIER);

            mGestureCropImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            mGestureCropImageView.setMaxResultImageSizeX(CROP_MAX_WIDTH);
            mGestureCropImageView.setMaxResultImageSizeY(CROP_MAX_HEIGHT);
        }
        if (mOverlayView != null) {
            mOverlayView.setFreestyleCropMode(OverlayView.FREESTYLE_CROP_MODE_ENABLE);
            mOverlayView.setDragSmoothToCenter(false);
            mOverlayView.setCircleDimmedLayer(false);
            mOverlayView.setDimmedColor(getResources().getColor(com.yalantis.ucrop.R.color.ucrop_color_default_dimmed));
            mOverlayView.setShowCropGrid(false);
            mOverlayView.setCropGridRowCount(2);
            mOverlayView.setCropGridColumnCount(2);
            mOverlayView.setCropGridColor(getResources().getColor(com.yalantis.ucrop.R.color.ucrop_color_default_crop_grid));
            mOverlayView.setCropGridStrokeWidth(getResources().getDimensionPixelSize(com.yalantis.ucrop.R.dimen.ucrop_default_crop_grid_stoke_width));
            mOverlayView.setDimmedStrokeWidth(getResources().getDimensionPixelSize(com.yalantis.ucrop.R.dimen.ucrop_default_crop_grid_stoke_width));
        }
    }

    /**
     * Stops running animations and drops the bitmap from the current crop view; does nothing
     * before the first image.
     */
    public void onDestroy() {
        if (mGestureCropImageView != null) {
            mGestureCropImageView.cancelAllAnimations();
            mGestureCropImageView.setImageBitmap(null);
        }
    }

    /**
     * Every button handler calls this first, so OCR stops before a crop, a rotation or a cancel.
     */
    public void onStop() {
        if (mImageOCRUtils != null) {
            mImageOCRUtils.stopOCR();
        }
    }

    /**
     * postRotate makes TransformImageView report the new angle to mImageListener.onRotate.
     */
    private void rotate(float angle) {
        if (mGestureCropImageView != null) {
            mGestureCropImageView.postRotate(angle);
        }
    }

    /**
     * Passes the value to zoomInImage as the zoom level to reach.
     */
    private void scale(float multiplier) {
        if (mGestureCropImageView != null) {
            mGestureCropImageView.zoomInImage(multiplier);
        }
    }

    /**
     * Saves as JPEG at quality 90 to the output Uri set when the bitmap was loaded. On success the
     * result goes to lubanCompress; on failure a toast is shown and the back path reports a
     * cancel.
     */
    private void cropAndSaveImage() {
        if (mGestureCropImageView != null) {
            mGestureCropImageView.cropAndSaveImage(DEFAULT_COMPRESS_FORMAT, DEFAULT_COMPRESS_QUALITY, new BitmapCropCallback() {
                @Override
                public void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
                    Loger.d(TAG, "onBitmapCropped resultUri:" + resultUri.toString());
                    lubanCompress(resultUri);
                }

                @Override
                public void onCropFailure(Throwable t) {
                    Loger.d(TAG, "onCropFailure:" + t.getMessage());
                    XesToastUtils.showToast(getContext(), "裁剪失败");
                    mBtnBack.performClick();
                }
            });
        }
    }

    /**
     * Luban's ignoreBy is in kilobytes, so files of 300 KB or less are not compressed. Each branch
     * still calls onCropConfirm: with the compressed file when it exists, and otherwise, or on
     * error, with the uncropped-compression source Uri from the crop step.
     */
    private void lubanCompress(Uri uri) {
        String targetDirPath = getInternalAppCacheDirPath() + File.separator + FileConfig.savePathImageDir;
        File targetDir = XesFileUtils.createOrExistsDirForFile(targetDirPath);
        Luban.with(getContext())
                .ignoreBy(300)
                .load(uri)
                .setTargetDir(targetDir.getAbsolutePath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        if (file != null && file.exists()) {
                            Loger.d(TAG, "onBitmapCropped lubanCompress:" + file.getAbsolutePath());
                            Uri compressedUri = Uri.fromFile(file);
                            if (mCropListener != null) {
                                mCropListener.onCropConfirm(compressedUri);
                            }
                        } else {
                            if (mCropListener != null) {
                                mCropListener.onCropConfirm(uri);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mCropListener != null) {
                            mCropListener.onCropConfirm(uri);
                        }
                    }
                }).launch();
    }

    /**
     * Null is allowed; every callback checks for a listener before calling it.
     */
    public void setCropListener(CropListener cropListener) {
        mCropListener = cropListener;
    }

    /**
     * Only onRotate does work; it keeps the image fitted to the screen width after each rotation.
     */
    private TransformImageView.TransformImageListener mImageListener = new TransformImageView.TransformImageListener() {
        @Override
        public void onLoadComplete() {
        }

        @Override
        public void onLoadFailure(Exception e) {

        }

        @Override
        public void onRotate(float currentAngle) {
            // abs makes -90 and 90 both count as a quarter turn; repeated reports of the same
            // angle return early.
            final float angle = Math.abs(currentAngle);
            if (angle == mSrcAngle) {
                return;
            } else {
                mSrcAngle = angle;
            }
            // On a quarter turn the bitmap's height lies across the screen. Example: screen 1080
            // px, 10 dp = 30 px, bitmap 1080×1920 turned 90° → srcWidth 1920, scale (1080-30)/1920
            // ≈ 0.547.
            int srcWidth = mSrcWidth;
            if (angle == 90 || angle == 270) {
                srcWidth = mSrcHeight;
            }
            int padding = XesDensityUtils.dp2px(10);
            float scale = (float) (XesScreenUtils.getScreenWidth() - padding) / srcWidth;
            mSrcScale = scale;
            Loger.d(TAG, "realScale:" + mSrcScale);
            scale(scale);

            // setupCropBounds runs 10 ms later on the main thread, after the zoom call has
            // returned, and reads mSrcAngle, which was updated above.
            AppMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setupCropBounds();
                }
            }, 10);
        }

        @Override
        public void onScale(float currentScale) {
            float scale = mSrcScale;
        }
    };

    /**
     * Locks the view again, using the same steps as setImageResult.
     */
    @Override
    public void onOcrStart() {
        Loger.d(TAG, "onOcrStart");
        showNotReadyStatus();
    }

    /**
     * Unlocks the view and uses the middle third of the bitmap as the default band: a vertical
     * strip in landscape and a horizontal strip otherwise.
     */
    @Override
    public void onOcrFail() {
        Loger.d(TAG, "onOcrFail");
        hideNotReadyStatus();
        if (mScreenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            resetCropRectWithHorizontal();
        } else {
            resetCropRectWithPortrait();
        }
    }

    /**
     * Only the first position entry's rotated points are used. An empty or null list, or a
     * malformed points array, throws inside the try, so the view stays unlocked with its crop
     * frame unchanged.
     */
    @Override
    public void onOcrComplete(int srcWidth, int srcHeight, float scale, int rotate, List<ImageOCRPositionData> positionList) {
        Loger.d(TAG, "onOcrComplete scale=" + scale + " rotate=" + rotate + " srcWidth=" + srcWidth + " srcHeight=" + srcHeight);
        Loger.d(TAG, "onOcrComplete singleData=" + GsonUtils.toJson(positionList));
        hideNotReadyStatus();
        try {
            setCropRect(positionList.get(0).getItemPositionRotate(), srcWidth, srcHeight, scale, rotate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * points[0] and points[2] are taken as opposite corners. Their rectangle is turned back to the
     * bitmap's upright orientation and then scaled into bitmap pixels before setCropRectInner maps
     * it to the view. A rotate value other than 0, 90, 180 or 270 leaves the matrix at identity,
     * so only the scale applies.
     */
    public void setCropRect(int[][] points, int srcWidth, int srcHeight, float scale, int rotate) {
        removeCropRectTask();
        RectF rectF = new RectF(points[0][0], points[0][1], points[2][0], points[2][1]);
        Matrix rectMatrix = new Matrix();
        // 旋转角度图片方向统一为0
        if (rotate != 0) {
            // Rotating by 90° about the origin sends (x,y) to (-y,x), and the translation gives
            // (srcWidth-y, x). Example: srcWidth 1000, (100,200) → (800,100).
            if (rotate == 270) {
                // 旋转90°
                rectMatrix.postRotate((360 - (rotate) % 360), 0, 0);
                // 旋转后平移图片宽度
                rectMatrix.postTranslate(srcWidth, 0);
            } else if (rotate == 90) {
                // 旋转270°
                rectMatrix.postRotate((360 - (rotate) % 360), 0, 0);
                // 旋转后平移图片高度
                rectMatrix.postTranslate(0, srcHeight);
            } else if (rotate == 180) {
                // For 90 the branch above turns by 270° and shifts by srcHeight: (x,y) → (y,
                // srcHeight-x), so with srcHeight 800, (100,200) → (200,700). For 180 the image is
                // turned about its centre instead.
                rectMatrix.postRotate((rotate) % 360, srcWidth / 2, srcHeight / 2);
            }
            // mapRect stores the bounding box of the mapped corners, so left/top and right/bottom
            // come out ordered after the rotation.
            rectMatrix.mapRect(rectF);
            rectMatrix.reset();
        }
        // setScale replaces the cleared matrix, so only the scale is applied here. Example: scale
        // 0.5 maps (800,100,900,300) to (400,50,450,150).
        rectMatrix.setScale(scale, scale);
        rectMatrix.mapRect(rectF);

        setCropRectInner(rectF);
    }

    /**
     * Builds a band in bitmap pixels that spans the full width minus 10 dp on each side and covers
     * the middle third vertically. Example: 1080×1920 with 30 px padding → (30,640,1050,1280). It
     * is skipped while the bitmap size is still 0.
     */
    public void resetCropRectWithPortrait() {
        if (mSrcHeight > 0 && mSrcWidth > 0) {
            int height = mSrcHeight / 3;
            int padding = XesDensityUtils.dp2px(10);
            int left = padding;
            int top = (mSrcHeight - height) / 2;
            int right = mSrcWidth - padding;
            int bottom = top + height;

            RectF cropRect = new RectF(left, top, right, bottom);
            setCropRectInner(cropRect);
        }
    }

    /**
     * The transposed band: the middle third horizontally and the full height minus 10 dp. Example:
     * 1920×1080 with 30 px padding → (640,30,1280,1050).
     */
    public void resetCropRectWithHorizontal() {
        if (mSrcHeight > 0 && mSrcWidth > 0) {
            int width = mSrcWidth / 3;
            int padding = XesDensityUtils.dp2px(10);
            int top = padding;
            int left = (mSrcWidth - width) / 2;
            int bottom = mSrcHeight - padding;
            int right = left + width;

            RectF cropRect = new RectF(left, top, right, bottom);
            setCropRectInner(cropRect);
        }
    }

    /**
     * Works directly in view coordinates, not bitmap pixels: screen width inset by 10 dp on each
     * side, and the height of the rotated bitmap's third at the fitted scale, centred in the
     * parent. Example: screen 1080, padding 30, 1080×1920 turned 90° → realScale 1020/1920 =
     * 0.53125; height (1080/3)×0.53125 = 191.25; with a parent 1800 px tall, top is 804.375.
     */
    private void setupCropBounds() {
        if (mOverlayView != null) {
            int padding = XesDensityUtils.dp2px(10);
            int left = padding;
            int right = XesScreenUtils.getScreenWidth() - padding;
            int cropParentViewHeight = mCropParentView.getHeight();
            int cropParentViewWidth = mCropParentView.getWidth();

            int srcWidth = mSrcWidth;
            int srcHeight = mSrcHeight;
            if (mSrcAngle == 90 || mSrcAngle == 270) {
                srcWidth = mSrcHeight;
                srcHeight = mSrcWidth;
            }
            float realScale = ((float) XesScreenUtils.getScreenWidth() - (float) padding * 2.0f) / srcWidth;
            // srcHeight / 3 is integer division, done before multiplying by the scale.
            float height = srcHeight / 3 * realScale;
            float top = (cropParentViewHeight - height) / 2.0f;
            float bottom = height + top;

            mGestureCropImageView.setCropRect(new RectF(left, top, right, bottom));
            mGestureCropImageView.invalidate();

            mOverlayView.getCropViewRect().set(left, top, right, bottom);
            mOverlayView.invalidate();
        }
    }

    /**
     * onCropConfirm receives either the compressed file's Uri or the cropped file's Uri.
     * onCropCancel comes from the back button and from load or crop failures.
     */
    public interface CropListener {
        void onCropConfirm(Uri uri);

        void onCropCancel();
    }
}
