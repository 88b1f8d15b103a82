/*
 * Event posted on EventBus for a login (true) or logout (false). LogOutBroadcast sets the logout
 * type on it, and LogInBroadcast sets the user name.
 */
package com.evrirex.common.login;

/**
 * 登录事件
 */

public class LoginActionEvent {
    /**
     * 退出类型
     */
    private int logoutType;
    /**
     * 登出登录，true 为 已经登录过，弹出程序登录框，false 为 登出信息，登出账号，弹出程序登录框
     */
    private boolean isAlreadyLogin;

    private String username;

    public LoginActionEvent(boolean isAlreadyLogin) {
        this.isAlreadyLogin = isAlreadyLogin;
    }

    public int getLogoutType() {
        return logoutType;
    }

    /**
     * Returns this so the event can be built and posted in one expression.
     */
    public LoginActionEvent setLogoutType(int logoutType) {
        this.logoutType = logoutType;
        return this;
    }

    public boolean isAlreadyLogin() {
        return isAlreadyLogin;
    }
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
