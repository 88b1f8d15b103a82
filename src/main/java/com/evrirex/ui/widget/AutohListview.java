/*
 * List view that measures its full content height instead of scrolling, so it can sit inside a
 * scrolling parent. Only the height spec is replaced; the width passes through.
 */
package com.evrirex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AutohListview extends ListView {

    public AutohListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutohListview(Context context) {
        super(context);
    }

    public AutohListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 重写该方法，达到使ListView适应ScrollView的效果
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is 1073741823, the largest size that fits beside the two mode
        // bits of a measure spec; AT_MOST with that bound lets the list take the height of all its
        // items.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}
