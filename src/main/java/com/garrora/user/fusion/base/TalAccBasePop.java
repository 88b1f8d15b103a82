/*
 * TalAccBasePop is a focusable PopupWindow that closes on outside touches.
 */
package com.garrora.user.fusion.base;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

public class TalAccBasePop extends PopupWindow {

    protected View rootView;


    public TalAccBasePop(View contentView, int width, int height) {
        super(contentView, width, height);
        this.rootView = contentView;
        init();
    }

    private void init() {
        setFocusable(true);
        setOutsideTouchable(true);
        // Some older Android versions only dismiss on outside touch when a background is set.
        setBackgroundDrawable(new BitmapDrawable());
    }
}
