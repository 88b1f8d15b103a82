package com.evrirex.parentsmeeting.module.videobrower.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.evrirex.common.resources.ShadowDrawableInflater;
import com.evrirex.common.util.MainEnter;
import com.evrirex.common.util.XesPrivacyConfig;
import com.evrirex.lib.cache.ShadowMMKV;
import com.evrirex.lib.imageprocessor.photoview.PhotoView;
import com.evrirex.parentsmeeting.module.videobrower.R;
import com.evrirex.parentsmeeting.module.videobrower.adapter.ImgDetailAdapter;
import com.evrirex.parentsmeeting.module.videobrower.provider.WebFunctionProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The image gallery the feedback screens (by its router path) and web pages open for their pictures: it opens on
 * the tapped picture, its title counts the pictures from one, and back closes it.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = {ShadowMMKV.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api"})
public class ImageDetailActivityTest {

    @BeforeClass
    public static void pointServersHere() throws Exception {
        MetaApplicationTest.prepareStart();
    }

    @After
    public void giveBackTheCrashHandler() {
        MetaApplicationTest.endStart();
    }

    @Test
    public void theGalleryOpensOnTheTappedPictureCountsFromOneAndBackCloses() {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainEnter.openGallery(from, new ArrayList<>(Arrays.asList("/no/a.jpg", "/no/b.jpg", "/no/c.jpg")), 1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent gallery = shadowOf(from).getNextStartedActivity();
        assertEquals(ImageDetailActivity.class.getName(), gallery.getComponent().getClassName());

        ImageDetailActivity page = Robolectric.buildActivity(ImageDetailActivity.class, gallery).setup().get();
        ViewPager pager = page.findViewById(R.id.vp_homework_papertest_image_detail);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        TextView title = page.findViewById(R.id.tv_title_bar_content);
        assertEquals("2/3", title.getText().toString());
        pager.setCurrentItem(2);
        assertEquals("3/3", title.getText().toString());

        MainScreens.tap(page.findViewById(R.id.imgbtn_title_bar_back));
        assertTrue(page.isFinishing());
    }

    /** The script bridge (xesApp) of a web page (the user agreement) in the browser the router opens. */
    public static WebFunctionProvider pageScript() throws Exception {
        Bundle url = new Bundle();
        url.putString("url", XesPrivacyConfig.getUserAgreement());
        BrowserActivity browser = MainScreens.open(BrowserActivity.class, MainScreens.route("/module/Browser", url));
        WebView page = (WebView) ((com.tencent.smtt.sdk.WebView) browser.findViewById(R.id.wv_browser)).getView();
        return (WebFunctionProvider) shadowOf(page).getJavascriptInterface("xesApp");
    }

    /**
     * A web page's pictures, as its script hands the browser their addresses and the one tapped (xesApp.showImages):
     * the gallery opens on the tapped one, shown at its size (fitted to the page it fills), below the title bar and its
     * back button.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aWebPagesTappedPictureOpensTheGalleryOnIt() throws Exception {
        WebFunctionProvider xesApp = pageScript();
        Activity browser = xesApp.mActivity;
        JSONArray pictures = new JSONArray();
        for (int[] size : new int[][]{{300, 200}, {200, 400}, {500, 250}}) {
            Bitmap picture = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
            File file = new File(browser.getCacheDir(), size[0] + "x" + size[1] + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            pictures.put(Uri.fromFile(file).toString());
        }
        xesApp.showImages(new JSONObject().put("urls", pictures).put("index", 1).toString());

        ImageDetailActivity gallery = MainScreens.open(ImageDetailActivity.class, MainScreens.nextStarted(browser));
        ViewPager pager = gallery.findViewById(R.id.vp_homework_papertest_image_detail);
        assertEquals(1, pager.getCurrentItem());
        View[] shown = new View[1];
        MainScreens.await("picture shown", () -> (shown[0] = ((ImgDetailAdapter) pager.getAdapter()).getCurrentView()) != null
                && ((PhotoView) shown[0].findViewById(R.id.img_activity_papertest_image_detail_item)).getDrawable() != null);
        PhotoView photo = shown[0].findViewById(R.id.img_activity_papertest_image_detail_item);
        assertEquals(pager.getWidth(), photo.getWidth());
        assertEquals(pager.getHeight(), photo.getHeight());
        // the tapped picture (200x400, twice as high as wide) fitted to the page's height
        assertEquals(Math.round(pager.getHeight() / 2f), photo.getDrawable().getIntrinsicWidth());
        assertEquals(pager.getHeight(), photo.getDrawable().getIntrinsicHeight());
        // the title bar stays on top: its back button is shown, and the pager starts below the bar
        Rect bar = new Rect(), back = new Rect(), paged = new Rect();
        gallery.findViewById(R.id.rl_app_title_main).getGlobalVisibleRect(bar);
        assertTrue(gallery.findViewById(R.id.imgbtn_title_bar_back).getGlobalVisibleRect(back) && bar.contains(back));
        assertTrue(pager.getGlobalVisibleRect(paged) && paged.top >= bar.bottom);
    }
}
