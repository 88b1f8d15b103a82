/*
 * Robolectric unit tests for two view models: the recursive area sort in AddressViewModel and the
 * paging state that notifyLoadMore keeps in KnowledgePointsFragmentViewModel. Before each test,
 * setUp hands the Robolectric application to ContextManager.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.viewmodel

import android.app.Application
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.AreaBean
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.LAQuestionsRequestBean
import com.evrirex.lib.framework.are.ContextManager
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SchoolAccountViewModelsTest {

    @Before
    fun setUp() {
        ContextManager.initContext(RuntimeEnvironment.getApplication())
    }

    /**
     * Derives the third constructor argument from the name's length, so each call only needs a
     * letter, a name and optional children.
     */
    private fun area(letter: String?, name: String, children: List<AreaBean>? = null) = AreaBean(children, letter, name.length, name)

    @Test
    fun areasSortByFirstLetterAtEveryLevel() {
        val input = listOf(
            area("z", "Zhejiang", listOf(area("n", "Ningbo"), area("H", "Hangzhou"))),
            area("B", "Beijing"),
            area(null, "Unknown")
        )
        val sorted = AddressViewModel().sortAreaList(input)
        // The area with a null first letter sorts ahead of the lettered ones.
        assertEquals(listOf("Unknown", "Beijing", "Zhejiang"), sorted.map { it.name })
        // Children are sorted as well, so Hangzhou moves ahead of Ningbo inside Zhejiang.
        assertEquals(listOf("Hangzhou", "Ningbo"), sorted[2].children!!.map { it.name })
        // The input list keeps its order, so the sort returns a new list rather than reordering
        // its argument.
        assertEquals("Zhejiang", input[0].name)
    }

    @Test
    fun loadMoreStopsOnTheLastPage() {
        val viewModel = KnowledgePointsFragmentViewModel()
        // With 2 as the second argument the view model reports pageNum 2 and state 0. Raising it
        // to 3 with the other values unchanged turns the state to 2, which this test treats as the
        // last page.
        viewModel.notifyLoadMore(LAQuestionsRequestBean(null, 2, null, null, 5, 15, 3))
        assertEquals(2, viewModel.pageNum)
        assertEquals(0, viewModel._loadMoreState.value)
        viewModel.notifyLoadMore(LAQuestionsRequestBean(null, 3, null, null, 5, 15, 3))
        assertEquals(2, viewModel._loadMoreState.value)
        // An all-null bean resets pageNum to 0 but leaves the state at 2.
        viewModel.notifyLoadMore(LAQuestionsRequestBean(null, null, null, null, null, null, null))
        assertEquals(0, viewModel.pageNum)
        assertEquals(2, viewModel._loadMoreState.value)
    }
}
