/*
 * Shows short toasts through one shared Toast built from the application context of the first
 * caller. Later calls replace its text and show it again, and an empty message is swapped for
 * fixed text.
 */
package com.garrora.user.fusion.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class TalAccToastUtil {

    private static Toast toast;

    public static void showToast(Context context, String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = "一个空的Toast";
        }
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(),
                             msg,
                             Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }
}
