/*
 * TextView whose setEnabled also sets the selected state to the opposite value, so selectors keyed
 * on selection can style the disabled look.
 */
package com.evrirex.parentsmeeting.module.metalogin.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 描述：登录页面
 */
public class LogInTextView extends androidx.appcompat.widget.AppCompatTextView {
    public LogInTextView(Context context) {
        this(context, null);
    }

    public LogInTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LogInTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling sets selected to true and enabling clears it; each setEnabled call refreshes
        // both states together.
        setSelected(!enabled);
    }
}
