/*
 * Callback base for the one-key login screen. Success carries a token response and failure carries
 * an error message, and both are required. The other screen events default to logging their own
 * name, so subclasses override only the ones they need.
 */
package com.garrora.user.fusion.listener;

import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.util.TalAccLoggerFactory;

/**
 * 一键登录回调
 */

public abstract class TalAccQuickLoginListener {

    /**
     * 登录成功
     */
    public abstract void onLoginSuccess(TalAccResp.TokenResp data);

    /**
     * 登录失败
     */
    public abstract void onLoginFail(TalAccErrorMsg errorMsg);

    /**
     * 一键登录界面拉起成功回调
     */
    public void onOpenLogin() {
        TalAccLoggerFactory.getLogger("TalFusion").i("onOpenLogin");
    }

    /**
     * 一键登录界面弹出失败回调
     */
    public void onOpenLoginFail(TalAccErrorMsg errorMsg) {
        // Only the event name is logged, not the error message.
        TalAccLoggerFactory.getLogger("TalFusion").i("onOpenLoginFail");
    }
    /**
     * 一键登录界面点击“其他登录”的事件回调
     */
    public void onClickOtherLogin() {
        TalAccLoggerFactory.getLogger("TalFusion").i("onClickOtherLogin");
    }

    /**
     * 关闭一键登录界面的回调(点击X号)
     *
     */
    public void onClickClose() {

        TalAccLoggerFactory.getLogger("TalFusion").i("onClickClose");
    }

}
