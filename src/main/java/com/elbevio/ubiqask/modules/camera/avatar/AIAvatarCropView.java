/*
 * Full-screen crop panel for an avatar photo. It inflates its layout hidden and takes an image
 * either as a bitmap or as a uri string decoded through PhotoSearchUtil. Both paths go to
 * renderOriginalImage, which waits for the AvatarCropImageView to be measured, scales the bitmap
 * toward the view size and places a centred square crop frame. While an image is loading, the crop
 * and rotate buttons stay disabled until rendering has placed the frame. The crop button writes
 * the cropped bitmap to a cache file on a pool thread and reports the file Uri to CropListener on
 * the main thread, and the back button reports a cancel.
 */
package com.elbevio.ubiqask.modules.camera.avatar;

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
import com.garrora.smart.lib.AISearchSDK;
import com.elbevio.ubiqask.modules.camera.CameraDataUtil;
import com.elbevio.ubiqask.modules.camera.avatar.util.AvatarCropImageView;
import com.elbevio.ubiqask.modules.camera.utils.PhotoSearchUtil;
import com.elbevio.ubiqask.modules.camera.utils.PsResult;
import com.elbevio.ubiqask.modules.camera.utils.RxSchedulers;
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

public class AIAvatarCropView extends RelativeLayout {

    public static final String TAG = "AIAvatarCropView";

    private View mRootView;
    /**
     * Gets the cancel from the back button and the saved file Uri after a crop; both calls are
     * skipped while it is null.
     */
    private CropListener mCropListener;
    private RelativeLayout mCropParentView;
    private ImageView mCropBtn;
    private ImageView mBtnRotateImageView;
    private ImageView mBtnBack;
    private TextView mTvCropTips;
    /**
     * Replaced by a new instance in addCropView for every image and null until the first
     * setImageBitmap or setImageUri, so hideView, rotate and cropAndSaveImage need an image to
     * have been set first.
     */
    private AvatarCropImageView mCropImageView;
    /**
     * Optional; when it is set, renderOriginalImage drops a pending render if the owner is below
     * STARTED.
     */
    private LifecycleOwner mLifecycleOwner;
    private Context mContext;
    /**
     * Last bitmap handed to renderOriginalImage, swapped for its scaled copy when the view is
     * larger or smaller in both dimensions.
     */
    private volatile Bitmap mBitmap;
    private RectF mRectF;
    /**
     * Configuration orientation passed with the image; getSelectArea uses it to pick a horizontal
     * or a vertical default band.
     */
    private int mScreenOrientation;
    private boolean isFirstOrientation = false;
    private int mCurrentOrientation = -1;

    public void setCropListener(CropListener cropListener) {
        this.mCropListener = cropListener;
    }

    public interface CropListener {
        void onCropCancel();

        void onCropConfirm(Uri resultUri);
    }

    public AIAvatarCropView(Context context) {
        this(context, null);
    }

