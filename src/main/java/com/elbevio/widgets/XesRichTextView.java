/*
 * Splits text into runs of plain lines and markdown tables and shows them as a vertical stack of
 * child views. render groups lines with tableEnd, turns each text run into a LaTeXtView through
 * parse and each table into a view from the table creator, and adds them through addChild. Style
 * fields are copied onto text children by applyStyle when a child is made and again by restyle
 * when a setter changes them. setLatexText reuses a single existing text child, so repeated calls
 * during typing avoid rebuilding views. onMeasure applies maxWidth and maxHeight to the whole
 * stack.
 */
package com.elbevio.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.bridato.flexiblerichtextview.Attachment;
import com.bridato.flexiblerichtextview.ITableViewCreator;
import com.bridato.flexiblerichtextview.LaTeXtView;
import com.bridato.flexiblerichtextview.LaTeXtViewSpanCache;
import com.bridato.flexiblerichtextview.OnViewClickListener;
import com.bridato.flexiblerichtextview.SimpleTableViewCreatorImpl;
import com.bridato.flexiblerichtextview.TextWithFormula;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rich text with LaTeX formulas, images and tables, laid out as a vertical list of children: each
 * run of text becomes a LaTeXtView, each markdown table ("| a | b |" rows with a "|---|:---:|"
 * alignment row) the view of the table creator.
 * In text, "$$...$$" and "$...$" are formulas, {@code <img src=".." width=".." height="..">} an
 * image, {@code <knowledge>..</knowledge>} a tappable part and {@code <br>} a line break. The
 * boolean of setText/setLatexText shows a typing cursor after the last character.
 */
public class XesRichTextView extends LinearLayout {

    public interface OnPartTextClickListener {
        void onPartTextClick(int position, String text, int partIndex, String label);
    }

    static final int LEFT = 0;
    static final int RIGHT = 1;
    static final int CENTER = 2;

    /**
     * Alternatives in order: $$..$$ (group 1), $..$ (group 2), an img tag, a knowledge part (group
     * 3) and br. Lookbehinds skip dollars escaped with a backslash, and a single $ directly after
     * another $ never opens an inline formula. DOTALL lets formulas span lines; in "cost \$5 or
     * $x^2$" only "$x^2$" matches.
     */
    private static final Pattern TOKEN = Pattern.compile(
            "(?<!\\\\)\\$\\$(.+?)(?<!\\\\)\\$\\$|(?<![\\\\$])\\$([^$]+?)(?<!\\\\)\\$|<img\\b[^>]*>|<knowledge>(.*?)</knowledge>|<br\\s*/?>",
            Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    /**
     * Applied to a trimmed line: optional outer pipes around cells of three or more dashes, each
     * with optional colons, e.g. "|---|:---:|"; "| -- |" fails because it has only two dashes.
     */
    private static final Pattern SEPARATOR = Pattern.compile("^\\|?\\s*:?-{3,}:?\\s*(\\|\\s*:?-{3,}:?\\s*)*\\|?$");
    private static final String KNOWLEDGE = "knowledge";

    /**
     * Null for views built from code or XML without a listener; it is passed to every table
     * creator call.
     */
    private final OnViewClickListener viewClickListener;
    /**
     * One span cache shared by all text children this view creates.
     */
    private final LaTeXtViewSpanCache spanCache = new LaTeXtViewSpanCache(this);
    private List<? extends Attachment> attachments;
    private ITableViewCreator tableViewCreator = new SimpleTableViewCreatorImpl();
    private OnPartTextClickListener partTextClickListener;
    private CharSequence text = "";

    private int textColor = Color.BLACK;
    private float textSizePx;
    private Typeface typeface;
    private TextUtils.TruncateAt ellipsize;
    /**
     * Non-positive maxLines and maxWidth are not applied to children, and Integer.MAX_VALUE for
     * maxHeight means no limit in onMeasure.
     */
    private int maxLines = -1;
    private int maxWidth = -1;
    private int maxHeight = Integer.MAX_VALUE;
    private int maxContentWidth;
    private float fitWidthUpper = 1f;
    private boolean clickThrough;
    private boolean imagePlaceHolderEnable = true;
    /**
     * Negative means no top margin is set on the first child.
     */
    private int titleMarginTop = -1;

    public XesRichTextView(Context context) {
        this(context, (AttributeSet) null);
    }

    public XesRichTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XesRichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewClickListener = null;
        init(attrs);
    }

    /**
     * Table cells are made this way; attachments reach them through setText(text, attachments),
     * so showRemainingAtt has nothing to list.
     */
    public XesRichTextView(Context context, OnViewClickListener listener, boolean showRemainingAtt) {
        super(context);
        this.viewClickListener = listener;
        init(null);
    }

