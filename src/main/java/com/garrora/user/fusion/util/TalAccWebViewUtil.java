/*
 * Applies one fixed set of WebView settings: JavaScript, DOM storage and automatic window opening
 * are on, file access is off, and mixed HTTP/HTTPS content is always allowed.
 */
package com.garrora.user.fusion.util;

import android.webkit.WebSettings;

public final class TalAccWebViewUtil {
    public static void setTalAccWebSettings(WebSettings webSettings) {
        // 支持Javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // LOAD_NO_CACHE makes pages load from the network even though app cache is enabled on the
        // line above.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 开启dom storage
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持http, https混合
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }
}