    public AIAvatarCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AIAvatarCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflating with attachToRoot true returns this layout itself, so mRootView is this view
        // and hiding it hides the whole panel.
        mRootView = mInflater.inflate(R.layout.ai_avatar_camera_crop_view, this, true);
        initViews();
    }

    private void initViews() {
        mCropParentView = findViewById(R.id.crop_parent);
        mRootView.setVisibility(View.GONE);
        mCropBtn = findViewById(R.id.btn_crop);
        mBtnRotateImageView = findViewById(R.id.btn_rotate);
        mBtnBack = findViewById(R.id.btn_back);
        mTvCropTips = findViewById(R.id.tv_crop_tip);
        // Crop button: crops the current selection and saves it, through cropAndSaveImage.
        mCropBtn.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                showAvatarImgTips();
            }
        });
        // Each tap turns the image a further ROTATE_ANGLE degrees and carries the crop padding
        // along with it.
        mBtnRotateImageView.setOnClickListener(v -> {
            rotate(ROTATE_ANGLE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mBtnBack.setOnClickListener(v -> {
            if (mCropListener != null) {
                mCropListener.onCropCancel();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void showAvatarImgTips() {
        cropAndSaveImage();
    }

    /**
     * @param orientation   相机当前角度
     * @param targetRotation 目标旋转角度
     * 通过动画的方式旋转按钮。
     */
    public void setCameraOrientation(int orientation, float targetRotation) {
        this.mCurrentOrientation = orientation;
        this.isFirstOrientation = true;
        // A running animator is cancelled before a new one is made for the same button, and
        // ofFloat with a single value animates from the button's present rotation to
        // targetRotation over 350 ms.
        if(mCropBtn != null) {
            if (rightButtonRotateAnimator != null && rightButtonRotateAnimator.isRunning()) {
                rightButtonRotateAnimator.cancel();
            }
            if (leftButtonRotateAnimator != null && leftButtonRotateAnimator.isRunning()) {
                leftButtonRotateAnimator.cancel();
            }
            if (mediumButtonRotateAnimator != null && mediumButtonRotateAnimator.isRunning()) {
                mediumButtonRotateAnimator.cancel();
            }
            rightButtonRotateAnimator = ObjectAnimator.ofFloat(mBtnRotateImageView, "rotation", targetRotation);
            rightButtonRotateAnimator.setDuration(350);
            leftButtonRotateAnimator = ObjectAnimator.ofFloat(mBtnBack, "rotation", targetRotation);
            leftButtonRotateAnimator.setDuration(350);
            mediumButtonRotateAnimator = ObjectAnimator.ofFloat(mCropBtn, "rotation", targetRotation);
            mediumButtonRotateAnimator.setDuration(350);
            rightButtonRotateAnimator.start();
            leftButtonRotateAnimator.start();
            mediumButtonRotateAnimator.start();
        }
    }

    /**
     * Kept between calls so that setCameraOrientation can cancel an unfinished animation on the
     * same button.
     */
    private ObjectAnimator rightButtonRotateAnimator = null;
    private ObjectAnimator mediumButtonRotateAnimator = null;
    private ObjectAnimator leftButtonRotateAnimator = null;

    /**
     * Angle per tap of the rotate button; rotate shifts the padding sides by one position for it,
     * so the two only agree for a quarter turn.
     */
    public static final float ROTATE_ANGLE = -90f;

    /**
     * 设置 LifecycleOwner
     *
     * @param owner activity
     */
    public void setLifecycleOwner(LifecycleOwner owner) {
        this.mLifecycleOwner = owner;
    }

    public void setCropTips(String tips) {
        if (mTvCropTips != null) {
            // An empty or null tip hides the label instead of showing blank text.
            mTvCropTips.setVisibility(TextUtils.isEmpty(tips) ? GONE : VISIBLE);
            mTvCropTips.setText(tips);
        }
    }

    /**
     * @description 添加CropView
     */
    private void addCropView() {
        // Removing the previous crop view first means each image starts in a new view with no
        // leftover frame or rotation.
        removeCropView();
        mCropImageView = new AvatarCropImageView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mCropParentView.addView(mCropImageView, layoutParams);
    }

    /**
     * @description 移除CropView
     */
    private void removeCropView() {
        if (mCropImageView != null) {
            mCropParentView.removeView(mCropImageView);
            mCropImageView = null;
        }
    }

    /**
     * 设置图片
     *
     * @param bitmap
     * @param orientation 屏幕方向
     * @param rectF
     */
    public void setImageBitmap(Bitmap bitmap, int orientation, RectF rectF) {
        this.mScreenOrientation = orientation;
        // Buttons stay disabled until renderOriginalImage has placed the crop frame.
        mCropBtn.setEnabled(false);
        mBtnRotateImageView.setEnabled(false);
        addCropView();
        showView();
        renderOriginalImage(bitmap, null, true);
    }

    /**
     * 设置图片
     *
     * @param uri         uri
     * @param orientation 屏幕方向
     */
    public void setImageUri(String uri, int orientation) {
        addCropView();
        this.mScreenOrientation = orientation;
        setImageResult(uri);
    }

    /**
     * 加载并显示图片
     */

    private void setImageResult(String uri) {
        Loger.d(TAG, "setImageResult =" + uri);
        mCropBtn.setEnabled(false);
        mBtnRotateImageView.setEnabled(false);
        // The catch only covers exceptions thrown while building the load chain; decoding failures
        // arrive later in the error consumer of loadImageWithPhotoSearch.
        try {
            loadImageWithPhotoSearch(uri);
            // The view is shown right after the load is started, before the bitmap arrives.
            showView();
        } catch (Exception e) {
            Loger.e(TAG, e);
            XesToastUtils.showToast("图片格式错误！");
        }
    }

    /**
     * 从 uri 加载图片
     *
     * @param uri
     */
    private void loadImageWithPhotoSearch(String uri) throws Exception {
        Loger.d(TAG, "loadImageWithPhotoSearch");
        UmsAgentManager.umsAgentDebug(mContext, LogerTag.DEBUG_USER_ACTION_LOG, "图片加载");
        // Decoding runs through PhotoSearchUtil with the schedulers from RxSchedulers.compose, and
        // only the bitmap half of the pair is used.
        PhotoSearchUtil.getBitmapFromUri(getContext(), uri)
                .compose(RxSchedulers.compose())
                .subscribe(new Consumer<Pair<Bitmap, PsResult>>() {
                               @Override
                               public void accept(Pair<Bitmap, PsResult> bitmapPsResultPair) throws Exception {
                                   Bitmap bitmap = bitmapPsResultPair.first;
                                   Loger.d(TAG, "loadImageWithPhotoSearch bitmap result");
                                   if (bitmap != null) {
                                       UmsAgentManager.umsAgentDebug(mContext, LogerTag.DEBUG_USER_ACTION_LOG, "图片加载成功");
                                       renderOriginalImage(bitmap, null, false);
                                   } else {
                                       UmsAgentManager.umsAgentDebug(mContext, LogerTag.DEBUG_USER_ACTION_LOG, "图片加载失败");
                                       XesToastUtils.showToast("图片加载失败，请重试！");
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable t) throws Exception {
                                Loger.e(TAG, t);
                                XesToastUtils.showToast("图片加载失败，请重试！");
                            }
                        }
                );
    }

    public View getCropRootView() {
        return mRootView;
    }

    public void hideView() {

        // Resets the overlay's bitmap bounds to an empty rect before hiding.
        mCropImageView.cropOverlayView().setBitmapRect(new Rect());
        mRootView.setVisibility(GONE);
    }

    public void showView() {

        mRootView.setVisibility(VISIBLE);
    }

    @Override
    public boolean isShown() {
        return mRootView.getVisibility() == View.VISIBLE;
    }

    private String getInternalAppCacheDirPath() {
        Context context = ContextManager.getApplication();
        return context.getCacheDir().getAbsolutePath();
    }

    public void onDestroy() {
        AISearchSDK.releaseAutoBoxMode();
    }

    public void onStop() {
        if (mCropImageView != null) {
            // When the host stops, the displayed image is cleared and all four crop paddings are
            // set to zero.
            mCropImageView.setImageResource(-1);
            mCropImageView.setCropPadding(new RectF(0, 0, 0, 0));
        }
    }

    /**
     * Re-enables both buttons from outside, for paths such as a failed load or a dropped render
     * that leave them disabled.
     */
    public void resetButtonStatus() {
        mCropBtn.setEnabled(true);
        mBtnRotateImageView.setEnabled(true);
    }

    /******************************************************************************************
     ***                                 裁剪逻辑                                            ***
     ******************************************************************************************/

    private int mCropImgRotate = 0;

    private void rotate(float degrees) {
        // The padding is read before the image turns, so it still describes the old orientation.
        RectF paddingRect = mCropImageView.getOverlayViewPadding();
        mCropImageView.rotateImage((int) degrees);
        // 这里的 paddingRect 里面保存的是 padding，所以这里跟着图片旋转一下。
        float left = paddingRect.left;
        // Each side takes the value of the next side clockwise: paddings left 0.1, top 0.2, right
        // 0.3 and bottom 0.4 become left 0.2, top 0.3, right 0.4 and bottom 0.1.
        paddingRect.left = paddingRect.top;
        paddingRect.top = paddingRect.right;
        paddingRect.right = paddingRect.bottom;
        paddingRect.bottom = left;
        mCropImageView.setCropPadding(paddingRect);
    }

    /**
     * Retry counter shared across renderOriginalImage calls, reset to zero once a render goes
     * ahead.
     */
    int measureCount = 0;

    private void renderOriginalImage(Bitmap originalBitmap, RectF rectF, boolean isCheckMaxLen) {
        mBitmap = originalBitmap;
        mRectF = rectF;
        mCropImageView.setVisibility(VISIBLE);
        mCropImageView.setGuidelines(0);
        // Posted so that the crop view, just added by addCropView, gets a chance to be laid out
        // before its size is read.
        mCropImageView.post(() -> {
            try {
                // A render that arrives while the owner is below STARTED is dropped without a
                // retry, which leaves the buttons disabled.
                if (mLifecycleOwner != null) {
                    if (!mLifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                        return;
                    }
                }
                int cropWidth = mCropImageView.getContentWidth();
                int cropHeight = mCropImageView.getContentHeight();
                if (cropWidth == 0) {
                    cropWidth = mCropImageView.getMeasuredWidth();
                }
                if (cropHeight == 0) {
                    cropHeight = mCropImageView.getMeasuredHeight();
                }
                // While either size is still zero it retries every 500 ms, at most three times;
                // the fourth attempt, about 1.5 s after the first, goes on with a zero size and
                // skips scaling.
                if ((cropWidth == 0 || cropHeight == 0) && measureCount < 3) {
                    mCropImageView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            measureCount++;
                            renderOriginalImage(originalBitmap, rectF, isCheckMaxLen);
                        }
                    }, 500);
                    return;
                }
                measureCount = 0;
                int originalWidth = mBitmap.getWidth();
                int originalHeight = mBitmap.getHeight();
                // Scaling happens only when both sides are smaller or both are larger than the
                // view: a 400x300 bitmap in a 1080x1500 view is enlarged, while a 2000x1000 bitmap
                // in that view is kept as it is.
                if (cropHeight != 0 && cropWidth != 0) {
                    //图片预览界面比原图小的时候需要对原图进行放大
                    if (originalWidth < cropWidth && originalHeight < cropHeight) {
                        mBitmap = CameraDataUtil.scaleBigBitmap(mBitmap, cropWidth, cropHeight);
                    } else if (originalWidth > cropWidth && originalHeight > cropHeight) {
                        mBitmap = CameraDataUtil.scaleSmallBitmap(mBitmap, cropWidth, cropHeight);
                    }
                }
                // The finally block places the frame and re-enables the buttons even if
                // setImageBitmap throws, and the exception then reaches the outer catch.
                try {
                    if (mRectF == null && mCropImageView != null) {
                        mCropImageView.setImageBitmap(mBitmap, true);
                    } else {
                        // 当前界面只有一个CropImageView。
                        if (mCropImageView != null) {
                            mCropImageView.setImageBitmap(mBitmap, false);
                        }
                    }
                } finally {
                    //直接以短边为长度，画出一个相机视角的正方形
                    int width = mBitmap.getWidth();
                    int height = mBitmap.getHeight();
                    // For a 1000x800 bitmap, cutLength is 800, widthPadding is 100 and
                    // heightPadding is 0, so the frame is (150, 50, 850, 750): the centred
                    // 800-pixel square inset by 50 pixels on each side.
                    int cutLength = Math.min(width, height);
                    float widthPadding = (width - cutLength) / 2f;
                    float heightPadding = (height - cutLength) / 2f;
                    float edge = 50.0f;
                    RectF newRectF = new RectF(widthPadding + edge, heightPadding + edge, widthPadding + cutLength - edge, heightPadding + cutLength - edge);
                    setBitmapRect(mBitmap, newRectF, true);
                    mCropBtn.setEnabled(true);
                    mBtnRotateImageView.setEnabled(true);
                }
            } catch (Exception e) {
                XrsCrashReport.d(TAG, "图片裁剪错误." + e.getMessage());
            }
        });
    }

    /**
     * Converts a rect in bitmap pixels into the fractional paddings that setCropPadding takes:
     * each side becomes its distance from the matching bitmap edge divided by that dimension.
     */
    private void setBitmapRect(Bitmap bitmap, RectF rectF, boolean showAnimation) {
        // Copied so that the conversion below leaves the caller's rect unchanged.
        rectF = new RectF(rectF);
        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();
        // A zero-width or zero-height rect falls back to the default band from getSelectArea.
        if (rectF.width() == 0 || rectF.height() == 0) {
            //选择框宽或高为0时，使用默认选择区域
            rectF = getSelectArea();
        } else {
            // With the 1000x800 bitmap and the frame (150, 50, 850, 750) this gives left 0.15,
            // right (1000 - 850) / 1000 = 0.15, top 0.0625 and bottom 0.0625.
            rectF.left = rectF.left / originalWidth;
            rectF.right = (originalWidth - rectF.right) / originalWidth;

            rectF.top = rectF.top / originalHeight;
            rectF.bottom = (originalHeight - rectF.bottom) / originalHeight;

            // A rect that reaches past the bitmap gives negative fractions, which are clamped to
            // zero.
            if (rectF.left < 0) {
                rectF.left = 0;
            }
            if (rectF.right < 0) {
                rectF.right = 0;
            }
            if (rectF.top < 0) {
                rectF.top = 0;
            }
            if (rectF.bottom < 0) {
                rectF.bottom = 0;
            }
        }
        if (mCropImageView != null) {
            mCropImageView.setCropPadding(rectF, showAnimation);
        }
    }

    /**
     * 判断是否是平板
     */
    private boolean isPadLand() {
        return PadAdapterUtils.getPadAdapterRules().isPageSupportPad(getContext());
    }

    /**
     * Returns paddings, not a rect: 0.33 at top and bottom selects the middle horizontal band,
     * used on tablets and in portrait, while landscape phones get 0.33 at left and right, the
     * middle vertical band.
     */
    private RectF getSelectArea() {
        RectF newRecF;
        if (isPadLand()) {
            newRecF = new RectF(0, 0.33f, 0, 0.33f);
        } else {
            if (mScreenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                newRecF = new RectF(0.33f, 0, 0.33f, 0);
            } else {
                newRecF = new RectF(0, 0.33f, 0, 0.33f);
            }
        }
        return newRecF;
    }

    private void getBitmapRect(Bitmap bitmap) {
    }

    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;

    /**
     * @description 裁剪并且保存
     */
    private void cropAndSaveImage() {
        try {
            // Cropping runs on the calling thread; only rotating and writing the file go to the
            // light pool.
            final Bitmap bitmap = mCropImageView.getCroppedImage();
            if (bitmap != null) {
                Loger.d(TAG, "cropAndSaveImage bitmap != null");
                ThreadPoolExecutorUtil.getLightThreadPoolExecutor().execute(() -> {
                    Bitmap rotateBitmap = mCropImgRotate != 0 ? CameraDataUtil.rotateBitmap(bitmap, mCropImgRotate) : bitmap;
                    File resultFile = FileCacheUtils.saveBitmap( rotateBitmap);
                    Loger.d(TAG, "cropAndSaveImage file = " + resultFile.getAbsolutePath());
                    final Uri resultUri = Uri.fromFile(resultFile);
                    // The listener is called back on the main thread through AppMainHandler, so it
                    // may touch views.
                    AppMainHandler.post(() -> {
                        if (mCropListener != null) {
                            Loger.d(TAG, "cropAndSaveImage onCropConfirm");
                            mCropListener.onCropConfirm(resultUri);
                        }
                    });
                });
            } else {
                Loger.d(TAG, "cropAndSaveImage bitmap == null");
                // With no cropped bitmap, or after an exception below, both buttons are enabled
                // again.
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

}
