/*
 * Defines the contract for a popup's enter and exit animation. A window binds itself and a
 * Callback; the animation reads the dim and start-edge settings from that callback, and the exit
 * animation reports completion so the window can really close.
 */
package com.evrirex.ui.widget.ux.anim;

import android.widget.PopupWindow;

public abstract class BasePopupAnim {

    /**
     * Start edges are single bits so they can be OR-ed together; for example, RIGHT|TOP gives
     * 0x06.
     */
    public static final int ANIM_START_LEFT = 0x01;

    public static final int ANIM_START_RIGHT = 0x02;

    public static final int ANIM_START_TOP = 0x04;

    public static final int ANIM_START_BOTTOM = 0x08;

    protected BasePopupAnim() {
    }

    protected PopupWindow popupWindow;
    protected Callback callback;

    public void bind(PopupWindow popupWindow, Callback callback) {
        this.popupWindow = popupWindow;
        this.callback = callback;
    }

    public abstract void enterAnim();

    /**
     * 退场动画，结束后通过{@link Callback#onAnimFinished()}通知真正关闭弹窗。
     */
    public abstract void exitAnim();

    public interface Callback {
        boolean isDimEnable();

        int getAnimStart();

        void onAnimFinished();
    }
}
