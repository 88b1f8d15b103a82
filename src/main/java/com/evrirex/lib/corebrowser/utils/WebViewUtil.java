package com.evrirex.lib.corebrowser.utils;

import android.text.TextUtils;

/**
 * Helpers for handling webview urls.
 */
public class WebViewUtil {

    /**
     * get the part of the url before its '?' (plain or encoded as %3F)
     * @param url original url
     * @return the url without its query, or "" if it has none
     */
    public static String getRealUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            String[] dataArr = null;
            // A plain '?' takes precedence, so an encoded %3F is only used to split a url that has
            // no literal '?'.
            if (url.contains("?"))
                dataArr = url.split("\\?");
            else if (url.contains("%3F"))
                dataArr = url.split("%3F");
            // A url ending in its separator, such as "a?", splits to a single element and so also
            // yields "".
            if (dataArr != null && dataArr.length > 1) {
                return dataArr[0];
            }
        }
        return "";
    }
}
