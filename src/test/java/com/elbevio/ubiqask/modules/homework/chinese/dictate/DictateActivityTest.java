/*
 * Registers each word's audio with ShadowMediaPlayer, then walks the home, the class join, the
 * homework list and the detail page to the dictation page. It presses play, waits for both words
 * to be read, taps submit and checks the camera intent that follows. The local await drives the
 * main looper against a 20 s wall-clock limit, and giveBack clears the sessions and ends the
 * application start after the test.
 */
package com.elbevio.ubiqask.modules.homework.chinese.dictate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.homework.camera.HomeworkCameraActivity;
import com.elbevio.ubiqask.modules.homework.chinese.details.common.HomeworkCommonDetailActivity;
import com.elbevio.ubiqask.modules.homework.utils.HomeworkSessionManager;
import com.elbevio.ubiqask.modules.main.AskMainPadActivity;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.main.home.homework.HomeWorkActivity;
import com.elbevio.ubiqask.modules.main.home.schoolaccount.SchoolScreens;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.resources.ShadowDrawableInflater;
import com.evrirex.lib.cache.ShadowMMKV;
import com.garrora.user.fusion.util.ShadowJNISecurity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.api.ApiServer;

/**
 * Word dictation as the homework detail starts it, on the tablet home of a student who joined a class (the study
 * tab's homework list, the dictation homework, its first task): the words of the chosen task are read out one
 * after another, then the finished panel hands over to the dictation check on the take-pictures page.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land",
        shadows = {ShadowMMKV.class, ShadowJNISecurity.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class DictateActivityTest {

    private static ApiServer api;

    @BeforeClass
    public static void start() throws Exception {
        api = MetaApplicationTest.prepareStart();
    }

    @After
    public void giveBack() {
        HomeworkSessionManager.Companion.clearAll();
        MetaApplicationTest.endStart();
    }

    // Same polling as the camera test's: each round runs 100 ms of looper clock and sleeps 10 ms,
    // for up to 20 s of wall time. The clock moving on is what lets each word's 300 ms playback
    // complete.
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(what, done.getAsBoolean());
    }

    @Test
    public void theWordsAreReadInTurnThenTheWritingIsPhotographed() throws Exception {
        // the player reads each word's voice (300 ms) as the server gives it
        for (String word : new String[]{"w1-1", "w1-2"}) {
            // MediaInfo(300, 0) gives a 300 ms duration with no preparation delay, so the two
            // words take about 600 ms of looper time in all.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://cdn.example.test/cn-3-2/" + word + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(300, 0));
        }
        AskMainPadActivity main = SchoolScreens.home(api, "dict-1.n1");
        SchoolScreens.joinClass(main, "DICTATE2026", "李雷");
        HomeWorkActivity list = SchoolScreens.homework(main);
        // Row 3 is the dictation homework, the same row the detail page's own test uses.
        MainScreens.tap(SchoolScreens.row(list, 3).findViewById(R.id.tvSubmit));
        HomeworkCommonDetailActivity detail = MainScreens.open(HomeworkCommonDetailActivity.class, MainScreens.nextStarted(list));
        RecyclerView tasks = detail.findViewById(R.id.rv);
        await("tasks shown", () -> tasks.getChildCount() > 0);
        MainScreens.tap(tasks.getChildAt(0).findViewById(R.id.tvSubmit));
        DictateActivity dictate = MainScreens.open(DictateActivity.class, MainScreens.nextStarted(detail));
        TextView progress = dictate.findViewById(R.id.tv_progress);
        // Two words with the first one current give 01 and /02, and the previous button is
        // disabled on the first word.
        assertEquals("01", progress.getText().toString());
        assertEquals("/02", ((TextView) dictate.findViewById(R.id.tv_total)).getText().toString());
        assertFalse(dictate.findViewById(R.id.ivPrevious).isEnabled());

        // The finished panel stays hidden until the last word has been read.
        View finished = dictate.findViewById(R.id.clButtonPanel);
        assertEquals(View.GONE, finished.getVisibility());

        // One tap of play reads both words in turn; the wait below covers the two 300 ms
        // playbacks.
        MainScreens.tap(dictate.findViewById(R.id.iv_play_pause));
        await("both words read", () -> finished.getVisibility() == View.VISIBLE);
        // At the end, progress shows 02 and the footer panel turns INVISIBLE, which keeps its
        // space in the layout, unlike GONE.
        assertEquals("02", progress.getText().toString());
        assertEquals(View.INVISIBLE, dictate.findViewById(R.id.clFooterPanel).getVisibility());

        // Camera permission is granted only now, just before the submit that opens the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainScreens.tap(dictate.findViewById(R.id.btnSubmit));
        Intent check = shadowOf(dictate).getNextStartedActivity();
        assertEquals(HomeworkCameraActivity.class.getName(), check.getComponent().getClassName());
        // Type 3 is passed on to the camera, matching the dictation homework row.
        assertEquals(3, check.getIntExtra("homework_type", 0));
        assertEquals("cn-3-2", check.getStringExtra("homework_id"));
    }
}
