/*
 * Builds view animations: a one-second full rotation that is returned unstarted, a horizontal
 * slide whose end position is written back to the view, and scale or translation animators that
 * are started and then appended to the caller's list. The list-based helpers return early on a
 * null view and leave the list untouched, so a caller can later cancel whatever it collected.
 */
package com.evrirex.lib.frameutils.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import java.util.List;

public class XesAnimatorUtils {

    /**
     * 旋转动画
     *
     * @param view 要旋转的控件
     * @param i    动画重复次数 -1无限循环
     */
    public static ObjectAnimator createRotationAnimator(View view, int i, Animator.AnimatorListener
            animatorListener) {
        // Rotates from 0 to 360 degrees over 1000 ms; the caller must call start. A repeat count
        // of -1 equals ValueAnimator.INFINITE.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ROTATION, 0, 360);
        animator.setDuration(1000);
        if (animatorListener != null) {
            animator.addListener(animatorListener);
        }
        animator.setRepeatCount(i);
        return animator;
    }

    /**
     * 移动控件
     *
     * @param view      需要移动的控件
     * @param fromXDelt 起始x
     * @param toXDelt   终止x
     * @param duration  移动时间
     */
    public static void startAnimX(final View view, float fromXDelt, final float toXDelt,
                                  long duration) {
        // Clears any running view animation so the fill of a previous slide does not stack with
        // this one.
        view.clearAnimation();
        TranslateAnimation tAnim = new TranslateAnimation(fromXDelt, toXDelt, 0, 0);
        tAnim.setInterpolator(new LinearInterpolator());
        tAnim.setDuration(duration);
        tAnim.setFillEnabled(true); //使其可以控制填充效果

        // Fill-after keeps the view drawn at the end offset until onAnimationEnd moves it for
        // real.
        tAnim.setFillAfter(true);

        tAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // TranslateAnimation only shifts drawing, so the end offset is applied to the real
                // X: a view at x 100 sliding to toXDelt 50 ends with setX(150). Clearing first
                // drops the fill so the view is not drawn shifted twice.
                view.clearAnimation();
                view.setX(view.getX() + toXDelt);
            }

        });
        view.setAnimation(tAnim);
        tAnim.startNow();
    }

    /**
     * 缩放动画
     *
     * @param animators 动画集合
     * @param view      需要动画的控件
     * @param duration  动画时长
     */
    public static void startScaleAnim(List<Animator> animators, View view, int duration, Animator.AnimatorListener listner) {
        if (view == null) {
            return;
        }
        // Pivots at the horizontal center of the top edge so the view grows downward: a measured
        // width of 200 gives pivot x 100, while an unmeasured view gets 0 and grows from its
        // top-left corner.
        view.setPivotX(view.getMeasuredWidth() / 2.0f);
        view.setPivotY(0);
        // Scales both axes from half size up to full size.
        ValueAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 1.0f / 2.0f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f / 2.0f, 1.0f));
        if (null != listner) {
            scaleAnimator.addListener(listner);
        }
        scaleAnimator.setDuration(duration);
        scaleAnimator.start();
        animators.add(scaleAnimator);
    }

    /**
     * 位移动画
     */
    public static void startTranslationAnim(List<Animator> animators, View view, int duration,
                                            float translationY, Animator.AnimatorListener listner) {
        if (view == null) {
            return;
        }
        // Always starts from translationY 0, whatever the current value; overshoot tension 1.0
        // carries it slightly past the target before it settles.
        ValueAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("translationY", 0, translationY));
        if (null != listner) {
            objectAnimator.addListener(listner);
        }
        objectAnimator.setInterpolator(new OvershootInterpolator(1.0f));
        objectAnimator.setDuration(duration);
        objectAnimator.start();
        animators.add(objectAnimator);
    }

    /**
     * 赞动画
     */
    public static void praiseScaleAnim(List<Animator> animators, View view, int duration,
                                       Animator.AnimatorListener listner) {
        if (view == null) {
            return;
        }
        view.clearAnimation();
        view.setScaleX(1);
        view.setScaleY(1);
        // Scale is reset to 1 so a repeated tap starts from full size; the five values are spread
        // evenly over the interpolated progress, shrinking to 0.7 at the midpoint and returning to
        // 1 by way of 0.8.
        ValueAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder
                .ofFloat("scaleX", 1.0F, 0.85F, 0.7F, 0.8F, 1.0F), PropertyValuesHolder.ofFloat("scaleY",
                1.0F, 0.85F, 0.7F, 0.8F, 1.0F));
        if (null != listner) {
            objectAnimator.addListener(listner);
        }
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.setDuration(duration);
        objectAnimator.start();
        animators.add(objectAnimator);
    }
}
