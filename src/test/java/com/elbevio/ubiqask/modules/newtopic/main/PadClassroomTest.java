package com.elbevio.ubiqask.modules.newtopic.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType;
import com.elbevio.ubiqask.modules.exerciseprecision.PadPracticeTest;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.main.home.mine.newstudyhistory.NewStudyHistoryActivity;
import com.elbevio.ubiqask.modules.main.home.mine.studyhistory.PadSimpleStudyHistoryFragment;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.newtopic.domain.ClassroomStatus;
import com.elbevio.ubiqask.modules.newtopic.main.similarqs.SimQsActivity;
import com.elbevio.ubiqask.modules.newtopic.prepare.PadPhotoQuestionDetailActivity;
import com.elbevio.ubiqask.modules.newtopic.prepare.VoiceSetActivity;
import com.elbevio.ubiqask.modules.newtopic.utils.UserConfigBll;
import com.elbevio.ubiqask.modules.topic.domain.AskMessage;
import com.elbevio.ubiqask.modules.topic.ui.menu.ThemeDialogFragment;
import com.elbevio.widgets.XesRichTextView;
import com.evrirex.common.resources.ShadowDrawableInflater;
import com.evrirex.lib.cache.ShadowMMKV;
import com.garrora.user.fusion.util.ShadowJNISecurity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.api.ApiServer;

