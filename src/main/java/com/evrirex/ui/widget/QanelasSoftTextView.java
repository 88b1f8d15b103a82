/*
 * TextView subclass whose constructors each call the superclass constructor and then load an
 * OpenType font from the app assets and apply it.
 */
package com.evrirex.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class QanelasSoftTextView extends TextView {
    Typeface fontFace;
    public QanelasSoftTextView(Context context) {
        super(context);
        setTypeface();
    }

    public QanelasSoftTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface();
    }

    public QanelasSoftTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface();
    }

    /**
     * This no-argument overload is separate from TextView's setTypeface(Typeface) and reads the
     * same asset again on every call.
     */
    public void setTypeface() {
        try
        {
            Typeface font = Typeface.createFromAsset(getContext().getAssets(), "QanelasSoftDEMO-ExtraBold.otf");

            if(font!=null)
                setTypeface(font);
        }
        catch (Exception e)
        {
            // createFromAsset throws when the asset is missing; the exception is only logged, so
            // the default typeface stays.
            e.printStackTrace();
        }
    }
}
