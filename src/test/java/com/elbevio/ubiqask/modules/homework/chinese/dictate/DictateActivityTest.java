package com.elbevio.ubiqask.modules.homework.chinese.dictate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.homework.camera.HomeworkCameraActivity;
import com.elbevio.ubiqask.modules.homework.domain.DictateWord;
import com.elbevio.ubiqask.modules.homework.domain.Extra;
import com.elbevio.ubiqask.modules.homework.domain.HomeworkDetailDomain;
import com.elbevio.ubiqask.modules.homework.domain.HomeworkSessionDomain;
import com.elbevio.ubiqask.modules.homework.domain.HomeworkTask;
import com.elbevio.ubiqask.modules.homework.utils.HomeworkJumpUtils;
import com.elbevio.ubiqask.modules.homework.utils.HomeworkSessionManager;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.cache.ShadowMMKV;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Word dictation as the homework detail starts it: the words of the chosen task are read out one after
 * another, then the finished panel hands over to the dictation check on the take-pictures page.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = {"com.tencent.mmkv", "standin.api"})
public class DictateActivityTest {

    @BeforeClass
    public static void start() throws Exception {
        MetaApplicationTest.prepareStart();
    }

    @After
    public void giveBack() {
        HomeworkSessionManager.Companion.clearAll();
        MetaApplicationTest.endStart();
    }

    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(what, done.getAsBoolean());
    }

    private static DictateWord word(int id, String text) {
        String voice = "https://cdn.example.test/" + id + ".mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(300, 0));
        return new DictateWord(id, text, 1, voice, text);
    }

    @Test
    public void theWordsAreReadInTurnThenTheWritingIsPhotographed() throws Exception {
        AppConfig.isPulish = false;
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext",
                RuntimeEnvironment.getApplication());
        // the detail page's start of a dictation task: the session holds the homework with it chosen
        HomeworkTask task = new HomeworkTask();
        task.setTaskId("t-d-1");
        task.setItemType(3);
        task.setExtra(new Extra("", "", 1, 2, "第一课", Arrays.asList(word(1, "春"), word(2, "风")), "听写"));
        HomeworkDetailDomain homework = new HomeworkDetailDomain();
        homework.setTaskList(Collections.singletonList(task));
        HomeworkSessionDomain session = new HomeworkSessionDomain();
        session.setCurHomeWorkBean(homework);
        session.setSelectedTaskIndex(0);
        HomeworkSessionManager.Companion.putSession("hw-d-1", session);
        FragmentActivity detail = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeworkJumpUtils.jumpToHomeworkDictate(detail, "hw-d-1");
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(DictateActivity.class.getName(), opened.getComponent().getClassName());
        DictateActivity dictate = Robolectric.buildActivity(DictateActivity.class, opened).setup().get();
        TextView progress = dictate.findViewById(R.id.tv_progress);
        assertEquals("01", progress.getText().toString());
        assertEquals("/02", ((TextView) dictate.findViewById(R.id.tv_total)).getText().toString());
        assertFalse(dictate.findViewById(R.id.ivPrevious).isEnabled());

        View finished = dictate.findViewById(R.id.clButtonPanel);
        assertEquals(View.GONE, finished.getVisibility());

        dictate.findViewById(R.id.iv_play_pause).performClick();
        await("both words read", () -> finished.getVisibility() == View.VISIBLE);
        assertEquals("02", progress.getText().toString());
        assertEquals(View.INVISIBLE, dictate.findViewById(R.id.clFooterPanel).getVisibility());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        dictate.findViewById(R.id.btnSubmit).performClick();
        Intent check = shadowOf(dictate).getNextStartedActivity();
        assertEquals(HomeworkCameraActivity.class.getName(), check.getComponent().getClassName());
        assertEquals(3, check.getIntExtra("homework_type", 0));
        assertEquals("hw-d-1", check.getStringExtra("homework_id"));
    }
}
