/*
 * Robolectric tests of PaperEraseMainActivity, fed by AskJumpUtils.jumpToWrongCollectAndClearPage
 * with pages built from solid-colour PNG files in the cache dir. Each test captures the intent the
 * jump util starts from a plain activity and builds the erase screen from it. The crop test
 * follows the crop tap into PaperCropActivity and waits for the page's bitmaps through the static
 * page list on the erase screen's companion. It then saves and compares the two cropped bitmaps.
 * The delete test removes the second of two pages through its confirm dialog and expects the
 * remaining page's delete icon to be hidden.
 */
package com.elbevio.ubiqask.modules.errorcollect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.camera.domain.EraseResultBean;
import com.elbevio.ubiqask.modules.errorcollect.domain.PaperPhotoBean;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.utils.AskJumpUtils;
import com.evrirex.lib.cache.ShadowMMKV;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * A photographed paper on the erase screen: cropping a page cuts both its original and its erased
 * picture the same way.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = ShadowMMKV.class, instrumentedPackages = {"com.tencent.mmkv", "standin.api"})
public class PaperEraseMainActivityTest {

    @BeforeClass
    public static void start() throws Exception {
        MetaApplicationTest.prepareStart();
    }

    @After
    public void giveBackTheCrashHandler() {
        MetaApplicationTest.endStart();
    }

    // Polls for up to 20 seconds of real time, each round running 100 ms of main-looper work and
    // sleeping 10 ms so other threads can progress; the condition is checked once more after the
    // loop, so a timeout fails with the given message.
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(what, done.getAsBoolean());
    }

    // Writes a 400 by 600 bitmap filled with one colour as a PNG, where the quality argument has
    // no effect, and returns the file's absolute path.
    private static String picture(String name, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    @Test
    public void aCroppedPageIsCutOnBothItsOriginalAndItsErasedPicture() throws Exception {
        ArrayList<EraseResultBean> pages = new ArrayList<>();
        // By file name, the first argument is the erased picture (white) and the second the
        // original (gray).
        pages.add(new EraseResultBean(picture("erased.png", Color.WHITE), picture("original.png", Color.GRAY)));
        Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
        AskJumpUtils.jumpToWrongCollectAndClearPage(camera, pages, false);
        // Robolectric records a started activity instead of launching it, so the screen is built
        // by hand from the captured intent.
        Intent opened = shadowOf(camera).getNextStartedActivity();
        assertEquals(PaperEraseMainActivity.class.getName(), opened.getComponent().getClassName());
        PaperEraseMainActivity paper = Robolectric.buildActivity(PaperEraseMainActivity.class, opened).setup().get();

        MainScreens.tap(paper.findViewById(R.id.ll_crop));
        Intent cropping = shadowOf(paper).getNextStartedActivity();
        assertEquals(PaperCropActivity.class.getName(), cropping.getComponent().getClassName());
        // The page is read from the static list on the erase screen's companion, and its crop
        // bitmaps are read from this same object after the crop screen saves.
        PaperPhotoBean page = PaperEraseMainActivity.Companion.getUrls().get(0);
        // Both pictures must be loaded before cropping, so the test waits for both bitmaps before
        // opening the crop screen.
        await("loaded", () -> page.getOriginalBitmap() != null && page.getEraseBitmap() != null);

        PaperCropActivity crop = Robolectric.buildActivity(PaperCropActivity.class, cropping).setup().get();
        // Runs 100 ms of main-looper work posted while the crop screen was set up, before the save
        // tap.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        MainScreens.tap(crop.findViewById(R.id.tv_save));

        assertTrue(crop.isFinishing());
        Bitmap original = page.getOriginalCropBitmap();
        Bitmap erased = page.getEraseCropBitmap();
        // A cut smaller than 400 by 600 in both directions, with equal sizes on the two pictures,
        // shows that both were cut the same way.
        assertTrue(erased.getWidth() < 400 && erased.getHeight() < 600);
        assertEquals(erased.getWidth(), original.getWidth());
        assertEquals(erased.getHeight(), original.getHeight());
    }

    @Test
    public void deletingTheOtherOfTwoPagesLeavesTheLastPageWithoutADeleteButton() throws Exception {
        ArrayList<EraseResultBean> pages = new ArrayList<>();
        pages.add(new EraseResultBean(picture("erased1.png", Color.WHITE), picture("original1.png", Color.GRAY)));
        // The second page's original is light gray, so the pictures of the two pages differ.
        pages.add(new EraseResultBean(picture("erased2.png", Color.WHITE), picture("original2.png", Color.LTGRAY)));
        Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
        AskJumpUtils.jumpToWrongCollectAndClearPage(camera, pages, false);
        PaperEraseMainActivity paper = Robolectric.buildActivity(PaperEraseMainActivity.class,
                shadowOf(camera).getNextStartedActivity()).setup().get();
        RecyclerView thumbs = paper.findViewById(R.id.rv_list);
        // Waits until the second thumbnail is laid out and bound, since its close icon is tapped
        // next.
        await("both pages listed", () -> thumbs.findViewHolderForAdapterPosition(1) != null);

        // the first page is the chosen one; the second is deleted
        MainScreens.tap(thumbs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_close));
        // Deleting asks first, so the test waits for the confirm dialog to show.
        await("asked", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The confirm button's id comes from the shared UI component library's resources, not from
        // this module's.
        MainScreens.tap(ShadowDialog.getLatestDialog().findViewById(com.evrirex.ui.component.R.id.tv_vcdialog_verify));

        // The adapter holds one page right after the confirm tap.
        assertEquals(1, thumbs.getAdapter().getItemCount());
        // The hidden close icon is awaited, since the remaining row may be rebound after the count
        // changes.
        await("the last page can't be deleted", () -> thumbs.findViewHolderForAdapterPosition(0) != null
                && thumbs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_close).getVisibility() == View.GONE);
    }
}
