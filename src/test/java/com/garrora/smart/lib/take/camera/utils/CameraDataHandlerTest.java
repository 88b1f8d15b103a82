/*
 * Checks three parts of CameraDataHandler. getAutoRect maps the selected detected item's corners
 * from the camera frame into the photo, the config switch turns box finding and detection off, and
 * fixRectF clamps a box to the image bounds. tearDown restores the config after each test.
 */
package com.garrora.smart.lib.take.camera.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Pair;

import com.garrora.xpp.itemDet.Item;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraDataHandlerTest {

    @After
    public void tearDown() {
        CameraDataHandler.setConfig(true, false, true);
    }

    /**
     * Builds a detection item from a status code, a selected flag, and the x and y of its corners.
     */
    private static Item item(int status, boolean selected, float[] x, float[] y) {
        Item item = new Item();
        item.statusCode = status;
        item.isSelect = selected;
        item.x = x;
        item.y = y;
        return item;
    }

    @Test
    public void detectedBoxIsTurnedAQuarterIntoThePhoto() {
        Bitmap photo = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        Item box = item(100, true, new float[]{10, 60, 60, 10}, new float[]{20, 20, 50, 50});
        Item other = item(100, false, new float[]{0, 99, 99, 0}, new float[]{0, 0, 99, 99});

        // Only the selected item sets the box; the unselected one covering the whole frame would
        // give a different result. With sizes 200 and 100 passed for a 100 by 200 photo, corner
        // (x, y) lands at (100 - y, x), so (10,20) goes to (80,10) and (60,50) to (50,60).
        Pair<Bitmap, RectF> result = CameraDataHandler.getAutoRect(RuntimeEnvironment.getApplication(), photo,
                new byte[0], 200, 100, Arrays.asList(box, other));

        assertSame(photo, result.first);
        // (10,20)-(60,50) turned 90 degrees about (50,50)
        assertEquals(new RectF(50, 10, 80, 60), result.second);
    }

    @Test
    public void withAutoBoxOffThereIsNoBoxAndNoDetection() {
        CameraDataHandler.setConfig(false, false, false);
        Bitmap photo = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);

        Pair<Bitmap, RectF> result = CameraDataHandler.getAutoRect(RuntimeEnvironment.getApplication(), photo,
                new byte[0], 10, 10, Arrays.asList(item(100, true, new float[]{1, 5, 5, 1}, new float[]{1, 1, 5, 5})));

        assertSame(photo, result.first);
        assertNull(result.second);
        // 150 bytes is the NV21 size for a 10 by 10 frame, 10*10*3/2.
        assertNull(CameraDataHandler.nativeDetFromNv21(RuntimeEnvironment.getApplication(), new byte[150], 10, 10));
        assertFalse(CameraDataHandler.isCheckDark());
    }

    @Test
    public void fixRectClampsToTheImageAndDropsWhatIsLeftEmpty() {
        // -10 clamps to 0 and 120 to 100, while y 5 to 50 already fits within height 80.
        assertEquals(new RectF(0, 5, 100, 50), CameraDataHandler.fixRectF(new RectF(-10, 5, 120, 50), 100, 80));
        // This box lies wholly to the right of the 100-wide image, so nothing is left after
        // clamping and null comes back.
        assertNull(CameraDataHandler.fixRectF(new RectF(120, 5, 150, 50), 100, 80));
        assertNull(CameraDataHandler.fixRectF(null, 100, 80));
    }
}
