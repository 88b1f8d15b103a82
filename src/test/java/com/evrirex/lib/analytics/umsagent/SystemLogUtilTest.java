/*
 * Tests the analytics system-log path in two parts. The first builds one event with SystemLogUtil,
 * checks how its fields are split between the envelope and the data object, then packs and drains
 * the set. The second points uploads at an unreachable local port and checks that a log saved to
 * disk survives a failed history upload.
 */
package com.evrirex.lib.analytics.umsagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import com.evrirex.lib.cache.MmkvManager;
import com.evrirex.lib.cache.ShadowMMKV;
import com.evrirex.lib.framework.are.ContextManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListSet;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemLogUtilTest {

    @Test
    public void systemLogEventCarriesEnvelopeDeviceAndEventData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextManager.initContext(app);
        DeviceInfo.init(app);
        // Turned off before adding the log; this test reads the event only from the set.
        SystemLogUtil.writeFile = false;
        ConcurrentSkipListSet<SysJson> set = new ConcurrentSkipListSet<>();
        Map<String, String> event = new HashMap<>();
        event.put("eventid", "login_click");
        event.put("analysis", "{\"platform\":\"android\"}");

        SystemLogUtil.addSystemLog(set, app, "1004637", "debug", event);

        assertEquals(1, set.size());
        JSONObject log = set.first().getJsonObject();
        assertEquals("1004637", log.getString("appid"));
        assertEquals("debug", log.getString("loglevel"));
        assertEquals("{\"platform\":\"android\"}", log.getString("analysis"));
        JSONObject data = log.getJSONObject("data");
        assertEquals("login_click", data.getString("eventid"));
        assertEquals(Build.VERSION.RELEASE, data.getString("systemVersion"));
        assertEquals(Build.MANUFACTURER, data.getString("devicename"));
        // analysis sits in the envelope as the raw JSON string and does not appear inside data.
        assertFalse(data.has("analysis"));

        // Packing names the entry s_l0 and empties the set, so a second call on the empty set
        // gives null.
        JSONObject packed = SystemLogUtil.prepareSystemLog(set);
        assertTrue(packed.getString("s_l0").contains("login_click"));
        assertTrue(set.isEmpty());
        assertNull(SystemLogUtil.prepareSystemLog(set));
    }

    @Test
    @Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
    public void aSavedLogStaysOnDiskWhileItsUploadFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextManager.initContext(app);
        MmkvManager.initMMKV(app);
        // The privacy getter and the upload host are static; they are saved here and put back in
        // finally, so other tests see them unchanged.
        UmsAgent.privacyOkGetter privacy = UmsAgent.mPrivacyOk;
        String url = UmsConstants.UMS_HOST_CLIENT_LOG;
        UmsAgent.mPrivacyOk = new UmsAgent.privacyOkGetter() {
            @Override
            public boolean isPrivacyOk() {
                return true;
            }
        };
        // Port 1 on the local host is expected to refuse the connection, so every upload attempt
        // fails.
        UmsConstants.UMS_HOST_CLIENT_LOG = "http://127.0.0.1:1/api/v1/message_android";
        try {
            UmsAgentTrayPreference.getInstance().put("identifier", "1001");
            UmsSystemLogLiberalManager manager = new UmsSystemLogLiberalManager(app);
            manager.uploadSystemLog(new JSONObject().put("eventid", "login_click"));
            // The failed upload leaves exactly one saved file under the base path's
            // parentsmeeting/umsagent folder.
            File[] saved = new File(CommonUtil.getBasePath(app), "/parentsmeeting/umsagent/").listFiles();
            assertEquals(1, saved.length);

            manager.uploadHistroy();

            // uploadHistroy retries the saved file and fails again, and the file must still exist
            // afterwards.
            assertTrue(saved[0].exists());
        } finally {
            UmsAgent.mPrivacyOk = privacy;
            UmsConstants.UMS_HOST_CLIENT_LOG = url;
        }
    }
}
