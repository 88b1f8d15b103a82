package org.xutils.xutils;

/**
 * Stand-in for the xUtils fork's XutilsConfig (the fork is not served; the rest of it is the served
 * org.xutils:xutils relocated to org.xutils.xutils). Holds the switch for an accept-all hostname verifier.
 */
public final class XutilsConfig {
    public static boolean isUseEmptytHostnameVerifier = false;

    private XutilsConfig() {
    }
}
