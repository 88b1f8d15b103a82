package com.evrirex.common.irc.chat.listener;

import com.evrirex.common.irc.chat.IRCDefs;

/**
 * 登陆应答和状态通知
 */
public abstract class ChatClientListener {
    /**
     * 登陆应答
     */
    public void onLoginResponse(IRCDefs.LoginResp resp) {
    }

    /**
     * SDK网络状态通知
     */
    public void onNetStatusChanged(IRCDefs.NetStatusResp status) {

    }

    /**
     * 异地登陆通知
     */
    public void onLogoutNotice(IRCDefs.LogoutNotice notice) {

    }

    /**
     * 被踢通知
     */
    public void onKickoutNotice(IRCDefs.KickoutNotice notice) {

    }

    /**
     * SDK权限变化通知
     */
    public void onSdkPrivisionStatusNotice(IRCDefs.SdkPrivisionStatusNotice notice) {

    }

}
