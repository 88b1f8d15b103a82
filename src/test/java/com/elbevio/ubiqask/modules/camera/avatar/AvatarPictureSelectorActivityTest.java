/*
 * Robolectric tests of AvatarPictureSelectorActivity, which hosts an AvatarPictureSelectorFragment
 * in the avatar_picture_selector_host container. Each test builds the activity from an intent
 * allowing one picture in select mode 1, and two of them also pass the avatar edit scheme. One
 * test feeds a picked picture straight into the fragment's onSelectFinish and expects the edit
 * overlay plus a child edit fragment carrying that picture's path. Another detaches and reattaches
 * the fragment so its view is rebuilt. The last presses back with nothing picked and expects the
 * activity to finish and then be destroyed.
 */
package com.elbevio.ubiqask.modules.camera.avatar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.studentclaw.camera.AvatarPictureSelectorFragment;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.lib.cache.ShadowMMKV;
import com.luck.picture.lib.basic.PictureCommonFragment;
import com.luck.picture.lib.basic.PictureSelector;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/**
 * The avatar album, opened the way the account page's avatar dialog (album) opens it (one picture, avatar edit as its
 * scheme): the picture picked opens the avatar edit page over the album on that picture.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = ShadowMMKV.class, instrumentedPackages = {"com.tencent.mmkv", "standin.api"})
public class AvatarPictureSelectorActivityTest {

    @BeforeClass
    public static void start() throws Exception {
        MetaApplicationTest.prepareStart();
    }

    @After
    public void giveBack() {
        MetaApplicationTest.endStart();
    }

    @Test
    public void thePicturePickedOpensTheAvatarEditPageOnIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AvatarPictureSelectorActivity.class);
        intent.putExtra("scheme", "/basechat/avatarcameraedit/xrsmodule");
        intent.putExtra("maxNum", 1);
        intent.putExtra("SelectMode", 1);
        AvatarPictureSelectorActivity album = Robolectric.buildActivity(AvatarPictureSelectorActivity.class, intent)
                .setup().get();
        AvatarPictureSelectorFragment selector = (AvatarPictureSelectorFragment) album.getSupportFragmentManager()
                .findFragmentById(R.id.avatar_picture_selector_host);
        // With one picture allowed in this mode, the fragment's bottom confirm bar is gone.
        assertEquals(View.GONE, selector.requireView().findViewById(R.id.cl_bottom).getVisibility());

        LocalMedia picture = new LocalMedia();
        picture.setPath("/sdcard/DCIM/me.jpg");
        picture.setRealPath("/sdcard/DCIM/me.jpg");
        picture.setMimeType("image/jpeg");
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(picture);
        // The grid is bypassed: the one-element list is packed with the library's own
        // putIntentResult and wrapped as an OK SelectorResult, the shape a finished selection
        // hands over.
        selector.onSelectFinish(new PictureCommonFragment.SelectorResult(Activity.RESULT_OK, PictureSelector.putIntentResult(picked)));
        // Runs the work the result posted to the main looper; the overlay and the child fragment
        // are only checked after it.
        ShadowLooper.idleMainLooper();

        assertEquals(View.VISIBLE, selector.requireView().findViewById(R.id.fl_avatar_edit_overlay).getVisibility());
        // The edit page is looked up by its tag in the album fragment's child manager, so it is a
        // child of the album fragment.
        Fragment edit = selector.getChildFragmentManager().findFragmentByTag(AiAskAvatarCameraEditFragment.TAG);
        assertNotNull(edit);
        assertEquals("/sdcard/DCIM/me.jpg", edit.requireArguments().getString("path"));
    }

    /** The album's view made again while the album lives on (detached, then attached) opens the album again. */
    @Test
    public void theAlbumsViewMadeAgainOpensTheAlbumAgain() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AvatarPictureSelectorActivity.class);
        // No scheme extra here: this case only checks that the album's view is made again.
        intent.putExtra("maxNum", 1);
        intent.putExtra("SelectMode", 1);
        ActivityController<AvatarPictureSelectorActivity> screen = Robolectric.buildActivity(AvatarPictureSelectorActivity.class, intent)
                .setup();
        FragmentManager fragments = screen.get().getSupportFragmentManager();
        Fragment selector = fragments.findFragmentById(R.id.avatar_picture_selector_host);
        // Each commitNow runs at once: detach drops the fragment's view while the instance stays
        // in the manager, and attach builds the view again through onCreateView.
        fragments.beginTransaction().detach(selector).commitNow();
        fragments.beginTransaction().attach(selector).commitNow();

        assertNotNull(selector.requireView().findViewById(R.id.fragment_container));
        // Takes the screen through pause, stop and destroy before the test ends.
        screen.pause().stop().destroy();
    }

    @Test
    public void backWithNothingPickedClosesTheAlbum() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AvatarPictureSelectorActivity.class);
        intent.putExtra("scheme", "/basechat/avatarcameraedit/xrsmodule");
        intent.putExtra("maxNum", 1);
        intent.putExtra("SelectMode", 1);
        ActivityController<AvatarPictureSelectorActivity> screen = Robolectric.buildActivity(AvatarPictureSelectorActivity.class, intent)
                .setup();
        AvatarPictureSelectorActivity album = screen.get();
        // Back goes through the activity's dispatcher, so callbacks registered by the activity or
        // its fragments receive the press before the default finish.
        album.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(album.isFinishing());

        screen.pause().stop().destroy();
        assertTrue(album.isDestroyed());
    }
}
