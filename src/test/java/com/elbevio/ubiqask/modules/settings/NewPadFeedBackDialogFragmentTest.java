package com.elbevio.ubiqask.modules.settings;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.lib.cache.ShadowMMKV;
import com.garrora.user.fusion.util.ShadowJNISecurity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import standin.api.ApiServer;

/** The pad feedback dialog as the pad settings page opens it (router path, added as a dialog). */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = {ShadowMMKV.class, ShadowJNISecurity.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class NewPadFeedBackDialogFragmentTest {

    private static final String SUBMIT = "/api/mathat/user/feedback";
    private static ApiServer server;
    private final List<FeedBackActionEvent> events = new ArrayList<>();

    @BeforeClass
    public static void pointServersHere() throws Exception {
        server = MetaApplicationTest.prepareStart();
    }

    @After
    public void giveBackTheCrashHandler() {
        EventBus.getDefault().unregister(this);
        MetaApplicationTest.endStart();
    }

    @Subscribe
    public void onFeedBack(FeedBackActionEvent event) {
        events.add(event);
    }

    private static ViewGroup chips(DialogFragment dialog, int i) {
        if (dialog.getView() == null) {
            return null;
        }
        RecyclerView groups = dialog.getView().findViewById(R.id.rv_feedback);
        RecyclerView.ViewHolder holder = groups.findViewHolderForAdapterPosition(i);
        return holder == null ? null : holder.itemView.findViewById(R.id.tv_feedback_type_boxLayout);
    }

    @Test
    public void aRatingWithALabelIsSentAndClosesTheDialog() throws Exception {
        EventBus.getDefault().register(this);
        MainScreens.login(server, "padfeedback-1.n1");
        FragmentActivity settings = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DialogFragment dialog = (DialogFragment) ARouter.getInstance().build("/pad/gpthome/settingnewfeedback/xrsmodule").navigation();
        settings.getSupportFragmentManager().beginTransaction().add(dialog, "mineDialog").commitAllowingStateLoss();
        MainScreens.await("labels shown", () -> chips(dialog, 1) != null && chips(dialog, 1).getChildCount() == 2);

        RecyclerView groups = dialog.getView().findViewById(R.id.rv_feedback);
        RecyclerView.Adapter<?> shown = groups.getAdapter();
        ((RadioButton) dialog.getView().findViewById(R.id.rb_feedback3)).setChecked(true);
        MainScreens.await("labels reloaded", () -> groups.getAdapter() != shown
                && chips(dialog, 1) != null && chips(dialog, 1).getChildCount() == 2);
        chips(dialog, 1).getChildAt(1).performClick();
        ((EditText) dialog.getView().findViewById(R.id.et_input)).setText("讲得太快了");
        int before = server.count(SUBMIT);
        dialog.getView().findViewById(R.id.tv_submit).performClick();
        MainScreens.await("sent and closed", () -> !dialog.isAdded());

        assertEquals(before + 1, server.count(SUBMIT));
        JSONObject sent = new JSONObject(server.received().stream().filter(r -> r.path.equals(SUBMIT)).reduce((a, b) -> b).get().body);
        assertEquals(3, sent.getInt("satisfactionScore"));
        assertEquals("讲得太快了", sent.getString("content"));
        JSONArray labels = sent.getJSONArray("labelList");
        assertEquals(1, labels.length());
        assertEquals("content", labels.getJSONObject(0).getString("type"));
        assertEquals("[\"讲解太快\"]", labels.getJSONObject(0).getJSONArray("label").toString());
        ShadowLooper.idleMainLooper();
        assertEquals(1, events.size());
        assertEquals(false, events.get(0).getisDismiss());
    }
}
