/*
 * Exercises the formula-rendering check screen, reached through the about screen's hidden entry.
 * open performs the entry gesture and starts the screen from the intent the about screen sent.
 * TestLatexActivity hosts a navigation graph: the counts fragment leads to the question fragment,
 * and shown returns whichever is current. Tests tap cards, search and verdict buttons, then read
 * the last DETAIL and UPDATE bodies from the server with lastBody. They also check the toolbar
 * title and the progress text.
 */
package com.elbevio.ubiqask.modules.test.latex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.about.AboutActivity;
import com.elbevio.ubiqask.modules.about.AboutActivityTest;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.resources.ShadowDrawableInflater;
import com.evrirex.lib.cache.ShadowMMKV;
import com.garrora.user.fusion.util.ShadowJNISecurity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.api.ApiServer;

/**
 * The formula-rendering check as the about screen's hidden entry (five taps on its title, then a long press)
 * starts it: the counts per status, a status card's first question, and a verdict that moves on to the next.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = {ShadowMMKV.class, ShadowJNISecurity.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class TestLatexActivityTest {

    // DETAIL loads a question and UPDATE stores a verdict; lastBody reads their latest bodies.
    private static final String DETAIL = "/api/markms/questioncheck/queryCheckDetail";
    private static final String UPDATE = "/api/markms/questioncheck/updateCheckStatus";

    private static ApiServer server;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        server = MetaApplicationTest.prepareStart();
    }

    @After
    public void giveBackTheCrashHandler() {
        MetaApplicationTest.endStart();
    }

    private static JSONObject lastBody(String path) throws Exception {
        List<ApiServer.Received> all = server.received();
        // Scans from the newest request down, so the first match is the latest one sent to the
        // path.
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.equals(path)) {
                return new JSONObject(all.get(i).body);
            }
        }
        // Fails the test outright when the screen never sent the request.
        throw new AssertionError("no request " + path);
    }

    private static Fragment shown(TestLatexActivity check) {
        NavHostFragment host = (NavHostFragment) check.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_activity_main);
        // The current destination of the navigation graph is the primary navigation fragment of
        // the host's child manager.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * The check screen as the about screen's hidden entry starts it (for the account of the login code): five quick
     * taps on its title, then a long press.
     */
    private static TestLatexActivity open(String code) throws Exception {
        AboutActivity about = AboutActivityTest.openAbout(server, code);
        View title = about.findViewById(R.id.tv_title_bar_content);
        // Five taps in a row without advancing the clock, so they count as quick taps.
        for (int i = 0; i < 5; i++) {
            MainScreens.tap(title);
        }
        MainScreens.press(title);
        // Holds the press past the system long-press timeout by 100 ms, so it counts as a long
        // press before the release.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        MainScreens.release(title);
        return MainScreens.open(TestLatexActivity.class, MainScreens.nextStarted(about));
    }

    @Test
    public void aStatusCardOpensItsFirstQuestionAndAVerdictMovesOnToTheNext() throws Exception {
        TestLatexActivity check = open("latex-1.n1");
        TextView toCheck = check.findViewById(R.id.tvValue);
        // The pending count is empty until the server answers.
        MainScreens.await("counts", () -> !toCheck.getText().toString().isEmpty());
        int pending = Integer.parseInt(toCheck.getText().toString());
        assertTrue(pending > 0);

        // The first status card opens the first question of its status.
        MainScreens.tap(check.findViewById(R.id.linearLayout1));
        MainScreens.await("question of the card", () -> shown(check) instanceof TestLatexMainFragment
                && shown(check).getView() != null
                && ((TextView) shown(check).getView().findViewById(R.id.tv_question_info)).getText().length() > 0);
        // The card asks with checkStatus 0.
        assertEquals(0, lastBody(DETAIL).getInt("checkStatus"));
        android.view.View page = shown(check).getView();
        TextView questionId = page.findViewById(R.id.tv_question_info);
        String first = questionId.getText().toString();
        TextView pageTitle = page.findViewById(R.id.toolbar_title);
        assertTrue(pageTitle.getText().toString(), pageTitle.getText().toString().startsWith("待审核No."));
        // For example, with three pending the progress reads "总计： 3", and after one verdict "总计：
        // 2", as asserted below.
        assertEquals("总计： " + pending, ((TextView) page.findViewById(R.id.tv_progress)).getText().toString());

        // The verdict sends an UPDATE with checkStatus 1 and then a DETAIL with operationType
        // "next".
        MainScreens.tap(page.findViewById(R.id.tvRight));
        // The question id text changing marks the next question as loaded.
        MainScreens.await("next question", () -> !first.equals(questionId.getText().toString()));
        JSONObject verdict = lastBody(UPDATE);
        assertEquals(1, verdict.getInt("checkStatus"));
        assertEquals("next", lastBody(DETAIL).getString("operationType"));
        assertEquals("总计： " + (pending - 1), ((TextView) page.findViewById(R.id.tv_progress)).getText().toString());
        assertFalse(check.isFinishing());

        // the page's back returns to the counts, whose back closes the check
        MainScreens.tap(page.findViewById(R.id.toolbar_menu));
        MainScreens.await("counts again", () -> shown(check) instanceof TestLatexIndexFragment);
        MainScreens.tap(shown(check).getView().findViewById(R.id.toolbar_menu));
        assertTrue(check.isFinishing());
    }

    @Test
    public void aSearchNeedsANumberOrAnIdAndAVerdictOverAnEarlierOneIsConfirmedFirst() throws Exception {
        TestLatexActivity check = open("latex-2.n1");
        TextView search = check.findViewById(R.id.chat_content);
        int asked = server.count(DETAIL);
        // "abc" is neither a number nor an id, so the search shows a toast and sends no DETAIL.
        search.setText("abc");
        MainScreens.tap(check.findViewById(R.id.tvSearch));
        assertEquals("请输入正确的ID或No", ShadowToast.getTextOfLatestToast());
        assertEquals(asked, server.count(DETAIL));

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the button ignores a second tap within its guard time
        // A full question id is sent as questionId.
        search.setText("latex-q-00007");
        MainScreens.tap(check.findViewById(R.id.tvSearch));
        MainScreens.await("the question searched", () -> shown(check) instanceof TestLatexMainFragment
                && shown(check).getView() != null
                && "latex-q-00007".contentEquals(((TextView) shown(check).getView().findViewById(R.id.tv_question_info)).getText()));
        assertEquals("latex-q-00007", lastBody(DETAIL).getString("questionId"));
        android.view.View page = shown(check).getView();
        TextView pageTitle = page.findViewById(R.id.toolbar_title);
        // The title shows the verdict this question already has.
        assertEquals("渲染错误", pageTitle.getText().toString());

        int verdicts = server.count(UPDATE);
        MainScreens.tap(page.findViewById(R.id.tvRight));
        // Advancing 150 ms lets the dialog posted 100 ms after the tap appear.
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS); // dialogs show 100 ms after the call
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // No UPDATE is sent while the dialog is open.
        assertEquals("asks before overwriting", verdicts, server.count(UPDATE));
        // The verify button's id comes from the UI component library's resources.
        MainScreens.tap(confirm.findViewById(com.evrirex.ui.component.R.id.tv_vcdialog_verify));
        MainScreens.await("reloaded with the new verdict", () -> "渲染正常".contentEquals(pageTitle.getText()));
        // The update names the question by id 7, and the reload then asks for it by questionNo 7.
        assertEquals(7, lastBody(UPDATE).getInt("id"));
        assertEquals(1, lastBody(UPDATE).getInt("checkStatus"));
        assertEquals(7, lastBody(DETAIL).getInt("questionNo"));
    }
}
