/*
 * Tablet tests of the video explanation screen. The first starts from a joined chat, fires the
 * video explanation action on the question and checks the new conversation request, the routed
 * intent and what LandVideoTopicActivity loads from it. The other two open the screen through
 * jumpToVideoTopic and MainScreens, wait for a resumed LandTopicXiaolaiExplainFragment, and check
 * its step list and its feedback dialog. Requests are read from the class-wide ApiServer, which is
 * also handed to TopicActivityTest so its helpers see the same requests.
 */
package com.elbevio.ubiqask.modules.topic.ui.xiaolaipad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.basechat.chat.domain.TeacherType;
import com.elbevio.ubiqask.modules.dialog.CenterFeedBackDialogFragment;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.exerciseprecision.PadPracticeTest;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.topic.domain.AskMessage;
import com.elbevio.ubiqask.modules.topic.presenter.AskChatPresenter;
import com.elbevio.ubiqask.modules.topic.ui.TopicActivityTest;
import com.elbevio.ubiqask.modules.topic.ui.pageport.TopicChatFragment;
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
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.api.ApiServer;
import standin.signin.SignInServer;

/**
 * On a tablet, the chat's video explanation action (AskChatPresenter.startVideoExplain) creates the
 * video conversation and takes the pad route to the land video screen, which loads that conversation
 * and shows it in the pad explanation fragment. (No item view of the first commit sends the action.) The
 * explanation's feedback (纠错 in its settings menu) opens the feedback dialog with the labels of its type.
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
        // TopicActivityTest's @BeforeClass does not run for this class, so its static api is set
        // by reflection to this class's server before openJoined is used.
        ReflectionHelpers.setStaticField(TopicActivityTest.class, "api", api); // openJoined reads its requests
    }

    @Before
    public void signedInWithTheRouterOnThisApp() throws Exception {
        signIn = TopicActivityTest.signedIn();
        // Robolectric builds a fresh application for every test, so the router's static mContext
        // field is set again to the current one.
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext",
                RuntimeEnvironment.getApplication());
    }

    @After
    public void giveBack() {
        MetaApplicationTest.endStart();
        signIn.close();
    }

    // Returns the body of the newest request to path, since later matches overwrite found; fails
    // when no request to path was recorded.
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
        // Calls the presenter's item click listener directly with the action_video_explain action
        // on the question, as a tap on that item would.
        presenter.createChatAdapterItemClickListener(chatShared).onItemChildClickListener("action_video_explain", question);

        Intent[] sent = new Intent[1];
        // The lambda stores the first intent it finds in sent[0] and then short-circuits, so later
        // polls do not consume more entries from the application's started-activity queue.
        TopicActivityTest.await("video routed", () -> sent[0] != null || (sent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(LandVideoTopicActivity.class.getName(), sent[0].getComponent().getClassName());
        // The new conversation is created from the chat's psId, with the chat's own csId as
        // parentId and the XIAO_ZHI teacher type.
        JSONObject created = last("/api/mathat/conversation/add");
        assertEquals("pv-9", created.getString("ps_id"));
        assertEquals("cs-pv-9", created.getString("parentId"));
        assertEquals(TeacherType.XIAO_ZHI.intValue(), created.getInt("teacher_type"));
        // The server here answers with the parent csId plus "-" plus the teacher type's int value,
        // and the routed intent must carry that id in its csId extra.
        String videoCs = "cs-pv-9-" + TeacherType.XIAO_ZHI.intValue();
        assertEquals(videoCs, sent[0].getStringExtra("csId"));

        LandVideoTopicActivity video = Robolectric.buildActivity(LandVideoTopicActivity.class, sent[0]).setup().get();
        AskSharedViewModel shared = new ViewModelProvider(video).get(AskSharedViewModel.class);
        TopicActivityTest.await("explanation shown", () -> shared.getConversationInfo().getValue() != null
                && video.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof LandTopicXiaolaiExplainFragment && f.isResumed()));
        // The land screen loads the new conversation by cs_id, and the shared view model then
        // holds it together with its question text.
        assertEquals(videoCs, last("/api/mathat/conversation/info").getString("cs_id"));
        assertEquals(videoCs, shared.getConversationInfo().getValue().csId);
        assertEquals("question " + videoCs, shared.getTopicParamMutableLiveData().getValue().getTopicContent());
    }

    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF)
    public void theExplanationsStepListIsGivenItsAdapter() throws Exception {
        // Signs in once more through MainScreens.login with this class's ApiServer and an account
        // name of its own, on top of the sign-in done in @Before.
        MainScreens.login(api, "xiaolai-list.n1");
        FragmentActivity chat = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Both the page reference and the last argument are null here.
        AskJumpUtils.jumpToVideoTopic(chat, "cs-xl-list", null, null);
        LandVideoTopicActivity video = MainScreens.open(LandVideoTopicActivity.class, MainScreens.nextStarted(chat));
        LandTopicXiaolaiExplainFragment[] explain = new LandTopicXiaolaiExplainFragment[1];
        // The assignment inside anyMatch captures the matching fragment; the cast of a non-null
        // fragment is never null, so the check only serves to store it.
        TopicActivityTest.await("explanation shown", () -> video.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof LandTopicXiaolaiExplainFragment && f.isResumed()
                        && (explain[0] = (LandTopicXiaolaiExplainFragment) f) != null));

        // The explanation's step list is the RecyclerView with id list, and the test only requires
        // that an adapter is set on it.
        RecyclerView steps = explain[0].requireView().findViewById(R.id.list);
        assertNotNull(steps.getAdapter());
    }

    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF)
    public void theExplanationsFeedbackOpensTheDialogWithTheLabelsOfItsType() throws Exception {
        MainScreens.login(api, "xiaolai-fb.n1");
        FragmentActivity chat = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AskJumpUtils.jumpToVideoTopic(chat, "cs-xl-fb", null, null);
        LandVideoTopicActivity video = MainScreens.open(LandVideoTopicActivity.class, MainScreens.nextStarted(chat));
        LandTopicXiaolaiExplainFragment[] explain = new LandTopicXiaolaiExplainFragment[1];
        TopicActivityTest.await("explanation shown", () -> video.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof LandTopicXiaolaiExplainFragment && f.isResumed()
                        && (explain[0] = (LandTopicXiaolaiExplainFragment) f) != null));

        // The notice may or may not be shown, so it is tapped only when it is present and visible.
        View notice = explain[0].requireView().findViewById(R.id.tv_next);
        if (notice != null && notice.isShown()) {
            // the low volume notice over the page: 我知道了 first, as a user would
            PadPracticeTest.tap(notice);
        }
        // The settings button opens a popup window, and the newest popup's content view holds the
        // error-correction menu entry.
        PadPracticeTest.tap(explain[0].requireView().findViewById(R.id.toolbar_settings));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        PadPracticeTest.tap(menu.findViewById(R.id.llMenuErrorCorrection));
        CenterFeedBackDialogFragment[] dialog = new CenterFeedBackDialogFragment[1];
        // The dialog is added to the explanation fragment's parent manager, and it is captured
        // only once its view exists so its options can be read.
        TopicActivityTest.await("feedback dialog", () -> explain[0].getParentFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof CenterFeedBackDialogFragment && f.getView() != null
                        && (dialog[0] = (CenterFeedBackDialogFragment) f) != null));
        // reduce keeps the last matching request, so its type parameter must be "10"; get() fails
        // the test when no label request was made.
        assertEquals("10", api.received().stream().filter(r -> r.path.equals("/api/mathat/conversation/feedback/label"))
                .reduce((a, b) -> b).get().params.get("type"));
        ViewGroup options = dialog[0].requireView().findViewById(R.id.linear_option);
        List<String> labels = new ArrayList<>();
        // Reads each option row's tv_content text in row order, and the list must match the four
        // labels exactly and in that order.
        for (int i = 0; i < options.getChildCount(); i++) {
            labels.add(((TextView) options.getChildAt(i).findViewById(R.id.tv_content)).getText().toString());
        }
        assertEquals(Arrays.asList("讲解有误", "讲得太快", "声音不清楚", "听不懂"), labels);
    }
}
