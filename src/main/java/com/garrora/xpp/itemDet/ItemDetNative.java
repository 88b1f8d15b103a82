/*
 * Declares JNI entry points into the native ItemDet library. The library is loaded the first time
 * this class is used, so callers need no separate load step. The detection methods take a Bitmap
 * or NV21 or YUV420 bytes with width and height, and return lists of Item.
 */
package com.garrora.xpp.itemDet;

import android.graphics.Bitmap;

import java.util.List;

public class ItemDetNative {
    static {
        // If the library cannot be loaded, class initialization fails and no native method here
        // can run.
        System.loadLibrary("ItemDet");
    }

    /**
     * 初始化模型
     */

    public native static int nativeInit(String modelPath, String imagePath, int cpuThreadNum);

    /**
     * 对图片进行检测
     *
     * @param bitmap bitmap图
     */
    public native static List<Item> nativeDetFromBitmap(Bitmap bitmap);

    public native static List<Item> nativeDetFromNv21(byte[] imageDate, int imageWidth, int imageHeight, int imagePtsIndex);

    public native static List<Item> nativeDetFromYUV420(byte[] yuv420, int imageWidth, int imageHeight, int imagePtsIndex);

    public native static int nativeRelease();

    public native static Bitmap nativeImageWarpPerspective(byte[] imageDate, int imageWidth, int imageHeight, int colorFormat,int[] src,int[] dst);

}
