/*
 * Puts a HomeworkSessionDomain into HomeworkSessionManager under a homework id, calls
 * HomeworkDictateViewModel.init with an intent carrying that id, and reads back the count, index,
 * words and detail the model exposes. task builds a HomeworkTask whose Extra holds the given
 * words, and open builds the intent. Sessions are cleared after each test, since the manager keeps
 * them between tests.
 */
package com.elbevio.ubiqask.modules.homework.chinese.dictate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Intent;

import com.elbevio.ubiqask.modules.homework.domain.DictateWord;
import com.elbevio.ubiqask.modules.homework.domain.Extra;
import com.elbevio.ubiqask.modules.homework.domain.HomeworkDetailDomain;
import com.elbevio.ubiqask.modules.homework.domain.HomeworkSessionDomain;
import com.elbevio.ubiqask.modules.homework.domain.HomeworkTask;
import com.elbevio.ubiqask.modules.homework.utils.HomeworkSessionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

/** The dictation page takes its words from the selected task of the homework's session. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeworkDictateViewModelTest {

    /**
     * The varargs words become the Extra's word list; with none, as in task("t1") below, the list
     * is empty.
     */
    private static HomeworkTask task(String id, DictateWord... words) {
        HomeworkTask task = new HomeworkTask();
        task.setTaskId(id);
        task.setExtra(new Extra("", "", 1, 2, "第二课", Arrays.asList(words), "听写"));
        return task;
    }

    private static Intent open(String hwId) {
        return new Intent().putExtra("homework_id", hwId);
    }

    @After
    public void clearSessions() {
        HomeworkSessionManager.Companion.clearAll();
    }

    @Test
    public void theSelectedTasksWordsAreDictatedFromTheFirst() {
        HomeworkDetailDomain detail = new HomeworkDetailDomain();
        detail.setTaskList(Arrays.asList(task("t1", new DictateWord(1, "chun", 1, "v1.mp3", "春")),
                task("t2", new DictateWord(2, "xia", 1, "v2.mp3", "夏"), new DictateWord(3, "qiu", 1, "v3.mp3", "秋"))));
        HomeworkSessionDomain session = new HomeworkSessionDomain();
        session.setCurHomeWorkBean(detail);
        // Index 1 selects t2, which has two words, so the model reports a total of 2 with 夏 first
        // and ignores t1's single word; getCurrentIndex reads 1 for the first word.
        session.setSelectedTaskIndex(1);
        HomeworkSessionManager.Companion.putSession("hw-9", session);

        HomeworkDictateViewModel vm = new HomeworkDictateViewModel();
        vm.init(open("hw-9"));

        assertEquals(2, vm.getTotalCount());
        assertEquals(1, vm.getCurrentIndex());
        assertEquals("夏", vm.getAudioList().get(0).getWord());
        assertSame(detail, vm.getDataLiveData().getValue());
    }

    @Test
    public void noSessionOrNoWordsLeavesThePageEmpty() {
        HomeworkDetailDomain detail = new HomeworkDetailDomain();
        detail.setTaskList(Collections.singletonList(task("t1")));
        HomeworkSessionDomain session = new HomeworkSessionDomain();
        session.setCurHomeWorkBean(detail);
        HomeworkSessionManager.Companion.putSession("hw-empty", session);

        HomeworkDictateViewModel vm = new HomeworkDictateViewModel();
        // The first init finds no session for hw-missing; the second finds one whose only task has
        // no words. Neither fills the page: the total stays 0 and no detail is posted.
        vm.init(open("hw-missing"));
        vm.init(open("hw-empty"));

        assertEquals(0, vm.getTotalCount());
        assertNull(vm.getDataLiveData().getValue());
    }
}
