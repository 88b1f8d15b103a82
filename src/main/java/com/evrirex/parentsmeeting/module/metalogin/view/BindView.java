/*
 * Callbacks for a bind screen: bind and SMS-code results, toast messages and a close request.
 */
package com.evrirex.parentsmeeting.module.metalogin.view;

public interface BindView {

    void bindSuccess(String area);
    void showToast(String message);
    void bindFailure(int errCode, String errMessage);
    void finish();

    void sendSmsSuccess();
    void sendSmsFailure(int errCode, String message);
}
