/*
 * After every onLayout it rebuilds contentList: for each line of the current layout it splits the
 * line into plain-text String pieces and a SpanObject for each ReplacementSpan that starts on that
 * line, with the span's position and size. It also writes those coordinates back into ReplaceSpan
 * and MyImageSpan instances, so the spans hold where they were laid out. getContentList returns
 * the list itself, which is cleared and refilled on the next layout pass.
 */
package com.evrirex.parentsmeeting.widget.richtext;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evrirex.parentsmeeting.widget.richtext.span.MyImageSpan;
import com.evrirex.parentsmeeting.widget.richtext.span.ReplaceSpan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * TextView for mixed text, images and fill-in blanks. After each layout it records, line by line,
 * where every replacement span (image, blank) sits, so touches can be matched to spans; a span's y
 * is the bottom of its line.
 */
public class MTextView extends TextView {

    /**
     * The view owns this list; callers get the same object, which changes on every layout.
     */
    private final ArrayList<LINE> contentList = new ArrayList<>();

    public MTextView(Context context) {
        super(context);
    }

    public MTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMText(CharSequence text) {
        // Asks for a new layout pass so onLayout runs and contentList is rebuilt for the new text.
        setText(text);
        requestLayout();
    }

    public ArrayList<LINE> getContentList() {
        return contentList;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super runs first so getLayout reflects the new bounds before the list is rebuilt.
        super.onLayout(changed, left, top, right, bottom);
        buildContentList();
    }

    private void buildContentList() {
        // Cleared first, so with no layout yet the list is left empty.
        contentList.clear();
        Layout layout = getLayout();
        if (layout == null) {
            return;
        }
        CharSequence text = getText();
        // Text that is not Spanned has no spans, so each line becomes a single string piece.
        ReplacementSpan[] spans = text instanceof Spanned
                ? ((Spanned) text).getSpans(0, text.length(), ReplacementSpan.class) : new ReplacementSpan[0];
        Spanned spanned = text instanceof Spanned ? (Spanned) text : null;
        if (spanned != null) {
            // Sorted by start so each line's pieces come out in text order.
            Arrays.sort(spans, Comparator.comparingInt(spanned::getSpanStart));
        }
        // Total paddings turn layout coordinates into view coordinates.
        int padLeft = getTotalPaddingLeft(), padTop = getTotalPaddingTop();
        for (int i = 0; i < layout.getLineCount(); i++) {
            LINE line = new LINE();
            int lineStart = layout.getLineStart(i), lineEnd = layout.getLineEnd(i);
            // E.g. a line bottom of 48 with a top padding of 10 gives y = 58.
            int lineBottom = layout.getLineBottom(i) + padTop;
            // Line height without padding; it becomes the height of every span on this line.
            line.height = layout.getLineBottom(i) - layout.getLineTop(i);
            int pos = lineStart;
            for (ReplacementSpan span : spans) {
                int start = spanned.getSpanStart(span), end = spanned.getSpanEnd(span);
                // A span belongs only to the line where it starts; one that wraps is listed on its
                // first line only, and its end can lie past lineEnd.
                if (start < lineStart || start >= lineEnd) {
                    continue;
                }
                if (start > pos) {
                    line.line.add(text.subSequence(pos, start).toString());
                }
                SpanObject o = new SpanObject();
                o.span = span;
                o.start = start;
                o.end = end;
                // getPrimaryHorizontal gives the x offset of the span's first character within the
                // layout.
                o.x = (int) layout.getPrimaryHorizontal(start) + padLeft;
                o.y = lineBottom;
                // A null FontMetrics asks getSize for the width alone.
                o.width = span.getSize(getPaint(), text, start, end, null);
                o.height = line.height;
                if (span instanceof ReplaceSpan) {
                    ReplaceSpan r = (ReplaceSpan) span;
                    r.x = o.x;
                    r.y = o.y;
                    r.lineWidth = o.width;
                    r.lineHeight = o.height;
                } else if (span instanceof MyImageSpan) {
                    ((MyImageSpan) span).x = o.x;
                    ((MyImageSpan) span).y = o.y;
                }
                line.line.add(o);
                // Taking the max keeps pos from moving back when spans overlap. pos can pass
                // lineEnd when a span wraps, and then no trailing text is added.
                pos = Math.max(pos, end);
            }
            if (pos < lineEnd) {
                line.line.add(text.subSequence(pos, lineEnd).toString());
            }
            contentList.add(line);
        }
    }

    /**
     * One laid-out line: its pieces in order, plain text as String and spans as SpanObject.
     */
    public static class LINE {
        public ArrayList<Object> line = new ArrayList<>();
        public int height;
    }

    /**
     * Where a span was laid out: x is its left edge, y the bottom of its line (view coordinates).
     */
    public static class SpanObject {
        /**
         * Holds the ReplacementSpan itself.
         */
        public Object span;
        public int start;
        /**
         * Exclusive end offset of the span in the text.
         */
        public int end;
        public int x;
        public int y;
        public int width;
        public int height;
    }
}
