/*
 * Plays dialog enter and exit effects as spring animations on the dialog window's decor view,
 * using the SpringForce presets below. The enter methods only animate. The exit methods use
 * setUpDialogDimAndDismiss to fade the window dim in step with one animation and, when it ends,
 * either dismiss the dialog or call the callback instead. Each method does nothing when the dialog
 * or its window is null.
 */
package com.evrirex.ui.util;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

/**
 * desc:需要引入依赖 androidx.dynamicanimation:dynamicanimation
 *
 */

public class SpringAnimUtils {

  /**
   * Scale and alpha rise from 0 to 1 together. All three animations share one underdamped spring
   * (damping 0.81), so the scale can overshoot slightly before resting.
   */
  public static void playDialogEnterNormalAnim(Dialog dialog) {
    if (dialog != null && dialog.getWindow() != null) {
      SpringForce springLight = getSpringLight();
      springLight.setFinalPosition(1F);
      SpringAnimation animationScaleX =
          new SpringAnimation(dialog.getWindow().getDecorView(), DynamicAnimation.SCALE_X);
      animationScaleX.setSpring(springLight);
      SpringAnimation animationScaleY =
          new SpringAnimation(dialog.getWindow().getDecorView(), DynamicAnimation.SCALE_Y);
      animationScaleY.setSpring(springLight);
      SpringAnimation animationAlpha =
          new SpringAnimation(dialog.getWindow().getDecorView(), DynamicAnimation.ALPHA);
      animationAlpha.setSpring(springLight);

      animationScaleX.setStartValue(0);
      animationScaleY.setStartValue(0);
      animationAlpha.setStartValue(0);

      animationScaleX.start();
      animationScaleY.start();
      animationAlpha.start();
    }
  }

  /**
   * Shrinks the dialog from 1.1 to 1 with no fade.
   */
  public static void playDialogEnterWarningAnim(Dialog dialog) {
    if (dialog != null && dialog.getWindow() != null) {
      SpringForce springLight = getSpringLight();
      springLight.setFinalPosition(1F);
      ViewGroup decorView = (ViewGroup) dialog.getWindow().getDecorView();
      SpringAnimation animationScaleX =
          new SpringAnimation(decorView, DynamicAnimation.SCALE_X);
      animationScaleX.setSpring(springLight);
      SpringAnimation animationScaleY =
          new SpringAnimation(decorView, DynamicAnimation.SCALE_Y);
      animationScaleY.setSpring(springLight);

      animationScaleX.setStartValue(1.1F);
      animationScaleY.setStartValue(1.1F);

      animationScaleX.start();
      animationScaleY.start();
    }
  }

  public static void playDialogEnterBottomAnim(Dialog dialog) {
    if (dialog != null && dialog.getWindow() != null) {
      final ViewGroup view = (ViewGroup) dialog.getWindow().getDecorView();
      // Posting waits until the content is laid out, so its first child's height is known. The
      // decor view then slides up from that height to 0.
      view.post(new Runnable() {
        @Override
        public void run() {
          // If android.R.id.content is not a ViewGroup, the found view's own height is used.
          View targetView = view.findViewById(android.R.id.content);
          if (targetView instanceof ViewGroup) {
            targetView.setVisibility(View.VISIBLE);
            targetView = ((ViewGroup) targetView).getChildAt(0);
          }
          if (targetView != null) {
            SpringAnimation animation = new SpringAnimation(view, DynamicAnimation.TRANSLATION_Y);
            SpringForce springDefault = getSpringDefault();
            animation.setSpring(springDefault);
            // Setting the final position after setSpring still takes effect, because the animation
            // holds this same SpringForce object.
            springDefault.setFinalPosition(0);
            animation.setStartValue(targetView.getHeight());
            animation.start();
          }
        }
      });
    }
  }

  /**
   * Shrinks and fades from 1 to 0 with a critically damped spring. Only the alpha animation
   * carries the dim fade and the end action.
   */
  public static void exitAndPlayDialogConfirmAnim(Dialog dialog, final OnAnimEndListener callBack) {
    if (dialog != null && dialog.getWindow() != null) {
      SpringForce springDefault = getSpringDefault();
      springDefault.setFinalPosition(0F);
      SpringAnimation animationScaleX =
          new SpringAnimation(dialog.getWindow().getDecorView(), DynamicAnimation.SCALE_X);
      animationScaleX.setSpring(springDefault);
      SpringAnimation animationScaleY =
          new SpringAnimation(dialog.getWindow().getDecorView(), DynamicAnimation.SCALE_Y);
      animationScaleY.setSpring(springDefault);
      SpringAnimation animationAlpha =
          new SpringAnimation(dialog.getWindow().getDecorView(), DynamicAnimation.ALPHA);
      animationAlpha.setSpring(springDefault);

      animationScaleX.setStartValue(1F);
      animationScaleY.setStartValue(1F);
      animationAlpha.setStartValue(1F);
      setUpDialogDimAndDismiss(dialog, animationAlpha, 1F, 0F, callBack);
      animationScaleX.start();
      animationScaleY.start();
      animationAlpha.start();
    }
  }

  /**
   * Fades alpha alone from 1 to 0, and the dim follows the fade.
   */
  public static void exitAndPlayDialogCancelAnim(Dialog dialog, final OnAnimEndListener callBack) {
    if (dialog != null && dialog.getWindow() != null) {
      SpringForce springDefault = getSpringDefault();
      springDefault.setFinalPosition(0F);
      SpringAnimation animationAlpha =
          new SpringAnimation(dialog.getWindow().getDecorView(), DynamicAnimation.ALPHA);
      animationAlpha.setSpring(springDefault);

      animationAlpha.setStartValue(1F);
      setUpDialogDimAndDismiss(dialog, animationAlpha, 1F, 0F, callBack);
      animationAlpha.start();
    }
  }

