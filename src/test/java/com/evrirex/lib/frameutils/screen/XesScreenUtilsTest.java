/*
 * Checks the dp/px conversions and the screen queries against a fixed Robolectric display: 360 x
 * 640 dp at xhdpi, which is density 2. FrameUtilsContext is initialised before each test so the
 * utilities can read the application's resources.
 */
package com.evrirex.lib.frameutils.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evrirex.lib.frameutils.FrameUtilsContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-port-xhdpi")
public class XesScreenUtilsTest {

    @Before
    public void setUp() {
        // The utilities read the display through this context, so it must be set before any of
        // them is called.
        FrameUtilsContext.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void densityConversionsFollowTheDisplayDensity() {
        // At density 2, 10 dp is 20 px and 3 dp is 6 px. For 1.4 dp the result is 2.8, which comes
        // out as 3, so the result is rounded rather than cut off. For px2dp, 21 px is 10.5 dp,
        // which also rounds up to 11.
        assertEquals(20, XesDensityUtils.dp2px(10f));
        assertEquals(6, XesDensityUtils.dp2px(3));
        assertEquals(3, XesDensityUtils.dp2px(1.4f));
        assertEquals(11, XesDensityUtils.px2dp(21));
    }

    @Test
    public void screenSizeComesFromTheConfiguration() {
        // The pixel size is the qualifier's dp size times the density: 360 x 2 = 720 wide and 640
        // x 2 = 1280 high.
        assertEquals(720, XesScreenUtils.getScreenWidth());
        assertEquals(1280, XesScreenUtils.getScreenHeight());
        assertEquals(2f, XesScreenUtils.getScreenDensity(), 0f);
        assertFalse(XesScreenUtils.isLandscape());
        assertTrue(XesBarUtils.getStatusBarHeight(RuntimeEnvironment.getApplication()) > 0);
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    public void landscapeIsReported() {
        assertTrue(XesScreenUtils.isLandscape());
        assertEquals(1280, XesScreenUtils.getScreenWidth());
    }
}
