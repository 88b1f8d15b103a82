package com.evrirex.parentsmeeting.module.metalogin.entity;

import com.garrora.user.fusion.entity.TalAccResp;

/**
 * Sent by the quick-login flow to the login page: show an error dialog, or a notice after which
 * the login may go on.
 */
public class LoginEvent {
    public static final int SHOW_DIALOG = 1;
    public static final int SHOW_CONTINUE = 2;

    public final int what;
    public int type;
    public String msg;
    public TalAccResp.TokenResp tokenResp;

    public LoginEvent(int what) {
        this.what = what;
    }
}
