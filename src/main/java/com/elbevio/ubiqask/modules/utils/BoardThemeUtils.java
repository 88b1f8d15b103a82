/*
 * Resolves one attribute of the context's current theme to a Drawable or a colour. It reads index
 * 0 of a one-element TypedArray and recycles the array in finally, so the array is released even
 * when the read throws.
 */
package com.elbevio.ubiqask.modules.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * 按当前主题读取属性（如 R.attr.themeSaveNodeBackground）对应的图片/颜色
 */
public class BoardThemeUtils {

    public static Drawable getThemeDrawable(Context context, int attr) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            // Returns null when the theme does not define the attribute.
            return a.getDrawable(0);
        } finally {
            a.recycle();
        }
    }

    public static int getThemeColor(Context context, int attr) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            // Falls back to Color.BLACK when the theme does not define the attribute.
            return a.getColor(0, Color.BLACK);
        } finally {
            a.recycle();
        }
    }
}
