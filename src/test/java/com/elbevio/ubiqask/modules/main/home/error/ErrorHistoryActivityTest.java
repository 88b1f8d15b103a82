package com.elbevio.ubiqask.modules.main.home.error;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ShadowDrawableInflater;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.main.home.error.bean.ErrorListItem;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.lib.cache.ShadowMMKV;
import com.garrora.user.fusion.util.ShadowJNISecurity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.List;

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
}
