/*
 * Moves the line limit out of FlexboxLayout. The constructor copies the parent's limit into
 * maxLines and resets the parent's own limit to -1. getFlexLinesInternal then trims the lines the
 * parent computed.
 */
package com.evrirex.ui.widget.tagview;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.flexbox.FlexLine;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

/**
 * 功能：放开父类最大行数的限制，由本类自行截断超出的行
 */
public class MaxLineFlex extends FlexboxLayout {
    private int maxLines = -1;

    @Override
    public void setMaxLine(int maxLine) {
        this.maxLines = maxLine;
    }

    public int getMaxLines(){
        return maxLines;
    }

    @Deprecated
    @Override
    public int getMaxLine() {
        // Returns -1 whatever was set; the stored limit is read through getMaxLines.
        return -1;
    }

    public MaxLineFlex(Context context) {
        this(context, null);
    }

    public MaxLineFlex(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxLineFlex(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //hook 父类
        setMaxLine(super.getMaxLine());
        // Clears the parent's limit so that it computes every line; the trimming happens in
        // getFlexLinesInternal instead.
        super.setMaxLine(-1);
    }

    @Override
    public List getFlexLinesInternal() {
        List<FlexLine> list = super.getFlexLinesInternal();
        //处理最大行
        int  lineCount = list.size();
        if(maxLines>0 && lineCount>maxLines){
            // Clearing the subList view removes those entries from the returned list itself. For
            // example, with maxLines 2 and 5 lines, indices 2 to 4 are dropped.
            list.subList(maxLines,lineCount).clear();
        }
        return list;
    }
}
