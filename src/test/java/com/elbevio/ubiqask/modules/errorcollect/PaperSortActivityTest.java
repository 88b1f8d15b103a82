/*
 * Checks how page order passes between the paper erase editor and its sort screen. The editor is
 * built from the intent the jump helper records, and its order is read from the pager adapter's
 * pages by original URL. sortAndDrag opens the sort screen and moves the second page above the
 * first by calling the drag callback directly. The test saves one drag and abandons a second,
 * comparing the editor's order after each.
 */
package com.elbevio.ubiqask.modules.errorcollect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.camera.domain.EraseResultBean;
import com.elbevio.ubiqask.modules.errorcollect.adapter.PaperAdapter;
import com.elbevio.ubiqask.modules.errorcollect.domain.PaperPhotoBean;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The paper editor's sort button: pages dragged into a new order and saved come back to the
 * editor in that order; leaving without saving keeps the order.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = ShadowMMKV.class, instrumentedPackages = {"com.tencent.mmkv", "standin.api"})
public class PaperSortActivityTest {

    @BeforeClass
    public static void start() throws Exception {
        MetaApplicationTest.prepareStart();
    }

    @After
    public void giveBackTheCrashHandler() {
        MetaApplicationTest.endStart();
    }

    private static String picture(String name, int color) throws Exception {
        // Small 40×60 pictures are enough here, since the test compares only their paths; each
        // file holds a single colour.
        Bitmap b = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    // Returns the pages' original URLs in pager order. These are the paths picture returned, so
    // they compare directly with the strings the test keeps.
    private static List<String> pagerOrder(PaperEraseMainActivity paper) {
        List<String> order = new ArrayList<>();
        for (PaperPhotoBean page : ((PaperAdapter) paper.binding.vpPhoto.getAdapter()).getData()) {
            order.add(page.getOriginalUrl());
        }
        return order;
    }

    /** Opens the sort screen from the editor's sort button and drags page 2 above page 1. */
    private static PaperSortActivity sortAndDrag(PaperEraseMainActivity paper) {
        MainScreens.tap(paper.findViewById(R.id.ll_sort));
        Intent sorting = shadowOf(paper).getNextStartedActivity();
        assertEquals(PaperSortActivity.class.getName(), sorting.getComponent().getClassName());
        PaperSortActivity sort = Robolectric.buildActivity(PaperSortActivity.class, sorting).setup().get();
        // Lets the list lay out, so that view holders exist for positions 0 and 1; before layout,
        // findViewHolderForAdapterPosition returns null.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        RecyclerView list = sort.findViewById(R.id.rv_list);
        // ItemTouchHelper attaches itself to its RecyclerView as an item decoration, so the list's
        // first decoration is cast to it. Its callback is private and is read by reflection.
        ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(0);
        ItemTouchHelper.Callback drag = ReflectionHelpers.getField(helper, "mCallback");
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        // Calling onMove with the holder at position 1 as source and position 0 as target replaces
        // a finger drag; true means the callback accepted the move.
        assertTrue(drag.onMove(list, second, list.findViewHolderForAdapterPosition(0)));
        // clearView ends the drag the way a release would. The 600 ms idle then lets any work it
        // posts run before the caller taps.
        drag.clearView(list, second);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        return sort;
    }

    @Test
    public void pagesDraggedAndSavedComeBackInTheNewOrder() throws Exception {
        String one = picture("sort-one.png", Color.GRAY);
        String two = picture("sort-two.png", Color.DKGRAY);
        ArrayList<EraseResultBean> pages = new ArrayList<>();
        pages.add(new EraseResultBean(picture("sort-one-erased.png", Color.WHITE), one));
        pages.add(new EraseResultBean(picture("sort-two-erased.png", Color.WHITE), two));
        Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
        AskJumpUtils.jumpToWrongCollectAndClearPage(camera, pages, false);
        PaperEraseMainActivity paper = Robolectric.buildActivity(PaperEraseMainActivity.class,
                shadowOf(camera).getNextStartedActivity()).setup().get();
        // Pages arrive in the order they were added.
        assertEquals(List.of(one, two), pagerOrder(paper));

        PaperSortActivity sort = sortAndDrag(paper);
        MainScreens.tap(sort.findViewById(R.id.tv_save));
        assertTrue(sort.isFinishing());
        // The editor's pager shows the new order only after queued main-looper work has run.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(List.of(two, one), pagerOrder(paper));

        // Dragged again but left by the title bar's back: the saved order stays.
        sort = sortAndDrag(paper);
        // The sort screen now opens at [two, one], and the drag would make it [one, two]. Leaving
        // by back and still finding [two, one] in the editor shows the unsaved drag was dropped.
        MainScreens.tap(sort.findViewById(R.id.img_btn_login_title_back));
        assertTrue(sort.isFinishing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(List.of(two, one), pagerOrder(paper));
        // The editor's static companion list must agree with the pager's first page, so both hold
        // the saved order.
        assertEquals(pagerOrder(paper).get(0), PaperEraseMainActivity.Companion.getUrls().get(0).getOriginalUrl());
    }
}
