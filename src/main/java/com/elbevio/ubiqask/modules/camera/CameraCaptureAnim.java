/*
 * Plays two short capture effects on caller-supplied views: a copy of the captured image that
 * shrinks while moving toward the bottom-left, and a brief fade-out of a given view. The shrink
 * animation takes over its parent, clearing its children before adding the image and again when it
 * ends. It then reports completion through CaptureListener.
 */
package com.elbevio.ubiqask.modules.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;

public class CameraCaptureAnim {
    public static final String TAG = "CameraCaptureAnim";

    /**
     * 拍摄完成 图片移动至左下角的 动画
     */
    public static void playCaptureTranAnim(final ViewGroup parent, String filePath, final CaptureListener listener) {
        // With no parent nothing is animated, but the listener still fires at once, so the
        // caller's flow continues.
        if (parent == null) {
            if (listener != null) {
                listener.onAnimEnd();
            }
            return;
        }
        // targetH is the bottom margin left for the capture panel; endCenterX and endExtraY set
        // where the shrink ends.
        int targetH = XesDensityUtils.dp2px(155);
        int endCenterX = XesDensityUtils.dp2px(62);
        int endExtraY = XesDensityUtils.dp2px(87);

        ImageView iv = new ImageView(parent.getContext());
        iv.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iv.getLayoutParams();
        // The image covers the parent except the bottom targetH, so its centre starts (height -
        // targetH) / 2 from the top.
        layoutParams.bottomMargin = targetH;
        iv.setLayoutParams(layoutParams);
        ImageLoader.with(parent.getContext()).load(filePath).into(iv);
        // Earlier children are removed so the parent holds only this image.
        if (parent.getChildCount() > 0) {
            parent.removeAllViews();
        }
        parent.addView(iv);
        // Moves the centre to endCenterX from the left edge; for a 1080px width with
        // endCenterX = 186px, offsetX = -540 + 186 = -354.
        int offsetX = -parent.getWidth() / 2 + endCenterX;
        // Moves down by half the visible height plus endExtraY, ending near the bottom-left
        // thumbnail.
        int offsetY = (parent.getHeight() - targetH) / 2 + endExtraY;

        final ObjectAnimator moveX = ObjectAnimator.ofFloat(iv, "translationX", offsetX);
        final ObjectAnimator moveY = ObjectAnimator.ofFloat(iv, "translationY", offsetY);
        // Scaling pivots on the view's centre by default, so the image shrinks to 1% around its
        // moving centre.
        final ObjectAnimator scaleX = ObjectAnimator.ofFloat(iv, "scaleX", 0.01f);
        final ObjectAnimator scaleY = ObjectAnimator.ofFloat(iv, "scaleY", 0.01f);

        AnimatorSet set = new AnimatorSet();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The parent is emptied before the listener runs, so the listener sees no leftover
                // image.
                if (parent.getChildCount() > 0) {
                    parent.removeAllViews();
                }
                if (listener != null) {
                    listener.onAnimEnd();
                }
            }
        });
        set.playTogether(moveX, moveY, scaleX, scaleY);
        // All four animators run together for 500 ms.
        set.setDuration(500);
        set.start();
    }

    /**
     * 镜头相册 透明渐变消失
     */
    public static void playCaptureAlphaAnim(final View view) {
        if (view == null) {
            return;
        }

        // Made visible first so the fade shows even if the view was hidden; alpha goes from 0.8 to
        // 0 in 150 ms, then the view is set GONE with alpha left at 0.
        view.setVisibility(View.VISIBLE);
        final ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0.8f, 0);
        alpha.setDuration(150);
        alpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
        alpha.start();
    }

    public interface CaptureListener {
        void onAnimEnd();
    }

}
