/*
 * Drives the offline-package switch with request result codes: five codes turn it off, while "0"
 * and "-1" each turn it back on.
 */
package com.garrora.evrirex.hybrid.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HybridSwitchTest {
    @Test
    public void overloadAndGatewayCodesCloseTheOfflinePackages() {
        for (String code : new String[]{"586", "587", "502", "503", "504"}) {
            // Code "0" reopens the switch before each round, so every listed code is checked
            // starting from the on state.
            HybridSwitch.dealReqResultCode("0");
            assertTrue(HybridSwitch.isCanUse());
            HybridSwitch.dealReqResultCode(code);
            assertFalse(code, HybridSwitch.isCanUse());
        }
        HybridSwitch.dealReqResultCode("-1");
        assertTrue(HybridSwitch.isCanUse());
    }
}
