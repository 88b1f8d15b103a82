/*
 * Exercises the device SDK on a fresh instance in each test. setUp resets the MMKV shadow store
 * and the store and SDK singletons, then sets ANDROID_ID. Tests cover how the device id is made
 * and kept, the rejected ANDROID_ID, the guard on helpers before initialize, the device info map,
 * the OAID fallback after its timeout, cached system facts dropped after two days, and the logged
 * report.
 */
package com.garrora.user.device.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.garrora.user.device.entity.TalDeviceSdkConfig;
import com.garrora.user.device.helper.DeviceInfoHelper;
import com.garrora.user.device.utils.MD5Utils;
import com.garrora.user.device.utils.TalDeviceStoreUtil;
import com.evrirex.lib.cache.ShadowMMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class TalDeviceSdkTest {
    private Application app;
    private TalDeviceSdk sdk;

    @Before
    public void setUp() {
        ShadowMMKV.reset();
        // Clearing the static instance makes getSharedPrefUtil build a new store on top of the
        // reset shadow.
        ReflectionHelpers.setStaticField(TalDeviceStoreUtil.class, "instance", null);
        // callConstructor builds a new SDK even when its constructor is not public, and installing
        // it as the singleton makes static lookups return it.
        sdk = ReflectionHelpers.callConstructor(TalDeviceSdk.class);
        ReflectionHelpers.setStaticField(TalDeviceSdk.class, "instance", sdk);
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
    }

    private void init() {
        assertTrue(sdk.initialize(app, new TalDeviceSdkConfig().setDebug(true), "client-1"));
    }

    @Test
    public void deviceIdIsMadeFromTheAndroidIdAndKept() {
        init();
        // The id is "TAL2205" followed by the upper-case MD5 hex of "TAL2205" plus the ANDROID_ID.
        String expected = "TAL2205" + MD5Utils.disgest("TAL2205a1b2c3d4").toUpperCase();
        assertEquals(expected, sdk.getTalDeviceId());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "ffff0000");
        // Changing ANDROID_ID later leaves the id as first made, so it is kept rather than
        // recomputed.
        assertEquals(expected, sdk.getTalDeviceId());
        assertEquals("client-1", sdk.getTalClientId());
    }

    @Test
    public void theKnownBadAndroidIdIsNotUsed() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        init();
        String id = sdk.getTalDeviceId();
        assertTrue(id.startsWith("TAL22"));
        // With this ANDROID_ID, the id keeps the "TAL22" start but not the "TAL2205" form, the
        // helper reports an empty ANDROID_ID, and repeated calls return the same id.
        assertFalse(id.startsWith("TAL2205"));
        assertEquals("", sdk.getDeviceInfoHelper().getAndroidId());
        assertEquals(id, sdk.getTalDeviceId());
    }

    @Test(expected = IllegalStateException.class)
    public void helpersAreRefusedBeforeInitialize() {
        sdk.getDeviceInfoHelper();
    }

    @Test
    public void deviceInfoCarriesTheIdsAndTheScreen() {
        init();
        Map<String, String> info = sdk.getDeviceInfo();
        assertEquals(sdk.getTalDeviceId(), info.get("udid"));
        assertEquals("a1b2c3d4", info.get("anid"));
        assertEquals("android", info.get("system"));
        assertEquals(String.valueOf(app.getResources().getDisplayMetrics().widthPixels), info.get("resolution_w"));
        assertFalse(sdk.getSysInfo().get("os_version").isEmpty());
    }

    @Test
    public void oaidFallsBackToTheDeviceIdWhenNoProviderAnswers() {
        init();
        final String[] got = new String[2];
        sdk.getDeviceInfoHelper().getOAID(new DeviceInfoHelper.AppIdsUpdater() {
            @Override
            public void onIdsAvalid(String oaid, boolean isOK) {
                got[0] = oaid;
                got[1] = String.valueOf(isOK);
            }
        }, 1000);
        // Idling two seconds passes the 1000 ms timeout, so the fallback callback runs.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(sdk.getTalDeviceId(), got[0]);
        assertEquals("false", got[1]);
        // The fallback value is also saved under the OAID key.
        assertEquals(got[0], TalDeviceStoreUtil.getSharedPrefUtil(app).getValue("tal_device_oaid_id_key", ""));
    }

    @Test
    public void cachedSystemFactsAreDroppedAfterTwoDays() {
        TalDeviceStoreUtil store = TalDeviceStoreUtil.getSharedPrefUtil(app);
        // A save time 49 hours back is past the 48-hour limit.
        store.setValue("tal_device_save_time_key", System.currentTimeMillis() - 49L * 3600 * 1000);
        store.setValue("tal_network_device_operator_key", "old-operator");
        init();
        assertEquals("", store.getValue("tal_network_device_operator_key", "x"));
        long saved = store.getValue("tal_device_save_time_key", 0L);
        assertNotEquals(0L, saved);
        // initialize empties the cached operator and writes a fresh save time within the last
        // minute.
        assertTrue(System.currentTimeMillis() - saved < 60_000);
    }

    @Test
    public void reportToLoggerSendsTheCollectedInfo() {
        init();
        ShadowLog.clear();
        sdk.sendReportToLogger("ucenter_sdk_login");
        boolean found = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TalDeviceUms")) {
            // An entry counts only if it holds the report event id, the event name passed in, the
            // deviceInfo key and this device id.
            found |= item.msg.contains("\"eventid\":\"device_sdk_report\"") && item.msg.contains("\"event\":\"ucenter_sdk_login\"")
                    && item.msg.contains("deviceInfo") && item.msg.contains(sdk.getTalDeviceId());
        }
        assertTrue(found);
    }
}
