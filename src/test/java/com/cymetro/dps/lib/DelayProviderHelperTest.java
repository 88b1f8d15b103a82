/*
 * Checks that DelayProviderHelper.cancelDelayProvider removes providers from the list the running
 * app would install. It reaches ActivityThread's bound-application record by reflection, plants a
 * list of three ProviderInfo entries there, then checks the count returned and what remains in
 * that same list.
 */
package com.cymetro.dps.lib;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.pm.ProviderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DelayProviderHelperTest {

    /**
     * Each entry gets an authority derived from its name and is enabled, so only the name tells
     * entries apart.
     */
    private static ProviderInfo provider(String name) {
        ProviderInfo info = new ProviderInfo();
        info.name = name;
        info.authority = name + ".auth";
        info.enabled = true;
        return info;
    }

    @Test
    public void namedAndUnloadableProvidersAreDroppedBeforeInstall() throws Exception {
        Class<?> threadClass = Class.forName("android.app.ActivityThread");
        Object thread = ReflectionHelpers.callStaticMethod(threadClass, "currentActivityThread");
        Object bound = ReflectionHelpers.getField(thread, "mBoundApplication");
        // Under Robolectric the bound-application record can be missing; one is built and set so
        // the helper finds a providers list.
        if (bound == null) {
            bound = ReflectionHelpers.callConstructor(Class.forName("android.app.ActivityThread$AppBindData"));
            ReflectionHelpers.setField(thread, "mBoundApplication", bound);
        }
        List<ProviderInfo> pending = new ArrayList<>();
        pending.add(provider("standin.znxx.BinderCallServerProvider"));
        pending.add(provider("com.bytedance.common.wschannel.WsChannelMultiProcessSharedProvider"));
        pending.add(provider("standin.storage.ObjectStorageServer"));
        ReflectionHelpers.setField(bound, "providers", pending);

        // Returns 2: the provider named in the call and the second entry, whose class the test
        // classpath does not load, are dropped; the list is edited in place, so pending shows the
        // result.
        assertEquals(2, DelayProviderHelper.cancelDelayProvider("standin.storage.ObjectStorageServer"));
        assertEquals(1, pending.size());
        assertEquals("standin.znxx.BinderCallServerProvider", pending.get(0).name);
    }
}
