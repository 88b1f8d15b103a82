package com.elbevio.ubiqask.modules.errorcollect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.camera.domain.ErrorMarkBean;
import com.elbevio.ubiqask.modules.camera.domain.ErrorMarkLocation;
import com.elbevio.ubiqask.modules.main.AskMainActivity;
import com.elbevio.ubiqask.modules.main.AskMainPadActivity;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.main.home.error.ErrorHistoryActivity;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.utils.AskJumpUtils;
import com.elbevio.ubiqask.modules.utils.NormalJumpUtils;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.cache.ShadowMMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.api.ApiServer;

/**
 * Filing a marked question in the error book: the mark screen opened the way the answer page opens
 * it, a subject chosen from the server's list, the success screen with the count filed.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = {"com.tencent.mmkv", "standin.api"})
public class QuestionMarkActivityTest {

    private static final String ADD = "/api/mathat/wrong/question/add";
    private static ApiServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = MetaApplicationTest.prepareStart();
    }

    @Before
    public void debugBuild() {
        AppConfig.isPulish = false;
    }

    @After
    public void giveBackTheCrashHandler() {
        MetaApplicationTest.endStart();
    }

    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(what, done.getAsBoolean());
    }

    private static QuestionMarkActivity openMark(boolean boxSelected) {
        ErrorMarkLocation box = new ErrorMarkLocation(120, 80, 10, 20);
        box.setSelected(boxSelected);
        ArrayList<ErrorMarkLocation> boxes = new ArrayList<>();
        boxes.add(box);
        ArrayList<ErrorMarkBean> marks = new ArrayList<>();
        marks.add(new ErrorMarkBean(server.url("/img/page.png"), server.url("/img/clean.png"), boxes));
        Activity answer = Robolectric.buildActivity(Activity.class).setup().get();
        AskJumpUtils.jumpToCollectErrorQuestionPage(answer, marks, false);
        Intent intent = shadowOf(answer).getNextStartedActivity();
        assertEquals(QuestionMarkActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(QuestionMarkActivity.class, intent).setup().get();
    }

    /** Saves under the first subject of the list the server sends. */
    private static void saveUnderFirstSubject(QuestionMarkActivity mark) throws InterruptedException {
        mark.findViewById(R.id.tvTakeQuestion).performClick();
        await("subjects", () -> mark.getSupportFragmentManager().findFragmentByTag("subject_choose_dialog") != null);
        DialogFragment dialog = (DialogFragment) mark.getSupportFragmentManager().findFragmentByTag("subject_choose_dialog");
        ShadowLooper.idleMainLooper();
        RecyclerView subjects = dialog.requireView().findViewById(R.id.subjectRv);
        subjects.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        subjects.layout(0, 0, 1080, 1080);
        TextView first = subjects.getChildAt(0).findViewById(R.id.tv_content);
        assertEquals("语文", first.getText().toString());
        first.performClick();
        dialog.requireView().findViewById(R.id.tv_submit).performClick();
    }

    @Test
    public void aMarkedBoxIsFiledUnderTheChosenSubjectAndTheSuccessScreenCountsIt() throws Exception {
        QuestionMarkActivity mark = openMark(true);
        int adds = server.count(ADD);
        saveUnderFirstSubject(mark);

        await("saved", mark::isFinishing);
        assertEquals(adds + 1, server.count(ADD));
        Intent success = shadowOf(mark).getNextStartedActivity();
        assertEquals(QuestionMarkSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(1, success.getIntExtra("count", 0));
        assertEquals(1, success.getIntExtra("subjectId", 0));
        QuestionMarkSuccessActivity done = Robolectric.buildActivity(QuestionMarkSuccessActivity.class, success).setup().get();
        assertTrue(((TextView) done.findViewById(R.id.tv_success_desc)).getText().toString().contains("1"));
    }

    @Test
    public void withNoBoxSelectedTheServerRefusesAndThePageStays() throws Exception {
        QuestionMarkActivity mark = openMark(false);
        int adds = server.count(ADD);
        saveUnderFirstSubject(mark);

        await("answered", () -> server.count(ADD) == adds + 1);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(mark.isFinishing());
        assertNull(shadowOf(mark).getNextStartedActivity());
    }

    @Test
    public void theSuccessScreenOpensTheErrorBookWithItsBackButtonOrGoesBackHome() throws Exception {
        Activity mark = Robolectric.buildActivity(Activity.class).setup().get();
        NormalJumpUtils.jumpToErrorMarkSuccess(mark, 2, 3);
        Intent success = MainScreens.nextStarted(mark);
        QuestionMarkSuccessActivity done = MainScreens.open(QuestionMarkSuccessActivity.class, success);
        assertTrue(((TextView) done.findViewById(R.id.tv_success_desc)).getText().toString().contains("3"));

        done.findViewById(R.id.tvGotoErrorMark).performClick();
        Intent book = MainScreens.nextStarted(done);
        assertEquals(ErrorHistoryActivity.class.getName(), book.getComponent().getClassName());
        assertTrue(book.getBooleanExtra("showBackImg", false));
        assertTrue(done.isFinishing());

        QuestionMarkSuccessActivity again = MainScreens.open(QuestionMarkSuccessActivity.class, success);
        again.findViewById(R.id.tvTakeQuestion).performClick();
        String home = MainScreens.nextStarted(again).getComponent().getClassName();
        assertTrue(home, home.equals(AskMainActivity.class.getName()) || home.equals(AskMainPadActivity.class.getName()));
        assertTrue(again.isFinishing());
    }
}
