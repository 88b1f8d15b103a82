/*
 * Sets a view's layout height from its measured width so that width divided by height equals the
 * given aspect. The public method tries once right away and again from a global-layout listener.
 * The listener stays attached until a layout pass gives the view a nonzero measured width.
 */
package com.evrirex.lib.framework.utils.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 视图缩放处理工具
 */
public class ScaleViewUtil {

    public static void setViewApsectByWidth(final View targetView, final float aspect) {
        // A zero or negative aspect is ignored, because the height is computed by dividing by it.
        if (targetView == null || aspect <= 0) {
            return;
        }

        final float ratio = 1.0f * aspect;
        // Before the first measure pass the width is 0 and the direct call below does nothing, so
        // the listener retries after each layout.
        targetView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        setViewAspectByWidthReal(targetView, ratio);
                        if (targetView.getMeasuredWidth() > 0) {
                            // The listener is removed only after the height has been applied with
                            // a real width.
                            targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });

        setViewAspectByWidthReal(targetView, ratio);
    }

    private static void setViewAspectByWidthReal(View targetView, float ratio) {
        ViewGroup.LayoutParams params = targetView.getLayoutParams();
        int width = targetView.getMeasuredWidth();
        int height = params.height;
        if (width <= 0) {
            return;
        }

        // Example: width 600 and aspect 1.5 give height 400. Layout params are set only when this
        // height differs, so a repeat pass with the same width asks for no new layout.
        height = (int) (width / ratio);
        if (height != params.height) {
            params.height = height;
            targetView.setLayoutParams(params);
        }
    }
}
