/*
 * Wraps an AnimPopupWindow set up with a scale animation, focus, background dimming and a
 * transparent ColorDrawable background, and forwards content, animation start position, anchored
 * display and the dismiss listener to it. Each instance owns one popup, and show places it
 * relative to the anchor with the given offsets and gravity.
 */
package com.evrirex.ui.widget.ux;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.evrirex.ui.widget.ux.anim.ScalePopupAnim;
import com.evrirex.ui.widget.ux.base.AnimPopupWindow;

public class PopOver {
    private final AnimPopupWindow popup;

    public PopOver(Context context) {
        popup = new AnimPopupWindow(context);
        popup.setPopupAnim(new ScalePopupAnim());
        popup.setFocusable(true);
        popup.setDimEnable(true);
        popup.setBackgroundDrawable(new ColorDrawable());
    }

    public void setContentView(View contentView) {
        popup.setContentView(contentView);
    }

    public void setAnimStartPosition(int position) {
        popup.setAnimStartPosition(position);
    }

    public void show(View anchor, int xOffset, int yOffset, int gravity) {
        popup.showAsDropDown(anchor, xOffset, yOffset, gravity);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        popup.setOnDismissListener(onDismissListener);
    }

}
