/*
 * Shows a short toast through the application context of the given context, which must not be
 * null.
 */
package com.evrirex.parentsmeeting.taldownload.utils;

import android.content.Context;
import android.widget.Toast;

public class TalToastUtils {
    public static void showShort(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
