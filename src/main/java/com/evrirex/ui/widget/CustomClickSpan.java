/*
 * A clickable text span that paints its text in one fixed color with no underline and, on click,
 * runs an optional listener and then reports the click through the analytics auto-track helper.
 */
package com.evrirex.ui.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class CustomClickSpan extends ClickableSpan {

    private Context context;
    private int color;
    private View.OnClickListener mOnClickListener;

    public CustomClickSpan(Context context, int color, View.OnClickListener onClickListener) {
        this.context = context;
        this.color = color;
        this.mOnClickListener = onClickListener;
    }

    @Override
    public void onClick(View view) {
        if (null != mOnClickListener) {
            mOnClickListener.onClick(view);
        }
        // Tracking runs after the listener returns, and also when no listener was given.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setColor(this.color);
        // 去掉下划线
        textPaint.setUnderlineText(false);
    }
}
