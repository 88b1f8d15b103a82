/*
 * Immutable value for one entry of the share panel: an int platform code, an int icon resource and
 * a display name, all fixed at construction.
 */
package com.evrirex.common.share.widget;

/**
 * 分享面板中的一个平台：平台编码、图标资源和名称
 */
public class SharePlatform {

    private final int platform;
    private final int image;
    private final String name;

    public SharePlatform(int platform, int image, String name) {
        this.platform = platform;
        this.image = image;
        this.name = name;
    }

    public int getPlatform() {
        return platform;
    }

    public int getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}
