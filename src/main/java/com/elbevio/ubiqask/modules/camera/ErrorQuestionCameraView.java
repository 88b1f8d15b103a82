/*
 * Single-picture camera page that, once a gallery image is picked, binds it to the last image slot
 * and flies a thumbnail from where it was picked onto the next button. onPictureSelected fills the
 * last CameraOnePageParam, positions addImgAmin over the pick's on-screen rectangle, and loads the
 * image into it with rounded corners. When loading succeeds, it runs the animator from
 * createAddToCartAnimator. When that animation ends, the thumbnail resets to its start and
 * showNextView(true) is called, while the camera handle listener is told about the picture
 * straight away rather than after the animation.
 */
package com.elbevio.ubiqask.modules.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.elbevio.ubiqask.modules.camera.domain.CameraOnePageParam;
import com.elbevio.ubiqask.modules.camera.domain.CameraPageParams;
import com.elbevio.ubiqask.modules.camera.domain.SerializableRect;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;

/**
 * 单张拍照页：相册选图后，将图片以动画方式添加到下一步按钮上
 */
public class ErrorQuestionCameraView extends AiAskCameraView {
    public ErrorQuestionCameraView(@NonNull Context context, LifecycleOwner parentOwner, CameraPageParams pageParams, CameraHandleListener listener) {
        super(context, parentOwner, pageParams,listener);
    }

    public ErrorQuestionCameraView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ErrorQuestionCameraView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void inflateUi() {
        // Inflates the single-picture layout and attaches it to this view.
        inflate(getContext(), R.layout.ai_ask_camera_view_single, this);
    }

    @Override
    public void afterGotoOtherPage() {
    }


    /**
     * 选择图片成功后，回调，然后添加到页面上
     *
     */
    @Override
    public void onPictureSelected(CameraOnePageParam cameraOnePageParam) {
        // Only realType 1 is handled; any other type shows a placeholder toast and notifies
        // nobody.
        int flow = mCameraTypeBean.getRealType();
        if (flow == 1){
            CameraOnePageParam selectImage = null;
            //最后一张与选中的图片进行绑定
            selectImage = mCameraTypeBean.getImages().get(mCameraTypeBean.getImages().size()-1);
            if (selectImage != null) {
                selectImage.setSelectImg(cameraOnePageParam.getSelectImg());
                selectImage.setSrcImg(cameraOnePageParam.getSrcImg());
                selectImage.setSelectLocation(cameraOnePageParam.getSelectLocation());
                ImageView addImgAmin = findViewById(R.id.addImgAmin);
                // Stays invisible until onSuccess has the new bitmap in place.
                addImgAmin.setVisibility(INVISIBLE);
                SerializableRect selectLocationOnScreen = cameraOnePageParam.getSelectLocationOnScreen();
                // Sizes the thumbnail to the picked rectangle and places it at that rectangle's
                // left and top, so the flight starts where the user picked; without a rectangle
                // the previous layout is kept.
                if (selectLocationOnScreen != null){
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(selectLocationOnScreen.width(), selectLocationOnScreen.height());
                    params.leftMargin = selectLocationOnScreen.getLeft();
                    params.topMargin = selectLocationOnScreen.getTop();
                    addImgAmin.setLayoutParams(params);
                }
                ImageLoader.with(getContext())
                        .scaleType(ImageView.ScaleType.FIT_XY)
                        .rectRoundCorner(16)
                        .load(selectImage.getSelectImg())
                        .asBitmap(new SingleConfig.BitmapListener() {
                            @Override
                            public void onSuccess(Drawable drawable) {
                                addImgAmin.setImageDrawable(drawable);
                                addImgAmin.setForeground(addImgAmin.getContext().getDrawable(R.drawable.fg_shape_preview_img));
                                addImgAmin.setVisibility(VISIBLE);
                                AnimatorSet animatorSet = createAddToCartAnimator(addImgAmin, findViewById(R.id.cl_next));
                                animatorSet.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        showNextView(true);
                                    }
                                });
                                animatorSet.start();
                            }

                            @Override
                            public void onFail() {

                            }
                        });
            }
            if (mCameraHandleListener != null){
                // Runs before the image has loaded or animated, and passes null when the last slot
                // was null.
                mCameraHandleListener.onPictureCropped(selectImage);
            }
        }else {
            XesToastUtils.showToast("相册选择成功，待实现");
        }
    }

    @NonNull
    private AnimatorSet createAddToCartAnimator(@NonNull View view, @NonNull View targetView) {

        int[] tempLocation = new int[2];

        view.getLocationOnScreen(tempLocation);
        float startX = tempLocation[0];
        float startY = tempLocation[1];

        targetView.getLocationOnScreen(tempLocation);
        // Offsets by half the size difference so the centres line up, since scaling pivots on the
        // view's centre by default. For example, a 100 px view and a 200 px target at x 500 give
        // targetX 500 + (200 - 100) / 2 = 550 and scaleX 2.
        float targetX = tempLocation[0] + ((targetView.getWidth() - view.getWidth()) / 2f);
        float targetY = tempLocation[1] + ((targetView.getHeight() - view.getHeight()) / 2f);

        // 缩放量
        float scaleX = (float) targetView.getWidth() / view.getWidth();
        float scaleY = (float) targetView.getHeight() / view.getHeight();


        ValueAnimator xAnimator = ValueAnimator.ofFloat(startX, targetX);
        xAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            view.setX(value);
        });

        ValueAnimator yAnimator = ValueAnimator.ofFloat(startY, targetY);
        xAnimator.setInterpolator(new OvershootInterpolator());
        yAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            view.setY(value);
        });

        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1, scaleX);
        scaleXAnimator.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1, scaleY);
        scaleYAnimator.setInterpolator(new DecelerateInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(xAnimator, yAnimator, scaleXAnimator, scaleYAnimator);
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new AccelerateInterpolator());

        // Puts the view back to invisible, unscaled and at its start position so the next pick can
        // reuse it. Listeners run in the order added, so this runs before the caller's listener
        // that shows the next view.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(INVISIBLE);
                view.setBackground(null);
                view.setForeground(null);
                view.setX(startX);
                view.setY(startY);
                view.setScaleX(1);
                view.setScaleY(1);
            }
        });
        return animatorSet;
    }

    public void startAddImageAnim(String normalPath) {
    }
}
