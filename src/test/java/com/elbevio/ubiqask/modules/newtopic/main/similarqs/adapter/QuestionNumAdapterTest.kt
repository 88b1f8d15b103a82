/*
 * Robolectric tests for QuestionNumAdapter. Each test fills the adapter with three labels and
 * hangs it on a three-column grid RecyclerView of fixed size, laid out by hand. It then reads the
 * bound holders' tvQuestionNum views for their text and selected state. The click test lays the
 * list out a second time, so the holders show any change the click made before they are checked.
 */
package com.elbevio.ubiqask.modules.newtopic.main.similarqs.adapter

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elbevio.ubiqask.modules.metahome.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QuestionNumAdapterTest {

    /**
     * Measuring with EXACTLY specs and then calling layout makes the RecyclerView create and bind
     * its holders at once. Without this, findViewHolderForAdapterPosition returns null. At 1080 px
     * wide and 3 columns, each cell is 360 px, so all three items fit in one row of the 200 px
     * height.
     */
    private fun laidOut(adapter: QuestionNumAdapter): RecyclerView {
        val list = RecyclerView(RuntimeEnvironment.getApplication())
        list.layoutManager = GridLayoutManager(list.context, 3)
        list.adapter = adapter
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 200)
        return list
    }

    /**
     * The !! makes a position that was not laid out fail the test with a NullPointerException
     * rather than a vague assertion.
     */
    private fun label(list: RecyclerView, position: Int): TextView =
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.tvQuestionNum)

    @Test
    fun similarQuestionsAreNumberedWithTheFirstSelected() {
        val adapter = QuestionNumAdapter()
        adapter.setNewInstance(mutableListOf("1", "2", "3"))
        val list = laidOut(adapter)

        // Position 1 is bound to the second label, "2".
        assertEquals("2", label(list, 1).text.toString())
        assertTrue(label(list, 0).isSelected)
        assertFalse(label(list, 1).isSelected)
    }

    @Test
    fun tappingANumberReportsItAndMovesTheSelection() {
        val adapter = QuestionNumAdapter()
        val clicked = mutableListOf<Int>()
        adapter.onItemClick = { clicked.add(it) }
        adapter.setNewInstance(mutableListOf("1", "2", "3"))
        val list = laidOut(adapter)

        label(list, 2).performClick()
        // A fresh measure and layout pass lets the adapter's reaction to the click reach the bound
        // holders before their selected state is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 200)

        // The callback gets the tapped position, 2, exactly once.
        assertEquals(listOf(2), clicked)
        assertEquals(2, adapter.selectIndex)
        assertTrue(label(list, 2).isSelected)
        assertFalse(label(list, 0).isSelected)
    }
}
