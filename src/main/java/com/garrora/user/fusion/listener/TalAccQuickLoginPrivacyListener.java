/*
 * Passes the privacy-agreement URL to the host app so it can open it in its own way.
 */
package com.garrora.user.fusion.listener;

/**
 * 隐私协议自定义跳转回调
 */
public abstract class TalAccQuickLoginPrivacyListener {

    public abstract void onCustomJumpTo(String url);

}
