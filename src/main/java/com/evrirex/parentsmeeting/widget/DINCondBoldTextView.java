/*
 * Text view that, from every constructor through the three-argument one, loads the
 * DINCond-Bold.otf asset and applies it as its typeface.
 */
package com.evrirex.parentsmeeting.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class DINCondBoldTextView extends TextView {
    public DINCondBoldTextView(Context context) {
        this(context, null);
    }

    public DINCondBoldTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DINCondBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface();
    }

    public void setTypeface() {
        // Each instance reads the asset anew; if loading throws, the trace is printed and the
        // default typeface stays.
        try {
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "DINCond-Bold.otf");
            if (typeface != null) {
                setTypeface(typeface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
