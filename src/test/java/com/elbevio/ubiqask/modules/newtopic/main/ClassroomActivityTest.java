/*
 * Drives ClassroomActivity against the local ApiServer. open starts it the way the question pages
 * do and builds it from the routed intent; explained waits until the lesson's summary is on the
 * blackboard and the footer shows its finished style; board reads the blackboard rows as text.
 * Requests are checked through last, which parses the newest body sent to a path. The tests cover
 * a finished lesson reloaded, the summary saved as a note picture, a follow-up question routed to
 * similar questions, and a request without a session that shows the retry view. Before each test
 * the router's static context is set to the test application, and after each test endStart hands
 * back the start state.
 */
package com.elbevio.ubiqask.modules.newtopic.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType;
import com.elbevio.ubiqask.modules.domain.AskPageReference;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.newtopic.domain.ClassroomInfo;
import com.elbevio.ubiqask.modules.newtopic.domain.ClassroomStatus;
import com.elbevio.ubiqask.modules.newtopic.domain.ClassroomType;
import com.elbevio.ubiqask.modules.newtopic.main.blackboard.adapter.AdapterTypeBean;
import com.elbevio.ubiqask.modules.newtopic.main.similarqs.SimQsActivity;
import com.elbevio.ubiqask.modules.newtopic.utils.TopicJumpUtils;
import com.elbevio.ubiqask.modules.utils.FileCacheUtils;
import com.elbevio.widgets.XesRichTextView;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.resources.ShadowDrawableInflater;
import com.evrirex.lib.cache.ShadowMMKV;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.api.ApiServer;

