package com.elbevio.ubiqask.modules.usersettings.view;

/**
 * Receives the app config, grade list and prompt results fetched by UserinfoBll.
 */
public interface ConfigView {
    void onConfigLoading();

    void onConfigSuccess(String data);

    void onConfigFail(String msg);
}
