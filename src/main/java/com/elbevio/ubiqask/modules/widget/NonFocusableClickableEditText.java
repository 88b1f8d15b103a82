/*
 * An editable field that treats clickable spans as tap targets and keeps the caret and selection
 * out of spans. A touch-down on a clickable span fires its onClick, drops focusability and hides
 * the keyboard instead of starting an edit; any other touch-down restores focusability.
 * onSelectionChanged reshapes each caret move or range according to isCursorEnd: pinned to the
 * text end or past the last clickable span, or snapped to the edges of clickable and @-member
 * spans. The adjustments re-enter onSelectionChanged through Selection.setSelection, and the
 * re-entrant pass settles on the adjusted selection.
 */
package com.elbevio.ubiqask.modules.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.elbevio.ubiqask.basechat.chat.span.CustomATMemberSpan;

public class NonFocusableClickableEditText extends AppCompatEditText {

    /**
     * Set on each touch-down, true only when it hit a clickable span; isClickable returns it.
     */
    private boolean isSpanClickable = false;
    /**
     * Picks the selection rule: true pins the caret to the text end, false only keeps it out of
     * spans.
     */
    private boolean isCursorEnd = true;

    public NonFocusableClickableEditText(@NonNull Context context) {
        super(context);
        initialize();
    }

