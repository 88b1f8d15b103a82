package com.elbevio.ubiqask.modules.main.home.error;

import static org.junit.Assert.assertEquals;

import com.evrirex.common.resources.ShadowDrawableInflater;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.main.home.error.bean.ErrorListItem;
import com.elbevio.ubiqask.modules.metahome.R;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.api.ApiServer;

/** The error book as the question-mark screen opens it: the wrong questions the server holds for the user. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = {ShadowMMKV.class, ShadowJNISecurity.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class ErrorHistoryActivityTest {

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
    public void errorBookListsTheErrorsTheServerReturns() throws Exception {
        MainScreens.login(server, "err-1.n1");
        Bundle extras = new Bundle();
        extras.putBoolean("showBackImg", true);
        ErrorHistoryActivity book = MainScreens.open(ErrorHistoryActivity.class,
                MainScreens.route("/gpthome/newerrorhistory/xrsmodule", extras));
        RecyclerView list = book.findViewById(R.id.rv);

        MainScreens.await("errors listed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        List<?> errors = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        assertEquals(3, errors.size());
        assertEquals("w-1-1-1", ((ErrorListItem) errors.get(0)).getWrongId());
        assertEquals(true, book.getShowBackImg());
    }

    @Test
    public void aSelectedErrorIsRemovedAtTheServerAndFromTheList() throws Exception {
        MainScreens.login(server, "err-2.n1");
        ErrorHistoryActivity book = MainScreens.open(ErrorHistoryActivity.class,
                MainScreens.route("/gpthome/newerrorhistory/xrsmodule", new Bundle()));
        RecyclerView list = book.findViewById(R.id.rv);
        MainScreens.await("errors listed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        book.findViewById(R.id.tvErrorManage).performClick();
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        book.findViewById(R.id.tvErrorDelete).performClick();
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
        ShadowDialog.getLatestDialog().findViewById(com.evrirex.ui.component.R.id.tv_vcdialog_verify).performClick();

        MainScreens.await("removed", () -> list.getAdapter().getItemCount() == 2);
        ApiServer.Received sent = server.received().stream().filter(r -> r.path.equals("/api/mathat/wrong/question/delete"))
                .reduce((a, b) -> b).get();
        assertEquals("w-1-1-1", new JSONObject(sent.body).getJSONArray("wrongIdList").getString(0));
        assertEquals("w-1-1-2", ((ErrorListItem) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0)).getWrongId());
    }
}
