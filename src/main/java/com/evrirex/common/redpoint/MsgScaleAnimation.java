/*
 * Runs the bubble's enter or exit animation. The shape view scales both axes between 0 and 1 about
 * its top-left corner, while the optional content view fades over the same 500 ms; the caller's
 * interpolator and listener are attached to the scale only.
 */
package com.evrirex.common.redpoint;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;

/**
 * 消息气泡的缩放进出场动画：气泡从左上角缩放出现（或缩回消失），气泡内容随之淡入淡出
 */
public class MsgScaleAnimation {

    private static final long DURATION = 500;

    public MsgScaleAnimation(Context context) {
    }

    /**
     * @param enter       true 出现，false 消失
     * @param contentView 气泡内容
     * @param shapeView   气泡本身
     * @param listener    气泡动画的回调
     */
    public void interMsgAnim(boolean enter, View contentView, View shapeView, Interpolator interpolator,
                             Animation.AnimationListener listener) {
        float from = enter ? 0f : 1f;
        float to = enter ? 1f : 0f;
        ScaleAnimation scale = new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        scale.setDuration(DURATION);
        // fillAfter keeps the last frame, so after an exit the bubble stays at scale 0 until
        // another animation replaces it.
        scale.setFillAfter(true);
        scale.setInterpolator(interpolator);
        scale.setAnimationListener(listener);

        AlphaAnimation alpha = new AlphaAnimation(from, to);
        alpha.setDuration(DURATION);
        alpha.setFillAfter(true);

        shapeView.startAnimation(scale);
        if (contentView != null) {
            contentView.startAnimation(alpha);
        }
    }
}
