/*
 * Tests profile submission through ProfileSetupViewModel against a local API server that records
 * each request. One test sets nickname, grade and region ids, submits, and polls the view model's
 * submit result while draining the main looper; it then checks both the returned result and the
 * JSON body of the last save request. The other test calls validate directly, with no server, and
 * shows the order of its checks: length first, then characters, then grade.
 */
package com.elbevio.studentclaw.profile.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.studentclaw.profile.model.ProfileSubmitResult;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.cache.ShadowMMKV;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import standin.api.ApiServer;

/** The profile set-up a new account fills in before the student home: what is sent and what comes back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = {"com.tencent.mmkv", "standin.api"})
public class ProfileSetupViewModelTest {

    // Path matched against each request the server recorded, to find the body of the save call.
    private static final String SAVE = "/shrimp/mathat/user/profile/save";

    // Shared by every test in the class; set once in pointServersHere and read by the submit test.
    private static ApiServer api;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        api = MetaApplicationTest.prepareStart();
    }

    /** A release build checks server names against its list; the local stand-in is checked as a test build does. */
    @Before
    public void testBuild() {
        // A static flag, so it is set again before each test.
        AppConfig.isPulish = false;
    }

    @After
    public void giveBackTheCrashHandler() {
        // Pairs with prepareStart and runs after each test.
        MetaApplicationTest.endStart();
    }

    // Polls every 20 ms for up to 10 s and returns null if no result came. The caller's
    // assertNotNull then reports that. Idling the main looper each round lets posted value updates
    // land.
    private static ProfileSubmitResult awaitResult(ProfileSetupViewModel vm) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (vm.getSubmitResult().getValue() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return vm.getSubmitResult().getValue();
    }

    @Test
    public void theChosenProfileIsSavedAndUnsetPlacesAreLeftOut() throws Exception {
        ProfileSetupViewModel vm = new ProfileSetupViewModel();
        vm.init(RuntimeEnvironment.getApplication());
        // The spaces are padding: the saved nickname is expected as "小明", so they are trimmed
        // before sending.
        vm.getNickname().setValue("  小明  ");
        vm.getGradeId().setValue(3);
        vm.setProvinceId(11);
        vm.setCityId(1101);
        // District 0 counts as unset: the result's districtCode is null and the body has no
        // districtCode key. Province 11 and city 1101 come back as the strings "11" and "1101".
        vm.setDistrictId(0);

        vm.submitProfile();
        ProfileSubmitResult saved = awaitResult(vm);

        assertNotNull(saved);
        assertEquals("小明", saved.nickname);
        assertEquals(3, saved.gradeId);
        assertEquals("11", saved.provinceCode);
        assertEquals("1101", saved.cityCode);
        assertNull(saved.districtCode);
        // Keeps the last matching request, so the newest save is the one checked.
        ApiServer.Received sent = null;
        for (ApiServer.Received r : api.received()) {
            if (r.path.equals(SAVE)) {
                sent = r;
            }
        }
        assertNotNull(sent);
        assertFalse(new JSONObject(sent.body).has("districtCode"));
    }

    @Test
    public void aNicknameOutsideTheRulesIsRefusedBeforeSaving() {
        ProfileSetupViewModel vm = new ProfileSetupViewModel();
        // "a" is one character, below the two-character minimum.
        vm.getNickname().setValue("a");
        assertEquals("昵称长度为2-16个字符", vm.validate());
        // Two Chinese characters pass the length check, so "!" reaches the character rule.
        vm.getNickname().setValue("小明!");
        assertEquals("昵称只能包含中文、英文或数字", vm.validate());
        // A valid nickname with no grade set gets as far as the grade check.
        vm.getNickname().setValue("小明");
        assertEquals("请先选择年级", vm.validate());
    }
}
