/*
 * Static helpers that open the user agreement or privacy policy in the browser module through the
 * router, or open the help center through CustomServiceProvider.
 */
package com.evrirex.parentsmeeting.module.metalogin.widget;

import android.content.Context;
import android.os.Bundle;

import com.evrirex.lib.xesrouter.route.CustomServiceProvider;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.module.metalogin.config.Constant;

public class IntentUtils {
    /**
     * 跳转到用户协议
     */
    public static void intentToUserAgreement(Context context) {
        Bundle b = new Bundle();
        b.putString("url", Constant.getUserAgreement());
        // Both agreement helpers pass the same pair of extras, the page address taken from
        // Constant and this flag, and differ only in which address they pass.
        b.putBoolean("fromoutside", true);
        EvriRexRouter.startModule(context, "/module/Browser", b);
    }

    /**
     * 跳转到隐私协议
     */
    public static void intentToPrivacyAgreement(Context context) {
        Bundle b = new Bundle();
        b.putString("url", Constant.getPrivacyHtml());
        b.putBoolean("fromoutside", true);
        EvriRexRouter.startModule(context, "/module/Browser", b);
    }

    /**
     * 跳转到帮助中心
     */
    public static void intentToHelpCenter(Context context) {
        CustomServiceProvider.openCustomService(context, "10", "29");
    }
}
