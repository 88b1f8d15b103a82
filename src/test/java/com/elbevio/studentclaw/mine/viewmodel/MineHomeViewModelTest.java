package com.elbevio.studentclaw.mine.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elbevio.meta.MetaApplicationTest;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.entity.MyUserInfoEntity;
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

/** The home's "mine" page: the user's card from the stored user, and a new nickname saved at the server and kept. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = {"com.tencent.mmkv", "standin.api"})
public class MineHomeViewModelTest {

    private static final String SAVE = "/shrimp/mathat/user/profile/save";
    private static ApiServer api;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        api = MetaApplicationTest.prepareStart();
    }

    @Before
    public void storedUser() {
        AppConfig.isPulish = false;
        MyUserInfoEntity user = UserBll.getInstance().getMyUserInfoEntity();
        user.setNickName("小红");
        user.setMobile("13812345678");
        UserBll.getInstance().saveMyUserInfo(user);
    }

    @After
    public void giveBackTheCrashHandler() {
        MetaApplicationTest.endStart();
    }

    @Test
    public void aNewNicknameIsSavedAndKept() throws Exception {
        MineHomeViewModel vm = new MineHomeViewModel();
        vm.init(RuntimeEnvironment.getApplication());
        vm.loadUserInfo();
        assertEquals("小红", vm.getUserInfo().getValue().getNickname());
        assertEquals("138****5678", vm.getUserInfo().getValue().getMaskedPhone());

        vm.onNicknameChanged("小明");
        long end = System.currentTimeMillis() + 10000;
        while (vm.getSaveProfileResult().getValue() == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(vm.getSaveProfileResult().getValue());
        assertEquals("小明", vm.getUserInfo().getValue().getNickname());
        assertEquals("小明", UserBll.getInstance().getMyUserInfoEntity().getNickName());
        ApiServer.Received sent = null;
        for (ApiServer.Received r : api.received()) {
            if (SAVE.equals(r.path)) {
                sent = r;
            }
        }
        assertEquals("小明", new JSONObject(sent.body).getString("nickname"));
    }
}
