package com.elbevio.ubiqask.modules.main.home.mode;

/**
 * The mode-switch form was closed; isDismiss tells whether it went away by itself.
 */
public class ModeSwitchEvent {
    private boolean isDismiss;

    public void setisDismiss(boolean isDismiss) {
        this.isDismiss = isDismiss;
    }

    public boolean isDismiss() {
        return isDismiss;
    }
}
