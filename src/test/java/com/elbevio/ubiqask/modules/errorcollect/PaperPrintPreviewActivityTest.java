/*
 * Drives the paper erase editor under Robolectric, starting from a bare activity. The jump helper
 * hands it the photographed pages, the test waits until every page's erased crop has loaded, then
 * opens the export dialog and either saves or previews. The await helper takes turns pumping the
 * main looper and sleeping, so work finished on background threads can reach the UI. The find
 * helper walks nested fragment managers to reach the dialog. Pages are written as solid-colour
 * PNGs in the app's cache directory, so they exist before the editor reads them.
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.camera.domain.EraseResultBean;
import com.elbevio.ubiqask.modules.errorcollect.domain.PaperPhotoBean;
import com.elbevio.ubiqask.modules.errorcollect.ui.PaperExportFragment;
import com.elbevio.ubiqask.modules.main.home.error.ShadowPdfDocument;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.utils.AskJumpUtils;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.cache.ShadowMMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Exporting an erased paper: the export dialog's preview opens the print preview of the chosen pages.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = ShadowMMKV.class, instrumentedPackages = {"com.tencent.mmkv", "standin.api"})
public class PaperPrintPreviewActivityTest {

    @BeforeClass
    public static void start() throws Exception {
        // Class-wide preparation, run once before any test builds an activity; endStart after each
        // test is its per-test counterpart.
        MetaApplicationTest.prepareStart();
    }

    @Before
    public void routerOnThisApp() throws Exception {
        AppConfig.isPulish = false;
        // Robolectric gives each test a new application, so before every test the router's static
        // mContext is pointed at the current one, rather than one from a torn-down earlier test.
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext",
                RuntimeEnvironment.getApplication());
    }

    @After
    public void giveBackTheCrashHandler() {
        MetaApplicationTest.endStart();
    }

    // Polls done for at most 20000 ms. Each pass runs main-looper work due within the next 100 ms,
    // then sleeps 10 ms so worker threads can post their results. The closing assert checks once
    // more, so a condition that turns true in the last pass still passes, and a timeout fails with
    // what as its message. For example, a condition that becomes true after three passes returns
    // in roughly 330 ms.
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(what, done.getAsBoolean());
    }

    // Writes a 300×400 bitmap filled with one colour as a lossless PNG under name in the cache
    // directory and returns its absolute path. A second call with the same name overwrites the
    // file.
    private static String picture(String name, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    // Depth-first search: each fragment is tested before its children, so the first match in that
    // order wins. Null comes back while no fragment of the type exists yet, which the waits below
    // rely on.
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The erase screen of two photographed pages, its pictures loaded, with the export dialog open. */
    private static View exportDialog(ArrayList<EraseResultBean> pages) throws Exception {
        // The jump helper only records an intent on this bare activity; the editor is built from
        // that very intent, so it gets the pages exactly as the helper packs them.
        Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
        AskJumpUtils.jumpToWrongCollectAndClearPage(camera, pages, false);
        PaperEraseMainActivity paper = Robolectric.buildActivity(PaperEraseMainActivity.class,
                shadowOf(camera).getNextStartedActivity()).setup().get();
        java.util.List<PaperPhotoBean> shown = ((com.elbevio.ubiqask.modules.errorcollect.adapter.PaperAdapter)
                ((androidx.viewpager2.widget.ViewPager2) paper.findViewById(R.id.vp_photo)).getAdapter()).getData();
        // Each page's erased crop bitmap must be non-null before export is tapped; an empty page
        // list would pass at once.
        await("loaded", () -> {
            for (PaperPhotoBean p : shown) {
                if (p.getEraseCropBitmap() == null) {
                    return false;
                }
            }
            return true;
        });
        MainScreens.tap(paper.findViewById(R.id.tv_export));
        // The dialog counts as open only once its view exists, because requireView below throws
        // before that.
        await("export dialog", () -> find(paper.getSupportFragmentManager(), PaperExportFragment.class) != null
                && find(paper.getSupportFragmentManager(), PaperExportFragment.class).getView() != null);
        return find(paper.getSupportFragmentManager(), PaperExportFragment.class).requireView();
    }

    @Test
    @Config(shadows = ShadowPdfDocument.class)
    public void savingWhereTheDocumentsFolderCannotBeMadeSaysSoInsteadOfSaved() throws Exception {
        ArrayList<EraseResultBean> pages = new ArrayList<>();
        pages.add(new EraseResultBean(picture("e1.png", Color.WHITE), picture("o1.png", Color.GRAY)));
        pages.add(new EraseResultBean(picture("e2.png", Color.WHITE), picture("o2.png", Color.LTGRAY)));
        // The dialog is opened on two pages first; only then is the documents folder blocked.
        View export = exportDialog(pages);
        // a file stands where the app's documents folder would be, so the PDF cannot be written
        File folder = new File(PaperExportFragment.Companion.getSaveParentDir());
        // Parent directories are created first, so only the last path segment can end up as a
        // plain file.
        folder.getParentFile().mkdirs();
        // Passes when an old folder was deleted or was never there; a folder that still holds
        // files cannot be deleted and fails the test here.
        assertTrue(folder.delete() || !folder.exists());
        assertTrue(folder.createNewFile());
        try {
            MainScreens.tap(export.findViewById(R.id.tv_save));
            // The save outcome is shown by a toast posted to the main looper, which has to run
            // before the latest toast is read.
            ShadowLooper.idleMainLooper();
            assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        } finally {
            // Deleting the blocking file in finally lets later tests create the folder, even when
            // an assertion above fails.
            folder.delete();
        }
    }

    @Test
    public void theExportDialogsPreviewShowsTheChosenPages() throws Exception {
        ArrayList<EraseResultBean> pages = new ArrayList<>();
        pages.add(new EraseResultBean(picture("e1.png", Color.WHITE), picture("o1.png", Color.GRAY)));
        pages.add(new EraseResultBean(picture("e2.png", Color.WHITE), picture("o2.png", Color.LTGRAY)));
        Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
        AskJumpUtils.jumpToWrongCollectAndClearPage(camera, pages, false);
        PaperEraseMainActivity paper = Robolectric.buildActivity(PaperEraseMainActivity.class,
                shadowOf(camera).getNextStartedActivity()).setup().get();
        java.util.List<PaperPhotoBean> shown = ((com.elbevio.ubiqask.modules.errorcollect.adapter.PaperAdapter)
                ((androidx.viewpager2.widget.ViewPager2) paper.findViewById(R.id.vp_photo)).getAdapter()).getData();
        await("loaded", () -> {
            for (PaperPhotoBean p : shown) {
                if (p.getEraseCropBitmap() == null) {
                    return false;
                }
            }
            return true;
        });

        MainScreens.tap(paper.findViewById(R.id.tv_export));
        await("export dialog", () -> find(paper.getSupportFragmentManager(), PaperExportFragment.class) != null
                && find(paper.getSupportFragmentManager(), PaperExportFragment.class).getView() != null);
        View export = find(paper.getSupportFragmentManager(), PaperExportFragment.class).requireView();
        MainScreens.tap(export.findViewById(R.id.tv_preview));
        // Tapping preview only records the started intent on the editor; the preview activity is
        // then built by hand from that intent.
        Intent opened = shadowOf(paper).getNextStartedActivity();
        assertEquals(PaperPrintPreviewActivity.class.getName(), opened.getComponent().getClassName());

        PaperPrintPreviewActivity preview = Robolectric.buildActivity(PaperPrintPreviewActivity.class, opened).setup().get();
        // Two pages went in, so the preview list must hold exactly two items, one per chosen page.
        assertEquals(2, ((RecyclerView) preview.findViewById(R.id.rv_preview)).getAdapter().getItemCount());
        // the dialog starts on the erased pictures
        assertTrue(PaperExportFragment.Companion.getUrls().get(1).getPhotoBtiMap() == shown.get(1).getEraseCropBitmap());
        // (saving writes the pages through android.graphics.pdf.PdfDocument, whose native document
        // Robolectric does not create: "document is closed", so no PDF is checked here)
    }
}
