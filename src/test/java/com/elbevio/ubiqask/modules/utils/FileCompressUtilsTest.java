/*
 * Tests FileCompressUtils.lubanCompress on JPEG files written with ImageIO. A large noisy picture
 * ends up in the internal image cache dir, a mid-size picture is returned under a new path with
 * the same length, and a tiny or undecodable file comes back under its own path. Compression
 * reports its result through a callback, so the tests wait for it by idling the main looper.
 */
package com.elbevio.ubiqask.modules.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.evrirex.lib.framework.are.ContextManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileCompressUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        // Registers the test application with ContextManager before any FileCompressUtils call in
        // each test.
        ContextManager.initContext(RuntimeEnvironment.getApplication());
    }

    /**
     * Uses the Uri overload and polls for the callback's path for up to 20 seconds, idling the
     * main looper so a result posted there is delivered.
     */
    private String compress(File file) throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>();
        FileCompressUtils.lubanCompress(Uri.fromFile(file), result::set);
        long end = System.currentTimeMillis() + 20000;
        while (result.get() == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    @Test
    public void largePictureIsCompressedIntoTheImageCacheDir() throws Exception {
        BufferedImage image = new BufferedImage(2000, 1500, BufferedImage.TYPE_INT_RGB);
        // Random colors with the fixed seed 3 compress poorly, so the JPEG is large, and its size
        // is the same on every run.
        Random random = new Random(3);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, random.nextInt(0xffffff));
            }
        }
        File photo = tmp.newFile("big.jpg");
        ImageIO.write(image, "jpg", photo);
        // MAX_SIZE is in kilobytes; the product is computed as a long so it compares directly with
        // the file's byte length.
        assertTrue(photo.length() > FileCompressUtils.MAX_SIZE * 1024L);

        String out = compress(photo);
        assertNotEquals(photo.getAbsolutePath(), out);
        assertTrue(out, out.startsWith(FileCompressUtils.getInternalAppCacheDirPath()));
        assertTrue(new File(out).isFile());
    }

    @Test
    public void aPictureUnderTheSizeLimitIsNotRecompressedByTheFileCompressor() throws Exception {
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                // A smooth red-green gradient compresses well, keeping this file under the size
                // limit.
                image.setRGB(x, y, (x * 255 / 400) << 16 | (y * 255 / 300) << 8);
            }
        }
        File photo = tmp.newFile("photo.jpg");
        ImageIO.write(image, "jpg", photo);

        AtomicReference<String> result = new AtomicReference<>();
        // This test uses the File overload instead of the Uri one.
        FileCompressUtils.lubanCompress(photo, result::set);
        long end = System.currentTimeMillis() + 20000;
        while (result.get() == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotEquals(photo.getAbsolutePath(), result.get());
        // The result has a new path but the same byte length, so the picture was passed on without
        // being recompressed.
        assertEquals(photo.length(), new File(result.get()).length());
    }

    @Test
    public void smallPictureIsKeptAndUnreadableFileFallsBackToItsOwnPath() throws Exception {
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        File small = tmp.newFile("small.jpg");
        ImageIO.write(image, "jpg", small);
        // A 40 by 30 picture is returned under its own path.
        assertEquals(small.getAbsolutePath(), compress(small));

        // 400 KB of random bytes cannot be decoded as an image, so compression falls back to
        // returning the file's own path.
        byte[] junk = new byte[400 * 1024];
        new Random(1).nextBytes(junk);
        File notImage = tmp.newFile("junk.jpg");
        Files.write(notImage.toPath(), junk);
        assertEquals(notImage.getAbsolutePath(), compress(notImage));
    }
}
