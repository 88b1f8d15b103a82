/*
 * Supplies named easing curves as cubic Bézier PathInterpolators. The four arguments are the two
 * control points (x1, y1, x2, y2), and the curve is fixed at (0,0) and (1,1). Each call builds a
 * new instance.
 */
package com.evrirex.ui.util;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public class InterpolatorProvider {

    private InterpolatorProvider() {
    }

    /**
     * @return Interpolator 默认动画
     */
    public static Interpolator getEasingDefault() {
        return new PathInterpolator(0.25f, 0.1f, 0.25f, 1);
    }

    /**
     * @return Interpolator 线性动画
     */
    public static Interpolator getEasingLinear() {
        // Both control points lie on the diagonal, so the output equals the input.
        return new PathInterpolator(0.25f, 0.25f, 0.75f, 0.75f);
    }

    /**
     * @return Interpolator 急凸牛顿动画
     */
    public static Interpolator getEasingSharp() {
        return new PathInterpolator(0.34f, 0.69f, 0.1f, 1);
    }

    /**
     * @return Interpolator 回弹动画
     */
    public static Interpolator getEasingOvershoot() {
        // A control-point y of 1.3 lets the output rise above 1 before settling back at 1.
        return new PathInterpolator(0.3f, 1.3f, 0.3f, 1);
    }

    /**
     * @return Interpolator 先慢后快
     */
    public static Interpolator getEasingEaseIn() {
        return new PathInterpolator(0.42f, 0f, 1f, 1f);
    }

    /**
     * @return Interpolator 先快后慢
     */
    public static Interpolator getEasingEaseOut() {
        return new PathInterpolator(0f, 0f, 0.58f, 1);
    }

    /**
     * @return Interpolator 两边慢中间快
     */
    public static Interpolator getEasingInOut() {
        return new PathInterpolator(0.42f, 0f, 0.58f, 1);
    }

    /**
     * @return Interpolator 两边慢，中间快
     */
    public static Interpolator getEasingPingPong() {
        return new PathInterpolator(0.48f, 0.04f, 0.52f, 0.96f);
    }
}
