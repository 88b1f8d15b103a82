/*
 * Static helpers that configure the Tencent X5 browser SDK, through QbSdk and its WebView class,
 * before the browser is used.
 */
package com.evrirex.lib.corebrowser.utils;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;
import com.evrirex.lib.log.Loger;

public class XesTbsCompat {
    private static final String TAG = "XesTbsCompat";

    public static void qbsdkDo(boolean allowCall) {
        //禁用X5内核的敏感API及设备标识获取
        if (!allowCall) {
            QbSdk.disableSensitiveApi();
        }
        // These three device-identifier switches run whether or not allowCall is true.
        QbSdk.canGetDeviceId(false);
        QbSdk.canGetAndroidId(false);
        QbSdk.canGetSubscriberId(false);
    }

    public static void setDataDirectorySuffix(String suffix) {
        Loger.d(TAG, "setDataDirectorySuffix: " + suffix);
        WebView.setDataDirectorySuffix(suffix);
    }
}
