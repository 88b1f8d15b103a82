/*
 * Clickable text span that draws its text in a fixed color without an underline and passes clicks
 * to an optional View listener, recording each click for analytics even when no listener is set.
 */
package com.garrora.user.fusion.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class TalAccClickSpan extends ClickableSpan {

    private int color;
    private View.OnClickListener mOnClickListener;

    public TalAccClickSpan(int color, View.OnClickListener onClickListener) {
        this.color = color;
        this.mOnClickListener = onClickListener;
    }

    /**
     * 点击时回调点击事件监听器
     *
     * @param widget 点击控件
     */
    @Override
    public void onClick(View widget) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(widget);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }

    /**
     * 设置字体属性
     *
     * @param ds 目标控件的画笔
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        // Turns off the underline that ClickableSpan's default drawing adds.
        ds.setUnderlineText(false);
    }
}
