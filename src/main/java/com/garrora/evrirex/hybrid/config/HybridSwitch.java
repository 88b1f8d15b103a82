/*
 * Holds two global flags. The usable flag starts false and is set either by hand or from a server
 * result code. The redirect flag starts true. Each change of the usable flag through either setter
 * is reported as a SWITCH event.
 */
package com.garrora.evrirex.hybrid.config;

import android.text.TextUtils;

import com.garrora.evrirex.hybrid.api.log.event.TalEventType;
import com.garrora.evrirex.hybrid.log.HybridEventHelper;
import com.garrora.evrirex.hybrid.log.HybridLogManager;

public class HybridSwitch {
    private static boolean HYBRID_CAN_USE;

    public static boolean isCanUse() {
        return HYBRID_CAN_USE;
    }


    public static void setCanUse(boolean mHybridCanUse) {
        HYBRID_CAN_USE = mHybridCanUse;
        HybridEventHelper.point(TalEventType.SWITCH, "Tal Hybrid 手动 " + (HYBRID_CAN_USE ? "打开" : "关闭"));
        if(!HYBRID_CAN_USE){
            HybridLogManager.i("setCanUse:hybrid close");
        }
    }

    private static boolean REDIRECT_SUPPORT = true;

    public static boolean isRedirectSupport() {
        return REDIRECT_SUPPORT;
    }

    public static void setRedirectSupport(boolean support) {
        REDIRECT_SUPPORT = support;
    }

    /**
     * Any of the five codes in isIllegalCode turns hybrid off. Every other value turns it on,
     * including null, since TextUtils.equals then returns false.
     */
    public static void dealReqResultCode(String code) {
        if (isIllegalCode(code)) {
            HYBRID_CAN_USE = false;
            HybridEventHelper.point(TalEventType.SWITCH, "Tal Hybrid 关闭");
            HybridLogManager.i("hybrid switch:close,dealReqResultCode");
        } else {
            HYBRID_CAN_USE = true;
            HybridEventHelper.point(TalEventType.SWITCH, "Tal Hybrid 打开");
        }
    }

    private static boolean isIllegalCode(String code) {
        return TextUtils.equals(code, "586")
                || TextUtils.equals(code, "587")
                || TextUtils.equals(code, "502")
                || TextUtils.equals(code, "503")
                || TextUtils.equals(code, "504");
    }
}
