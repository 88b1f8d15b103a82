/*
 * Robolectric tests of the screen for reporting a chat message. open drives the chat's report jump
 * and builds the activity it started. Submit stays disabled until the text has non-blank content.
 * A successful send hides the form and shows a receipt, while a refused one keeps the form and its
 * text. The feedback request is counted and read from the shared ApiServer to check its fields,
 * including type 5 and the trimmed content.
 */
package com.elbevio.ubiqask.modules.feature.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.basechat.utils.ReportJumpUtils;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.lib.cache.ShadowMMKV;
import com.garrora.user.fusion.util.ShadowJNISecurity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.api.ApiServer;

/** Reporting a chat message: the report screen as the chat pages open it, sent to the feedback endpoint as type 5. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = {ShadowMMKV.class, ShadowJNISecurity.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class ReportActivityTest {

    // Feedback endpoint; tests count the requests sent to it and read their bodies.
    private static final String FEEDBACK = "/api/mathat/conversation/feedback";
    private static ApiServer server;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        server = MetaApplicationTest.prepareStart();
    }

    @After
    public void giveBackTheCrashHandler() {
        MetaApplicationTest.endStart();
    }

    // A bare FragmentActivity stands in for the chat page. Idling the main looper before returning
    // lets work the screen posts during start-up finish first.
    private static ReportActivity open(String psId, String messageId) throws Exception {
        FragmentActivity chat = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ReportJumpUtils.jumpToReport(chat, psId, messageId);
        ReportActivity report = MainScreens.open(ReportActivity.class, MainScreens.nextStarted(chat));
        ShadowLooper.idleMainLooper();
        return report;
    }

    @Test
    public void aWrittenReportIsSentForItsMessageAndAcknowledged() throws Exception {
        MainScreens.login(server, "report-1.n1");
        ReportActivity report = open("ps-r1", "msg-r1");
        View submit = report.findViewById(R.id.tv_submit);
        EditText input = report.findViewById(R.id.et_input);
        // With nothing typed, submit is disabled and the receipt is hidden.
        assertFalse(submit.isEnabled());
        assertEquals(View.GONE, report.findViewById(R.id.ll_receive_msg).getVisibility());
        // Text made only of spaces still leaves submit disabled, so the check looks at trimmed
        // text.
        input.setText("   ");
        assertFalse(submit.isEnabled());

        // Padded text enables submit, and the body at 566 shows that the spaces were trimmed
        // before sending.
        input.setText("  内容不当  ");
        assertTrue(submit.isEnabled());
        int before = server.count(FEEDBACK);
        MainScreens.tap(submit);
        MainScreens.await("receipt shown", () -> report.findViewById(R.id.ll_receive_msg).getVisibility() == View.VISIBLE);

        assertEquals(before + 1, server.count(FEEDBACK));
        // reduce keeps the later of each pair, so it yields the last feedback request recorded.
        JSONObject sent = new JSONObject(server.received().stream().filter(r -> r.path.equals(FEEDBACK))
                .reduce((a, b) -> b).get().body);
        assertEquals(5, sent.getInt("type"));
        assertEquals("ps-r1", sent.getString("ps_id"));
        assertEquals("msg-r1", sent.getString("mc_id"));
        assertEquals("内容不当", sent.getString("content"));
        assertEquals(View.GONE, report.findViewById(R.id.scroll_view).getVisibility());
    }

    @Test
    public void aReportTheServerRefusesKeepsTheTextForAnotherTry() throws Exception {
        MainScreens.login(server, "report-2.n1");
        // A null message id, to check that a report can be sent without one.
        ReportActivity report = open("ps-r2", null);
        ((EditText) report.findViewById(R.id.et_input)).setText("广告");
        int before = server.count(FEEDBACK);
        MainScreens.tap(report.findViewById(R.id.tv_submit));
        // The refusal is a toast saying the send failed and to try again later.
        MainScreens.await("refusal shown", () -> "失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(before + 1, server.count(FEEDBACK));
        assertEquals(View.VISIBLE, report.findViewById(R.id.scroll_view).getVisibility());
        assertEquals(View.GONE, report.findViewById(R.id.ll_receive_msg).getVisibility());
        // The typed text is still in the field, so the student can send it again.
        assertEquals("广告", ((EditText) report.findViewById(R.id.et_input)).getText().toString());
    }
}
