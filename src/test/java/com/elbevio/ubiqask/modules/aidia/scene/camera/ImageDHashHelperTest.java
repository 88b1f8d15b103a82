/*
 * Checks ImageDHashHelper's frame comparisons with generated grey gradients, and AutoTakeAdapter's
 * numbering after a move. page builds a horizontal gradient or its mirror, and the two must
 * compare as different. kept wraps a bitmap in an AutoTakePhotoBean as a kept page. The adapter
 * test lays the pages out in a real RecyclerView so the number views can be read back.
 */
package com.elbevio.ubiqask.modules.aidia.scene.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbevio.ubiqask.modules.metahome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Auto-take in the AI diagnosis camera: a new frame is a new page only when it differs from the pages kept; the pages kept are numbered in their order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageDHashHelperTest {

    /**
     * Size in pixels of every generated bitmap.
     */
    private static final int W = 288, H = 256;

    /** A page whose brightness falls (or rises) from left to right. */
    private static Bitmap page(boolean darkerToTheRight) {
        // The grey level rises linearly with x: x = 0 gives 0, x = 143 gives 255 * 143 / 287 = 127
        // by integer division, and x = 287 gives 255. The flag mirrors it to 255 - g.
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
        // Only the id and the bitmap vary between kept pages; the other arguments stay fixed.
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

        // The frame matches the second kept page, index 1. Both pages end up with a hash,
        // including the first page it did not match.
        assertEquals(1, ImageDHashHelper.getImagesSimilarIndex(page(true), pages, 0.8f));
        assertNotNull(other.getDhashBitSet());
        assertNotNull(same.getDhashBitSet());
    }

    @Test
    public void missingFramesOrPagesNeverMatch() {
        assertEquals(-1, ImageDHashHelper.getImagesSimilarIndex(page(true), null, 0.8f));
        // A null list and a kept page with no bitmap both give -1.
        assertEquals(-1, ImageDHashHelper.getImagesSimilarIndex(page(true), Arrays.asList(kept("3", null)), 0.8f));
        assertFalse(ImageDHashHelper.isImagesDuplicate(null, page(true), 10, 8));
    }

    @Test
    public void movingAPageRenumbersItAndThePagesItPasses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AutoTakeAdapter adapter = new AutoTakeAdapter(new ArrayList<>(Arrays.asList(kept("a", null), kept("b", null), kept("c", null))));
        RecyclerView pages = new RecyclerView(activity);
        // Three columns put all three pages on one row, so each one has a bound view holder to
        // read.
        pages.setLayoutManager(new GridLayoutManager(activity, 3));
        pages.setAdapter(adapter);
        activity.setContentView(pages);
        ShadowLooper.idleMainLooper();

        // Moving a to the end gives b, c, a. Idling for a second lets the move settle, and then
        // each position must show its 1-based number.
        adapter.moveItem(0, 2);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (int i = 0; i < 3; i++) {
            TextView number = pages.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_index);
            assertEquals(String.valueOf(i + 1), number.getText().toString());
        }
    }
}
