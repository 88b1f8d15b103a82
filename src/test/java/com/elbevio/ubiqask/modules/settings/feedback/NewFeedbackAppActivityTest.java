/*
 * Drives the feedback screen in Robolectric against the local ApiServer that prepareStart returns.
 * Each test logs in with its own code and opens the screen by its route. It then waits until a
 * label config request is answered and the chips are laid out, sets a rating, picks chips, fills
 * the text and phone and taps submit. Assertions read the body of the last request to the submit
 * path and the latest toast. Label loads answer asynchronously, so the helpers wait on request
 * counts and on adapter and layout changes rather than on a fixed time.
 */
package com.elbevio.ubiqask.modules.settings.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.lib.cache.ShadowMMKV;
import com.garrora.user.fusion.util.ShadowJNISecurity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import standin.api.ApiServer;

/** The feedback screen as the mine page opens it: a rating, the labels picked, the text and phone go to the server. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = {ShadowMMKV.class, ShadowJNISecurity.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class NewFeedbackAppActivityTest {

    // Requests to CONFIG show that the screen fetched its labels; the bodies of requests to SUBMIT
    // are what the assertions check.
    private static final String CONFIG = "/api/mathat/user/feedback/config";
    private static final String SUBMIT = "/api/mathat/user/feedback";
    // Set once for the class and shared by both tests, so its request counts add up across tests;
    // each test compares against a count taken just before it acts.
    private static ApiServer server;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        // Runs once before any test; endStart runs after every test.
        server = MetaApplicationTest.prepareStart();
    }

    @After
    public void giveBackTheCrashHandler() {
        MetaApplicationTest.endStart();
    }

    private static NewFeedbackAppActivity open(String code) throws Exception {
        MainScreens.login(server, code);
        // The count is taken before the screen opens, so the wait below only passes on a config
        // request made after this point, not one left over from an earlier test.
        int loads = server.count(CONFIG);
        NewFeedbackAppActivity screen = MainScreens.open(NewFeedbackAppActivity.class,
                MainScreens.route("/setting/newfeedback/xrsmodule", new Bundle()));
        // Chips of group 0 must also exist: the container can be visible before the RecyclerView
        // has bound its first row.
        MainScreens.await("labels shown", () -> server.count(CONFIG) > loads
                && screen.findViewById(R.id.nesFeedback).getVisibility() == View.VISIBLE && chips(screen, 0) != null);
        return screen;
    }

    /** The label chips of group i, once laid out. */
    private static ViewGroup chips(NewFeedbackAppActivity screen, int i) {
        RecyclerView groups = screen.findViewById(R.id.rv_feedback);
        RecyclerView.ViewHolder holder = groups.findViewHolderForAdapterPosition(i);
        // Null until the RecyclerView has bound a holder at position i, so callers poll it inside
        // a wait.
        return holder == null ? null : holder.itemView.findViewById(R.id.tv_feedback_type_boxLayout);
    }

    private static void rate(NewFeedbackAppActivity screen, int id) {
        ((RadioButton) screen.findViewById(id)).setChecked(true);
        // Runs the main-thread work posted by the check change before the caller looks at the
        // screen.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Rates 1 to 3 from no rating, which loads the labels again; returns once every call is answered (a late answer
     * replaces the labels and what was chosen in them) and the new ones are laid out.
     */
    private static void rateLow(NewFeedbackAppActivity screen, int id) throws InterruptedException {
        RecyclerView groups = screen.findViewById(R.id.rv_feedback);
        // The adapter is kept so the wait can tell a reload from the list already shown: a reload
        // is seen as a different adapter instance.
        RecyclerView.Adapter<?> shown = groups.getAdapter();
        rate(screen, id);
        // Group 1 must hold exactly two chips before this returns, which the first test relies on
        // when it taps the first chip of group 1.
        MainScreens.settle("labels reloaded", () -> groups.getAdapter() != shown
                && chips(screen, 1) != null && chips(screen, 1).getChildCount() == 2);
    }

    /** A tap past the screen's double-tap guard. */
    private static void tap(View view) {
        // Moves the main looper clock 600 ms forward first, so a tap that follows an earlier one
        // is not dropped by the guard.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        MainScreens.tap(view);
    }

    private static JSONObject lastSubmit() throws Exception {
        // reduce keeps the last matching request; get throws if no submit was ever received.
        return new JSONObject(server.received().stream().filter(r -> r.path.equals(SUBMIT)).reduce((a, b) -> b).get().body);
    }

    @Test
    public void aLowRatingGoesWithItsLabelsTextAndPhoneAndClosesTheScreen() throws Exception {
        NewFeedbackAppActivity screen = open("feedback-1.n1");
        // Rating 2 is a low rating, so the labels are loaded again; the submit body later carries
        // satisfactionScore 2.
        rateLow(screen, R.id.rb_feedback2);
        // The second chip of group 0 and the first chip of group 1 become the only labels under
        // the types "function" and "content" in labelList.
        MainScreens.tap(chips(screen, 0).getChildAt(1));
        MainScreens.tap(chips(screen, 1).getChildAt(0));
        ((EditText) screen.findViewById(R.id.et_input)).setText("拍完题没有反应");
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800138000");
        // Snapshot so the check after submitting proves exactly one new request.
        int before = server.count(SUBMIT);

        MainScreens.tap(screen.findViewById(R.id.tv_submit));
        // The screen finishing is the sign that the submit was answered with success.
        MainScreens.await("sent and closed", screen::isFinishing);

        assertEquals(before + 1, server.count(SUBMIT));
        JSONObject sent = lastSubmit();
        assertEquals(2, sent.getInt("satisfactionScore"));
        assertEquals("拍完题没有反应", sent.getString("content"));
        assertEquals("13800138000", sent.getString("phone"));
        JSONArray labels = sent.getJSONArray("labelList");
        // Only the groups with a chosen chip appear, each listing just that chip's text.
        assertEquals(2, labels.length());
        assertEquals("function", labels.getJSONObject(0).getString("type"));
        assertEquals("[\"卡顿\"]", labels.getJSONObject(0).getJSONArray("label").toString());
        assertEquals("content", labels.getJSONObject(1).getString("type"));
        assertEquals("[\"答案错误\"]", labels.getJSONObject(1).getJSONArray("label").toString());
        // The success toast is compared with the string resource, not a literal.
        assertEquals(screen.getString(R.string.text_feedback_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noRatingABadPhoneOrALowRatingWithNothingSaidStayOnTheScreen() throws Exception {
        NewFeedbackAppActivity screen = open("feedback-2.n1");
        View submit = screen.findViewById(R.id.tv_submit);
        int before = server.count(SUBMIT);

        // With no rating, the tap shows the rating toast and sends nothing.
        tap(submit);
        assertEquals("请给我们打个分吧", ShadowToast.getTextOfLatestToast());

        // Rating 1 reloads the labels; the wait means a late answer cannot wipe the state set
        // next.
        rateLow(screen, R.id.rb_feedback1);
        ((EditText) screen.findViewById(R.id.et_phone)).setText("1380013");
        tap(submit);
        assertEquals("手机号格式有误", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.et_phone)).setText("");
        tap(submit);
        assertEquals("请选择具体问题", ShadowToast.getTextOfLatestToast());
        // The sleep and the idle give any request that was wrongly sent time to reach the server
        // before the counts are compared.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(before, server.count(SUBMIT));
        assertFalse(screen.isFinishing());

        // a top rating needs no label or text
        rate(screen, R.id.rb_feedback5);
        // A top rating hides the label list altogether.
        assertEquals(View.GONE, screen.findViewById(R.id.rv_feedback).getVisibility());
        tap(submit);
        MainScreens.await("sent and closed", screen::isFinishing);
        JSONObject sent = lastSubmit();
        assertEquals(5, sent.getInt("satisfactionScore"));
        // With rating 5 the body still carries labelList, as an empty array.
        assertEquals(0, sent.getJSONArray("labelList").length());
    }
}