    public NonFocusableClickableEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public NonFocusableClickableEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
    }

    /**
     * Affects only later selection changes; the current caret stays where it is.
     */
    public void setCursorEnd(boolean cursorEnd) {
        isCursorEnd = cursorEnd;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Editable buffer = getText();
            if (buffer instanceof Spannable) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Removes padding and adds scroll to put the touch point into layout coordinates,
                // which are then mapped to a line and a character offset.
                x -= getTotalPaddingLeft();
                y -= getTotalPaddingTop();

                x += getScrollX();
                y += getScrollY();

                Layout layout = getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                if (isClickableSpan(off)) {
                    isSpanClickable = true;
                    // A tap on a span neither focuses the field nor opens the keyboard; the next
                    // touch-down outside a span restores focusability.
                    setFocusable(false);
                    setFocusableInTouchMode(false);

                    hideSoftKeyboard();

                    Spannable spannable = (Spannable) buffer;
                    ClickableSpan[] links = spannable.getSpans(off, off, ClickableSpan.class);
                    for (ClickableSpan link : links) {
                        link.onClick(this);
                    }
                    // Leaving the down event unconsumed means this view gets no more events of the
                    // gesture, and the base editing touch handling does not run.
                    return false;
                } else {
                    isSpanClickable = false;
                    setFocusable(true);
                    setFocusableInTouchMode(true);
                }
            }
        }

        return super.onTouchEvent(event);
    }

    private boolean isClickableSpan(int off) {
        Spannable spannable = getText();

        // Offsets at or past the end count as no span, so a touch beyond the last character
        // triggers no link.
        if (off >= spannable.length()) return false;

        ClickableSpan[] links = spannable.getSpans(off, off, ClickableSpan.class);
        return links != null && links.length > 0;
    }

    @Override
    public boolean isClickable() {
        // Reports clickable only while the latest touch-down hit a span; false before the first
        // touch.
        return isSpanClickable;
    }

    private void hideSoftKeyboard() {
        // Closes the soft keyboard for this view's window when a span tap takes the touch.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
    }

    private void showSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        try {
            // A range selection and a plain caret move use different rules.
            if (selStart != selEnd) {
                //选择区域变化
                if (isCursorEnd) {
                    setSelectionsSpanEnd(selStart, selEnd);
                } else {
                    setSelectionsClickableSpan(selStart, selEnd);
                    setSelectionsCustomSpan(selStart, selEnd);
                }
            } else {
                //光标移动变化
                if (isCursorEnd) {
                    setSelectionEnd(selStart);
                } else {
                    setSelectionClickableSpan(selStart);
                    setSelectionCustomSpan(selStart);
                }
            }
        } catch (Exception e) {
            // Any failure while adjusting is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    /**
     * Widens a range so neither end lies strictly inside a clickable span: with span [5,10],
     * (7,12) becomes (5,12) and (2,8) becomes (2,10); ends exactly on a span edge stay.
     */
    private void setSelectionsClickableSpan(int selStart, int selEnd) {
        Editable content = getText();
        int length = getText().length();
        ClickableSpan[] clickableSpans = content.getSpans(
                0, length, ClickableSpan.class);
        if (clickableSpans.length > 0) {
            int newStart = selStart;
            int newEnd = selEnd;

            for (ClickableSpan clickableSpan : clickableSpans) {
                int clickableStart = getText().getSpanStart(clickableSpan);
                int clickableEnd = getText().getSpanEnd(clickableSpan);

                if (newStart > clickableStart && newStart < clickableEnd) {
                    newStart = clickableStart;
                }

                if (newEnd > clickableStart && newEnd < clickableEnd) {
                    newEnd = clickableEnd;
                }
            }

            Selection.setSelection(getText(), newStart, newEnd);
        }
    }


    /**
     * Pushes both ends to at least the largest clickable span end. With spans ending at 8, (3,12)
     * becomes (8,12). (2,6) collapses to a caret at 8, which re-enters as a caret move and is then
     * pinned to the text end.
     */
    private void setSelectionsSpanEnd(int selStart, int selEnd) {
        Editable content = getText();
        int length = getText().length();
        ClickableSpan[] clickableSpans = content.getSpans(
                0, length, ClickableSpan.class);
        if (clickableSpans.length > 0) {
            int newStart = selStart;
            int newEnd = selEnd;
            int maxClickableEnd = 0;
            int minClickableStart = 0;
            for (ClickableSpan clickableSpan : clickableSpans) {
                int clickableStart = getText().getSpanStart(clickableSpan);
                int clickableEnd = getText().getSpanEnd(clickableSpan);
                if (clickableStart < minClickableStart) {
                    minClickableStart = clickableStart;
                }
                if (clickableEnd > maxClickableEnd) {
                    maxClickableEnd = clickableEnd;
                }
            }

            if (selStart < maxClickableEnd) {
                newStart = maxClickableEnd;
            }

            if (selEnd < maxClickableEnd) {
                newEnd = maxClickableEnd;
            }

            Selection.setSelection(getText(), newStart, newEnd);
        }
    }

    /**
     * The same widening, applied to @-member spans.
     */
    private void setSelectionsCustomSpan(int selStart, int selEnd) {
        Editable content = getText();
        int length = getText().length();
        CustomATMemberSpan[] atMemberSpans = content.getSpans(
                0, length, CustomATMemberSpan.class);
        if (atMemberSpans.length > 0) {
            int newStart = selStart;
            int newEnd = selEnd;
            for (CustomATMemberSpan customATMemberSpan : atMemberSpans) {
                int atMemberSpanStart = getText().getSpanStart(customATMemberSpan);
                int atMemberSpanEnd = getText().getSpanEnd(customATMemberSpan);
                if (newStart > atMemberSpanStart && newStart < atMemberSpanEnd) {
                    newStart = atMemberSpanStart;
                }

                if (newEnd > atMemberSpanStart && newEnd < atMemberSpanEnd) {
                    newEnd = atMemberSpanEnd;
                }
            }
            Selection.setSelection(getText(), newStart, newEnd);
        }
    }

    /**
     * A caret strictly inside a clickable span jumps to the span's end: with span [5,10], caret 7
     * goes to 10, while 5 and 10 stay.
     */
    private void setSelectionClickableSpan(int selStart) {
        Editable content = getText();
        int length = getText().length();
        ClickableSpan[] clickableSpans = content.getSpans(0, length, ClickableSpan.class);

        if (clickableSpans.length > 0) {
            for (ClickableSpan clickableSpan : clickableSpans) {
                int clickableStart = getText().getSpanStart(clickableSpan);
                int clickableEnd = getText().getSpanEnd(clickableSpan);
                if (selStart > clickableStart && selStart < clickableEnd) {
                    // 光标在 span 范围内，重置选区为 span 的结束位置
                    Selection.setSelection(getText(), clickableEnd, clickableEnd);
                }
            }
        }
    }

    /**
     * The same rule for @-member spans.
     */
    private void setSelectionCustomSpan(int selStart) {
        Editable content = getText();
        int length = getText().length();
        CustomATMemberSpan[] atMemberSpans = content.getSpans(0, length, CustomATMemberSpan.class);

        if (atMemberSpans.length > 0) {
            for (CustomATMemberSpan customATMemberSpan : atMemberSpans) {
                int atMemberSpanStart = getText().getSpanStart(customATMemberSpan);
                int atMemberSpanEnd = getText().getSpanEnd(customATMemberSpan);
                if (selStart > atMemberSpanStart && selStart < atMemberSpanEnd) {
                    // 光标在 span 范围内，重置选区为 span 的结束位置
                    Selection.setSelection(getText(), atMemberSpanEnd, atMemberSpanEnd);
                }
            }
        }
    }

    /**
     * Moves the caret to the end of non-empty text, e.g. from 4 to 12 in a 12-character text; the
     * re-entrant call finds it already at the end and stops.
     */
    private void setSelectionEnd(int selStart) {
        if (getText() != null && getText().length() > 0) {
            //将光标强制移动到文本与末尾
            int editEnd = getText().length();
            if (selStart != editEnd) {
                setSelection(editEnd);
            }
        }
    }
}
