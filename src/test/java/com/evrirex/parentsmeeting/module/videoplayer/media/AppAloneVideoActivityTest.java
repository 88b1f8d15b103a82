package com.evrirex.parentsmeeting.module.videoplayer.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.evrirex.parentsmeeting.module.player.R;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.cache.ShadowMMKV;

import org.json.JSONException;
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
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.api.ApiServer;

/**
 * The app's own player screen on the real application: a lesson video opened the way H5 pages open
 * it plays a local file and reports the watched share of it to the server.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = ShadowMMKV.class, instrumentedPackages = {"com.tencent.mmkv", "standin.api"})
public class AppAloneVideoActivityTest {

    // Path of the progress report request; reports() keeps only bodies sent to it.
    private static final String REPORT = "/precision/learningplan/videoProgressReport";
    private static ApiServer server;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        // Started once for the class; reports() reads every request this server received.
        server = MetaApplicationTest.prepareStart();
    }

    @Before
    public void debugBuild() {
        // A debug build: hosts outside the release white list (here 127.0.0.1) pass hostname checks.
        AppConfig.isPulish = false;
    }

    @After
    public void giveBackTheCrashHandler() {
        MetaApplicationTest.endStart();
    }

    /** A mono 16-bit WAV of the given length. */
    private static File wav(int seconds) throws Exception {
        // The header follows the 44-byte PCM layout; at 8000 samples per second and 2 bytes per
        // sample, 3 seconds give 48 000 data bytes and a 48 044-byte file.
        int rate = 8000;
        int data = rate * 2 * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its own 8 bytes: 36 header bytes plus the data.
        b.put("RIFF".getBytes()).putInt(36 + data).put("WAVE".getBytes());
        // Chunk size 16, format 1 (PCM), 1 channel, the rate, byte rate rate×2, block align 2, 16
        // bits per sample.
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16);
        // The sample bytes are never written, so they keep ByteBuffer.allocate's zeros and the
        // file is silence of the given length.
        b.put("data".getBytes()).putInt(data);
        File f = File.createTempFile("lesson", ".wav");
        f.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(b.array());
        }
        return f;
    }

    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        await(what, done, () -> "");
    }

    private static void await(String what, BooleanSupplier done, java.util.function.Supplier<String> state) throws InterruptedException {
        // Twenty-second deadline; each turn advances the main looper by 100 ms and sleeps 10 ms of
        // real time so the player's own threads can progress.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // The condition is checked once more after the loop, so a timeout fails with the caller's
        // label followed by the state text.
        assertTrue(what + " " + state.get(), done.getAsBoolean());
    }

    /** The progress reports the server received for that resource, oldest first. */
    private static List<JSONObject> reports(String resourceId) {
        List<JSONObject> out = new ArrayList<>();
        for (ApiServer.Received r : server.received()) {
            if (r.path.equals(REPORT)) {
                try {
                    JSONObject body = new JSONObject(r.body);
                    if (resourceId.equals(body.optString("resourceId"))) {
                        out.add(body);
                    }
                } catch (JSONException e) {
                    // A report body that is not JSON fails the test with that body as the message.
                    throw new AssertionError(r.body, e);
                }
            }
        }
        return out;
    }

    /** A lesson video of that length opened the way H5 pages open it, on Wi-Fi, once it plays. */
    private static AppAloneVideoActivity openPlaying(int seconds, String resourceId) throws Exception {
        // On Wi-Fi the screen plays without asking about mobile data.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A plain activity stands in for the H5 page; the entry call only records the intent,
        // which Robolectric does not launch.
        Activity lesson = Robolectric.buildActivity(Activity.class).setup().get();
        File video = wav(seconds);
        AppAloneVideoActivity.openAppAloneVideoActivityForH5(lesson, video.getAbsolutePath(), "Lesson", 0f, resourceId);
        Intent intent = shadowOf(lesson).getNextStartedActivity();
        assertNotNull(intent);
        // The player is built from that recorded intent and taken through its lifecycle to
        // resumed.
        AppAloneVideoActivity activity = Robolectric.buildActivity(AppAloneVideoActivity.class, intent).setup().get();
        // Playing means a known duration and a position past zero; the state text helps diagnose a
        // timeout.
        await("playing", () -> activity.getDuration() > 0 && activity.getCurrentPosition() > 0,
                () -> "player=" + activity.vPlayer + " init=" + activity.isPlayInitialized()
                        + " playing=" + activity.isPlaying() + " duration=" + activity.getDuration());
        return activity;
    }

    @Test
    public void lessonVideoPlaysAFileAndReportsProgress() throws Exception {
        AppAloneVideoActivity activity = openPlaying(3, "res-17");
        // The 3-second file should report about 3000 ms, within 100 ms.
        assertEquals(3000, activity.getDuration(), 100);
        await("progress reported", () -> !reports("res-17").isEmpty());
        float share = Float.parseFloat(reports("res-17").get(0).getString("videoProgress"));
        assertTrue(share > 0 && share <= 1);
    }

    @Test
    public void leavingBeforeFourFifthsAsksFirstThenReports() throws Exception {
        // A 30-second video keeps the first report well short of four fifths.
        AppAloneVideoActivity activity = openPlaying(30, "res-18");
        await("first report", () -> !reports("res-18").isEmpty());
        // Back before four fifths shows the unfinished-lesson dialog and does not finish the
        // screen yet.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View view = dialog.getWindow().getDecorView();
        assertEquals("当前学习未完成，是否确认退出？",
                ((TextView) view.findViewById(R.id.tv_vcdialog_message)).getText().toString());
        assertFalse(activity.isFinishing());

        // Counting first means the awaited report is one sent on leaving, not an earlier periodic
        // one.
        int before = reports("res-18").size();
        // This button confirms leaving: the screen finishes, then sends its share, which is still
        // under 0.8.
        MainScreens.tap(view.findViewById(R.id.rl_vcdialog_cancel));
        assertTrue(activity.isFinishing());
        await("progress reported", () -> reports("res-18").size() > before);
        List<JSONObject> sent = reports("res-18");
        assertTrue(Float.parseFloat(sent.get(sent.size() - 1).getString("videoProgress")) < 0.8f);
    }

    @Test
    public void leavingPastFourFifthsReportsItWithoutAsking() throws Exception {
        AppAloneVideoActivity activity = openPlaying(10, "res-19");
        // For a 10 000 ms video that is a position past 8000 ms.
        await("past four fifths", () -> activity.getCurrentPosition() > 0.8 * activity.getDuration());
        // Pausing keeps the position past four fifths while the back press is handled.
        activity.pause();
        int before = reports("res-19").size();
        // Past four fifths, back finishes at once with no dialog, and the last report exceeds 0.8.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        await("progress reported", () -> reports("res-19").size() > before);
        List<JSONObject> sent = reports("res-19");
        assertTrue(Float.parseFloat(sent.get(sent.size() - 1).getString("videoProgress")) > 0.8f);
    }
}
