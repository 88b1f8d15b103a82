/*
 * Tests the shared StatisticalDurationPresenter singleton by moving the main looper's clock
 * instead of waiting in real time. The callback records "conv", "rev" or "send" in events. Each
 * test checks which reports arrive and whether checkValidate still accepts the conversation id.
 * tearDown releases the presenter because every test reuses the same instance.
 */
package com.elbevio.ubiqask.modules.main.home.chatdot

import android.app.Application
import android.os.Looper
import com.evrirex.lib.framework.are.ContextManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StatisticalDurationPresenterTest {

    private val events = mutableListOf<String>()
    private val callback = object : StatisticalDurationCallback {
        override fun onConvDurationExceed() { events.add("conv") }
        override fun onRevMessageExceed() { events.add("rev") }
        override fun onSendMessageExceed() { events.add("send") }
    }
    /**
     * A getter, so each use reads the current instance.
     */
    private val presenter get() = StatisticalDurationPresenter.instance

    @Before
    fun setUp() {
        ContextManager.initContext(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        presenter.releaseStatistical()
    }

    /**
     * Moves the paused main looper's clock forward by ms and runs the tasks due in that span, so
     * the presenter's posted timers fire.
     */
    private fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun conversationStaysValidWhileMessagesArrive() {
        // No conversation has started yet, so a null id is rejected.
        assertFalse(presenter.checkValidate(null))
        presenter.startConvCounting("conv-1", callback)
        assertTrue(presenter.checkValidate("conv-1"))
        // Two 40 s gaps, 80 s in all, are split by a receive update; no report follows and the id
        // stays valid.
        advance(40_000)
        presenter.updateLastRevTimeAndCheck()
        advance(40_000)
        assertTrue(presenter.checkValidate("conv-1", isChangePage = false))
        assertTrue(events.isEmpty())
    }

    @Test
    fun silenceAfterAMinuteReportsTheReceiveTimeout() {
        presenter.startConvCounting("conv-2", callback)
        advance(1_000)
        presenter.updateLastSendTimeAndCheck()
        // After a send with no later update, waiting SEND_MSG_EXCEED_DURATION yields exactly one
        // report, "rev", and the id turns invalid.
        advance(StatisticalDurationPresenter.SEND_MSG_EXCEED_DURATION)
        assertEquals(listOf("rev"), events)
        assertFalse(presenter.checkValidate("conv-2"))
    }

    @Test
    fun conversationLongerThanTheLimitIsClosed() {
        presenter.startConvCounting("conv-3", callback)
        // Sixteen 59 s gaps (944 s) each end in a receiving update, so only the total conversation
        // length can end it.
        repeat(16) {
            advance(59_000)
            presenter.updateLastReceivingTime()
        }
        presenter.check()
        assertEquals("conv", events.last())
        assertFalse(presenter.checkValidate("conv-3"))
        // Stopping, then resetConvDurationOnly, lets the same id start afresh and be valid again.
        presenter.stopConvCounting()
        presenter.resetConvDurationOnly()
        presenter.startConvCounting("conv-3", callback)
        assertTrue(presenter.checkValidate("conv-3"))
    }
}
