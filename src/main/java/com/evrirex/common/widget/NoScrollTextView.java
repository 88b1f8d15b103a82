/*
 * A text view that keeps its touch handling but turns scrollTo and scrollBy into debug logs, so
 * its content is never moved by scroll calls.
 */
package com.evrirex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

public class NoScrollTextView extends TextView {
    public NoScrollTextView(Context context) {
        super(context);
    }

    public NoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    Logger logger = LoggerFactory.getLogger("NoScrollTextView");

    /**
     * Delegates unchanged, so taps and link clicks still behave as in a plain text view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    // 禁止滚动：只记录日志，不移动内容
    @Override
    public void scrollTo(int x, int y) {
        logger.d("scrollTo:y=" + y);
    }

    /**
     * Logs the requested offset and does nothing else, like scrollTo.
     */
    @Override
    public void scrollBy(int x, int y) {
        logger.d("scrollBy:y=" + y);
    }
}
