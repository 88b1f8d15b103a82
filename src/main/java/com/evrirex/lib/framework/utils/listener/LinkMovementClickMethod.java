/*
 * Movement method that fires a ClickableSpan only when the finger lifts within 500 ms of pressing
 * on it. It also tags the TextView with a Boolean that is true only when the current touch
 * performed that click. On press over a span it selects the span's text and records the time, and
 * the release compares against that time. Touches outside spans clear the selection and fall back
 * to LinkMovementMethod's handling.
 */
package com.evrirex.lib.framework.utils.listener;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkMovementClickMethod extends LinkMovementMethod {

    private static final long CLICK_DELAY = 500;

    private static LinkMovementClickMethod sInstance;

    private long mLastClickTime;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            // Convert the touch point from view coordinates to text-layout coordinates by removing
            // padding and adding scroll, e.g. x=120, paddingLeft=20, scrollX=0 gives 100.
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-width range returns every span that covers the touched character offset.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    // only a short press counts as a click on the span
                    long currentClickTime = System.currentTimeMillis();
                    // Example: press at 1000 ms and release at 1300 ms gives 300 < 500, so it
                    // clicks; release at 1600 ms gives 600, so it only sets the tag to false.
                    if (currentClickTime - mLastClickTime < CLICK_DELAY) {
                        widget.setTag(true);
                        link[0].onClick(widget);
                    } else {
                        widget.setTag(false);
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                    mLastClickTime = System.currentTimeMillis();
                }
                // Consuming the press and release over a span keeps the base class from handling
                // them as well.
                return true;
            } else {
                widget.setTag(false);
                Selection.removeSelection(buffer);
            }
        }
        // Moves and other actions reach here, so the tag stays false unless this very touch
        // clicked.
        widget.setTag(false);
        return super.onTouchEvent(widget, buffer, event);
    }

    /**
     * Lazily creates one shared instance, so mLastClickTime is shared by every TextView using it.
     */
    public static LinkMovementClickMethod getInstance() {
        if (sInstance == null) {
            sInstance = new LinkMovementClickMethod();
        }
        return sInstance;
    }
}
