/*
 * Declares the quick-login presenter contract on top of IBaseLoginPersenter. It covers code login
 * with token expiry values and a tourist flag, process-data lookup, an auto-code request, and
 * loginBywx.
 */
package com.evrirex.parentsmeeting.module.metalogin.persenter;

import com.evrirex.parentsmeeting.module.metalogin.view.IBaseLoginPersenter;

public interface FastLoginPersenter extends IBaseLoginPersenter {
    void loginByCode(String loginCode, String loginCodeexpire, String accessToken, String accessTokenexpire, String phoneNumber, boolean isTourist);

    void getProcessData(String token, String process);

    void getAutoCode(String phoneCode, String phone);
    void loginBywx(String code, String openId, String unionId ,String errcode,boolean needStartCollect);
}
