/*
 * Lays out the bottom panel of the capture screen: a shutter, gallery buttons, a thumbnail with a
 * count badge, a confirm button and a next area showing the newest captured page. Each tap passes
 * through an OnUnDoubleClickListener to the one CaptureListener the host sets. updateThumbnail
 * drives the count, confirm and thumbnail views from a list of image paths, and isGallery decides
 * whether the gallery button follows the thumbnail. setNextViewVisible fills the next area from
 * page params and may play a scale bounce on its image.
 */
package com.elbevio.ubiqask.modules.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elbevio.ubiqask.modules.camera.domain.CameraOnePageParam;
import com.elbevio.ubiqask.modules.metahome.databinding.CameraPanelViewBinding;
import com.evrirex.common.padland.PadAdapterUtils;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍照按钮布局
 */
public class CapturePanelView extends RelativeLayout {
    public static final String TAG = "CapturePanelView";
    /**
     * When false, thumbnail updates leave btnGallery alone. initView sets it false, so the true
     * default does not survive construction.
     */
    private boolean isGallery = true;

    public interface CaptureListener {
        void onCameraClick();

        void onGalleryClick();

        void onThumbnailClick();

        void onConfirmClick();

        void onNextClick();
    }

    private CameraPanelViewBinding mViewBinding;
    private View mRootView;
    private Context mContext;
    private int mMultipleImageNum;
    /**
     * Single receiver for every tap; while it is null, each tap handler does nothing.
     */
    private CaptureListener mCaptureListener;

    public void setCaptureListener(CaptureListener captureListener) {
        mCaptureListener = captureListener;
    }

    public CapturePanelView(Context context) {
        this(context, null);
    }

