/*
 * Drives BlackBoardColler through a listener that records every line list with its state and every
 * draw list, over a two-step lesson built in setUp. Each sentence's writes run on from the
 * previous one, and a <break> starts a new line, whether alone or inside a write. The tests cover
 * jumping to an index, starting one step with or without animation, and the step-to-line map. They
 * also cover two steps started from other threads while one still streams.
 */
package com.elbevio.ubiqask.modules.newtopic.main.blackboard

import android.app.Application
import android.os.Looper
import com.elbevio.ubiqask.modules.newtopic.domain.ClassroomInfo
import com.elbevio.ubiqask.modules.newtopic.domain.Draw
import com.elbevio.ubiqask.modules.newtopic.domain.ExplainInfo
import com.elbevio.ubiqask.modules.newtopic.domain.Speak
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BlackBoardCollerTest {

    private val items = mutableListOf<Pair<List<String>, Int>>()
    private val draws = mutableListOf<List<StateDraw>>()
    private val coller = BlackBoardColler()

    private fun draw(start: Int, end: Int) = Draw("c", end, "s", start, 1)

    private fun speak(write: List<String>?, vararg d: Draw) =
        Speak(d.toList(), 0, "say", 0, write, null)

    private fun classroom(vararg steps: List<Speak>) = ClassroomInfo(
        "c1", interactionId = null, messageList = null, probeMessageList = null, question = "q",
        questionId = "q1", questionIndex = 0, questionLang = null, questionType = 1, recommendQuestion = null,
        sessionId = "s1", solutionList = null, multiSolution = 0, defaultSolutionType = null,
        multiSolutionList = null, solutionStepCount = steps.size, status = 0, stepIndex = 0,
        explainList = steps.mapIndexed { i, s -> ExplainInfo(0, i, s.toMutableList()) }.toMutableList(),
        summarizeKnowledge = null, summarize = null, voteType = null, isAddWrong = null, actionUrl = null,
        actionType = ""
    )

    @Before
    fun setUp() {
        coller.listener = object : BlackBoardNotifyListener {
            override fun notifyItem(currentData: List<String>, state: Int) {
                items.add(currentData to state)
            }

            override fun notifyDraw(draw: List<StateDraw>) {
                draws.add(draw)
            }
        }
        // Step 0: sentence 0 writes a=1 and a lone <break> and draws 0..1; sentence 1 writes b=2.
        // Step 1: sentence 0 writes nothing and draws 2..3; sentence 1 writes c<break>d and draws
        // 4..4.
        coller.setBackBoardData(
            classroom(
                listOf(speak(listOf("a=1", "<break>"), draw(0, 1)), speak(listOf("b=2"))),
                listOf(speak(null, draw(2, 3)), speak(listOf("c<break>d"), draw(4, 4)))
            )
        )
    }

    @Test
    fun setIndexShowsAllLinesUpToTheStepFinished() {
        coller.setIndex(5)
        assertEquals(listOf("a=1", "b=2c", "d") to 3, items.single())
        assertEquals(listOf(0, 2, 4), draws.single().map { it.data.startIndex })
        assertTrue(draws.single().none { it.isPlayAnim })
    }

    @Test
    fun stepWithoutAnimationAddsItsTextWhole() = runBlocking {
        coller.startIStep(1, 1, false)
        // The lines before the sentence come split (a=1 and b=2), while the sentence's own text
        // c<break>d is added unsplit.
        assertEquals(listOf("a=1", "b=2", "c<break>d") to 3, items.single())
        assertEquals(listOf(false, false, false), draws.single().map { it.isPlayAnim })

        coller.startIStep(0, 0, false)
        assertEquals(listOf("", "a=1<break>") to 3, items.last())
    }

    @Test
    fun stepWithoutTextSendsEarlierLinesAndItsDraws() = runBlocking {
        coller.startIStep(1, 0, true)
        // Step 1 sentence 0 writes nothing, so only step 0's lines are sent; of the draws, only
        // its own 2..3 is animated.
        assertEquals(listOf("a=1", "b=2") to 3, items.single())
        val d = draws.single()
        assertEquals(listOf(0, 2), d.map { it.data.startIndex })
        assertFalse(d.first().isPlayAnim)
        assertTrue(d.last().isPlayAnim)
    }

    @Test
    fun linesAreNumberedAcrossBreaks() {
        assertEquals(mapOf(0 to setOf(0), 1 to setOf(1)), coller.indexMap[0])
        assertEquals(mapOf(0 to emptySet<Int>(), 1 to setOf(1, 2)), coller.indexMap[1])
        // Three, for the writes x, y and z, none of which holds a <break>.
        assertEquals(3, coller.queryWritingSize(classroom(listOf(speak(listOf("x", "y")), speak(listOf("z"))))))
    }

    @Test
    fun aStepStartedWhileAnotherStreamsIsShownEvenIfTheirIndexesShareDigits() {
        // Step 1 sentence 12 and step 11 sentence 2.
        coller.setBackBoardData(classroom(*Array(12) { step ->
            when (step) {
                // Only these two sentences write, and both step-and-sentence pairs read 112, so
                // the steps must be told apart.
                1 -> List(13) { speak(if (it == 12) listOf("x=12+34") else null) }
                11 -> List(3) { speak(if (it == 2) listOf("y=2") else null) }
                else -> listOf(speak(null))
            }
        }))
        // Step 1 runs on its own thread while the main looper is idled here. The loop stops at the
        // first state-1 notification or after 10 s.
        val first = thread { runBlocking { coller.startIStep(1, 12, true) } }
        val until = System.currentTimeMillis() + 10_000
        while (items.none { it.second == 1 } && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // This starts while the first step may still stream, and both threads are awaited with the
        // looper running.
        val second = thread { runBlocking { coller.startIStep(11, 2, true) } }
        while ((first.isAlive || second.isAlive) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("x=12+34y=2", items.last { it.second == 3 }.first.joinToString(""))
    }
}
