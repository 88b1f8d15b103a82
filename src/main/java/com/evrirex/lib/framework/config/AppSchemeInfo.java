/*
 * Recognises links that use the app's own scheme regardless of case or surrounding whitespace, and
 * rewrites that scheme in lowercase.
 */
package com.evrirex.lib.framework.config;

import android.text.TextUtils;

/**
 * 应用自有scheme（xesaitutor://xrsApp?m=...）
 */
public class AppSchemeInfo {
    public static final String APP_SCHEME = "xesaitutor";

    public static boolean isAppScheme(String url) {
        return !TextUtils.isEmpty(url) && url.trim().toLowerCase().startsWith(APP_SCHEME + "://");
    }

    /**
     * 统一scheme大小写，便于解析
     */
    public static String changeScheme(String url) {
        if (!isAppScheme(url)) {
            return url;
        }
        String u = url.trim();
        return APP_SCHEME + u.substring(APP_SCHEME.length());
    }
}
