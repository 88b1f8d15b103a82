/*
 * Colors a clickable stretch of text without an underline and passes clicks to a supplied
 * listener, then reports each click to the analytics auto-track helper.
 */
package com.evrirex.parentsmeeting.modules.launch.privacy;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 可点击的文字自定义
 */
public class PrivacyCustomSpan extends URLSpan {


    private View.OnClickListener mOnClickListener;
    private int color;

    public PrivacyCustomSpan(Context context, View.OnClickListener onClickListener, int color) {
        // The URL is empty, and onClick is overridden, so the span never opens a link itself.
        super("");
        this.color = color;
        mOnClickListener = onClickListener;
    }

    @Override
    public void onClick(View widget) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(widget);
        }
        // The click is tracked even after release has cleared the listener.
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }

    /**
     * Clearing the listener lets a span that stays in the text stop holding the click target.
     */
    public void release() {
        mOnClickListener = null;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        //去掉下划线
        ds.setUnderlineText(false);
    }
}
