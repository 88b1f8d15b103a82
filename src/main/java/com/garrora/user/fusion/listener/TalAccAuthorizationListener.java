/*
 * Callback base for third-party authorization or binding screens. Subclasses must handle success
 * and failure, while the open, open-failure and close hooks default to logging or to doing
 * nothing.
 */
package com.garrora.user.fusion.listener;

import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.util.TalAccLoggerFactory;

/**
 * 三方授权绑定回调
 */
public abstract class TalAccAuthorizationListener {

    /**
     * 授权/绑定界面拉起回调
     */
    public void onOpenAuth() {
        // Logs the same message as the quick-login open hook.
        TalAccLoggerFactory.getLogger("TalFusion").i("onOpenLogin");

    }

    /**
     * 授权/绑定成功
     */
    public abstract void onAuthSuccess();

    /**
     * 授权/绑定失败回调
     */
    public abstract void onAuthFail(TalAccErrorMsg errorMsg);

    /**
     * 授权/绑定界面弹出失败回调
     * @param errorMsg 错误信息
     */
    public void onOpenAuthFail(TalAccErrorMsg errorMsg) {

    }

    /**
     * 关闭授权/绑定界面的回调(点击X号)
     */
    public void onClickClose() {
        TalAccLoggerFactory.getLogger("TalFusion").i("onClickClose");
    }


}
