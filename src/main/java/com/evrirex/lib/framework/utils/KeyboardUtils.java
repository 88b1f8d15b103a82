/*
 * Shows, hides and toggles the soft keyboard through the system InputMethodManager, and returns
 * quietly when that service comes back null. Hiding needs a window token taken from a view.
 * Showing and toggling get their Context from ContextManager rather than from a parameter.
 */
package com.evrirex.lib.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evrirex.lib.framework.are.ContextManager;

/**
 * 键盘工具类
 */
public class KeyboardUtils {

    private KeyboardUtils() {
    }

    /**
     * 隐藏软键盘
     *
     * @param activity activity
     */
    public static void hideSoftInput(Activity activity) {
        // When nothing in the activity has focus, a new unattached View stands in, so
        // getWindowToken is called on an object rather than a null reference.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 隐藏软键盘
     */
    public static void hideSoftInput(Context context,View view) {
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The EditText is made focusable in both modes before requestFocus, because a view that cannot
     * take focus ignores the request. The keyboard is then asked to show for that view.
     */
    public static void showSoftInput(EditText et) {
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        Context context = ContextManager.getContext();
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.showSoftInput(et, 0);
    }

    /**
     * 切换键盘显示与否状态
     */
    public static void toggleSoftInput() {
        Context context = ContextManager.getContext();
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // SHOW_FORCED asks for the keyboard to be shown even when the user has not explicitly
        // requested it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Returns InputMethodManager.isActive() with no view argument.
     */
    public static boolean isSoftInputVisible(Context context) {
        return ((InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE))
                .isActive();
    }

    private static void clickBlankArea2HideSoftInput() {
    }
}
