/*
 * Routes screens and fragments through EvriRexRouter, StartPath and ARouter after XrsARouter.init.
 * setUp initialises the router once per sandbox and adds a "xrstest" route group whose paths point
 * to the empty TargetActivity and TargetFragment. It also builds a host FragmentActivity whose
 * started intents the tests read through its shadow. Other tests cover the path replace service
 * from the table, the lost callback for an unknown path, and fragment creation.
 */
package com.evrirex.lib.xesrouter.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.service.PathReplaceService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.xesrouter.path.XesPathReplaceService;
import com.evrirex.lib.xesrouter.path.business.StudyCenterRoute;
import com.evrirex.lib.xesrouter.path.business.XesMallRoute;
import com.evrirex.lib.xesrouter.route.IInterceptor.InterruptCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Screens are started through the router by path; the path table is handed to ARouter at init.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XrsRouterTest {

    /**
     * Empty screens serving only as route targets; tests compare class names of started intents
     * against them.
     */
    public static class TargetActivity extends Activity {
    }

    public static class TargetFragment extends Fragment {
    }

    private FragmentActivity activity;

    @Before
    public void setUp() {
        ContextManager.initContext(RuntimeEnvironment.getApplication());
        // hasInit keeps init from running twice when an earlier test in the same sandbox already
        // set up the router.
        if (!XrsARouter.hasInit) {
            XrsARouter.init();
        }
        // a screen of this test, added the way ARouter adds routes at run time (also when an earlier test in this
        // sandbox set the router up)
        ARouter.getInstance().addRouteGroup(atlas -> {
            // Every route goes into group "xrstest", matching its first path segment, as ARouter
            // groups routes by that segment.
            atlas.put("/xrstest/page", RouteMeta.build(RouteType.ACTIVITY, TargetActivity.class, "/xrstest/page", "xrstest", -1, Integer.MIN_VALUE));
            // This is the path StartPath.start is expected to use for module name "xrstest".
            atlas.put("/xrstest/xrsmodule", RouteMeta.build(RouteType.ACTIVITY, TargetActivity.class, "/xrstest/xrsmodule", "xrstest", -1, Integer.MIN_VALUE));
            atlas.put("/xrstest/fragment", RouteMeta.build(RouteType.FRAGMENT, TargetFragment.class, "/xrstest/fragment", "xrstest", -1, Integer.MIN_VALUE));
        });
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void pathStartsTheScreenRegisteredForIt() {
        Bundle bundle = new Bundle();
        bundle.putString("grade", "3");
        // The bundle's extras must reach the started intent unchanged, here grade "3".
        EvriRexRouter.startModule(activity, "/xrstest/page", bundle);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TargetActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("3", started.getStringExtra("grade"));
    }

    @Test
    public void moduleNameStartsItsXrsModulePathWithTheJsonParam() {
        // The module name alone selects "/xrstest/xrsmodule", and the JSON string is carried as is
        // under "extrakey_jsonparam".
        StartPath.start(activity, "xrstest", "{\"id\":7}");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TargetActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("{\"id\":7}", started.getStringExtra("extrakey_jsonparam"));
    }

    @Test
    public void replacedPathsGoThroughThePathServiceFromTheTable() {
        // XrsARouter.init registered XesPathReplaceService as ARouter's PathReplaceService.
        // build() therefore rewrites StudyCenterRoute.CHANGE_COURSE to the mall path, while a path
        // absent from the table keeps its own.
        assertTrue(ARouter.getInstance().navigation(PathReplaceService.class) instanceof XesPathReplaceService);

        Postcard postcard = ARouter.getInstance().build(StudyCenterRoute.CHANGE_COURSE);
        assertEquals(XesMallRoute.CROSS_DIFFICULTY_ADJUST_COURSE_ACTIVITY, postcard.getPath());
        assertEquals("/xrstest/page", ARouter.getInstance().build("/xrstest/page").getPath());
    }

    @Test
    public void unknownPathIsReportedLostAndStartsNothing() {
        List<String> events = new ArrayList<>();
        // A null bundle is accepted; an unknown path must reach onLost with its own path, never
        // onInterrupt, and start nothing.
        EvriRexRouter.startModuleWithInterrupt(activity, "/nowhere/page", null, new InterruptCallback() {
            @Override
            public void onInterrupt(Postcard postcard) {
                events.add("interrupt");
            }

            @Override
            public void onLost(Postcard postcard) {
                events.add("lost " + postcard.getPath());
            }
        });

        assertEquals(List.of("lost /nowhere/page"), events);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void fragmentPathGivesANewFragmentEachTime() {
        // Two lookups of the same path must give two distinct fragment instances, the first of the
        // registered class.
        androidx.fragment.app.Fragment first = EvriRexRouter.getSupportFragment(activity, "/xrstest/fragment", null);
        androidx.fragment.app.Fragment second = EvriRexRouter.getSupportFragment(activity, "/xrstest/fragment", null);

        assertTrue(first instanceof TargetFragment);
        assertNotNull(second);
        assertNotSame(first, second);
    }
}
