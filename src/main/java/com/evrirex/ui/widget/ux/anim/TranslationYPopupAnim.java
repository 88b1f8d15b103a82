/*
 * Slides a popup's content view vertically with a spring on its translationY. Entry starts one
 * view height off-screen and settles at 0; exit runs from 0 back out by one height, then reports
 * completion. The off-screen side is below only when the ANIM_START_BOTTOM bit is set, and above
 * otherwise.
 */
package com.evrirex.ui.widget.ux.anim;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import com.evrirex.ui.util.SpringAnimUtils;

public class TranslationYPopupAnim extends BasePopupAnim {

    @Override
    public void enterAnim() {
        final SpringForce spring = SpringAnimUtils.getSpringDefault();
        if (popupWindow == null) {
            return;
        }
        final SpringAnimation anim = new SpringAnimation(popupWindow.getContentView(), DynamicAnimation.TRANSLATION_Y);
        anim.setSpring(spring);
        spring.setFinalPosition(0);
        // With a height of 120, a BOTTOM start begins at 120 and rises to 0, while the default
        // RIGHT|TOP begins at -120 and drops to 0.
        if (callback != null && (callback.getAnimStart() & ANIM_START_BOTTOM) == ANIM_START_BOTTOM) {
            anim.setStartValue(popupWindow.getContentView().getHeight());
        } else {
            anim.setStartValue(popupWindow.getContentView().getHeight() * -1f);
        }
        anim.start();
    }

    @Override
    public void exitAnim() {
        final SpringForce spring = SpringAnimUtils.getSpringDefault();
        if (popupWindow == null) {
            // With no bound window there is nothing to animate, but completion is still reported
            // so the dismiss is not left pending.
            if (callback != null) {
                callback.onAnimFinished();
            }
            return;
        }

        final SpringAnimation anim = new SpringAnimation(popupWindow.getContentView(), DynamicAnimation.TRANSLATION_Y);
        anim.setSpring(spring);
        anim.setStartValue(0);

        if (callback != null && (callback.getAnimStart() & ANIM_START_BOTTOM) == ANIM_START_BOTTOM) {
            spring.setFinalPosition(popupWindow.getContentView().getHeight());
        } else {
            spring.setFinalPosition(popupWindow.getContentView().getHeight() * -1f);
        }

        anim.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                // This runs even when the spring is canceled, so a cut-short slide still completes
                // the dismiss.
                if (callback != null) {
                    callback.onAnimFinished();
                }
                anim.removeEndListener(this);
            }
        });
        anim.start();
    }
}
