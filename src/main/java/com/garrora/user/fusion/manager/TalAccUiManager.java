/*
 * Lazily creates a single instance that hands out a stored quick-login listener; getLoginSuccess
 * returns whatever mLoginSuccess holds, which is null unless it has been assigned.
 */
package com.garrora.user.fusion.manager;

import com.garrora.user.fusion.listener.TalAccQuickLoginListener;

public class TalAccUiManager {
    private static TalAccUiManager instance;

    private TalAccQuickLoginListener mLoginSuccess;

    public static TalAccUiManager getInstance() {
        if (instance == null) {
            synchronized (TalAccUiManager.class) {
                if (instance == null) {
                    instance = new TalAccUiManager();
                }
            }
        }
        return instance;
    }

    public TalAccQuickLoginListener getLoginSuccess() {
        return mLoginSuccess;
    }

}
