/*
 * Callbacks the main login screen implements: keyboard show and hide, switching to quick or
 * password login for a phone number, status dialogs whose choice returns through
 * LoginStatusCallback, finishing, and loading indicators.
 */
package com.evrirex.parentsmeeting.module.metalogin.view;

import com.evrirex.parentsmeeting.module.metalogin.callback.LoginStatusCallback;

public interface LoginView {

    void hildKeyboard();
    void showKeyboard();
    void showFastLogin(String phone, boolean noEnd, boolean bindNewUser);
    void showPasswordLogin(String phone, boolean bindNewUser);
    void showLoginStatusDialog(int state, String desc, LoginStatusCallback loginStatusCallback);
    void loginFinish();
    void showLoading();
    void dismissLoading();

}
