/*
 * Declares the tourist-login presenter contract: a login check and a tourist login.
 */
package com.evrirex.parentsmeeting.module.metalogin.persenter;

import com.evrirex.parentsmeeting.module.metalogin.view.IBaseLoginPersenter;

public interface TouristLoginPersenter extends IBaseLoginPersenter {

    void loginCheck();

    void touristLogin();
}
