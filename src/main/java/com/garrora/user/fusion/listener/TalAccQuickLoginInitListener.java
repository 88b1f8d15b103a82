package com.garrora.user.fusion.listener;

/**
 *  快捷登录sdk初始化回调
 */
public abstract class TalAccQuickLoginInitListener {

    /**
     * 初始化成功
     */
    public abstract void onInitSuccess();

}
