package com.elbevio.ubiqask.modules.newtopic.main.node.adapter;

import android.graphics.Bitmap;

public class BitmapUtil {

    /**
     * Process-wide mutable holder; whatever is stored here stays referenced until reassigned.
     */
    private static Bitmap bitmap = null;

    public static Bitmap getBitmap() {
        return bitmap;
    }

    public static void setBitmap(Bitmap bitmap) {
        BitmapUtil.bitmap = bitmap;
    }
}