    public CapturePanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CapturePanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mViewBinding = CameraPanelViewBinding.inflate(LayoutInflater.from(context), this);
        mContext = context;
        initView();
    }

    /**
     * Starts with no thumbnails. setGalleryVisible(false) hides the gallery and turns
     * isGallery false, so the gallery only follows thumbnail visibility after a caller calls
     * setGalleryVisible(true).
     */
    private void initView() {
        setThumbnailSize(0);
        setConfirmVisible(false);
        setThumbnailVisible(false);
        setGalleryVisible(false);
        // Capture and gallery taps use the listener built with 1000; confirm and thumbnail taps
        // use its no-argument form.
        mViewBinding.btnCapture.setOnClickListener(new OnUnDoubleClickListener(1000) {
            @Override
            public void onUnDoubleClick(View v) {
                if (null != mCaptureListener) {
                    mCaptureListener.onCameraClick();
                }
            }
        });
        mViewBinding.btnGallery.setOnClickListener(new OnUnDoubleClickListener(1000) {
            @Override
            public void onUnDoubleClick(View v) {
                if (null != mCaptureListener) {
                    mCaptureListener.onGalleryClick();
                }
            }
        });
        // This binding field is null when the inflated layout has no btnGallery2. Both gallery
        // buttons report onGalleryClick.
        if (mViewBinding.btnGallery2 != null) {
            mViewBinding.btnGallery2.setOnClickListener(new OnUnDoubleClickListener(1000) {
                @Override
                public void onUnDoubleClick(View v) {
                    if (null != mCaptureListener) {
                        mCaptureListener.onGalleryClick();
                    }
                }
            });
        }
        mViewBinding.btnConfirm.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (null != mCaptureListener) {
                    mCaptureListener.onConfirmClick();
                }
            }
        });
        mViewBinding.btnPreviewThumb.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (null != mCaptureListener) {
                    mCaptureListener.onThumbnailClick();
                }
            }
        });
    }

    public void setCameraTips(String tips) {
        // An empty tip keeps the previous text.
        if (XesStringUtils.isEmpty(tips)) {
            return;
        }
        mViewBinding.tvCameraTip.setText(tips);
    }

    /**
     * Only the shutter is disabled; gallery, confirm and thumbnail taps still reach the listener.
     */
    public void setCameraEnable(boolean enable) {
        mViewBinding.btnCapture.setEnabled(enable);
    }

    public ImageView getBtnCapture() {
        return mViewBinding.btnCapture;
    }

    /**
     * Prefers btnGallery2 whenever the layout has it, even while it is hidden.
     */
    public View getBtnGallery() {
        if (mViewBinding.btnGallery2 != null) {
            return mViewBinding.btnGallery2;
        }
        return mViewBinding.btnGallery;
    }

    /**
     * Sets the gallery button at once and records the flag that setThumbnailVisible checks later.
     */
    public void setGalleryVisible(boolean isGallery) {
        this.isGallery = isGallery;
        mViewBinding.btnGallery.setVisibility(isGallery ? VISIBLE : GONE);
    }

    /**
     * Example: three paths set the badge to 3, show confirm and the thumbnail, and load the third
     * path into it. A null or empty list hides all three and zeroes the count.
     */
    public void updateThumbnail(List<String> list) {
        if (null != list && list.size() > 0) {
            int size = list.size();
            setThumbnailSize(size);
            setConfirmVisible(true);
            setThumbnailVisible(true);
            ImageLoader.with(getContext()).load(list.get(size - 1)).into(mViewBinding.btnPreviewThumb);
        } else {
            setThumbnailSize(0);
            setConfirmVisible(false);
            setThumbnailVisible(false);
        }
    }

    public int getThumbnailSize() {
        return mMultipleImageNum;
    }

    /**
     * getThumbnailSize returns this count; zero or less hides the badge.
     */
    private void setThumbnailSize(int size) {
        mMultipleImageNum = size;
        if (size > 0) {
            mViewBinding.btnPreviewNum.setText(size + "");
            mViewBinding.btnPreviewNum.setVisibility(VISIBLE);
        } else {
            mViewBinding.btnPreviewNum.setText("");
            mViewBinding.btnPreviewNum.setVisibility(GONE);
        }
    }

    private void setThumbnailVisible(boolean visible) {
        mViewBinding.btnPreviewThumb.setVisibility(visible ? VISIBLE : GONE);
        if (isGallery) {
            mViewBinding.btnGallery.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    private void setConfirmVisible(boolean visible) {
        mViewBinding.btnConfirm.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * On pads btnGallery2 replaces btnGallery; elsewhere nothing changes. A later
     * setThumbnailVisible with isGallery true can show btnGallery again.
     */
    public void setPreNextView() {
        boolean isPad = PadAdapterUtils.getPadAdapterRules().isPageSupportPad(mContext);
        if (isPad) {
            if (mViewBinding.btnGallery2 != null) {
                mViewBinding.btnGallery2.setVisibility(VISIBLE);
            }
            mViewBinding.btnGallery.setVisibility(GONE);
        }
    }

    public void setNextViewVisible(int visibility, ArrayList<CameraOnePageParam> cameraOnePageParams, boolean playAnim) {
        if (null != mViewBinding.clNext && null != cameraOnePageParams) {
            mViewBinding.clNext.setVisibility(visibility);
            if (null != mViewBinding.imgCountTv && !cameraOnePageParams.isEmpty()) {
                int imageCount = cameraOnePageParams.size();
                mViewBinding.imgCountTv.setText(String.valueOf(imageCount));
                // The newest page is the last entry in the list.
                String lastImage = "file://" + cameraOnePageParams.get(cameraOnePageParams.size() - 1).getSelectImg();
                if (null != mViewBinding.lastImageIv) {
                    ImageLoader.with(mViewBinding.lastImageIv.getContext()).scaleType(ImageView.ScaleType.CENTER_CROP).
                            rectRoundCorner(8).load(lastImage).into(mViewBinding.lastImageIv);
                    if (playAnim) {
                        AnimatorSet animator = createCartBounceAnimator(mViewBinding.lastImageIv);
                        animator.start();
                    }
                }

                if (imageCount > 1) {
                    mViewBinding.lastImageIvBg.setVisibility(View.VISIBLE);
                } else {
                    mViewBinding.lastImageIvBg.setVisibility(View.GONE);
                }
            }
            // 下一步按钮
            final OnUnDoubleClickListener nextClickListener = new OnUnDoubleClickListener(1000) {
                @Override
                public void onUnDoubleClick(View v) {
                    if (null != mCaptureListener) {
                        mCaptureListener.onNextClick();
                    }
                }
            };
            // Each call installs a new listener, which replaces the previous one.
            mViewBinding.clNext.setOnClickListener(nextClickListener);
        }
    }

    /**
     * 缩放弹跳动画
     */
    private AnimatorSet createCartBounceAnimator(View targetView) {
        // Each axis goes 1, 1.1, 1, 1.1, 1, which is two pulses to 110% within 200 ms, with the
        // overshoot curve applied across the whole run.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(targetView, "scaleX", 1f, 1.1f, 1f, 1.1f, 1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(targetView, "scaleY", 1f, 1.1f, 1f, 1.1f, 1f);
        AnimatorSet bouncer = new AnimatorSet();
        bouncer.setDuration(200);
        bouncer.setInterpolator(new OvershootInterpolator());
        bouncer.playTogether(animatorX, animatorY);
        bouncer.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        return bouncer;
    }
}
