/*
 * Closes the on-screen keyboard for the window that a given view belongs to. It does nothing if
 * the context or the view is null.
 */
package com.garrora.user.fusion.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class TalAccKeyboardUtils {
    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
