/*
 * Holds the state a caller needs for the blank spans: an index, a text colour, the span list and
 * one shared click listener.
 */
package com.evrirex.parentsmeeting.widget.richtext.entity;

import com.evrirex.parentsmeeting.widget.richtext.span.ReplaceSpan;

import java.util.List;

public class BlankTextEntity {
    public int index = 0;
    public int textColor;
    public List<ReplaceSpan> mSpans;
    public ReplaceSpan.OnClickListener onClickListener;
}
