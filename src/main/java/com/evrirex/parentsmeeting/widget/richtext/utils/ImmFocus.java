/*
 * Hides the soft keyboard and remembers the text view that held it so restore can reopen it later.
 * save stores a view only if hiding actually succeeded, restore reopens it once and forgets it,
 * and show does the actual open or close.
 */
package com.evrirex.parentsmeeting.widget.richtext.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public class ImmFocus {

    protected View mLastFocus;

    /**
     * currentFocus must not be null, as its context and window token are used.
     */
    public static boolean show(boolean isOpen, View currentFocus) {
        InputMethodManager imm = (InputMethodManager) currentFocus.getContext().getSystemService(Context
                .INPUT_METHOD_SERVICE);
        if (isOpen) {
            currentFocus.requestFocus();
            return imm.showSoftInput(currentFocus, 0);
        } else {
            return imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void save(View lastFocus) {
        mLastFocus = lastFocus;
        if (null != mLastFocus) {
            // A failed hide means the keyboard was not up, so there is nothing to restore.
            if (show(false, mLastFocus)) {
                // 只记住文本视图，以便之后恢复软键盘
                if (!(mLastFocus instanceof TextView)) {
                    mLastFocus = null;
                }
            } else {
                mLastFocus = null;
            }
        }
    }

    public void restore() {
        if (null != mLastFocus) {
            show(true, mLastFocus);
            mLastFocus = null;
        }
    }

    public void setFocus(View focus) {
        mLastFocus = focus;
    }

}
