package com.elbevio.ubiqask.modules.usersettings.view;

/**
 * Screen side of the user-info requests made by UserinfoBll.
 */
public interface UserinfoView {
    void showLoading();

    void dismissLoading();

    void updateSuccess();

    void updateFail(String msg);
}
