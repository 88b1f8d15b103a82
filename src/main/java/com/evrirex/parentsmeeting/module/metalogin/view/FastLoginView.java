/*
 * Callbacks a quick-login screen receives: login success with an area string, failures and
 * warnings by state code, SMS-sending results, toasts, closing and resume.
 */
package com.evrirex.parentsmeeting.module.metalogin.view;

public interface FastLoginView {
    void loginSuccess(String area);
    void loginFailure(String errMessage);
    void loginErrorOrWarning(int state, String desc);
    void loginErrorOrWarning(int state, String title, String desc, String msg, String areaKey);
    void sendSmsSuccess();
    void showToast(String msg);
    void sendSmsFailure(int state, String desc);
    void finish();
    void onPageResume();
}
