/*
 * EditText that shows its text in bold while it holds any characters and in normal weight when
 * empty. Each constructor calls init, which attaches a TextWatcher that re-checks the style on
 * every change.
 */
package com.evrirex.parentsmeeting.module.metalogin.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class AutoBlobEditText extends EditText {


    public AutoBlobEditText(Context context) {
        super(context);
        init();
    }

    public AutoBlobEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoBlobEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateTypeface();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Applies the style once now, because text set from XML attributes arrives in the super
        // constructor before the watcher exists.
        updateTypeface();
    }

    /**
     * 根据EditText是否有文本来更新Typeface
     */
    private void updateTypeface() {
        if (getText() != null && getText().length() > 0) {
            // A null family with a style makes TextView use the default typeface of that style, so
            // any custom font family is replaced.
            setTypeface(null, Typeface.BOLD);
        } else {
            setTypeface(null, Typeface.NORMAL);
        }
    }
}
