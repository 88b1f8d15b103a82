/*
 * Dialog fragment that opens just below a chosen view. setTargetView stores the view and adds a
 * one-shot pre-draw listener. On the view's next draw the listener removes itself and, if the
 * dialog window exists, applies the window attributes again. Those attributes set the window's y
 * offset to the view's bottom edge minus the status bar height.
 */
package com.evrirex.common.base;

import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.viewbinding.ViewBinding;

import com.evrirex.parentsmeeting.base.R;

public abstract class BaseBelowDialogFragment<T extends ViewBinding> extends
        BaseDialogFragment<T> {
    private View targetView;

    @Override
    protected int getWindowAnimations() {
        return R.style.DialogFadeAnim;
    }

    /**
     * 该目标View决定了dialog的弹出位置
     *
     * @param targetView
     */
    public void setTargetView(View targetView) {
        this.targetView = targetView;
        if (targetView != null) {
            targetView.getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
        }
    }

    private final ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (targetView != null) {
                targetView.getViewTreeObserver().removeOnPreDrawListener(this);
                if (getDialog() != null && getDialog().getWindow() != null) {
                    setDialogWindowAttribute(getDialog().getWindow());
                }
            }
            // Returning true lets the pending draw go ahead.
            return true;
        }
    };


    @Override
    public void setDialogWindowAttribute(Window window) {
        super.setDialogWindowAttribute(window);
        if (targetView != null) {
            // 在指定位置弹出
            Rect rect = new Rect();
            targetView.getGlobalVisibleRect(rect);
            int statusBarHeight = getStatusBarHeight();
            WindowManager.LayoutParams lp = window.getAttributes();
            // For example, a view whose visible bottom is at 600 px, with an 80 px status bar,
            // gives y = 520.
            lp.y = rect.bottom - statusBarHeight;
            window.setAttributes(lp);
        }
    }

    private int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        int statusBarHeight = 0;
        // getIdentifier returns 0 when the resource is missing, which leaves the height at 0.
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        // From API 30 on, the status-bar inset of the target's window replaces the resource value
        // whenever insets are available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsets windowInsets = targetView != null ? targetView.getRootWindowInsets() : null;
            if (windowInsets != null) {
                Insets insets = windowInsets.getInsets(WindowInsets.Type.statusBars());
                statusBarHeight = insets.top;
            }
        }
        return statusBarHeight;
    }
}
