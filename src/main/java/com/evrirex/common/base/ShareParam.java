/*
 * Serializable set of sharing values. Text fields default to empty strings, and the Bitmap is
 * transient, so after deserialization only picturePath remains.
 */
package com.evrirex.common.base;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ShareParam implements BizConstant, Serializable {

    private static final long serialVersionUID = 1L;
    public String channel;
    public int type;
    public String webUrl = "";
    public String webTitle = "";
    public String webDesc = "";
    public String webIconUrl = "";
    public String text = "";
    public transient Bitmap picture;
    public String picturePath = "";
    public ShareParam(){
    }
}
