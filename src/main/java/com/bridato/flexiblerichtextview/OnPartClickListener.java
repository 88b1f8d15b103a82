package com.bridato.flexiblerichtextview;

import android.view.View;

/**
 * Listen to events of part click
 */
public interface OnPartClickListener {
    /**
     * 文本点击事件
     * @param textView
     * @param text
     * @param start
     * @param end
     */
    void onClick(View textView, String text, int start, int end);
}
