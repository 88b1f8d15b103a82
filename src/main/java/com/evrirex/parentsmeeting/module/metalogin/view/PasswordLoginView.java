/*
 * Callbacks a password-login screen receives: an error or warning by state code, in short or
 * detailed form, plus loading, toast and close.
 */
package com.evrirex.parentsmeeting.module.metalogin.view;

public interface PasswordLoginView {
    void loginErrorOrWaring(int state, String msg);
    void loginErrorOrWaring(int state, String title, String desc, String msg, String areaKey);
    void dismissLoading();
    void showLoading();
    void showToast(String msg);
    void finish();
}
