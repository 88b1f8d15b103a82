/*
 * Checks that AskJumpUtils.jumpToVideoTopic routes to VideoTopicActivity, and that the activity,
 * started from the routed intent, loads the conversation by its csId and shows a resumed
 * TopicXiaolaiExplainFragment. Setup follows TopicActivityTest: one recording ApiServer per class,
 * a signed-in user per test, and the router pointed at the current application before each test.
 */
package com.elbevio.ubiqask.modules.topic.ui.xiaolai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.domain.AskPageReference;
import com.elbevio.ubiqask.modules.topic.ui.TopicActivityTest;
import com.elbevio.ubiqask.modules.topic.viewmodel.AskSharedViewModel;
import com.elbevio.ubiqask.modules.utils.AskJumpUtils;
import com.evrirex.lib.cache.ShadowMMKV;
import com.garrora.user.fusion.util.ShadowJNISecurity;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import standin.api.ApiServer;
import standin.signin.SignInServer;

/** The video explanation of a conversation, opened by the route its callers start with the conversation id. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowMMKV.class, ShadowJNISecurity.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class VideoTopicActivityTest {

    // Static because it is filled once in @BeforeClass and read by the test method.
    private static ApiServer api;
    private SignInServer signIn;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        api = MetaApplicationTest.prepareStart();
    }

    @Before
    public void signedInWithTheRouterOnThisApp() throws Exception {
        signIn = TopicActivityTest.signedIn();
        // Robolectric builds a fresh application for every test, so the router's static mContext
        // field is set again to the current one by reflection.
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext",
                RuntimeEnvironment.getApplication());
    }

    @After
    public void giveBack() {
        MetaApplicationTest.endStart();
        signIn.close();
    }

    @Test
    public void theVideoRouteOpensTheExplanationOfTheConversation() throws Exception {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The conversation id is passed directly, with the TRAINING page reference and null as the
        // last argument.
        AskJumpUtils.jumpToVideoTopic(from, "cs-v1", AskPageReference.TRAINING.intValue(), null);
        Intent sent = null;
        long end = System.currentTimeMillis() + 5000;
        // Routing may finish later on the main looper, so the started-activity queue is polled for
        // up to 5 seconds, idling the looper each round.
        while ((sent = shadowOf(from).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("video topic not routed", sent);
        assertEquals(VideoTopicActivity.class.getName(), sent.getComponent().getClassName());

        // The activity is built from the routed intent so it gets exactly the extras the router
        // put in it.
        VideoTopicActivity video = Robolectric.buildActivity(VideoTopicActivity.class, sent).setup().get();
        AskSharedViewModel shared = new ViewModelProvider(video).get(AskSharedViewModel.class);
        TopicActivityTest.await("explanation shown", () -> shared.getConversationInfo().getValue() != null
                && video.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TopicXiaolaiExplainFragment && f.isResumed()));
        assertEquals("cs-v1", shared.getConversationInfo().getValue().csId);
        // The topic content comes from the server's answer for this conversation, "question " plus
        // the csId.
        assertEquals("question cs-v1", shared.getTopicParamMutableLiveData().getValue().getTopicContent());
        JSONObject asked = null;
        // The loop keeps the newest info request; its body must ask by cs_id, since this route
        // passes only the conversation id.
        for (ApiServer.Received r : api.received()) {
            if (r.path.equals("/api/mathat/conversation/info")) {
                asked = new JSONObject(r.body);
            }
        }
        assertEquals("cs-v1", asked.getString("cs_id"));
    }
}
