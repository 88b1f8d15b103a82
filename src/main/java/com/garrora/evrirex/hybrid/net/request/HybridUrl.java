/*
 * Chooses the server base URL from the current environment and prefixes request paths with it.
 */
package com.garrora.evrirex.hybrid.net.request;

import com.garrora.evrirex.hybrid.api.bean.TalHybridEnv;

/**
 * Description: URL配置
 */

public class HybridUrl {

    private static final String DEBUG_URL = "http://hybrid-test.example"; // test
    private static final String RELEASE_URL = "https://hybrid.example";
    private static TalHybridEnv HYBRID_ENV = TalHybridEnv.HybridEnvRelease; // 线上环境

    /**
     * Null is ignored and keeps the previous environment, which starts as release.
     */
    public static void setHybridEnv(TalHybridEnv hybridEnv) {
        if (hybridEnv != null) {
            HYBRID_ENV = hybridEnv;
        }
    }

    /**
     * Only HybridEnvDebug selects the test base; every other value uses the release base.
     */
    static String generateUrl(String url) {
        return ((HYBRID_ENV == TalHybridEnv.HybridEnvDebug) ? DEBUG_URL : RELEASE_URL) + url;
    }
}
