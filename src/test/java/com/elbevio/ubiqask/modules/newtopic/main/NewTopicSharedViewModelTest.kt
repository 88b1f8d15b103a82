/*
 * Runs NewTopicSharedViewModel under Robolectric with a plain Application. isRemoteWriting is read
 * from the remote input status holder. clearData puts both statuses and the send flag back to
 * their start values, but on a fresh view model it leaves both statuses with no value.
 */
package com.elbevio.ubiqask.modules.newtopic.main

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NewTopicSharedViewModelTest {

    @Test
    fun remoteWritingFollowsTheRemoteInputStatus() {
        val vm = NewTopicSharedViewModel()
        assertFalse(vm.isRemoteWriting())
        vm.getRemoteInputStatus().value = NewTopicSharedViewModel.REMOTE_INPUT_STATUS_WRITTING
        assertTrue(vm.isRemoteWriting())

        vm.getInputPanelStatus().value = NewTopicSharedViewModel.INPUT_STATUS_TEXT
        vm.getSendEnable().value = false
        // Each holder was given a value other than its start value first, so each assertion below
        // shows that clearData reset it.
        vm.clearData()
        assertFalse(vm.isRemoteWriting())
        assertEquals(NewTopicSharedViewModel.REMOTE_INPUT_STATUS_DEFAULT, vm.getRemoteInputStatus().value)
        assertEquals(NewTopicSharedViewModel.INPUT_STATUS_UNINIT, vm.getInputPanelStatus().value)
        assertEquals(true, vm.getSendEnable().value)
    }

    @Test
    fun clearDataCreatesNoHolders() {
        val vm = NewTopicSharedViewModel()
        vm.clearData()
        // The value is null rather than the defaults clearData sets in the test above, since
        // clearData makes no holder of its own.
        assertNull(vm.getRemoteInputStatus().value)
        assertNull(vm.getInputPanelStatus().value)
    }
}
