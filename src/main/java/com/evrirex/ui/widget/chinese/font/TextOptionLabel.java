/*
 * A text label created with its background drawable already set, taking its second string as the
 * pinyin.
 */
package com.evrirex.ui.widget.chinese.font;

import android.graphics.drawable.Drawable;

public class TextOptionLabel extends TextLabel {

    public TextOptionLabel(String string, Drawable image) {
        this(string, "", image);
    }

    public TextOptionLabel(String string, String option, Drawable image) {
        super(string, option);
        super.image = image;
    }

}
