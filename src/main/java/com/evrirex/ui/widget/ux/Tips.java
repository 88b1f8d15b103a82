/*
 * Wraps an AnimPopupWindow as an undimmed, focusable bubble whose content scales and fades in
 * through ScalePopupAnim. It grows from the corner or edge chosen by the start position, which
 * defaults to top right.
 */
package com.evrirex.ui.widget.ux;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.evrirex.ui.widget.ux.anim.ScalePopupAnim;
import com.evrirex.ui.widget.ux.base.AnimPopupWindow;

/**
 * 气泡提示，类似Snackbar。
 */
public class Tips {

    private final AnimPopupWindow popup;

    public Tips(Context context) {
        popup = new AnimPopupWindow(context);
        popup.setPopupAnim(new ScalePopupAnim());
        popup.setDimEnable(false);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable());
    }

    public void setContentView(View contentView) {
        popup.setContentView(contentView);
    }

    /**
     * Here the ANIM_START_* bits only choose the scale pivot; for example, LEFT|BOTTOM grows the
     * bubble from its bottom-left corner.
     */
    public void setAnimStartPosition(int animStartPosition) {
        popup.setAnimStartPosition(animStartPosition);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popup.showAtLocation(parent, gravity, x, y);
    }
}
