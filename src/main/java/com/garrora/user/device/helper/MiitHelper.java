package com.garrora.user.device.helper;

import android.content.Context;

/**
 * Asks the device's OAID provider for its ids. No provider SDK ships with this app, so the updater
 * is answered at once with an empty id and the caller falls back to its own device id.
 */
public class MiitHelper {
    private final AppIdsUpdater updater;

    public MiitHelper(AppIdsUpdater updater) {
        this.updater = updater;
    }

    public void getDeviceIds(Context context) {
        if (updater != null) {
            updater.OnIdsAvalid("", "", "");
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids, String token, String extra);
    }
}