    private void init(AttributeSet attrs) {
        setOrientation(VERTICAL);
        // Default of 16sp converted to pixels, later overridden by android:textSize if present.
        textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        if (attrs != null) {
            // Sorted by attribute id, as obtainStyledAttributes requires.
            TypedArray ta = getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize, android.R.attr.textColor});
            textSizePx = ta.getDimension(0, textSizePx);
            textColor = ta.getColor(1, textColor);
            ta.recycle();
        }
    }

    public static int dip2px(Context context, float dpValue) {
        // Rounds to nearest: 2dp at density 2.75 is 5.5 plus 0.5, giving 6.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // ---- text -------------------------------------------------------------------------------

    /**
     * Spanned text is shown as it is; plain text is parsed like setText(text, false).
     */
    public void setText(CharSequence text) {
        // Spanned text goes into one child unparsed: no tables, formulas or cursor, and any
        // earlier children are dropped.
        if (text instanceof Spanned) {
            this.text = text;
            removeAllViews();
            LaTeXtView view = newLatexView();
            view.setText(text);
            addChild(view);
        } else {
            setText(text == null ? "" : text.toString(), false);
        }
    }

    public void setText(String text, boolean showCursor) {
        render(text == null ? "" : text, showCursor);
    }

    public void setText(String text, boolean showCursor, Function<String, String> preHandler) {
        String value = text == null ? "" : text;
        // The pre-handler always receives a non-null string.
        setText(preHandler != null ? preHandler.apply(value) : value, showCursor);
    }

    public void setText(String text, List<? extends Attachment> attachments) {
        // Attachments stay in the field and reach every later table, not just this render.
        this.attachments = attachments;
        setText(text, false);
    }

    /**
     * Updates a single text child in place (no new views, so streaming text does not flicker);
     * any other content is rebuilt as by setText.
     */
    public void setLatexText(String text, boolean showCursor) {
        String value = text == null ? "" : text;
        // The fast path needs exactly one child, which must be a text view, and new text without a
        // table; otherwise everything is rebuilt.
        if (getChildCount() == 1 && getChildAt(0) instanceof LaTeXtView && !hasTable(value)) {
            this.text = value;
            LaTeXtView view = (LaTeXtView) getChildAt(0);
            applyStyle(view);
            if (showCursor) {
                // The cursor is set or cleared before the text so the new text is laid out with
                // the right cursor state.
                view.addCursorDrawable(cursorDrawable());
            } else {
                view.addCursorDrawable((ImageSpan) null);
            }
            view.setTextWithFormula(parse(value));
        } else {
            render(value, showCursor);
        }
    }

    public CharSequence getText() {
        return text;
    }

    private void render(String value, boolean showCursor) {
        text = value;
        removeAllViews();
        List<String> lines = new ArrayList<>();
        // Limit -1 keeps trailing empty lines, so "a\n" yields "a" and "".
        for (String line : value.split("\n", -1)) {
            lines.add(line);
        }
        // Text runs as String, tables as their lines.
        List<Object> segments = new ArrayList<>();
        List<String> block = new ArrayList<>();
        int i = 0;
        while (i < lines.size()) {
            int end = tableEnd(lines, i);
            if (end > i) {
                if (!block.isEmpty()) {
                    segments.add(String.join("\n", block));
                    block.clear();
                }
                // Copied because subList is only a view over lines.
                segments.add(new ArrayList<>(lines.subList(i, end)));
                i = end;
            } else {
                block.add(lines.get(i++));
            }
        }
        if (!block.isEmpty()) {
            segments.add(String.join("\n", block));
        }
        int lastText = -1;
        for (int k = 0; k < segments.size(); k++) {
            if (segments.get(k) instanceof String) {
                lastText = k;
            }
        }
        // When the last segment is a table, an empty text segment is appended so the cursor still
        // follows the last content.
        if (showCursor && lastText != segments.size() - 1) {
            segments.add("");
            lastText = segments.size() - 1;
        }
        for (int k = 0; k < segments.size(); k++) {
            Object segment = segments.get(k);
            if (segment instanceof String) {
                // Empty runs are dropped unless they carry the cursor or are the only segment:
                // "|a|\n|---|\n" leaves an empty run after the table, which is skipped, while ""
                // alone still yields one empty text child.
                if (((String) segment).isEmpty() && !(showCursor && k == lastText) && segments.size() > 1) {
                    continue;
                }
                LaTeXtView view = newLatexView();
                if (showCursor && k == lastText) {
                    view.addCursorDrawable(cursorDrawable());
                }
                view.setTextWithFormula(parse((String) segment));
                addChild(view);
            } else {
                @SuppressWarnings("unchecked")
                View table = createTable((List<String>) segment);
                // Null when no table creator is set; the table lines are then not shown at all.
                if (table != null) {
                    addChild(table);
                }
            }
        }
    }

    private void addChild(View child) {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Only the first child added gets the title margin.
        if (getChildCount() == 0 && titleMarginTop >= 0) {
            lp.topMargin = titleMarginTop;
        }
        addView(child, lp);
    }

    private LaTeXtView newLatexView() {
        LaTeXtView view = new LaTeXtView(getContext());
        applyStyle(view);
        view.setH5SpanCache(spanCache);
        return view;
    }

    private void applyStyle(LaTeXtView view) {
        view.setTextColor(textColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        if (typeface != null) {
            view.setTypeface(typeface);
        }
        view.setEllipsize(ellipsize);
        if (maxLines > 0) {
            view.setMaxLines(maxLines);
        }
        if (maxWidth > 0) {
            view.setMaxWidth(maxWidth);
        }
        view.setGravity(getGravity());
        // Content width falls back to maxWidth when no separate content width is set.
        int contentWidth = maxContentWidth > 0 ? maxContentWidth : maxWidth;
        if (contentWidth > 0) {
            view.setMaxContentWidth(contentWidth);
        }
        view.setFitWidthUpper(fitWidthUpper);
        view.setClickThrough(clickThrough);
        view.setImagePlaceHolderEnable(imagePlaceHolderEnable);
    }

    private GradientDrawable cursorDrawable() {
        GradientDrawable cursor = new GradientDrawable();
        cursor.setColor(textColor);
        // Cursor is 2dp wide and as tall as the text size in pixels.
        cursor.setSize(dip2px(getContext(), 2), (int) textSizePx);
        return cursor;
    }

    /**
     * Formulas keep their source characters, which the formula image then covers; an image takes
     * one object-replacement character; a knowledge part shows its inner text.
     */
    TextWithFormula parse(String source) {
        StringBuilder display = new StringBuilder();
        List<Object[]> formulas = new ArrayList<>();
        List<Object[]> parts = new ArrayList<>();
        Matcher m = TOKEN.matcher(source);
        int pos = 0;
        while (m.find()) {
            // Copies the plain text between the previous token and this one.
            display.append(source, pos, m.start());
            pos = m.end();
            String token = m.group();
            int start = display.length();
            if (m.group(1) != null || m.group(2) != null) {
                // The whole token, dollars included, stays in the display text, so the formula
                // offsets cover it from start to end.
                display.append(token);
                formulas.add(new Object[]{start, display.length(), m.group(1) != null ? m.group(1) : m.group(2)});
            } else if (m.group(3) != null) {
                display.append(m.group(3));
                parts.add(new Object[]{start, display.length(), m.group(3)});
            } else if (token.regionMatches(true, 0, "<img", 0, 4)) {
                String src = attr(token, "src");
                // An img tag without src adds nothing to the display text.
                if (src != null) {
                    display.append('\uFFFC');
                    // Five-element entries mark images; the loop below tells them apart from
                    // three-element formulas by length.
                    formulas.add(new Object[]{start, display.length(), src, intAttr(token, "width"), intAttr(token, "height")});
                }
            } else {
                display.append('\n');
            }
        }
        // Appends the text after the last token.
        display.append(source.substring(pos));
        TextWithFormula result = new TextWithFormula(display);
        for (Object[] f : formulas) {
            if (f.length == 5) {
                result.addImageFormula((int) f[0], (int) f[1], (String) f[2], -1, -1, (int) f[3], (int) f[4]);
            } else {
                result.addFormula((int) f[0], (int) f[1], (String) f[2], -1, -1);
            }
        }
        for (int i = 0; i < parts.size(); i++) {
            Object[] p = parts.get(i);
            // index is the part's order among knowledge parts in this source; p[0] is its offset
            // in the display text.
            final int index = i;
            result.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The listener is read at click time, so it can be set after the text.
                    if (partTextClickListener != null) {
                        partTextClickListener.onPartTextClick((int) p[0], (String) p[2], index, KNOWLEDGE);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Reads textColor at draw time, so a later setTextColor also recolors the
                    // underlined parts.
                    ds.setColor(textColor);
                    ds.setUnderlineText(true);
                }
            }, (int) p[0], (int) p[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }

    private static String attr(String tag, String name) {
        // Tries a quoted value first, matching the same quote on both sides, then an unquoted
        // value ending at whitespace or '>': width="20" and width=20 both give "20".
        Matcher m = Pattern.compile("\\b" + name + "\\s*=\\s*([\"'])(.*?)\\1", Pattern.CASE_INSENSITIVE).matcher(tag);
        if (m.find()) {
            return m.group(2);
        }
        m = Pattern.compile("\\b" + name + "\\s*=\\s*([^\\s>]+)", Pattern.CASE_INSENSITIVE).matcher(tag);
        return m.find() ? m.group(1) : null;
    }

    private static int intAttr(String tag, String name) {
        String value = attr(tag, name);
        if (value == null) {
            return 0;
        }
        try {
            // "px" is dropped and the fraction truncated, so "12.7px" gives 12; a missing or
            // unparsable value gives 0.
            return (int) Float.parseFloat(value.replace("px", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- tables -----------------------------------------------------------------------------

    private static boolean hasTable(String value) {
        // The same scan render does, stopping at the first table.
        List<String> lines = new ArrayList<>();
        for (String line : value.split("\n", -1)) {
            lines.add(line);
        }
        for (int i = 0; i < lines.size(); i++) {
            if (tableEnd(lines, i) > i) {
                return true;
            }
        }
        return false;
    }

    /**
     * End (exclusive) of the table starting at line i, or i when none starts there: a "|" row,
     * an alignment row, then every following "|" row.
     */
    private static int tableEnd(List<String> lines, int i) {
        // A table needs a next line, a trimmed header line starting with "|" and a trimmed next
        // line matching SEPARATOR. For "| a | b |", "|---|:---:|", "| 1 | 2 |", "text" starting at
        // 0 the result is 3.
        if (i + 1 >= lines.size() || !lines.get(i).trim().startsWith("|") || !SEPARATOR.matcher(lines.get(i + 1).trim()).matches()) {
            return i;
        }
        int end = i + 2;
        while (end < lines.size() && lines.get(end).trim().startsWith("|")) {
            end++;
        }
        return end;
    }

    private static String[] cells(String row) {
        // One outer pipe is removed on each side; split with -1 keeps empty cells, so "| a || b |"
        // gives "a", "" and "b".
        String r = row.trim();
        if (r.startsWith("|")) {
            r = r.substring(1);
        }
        if (r.endsWith("|")) {
            r = r.substring(0, r.length() - 1);
        }
        String[] cells = r.split("\\|", -1);
        for (int i = 0; i < cells.length; i++) {
            cells[i] = cells[i].trim();
        }
        return cells;
    }

    private View createTable(List<String> lines) {
        if (tableViewCreator == null) {
            return null;
        }
        // Column alignment comes from the separator row: ":---:" is CENTER, "---:" RIGHT, anything
        // else LEFT.
        String[] align = cells(lines.get(1));
        int[] gravity = new int[align.length];
        for (int i = 0; i < align.length; i++) {
            boolean left = align[i].startsWith(":");
            boolean right = align[i].endsWith(":");
            gravity[i] = left && right ? CENTER : right ? RIGHT : LEFT;
        }
        List<String[]> rows = new ArrayList<>();
        // The header row comes first, then body rows; the separator row is not a row.
        rows.add(cells(lines.get(0)));
        for (int i = 2; i < lines.size(); i++) {
            rows.add(cells(lines.get(i)));
        }
        // Pixels go back to sp through scaledDensity; the creator gets it both as float and
        // truncated to int.
        float textSizeSp = textSizePx / getResources().getDisplayMetrics().scaledDensity;
        int width = maxContentWidth > 0 ? maxContentWidth : maxWidth;
        @SuppressWarnings("unchecked")
        List<Attachment> atts = (List<Attachment>) attachments;
        // Attachments may be null when none were set.
        return tableViewCreator.createTableView(getContext(), rows, textSizeSp, textColor, (int) textSizeSp, width, gravity, atts, viewClickListener);
    }

    // ---- look -------------------------------------------------------------------------------

    private List<LaTeXtView> textChildren() {
        // Only text children; tables are not restyled.
        List<LaTeXtView> list = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof LaTeXtView) {
                list.add((LaTeXtView) getChildAt(i));
            }
        }
        return list;
    }

    private void restyle() {
        // Style changes reach existing text children here; children made later get them in
        // newLatexView.
        for (LaTeXtView view : textChildren()) {
            applyStyle(view);
        }
    }

    public void setTextColor(int color) {
        textColor = color;
        restyle();
    }

    public int getCurrentTextColor() {
        return textColor;
    }

    /** Size in sp, as TextView.setTextSize. */
    public void setTextSize(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setTextSize(int unit, float size) {
        // The size is converted to pixels once; getTextSize and the children use that pixel value.
        textSizePx = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        restyle();
    }

    /** Size in pixels, as TextView.getTextSize. */
    public float getTextSize() {
        return textSizePx;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        restyle();
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setEllipsize(TextUtils.TruncateAt where) {
        ellipsize = where;
        restyle();
    }

    public TextUtils.TruncateAt getEllipsize() {
        return ellipsize;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        restyle();
    }

    public int getMaxLines() {
        return maxLines;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        restyle();
        // Layout is requested because onMeasure also reads maxWidth.
        requestLayout();
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        // maxHeight is only applied in onMeasure, not passed to children.
        requestLayout();
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    @Override
    public void setGravity(int gravity) {
        super.setGravity(gravity);
        // Text children read getGravity in applyStyle, so they are restyled after the layout's
        // gravity changes.
        restyle();
    }

    public void setMaxContentWidth(int maxContentWidth) {
        this.maxContentWidth = maxContentWidth;
        restyle();
    }

    public int getMaxContentWidth() {
        return maxContentWidth;
    }

    public void setFitWidthUpper(float rate) {
        fitWidthUpper = rate;
        restyle();
    }

    public float getFitWidthUpper() {
        return fitWidthUpper;
    }

    public void setClickThrough(boolean clickThrough) {
        this.clickThrough = clickThrough;
        restyle();
    }

    public boolean getClickThrough() {
        return clickThrough;
    }

    public void setImagePlaceHolderEnable(boolean enable) {
        imagePlaceHolderEnable = enable;
        restyle();
    }

    public void setTableViewCreator(ITableViewCreator creator) {
        // A new creator only affects later renders; null makes later tables disappear.
        tableViewCreator = creator;
    }

    public ITableViewCreator getTableViewCreator() {
        return tableViewCreator;
    }

    /** Top margin of the first child; applied to the current first child and later renders. */
    public void setTitleMarginTop(int margin) {
        titleMarginTop = margin;
        // Changes the first child's existing params in place when they carry margins, then asks
        // for layout.
        if (getChildCount() > 0 && getChildAt(0).getLayoutParams() instanceof MarginLayoutParams) {
            ((MarginLayoutParams) getChildAt(0).getLayoutParams()).topMargin = margin;
            getChildAt(0).requestLayout();
        }
    }

    public void setOnPartTextClickListener(OnPartTextClickListener listener) {
        partTextClickListener = listener;
    }

    public void removeCursor() {
        for (LaTeXtView view : textChildren()) {
            // Also clears the cursor drawable, as setLatexText does when showCursor is false.
            view.removeCursor();
            view.addCursorDrawable((ImageSpan) null);
        }
    }

    /**
     * Areas of characters start..end of the first text child, in this view's coordinates; empty
     * before layout.
     */
    public List<Rect> getContentArea(int start, int end) {
        List<Rect> result = new ArrayList<>();
        List<LaTeXtView> children = textChildren();
        if (children.isEmpty()) {
            return result;
        }
        LaTeXtView view = children.get(0);
        // Only the first text child is asked, whatever follows it.
        Rect[] rects = view.getContentArea(start, end);
        if (rects != null) {
            for (Rect rect : rects) {
                if (rect != null) {
                    // Rects come in the child's content coordinates; adding its position and
                    // padding moves them into this view's coordinates.
                    rect.offset(view.getLeft() + view.getPaddingLeft(), view.getTop() + view.getPaddingTop());
                    result.add(rect);
                }
            }
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is capped by a positive maxWidth and height by maxHeight.
        super.onMeasure(limit(widthMeasureSpec, maxWidth > 0 ? maxWidth : Integer.MAX_VALUE),
                limit(heightMeasureSpec, maxHeight));
    }

    private static int limit(int spec, int max) {
        // Limits of Integer.MAX_VALUE or zero and below leave the spec unchanged.
        if (max == Integer.MAX_VALUE || max <= 0) {
            return spec;
        }
        int mode = MeasureSpec.getMode(spec);
        int size = MeasureSpec.getSize(spec);
        if (mode == MeasureSpec.UNSPECIFIED) {
            // UNSPECIFIED becomes AT_MOST max.
            return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        }
        // Otherwise the size is capped while the mode is kept: EXACTLY 1200 with max 1000 becomes
        // EXACTLY 1000, and AT_MOST 800 stays as it is.
        return size > max ? MeasureSpec.makeMeasureSpec(max, mode) : spec;
    }
}
