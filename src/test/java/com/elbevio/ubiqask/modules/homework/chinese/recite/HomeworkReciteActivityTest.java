/*
 * Opens the recording page through recordingFromDetail, which also waits for the countdown to end
 * and recording to start; NativeNui.hear sets beforehand the text reported as heard. pause stops
 * the recording through the microphone, and btn_complete then ends the take. Each test reads the
 * result from the validate and submit requests (lastSent, api.count), from the success fragment,
 * or from a notice dialog. The custom await steps the main looper one task at a time on a moving
 * clock, and giveBack resets the heard text, the sessions and the application start after each
 * test.
 */
package com.elbevio.ubiqask.modules.homework.chinese.recite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.idst.nui.NativeNui;
import com.cloud.storage.StorageClient;
import com.cloud.storage.model.req.GetObjectReq;
import com.cloud.storage.model.req.StorageCredentials;
import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.basechat.config.bean.TssConfigBean;
import com.elbevio.ubiqask.modules.basechat.config.AskAppConfig;
import com.elbevio.ubiqask.modules.homework.chinese.details.common.HomeworkCommonDetailActivity;
import com.elbevio.ubiqask.modules.homework.common.HomeworkResultActivity;
import com.elbevio.ubiqask.modules.homework.domain.HomeworkSessionDomain;
import com.elbevio.ubiqask.modules.homework.utils.HomeworkSessionManager;
import com.elbevio.ubiqask.modules.main.AskMainPadActivity;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.main.home.homework.HomeWorkActivity;
import com.elbevio.ubiqask.modules.main.home.schoolaccount.SchoolScreens;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.resources.ShadowDrawableInflater;
import com.evrirex.lib.cache.ShadowMMKV;
import com.garrora.user.fusion.util.ShadowJNISecurity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.api.ApiServer;

