/*
 * Robolectric tests of PictureSelectorActivity opened with select model 2 and a maximum of three
 * pictures. openSeveral builds and resumes the activity from an intent carrying those two extras,
 * and picture makes an in-memory JPEG entry. One test puts two such entries into the library's
 * shared selector config before tapping the confirm view; the other taps it with nothing added. A
 * tap with a selection must finish the activity with RESULT_OK and a result extra, while a tap
 * without one must leave it open. MetaApplicationTest.prepareStart runs once for the class, and
 * endStart runs after every test.
 */
package com.elbevio.ubiqask.modules.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.lib.cache.ShadowMMKV;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * The album picker in the several-pictures mode the grid camera opens it in: the confirm bar
 * hands back what was chosen, and stays put while nothing is.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = ShadowMMKV.class, instrumentedPackages = {"com.tencent.mmkv", "standin.api"})
public class PictureSelectorActivityTest {

    @BeforeClass
    public static void start() throws Exception {
        MetaApplicationTest.prepareStart();
    }

    @After
    public void giveBackTheCrashHandler() {
        MetaApplicationTest.endStart();
    }

    // setup() takes the activity through create, start and resume, so the returned picker already
    // shows its confirm bar; both extras go under the activity's own key constants.
    private static PictureSelectorActivity openSeveral(int max) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureSelectorActivity.class);
        intent.putExtra(PictureSelectorActivity.KEY_MAX_NUM, max);
        intent.putExtra(PictureSelectorActivity.KEY_SELECT_MODEL, 2);
        return Robolectric.buildActivity(PictureSelectorActivity.class, intent).setup().get();
    }

    // Only path, real path and MIME type are set, with path and real path the same string, and no
    // file is written for it.
    private static LocalMedia picture(String name) {
        LocalMedia media = new LocalMedia();
        media.setPath("/sdcard/DCIM/" + name);
        media.setRealPath("/sdcard/DCIM/" + name);
        media.setMimeType("image/jpeg");
        return media;
    }

    @Test
    public void theConfirmBarHandsBackThePicturesChosenInTheGrid() {
        PictureSelectorActivity picker = openSeveral(3);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.cl_bottom).getVisibility());
        TextView confirm = picker.findViewById(R.id.tv_select);
        assertEquals("批改作文", confirm.getText().toString());
        assertTrue(confirm.isShown());
        // Selection bypasses the grid: both entries go straight into the library's shared selector
        // config, and the confirm tap below is expected to hand them back.
        SelectorProviders.getInstance().getSelectorConfig().addSelectResult(picture("a.jpg"));
        SelectorProviders.getInstance().getSelectorConfig().addSelectResult(picture("b.jpg"));

        MainScreens.tap(picker.findViewById(R.id.tv_select));

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // the list handed back is the library's shared selection, emptied right after finish()
        // (a device has parcelled the result by then), so only its presence is checked here
        assertTrue(shadowOf(picker).getResultIntent().hasExtra("pictureselector"));
    }

    @Test
    public void withNothingChosenTheConfirmBarKeepsThePickerOpen() {
        PictureSelectorActivity picker = openSeveral(3);

        // No entry is added first, so the tap happens with an empty selection.
        MainScreens.tap(picker.findViewById(R.id.tv_select));

        assertFalse(picker.isFinishing());
    }
}
