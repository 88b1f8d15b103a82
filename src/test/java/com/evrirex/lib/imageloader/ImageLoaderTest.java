/*
 * Drives ImageLoader with real PNG files. Native graphics mode means the transformed bitmaps
 * contain real pixels, which the tests then read one by one. Each test writes a solid red image,
 * starts a load whose listener stores either the bitmap or a failure flag, and then polls the main
 * looper until one of them is set. The tests cover a circle crop, rounding only the top corners,
 * center-crop into a 20 x 20 view, and a file that does not exist.
 */
package com.evrirex.lib.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrirex.lib.framework.are.ContextManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

    private Bitmap result;
    private boolean failed;

    @Before
    public void setUp() {
        // The loader picks up its context from ContextManager, so this must run before any load.
        ContextManager.initContext(RuntimeEnvironment.getApplication());
    }

    /**
     * Writes a solid red PNG of the given size into the cache directory and returns the file. The
     * size is part of the file name, so images of different sizes never overwrite each other.
     */
    private File redImage(int w, int h) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "red_" + w + "x" + h + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Loads finish asynchronously and post their results to the main thread. The loop runs the
     * main looper and sleeps 10 ms up to 500 times, which is about 5 seconds. It stops early once
     * there is a bitmap or a failure.
     */
    private void await() throws InterruptedException {
        for (int i = 0; i < 500 && result == null && !failed; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Every test shares this listener. On success it keeps the bitmap inside the drawable; on
     * failure it sets the flag that ends await().
     */
    private final SingleConfig.BitmapListener listener = new SingleConfig.BitmapListener() {
        @Override
        public void onSuccess(Drawable drawable) {
            result = ((BitmapDrawable) drawable).getBitmap();
        }

        @Override
        public void onFail() {
            failed = true;
        }
    };

    @Test
    public void asCircleCropsTheImageToACircle() throws Exception {
        // A 40 x 20 image cropped to a circle becomes 20 x 20, the shorter side. The test expects
        // the center pixel (10, 10) to stay red and the corner (0, 0) to be fully transparent.
        ImageLoader.with(RuntimeEnvironment.getApplication()).load(redImage(40, 20)).asCircle().asBitmap(listener);
        await();

        assertNotNull(result);
        assertEquals(20, result.getWidth());
        assertEquals(20, result.getHeight());
        assertEquals(Color.RED, result.getPixel(10, 10));
        assertEquals(0, Color.alpha(result.getPixel(0, 0)));
    }

    @Test
    public void topCornersOnlyAreRoundedWhenAsked() throws Exception {
        // Only the top corners are rounded, with a radius of 10. So the top-left pixel is
        // transparent, while the bottom-left pixel (0, 29) and the center stay solid red.
        ImageLoader.with(RuntimeEnvironment.getApplication()).load(redImage(30, 30))
                .rectRoundCorner(10, com.evrirex.lib.imageloader.transformation.RoundedCornersTransformation.CornerType.TOP)
                .asBitmap(listener);
        await();

        assertNotNull(result);
        assertEquals(0, Color.alpha(result.getPixel(0, 0)));
        assertEquals(Color.RED, result.getPixel(0, 29));
        assertEquals(Color.RED, result.getPixel(15, 15));
    }

    @Test
    public void aCenterCropViewIsFilledByTheImage() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The view has no parent and is never laid out, so these 20 x 20 layout params are the
        // only size the loader can use as its target.
        view.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
        ImageLoader.with(RuntimeEnvironment.getApplication()).load(redImage(40, 20)).into(view, listener);
        await();

        assertNotNull(result);
        // Center-crop scales the 40 x 20 image to fill the 20 x 20 view and cuts off the sides, so
        // the bitmap handed back is 20 x 20.
        assertEquals(20, result.getWidth());
        assertEquals(20, result.getHeight());
    }

    @Test
    public void missingFileReportsFailure() throws Exception {
        // The path points to a file that does not exist, so the load must end in onFail instead of
        // a bitmap.
        ImageLoader.with(RuntimeEnvironment.getApplication()).load(new File("/nonexistent/none.png")).asBitmap(listener);
        await();
        assertEquals(true, failed);
    }
}
