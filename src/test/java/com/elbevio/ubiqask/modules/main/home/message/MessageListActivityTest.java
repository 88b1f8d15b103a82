/*
 * Drives the message list the way a user reaches it: log in, open the home by route, tap the mine
 * tab, tap its message entry, then launch the intent that tap started. mineTab and messages are
 * the two steps the tests reuse, and each waits on the UI before returning, so callers can read
 * rows right away. One server is shared by the class, and each test logs in with its own code and
 * expects three messages. The tests check a row's text, the detail intent's extras, the unread
 * count dropping after a detail loads, and that a recreated list leaves one child in its
 * container.
 */
package com.elbevio.ubiqask.modules.main.home.message;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.android.controller.ActivityController;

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

    /** The home of a user signed in with the login code, on its mine tab. */
    private static ActivityController<AskMainActivity> mineTab(String code) throws Exception {
        // Logging in comes first so the home is built for a signed-in user.
        MainScreens.login(server, code);
        // setup() takes the home through create, start and resume; the controller is returned so a
        // caller can later pause and resume it.
        ActivityController<AskMainActivity> home = Robolectric.buildActivity(AskMainActivity.class,
                MainScreens.route("/gpthome/askmain/xrsmodule", new Bundle())).setup();
        MainScreens.tap(home.get().findViewById(R.id.item_mine));
        // The tab's content appears only after the tap is handled, so this polls until the message
        // entry exists.
        MainScreens.await("mine tab shown", () -> home.get().findViewById(R.id.clMessage) != null);
        return home;
    }

    /** The mine tab's messages: the list, once its three rows are laid out. */
    private static MessageListActivity messages(AskMainActivity main) throws Exception {
        MainScreens.tap(main.findViewById(R.id.clMessage));
        // nextStarted gives the intent the tap started, and open launches the activity from it.
        MessageListActivity messages = MainScreens.open(MessageListActivity.class, MainScreens.nextStarted(main));
        RecyclerView list = messages.findViewById(R.id.rv);
        // Waits for exactly three items; data arriving does not mean rows are bound, hence the
        // second wait.
        MainScreens.await("messages listed", () -> list.getAdapter() != null
                && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 3);
        // findViewHolderForAdapterPosition returns null until that row is laid out, so callers can
        // use position 1 without a null check once this passes.
        MainScreens.await("rows laid out", () -> list.findViewHolderForAdapterPosition(1) != null);
        return messages;
    }

    @Test
    public void theMineTabsMessagesOpenTheUsersMessageList() throws Exception {
        MessageListActivity messages = messages(mineTab("msg-1.n1").get());
        RecyclerView list = messages.findViewById(R.id.rv);
        // Position 1 is the second message, fb-2.
        assertEquals("message fb-2", ((TextView) list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tvMsgTitle)).getText().toString());

        MainScreens.tap(list.findViewHolderForAdapterPosition(1).itemView);
        Intent detail = MainScreens.nextStarted(messages);
        // The row's tap must start the detail with the two extras the detail test passes by hand:
        // fbid "fb-2" and type 2.
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("fb-2", detail.getStringExtra("fbid"));
        assertEquals(2, detail.getIntExtra("type", 0));
    }

    /** The mine tab counts the user's unread messages; back on it once one was read, one fewer. */
    @Test
    public void theMineTabCountsTheUnreadMessagesOneFewerOnceOneWasRead() throws Exception {
        ActivityController<AskMainActivity> home = mineTab("msg-count.n1");
        TextView count = home.get().findViewById(R.id.tvMessageNum);
        // isShown needs the view and all its ancestors visible, so a hidden badge holding "3"
        // would not pass.
        MainScreens.await("counted", () -> count.isShown() && "3".contentEquals(count.getText()));
        MessageListActivity messages = messages(home.get());
        RecyclerView list = messages.findViewById(R.id.rv);
        MainScreens.tap(list.findViewHolderForAdapterPosition(1).itemView);
        MessageDetailActivity detail = MainScreens.open(MessageDetailActivity.class, MainScreens.nextStarted(messages));
        TextView answer = detail.findViewById(R.id.ivMsgDetailProcessedDetail);
        // Waiting for the answer makes sure the detail's request has completed before the home is
        // brought back.
        MainScreens.await("message read", () -> "answered fb-2".contentEquals(answer.getText()));

        // Pausing and resuming the home runs its resume path again; the count is expected to
        // refresh from 3 to 2 there.
        home.pause().resume();
        MainScreens.await("counted again", () -> count.isShown() && "2".contentEquals(count.getText()));
    }

    /** Made anew (as on turning the tablet), the message list is shown once, not a second list over the first. */
    @Test
    public void madeAnewTheMessageListIsShownOnce() throws Exception {
        AskMainActivity main = mineTab("msg-turn.n1").get();
        MainScreens.tap(main.findViewById(R.id.clMessage));
        // Built with its own controller, not MainScreens.open, so that recreate() is available.
        ActivityController<MessageListActivity> messages = Robolectric.buildActivity(MessageListActivity.class,
                MainScreens.nextStarted(main)).setup();
        // recreate() destroys the activity and builds a new instance, as a configuration change
        // does; get() below returns the new one.
        messages.recreate();
        RecyclerView list = messages.get().findViewById(R.id.rv);
        MainScreens.await("messages listed", () -> list.getAdapter() != null
                && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 3);
        // One child in fl_container means the list was placed once; two would be a second list
        // stacked over the first.
        assertEquals(1, ((ViewGroup) messages.get().findViewById(R.id.fl_container)).getChildCount());
    }
}
