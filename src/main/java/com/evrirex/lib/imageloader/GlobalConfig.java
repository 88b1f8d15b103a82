/*
 * Holds one ILoader for the process, a GlideLoader created on the first getLoader call.
 */
package com.evrirex.lib.imageloader;

/**
 * 全局图片加载器（Glide实现）
 */
public class GlobalConfig {

    private static ILoader sLoader;

    public static synchronized ILoader getLoader() {
        if (sLoader == null) {
            sLoader = new GlideLoader();
        }
        return sLoader;
    }
}
