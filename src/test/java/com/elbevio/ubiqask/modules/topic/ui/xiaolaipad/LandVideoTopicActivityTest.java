package com.elbevio.ubiqask.modules.topic.ui.xiaolaipad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.basechat.chat.domain.TeacherType;
import com.elbevio.ubiqask.modules.topic.domain.AskMessage;
import com.elbevio.ubiqask.modules.topic.presenter.AskChatPresenter;
import com.elbevio.ubiqask.modules.topic.ui.TopicActivityTest;
import com.elbevio.ubiqask.modules.topic.ui.pageport.TopicChatFragment;
import com.elbevio.ubiqask.modules.topic.viewmodel.AskSharedViewModel;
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
import org.robolectric.util.ReflectionHelpers;

import standin.api.ApiServer;
import standin.signin.SignInServer;

/**
 * On a tablet, the chat's video explanation action (AskChatPresenter.startVideoExplain) creates the
 * video conversation and takes the pad route to the land video screen, which loads that conversation
 * and shows it in the pad explanation fragment. (No item view of the first commit sends the action.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = {ShadowMMKV.class, ShadowJNISecurity.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class LandVideoTopicActivityTest {

    private static ApiServer api;
    private SignInServer signIn;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        api = MetaApplicationTest.prepareStart();
        ReflectionHelpers.setStaticField(TopicActivityTest.class, "api", api); // openJoined reads its requests
    }

    @Before
    public void signedInWithTheRouterOnThisApp() throws Exception {
        signIn = TopicActivityTest.signedIn();
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext",
                RuntimeEnvironment.getApplication());
    }

    @After
    public void giveBack() {
        MetaApplicationTest.endStart();
        signIn.close();
    }

    private static JSONObject last(String path) throws Exception {
        ApiServer.Received found = null;
        for (ApiServer.Received r : api.received()) {
            if (r.path.equals(path)) {
                found = r;
            }
        }
        assertNotNull(path, found);
        return new JSONObject(found.body);
    }

    @Test
    public void theChatsVideoExplanationOpensTheLandVideoScreenOnItsNewConversation() throws Exception {
        TopicChatFragment chat = TopicActivityTest.openJoined("pv-9");
        AskChatPresenter presenter = ReflectionHelpers.getField(chat, "mChatPresenter");
        AskSharedViewModel chatShared = new ViewModelProvider(chat.requireActivity()).get(AskSharedViewModel.class);
        AskMessage question = TopicActivityTest.chatList(chat).getData().get(0);
        presenter.createChatAdapterItemClickListener(chatShared).onItemChildClickListener("action_video_explain", question);

        Intent[] sent = new Intent[1];
        TopicActivityTest.await("video routed", () -> sent[0] != null || (sent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(LandVideoTopicActivity.class.getName(), sent[0].getComponent().getClassName());
        JSONObject created = last("/api/mathat/conversation/add");
        assertEquals("pv-9", created.getString("ps_id"));
        assertEquals("cs-pv-9", created.getString("parentId"));
        assertEquals(TeacherType.XIAO_ZHI.intValue(), created.getInt("teacher_type"));
        String videoCs = "cs-pv-9-" + TeacherType.XIAO_ZHI.intValue();
        assertEquals(videoCs, sent[0].getStringExtra("csId"));

        LandVideoTopicActivity video = Robolectric.buildActivity(LandVideoTopicActivity.class, sent[0]).setup().get();
        AskSharedViewModel shared = new ViewModelProvider(video).get(AskSharedViewModel.class);
        TopicActivityTest.await("explanation shown", () -> shared.getConversationInfo().getValue() != null
                && video.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof LandTopicXiaolaiExplainFragment && f.isResumed()));
        assertEquals(videoCs, last("/api/mathat/conversation/info").getString("cs_id"));
        assertEquals(videoCs, shared.getConversationInfo().getValue().csId);
        assertEquals("question " + videoCs, shared.getTopicParamMutableLiveData().getValue().getTopicContent());
    }
}