/**
 * Reciting a text of a Chinese homework, reached on the tablet home of a student who joined a class: the study
 * tab's homework list, the recitation homework's submit, and the detail page's recitation task open the recording
 * page, which records after its 3-2-1 countdown; the recitation heard is checked with the server, and the student
 * hands in the recording, which opens the result page; that page goes on to the next task.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land",
        shadows = {ShadowMMKV.class, ShadowJNISecurity.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class HomeworkReciteActivityTest {

    // Path of the request that checks the heard text against the task; its body carries taskId and
    // content.
    private static final String VALIDATE = "/api/mathat/homework/validate";
    private static ApiServer api;

    @BeforeClass
    public static void start() throws Exception {
        api = MetaApplicationTest.prepareStart();
    }

    @Before
    public void microphoneAllowed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA);
    }

    @After
    public void giveBack() throws Exception {
        // Sets the heard text back to null, so each test starts from the text it sets itself.
        NativeNui.hear(null);
        HomeworkSessionManager.Companion.clearAll();
        MetaApplicationTest.endStart();
    }

    /**
     * Runs the main looper's due tasks one at a time, checking between them, and moves its clock on 100 ms when none
     * is due: while the page records, the recorder posts its volume every 20 ms, which on a slow machine can keep one
     * long idle running until the recording reaches its limit.
     */
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // A task is run only once its scheduled time has come on the looper's clock; the next
            // > 0 check leaves out the case of nothing queued.
            long next = main.getNextScheduledTaskTime().toMillis();
            if (next > 0 && next <= SystemClock.uptimeMillis()) {
                main.runOneTask();
            } else {
                // Moving only the clock makes delayed tasks due, such as a countdown second or the
                // 20 ms volume post, without running a whole batch of them at once.
                ShadowSystemClock.advanceBy(100, TimeUnit.MILLISECONDS);
                Thread.sleep(10);
            }
        }
        assertTrue(what, done.getAsBoolean());
    }

    /** Taps the microphone of the recording page, which pauses it; the looper's tasks run as {@link #await} runs them. */
    private static void pause(HomeworkReciteActivity page) throws InterruptedException {
        // new ViewModelProvider(page) returns the page's own model instance, so isRecording
        // reflects the page's state.
        HomeworkReciteViewModel model = new ViewModelProvider(page).get(HomeworkReciteViewModel.class);
        View microphone = page.findViewById(R.id.btn_microphone);
        // The touch needs a visible, laid-out button, so a height above 0 is awaited first.
        await("microphone laid out", () -> microphone.isShown() && microphone.getHeight() > 0);
        MainScreens.touch(microphone);
        await("paused", () -> !model.isRecording());
    }

    // Returns the body of the latest request to path, or null if none was recorded; later matches
    // overwrite earlier ones in the loop.
    private static JSONObject lastSent(String path) throws Exception {
        JSONObject sent = null;
        for (ApiServer.Received r : api.received()) {
            if (r.path.equals(path)) {
                sent = new JSONObject(r.body);
            }
        }
        return sent;
    }

    private static Dialog shownDialog() throws Exception {
        // Only a dialog other than the one present before the call counts, so an earlier notice
        // cannot end the wait.
        Dialog before = ShadowDialog.getLatestDialog();
        await("dialog shown", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The recitation page of the first task of the student's recitation homework (signed in with code), opened
     * from the home's homework list and the homework's detail page, once recording.
     */
    private static HomeworkReciteActivity recordingFromDetail(String code, String hwId) throws Exception {
        AskMainPadActivity main = SchoolScreens.home(api, code);
        SchoolScreens.joinClass(main, "RECITE2026", "李雷");
        HomeWorkActivity list = SchoolScreens.homework(main);
        MainScreens.tap(SchoolScreens.row(list, 4).findViewById(R.id.tvSubmit));
        HomeworkCommonDetailActivity detail = MainScreens.open(HomeworkCommonDetailActivity.class,
                MainScreens.nextStarted(list));
        // The detail page's homework id is checked against hwId here, so a wrong row (row 4 is
        // tapped) fails at this point and not later on the recording page.
        assertEquals(hwId, detail.getIntent().getStringExtra("homework_id"));
        RecyclerView rows = detail.findViewById(R.id.rv);
        await("tasks shown", () -> rows.getChildCount() > 0);
        MainScreens.tap(rows.getChildAt(0).findViewById(R.id.tvSubmit));
        HomeworkReciteActivity page = MainScreens.open(HomeworkReciteActivity.class, MainScreens.nextStarted(detail));
        // The page title must name task 1 of the homework, the text the tests compare the heard
        // text against.
        assertEquals("task 1 of " + hwId, ((TextView) page.findViewById(R.id.tv_poem_title)).getText().toString());
        HomeworkReciteViewModel model = new ViewModelProvider(page).get(HomeworkReciteViewModel.class);
        // await moves the clock through the countdown until the model reports recording.
        await("recording after the countdown", model::isRecording);
        return page;
    }

    // Returns the success fragment only once its view exists, so one added but not yet created
    // does not count; otherwise null.
    private static Fragment success(HomeworkReciteActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeworkReciteSuccessFragment && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void aRecitationHeardAsTheTextIsHandedInWithItsRecording() throws Exception {
        // The heard text equals task 1's title, so the validate request is expected to accept it.
        NativeNui.hear("topic 1 of cn-4-2");
        HomeworkReciteActivity page = recordingFromDetail("rc-1.n1", "cn-4-2");
        HomeworkReciteViewModel model = new ViewModelProvider(page).get(HomeworkReciteViewModel.class);
        // Five seconds are recorded before pausing, which the duration check below (at least 5000)
        // relies on.
        await("five seconds recorded", () -> model.getRecordSeconds() >= 5);
        pause(page);
        // Completing the take sends the heard text to validate; the success fragment appears once
        // the check passes.
        MainScreens.tap(page.findViewById(R.id.btn_complete));

        await("checked", () -> success(page) != null);
        JSONObject checked = lastSent(VALIDATE);
        assertEquals("t-1", checked.getString("taskId"));
        assertEquals("topic 1 of cn-4-2", checked.getString("content"));
        Fragment shown = success(page);
        assertEquals("topic 1 of cn-4-2", ((TextView) shown.getView().findViewById(R.id.tvText)).getText().toString());

        MainScreens.tap(shown.getView().findViewById(R.id.btnSubmit));
        // "确认提交作业": 确定
        MainScreens.tap(shownDialog().findViewById(com.evrirex.ui.component.R.id.tv_vcdialog_verify));
        await("handed in", page::isFinishing);
        JSONObject sent = lastSent("/api/mathat/homework/submit");
        assertEquals("cn-4-2", sent.getString("hwId"));
        JSONObject task = sent.getJSONArray("tasks").getJSONObject(0);
        assertEquals("t-1", task.getString("taskId"));
        JSONObject audio = task.getJSONArray("audios").getJSONObject(0);
        assertEquals("topic 1 of cn-4-2", audio.getString("asrText"));
        // duration is in milliseconds, so five recorded seconds give at least 5000.
        assertTrue(audio.toString(), audio.getLong("duration") >= 5000);
        // uploaded with the storage settings of the config the home fetched
        String url = audio.getString("url");
        TssConfigBean storage = AskAppConfig.getInstance().getConfigEntity().getTssConfig();
        String cdn = storage.getCdn().get(0);
        assertTrue(url, url.startsWith(cdn + "/"));
        // The object key is the URL minus the CDN prefix, keeping its leading '/'; code "0" from
        // the fetch ties the URL to an uploaded object.
        assertEquals("0", new StorageClient(new StorageCredentials(storage.getAccessKey(), storage.getAccessSecret(),
                storage.getEndpoint())).getObject(GetObjectReq.builder().bucket(storage.getBucket())
                .key(url.substring(cdn.length())).build()).getCode());
        Intent result = shadowOf(page).getNextStartedActivity();
        assertEquals(HomeworkResultActivity.class.getName(), result.getComponent().getClassName());
        // Type 4 is the recitation homework, the same type as the tapped list row.
        assertEquals(4, result.getIntExtra("homework_type", 0));
        assertEquals("cn-4-2", result.getStringExtra("homework_id"));

        // the result page goes on to the homework's task not yet done
        HomeworkResultActivity done = MainScreens.open(HomeworkResultActivity.class, result);
        // The continue button is visible because the homework still has a task not done.
        assertEquals(View.VISIBLE, done.findViewById(R.id.btn_continue).getVisibility());
        MainScreens.tap(done.findViewById(R.id.btn_continue));
        Intent next = MainScreens.nextStarted(done);
        assertEquals(HomeworkReciteActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("cn-4-2", next.getStringExtra("homework_id"));
        HomeworkSessionDomain session = HomeworkSessionManager.Companion.getSession("cn-4-2");
        // Continuing selects the next task, index 1, in the session and opens the recording page
        // again, while the result page finishes itself.
        assertEquals(1, session.getSelectedTaskIndex());
        assertTrue(done.isFinishing());
    }

    @Test
    public void aTooShortRecitationIsNotCheckedWithTheServer() throws Exception {
        NativeNui.hear("topic 1 of cn-4-2");
        HomeworkReciteActivity page = recordingFromDetail("rc-2.n1", "cn-4-2");
        // Counted before pausing; a too-short take must add no validate request.
        int checks = api.count(VALIDATE);
        // Pausing right after the countdown keeps the recording too short for the page to accept.
        pause(page);
        MainScreens.tap(page.findViewById(R.id.btn_complete));

        Dialog notice = shownDialog();
        assertEquals("录制时间过短，请重新录制～", ((TextView) notice.findViewById(
                com.evrirex.ui.component.R.id.tv_vcdialog_message)).getText().toString());
        // The count is unchanged, so the too-short take was rejected on the page before any server
        // check.
        assertEquals(checks, api.count(VALIDATE));
        assertFalse(page.isFinishing());
        assertEquals(null, success(page));
    }

    @Test
    public void aRecitationDifferingFromTheTextIsRefusedAndNotHandedIn() throws Exception {
        // The heard text names topic 2 while the task's text is topic 1, so the page is expected
        // to refuse the take.
        NativeNui.hear("topic 2 of cn-4-2");
        HomeworkReciteActivity page = recordingFromDetail("rc-3.n1", "cn-4-2");
        HomeworkReciteViewModel model = new ViewModelProvider(page).get(HomeworkReciteViewModel.class);
        await("five seconds recorded", () -> model.getRecordSeconds() >= 5);
        int submits = api.count("/api/mathat/homework/submit");
        pause(page);
        MainScreens.tap(page.findViewById(R.id.btn_complete));

        Dialog notice = shownDialog();
        assertEquals("背诵内容与课文不一致，请重新背诵录制～", ((TextView) notice.findViewById(
                com.evrirex.ui.component.R.id.tv_vcdialog_message)).getText().toString());
        // The refusal comes after the server check: validate was sent with the heard text.
        assertEquals("topic 2 of cn-4-2", lastSent(VALIDATE).getString("content"));
        assertEquals(null, success(page));
        // No submit request follows a refused recitation.
        assertEquals(submits, api.count("/api/mathat/homework/submit"));
    }

    @Test
    public void theRecordingShowsTheTimeLeft() throws Exception {
        NativeNui.hear("topic 1 of cn-4-2");
        HomeworkReciteActivity page = recordingFromDetail("rc-4.n1", "cn-4-2");
        HomeworkReciteViewModel model = new ViewModelProvider(page).get(HomeworkReciteViewModel.class);
        TextView left = page.findViewById(R.id.tvCountdownRecordTime);
        // Two seconds in, the label must show the rest of the maximum as mm:ss; if the maximum
        // were 60 s, 2 s recorded would show 00:58.
        await("two seconds recorded", () -> model.getRecordSeconds() >= 2);
        await("the time left shown", () -> {
            // The rest is recomputed on every poll, because recordSeconds keeps rising while the
            // label is awaited.
            long rest = model.getMaxRecordDurationSeconds() - model.getRecordSeconds();
            return left.isShown() && String.format("%02d:%02d", rest / 60, rest % 60).contentEquals(left.getText());
        });
    }
}