/**
 * 小智老师's classroom on the tablet, opened from a question of the study record by its 1v1 button: the question's
 * solutions to switch between (a started one offers to continue, and continued is explained to its summary), similar
 * questions asked for in Chinese, and the toolbar's menu; 小思老师's lesson, given a part for each reply to it, and a
 * reminder for words off it.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land",
        shadows = {ShadowMMKV.class, ShadowJNISecurity.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class PadClassroomTest {

    private static ApiServer api;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        api = MetaApplicationTest.prepareStart();
    }

    @After
    public void giveBack() {
        MetaApplicationTest.endStart();
    }

    /** Signs in, opens the study record's first question and picks 小智老师 on its teacher card: the card's 1v1 button. */
    static View oneToOneFromTheStudyRecord(ApiServer api, String code) throws Exception {
        return oneToOneFromTheStudyRecord(api, code, 1);
    }

    /** The same, picking the teacher on page teacher (0 小思老师, 1 小智老师). */
    static View oneToOneFromTheStudyRecord(ApiServer api, String code, int teacher) throws Exception {
        MainScreens.login(api, code);
        NewStudyHistoryActivity record = MainScreens.open(NewStudyHistoryActivity.class,
                MainScreens.route("/gpthome/newstudyhistory/xrsmodule", new Bundle()));
        RecyclerView[] list = new RecyclerView[1];
        MainScreens.settle("record listed", () -> {
            List<Fragment> all = new ArrayList<>(record.getSupportFragmentManager().getFragments());
            for (Fragment f : record.getSupportFragmentManager().getFragments()) {
                all.addAll(f.getChildFragmentManager().getFragments());
            }
            for (Fragment page : all) {
                list[0] = page instanceof PadSimpleStudyHistoryFragment && page.getView() != null
                        ? page.requireView().findViewById(R.id.rv) : list[0];
            }
            return list[0] != null && list[0].getAdapter() != null && !((BaseQuickAdapter<?, ?>) list[0].getAdapter()).getData().isEmpty();
        });
        MainScreens.await("first row laid out", () -> list[0].findViewHolderForAdapterPosition(0) != null);
        MainScreens.tap(list[0].findViewHolderForAdapterPosition(0).itemView);
        PadPhotoQuestionDetailActivity question = MainScreens.open(PadPhotoQuestionDetailActivity.class, MainScreens.nextStarted(record));

        RecyclerView rows = question.findViewById(R.id.rv_question_detail);
        View[] card = new View[1];
        MainScreens.await("teacher card shown", () -> {
            List<?> shown = ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData();
            for (int i = 0; i < shown.size(); i++) {
                if (((AskMessage) shown.get(i)).uiExt.showType == ChatMessageType.TYPE_REMOTE_TEACHER) {
                    rows.scrollToPosition(i);
                    RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(i);
                    card[0] = row == null ? null : row.itemView;
                }
            }
            return card[0] != null;
        });
        MainScreens.tap(card[0].findViewById(R.id.tv_name));
        Fragment[] teachers = new Fragment[1];
        MainScreens.await("teachers offered", () -> (teachers[0] = question.getSupportFragmentManager()
                .findFragmentByTag("CenterDialogFragment:SelectTeacherFragment")) != null
                && !teachers[0].getChildFragmentManager().getFragments().isEmpty()
                && teachers[0].getChildFragmentManager().getFragments().get(0).getView() != null);
        View picker = teachers[0].getChildFragmentManager().getFragments().get(0).requireView();
        ((ViewPager2) picker.findViewById(R.id.vp)).setCurrentItem(teacher, false);
        MainScreens.tap(picker.findViewById(R.id.tv_submit));
        return card[0].findViewById(R.id.tv_1v1);
    }

    /** Taps the question's 1v1 button: the classroom it opens, its lesson loaded. */
    static ClassroomActivity classroom(View oneToOne) throws Exception {
        PadPracticeTest.tap(oneToOne);
        ClassroomActivity page = MainScreens.open(ClassroomActivity.class, MainScreens.nextStarted(null));
        NewTopicSharedViewModel shared = new ViewModelProvider(page).get(NewTopicSharedViewModel.class);
        MainScreens.await("lesson loaded", () -> shared.getClassroomInfo().getValue() != null);
        return page;
    }

    public static ClassroomActivity classroomFromTheStudyRecord(ApiServer api, String code) throws Exception {
        return classroom(oneToOneFromTheStudyRecord(api, code));
    }

    /** The toolbar's switch, then the solution at row in its list, confirmed. */
    static void switchTo(ClassroomActivity page, int row) throws Exception {
        switchTo(page, row, false);
    }

    /** The same; held: the confirm only touched, the looper left to the test (the confirm's click itself is posted). */
    static void switchTo(ClassroomActivity page, int row, boolean held) throws Exception {
        PadPracticeTest.tap(page.findViewById(R.id.multiSolutionsIv));
        Fragment[] dialog = new Fragment[1];
        MainScreens.await("solutions listed", () -> (dialog[0] = page.getSupportFragmentManager()
                .findFragmentByTag("SwitchSolutionsDialogFragment")) != null && dialog[0].getView() != null);
        RecyclerView rows = dialog[0].requireView().findViewById(R.id.rv);
        assertEquals(2, rows.getAdapter().getItemCount());
        rows.scrollToPosition(row);
        MainScreens.await("solution " + row + " laid out", () -> rows.findViewHolderForAdapterPosition(row) != null);
        MainScreens.tap(rows.findViewHolderForAdapterPosition(row).itemView);
        View confirm = dialog[0].requireView().findViewById(R.id.tv_submit);
        if (held) {
            MainScreens.touch(confirm);
        } else {
            MainScreens.tap(confirm);
        }
    }

    @Test
    public void goingBackToAStartedSolutionOffersToContinueIt() throws Exception {
        // the teacher explains the new lesson's first solution to its end (the finished bar offered); back, and in again
        View oneToOne = oneToOneFromTheStudyRecord(api, "room-21.n1");
        ClassroomActivity first = classroom(oneToOne);
        NewTopicSharedViewModel explained = new ViewModelProvider(first).get(NewTopicSharedViewModel.class);
        ClassroomActivityTest.await("first solution explained",
                () -> Integer.valueOf(3).equals(explained.getFooterPanelStyle().getValue()));
        PadPracticeTest.tap(first.findViewById(R.id.backTv));
        assertTrue(first.isFinishing());
        ClassroomActivity page = classroom(oneToOne);
        NewTopicSharedViewModel shared = new ViewModelProvider(page).get(NewTopicSharedViewModel.class);
        assertEquals(ClassroomStatus.END.intValue(), shared.getClassroomInfo().getValue().getStatus());
        MainScreens.await("switch offered", () -> page.findViewById(R.id.multiSolutionsIv).getVisibility() == View.VISIBLE);

        // the teacher explains it: its first step is shown (the pause offered) and recorded as given, and paused there
        // (its next step not given). The switch stops the last explanation 100 ms after it on the looper's clock: the
        // clock is held from the switch's confirm on (the confirm touched, its click left to the test; a frame drawn
        // meanwhile moves it by nothing, by default by 15 ms), the due tasks run one at a time, till that step is shown
        // (its sentence not started yet: that waits for the looper), then moved past that stop, which so comes before
        // the explanation's next task and ends it there (a pause holds a step only while its sentence plays, and here
        // a sentence's audio plays at once)
        Duration frame = ShadowChoreographer.getFrameDelay();
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
        switchTo(page, 1, true);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        View pause = page.findViewById(R.id.ivStepPauseOrResume);
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end && !(pause.isShown() && pause.isEnabled()
                && "alternative".equals(shared.getClassroomInfo().getValue().getDefaultSolutionType())); ) {
            if (main.isIdle()) {
                Thread.sleep(10);
            } else {
                main.runOneTask();
            }
        }
        assertTrue("its first step shown", pause.isShown() && pause.isEnabled());
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        MainScreens.tap(pause);
        ShadowChoreographer.setFrameDelay(frame);
        // the step's record answered (not only received) before the next switch asks for the solution's status
        MainScreens.settle("its first step given", () -> api.received().stream().anyMatch(r ->
                r.path.equals("/api/mathat/multimodal/stepSubmit") && r.body.contains("\"alternative\"")));
        // the first solution is chosen again
        switchTo(page, 0);
        MainScreens.await("first solution back", () -> "standard".equals(shared.getClassroomInfo().getValue().getDefaultSolutionType()));
        assertEquals(ClassroomStatus.END.intValue(), shared.getClassroomInfo().getValue().getStatus());

        Dialog before = ShadowDialog.getLatestDialog();
        switchTo(page, 1);
        MainScreens.await("continue offered", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("上一次讲解未结束，是否继续讲解？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.contentTv)).getText().toString());
        assertEquals(ClassroomStatus.STARTED.intValue(), shared.getClassroomInfo().getValue().getStatus());

        // 继续 (tapped after the switch's delayed stop of the last explanation): the teacher explains the rest of it,
        // its second step, and ends in its summary card
        String sid = shared.getClassroomInfo().getValue().getSessionId();
        assertFalse(ClassroomActivityTest.board(page).contains("line 2 of " + sid));
        TextView go = ShadowDialog.getLatestDialog().findViewById(R.id.tvRight);
        assertEquals("继续讲解", go.getText().toString());
        PadPracticeTest.tap(go);
        ClassroomActivityTest.await("rest explained", () -> ClassroomActivityTest.board(page).contains("line 2 of " + sid)
                && ClassroomActivityTest.board(page).contains("summary of " + sid)
                && Integer.valueOf(3).equals(shared.getFooterPanelStyle().getValue()));
    }

    /** The 小思 panel's reply: its keyboard, the words typed and sent, once the teacher's part is over and the row shown. */
    static void reply(View panel, String words) throws Exception {
        MainScreens.await("reply asked for", () -> panel.findViewById(R.id.inputLL).getVisibility() == View.VISIBLE);
        View keyboard = panel.findViewById(R.id.widgetAudioInputPanel).findViewById(R.id.chatVoice);
        if (keyboard.isShown()) {
            // the keyboard switch of the voice row; a reply after the first finds the text row up already
            PadPracticeTest.tap(keyboard);
        }
        View text = panel.findViewById(R.id.widgetInputPanel);
        ((EditText) text.findViewById(R.id.chatContent)).setText(words);
        PadPracticeTest.tap(text.findViewById(R.id.chatSend));
    }

    @Test
    public void xiaosisLessonAnsweredTwiceEndsInItsSummary() throws Exception {
        ClassroomActivity page = classroom(oneToOneFromTheStudyRecord(api, "room-24.n1", 0));
        NewTopicSharedViewModel shared = new ViewModelProvider(page).get(NewTopicSharedViewModel.class);
        String sid = shared.getClassroomInfo().getValue().getSessionId();
        assertEquals(1, shared.getClassroomInfo().getValue().getClassroomType());
        View panel = page.findViewById(R.id.footerLayout);
        reply(panel, "step 1 is clear");
        reply(panel, "so step 2 follows");
        MainScreens.await("lesson ended", () -> shared.getClassroomInfo().getValue().getStatus() == ClassroomStatus.END.intValue());
        // the reply the server gave back (latestUserResponse) went on with it
        assertTrue(api.received().stream().anyMatch(r -> r.path.equals("/api/mathat/multimodal/explain")
                && r.body.contains("\"latestUserResponse\":\"so step 2 follows\"")));
        // while the summary is spoken, no part of the input row is left on screen
        for (int id : new int[]{R.id.widgetAudioInputPanel, R.id.widgetInputPanel, R.id.continueCl}) {
            assertFalse(panel.findViewById(id).isShown());
        }
        MainScreens.await("summary card drawn", () -> ClassroomActivityTest.board(page).contains("summary of " + sid));
    }

    @Test
    public void wordsOffXiaosisLessonGetAReminder() throws Exception {
        ClassroomActivity page = classroom(oneToOneFromTheStudyRecord(api, "room-25.n1", 0));
        reply(page.findViewById(R.id.footerLayout), "tell me a joke");
        XesRichTextView notice = page.findViewById(R.id.noticeTv);
        // the notice types out (a character at a time) the reminder the server gave
        MainScreens.await("reminded", () -> notice.isShown() && notice.getText().length() > 2
                && "这和题目无关哦，我们继续学习这道题吧".startsWith(notice.getText().toString()));
        // the words are not taken as a reply: the teacher's next part is not asked for
        assertEquals("", PadPracticeTest.last(api, "/api/mathat/multimodal/explain").getString("text"));
    }

    @Test
    public void similarQuestionsAskedForInChineseOpenThem() throws Exception {
        ClassroomActivity page = classroomFromTheStudyRecord(api, "room-22.n1");
        MainScreens.await("lesson explained", () -> page.findViewById(R.id.tvXiaosiContinue).isShown());
        MainScreens.tap(page.findViewById(R.id.tvXiaosiContinue));
        View panel = page.findViewById(R.id.rightLayout);
        MainScreens.await("question panel open", () -> panel.findViewById(R.id.chatContent) != null);
        ((EditText) panel.findViewById(R.id.chatContent)).setText("再来两道类似的题");
        MainScreens.tap(panel.findViewById(R.id.chatSend));

        Intent similar = MainScreens.nextStarted(page);
        assertEquals("再来两道类似的题", PadPracticeTest.last(api, "/api/mathat/multimodal/explain").getString("text"));
        assertEquals(SimQsActivity.class.getName(), similar.getComponent().getClassName());
        assertEquals(2, ((List<?>) similar.getSerializableExtra("list")).size());
    }

    @Test
    public void theMenuOffersThemeErrorVoiceSettingsAndVoice() throws Exception {
        ClassroomActivity page = classroomFromTheStudyRecord(api, "room-23.n1");
        View menuButton = page.findViewById(R.id.menuIv);
        PadPracticeTest.tap(menuButton);
        View items = MainScreens.shownInAWindow(R.id.errorTv).getRootView();
        String[] labels = {"报错", "主题", "声音设置", "语音播报"};
        int[] ids = {R.id.errorTv, R.id.themeTv, R.id.ttsSettingsTv, R.id.voiceTv};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(labels[i], ((TextView) items.findViewById(ids[i])).getText().toString());
        }

        PadPracticeTest.tap(items.findViewById(R.id.ttsSettingsTv));
        Intent voices = MainScreens.nextStarted(page);
        assertEquals(VoiceSetActivity.class.getName(), voices.getComponent().getClassName());
        assertEquals(2, voices.getIntExtra("type", 0));
        boolean voice = UserConfigBll.Companion.getInstance().isClassroomTtsEnable();
        // an item closes the menu; the button's next tap opens it again
        for (int id : new int[]{R.id.themeTv, R.id.errorTv, R.id.voiceTv}) {
            PadPracticeTest.tap(menuButton);
            PadPracticeTest.tap(MainScreens.shownInAWindow(id));
        }
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("1") instanceof ThemeDialogFragment);
        MainScreens.await("error report open", () -> page.getSupportFragmentManager().findFragmentByTag("feedback_dialog") != null);
        assertEquals(!voice, UserConfigBll.Companion.getInstance().isClassroomTtsEnable());
    }

    /**
     * The teacher speaks the lesson's two sentences aloud, each on a track of its own, for as long as its text: 100 ms a
     * character (16 kHz, 16-bit; the last two tracks, since an earlier test's classroom may have spoken on at first).
     */
    @Test
    public void theTeacherSpeaksEachSentenceForAsLongAsItsText() throws Exception {
        Map<AudioTrack, Integer> played = Collections.synchronizedMap(new LinkedHashMap<>());
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.merge(track, data.length, Integer::sum));
        ClassroomActivity page = classroomFromTheStudyRecord(api, "room-24.n1");
        NewTopicSharedViewModel shared = new ViewModelProvider(page).get(NewTopicSharedViewModel.class);
        MainScreens.await("lesson explained", () -> Integer.valueOf(3).equals(shared.getFooterPanelStyle().getValue()));

        String sid = shared.getClassroomInfo().getValue().getSessionId();
        List<Integer> lengths = new ArrayList<>(played.values());
        assertEquals(List.of(("step 1 of " + sid).length() * 3200, ("step 2 of " + sid).length() * 3200),
                lengths.subList(Math.max(0, lengths.size() - 2), lengths.size()));
    }
}
