/*
 * Shows a captured or loaded image in a cropping view, seeds the crop box from a detector, and
 * lets the user rotate, confirm or cancel. setImageBitmap or setImageUri builds a fresh
 * CropImageView and hands the bitmap to renderOriginalImage. That method waits for the view to
 * have a size, rescales the bitmap, displays it, and then asks CameraPresenter for an OCR box or a
 * main-body box. The detector callbacks turn that box into fractional padding through
 * setBitmapRect. Confirming crops on the UI thread, rotates and saves on a pool thread, and
 * reports through CropListener on the main handler. The crop and rotate buttons stay disabled
 * while an image loads or a crop is saved.
 */
package com.elbevio.ubiqask.modules.camera;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.smart.kit_cropper.CropImageView;
import com.garrora.smart.lib.AISearchSDK;
import com.elbevio.ubiqask.modules.camera.utils.PhotoSearchUtil;
import com.elbevio.ubiqask.modules.camera.utils.PsResult;
import com.elbevio.ubiqask.modules.camera.utils.RxSchedulers;
import com.elbevio.ubiqask.modules.camera.view.TopicBoardDetectListener;
import com.elbevio.ubiqask.modules.camera.viewmodel.CameraPresenter;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.utils.FileCacheUtils;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.logerhelper.LogerTag;
import com.evrirex.common.padland.PadAdapterUtils;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.os.XesCrashReport;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.log.Loger;

import io.reactivex.functions.Consumer;

import java.io.File;

public class AICropView extends RelativeLayout {
    public static final String TAG = "AICropView";
    private View mRootView;
    private CropImageView mCropImageView;
    private RelativeLayout mCropParentView;
    private ImageView mCropBtn;
    private ImageView mBtnRotateImageView;
    private ImageView mBtnBack;
    private CropListener mCropListener;
    /**
     * Image currently shown; renderOriginalImage replaces it with a rescaled copy sized to the
     * crop view.
     */
    private volatile Bitmap mBitmap;
    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;
    /**
     * Configuration orientation value at capture time; portrait enables the 16:10 detection band
     * and landscape selects the side-padding fallback in getSelectArea.
     */
    private int mScreenOrientation;
    /**
     * Fallback crop box in bitmap pixels, used when detection is disabled or fails; null makes
     * setBitmapRect use getSelectArea.
     */
    private RectF mRectF;
    /**
     * Passed as the rotate button's step and cast to int by rotate, so the image turns a quarter
     * turn each tap.
     */
    public static final float ROTATE_ANGLE = -90.00f;
    private boolean isFirstOrientation = false;
    private int mCurrentOrientation = -1;
    private ObjectAnimator rightButtonRotateAnimator = null;
    private ObjectAnimator mediumButtonRotateAnimator = null;
    private ObjectAnimator leftButtonRotateAnimator = null;
    private LifecycleOwner mLifecycleOwner;
    private Context mContext;
    /**
     * When both flags are on, the OCR box request wins and main-body location is only used for the
     * 5% inset fallback box.
     */
    private boolean isAiBoxEnable = true;
    private boolean isMainBodyLocationEnable = true;
    private TextView mTvCropTips;
    /**
     * View width divided by original bitmap width; a 1080-wide view over a 2160-wide bitmap gives
     * 0.5.
     */
    private float mBitmapScale = 1;

    public void setCropListener(CropListener listener) {
        mCropListener = listener;
    }

    public interface CropListener {
        /**
         * @param croppedUri  裁切后图片地址
         * @param originUri   未裁切过的图片地址
         * @param resultRect  裁切区域，基于bitmap坐标系
         * @param previewRect 裁切框的位置，基于窗口坐标系
         */
        void onCropConfirm(Uri croppedUri, Uri originUri, Rect resultRect, Rect previewRect);

        void onCropCancel();
    }

    public AICropView(Context context) {
        this(context, null);
    }

