// Stand-in for the private chat SDK (com.tal100.chatsdk): client event callbacks.
package com.tal100.chatsdk;

public class IChatClientListener {
    public void onLoginResponse(PMDefs.LoginResp loginResp) {
    }

    public void onLogoutNotice(PMDefs.LogoutNotice logoutNotice) {
    }

    public void onKickoutNotice(PMDefs.KickoutNotice kickoutNotice) {
    }

    public void onNetStatusChanged(PMDefs.NetStatusResp netStatusResp) {
    }

    public void onSdkPrivisionStatusNotice(PMDefs.SdkPrivisionStatusNotice notice) {
    }
}