  /**
   * Slides the decor view down from 0 to the height of the content's first child, fading the dim
   * along the way.
   */
  public static void exitAndPlayBottomAnim(final Dialog dialog, final OnAnimEndListener callBack) {
    if (dialog != null && dialog.getWindow() != null) {
      final ViewGroup view = (ViewGroup) dialog.getWindow().getDecorView();
      view.post(new Runnable() {
        @Override
        public void run() {
          View targetView = view.findViewById(android.R.id.content);
          if (targetView instanceof ViewGroup) {
            targetView = ((ViewGroup) targetView).getChildAt(0);
          }
          if (targetView != null) {
            SpringAnimation animation = new SpringAnimation(view, DynamicAnimation.TRANSLATION_Y);
            SpringForce springDefault = getSpringDefault();
            animation.setSpring(springDefault);
            springDefault.setFinalPosition(targetView.getHeight());
            animation.setStartValue(0);
            setUpDialogDimAndDismiss(dialog, animation, 0F, targetView.getHeight(), callBack);
            animation.start();
          }
        }
      });
    }
  }

  /**
   * Example: with start 1 and end 0, total is 1. At value 0.25 the distance is 0.75, so the dim
   * becomes the original dim times 0.25. A total of 0, such as a zero-height target, leaves the
   * dim unchanged. A null animation skips straight to the end action.
   */
  private static void setUpDialogDimAndDismiss(final Dialog dialog,
                                               final SpringAnimation animation, final float startValue,
                                               final float endValue, final OnAnimEndListener callBack) {
    if (animation == null) {
      executeOnEnd(dialog, callBack);
      return;
    }

    // The dim is read once, before the animation, and falls back to 0 when the window has no
    // attributes.
    float defaultDimAmount = 0F;
    if (dialog != null && dialog.getWindow() != null &&
        dialog.getWindow().getAttributes() != null) {
      defaultDimAmount = dialog.getWindow().getAttributes().dimAmount;
    }
    final float total = Math.abs(endValue - startValue);
    //默认遮罩大小
    final float finalDimAmount = defaultDimAmount;
    final DynamicAnimation.OnAnimationUpdateListener updateListener =
        new DynamicAnimation.OnAnimationUpdateListener() {
          @Override
          public void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
            if (dialog != null && dialog.getWindow() != null) {
              float abs = Math.abs(value - startValue);
              if (total != 0)
                dialog.getWindow().setDimAmount(finalDimAmount * (1 - abs / total));
            }
          }
        };
    final DynamicAnimation.OnAnimationEndListener endListener =
        new DynamicAnimation.OnAnimationEndListener() {
          @Override
          public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value,
                                     float velocity) {
            // Both listeners are removed so they cannot fire again on this animation object. The
            // end action also runs on cancel, because canceled is ignored.
            animation.removeEndListener(this);
            animation.removeUpdateListener(updateListener);
            executeOnEnd(dialog, callBack);
          }
        };
    animation.addUpdateListener(updateListener);
    animation.addEndListener(endListener);
  }

  /**
   * A callback replaces dismissal: when one is given, the dialog is not dismissed here.
   */
  private static void executeOnEnd(final Dialog dialog, final OnAnimEndListener callBack) {
    if (callBack == null) {
      // Any Exception thrown by dismiss is printed instead of propagated.
      runSafely(new Runnable() {
        @Override
        public void run() {
          dialog.dismiss();
        }
      });
    } else {
      callBack.onEnd();
    }
  }

  /**
   * 默认刚度是256, 默认阻尼系数是1
   */
  public static SpringForce getSpringDefault() {
    // Damping 1 is critical damping, so the value reaches its target without overshoot. Each
    // preset returns a new SpringForce, so setting a final position on one does not affect other
    // callers.
    SpringForce springForce = new SpringForce();
    //默认刚度
    springForce.setStiffness(256F);
    //默认阻尼系数
    springForce.setDampingRatio(1F);
    return springForce;
  }

  /**
   * Damping below 1 is underdamped: 0.81 gives a small overshoot, and getSpringGentle's 0.63 gives
   * a larger one.
   */
  public static SpringForce getSpringLight() {
    SpringForce springPreview = new SpringForce();
    springPreview.setStiffness(256F);
    springPreview.setDampingRatio(0.81F);
    return springPreview;
  }

  /**
   * Stiffness 576 settles faster than the 256 presets, and damping 1 means no overshoot.
   */
  public static SpringForce getSpringSharp() {
    SpringForce springArrow = new SpringForce();
    springArrow.setStiffness(576F);
    springArrow.setDampingRatio(1F);
    return springArrow;
  }

  /**
   * Same stiffness as getSpringSharp but with damping 0.83, so it overshoots slightly.
   */
  public static SpringForce getSpringSoft() {
    SpringForce springArrow = new SpringForce();
    springArrow.setStiffness(576F);
    springArrow.setDampingRatio(0.83F);
    return springArrow;
  }

  public static SpringForce getSpringGentle() {
    SpringForce springPreview = new SpringForce();
    springPreview.setStiffness(256F);
    springPreview.setDampingRatio(0.63F);
    return springPreview;
  }

  private static void runSafely(Runnable runnable) {
    try {
      runnable.run();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public interface OnAnimEndListener {
    void onEnd();
  }
}
