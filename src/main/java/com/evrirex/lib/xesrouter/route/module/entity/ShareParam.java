/*
 * Carries the data for a share request: web link fields, text, and a picture given either as a
 * bitmap or as a path.
 */
package com.evrirex.lib.xesrouter.route.module.entity;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 分享的参数
 */
public class ShareParam implements BizConstant, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * These two have no default, so they start as 0 and null, while the string fields start empty.
     */
    public int type;
    public String channel;
    public String webUrl = "";
    public String webTitle = "";
    public String webDesc = "";
    public String webIconUrl = "";
    public String text = "";
    /**
     * 如果使用bitmap
     */
    public transient Bitmap picture;
    /**
     * 如果使用路径
     */
    public String picturePath = "";
}
