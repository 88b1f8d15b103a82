/*
 * Copies a string to the system clipboard as plain text labelled Label, replacing whatever clip
 * was there.
 */
package com.evrirex.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * @功能 文本复制工具
 */
public class TextCopyUtils {
    public static void copy(Context context, String string) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("Label", string));
    }
}
