/*
 * Declares the password-login presenter contract: loginWx with code, openId and unionId,
 * process-data lookup, and a login call that takes permission values.
 */
package com.evrirex.parentsmeeting.module.metalogin.persenter;

import com.evrirex.parentsmeeting.module.metalogin.view.IBaseLoginPersenter;

public interface PwdLoginPersenter extends IBaseLoginPersenter {


    void loginWx(String code, String openId, String unionId, String errcode);


    void getProcessData(String clientId, String processId);

    void login(String permissionList, String permissionName, String evt);

}
