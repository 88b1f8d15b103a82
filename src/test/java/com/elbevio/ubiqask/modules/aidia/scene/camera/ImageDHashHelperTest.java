package com.elbevio.ubiqask.modules.aidia.scene.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** Auto-take in the AI diagnosis camera: a new frame is a new page only when it differs from the pages kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageDHashHelperTest {

    private static final int W = 288, H = 256;

    /** A page whose brightness falls (or rises) from left to right. */
    private static Bitmap page(boolean darkerToTheRight) {
        int[] px = new int[W * H];
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                int g = 255 * x / (W - 1);
                if (darkerToTheRight) g = 255 - g;
                px[y * W + x] = Color.rgb(g, g, g);
            }
        }
        Bitmap b = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        b.setPixels(px, 0, W, 0, 0, W, H);
        return b;
    }

    private static AutoTakePhotoBean kept(String id, Bitmap bitmap) {
        return new AutoTakePhotoBean(id, null, bitmap, null, null, "jpg", false);
    }

    @Test
    public void sameFrameIsSimilarAndMirroredFrameIsNot() {
        assertTrue(ImageDHashHelper.isImagesSimilar(page(true), page(true), 0.8f));
        assertFalse(ImageDHashHelper.isImagesSimilar(page(true), page(false), 0.8f));
    }

    @Test
    public void newFrameIsMatchedToTheFirstSimilarKeptPageWhoseHashIsThenKept() {
        AutoTakePhotoBean other = kept("1", page(false));
        AutoTakePhotoBean same = kept("2", page(true));
        List<AutoTakePhotoBean> pages = Arrays.asList(other, same);

        assertEquals(1, ImageDHashHelper.getImagesSimilarIndex(page(true), pages, 0.8f));
        assertNotNull(other.getDhashBitSet());
        assertNotNull(same.getDhashBitSet());
    }

    @Test
    public void missingFramesOrPagesNeverMatch() {
        assertEquals(-1, ImageDHashHelper.getImagesSimilarIndex(page(true), null, 0.8f));
        assertEquals(-1, ImageDHashHelper.getImagesSimilarIndex(page(true), Arrays.asList(kept("3", null)), 0.8f));
        assertFalse(ImageDHashHelper.isImagesDuplicate(null, page(true), 10, 8));
    }
}
