package com.evrirex.parentsmeeting.module.videobrower.activity;

import standin.api.ApiServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.tasks.InitMMkvTask;
import com.evrirex.common.util.MainEnter;
import com.evrirex.lib.cache.ShadowMMKV;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.launchTask.TaskDispatcher;
import com.evrirex.lib.xesrouter.route.XrsARouter;
import com.evrirex.parentsmeeting.module.videobrower.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The image gallery the feedback screens open for their pictures (by its router path): it opens on
 * the tapped picture, its title counts the pictures from one, and back closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ImageDetailActivityTest {

    /** The app reads the server setting once per sandbox: set it before any app class loads. */
    @BeforeClass
    public static void pointAtStandIn() throws Exception {
        ApiServer.shared(AppConfig.SERVER_PROPERTY);
    }

    @Before
    public void setUp() throws Exception {
        AppConfig.isPulish = false;
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        ContextManager.initContext(app);
        TaskDispatcher.init(app);
        TaskDispatcher.createInstance().addTask(new InitMMkvTask()).start();
        if (!XrsARouter.hasInit) {
            XrsARouter.init();
        }
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
    }

    @Test
    public void theGalleryOpensOnTheTappedPictureCountsFromOneAndBackCloses() {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainEnter.openGallery(from, new ArrayList<>(Arrays.asList("/no/a.jpg", "/no/b.jpg", "/no/c.jpg")), 1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent gallery = shadowOf(from).getNextStartedActivity();
        assertEquals(ImageDetailActivity.class.getName(), gallery.getComponent().getClassName());

        ImageDetailActivity page = Robolectric.buildActivity(ImageDetailActivity.class, gallery).create().start().get();
        ViewPager pager = page.findViewById(R.id.vp_homework_papertest_image_detail);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        TextView title = page.findViewById(R.id.tv_title_bar_content);
        assertEquals("2/3", title.getText().toString());
        pager.setCurrentItem(2);
        assertEquals("3/3", title.getText().toString());

        page.findViewById(R.id.imgbtn_title_bar_back).performClick();
        assertTrue(page.isFinishing());
    }
}
