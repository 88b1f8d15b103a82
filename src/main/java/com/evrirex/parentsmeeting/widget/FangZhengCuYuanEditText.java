/*
 * Edit text that applies the fangzhengcuyuan.ttf font fetched through FontCache. Each of the four
 * constructors passes its arguments straight to the matching EditText constructor and then calls
 * setTypeface, so every creation path ends with this font.
 */
package com.evrirex.parentsmeeting.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.evrirex.common.util.FontCache;

public class FangZhengCuYuanEditText extends EditText {
    Typeface fontFace;

    public FangZhengCuYuanEditText(Context context) {
        super(context);
        setTypeface();
    }

    public FangZhengCuYuanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface();
    }

    public FangZhengCuYuanEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface();
    }

    public FangZhengCuYuanEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setTypeface();
    }

    public void setTypeface() {
        // The fetched typeface is kept in fontFace; calling this again fetches it from FontCache
        // once more and reapplies it.
        fontFace = FontCache.getTypeface(getContext(), "fangzhengcuyuan.ttf");
        this.setTypeface(fontFace);
    }
}
