/*
 * Text view whose three constructors each call the matching TextView constructor and then
 * setTypeface, which fetches fangzhengcuyuan.ttf through FontCache, stores it in fontFace and
 * applies it.
 */
package com.evrirex.parentsmeeting.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evrirex.common.util.FontCache;

public class FangZhengCuYuanTextView extends TextView {
    Typeface fontFace;

    public FangZhengCuYuanTextView(Context context) {
        super(context);
        setTypeface();
    }

    public FangZhengCuYuanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface();
    }

    public FangZhengCuYuanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface();
    }

    public void setTypeface() {
        fontFace = FontCache.getTypeface(getContext(), "fangzhengcuyuan.ttf");
        this.setTypeface(fontFace);
    }
}
