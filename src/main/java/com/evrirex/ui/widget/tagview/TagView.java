/*
 * A TextView used for each tag in a tag list. It starts with empty text and keeps a check-enable
 * flag, which is true until setCheckEnable overwrites it.
 */
package com.evrirex.ui.widget.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 功能：tag view
 */
public class TagView extends TextView {

    private boolean mCheckEnable = true;

    public TagView(Context context) {
        super(context);
        init();
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, 0);
        init();
    }

    private void init() {
        setText("");
    }

    public void setCheckEnable(boolean enable) {
        mCheckEnable = enable;
    }

    public void setChecked(boolean checked) {
    }

}
