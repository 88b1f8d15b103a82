package com.elbevio.ubiqask.modules.main.home.message;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.main.AskMainActivity;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.metahome.R;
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

import standin.api.ApiServer;

/** The message list as the home's mine tab opens it: the user's messages, and the detail a message opens. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land",
        shadows = {ShadowMMKV.class, ShadowJNISecurity.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class MessageListActivityTest {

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
    public void theMineTabsMessagesOpenTheUsersMessageList() throws Exception {
        MainScreens.login(server, "msg-1.n1");
        AskMainActivity main = MainScreens.open(AskMainActivity.class,
                MainScreens.route("/gpthome/askmain/xrsmodule", new Bundle()));
        main.findViewById(R.id.item_mine).performClick();
        MainScreens.await("mine tab shown", () -> main.findViewById(R.id.clMessage) != null);
        main.findViewById(R.id.clMessage).performClick();

        MessageListActivity messages = MainScreens.open(MessageListActivity.class, MainScreens.nextStarted(main));
        RecyclerView list = messages.findViewById(R.id.rv);
        MainScreens.await("messages listed", () -> list.getAdapter() != null
                && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 3);
        MainScreens.await("rows laid out", () -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("message fb-2", ((TextView) list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tvMsgTitle)).getText().toString());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = MainScreens.nextStarted(messages);
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("fb-2", detail.getStringExtra("fbid"));
        assertEquals(2, detail.getIntExtra("type", 0));
    }
}
