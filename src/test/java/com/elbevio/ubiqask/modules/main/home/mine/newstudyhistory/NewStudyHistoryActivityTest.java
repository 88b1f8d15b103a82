/*
 * Opens the study record by its route after logging in, then checks the request it sends and the
 * list it shows. The server's received log is read only past the size noted before opening, so
 * requests from login or earlier tests are not counted. The list sits in a
 * PadSimpleStudyHistoryFragment that may be in the activity's fragment manager or one level down
 * in a child manager. The wait therefore searches both levels on every poll.
 */
package com.elbevio.ubiqask.modules.main.home.mine.newstudyhistory;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.main.home.mine.studyhistory.PadSimpleStudyHistoryFragment;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.studyhistory.AskSimpleConvInfo;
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

import java.util.List;

import standin.api.ApiServer;

/** The study record as the mine tab opens it: its first page lists the conversations the server holds for the user. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = {ShadowMMKV.class, ShadowJNISecurity.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class NewStudyHistoryActivityTest {

    private static ApiServer server;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        server = MetaApplicationTest.prepareStart();
    }

    @After
    public void giveBackTheCrashHandler() {
        MetaApplicationTest.endStart();
    }

    @Test
    public void studyRecordListsTheServersConversations() throws Exception {
        MainScreens.login(server, "rec-1.n1");
        // Requests already logged; skip(before) below drops them.
        int before = server.received().size();
        NewStudyHistoryActivity record = MainScreens.open(NewStudyHistoryActivity.class,
                MainScreens.route("/gpthome/newstudyhistory/xrsmodule", new Bundle()));
        MainScreens.await("history asked", () -> server.received().stream().skip(before)
                .anyMatch(r -> r.path.equals("/api/mathat/conversation/search/list")));
        // Read after the wait, so at least one matching request exists and get() finds it.
        ApiServer.Received asked = server.received().stream().skip(before)
                .filter(r -> r.path.equals("/api/mathat/conversation/search/list")).findFirst().get();
        // The body's isAddWrong field, read as text, must be "0".
        assertEquals("0", new JSONObject(asked.body).getString("isAddWrong"));
        // A one-element array because the lambda can capture only effectively final locals; it
        // lets the wait store the list for use after it returns.
        RecyclerView[] list = new RecyclerView[1];
        MainScreens.await("conversations listed", () -> {
            List<Fragment> all = new java.util.ArrayList<>(record.getSupportFragmentManager().getFragments());
            for (Fragment f : record.getSupportFragmentManager().getFragments()) {
                all.addAll(f.getChildFragmentManager().getFragments());
            }
            for (Fragment page : all) {
                View v = page instanceof PadSimpleStudyHistoryFragment ? page.getView() : null;
                // A fragment of another type, or one without a view yet, leaves list[0] as it was,
                // so a list found on an earlier poll is kept.
                list[0] = v == null ? list[0] : v.findViewById(R.id.rv);
            }
            // At least three rows, so extra rows from the server do not fail the wait.
            return list[0] != null && list[0].getAdapter() != null
                    && ((BaseQuickAdapter<?, ?>) list[0].getAdapter()).getData().size() >= 3;
        });
        List<?> shown = ((BaseQuickAdapter<?, ?>) list[0].getAdapter()).getData();
        // The first row must be the conversation cs-1-0-1.
        assertEquals("cs-1-0-1", ((AskSimpleConvInfo) shown.get(0)).csId);
    }
}
