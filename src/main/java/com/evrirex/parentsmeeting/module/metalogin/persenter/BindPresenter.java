/*
 * Declares the binding actions a bind screen can call: send a verification SMS, check whether a
 * phone number or an account number is already bound, and bind by either one.
 */
package com.evrirex.parentsmeeting.module.metalogin.persenter;

import com.evrirex.parentsmeeting.module.metalogin.view.IBaseLoginPersenter;

public interface BindPresenter extends IBaseLoginPersenter {

    /**
     * In the implementation, only phoneNumber is sent, and phonePrefix is not forwarded.
     */
    void sendBindSms(String phonePrefix, String phoneNumber);

    void checkBindInfoByPhoneNum(String phoneNumber,String code);

    /**
     * BindPresenterImpl treats the second argument as the verification code, not as a user name.
     */
    void bindStudentByPhoneNum(String phoneNumber, String username);

    void bindStudentByStudentId(String username,String password, String phoneNumber);

    void checkBindInfoByStudentId(String accountNumber, String password, String phoneNumber);
}
