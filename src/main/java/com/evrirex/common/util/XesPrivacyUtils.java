/*
 * Decides whether a logged-in user must be sent to the updated privacy page, by comparing the
 * server-configured policy version with both the built-in version and the version last stored on
 * the device. It also reads two stored agreement flags. Each flag counts as agreed only when it
 * equals LOOK_UP_AGREE.
 */
package com.evrirex.common.util;

import android.text.TextUtils;

import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.PzcenterBll;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.framework.config.AppBaseInfo;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;

public class XesPrivacyUtils {
    public static boolean checkPrivacyAlert(ShareDataManager shareDataManager) {
        // Defaults to opening the privacy page when a prompt is due.
        return checkPrivacyAlert(shareDataManager,true);
    }
    public static boolean checkPrivacyAlert(ShareDataManager shareDataManager,boolean openPrivacyPage) {
        // Logged-out users are never prompted, whatever the versions.
        if(!AppBll.getInstance().isAlreadyLogin()){
            return false;
        }
        String XES_PRIVACY_VER_KEY = AppBaseInfo.getPrivacyKey();
        String version_net = PzcenterBll.getInstance().getConfigure(XES_PRIVACY_VER_KEY);
        // The server value must be non-empty and numeric; non-numeric text makes Integer.valueOf
        // throw. Example: built-in 5, server "7" passes this check.
        if(!TextUtils.isEmpty(version_net)&& AppBaseInfo.getPrivacyVer() < Integer.valueOf(version_net)){
            String version_local = shareDataManager.getString(XesPrivacyConfig.XES_PRIVACY_ALERT_FLAG, "", 2);
            // Continuing the example, stored "" or "6" is below 7 and returns true; stored "7"
            // falls through to false.
            if(TextUtils.isEmpty(version_local) || (!TextUtils.isEmpty(version_local) && Integer.valueOf(version_local) < Integer.valueOf(version_net))){
                if(openPrivacyPage) {
                    EvriRexRouter.startModule(XesPrivacyConfig.XES_PRIVACY_PATH);
                }
                return true;
            }
        }
       return false;
    }

    public static boolean hasConfirmedPrivacy() {

        // A missing value reads as 0, so a device that never stored the flag reports false.
        return ShareDataManager.getInstance().getInt(XesPrivacyConfig.XES_PRIVACY_LOOK_UP, 0, 2)
                == XesPrivacyConfig.LOOK_UP_AGREE;
    }
    public static boolean hasClickedPrivacyBtnOk() {
        // Separate key from XES_PRIVACY_LOOK_UP, but judged by the same agree value.
        return ShareDataManager.getInstance().getInt("sp_has_privacy_show_click_2", 0, 2)
                == XesPrivacyConfig.LOOK_UP_AGREE;
    }
}
