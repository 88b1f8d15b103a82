/*
 * Walks the tablet home down to one question of the error book under Robolectric, against the
 * ApiServer that MetaApplicationTest.prepareStart returns. The test logs in, opens the main pad
 * activity by its route and opens the more tab. It then taps the second function tile and the
 * second error row. Each next activity is built from the intent the screen before it started, so
 * the steps must run in this order. At the end it checks the question text, the wrongId the detail
 * asked the server for, and the detail's single solution step.
 */
package com.elbevio.ubiqask.modules.main.home.error;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.main.AskMainPadActivity;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.main.home.schoolaccount.ContainerActivity;
import com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment.AccountContentDetailFragmentTest;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.widgets.XesRichTextView;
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
import org.robolectric.shadows.ShadowLooper;

import standin.api.ApiServer;

/** A wrong question of the error book, opened from the tablet home's "more" tile: its detail shows the question. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land",
        shadows = {ShadowMMKV.class, ShadowJNISecurity.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class ErrBookPSDetailFragmentTest {

    // Shared by every test in the class; set once before any test runs and read for logins and for
    // the requests the app sent.
    private static ApiServer server;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        server = MetaApplicationTest.prepareStart();
    }

    // Runs after each test, so each test's start is ended before the next one prepares its own.
    @After
    public void giveBackTheCrashHandler() {
        MetaApplicationTest.endStart();
    }

    @Test
    public void aRowOfTheErrorBookOpensItsQuestion() throws Exception {
        // Picks the account whose data the server hands back; the expected wrongId and question
        // text below belong to this login.
        MainScreens.login(server, "errd-1.n1");
        AskMainPadActivity main = MainScreens.open(AskMainPadActivity.class,
                MainScreens.route("/pad/gpthome/askmain/xrsmodule", new Bundle()));
        MainScreens.tap(main.findViewById(R.id.navigation_more));
        // Runs the posts the tap queued, so the function tiles get bound before the list is read.
        ShadowLooper.idleMainLooper();
        RecyclerView tiles = main.findViewById(R.id.rv_learn_function);
        // Position 1 is the second tile; the await waits until the RecyclerView has laid out a
        // holder for it, because findViewHolderForAdapterPosition returns null until then.
        MainScreens.await("tiles laid out", () -> tiles.findViewHolderForAdapterPosition(1) != null);
        // Confirms that the tile about to be tapped is the error book, so a change in tile order
        // fails here rather than in a later screen.
        assertEquals("错题本", ((TextView) tiles.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_item))
                .getText().toString());
        MainScreens.tap(tiles.findViewHolderForAdapterPosition(1).itemView);
        // The error book activity is built from the intent that the main activity started when the
        // tile was tapped.
        ErrorHistoryActivity book = MainScreens.open(ErrorHistoryActivity.class,
                AccountContentDetailFragmentTest.started(main, ErrorHistoryActivity.class));

        RecyclerView rows = book.findViewById(R.id.rv);
        MainScreens.await("errors listed", () -> rows.findViewHolderForAdapterPosition(1) != null);
        MainScreens.tap(rows.findViewHolderForAdapterPosition(1).itemView);
        ContainerActivity detail = MainScreens.open(ContainerActivity.class,
                AccountContentDetailFragmentTest.started(book, ContainerActivity.class));
        XesRichTextView question = detail.findViewById(R.id.tvQuestion);
        // contentEquals compares the CharSequence itself, so a rich-text Spanned matches without
        // first being turned into a String.
        MainScreens.await("question shown", () -> "wrong question 2 of subject 1".contentEquals(question.getText()));
        // reduce((a, b) -> b) keeps the last request sent to the info path, and get() throws if
        // none was sent; the last one belongs to the detail opened just above.
        JSONObject asked = new JSONObject(server.received().stream()
                .filter(r -> r.path.equals("/api/mathat/wrong/question/info")).reduce((a, b) -> b).get().body);
        // Row 1 is the second row; the wrongId checked here is the one the detail sent, which
        // shows that the tapped row's id reached the request.
        assertEquals("w-1-1-2", asked.getString("wrongId"));
        RecyclerView steps = detail.findViewById(R.id.solutionSteps);
        // The solution list fills after the question does, so it gets its own wait.
        MainScreens.await("solution shown", () -> steps.getAdapter().getItemCount() == 1);
    }
}
