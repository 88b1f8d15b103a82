package com.elbevio.ubiqask.modules.homework.chinese.details.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.homework.chinese.dictate.DictateActivity;
import com.elbevio.ubiqask.modules.homework.domain.HomeworkSessionDomain;
import com.elbevio.ubiqask.modules.homework.utils.HomeworkJumpUtils;
import com.elbevio.ubiqask.modules.homework.utils.HomeworkSessionManager;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.cache.ShadowMMKV;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.util.ReflectionHelpers;

import standin.api.ApiServer;

/**
 * A Chinese dictation homework opened from the homework list: its tasks load from the server, and a task's
 * submit button starts the dictation of that task's words.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-port-mdpi", shadows = ShadowMMKV.class, instrumentedPackages = {"com.tencent.mmkv", "standin.api"})
public class HomeworkCommonDetailActivityTest {

    private static ApiServer api;

    @BeforeClass
    public static void start() throws Exception {
        api = MetaApplicationTest.prepareStart();
    }

    @After
    public void giveBack() {
        HomeworkSessionManager.Companion.clearAll();
        MetaApplicationTest.endStart();
    }

    @Test
    public void aDictationTaskOfTheLoadedHomeworkStartsItsDictation() throws Exception {
        AppConfig.isPulish = false;
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext",
                RuntimeEnvironment.getApplication());
        FragmentActivity list = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeworkJumpUtils.jumpToHomeworDetail(list, 3, "cn-3-2");
        HomeworkCommonDetailActivity detail = MainScreens.open(HomeworkCommonDetailActivity.class,
                MainScreens.nextStarted(list));

        RecyclerView rows = detail.findViewById(R.id.rv);
        MainScreens.await("tasks shown", () -> rows.getAdapter().getItemCount() == 2 && rows.getChildCount() > 0);
        JSONObject asked = null;
        for (ApiServer.Received r : api.received()) {
            if (r.path.equals("/api/mathat/homework/info")) {
                asked = new JSONObject(r.body);
            }
        }
        assertEquals("cn-3-2", asked.getString("hwId"));
        assertEquals("homework cn-3-2", ((TextView) detail.findViewById(R.id.tvTitleDesc)).getText().toString());

        rows.getChildAt(0).findViewById(R.id.tvSubmit).performClick();
        Intent dictation = MainScreens.nextStarted(detail);
        assertEquals(DictateActivity.class.getName(), dictation.getComponent().getClassName());
        assertEquals("cn-3-2", dictation.getStringExtra("homework_id"));
        HomeworkSessionDomain session = HomeworkSessionManager.Companion.getSession("cn-3-2");
        assertEquals(0, session.getSelectedTaskIndex());
        assertEquals("w1-1", session.getCurHomeWorkBean().getTaskList().get(0).getExtra().getWords().get(0).getWord());
    }
}
