/*
 * Parses one glyph whose single stroke outline mixes a move, a quadratic, a cubic and a line. It
 * then checks the labels, the sampled points and the path rebuilt from those labels. The outline
 * spans x from 0 to 200, so the rebuilt path's bounds must be 200 wide at scale 1.
 */
package com.evrirex.ui.widget.chinese.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Path;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Glyph strokes from outline commands (move, quadratic, cubic, line) and their median line.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FontParserTest {

    private static final String GLYPH = "{\"strokes\":[\"M 0 0 Q 50 100 100 0 C 120 -20 150 -20 200 0 L 200 50 Z\"],"
            + "\"medians\":[[[0,10],[100,20],[200,10]]]}";

    @Test
    public void strokeOutlineIsSampledAlongItsCurvesInsideTheGlyphBox() throws Exception {
        List<FontStroke> strokes = FontParser.getFontStrokes(GLYPH);

        assertEquals(1, strokes.size());
        FontStroke stroke = strokes.get(0);
        // Three labels follow the M, and the first two are the Q and the C in outline order.
        assertEquals(3, stroke.fontLabels.size());
        assertTrue(stroke.fontLabels.get(0) instanceof FontLabelQ);
        assertTrue(stroke.fontLabels.get(1) instanceof FontLabelC);
        assertTrue(stroke.fontPoints.size() > 50);
        for (FontPoint point : stroke.fontPoints) {
            // Every sample stays within the glyph box, with 0.01 of slack for float rounding.
            assertTrue(point.x() >= -0.01f && point.x() <= stroke.fontDimenX + 0.01f);
            assertTrue(point.y() >= -0.01f && point.y() <= stroke.fontDimenY + 0.01f);
        }
        // For comparison, the median's two legs from 0,10 to 100,20 to 200,10 are each about 100.5
        // long, about 201 in all.
        assertTrue(stroke.flowLength() > 190);

        Path outline = new Path();
        // The M command's point is not a label; it is startPoint, so the path begins there before
        // the labels are applied.
        outline.moveTo(stroke.startPoint.x(1f), stroke.startPoint.y(1f));
        for (FontLabel label : stroke.fontLabels) {
            label.applyPath(outline, 1f);
        }
        RectF bounds = new RectF();
        outline.computeBounds(bounds, true);
        // Only the x extent, 0 to 200, is checked here, with one pixel of slack.
        assertEquals(200f, bounds.width(), 1f);
    }
}
