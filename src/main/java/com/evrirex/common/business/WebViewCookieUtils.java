/*
 * Clears every cookie in the SDK WebView's cookie store, then flushes so the removal is persisted.
 */
package com.evrirex.common.business;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.evrirex.common.base.BaseApplication;

public class WebViewCookieUtils {
    public static void removeAllCookie() {
        CookieSyncManager.createInstance(BaseApplication.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        cookieManager.flush();
    }

}
