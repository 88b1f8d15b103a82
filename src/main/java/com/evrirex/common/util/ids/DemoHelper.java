/*
 * When isGetOAID is set, reads the OAID from the secure system setting named by OAID_SETTING and
 * reports it as one line, "OAID: " plus the value and a newline. If an updater was given it is
 * called in every case, with an empty string when nothing was read.
 */
package com.evrirex.common.util.ids;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * 设备标识获取：从系统设置中的广告标识提供者读取 OAID，结果以 "OAID: xxx" 的形式交给回调。
 * 读不到（无提供者或未开放）时回调空串。
 */
public class DemoHelper {

    private static final String OAID_SETTING = "oaid";

    private final AppIdsUpdater appIdsUpdater;

    public DemoHelper(AppIdsUpdater appIdsUpdater, String libName) {
        this.appIdsUpdater = appIdsUpdater;
    }

    public void getDeviceIds(Context context, boolean isGetOAID, boolean isGetVAID, boolean isGetAAID) {
        StringBuilder ids = new StringBuilder();
        if (isGetOAID) {
            String oaid = null;
            // Any failure reading the setting, such as a missing provider or denied access, is
            // swallowed and treated as no value.
            try {
                oaid = Settings.Secure.getString(context.getContentResolver(), OAID_SETTING);
            } catch (Throwable ignored) {
            }
            if (!TextUtils.isEmpty(oaid)) {
                ids.append("OAID: ").append(oaid).append('\n');
            }
        }
        if (appIdsUpdater != null) {
            appIdsUpdater.onIdsValid(ids.toString());
        }
    }

    public interface AppIdsUpdater {
        void onIdsValid(String ids);
    }
}