    public AICropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * inflate with attachToRoot true returns the root passed in, so mRootView is this view itself
     * and hiding it hides the whole crop screen.
     */
    public AICropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        mRootView = inflater.inflate(R.layout.ai_camera_crop_view, this, true);
        initViews();
    }

    private void initViews() {
        mCropParentView = findViewById(R.id.crop_parent);
        // Starts hidden until showView is called from setImageBitmap or setImageResult.
        mRootView.setVisibility(GONE);
        mCropBtn = findViewById(R.id.btn_crop);
        mBtnRotateImageView = findViewById(R.id.btn_rotate);
        mBtnBack = findViewById(R.id.btn_back);
        mTvCropTips = findViewById(R.id.tv_crop_tip);
        //配置裁剪页面
        mCropBtn.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Both buttons are disabled before cropping so another confirm or rotate cannot
                // act on the view while the save runs; they are re-enabled on failure or through
                // resetButtonStatus.
                mCropBtn.setEnabled(false);
                mBtnRotateImageView.setEnabled(false);
                cropAndSaveImage();
            }
        });
        mBtnRotateImageView.setOnClickListener(view -> {
            rotate(ROTATE_ANGLE);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        mBtnBack.setOnClickListener(view -> {
            if (mCropListener != null) {
                mCropListener.onCropCancel();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * degree is an absolute rotation target, not a step: each animator runs from the button's
     * current rotation to degree over 350 ms. Running animators are cancelled first so that rapid
     * orientation changes do not leave two animations fighting over the same property.
     */
    public void setCameraOrientation(int orientation, float degree) {
        mCurrentOrientation = orientation;
        isFirstOrientation = true;
        // Guards against calls made before initViews has bound the buttons.
        if (mCropBtn == null) {
            return;
        }
        if (rightButtonRotateAnimator != null && rightButtonRotateAnimator.isRunning()) {
            rightButtonRotateAnimator.cancel();
        }
        if (leftButtonRotateAnimator != null && leftButtonRotateAnimator.isRunning()) {
            leftButtonRotateAnimator.cancel();
        }
        if (mediumButtonRotateAnimator != null && mediumButtonRotateAnimator.isRunning()) {
            mediumButtonRotateAnimator.cancel();
        }
        rightButtonRotateAnimator = ObjectAnimator.ofFloat(mBtnRotateImageView, "rotation", degree);
        rightButtonRotateAnimator.setDuration(350);
        leftButtonRotateAnimator = ObjectAnimator.ofFloat(mBtnBack, "rotation", degree);
        leftButtonRotateAnimator.setDuration(350);
        mediumButtonRotateAnimator = ObjectAnimator.ofFloat(mCropBtn, "rotation", degree);
        mediumButtonRotateAnimator.setDuration(350);
        rightButtonRotateAnimator.start();
        leftButtonRotateAnimator.start();
        mediumButtonRotateAnimator.start();
    }

    public void setAiBoxEnable(boolean enable) {
        isAiBoxEnable = enable;
    }

    public void setMainBodyLocationEnable(boolean enable) {
        isMainBodyLocationEnable = enable;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
    }

    /**
     * Null or empty tips hide the text view instead of showing an empty line.
     */
    public void setCropTips(String tips) {
        if (mTvCropTips != null) {
            mTvCropTips.setVisibility(TextUtils.isEmpty(tips) ? GONE : VISIBLE);
            mTvCropTips.setText(tips);
        }
    }

    /**
     * 添加图片框
     */
    private void addCropView() {
        // Dropping the old CropImageView means each new image starts without leftover padding,
        // rotation or overlay state; the new view fills the crop_parent container.
        removeCropView();
        mCropImageView = new CropImageView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mCropParentView.addView(mCropImageView, params);
    }

    /**
     * 移除图片框
     */
    private void removeCropView() {
        if (mCropImageView != null) {
            mCropParentView.removeView(mCropImageView);
            mCropImageView = null;
        }
    }

    /**
     * 展示传入的截图
     *
     * @param bitmap            截图
     * @param screenOrientation 截屏时的屏幕方向
     */
    public void setImageBitmap(Bitmap bitmap, int screenOrientation, RectF rectF) {
        mScreenOrientation = screenOrientation;
        mCropBtn.setEnabled(false);
        mBtnRotateImageView.setEnabled(false);
        addCropView();
        showView();
        // 图片框及圈题点位展示
        renderOriginalImage(bitmap, null, true);
    }

    /**
     * The image is decoded asynchronously, and defaultCrop is false here, so the detector always
     * receives the whole bitmap.
     */
    public void setImageUri(String uri, int orientation) {
        addCropView();
        mScreenOrientation = orientation;
        setImageResult(uri);
    }

    /**
     * The catch only covers exceptions thrown while the subscription is being built; decode
     * failures arrive later through the error consumer in loadImageWithPhotoSearch.
     */
    private void setImageResult(String uri) {
        mCropBtn.setEnabled(false);
        mBtnRotateImageView.setEnabled(false);
        try {
            loadImageWithPhotoSearch(uri);
            showView();
        } catch (Exception e) {
            Loger.e(TAG, e);
            XesToastUtils.showToast("图片格式错误！");
        }
    }

    private void loadImageWithPhotoSearch(String uri) throws Exception {
        UmsAgentManager.umsAgentDebug(mContext, LogerTag.DEBUG_USER_ACTION_LOG, "图片加载");
        // RxSchedulers.compose applies the stream's threading, so decoding happens off the caller
        // before either consumer runs.
        PhotoSearchUtil.getBitmapFromUri(getContext(), uri).compose(RxSchedulers.compose()) //compose简化线程
                .subscribe(new Consumer<Pair<Bitmap, PsResult>>() {
                    @Override
                    public void accept(Pair<Bitmap, PsResult> bitmapPair) throws Exception {
                        Bitmap bitmap = bitmapPair.first;
                        Loger.d(TAG, "loadImageWithPhotoSearch bitmap result");
                        // A null bitmap in the pair is treated as a load failure and only shows a
                        // toast; nothing is rendered.
                        if (bitmap != null) {
                            UmsAgentManager.umsAgentDebug(mContext, LogerTag.DEBUG_USER_ACTION_LOG, "图片加载成功");
                            renderOriginalImage(bitmap, null, false);
                        } else {
                            UmsAgentManager.umsAgentDebug(mContext, LogerTag.DEBUG_USER_ACTION_LOG, "图片加载失败");
                            XesToastUtils.showToast("图片加载失败，请重试！");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Loger.e(TAG, throwable);
                        XesToastUtils.showToast("图片加载失败，请重试！");
                    }
                });
    }

    public View getCropRootView() {
        return mRootView;
    }

    public void hideView() {
        // Resets the overlay's bitmap bounds to an empty Rect so the old image's frame does not
        // linger the next time the view is shown.
        mCropImageView.cropOverlayView().setBitmapRect(new Rect());
        mRootView.setVisibility(GONE);
    }

    public void showView() {
        mRootView.setVisibility(VISIBLE);
    }

    /**
     * Reports only the root's own visibility flag, not whether its ancestors are visible.
     */
    @Override
    public boolean isShown() {
        return mRootView.getVisibility() == VISIBLE;
    }

    private String getInternalAppCacheDirPath() {
        return ContextManager.getApplication().getCacheDir().getAbsolutePath();
    }

    public void onDestroy() {
        // Releases the SDK's auto-box mode; call this once the screen is destroyed.
        AISearchSDK.releaseAutoBoxMode();
    }

    public void onStop() {
        if (mCropImageView != null) {
            //停止预览时清掉图片和裁切框
            mCropImageView.setImageResource(-1);
            // Zero padding on every side makes the crop frame cover the whole image.
            mCropImageView.setCropPadding(new RectF(0f, 0f, 0f, 0f));
        }
    }

    /**
     * For a -90 degree turn each padding edge moves one place anticlockwise. For example, padding
     * left 0.1, top 0.2, right 0.3, bottom 0.4 becomes left 0.2, top 0.3, right 0.4, bottom 0.1,
     * so the frame stays on the same part of the image.
     */
    public void rotate(float degree) {
        RectF rectF = mCropImageView.getOverlayViewPadding();
        mCropImageView.rotateImage((int) degree);
        float temp = rectF.left;
        rectF.left = rectF.top;
        rectF.top = rectF.right;
        rectF.right = rectF.bottom;
        rectF.bottom = temp;
        mCropImageView.setCropPadding(rectF);
        //原图旋转后，裁切框边距随之轮换。
    }

    private int mCropImgRotate = 0;

    private void renderOriginalImage(Bitmap bitmap, RectF rectF, boolean defaultCrop) {
        mBitmap = bitmap;
        mRectF = rectF;
        // Resets the detector's rotation for the new image; onSuccess sets it again and
        // cropAndSaveImage applies it to the saved crop.
        mCropImgRotate = 0;
        mCropImageView.setVisibility(VISIBLE);
        mCropImageView.setGuidelines(0);
        // Posted so it runs after the newly added CropImageView has been laid out and can report a
        // size.
        mCropImageView.post(() -> {
            try {
                // Skips the work when a lifecycle owner is set and it is below STARTED, so a
                // backgrounded screen does not render or start detection.
                if (mLifecycleOwner != null && !mLifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    return;
                }
                // 根据原图尺寸加载裁切图片框和圈题点位
                int width = mCropImageView.getContentWidth();
                int height = mCropImageView.getContentHeight();
                if (width == 0) {
                    width = mCropImageView.getMeasuredWidth();
                }
                if (height == 0) {
                    height = mCropImageView.getMeasuredHeight();
                }
                // With no size yet, it retries after 500 ms, up to three times. After the third
                // retry it goes on with a zero size, which skips the rescale below.
                if ((width == 0 || height == 0) && measureCount < 3) {
                    mCropImageView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            measureCount++;
                            renderOriginalImage(bitmap, rectF, defaultCrop);
                        }
                    }, 500);
                    return;
                }
                // measureCount is a field shared by every call, so it has to be reset here or the
                // next image would get fewer retries.
                measureCount = 0;
                int bmp_w = mBitmap.getWidth();
                int bmp_h = mBitmap.getHeight();
                if (height != 0 && width != 0) {
                    mBitmapScale = width * 1.0f / bmp_w;
                    // Scaling happens only when both sides are smaller than the view (upscale) or
                    // both are larger (downscale). A mixed case such as 2000x500 in a 1080x1920
                    // view keeps its size.
                    if (bmp_w < width && bmp_h < height) {
                        //小图
                        mBitmap = CameraDataUtil.scaleBigBitmap(mBitmap, width, height);
                    } else if (bmp_w > width && bmp_h > height) {
                        //大图
                        mBitmap = CameraDataUtil.scaleSmallBitmap(mBitmap, width, height);
                    }
                }
                Rect defaultCropRect = null;
                // The finally block means detection and button handling still run even if
                // setImageBitmap throws.
                try {
                    if (mRectF == null && mCropImageView != null) {
                        //表示要展示裁切更框了
                        mCropImageView.setImageBitmap(mBitmap, true);
                    } else if (mCropImageView != null) {
                        //不需要裁切更，但是需要展示图片
                        mCropImageView.setImageBitmap(mBitmap, false);
                    }
                } finally {
                    // 用于框题识别的图片
                    Bitmap detectBitmap = mBitmap;
                    // For the band, a 1600x2400 bitmap gives dheight 1000 and y 700, so detection
                    // sees rows 700 to 1700 across the full width.
                    if (defaultCrop && mScreenOrientation == Configuration.ORIENTATION_PORTRAIT && isAiBoxEnable) {
                        int dwidth = mBitmap.getWidth();
                        // Height is width times 10/16, so a 1600-wide bitmap gives a 1000-high
                        // band, capped at the bitmap height so y never goes negative.
                        int dheight = Math.min(dwidth * 10 / 16, mBitmap.getHeight());
                        //竖屏默认裁切时，只取图片中间16:10的区域用于框题
                        int y = (mBitmap.getHeight() - dheight) / 2;
                        defaultCropRect = new Rect(0, y, dwidth, y + dheight);
                        // defaultCropRectF is passed along with the cropped band so the request
                        // knows where the band sits in the full bitmap; without defaultCrop it
                        // stays null.
                        detectBitmap = Bitmap.createBitmap(mBitmap, defaultCropRect.left, defaultCropRect.top, dwidth, dheight);
                    }
                    if (mRectF == null && isMainBodyLocationEnable) {
                        // Inset is 5% of the original bitmap's height on every side: a 2000x1000
                        // bitmap gives inset 50 and a box of (50,50,1950,950). It is measured on
                        // the argument bitmap, not the rescaled mBitmap, and onFail normalises it
                        // against that same bitmap.
                        float inset = bitmap.getHeight() * 0.05f;
                        mRectF = new RectF(inset, inset, bitmap.getWidth() - inset, bitmap.getHeight() - inset);
                    }
                    if (isAiBoxEnable || isMainBodyLocationEnable) {
                        final Rect defaultCropRectF = defaultCropRect;
                        // Both callbacks check the lifecycle again because the detector answers
                        // asynchronously and the screen may have stopped meanwhile.
                        TopicBoardDetectListener listener = new TopicBoardDetectListener() {
                            @Override
                            public void onSuccess(RectF rectF, int cropImgRotate) {
                                if (mLifecycleOwner != null && !mLifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                                    return;
                                }
                                // On pad layouts the crop tip is cleared three seconds after a
                                // successful detection.
                                if (isPadLand()) {
                                    postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            setCropTips("");
                                        }
                                    }, 3000);
                                }
                                mCropImgRotate = cropImgRotate;
                                Loger.d(TAG, "getAutoBoxAsync() onSuccess");
                                // A null rectF makes setBitmapRect fall back to getSelectArea, so
                                // the frame is always set before the buttons come back.
                                setBitmapRect(mBitmap, rectF, true);
                                mCropBtn.setEnabled(true);
                                mBtnRotateImageView.setEnabled(true);
                                if (rectF != null) {
                                    UmsAgentManager.umsAgentDebug(mContext, LogerTag.DEBUG_USER_ACTION_LOG, "框题成功 RectF=" + rectF.toString());
                                } else {
                                    Loger.d(TAG, "getAutoBoxAsync() rectF null");
                                    UmsAgentManager.umsAgentDebug(mContext, LogerTag.DEBUG_USER_ACTION_LOG, "框题失败 null");
                                }
                            }

                            @Override
                            public void onFail(String failReason, int errorCode) {
                                if (mLifecycleOwner != null && !mLifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                                    return;
                                }
                                Loger.d(TAG, "getAutoBoxAsync() onFail s=" + failReason);
                                UmsAgentManager.umsAgentDebug(mContext, LogerTag.DEBUG_USER_ACTION_LOG, "框题失败 fail=" + failReason);
                                mCropBtn.setEnabled(true);
                                mBtnRotateImageView.setEnabled(true);
                                // Uses mRectF, which is the 5% inset box when main-body location
                                // is on and otherwise null, giving the getSelectArea default.
                                setBitmapRect(bitmap, mRectF, true);
                            }
                        };
                        // Only one request is sent: the OCR box when isAiBoxEnable is set, the
                        // main-body box otherwise.
                        if (isAiBoxEnable) {
                            CameraPresenter.requestOcrRect(mContext, detectBitmap, defaultCropRectF, listener);
                        } else if (isMainBodyLocationEnable) {
                            CameraPresenter.requestMainBodyRect(mContext, detectBitmap, defaultCropRectF, listener);
                        }
                    } else {
                        //未开启框题时直接使用默认裁切区域
                        setBitmapRect(mBitmap, mRectF, true);
                        mCropBtn.setEnabled(true);
                        mBtnRotateImageView.setEnabled(true);
                    }
                }

            } catch (Exception exception) {
                // Any exception in the posted work is logged to the crash reporter and swallowed,
                // so it never reaches the UI thread's looper.
                XrsCrashReport.d(TAG, "图片裁剪错误." + exception.getMessage());
            }
        });
    }

    /**
     * Counts layout retries for renderOriginalImage and is shared across its calls.
     */
    int measureCount = 0;

    /**
     * Converts a box in bitmap pixels into the fraction of width or height left outside it on each
     * side, which is the form setCropPadding takes. For example, a 1000x800 bitmap with box
     * (100,200,900,600) gives left 0.1, right 0.1, top 0.25, bottom 0.25.
     */
    private void setBitmapRect(Bitmap bitmap, RectF rectF, boolean animate) {
        RectF padRectF = null;
        // A null box or one with zero width or height uses the default selection area instead,
        // which avoids an empty crop frame.
        if (rectF != null && rectF.width() != 0 && rectF.height() != 0) {
            padRectF = new RectF(rectF);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            padRectF.left = padRectF.left / width;
            padRectF.right = (width - padRectF.right) / width;
            padRectF.top = padRectF.top / height;
            padRectF.bottom = (height - padRectF.bottom) / height;
            // A box that reaches past an edge would give negative padding, so each side is clamped
            // to 0.
            if (padRectF.left < 0) {
                padRectF.left = 0;
            }
            if (padRectF.right < 0) {
                padRectF.right = 0;
            }
            if (padRectF.top < 0) {
                padRectF.top = 0;
            }
            if (padRectF.bottom < 0) {
                padRectF.bottom = 0;
            }
        } else {
            padRectF = getSelectArea();
        }
        if (mCropImageView != null) {
            mCropImageView.setCropPadding(padRectF, animate);
        }
    }

    private boolean isPadLand() {
        return PadAdapterUtils.getPadAdapterRules().isPageSupportPad(getContext());
    }

    /**
     * Returns fractional padding. Pad layouts and portrait keep the middle third vertically, with
     * 0.33 off the top and bottom. Landscape keeps the middle third horizontally.
     */
    private RectF getSelectArea() {
        RectF cropPadding;
        if (isPadLand()) {
            cropPadding = new RectF(0, 0.33f, 0, 0.33f);
        } else if (mScreenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            cropPadding = new RectF(0.33f, 0f, 0.33f, 0f);
        } else {
            cropPadding = new RectF(0, 0.33f, 0, 0.33f);
        }
        return cropPadding;
    }

    private void cropAndSaveImage() {
        try {
            // The crop and both rects are read on the UI thread while the view still holds this
            // state; only rotation and file writes go to the pool thread.
            Bitmap bitmap = mCropImageView.getCroppedImage();
            Bitmap originBitmap = mCropImageView.getWithoutCropImageView();
            if (bitmap != null) {
                Loger.d(TAG, "cropAndSaveImage bitmap != null");
                // Copied into a final local so the background task uses the detector rotation in
                // force at tap time, even if a new image resets the field.
                final int cropImgRotate = mCropImgRotate;
                Rect resultRect = mCropImageView.getCropLayRectForBitmap(1f);
                Rect previewRect = mCropImageView.getCropLayRect();
                int[] location = new int[2];
                mCropImageView.getLocationInWindow(location);
                // Shifts the frame from view coordinates into window coordinates, the coordinate
                // system the listener documents for previewRect.
                previewRect.offset(location[0], location[1]);
                ThreadPoolExecutorUtil.getLightThreadPoolExecutor().execute(() -> {
                    Bitmap croppedImage = bitmap;
                    // Only the cropped image is rotated; the uncropped original is saved as it is.
                    if (cropImgRotate != 0) {
                        //旋转裁切的图片。
                        croppedImage = CameraDataUtil.rotateBitmap(bitmap, cropImgRotate);
                    }
                    File saveFile = FileCacheUtils.saveBitmap(croppedImage);
                    File originFile = FileCacheUtils.saveBitmap(originBitmap);
                    Uri uri = Uri.fromFile(saveFile);
                    Uri originUri = Uri.fromFile(originFile);
                    // The listener is invoked on the main thread, and only if one is set when the
                    // post runs.
                    AppMainHandler.post(() -> {
                        if (mCropListener != null) {
                            mCropListener.onCropConfirm(uri, originUri, resultRect, previewRect);
                        }
                    });
                });
            } else {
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
     * After a successful crop the buttons stay disabled until this is called, typically once the
     * caller has finished with onCropConfirm.
     */
    public void resetButtonStatus() {
        mCropBtn.setEnabled(true);
        mBtnRotateImageView.setEnabled(true);
    }
}
