/*
 * Only setChecked is overridden, and clicks, RadioGroup changes and calls from code all change the
 * checked state through it. jumpDrawablesToCurrentState then ends the drawable's state transition.
 */
package com.elbevio.ubiqask.modules.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * 选中状态切换时不播放按钮动画，直接显示最终状态
 */
public class NoAnimRadioButton extends AppCompatRadioButton {

    public NoAnimRadioButton(Context context) {
        super(context);
    }

    public NoAnimRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoAnimRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Must come after super.setChecked, because the new drawable state is only set there.
        jumpDrawablesToCurrentState();
    }
}
