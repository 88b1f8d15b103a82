/*
 * Callbacks for window taps, the close icon and attach to the screen.
 */
package com.evrirex.common.floatwindow;

public interface OnWinClick {
    public void onClick();

    public void onClose();

    public void onShow();
}
