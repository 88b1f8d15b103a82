/*
 * Wraps an AnimPopupWindow set up as a full-width, undimmed, focusable popup whose content slides
 * in and out vertically through TranslationYPopupAnim. Callers set a content view, optionally pick
 * the slide edge, then show it. Dismissal still goes through the wrapped window, so the exit slide
 * plays before the dismiss listener fires.
 */
package com.evrirex.ui.widget.ux;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.evrirex.ui.widget.ux.anim.TranslationYPopupAnim;
import com.evrirex.ui.widget.ux.base.AnimPopupWindow;

/**
 * 常规toast只能显示文字提示，SnackBar则可以显示任何内容。
 */
public class SnackBar {

    private final AnimPopupWindow popup;

    public SnackBar(Context context) {
        popup = new AnimPopupWindow(context);
        popup.setPopupAnim(new TranslationYPopupAnim());
        popup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popup.setDimEnable(false);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable());
    }

    public void setContentView(View contentView) {
        popup.setContentView(contentView);
    }

    public void setAnimStartPosition(int animStartPosition) {
        popup.setAnimStartPosition(animStartPosition);
    }

    /**
     * The slide comes from below only when the ANIM_START_BOTTOM bit is in the start position; any
     * other value slides it from above.
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        popup.showAtLocation(parent, gravity, x, y);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        popup.setOnDismissListener(onDismissListener);
    }
}
