/*
 * Single shared holder for the selected province. Reads come from XesProvinceUtils and remember
 * the last id returned, so saving that same id again skips the write.
 */
package com.evrirex.common.business;

import android.text.TextUtils;

import com.evrirex.common.business.province.XesProvinceUtils;
import com.evrirex.common.sharedata.ShareDataManager;

public class UserSettingsManager {

    private String cacheProvince = null;
    ShareDataManager mShareDataManager = ShareDataManager.getInstance();

    private UserSettingsManager() {
    }

    public static UserSettingsManager getInstance() {
        return UserSettingsManager.InstanceHolder.INSTANCE;
    }


    public String getUserSettingsProvince(String type) {
        String provinceId = XesProvinceUtils.getSelectProvinceId();
        if (TextUtils.isEmpty(provinceId)) {
            // With no selected province, the caller's type argument is returned and the remembered
            // id stays as it was.
            return type;
        } else {
            cacheProvince = provinceId;
            return provinceId;
        }
    }

    public void saveUserSettingsProvince(String provinceId) {
        // Before any successful read, cacheProvince is null, so any non-null id is written.
        if (!TextUtils.equals(cacheProvince, provinceId)) {
            XesProvinceUtils.saveXesSelectProvinceId(provinceId);
        }
    }

    private static final class InstanceHolder {
        private static final UserSettingsManager INSTANCE = new UserSettingsManager();

    }
}
