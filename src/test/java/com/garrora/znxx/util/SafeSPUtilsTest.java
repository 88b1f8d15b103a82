/*
 * Writes "3" while the user is unlocked, then "4" while ShadowUserManager reports the user locked.
 * Once the user is unlocked again, SafeSPUtils must return the later value.
 */
package com.garrora.znxx.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowUserManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SafeSPUtilsTest {

    @Test
    public void aValueWrittenWhileLockedIsReadAfterTheUnlock() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowUserManager userManager = shadowOf(app.getSystemService(UserManager.class));
        SafeSPUtils.INSTANCE.putString(app, "safe_sp_test", "grade", "3", Context.MODE_PRIVATE, false);
        userManager.setUserUnlocked(false);
        SafeSPUtils.INSTANCE.putString(app, "safe_sp_test", "grade", "4", Context.MODE_PRIVATE, false);
        userManager.setUserUnlocked(true);

        // The read after unlocking must see the write made while locked, "4", not the earlier "3".
        assertEquals("4", SafeSPUtils.INSTANCE.getString(app, "safe_sp_test", "grade", null, Context.MODE_PRIVATE));
    }
}
