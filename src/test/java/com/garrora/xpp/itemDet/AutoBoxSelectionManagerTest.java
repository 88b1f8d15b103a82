/*
 * Tests the shared AutoBoxSelectionManager, which turns detection Items into one box. The box
 * comes from the first item that is selected and has status 100, spanning that item's four corner
 * points. The result comes in three forms: pixels clamped to the image from
 * handleAutoBoxSelectionResult3, margins as fractions of the image from
 * handleAutoBoxSelectionResult2, and those margins paired with the corner coordinates as text from
 * handleAutoBoxSelectionResult. The last tests cover null, empty and unusable input, and
 * nativeRelease before any detection.
 */
package com.garrora.xpp.itemDet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.Pair;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoBoxSelectionManagerTest {

    /**
     * Every test uses the one shared INSTANCE.
     */
    private static final AutoBoxSelectionManager M = AutoBoxSelectionManager.INSTANCE;

    /** Corners: 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left. */
    private static Item item(int status, boolean selected, float[] x, float[] y) {
        Item item = new Item();
        item.statusCode = status;
        item.isSelect = selected;
        item.x = x;
        item.y = y;
        return item;
    }

    private static Item box() {
        // The corners are not axis-aligned. Their outer span is x 80..920 and y 40..620, which the
        // expected boxes below are built from.
        return item(100, true, new float[]{100, 900, 920, 80}, new float[]{50, 40, 600, 620});
    }

    private static void assertRect(float l, float t, float r, float b, RectF rect) {
        assertEquals(l, rect.left, 0.0001f);
        assertEquals(t, rect.top, 0.0001f);
        assertEquals(r, rect.right, 0.0001f);
        assertEquals(b, rect.bottom, 0.0001f);
    }

    @Test
    public void pixelBoxIsTheOuterCornersClampedToTheImage() {
        RectF rect = M.handleAutoBoxSelectionResult3(Collections.singletonList(box()), 900, 610);
        // left min(100,80), top min(50,40), right max(900,920)->900, bottom max(600,620)->610
        assertRect(80, 40, 900, 610, rect);
    }

    @Test
    public void marginsAreFractionsOfTheImage() {
        List<Item> items = Collections.singletonList(box());

        // Each margin is measured from its own edge. For example, right is (1000 - 920) / 1000 =
        // 0.08 and bottom is (800 - 620) / 800 = 0.225, not the right and bottom coordinates.
        assertRect(80f / 1000, 40f / 800, (1000 - 920f) / 1000, (800 - 620f) / 800,
                M.handleAutoBoxSelectionResult2(items, 1000, 800));
        Pair<String, RectF> withPoints = M.handleAutoBoxSelectionResult(items, 1000, 800);
        // The text lists the four x values, then the four y values, in corner order, printed as
        // floats.
        assertEquals("100.0,900.0,920.0,80.0,50.0,40.0,600.0,620.0", withPoints.getFirst());
        assertRect(80f / 1000, 40f / 800, (1000 - 920f) / 1000, (800 - 620f) / 800, withPoints.getSecond());
    }

    @Test
    public void onlyTheFirstSelectedFinishedItemCounts() {
        Item notFinished = item(50, true, new float[]{1, 2, 3, 4}, new float[]{1, 2, 3, 4});
        Item notSelected = item(100, false, new float[]{5, 6, 7, 8}, new float[]{5, 6, 7, 8});
        Item second = item(100, true, new float[]{0, 10, 10, 0}, new float[]{0, 0, 10, 10});
        // notFinished (status 50) and notSelected are skipped and box() is used, while the usable
        // second item is ignored. The 1280x720 image is larger than the box, so nothing is
        // clamped.
        RectF rect = M.handleAutoBoxSelectionResult3(Arrays.asList(notFinished, notSelected, box(), second), 1280, 720);

        assertRect(80, 40, 920, 620, rect);
    }

    @Test
    public void noUsableItemGivesAnEmptyBoxAndNoInputGivesNone() {
        List<Item> none = Collections.singletonList(item(100, false, new float[]{1, 2, 3, 4}, new float[]{1, 2, 3, 4}));

        // Items that exist but are unusable give an empty RectF, whereas null input, or an empty
        // list for Result2, gives null. The text form is "" in both cases.
        assertTrue(M.handleAutoBoxSelectionResult3(none, 1280, 720).isEmpty());
        assertTrue(M.handleAutoBoxSelectionResult2(none, 1280, 720).isEmpty());
        assertEquals("", M.handleAutoBoxSelectionResult(none, 1280, 720).getFirst());
        assertNull(M.handleAutoBoxSelectionResult3(null, 1280, 720));
        assertNull(M.handleAutoBoxSelectionResult2(Collections.emptyList(), 1280, 720));
        assertEquals("", M.handleAutoBoxSelectionResult(null, 1280, 720).getFirst());
    }

    @Test
    public void releaseBeforeAnyDetectionDoesNothing() {
        // With nothing detected yet, nativeRelease returns 0.
        assertEquals(0, M.nativeRelease());
    }
}
