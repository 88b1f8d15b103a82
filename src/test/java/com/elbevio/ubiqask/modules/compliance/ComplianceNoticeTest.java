package com.elbevio.ubiqask.modules.compliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.main.AskMainPadActivity;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.main.home.home.AskCameraActivityTest;
import com.elbevio.ubiqask.modules.metahome.QuestionSampleActivityTest;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.business.AppBll;
import com.evrirex.lib.cache.ShadowMMKV;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.garrora.user.fusion.util.ShadowJNISecurity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.api.ApiServer;
import standin.api.UpgradeAnswers;

/**
 * The compliance notice as the home's question camera shows it: only for a student whose app config (the review
 * state of the app's channel and version) puts them in the compliance model, once per process, with its title,
 * notice and button, closed by its button.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = {ShadowMMKV.class, ShadowJNISecurity.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class ComplianceNoticeTest {

    private static ApiServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = MetaApplicationTest.prepareStart();
    }

    /** The operator's review state for the app's own channel and version (those its config call sends). */
    private static void review(int state) throws Exception {
        UpgradeAnswers.review(server, AppBll.getAppChannel(), AppUtils.getAppVersionName(RuntimeEnvironment.getApplication()), state);
    }

    @After
    public void leaveTheModel() throws Exception {
        // the stand-in and the app's user outlive the test: out of the model again, as the app fetches it
        review(0);
        AppBll.getInstance().getAppVersionConfig();
        MainScreens.settle("out of the model", () -> !Boolean.TRUE.equals(ComplianceManager.getInstance().needShowComplianceDialog()));
        MetaApplicationTest.endStart();
    }

    /** The tablet home as its route starts it (fetching the app config), its camera tab opened. */
    private static void openCamera() throws Exception {
        QuestionSampleActivityTest.photoTabCamera(MainScreens.open(AskMainPadActivity.class,
                MainScreens.route("/pad/gpthome/askmain/xrsmodule", new Bundle())));
        MainScreens.settle("the home's calls answered", () -> true);
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS); // dialogs show 100 ms after the call
    }

    @Test
    public void aStudentInTheComplianceModelSeesTheNoticeOnceAndItsButtonClosesIt() throws Exception {
        MainScreens.login(server, "comp-1.n1");
        AskCameraActivityTest.allowCameraAndAlbum();
        openCamera();
        assertNull("not in the model: no notice", ShadowDialog.getLatestDialog());

        review(1);
        openCamera();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        // its box shows the title, the notice (the account under the compliance rules) and the button's label
        View box = notice.findViewById(R.id.constraintLayout2);
        String[] shown = new String[3];
        int[] ids = {R.id.tv_title, R.id.tv_content, R.id.tv_confirm};
        for (int i = 0; i < 3; i++) {
            TextView text = notice.findViewById(ids[i]);
            assertSame(box, text.getParent());
            assertTrue(text.getHeight() > 0);
            shown[i] = text.getText().toString();
        }
        assertEquals("温馨提示", shown[0]);
        assertTrue(shown[1], shown[1].contains("账号已纳入合规管理"));
        assertEquals("我知道了", shown[2]);
        MainScreens.tap(notice.findViewById(R.id.tv_confirm));
        ShadowLooper.idleMainLooper();
        assertFalse(notice.isShowing());

        openCamera();
        assertSame("shown once per process", notice, ShadowDialog.getLatestDialog());
    }
}
