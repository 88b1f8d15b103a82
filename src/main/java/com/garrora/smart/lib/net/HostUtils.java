package com.garrora.smart.lib.net;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Tells the kit's servers apart by host; the hosts are set by the app that configures the kit.
 */
public class HostUtils {

    private static String sPhotoSearchHost;
    private static String sAutoBoxHost;

    public static void setHosts(String photoSearchHost, String autoBoxHost) {
        sPhotoSearchHost = photoSearchHost;
        sAutoBoxHost = autoBoxHost;
    }

    public static boolean isPhotoSearchHost(String url) {
        return isHost(url, sPhotoSearchHost);
    }

    public static boolean isAutoBoxHost(String url) {
        return isHost(url, sAutoBoxHost);
    }

    private static boolean isHost(String url, String host) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(host)) {
            return false;
        }
        return host.equalsIgnoreCase(Uri.parse(url).getHost());
    }
}
