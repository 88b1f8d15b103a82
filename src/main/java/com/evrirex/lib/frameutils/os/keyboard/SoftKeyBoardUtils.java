/*
 * Shows and hides the soft keyboard through InputMethodManager, and can hide it when a touch lands
 * outside any input field. Hiding always goes through hideKeyboard, which only needs some view
 * attached to the target window.
 */
package com.evrirex.lib.frameutils.os.keyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘显示隐藏
 */
public class SoftKeyBoardUtils {

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        // The view is made focusable and focused first, since the input method shows only for the
        // focused view.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = imm(view.getContext());
        if (imm != null) {
            // SHOW_IMPLICIT marks the request as not explicitly made by the user.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = imm(view.getContext());
        if (imm != null) {
            // Any view of the window works, since only its window token is used.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view still supplies the window token.
            view = activity.getWindow().getDecorView();
        }
        hideKeyboard(view);
    }

    /**
     * 点击输入框以外区域时收起键盘
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void clickOtherHideKeyboard(final Activity activity, final ViewGroup root) {
        if (root == null) {
            return;
        }
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only touches that reach the root itself, that is those no child consumes, arrive
                // here, and only the first event of a gesture is checked.
                if (event.getAction() == MotionEvent.ACTION_DOWN && activity.getCurrentFocus() instanceof EditText) {
                    hideSoftInput(activity);
                }
                // Returning false leaves the touch unconsumed, so normal handling goes on.
                return false;
            }
        });
    }
}
