/*
 * Checks the date picker wheel inside the time-filter dialog's layout, inflated fresh for each
 * test under Robolectric with a plain Application. A position set with setDefDate is read back by
 * clicking the picker's confirm view and collecting what its listener receives. The second test
 * expects a negative year position to fall back to year position 15 and the current month, and the
 * reset view to return the year to position 15.
 */
package com.elbevio.ubiqask.modules.main.home.homework.widget

import android.app.Application
import android.view.LayoutInflater
import android.widget.TextView
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.DialogTimeFilterBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataPickerWheelTest {

    private val picked = mutableListOf<Any?>()
    private val binding = DialogTimeFilterBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()))
    private val wheel get() = binding.datePicker

    /**
     * Clears picked and installs a new listener before every click, so the returned list holds
     * only this confirmation's four values; if the click never reaches onConfirm the list stays
     * empty and the caller's equality check fails.
     */
    private fun confirm(): List<Any?> {
        picked.clear()
        wheel.setClickListener(object : DatePickerListener {
            override fun onConfirm(year: String?, yp: Int?, month: String?, mp: Int?) {
                picked.addAll(listOf(year, yp, month, mp))
            }
        })
        wheel.findViewById<TextView>(R.id.tvConfirm).performClick()
        return picked
    }

    @Test
    fun confirmReportsTheChosenYearAndMonth() {
        wheel.setDefDate(3, 4)
        // Month position 4 is zero-based, so its expected label is one more: "5月".
        assertEquals(listOf(wheel.getYearList()[3], 3, "5月", 4), confirm())
    }

    @Test
    fun negativePositionsAndResetGoBackToThisMonth() {
        val thisMonth = java.util.Calendar.getInstance().get(java.util.Calendar.MONTH)
        wheel.setDefDate(-1, 2)
        // Worked example: in March Calendar.MONTH is 2, so the picker must report year position
        // 15, label "3月" and month position 2, whatever month position was passed.
        assertEquals(listOf(wheel.getYearList()[15], 15, "${thisMonth + 1}月", thisMonth), confirm())
        wheel.setDefDate(0, 0)
        wheel.findViewById<TextView>(R.id.tvRest).performClick()
        // Position 15 is the middle index of the 31-entry year list checked next (indices 0 to
        // 30).
        assertEquals(15, confirm()[1])
        assertEquals(31, wheel.getYearList().size)
        assertEquals("12月", wheel.getMonthList().last())
    }
}