/**
 * The classroom on the started app: opened the way the question pages open it, it loads the lesson of
 * the session from the API stand-in and the teacher explains it, writing its steps and then its summary on
 * the blackboard; opened again, the finished lesson comes with them at once; its summary card saves the
 * lesson as a note, and a question asked after it can bring up similar questions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowMMKV.class, ShadowDrawableInflater.class}, instrumentedPackages = {"com.tencent.mmkv", "standin.api"})
public class ClassroomActivityTest {

    // Set once for the class; last reads its list of received requests.
    private static ApiServer api;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        api = MetaApplicationTest.prepareStart();
    }

    @Before
    public void routerOnThisApp() throws Exception {
        // Runs before each test because routing goes through the router's static context, which is
        // replaced by reflection with the test application.
        AppConfig.isPulish = false;
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext",
                RuntimeEnvironment.getApplication());
    }

    @After
    public void giveBackTheCrashHandler() {
        MetaApplicationTest.endStart();
    }

    /** Awaits done over 2000 turns of the main looper's clock by 10 ms, however slowly they run. */
    static void await(String what, BooleanSupplier done) throws InterruptedException {
        // Checks done before each round. Each round sleeps 10 ms of real time, letting background
        // threads answer, then advances the main looper's clock 10 ms, so at most 20 s of looper
        // time pass.
        boolean ok = false;
        for (int i = 0; i < 2000 && !(ok = done.getAsBoolean()); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertTrue(what, ok);
    }

    private static ClassroomActivity open(String sessionId) throws InterruptedException {
        // A bare FragmentActivity is the page the classroom is started from.
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TopicJumpUtils.Companion.startClassroom(from, sessionId, ClassroomType.XIAO_ZHI.intValue(),
                AskPageReference.HISTORY.intValue(), null, ClassroomActivity.PARAM_TYPE2_SINGLE, false);
        Intent[] sent = new Intent[1];
        // Polled, because the route may start the activity only after posted work has run.
        await("routed", () -> (sent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(ClassroomActivity.class.getName(), sent[0].getComponent().getClassName());
        // The classroom is built from the exact intent the route sent, so it receives the extras
        // the app would deliver.
        return Robolectric.buildActivity(ClassroomActivity.class, sent[0]).setup().get();
    }

    private static JSONObject last(String path) throws Exception {
        // Walks the received requests newest first, so the latest call to that path is returned
        // when there are several.
        List<ApiServer.Received> all = api.received();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.equals(path)) {
                return new JSONObject(all.get(i).body);
            }
        }
        // With no matching request, the test fails with the path named.
        throw new AssertionError("no request to " + path);
    }

    @SuppressWarnings("unchecked")
    static String board(Activity page) {
        RecyclerView list = page.findViewById(R.id.blackboardLayout).findViewById(R.id.recycler);
        StringBuilder text = new StringBuilder();
        for (AdapterTypeBean<?> row : ((BaseQuickAdapter<AdapterTypeBean<?>, ?>) list.getAdapter()).getData()) {
            if (row.getData() != null) {
                text.append(row.getData()).append('\n');
            }
        }
        return text.toString();
    }

    /** Opens the new lesson of sessionId and lets the teacher explain it to its end: its summary drawn, the finished bar offered. */
    private static ClassroomActivity explained(String sessionId) throws InterruptedException {
        ClassroomActivity page = open(sessionId);
        // Obtained from the activity's own ViewModel scope, so this is the instance the page
        // holds.
        NewTopicSharedViewModel shared = new ViewModelProvider(page).get(NewTopicSharedViewModel.class);
        await("lesson explained", () -> board(page).contains("summary of " + sessionId)
                && Integer.valueOf(3).equals(shared.getFooterPanelStyle().getValue()));
        return page;
    }

    @Test
    public void finishedLessonIsLoadedAndItsStepsAreOnTheBlackboard() throws Exception {
        // the teacher explains the new lesson to its end; opened again, it is finished
        explained("cs-5");
        ClassroomActivity page = open("cs-5");
        NewTopicSharedViewModel shared = new ViewModelProvider(page).get(NewTopicSharedViewModel.class);
        await("lesson loaded", () -> shared.getClassroomInfo().getValue() != null);

        JSONObject asked = last("/api/mathat/multimodal/classroomInfo");
        assertEquals("cs-5", asked.getString("sessionId"));
        assertEquals(ClassroomType.XIAO_ZHI.intValue(), asked.getInt("classroomType"));
        assertEquals(0, asked.getInt("restart"));
        ClassroomInfo lesson = shared.getClassroomInfo().getValue();
        assertEquals(ClassroomStatus.END.intValue(), lesson.getStatus());
        assertEquals(2, lesson.getExplainList().size());
        // The ended lesson has two explanation nodes, and the second is marked as the last.
        assertTrue(lesson.getExplainList().get(1).isLastNode());

        // Waits on the second line first; the first line is then checked without waiting.
        await("steps written", () -> board(page).contains("line 2 of cs-5"));
        assertTrue(board(page).contains("line 1 of cs-5"));
        await("summary shown", () -> board(page).contains("summary of cs-5"));
        // an ended lesson offers the finished bar (error book, records, listen again)
        assertEquals(Integer.valueOf(3), shared.getFooterPanelStyle().getValue());
        assertEquals(View.VISIBLE, page.findViewById(R.id.inputVirtualClassroomInclude).getVisibility());
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void theLessonsSummarySavesAsANote() throws Exception {
        ClassroomActivity page = explained("cs-6");
        RecyclerView rv = page.findViewById(R.id.blackboardLayout).findViewById(R.id.recycler);
        // the card comes after the board's writing
        List<AdapterTypeBean<?>> rows = ((BaseQuickAdapter<AdapterTypeBean<?>, ?>) rv.getAdapter()).getData();
        int card = 0;
        // Finds the first summary-card row by its type, scanning from the top, since the card
        // comes after the board's writing.
        while (rows.get(card).getType() != ChatMessageType.TYPE_REMOTE_SUMMARY_CARD.intValue()) {
            card++;
        }
        // The card's views exist only once its row is bound, so the list is scrolled to it first.
        rv.scrollToPosition(card);
        View[] save = new View[1];
        // the save shows once the summary has streamed to its end
        await("save on the card", () -> (save[0] = page.findViewById(R.id.blackboardLayout).findViewById(R.id.ivSaveNode)) != null
                && save[0].isShown());
        // Brings the button on screen so the tap reaches it.
        MainScreens.scrollTo(save[0]);
        MainScreens.tap(save[0]);
        Intent[] sent = new Intent[1];
        await("note routed", () -> (sent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(NodeSaveTopicActivity.class.getName(), sent[0].getComponent().getClassName());
        // from carries HISTORY, the reference the classroom was opened with in open.
        assertEquals(AskPageReference.HISTORY.intValue(), sent[0].getIntExtra("from", 0));

        NodeSaveTopicActivity note = Robolectric.buildActivity(NodeSaveTopicActivity.class, sent[0]).setup().get();
        assertEquals("question of cs-6", ((XesRichTextView) note.findViewById(R.id.tvQuestion)).getText().toString());
        assertEquals("summary of cs-6", ((XesRichTextView) note.findViewById(R.id.tvSummaryContent)).getText().toString());

        // 保存 draws the note (question, summary, QR code) into one picture in the image cache
        MainScreens.tap(note.findViewById(R.id.tvSaveNode));
        await("note saved", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Only files whose names start with MathX_ count; exactly one must exist, and it must not
        // be empty.
        File[] saved = new File(FileCacheUtils.getCacheImageDir()).listFiles((dir, name) -> name.startsWith("MathX_"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        // ll_content must contain all three parts the note picture shows.
        View content = note.findViewById(R.id.ll_content);
        assertNotNull(content.findViewById(R.id.tvQuestion));
        assertNotNull(content.findViewById(R.id.tvSummaryContent));
        assertNotNull(content.findViewById(R.id.iv_bottom_qrcode));
    }

    @Test
    public void askingForSimilarQuestionsAfterTheLessonOpensThem() throws Exception {
        ClassroomActivity page = explained("cs-7");
        // On the finished lesson, tvXiaosiContinue opens the question panel in the footer.
        MainScreens.tap(page.findViewById(R.id.tvXiaosiContinue));
        View footer = page.findViewById(R.id.footerLayout);
        // Polled, because the panel's input views appear only after the tap has been handled.
        await("question panel open", () -> footer.findViewById(R.id.chatContent) != null);
        ((EditText) footer.findViewById(R.id.chatContent)).setText("two similar ones");
        MainScreens.tap(footer.findViewById(R.id.chatSend));

        Intent[] sent = new Intent[1];
        await("similar questions routed", () -> (sent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The question goes out as an explain request carrying this session and the typed text.
        JSONObject asked = last("/api/mathat/multimodal/explain");
        assertEquals("cs-7", asked.getString("sessionId"));
        assertEquals("two similar ones", asked.getString("text"));
        assertEquals(SimQsActivity.class.getName(), sent[0].getComponent().getClassName());
        assertEquals("cs-7", ((ClassroomInfo) sent[0].getSerializableExtra("classroomInfo")).getSessionId());
        // The routed intent carries the lesson and a list of two similar questions.
        assertEquals(2, ((List<?>) sent[0].getSerializableExtra("list")).size());

        SimQsActivity similar = Robolectric.buildActivity(SimQsActivity.class, sent[0]).setup().get();
        await("first similar question shown", () -> "similar 1 of cs-7".equals(
                ((XesRichTextView) similar.findViewById(R.id.tvContent)).getText().toString()));
    }

    @Test
    public void withoutSessionTheServerRefusesAndTheRetryShows() throws Exception {
        // A null session id goes out as an empty string and is refused, so no lesson is set and
        // the retry layout becomes visible.
        ClassroomActivity page = open(null);
        await("error shown", () -> page.findViewById(R.id.layout_page_error_retry) != null
                && page.findViewById(R.id.layout_page_error_retry).getVisibility() == View.VISIBLE);
        assertEquals("", last("/api/mathat/multimodal/classroomInfo").getString("sessionId"));
        assertEquals(null, new ViewModelProvider(page).get(NewTopicSharedViewModel.class).getClassroomInfo().getValue());
    }
}
