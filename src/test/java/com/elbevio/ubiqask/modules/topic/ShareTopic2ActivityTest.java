/*
 * Checks that sharing a chat routes to ShareTopic2Activity with the conversation the chat shows.
 * Setup and chat helpers come from TopicActivityTest: the class-wide server setup, a sign-in
 * server opened before each test and closed after, and openJoined to open a chat. The router's
 * context is set by reflection to the test application. After a question is answered, share is
 * called, the next started activity is polled for, and its extras are checked. The share screen is
 * then built from that intent.
 */
package com.elbevio.ubiqask.modules.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.domain.AskPageReference;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.studyhistory.AskSimpleConvInfo;
import com.elbevio.ubiqask.modules.topic.domain.AskMessage;
import com.elbevio.ubiqask.modules.topic.ui.TopicActivityTest;
import com.elbevio.ubiqask.modules.topic.ui.pageport.TopicChatFragment;
import com.evrirex.lib.cache.ShadowMMKV;
import com.garrora.user.fusion.util.ShadowJNISecurity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import standin.signin.SignInServer;

/** Sharing a question's chat: the chat opens the share screen by its route with the conversation it shows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = {ShadowMMKV.class, ShadowJNISecurity.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class ShareTopic2ActivityTest {

    // Opened before each test and closed after it, so each test gets its own sign-in server.
    private SignInServer signIn;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        // Reuses the topic tests' setup, so the same servers serve the chat here.
        TopicActivityTest.pointServersHere();
    }

    @Before
    public void signedInWithTheRouterOnThisApp() throws Exception {
        signIn = TopicActivityTest.signedIn();
        // Sets the router's internal static context by reflection to the test application that
        // Robolectric creates.
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext",
                RuntimeEnvironment.getApplication());
    }

    @After
    public void giveBack() {
        MetaApplicationTest.endStart();
        signIn.close();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theSharedChatOpensOnTheShareScreen() throws Exception {
        TopicChatFragment chat = TopicActivityTest.openJoined("ps-s1");
        chat.sendMessage(null, "why 4");
        // The wait needs both the answer text and the status 258 that the assertion names.
        TopicActivityTest.await("answer", () -> TopicActivityTest.chatList(chat).getData().stream()
                .anyMatch(m -> "Answer to: why 4".equals(m.content) && m.uiExt.messageStatus == 258));

        chat.share();
        Intent sent = null;
        // Polls for up to 5 s, sleeping 10 ms and idling the main looper between tries, because
        // the share intent may not be started at once.
        long end = System.currentTimeMillis() + 5000;
        while ((sent = shadowOf(chat.requireActivity()).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("share not routed", sent);
        assertEquals(ShareTopic2Activity.class.getName(), sent.getComponent().getClassName());
        // The cast is unchecked; the list holds the chat's messages in order, question first and
        // answer last.
        List<AskMessage> shared = (List<AskMessage>) sent.getSerializableExtra("data");
        assertEquals("question ps-s1", shared.get(0).content);
        assertEquals("Answer to: why 4", shared.get(shared.size() - 1).content);
        // The conversation travels as a Parcelable, and its csId matches the chat opened for
        // "ps-s1".
        assertEquals("cs-ps-s1", ((AskSimpleConvInfo) sent.getParcelableExtra("conv")).csId);
        assertEquals(AskPageReference.HISTORY.intValue(), sent.getIntExtra("contentType", 0));

        ShareTopic2Activity share = Robolectric.buildActivity(ShareTopic2Activity.class, sent).setup().get();
        RecyclerView list = share.findViewById(R.id.list);
        // The list may show more rows than there are messages shared, so the check is at least,
        // not equal.
        assertTrue(list.getAdapter().getItemCount() >= shared.size());
    }
}
