/*
 * Runs under Robolectric against a temporary folder laid out like downloaded animations, where
 * each module/animation directory holds a data.json and an 8x4 PNG at images/img_0.png. The first
 * test points LottieFactory at two module roots, of which only the second exists, and checks that
 * the delegate reads that JSON, decodes that image, and returns a transformer's bitmap in place of
 * the decoded one. The second test points AssertUtil at one animation directory and checks that
 * LottieEffectInfo reads its files, scales the image to the requested width, and reports a missing
 * image through the error callback.
 */
package com.airbnb.lottie.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;

import com.airbnb.lottie.AssertUtil;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.utils.LottieEffectInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LottieFactoryTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    private File downloaded(String module, String anim) throws Exception {
        File dir = new File(tmp.getRoot(), module + "/" + anim);
        // mkdirs on images also creates the module and animation directories above it.
        new File(dir, "images").mkdirs();
        Files.write(new File(dir, "data.json").toPath(), "{\"v\":\"5.5\"}".getBytes());
        try (FileOutputStream out = new FileOutputStream(new File(dir, "images/img_0.png"))) {
            // PNG is lossless, so the quality value has no effect; the width of 8 is what the
            // tests check.
            Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return dir;
    }

    @Test
    public void downloadedAnimationsWinOverAssets() throws Exception {
        downloaded("moduleB", "wave");
        LottieFactory.intialize(new String[]{tmp.getRoot() + "/moduleA", tmp.getRoot() + "/moduleB"});
        // Only the application and animation name are given; the other arguments are null.
        LottieFactory.CompatImageDelegate delegate = LottieFactory.newImageAssetDelegate(null, null, app, "wave", null);

        assertEquals("{\"v\":\"5.5\"}", delegate.jsonString());
        // Width 8, height 4, id image_0, file img_0.png and directory images/ make the delegate
        // look up images/img_0.png.
        LottieImageAsset asset = ReflectionHelpers.callConstructor(LottieImageAsset.class,
                ReflectionHelpers.ClassParameter.from(int.class, 8), ReflectionHelpers.ClassParameter.from(int.class, 4),
                ReflectionHelpers.ClassParameter.from(String.class, "image_0"), ReflectionHelpers.ClassParameter.from(String.class, "img_0.png"),
                ReflectionHelpers.ClassParameter.from(String.class, "images/"));
        Bitmap bitmap = delegate.fetchBitmap(asset);
        assertEquals(8, bitmap.getWidth());
        // A transformer result replaces the decoded image.
        Bitmap small = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        assertEquals(small, LottieFactory.newImageAssetDelegate((a, b) -> small, null, app, "wave", null).fetchBitmap(asset));
    }

    @Test
    public void effectFilesComeFromTheLottieDirsAndMissingOnesAreReported() throws Exception {
        File dir = downloaded("moduleA", "light");
        List<String> errors = new ArrayList<>();
        // The callback is set before any lookup so the missing image gets recorded.
        AssertUtil.setLottieErrorCallback((name, e) -> errors.add(name));
        AssertUtil.intialize(app, new String[]{dir.getPath()});
        LottieEffectInfo effect = new LottieEffectInfo("images", "data.json");

        assertEquals("{\"v\":\"5.5\"}", effect.getJsonStrFromAssets(app));
        // Width 16 and height 8 are requested from the 8x4 file, and the result is 16 pixels wide,
        // so the image is scaled.
        assertEquals(16, effect.fetchBitmapFromAssets(null, "img_0.png", "image_0", 16, 8, app).getWidth());
        assertNull(effect.fetchBitmapFromAssets(null, "img_9.png", "image_9", 16, 8, app));
        // Only the failed lookup is reported, as its directory joined to the file name.
        assertEquals(List.of("images/img_9.png"), errors);
    }
}
