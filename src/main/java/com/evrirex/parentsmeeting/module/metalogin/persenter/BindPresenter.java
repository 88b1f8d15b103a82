package com.evrirex.parentsmeeting.module.metalogin.persenter;

import com.evrirex.parentsmeeting.module.metalogin.view.IBaseLoginPersenter;

public interface BindPresenter extends IBaseLoginPersenter {

    /**
     * In the implementation, only s is sent as the phone number, and meta_token is not forwarded.
     */
    void sendBindSms(String meta_token, String s);

    void checkBindInfoByPhoneNum(String s,String code);

    void bindStudentByPhoneNum(String phoneNumber, String username);

    void bindStudentByStudentId(String username,String password, String phoneNumber);

    void checkBindInfoByStudentId(String accountNumber, String password, String phoneNumber);
}
