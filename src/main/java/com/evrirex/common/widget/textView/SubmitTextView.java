/*
 * Text view that keeps its selected state opposite to its enabled state, so disabling it marks it
 * selected and state-based drawables or colors keyed on selection can style the disabled look.
 */
package com.evrirex.common.widget.textView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SubmitTextView extends AppCompatTextView {
    public SubmitTextView(Context context) {
        super(context);
    }

    public SubmitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubmitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setSelected(!enabled);
    }
}
