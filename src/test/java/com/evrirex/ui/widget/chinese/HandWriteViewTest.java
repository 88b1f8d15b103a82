package com.evrirex.ui.widget.chinese;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.evrirex.ui.component.R;
import com.evrirex.ui.widget.chinese.font.FontParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The writing pad draws the character to trace under the user's strokes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "sw800dp-w1280dp-h800dp-land")
public class HandWriteViewTest {

    private static final String SQUARE = "{\"strokes\":[\"M 0 0 L 100 0 L 100 100 L 0 100 Z\"],"
            + "\"medians\":[[[0,50],[100,50]]]}";

    /** A stroke colour set on the pad colours the user's strokes, not the character under them. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCharacterKeepsItsOwnColourWhenTheStrokeColourIsSet() throws Exception {
        HandWriteView pad = new HandWriteView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.pathStrokeColor, "#ff0000").build());
        pad.setFontStrokes(FontParser.getFontStrokes(SQUARE));
        pad.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        pad.layout(0, 0, 100, 100);
        Bitmap drawn = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        pad.draw(new Canvas(drawn));

        assertEquals(0xffd8e4ff, drawn.getPixel(50, 50));
    }
}
