package com.evrirex.ui.widget.popup;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Helpers for the window a PopupWindow is shown in.
 */
public class PopupUtils {
    private static final float DIM_AMOUNT = 0.3f;

    /**
     * The view that was added to the window manager for the popup: the background wrapper around
     * the content when there is one, otherwise the content itself.
     */
    public static View getPopupWindowContainer(PopupWindow popupWindow) {
        View view = popupWindow.getContentView();
        while (view.getParent() instanceof View && !(view.getLayoutParams() instanceof WindowManager.LayoutParams)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Dims what lies behind a showing popup.
     */
    public static void dimBehind(PopupWindow popupWindow) {
        View container = getPopupWindowContainer(popupWindow);
        if (!(container.getLayoutParams() instanceof WindowManager.LayoutParams)) {
            return;
        }
        WindowManager windowManager = (WindowManager) popupWindow.getContentView().getContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) container.getLayoutParams();
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = DIM_AMOUNT;
        windowManager.updateViewLayout(container, params);
    }
}
