/*
 * Carries one boolean, false until set, telling whether a popup should close on its own.
 */
package com.elbevio.ubiqask.modules.settings;

/**
 * <p>
 * 是否弹窗自动关闭
 * </p>
 *
 */
public class FeedBackActionEvent {
    private boolean isDismiss;

    public boolean getisDismiss(){
        return isDismiss;
    }
    public void setisDismiss(boolean isDismiss){
        this.isDismiss = isDismiss;
    }
}
