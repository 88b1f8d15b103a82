/*
 * Animates a popup's content view by scale and alpha together. It drives one spring-animated
 * float, not a view property, so the same value can feed scaleX, scaleY and alpha. Entry runs from
 * 0 to 1 on the soft spring. Exit runs from 1 to 0 on the sharp spring, also fading the window's
 * dim amount, and then tells the bound callback to finish the dismissal.
 */
package com.evrirex.ui.widget.ux.anim;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import com.evrirex.ui.util.SpringAnimUtils;
import com.evrirex.ui.widget.popup.PopupUtils;

/**
 * 缩放动画类气泡动画，类似Snackbar。
 */
public class ScalePopupAnim extends BasePopupAnim {

    @Override
    public void enterAnim() {

        final DynamicAnimation.OnAnimationUpdateListener enterUpdateListener = new DynamicAnimation.OnAnimationUpdateListener() {
            @Override
            public void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
                if (popupWindow != null) {
                    popupWindow.getContentView().setScaleX(value);
                    popupWindow.getContentView().setScaleY(value);
                    popupWindow.getContentView().setAlpha(value);
                }
            }
        };

        final SpringForce soft = SpringAnimUtils.getSpringSoft();
        soft.setFinalPosition(1f);

        // A bare FloatValueHolder is animated, so the minimum visible change must be set to the
        // scale threshold; a value of 0.5 then means half size and half opacity.
        final SpringAnimation anim = new SpringAnimation(new FloatValueHolder());
        anim.setMinimumVisibleChange(DynamicAnimation.MIN_VISIBLE_CHANGE_SCALE);
        anim.setStartValue(0f);
        anim.setSpring(soft);
        anim.addUpdateListener(enterUpdateListener);
        // Both listeners are detached when the spring ends, whether or not it was canceled, so the
        // finished animation keeps no listeners.
        anim.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                anim.removeEndListener(this);
                anim.removeUpdateListener(enterUpdateListener);
            }
        });
        anim.start();
    }

    @Override
    public void exitAnim() {
        final SpringForce sharp = SpringAnimUtils.getSpringSharp();
        sharp.setFinalPosition(0f);
        final SpringAnimation anim = new SpringAnimation(new FloatValueHolder());
        anim.setMinimumVisibleChange(DynamicAnimation.MIN_VISIBLE_CHANGE_SCALE);
        anim.setStartValue(1f);
        anim.setSpring(sharp);

        // The popup's container view and its window layout params are read once here, so each
        // frame can rewrite the dim through the window manager.
        final View container = PopupUtils.getPopupWindowContainer(popupWindow);
        final WindowManager windowManager = (WindowManager) popupWindow.getContentView().getContext().getSystemService(Context.WINDOW_SERVICE);
        final WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) container.getLayoutParams();
        // The starting dim is captured once so the fade stays linear; reading the live value each
        // frame would compound instead. For example, a start of 0.6 at value 0.5 gives 0.3.
        final float dimAmount = layoutParams.dimAmount;


        final DynamicAnimation.OnAnimationUpdateListener exitListener = new DynamicAnimation.OnAnimationUpdateListener() {
            @Override
            public void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
                popupWindow.getContentView().setScaleX(value);
                popupWindow.getContentView().setScaleY(value);
                popupWindow.getContentView().setAlpha(value);
                if (callback != null && callback.isDimEnable()) {
                    layoutParams.dimAmount = dimAmount * value;
                    windowManager.updateViewLayout(container, layoutParams);
                }
            }
        };
        anim.addUpdateListener(exitListener);
        anim.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                anim.removeEndListener(this);
                anim.removeUpdateListener(exitListener);
                // Completion is reported only after the spring settles, so the popup stays on
                // screen for the whole exit; the callback then performs the real dismiss.
                if (callback != null) {
                    callback.onAnimFinished();
                }
            }
        });
        anim.start();
    }
}
