/*
 * Integer codes for the picture editing modes, each returned by a matching of-method. The values
 * do not follow declaration order: verify is 1 and multiple is 2.
 */
package com.elbevio.ubiqask.modules.camera;

public class PictureEditType {
    /**
     * 对图片进行裁剪
     */
    public static final int TYPE_CROP = 0;

    /**
     * 批量编辑, 可以添加或则描述信息
     */
    public static final int TYPE_MULTIPLE = 2;

    /**
     * 对图片进行确认
     */
    public static final int TYPE_VERIFY = 1;

    /**
     * 正常的提问编辑界面
     */
    public static final int TYPE_NORMAL = 3;

    public static int ofCrop() {
        return TYPE_CROP;
    }

    public static int ofMultiple() {
        return TYPE_MULTIPLE;
    }

    public static int ofVerify() {
        return TYPE_VERIFY;
    }

    public static int ofNormal() {
        return TYPE_NORMAL;
    }
}
