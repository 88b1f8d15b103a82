package com.elbevio.ubiqask.modules.teenmode;

/**
 * Callback fired when the user has finished entering a password; the listener receives the entered
 * text as a plain string.
 */
public interface OnTeenModeListener {

    /**
     * 确认密码监听
     * @param password 密码
     */
    void onPasswordFinish(String password);

}
