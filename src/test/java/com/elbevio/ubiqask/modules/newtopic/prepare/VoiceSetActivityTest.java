/*
 * Opens the voice settings screen through the shared route helper in a landscape tablet
 * configuration and reads its two lists, teachers and voices, through their bound view holders.
 * Rows are read and tapped only after a forced measure and layout pass, because the lists change
 * after network answers and one test pauses the frame clock. The tests check which voices load for
 * each teacher, the request sent on submit, the heading after a teacher is chosen, and that
 * tapping a voice starts both the player and its Lottie animation.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.resources.ShadowDrawableInflater;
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
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import standin.api.ApiServer;

/**
 * The explanation voice settings as the mine page opens them (teacher to choose): both teachers'
 * voices load from the API stand-in, choosing the other teacher shows its voices, whose voice
 * and speed (the one marked current) are saved for that teacher; a voice chosen plays its sample
 * with its animation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = {ShadowMMKV.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api"})
public class VoiceSetActivityTest {

    // Shared by the class; the save is found as the last recorded request to its path, with a
    // count taken just before the submit.
    private static ApiServer api;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        api = MetaApplicationTest.prepareStart();
    }

    @Before
    public void routerOnThisApp() throws Exception {
        // Static flag, reset so each test starts from the same value.
        AppConfig.isPulish = false;
        // Points the router at this test's application, which Robolectric creates anew for each
        // test.
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext",
                RuntimeEnvironment.getApplication());
    }

    @After
    public void giveBackTheCrashHandler() {
        MetaApplicationTest.endStart();
    }

    /** Lays the list out where it lies (one test holds the frames), so the rows it holds now are there to read and tap. */
    private static void layOut(RecyclerView list) {
        // Measuring with EXACTLY at the current width and height keeps the list's size, so the
        // pass only binds children for the latest adapter data.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    // Lays the list out, taps the holder's item view and idles the main looper, so the click's
    // posted work has run when this returns; the position must already be bound or the tap fails.
    private static void clickItem(RecyclerView list, int position) {
        layOut(list);
        MainScreens.tap(list.findViewHolderForAdapterPosition(position).itemView);
        ShadowLooper.idleMainLooper();
    }

    // Returns null for a position that has no holder yet, which keeps await conditions polling
    // instead of failing.
    private static String itemText(RecyclerView list, int position) {
        layOut(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.tvItemPersonal)).getText().toString();
    }

    @Test
    public void theOtherTeacherIsChosenAndItsCurrentVoiceAndSpeedSaved() throws Exception {
        Bundle extras = new Bundle();
        extras.putBoolean("needChooseTeacher", true);
        // needChooseTeacher is set, and with it the teacher list is expected to be visible.
        VoiceSetActivity page = MainScreens.open(VoiceSetActivity.class, MainScreens.route("/gpthome/voiceset/xrsmodule", extras));
        RecyclerView timbres = page.findViewById(R.id.rv_timbre);
        // Position 1 reading voice 1.2 shows the first teacher's voices have loaded.
        MainScreens.await("voices of both teachers", () -> "voice 1.2".equals(itemText(timbres, 1)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rv_teachers).getVisibility());

        // Teacher position 1 is the second teacher, sent below as teacherType 2.
        clickItem(page.findViewById(R.id.rv_teachers), 1);
        MainScreens.await("other teacher's voices", () -> "voice 2.2".equals(itemText(timbres, 1)));
        // Counted just before submit so the single added request is the save.
        int saved = api.count("/api/mathat/user/editConfig");
        MainScreens.tap(page.findViewById(R.id.tv_submit));
        MainScreens.await("saved", page::isFinishing);
        assertEquals(saved + 1, api.count("/api/mathat/user/editConfig"));
        List<ApiServer.Received> all = api.received();
        ApiServer.Received last = null;
        // Keeps overwriting last, so it ends as the newest save request.
        for (ApiServer.Received r : all) {
            if (r.path.equals("/api/mathat/user/editConfig")) {
                last = r;
            }
        }
        // The body may be JSON or form fields; a body starting with { is parsed directly,
        // otherwise the recorded params are turned into JSON so the same keys can be read.
        JSONObject sent = last.body.startsWith("{") ? new JSONObject(last.body) : new JSONObject(last.params);
        // No voice or speed was tapped, so the saved timbre-2-1 and speed 1 are the second
        // teacher's choices marked current.
        assertEquals("timbre-2-1", sent.getString("timbre"));
        assertEquals(1, sent.getInt("speed_option"));
        assertEquals(2, sent.getInt("teacherType"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void theVoicesHeadingNamesTheTeacherChosen() throws Exception {
        Bundle extras = new Bundle();
        extras.putBoolean("needChooseTeacher", true);
        VoiceSetActivity page = MainScreens.open(VoiceSetActivity.class, MainScreens.route("/gpthome/voiceset/xrsmodule", extras));
        RecyclerView timbres = page.findViewById(R.id.rv_timbre);
        MainScreens.await("voices of both teachers", () -> "voice 1.2".equals(itemText(timbres, 1)));
        TextView heading = page.findViewById(R.id.tv_timbre);
        // The heading names the first teacher before any choice.
        assertEquals("小思音色", heading.getText().toString());

        clickItem(page.findViewById(R.id.rv_teachers), 1);
        // Checked straight after the tap with no wait, so the heading must change before the
        // second teacher's voices reload.
        assertEquals("小智音色", heading.getText().toString());
    }

    @Test
    public void aVoiceChosenPlaysItsSampleWithItsAnimation() throws Exception {
        // Robolectric's player knows no clip: every sample plays for a minute
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Opened without needChooseTeacher, and only the first teacher's voices are awaited.
        VoiceSetActivity page = MainScreens.open(VoiceSetActivity.class, MainScreens.route("/gpthome/voiceset/xrsmodule", new Bundle()));
        RecyclerView timbres = page.findViewById(R.id.rv_timbre);
        MainScreens.await("voices", () -> "voice 1.2".equals(itemText(timbres, 1)));
        // frames come as the clock runs (an endless animation would otherwise run the clock on to the sample's end)
        ShadowChoreographer.setPaused(true);

        clickItem(timbres, 1);
        // Laid out again after the click so the holder at position 1 reflects the playing state
        // before its Lottie view is read.
        itemText(timbres, 1);
        LottieAnimationView icon = timbres.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lottie_audio);
        // Lottie loads its composition asynchronously; isAnimating is checked only once it is set.
        MainScreens.await("animation loaded", () -> icon.getComposition() != null);
        assertTrue(icon.isAnimating());
        assertTrue(page.getPlayer().isPlaying());
    }
}
