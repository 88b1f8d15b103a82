/*
 * Checks how XesRichTextView splits mixed content into child views, how a streaming update reuses
 * a child and moves a cursor image, how tagged parts report taps, how images and broken formulas
 * get placeholder spans, and how size, color and measure limits follow TextView conventions.
 * AjLatexMath is initialised with the application before each view is built, since formula text is
 * checked for image spans. The text children are LaTeXtView instances, whose Spanned text the
 * helper reads.
 */
package com.elbevio.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.bridato.flexiblerichtextview.CenteredImageSpan;
import com.bridato.flexiblerichtextview.LaTeXtView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.scilab.forge.jlatexmath.core.AjLatexMath;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XesRichTextViewTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private XesRichTextView view;

    @Before
    public void setUp() {
        AjLatexMath.init(app);
        view = new XesRichTextView(app);
    }

    /**
     * Throws ClassCastException for a non-text child, such as the scroll view that wraps a table.
     */
    private static Spanned text(View child) {
        return (Spanned) ((LaTeXtView) child).getText();
    }

    @Test
    public void textFormulasAndTablesBecomeChildViews() {
        view.setText("面积 $$S=a^2$$ 平方米\n| 边 | 面积 |\n|:---:|---:|\n| 2 | 4 |\n结束", false);

        assertEquals(3, view.getChildCount());
        Spanned first = text(view.getChildAt(0));
        ImageSpan[] formula = first.getSpans(0, first.length(), ImageSpan.class);
        assertEquals(1, formula.length);
        // The formula span covers the source text including both $$ delimiters.
        assertEquals("$$S=a^2$$", first.subSequence(first.getSpanStart(formula[0]), first.getSpanEnd(formula[0])).toString());

        TableLayout table = (TableLayout) ((HorizontalScrollView) view.getChildAt(1)).getChildAt(0);
        // The markdown table has three rows, but the layout is expected to hold five children,
        // with the header row at index 1 and its cells at indices 1 and 3.
        assertEquals(5, table.getChildCount());
        TableRow header = (TableRow) table.getChildAt(1);
        XesRichTextView cell = (XesRichTextView) header.getChildAt(1);
        assertEquals("边", cell.getText().toString());
        // The alignment row ":---:|---:" maps the first column to CENTER and the second column to
        // END, which is checked on the cell at index 3.
        assertEquals(Gravity.CENTER, ((TableRow.LayoutParams) cell.getLayoutParams()).gravity);
        assertEquals(Gravity.END, ((TableRow.LayoutParams) header.getChildAt(3).getLayoutParams()).gravity);
        assertEquals("结束", text(view.getChildAt(2)).toString());
    }

    @Test
    public void streamingTextIsUpdatedInPlaceWithACursor() {
        view.setText("第一", true);
        View child = view.getChildAt(0);
        assertEquals(1, text(child).getSpans(0, 2, ImageSpan.class).length);

        view.setLatexText("第一步", true);
        assertSame(child, view.getChildAt(0));
        Spanned updated = text(child);
        assertEquals("第一步", updated.toString());
        ImageSpan[] cursor = updated.getSpans(0, updated.length(), ImageSpan.class);
        // The cursor span is expected to start at offset 2 of the three-character text.
        assertEquals(2, updated.getSpanStart(cursor[0]));

        view.removeCursor();
        assertEquals(0, text(child).getSpans(0, 3, ImageSpan.class).length);
    }

    @Test
    public void knowledgePartsReportTheirTextWhenTapped() {
        List<String> clicks = new ArrayList<>();
        view.setOnPartTextClickListener((position, text, partIndex, label) -> clicks.add(position + ":" + text + ":" + partIndex));
        view.setText("先学<knowledge>勾股定理</knowledge>再学<knowledge>相似</knowledge>", false);

        Spanned shown = text(view.getChildAt(0));
        assertEquals("先学勾股定理再学相似", shown.toString());
        ClickableSpan[] parts = shown.getSpans(0, shown.length(), ClickableSpan.class);
        parts[1].onClick(view);
        assertEquals(List.of("8:相似:1"), clicks);
    }

    @Test
    public void imagesAndUnparsableFormulasGetPlaceholders() {
        view.setText("图 <img src=\"file:///none/a.png\" width=\"300\" height=\"150\"> 和 $$\\frac{1}{$$", false);
        Spanned shown = text(view.getChildAt(0));
        CenteredImageSpan[] spans = shown.getSpans(0, shown.length(), CenteredImageSpan.class);
        assertEquals(2, spans.length);
        assertEquals('\uFFFC', shown.charAt(shown.getSpanStart(spans[0])));
        assertNotNull(spans[1].getDrawable());
    }

    @Test
    public void sizeAndStyleFollowTheTextViewConventions() {
        view.setTextSize(20);
        assertEquals(20 * app.getResources().getDisplayMetrics().scaledDensity, view.getTextSize(), 0.01f);
        view.setMaxWidth(100);
        view.setMaxHeight(50);
        view.setText("一段比较长的文字，需要被最大宽度和最大高度限制住", false);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertTrue(view.getMeasuredWidth() <= 100);
        assertTrue(view.getMeasuredHeight() <= 50);

        view.setTextColor(0xff112233);
        assertEquals(0xff112233, ((LaTeXtView) view.getChildAt(0)).getCurrentTextColor());
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // getContentArea is called only after layout; for the range 0 to 2 it is expected to
        // return one area.
        assertEquals(1, view.getContentArea(0, 2).size());
        assertNull(view.getEllipsize());
    }
}
