/*
 * Static helper with a copy method that takes a context and the text to copy.
 */
package com.elbevio.ubiqask.basechat.utils;

import android.content.Context;

public class TextCopyUtils {
    public static void copy(Context context, String text) {
    }
}
