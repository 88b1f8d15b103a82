/*
 * Helpers for common monitor fields: the host of a URL, with "" when there is none, and the
 * network subtype taken from NetWorkHelper.
 */
package com.evrirex.lib.monitor;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.evrirex.lib.framework.utils.NetWorkHelper;

/**
 * 监控公共参数工具
 */
public class CommonUtil {

    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // A relative URL such as "/path" has no host, so "" is returned instead of null.
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }

    /**
     * 网络子类型：wifi、2G、3G、4G、5G…
     */
    public static String getNetworkType(Context context) {
        return NetWorkHelper.getNetworkType(context);
    }
}
