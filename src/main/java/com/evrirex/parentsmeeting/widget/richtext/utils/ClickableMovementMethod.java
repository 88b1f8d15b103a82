/*
 * Turns taps on an MTextView into span clicks or plain-text clicks by hit-testing the view's
 * laid-out content list. A touch-down fires any ReplaceSpan under the finger at once. A touch-up
 * within 10 pixels of the last down counts as a tap: it clicks a MyImageSpan, is swallowed by a
 * ReplaceSpan, or goes to the OnNormalTxtAreaListener. The widget must be an MTextView, since both
 * hit tests cast it.
 */
package com.evrirex.parentsmeeting.widget.richtext.utils;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.evrirex.parentsmeeting.widget.richtext.MTextView;
import com.evrirex.parentsmeeting.widget.richtext.span.MyImageSpan;
import com.evrirex.parentsmeeting.widget.richtext.span.ReplaceSpan;

import java.util.ArrayList;

public class ClickableMovementMethod extends LinkMovementMethod {

    private static ClickableMovementMethod sInstance;
    static MTextView.SpanObject spanObject;
    private OnNormalTxtAreaListener mListener;
    private static ReplaceSpan replaceSpan;
    private static MyImageSpan playingSpan;
    private long lastClickTime = 0;
    private int lastX = 0;
    private int lastY = 0;
    /**
     * Creates a new instance on every call rather than reusing sInstance, and clears the static
     * playingSpan and spanObject that all instances share.
     */
    public static ClickableMovementMethod getInstance(OnNormalTxtAreaListener listener) {
        sInstance = new ClickableMovementMethod();
        sInstance.mListener = listener;
        playingSpan = null;
        spanObject = null;
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
            MotionEvent event) {
        int x = 0;
        int y = 0;
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            x = (int) event.getX();
            y = (int) event.getY();
            lastX = x;
            lastY = y;
            // ReplaceSpan clicks fire on the down event itself, before it is known whether the
            // gesture will be a tap.
            replaceSpanClick(widget, x, y);
        } else if (action == MotionEvent.ACTION_UP) {
            x = (int) event.getX();
            y = (int) event.getY();
            // 只有手指几乎未移动时才当作点击处理
            if (Math.abs(lastX - x) < 10 && Math.abs(lastY - y) < 10) {
                // Hit-tests with raw view coordinates, before the padding and scroll adjustments
                // below.
                getTextVIew(widget, x, y);

                // Converts view coordinates to layout coordinates (remove padding, add scroll) so
                // the line and offset lookups match the text as laid out.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                // The event is reported as handled when a ClickableSpan sits at the tapped offset;
                // otherwise any selection is cleared.
                if (link.length != 0) {
                    return true;
                }
                Selection.removeSelection(buffer);
            }
        }

        // Moves, cancels and up events that drift too far all end here unhandled; e.g. down at
        // (100,50) and up at (109,58) is a tap, but up at (110,50) is not, since 10 is not below
        // 10.
        return false;
    }

    /**
     * 点击事件回调
     */
    private void getTextVIew(TextView widget, int x, int y) {
        ArrayList<MTextView.LINE> lineList;
        lineList = ((MTextView) widget).getContentList();
        long currentTime = System.currentTimeMillis();
        // Debounce: after an accepted tap at 1000 ms, a tap at 1300 ms is dropped and one at 1600
        // ms is accepted, because only accepted taps update lastClickTime.
        if(currentTime - lastClickTime < 500)
                return;
        lastClickTime = currentTime;
        for (int i = 0; i < lineList.size(); i++) {
            MTextView.LINE line = lineList.get(i);
            for (int j = 0; j < line.line.size(); j++) {
                Object o = line.line.get(j);
                if (o instanceof  MTextView.SpanObject) {
                    MTextView.SpanObject spanObj = (MTextView.SpanObject) o;
                    // A span's box runs from x to x + width across and from y - height to y down,
                    // so y is its bottom edge; points exactly on an edge miss.
                    if(spanObj.x < x && x < spanObj.x + spanObj.width && y< spanObj.y && (spanObj.y - spanObj.height) < y) {
                        if (spanObj.span instanceof MyImageSpan) {
                            playingSpan = (MyImageSpan) spanObj.span;
                            playingSpan.onClick(widget, 2);
                            return;
                        } else if (spanObj.span instanceof ReplaceSpan) {
                            Layout layout = widget.getLayout();
                            int line2 = layout.getLineForVertical(y);
                            int off = layout.getOffsetForHorizontal(line2, x);
                            replaceSpan = (ReplaceSpan) spanObj.span;
                            Spannable buffer = (Spannable) widget.getText();
                            // The down event already clicked this span; the tap only keeps it
                            // from the plain-text listener.
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when no image or replace span contains the point.
        if(mListener != null) {
            mListener.onNormalClick(x, y);
        }
    }

    private void replaceSpanClick(TextView widget, int x, int y) {
        ArrayList<MTextView.LINE> lineList;
        lineList = ((MTextView) widget).getContentList();
        for(int i = 0; i < lineList.size(); i++) {
            MTextView.LINE line = lineList.get(i);
            for (int j = 0; j < line.line.size(); j++) {
                Object o = line.line.get(j);
                if (o instanceof  MTextView.SpanObject) {
                    MTextView.SpanObject spanObj = (MTextView.SpanObject) o;
                    if (spanObj.x < x && x < spanObj.x + spanObj.width && y< spanObj.y && (spanObj.y - spanObj.height) < y) {
                        if (spanObj.span instanceof ReplaceSpan) {
                            Layout layout = widget.getLayout();
                            int line2 = layout.getLineForVertical(y);
                            int off = layout.getOffsetForHorizontal(line2, x);
                            replaceSpan = (ReplaceSpan) spanObj.span;
                            Spannable buffer = (Spannable) widget.getText();
                            // Unlike getTextVIew this keeps scanning after a hit, so every
                            // ReplaceSpan containing the point is clicked, each with its own
                            // stored x and y rather than the touch point.
                            replaceSpan.onClick(widget, replaceSpan.x, replaceSpan.y);
                        }
                    }
                }
            }
        }

    }

    /**
     * Receives taps, in view coordinates, that hit no image or replace span.
     */
    public interface OnNormalTxtAreaListener{
        void onNormalClick(int x,int y);
    }

}
