/*
 * A popup menu for choosing a day scope, anchored under a filter label, with four options that map
 * to ids 0 to 3. Subclasses supply the current id and receive the chosen one through the two
 * abstract methods. They can also return a mask view that dims the screen while the popup is open.
 * Each call to showPopupWindow inflates a new popup, so the highlight is rebuilt from
 * getCurrentDayScopeId every time. Dismissing the popup in any way, whether by a pick or an
 * outside tap, closes the mask and flips the label's arrow back down.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.garrora.smart.kit_cropper.util.DpUtil
import com.elbevio.ubiqask.modules.main.home.schoolaccount.type.SchoolType
import com.elbevio.ubiqask.modules.main.widget.PopupMaskViewUtils
import com.elbevio.ubiqask.modules.metahome.R

/**
 * 选择时间popupwindow
 *
 */
abstract class DayScopePopupWindow(
    val layoutInflater: LayoutInflater,
    val context: Context
) {
    /**
     * The default of null means no mask is shown or closed.
     */
    open fun getMaskView(): PopupMaskViewUtils? {
        return null
    }

    fun showPopupWindow(
        anchorView: View,
        tvTimeFilter: TextView
    ) {
        // Points the label's arrow up while the popup is open. The dismiss listener below restores
        // it.
        tvTimeFilter.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.drawable.ic_arrow_up,
            0
        )
        val contentView =
            layoutInflater.inflate(R.layout.popup_window_time, null)

        val mPopupWindow = PopupWindow(
            contentView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Runs on every dismiss, both after a selection and on an outside tap, so the mask and the
        // arrow are always reset.
        mPopupWindow.setOnDismissListener {
            getMaskView()?.close()
            tvTimeFilter.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_arrow_down,
                0
            )
        }
        // Keyed by the inflated views, so a click handler can look up the id of the view that was
        // tapped. The ids are 0 to 3 for today, last, 7 and 30.
        val viewScopeIdMap = hashMapOf(
            mPopupWindow.contentView.findViewById<View>(R.id.tv_today) to 0,
            mPopupWindow.contentView.findViewById<View>(R.id.tv_last) to 1,
            mPopupWindow.contentView.findViewById<View>(R.id.tv_7) to 2,
            mPopupWindow.contentView.findViewById<View>(R.id.tv_30) to 3
        )
        viewScopeIdMap.forEach { (view, id) ->
            val tv = view as TextView
            selectedBtnStyle(tv, id == getCurrentDayScopeId())
            view.setOnClickListener {
                // The lookup uses the clicked view, which is always a key of the map. The fallback
                // of 2 is only a default for the nullable get.
                val dayScopeId = viewScopeIdMap[it] ?: 2
                selectDayScope(dayScopeId)
                // Restyles all four options, so only the picked one looks selected.
                viewScopeIdMap.forEach { (itView, itId) ->
                    val itTv = itView as TextView
                    selectedBtnStyle(itTv, itId == dayScopeId)
                }
                mPopupWindow.dismiss()
                tvTimeFilter.text = SchoolType.getDataScopeStr(dayScopeId)
            }

        }

        // Being focusable and touchable outside lets a tap outside dismiss the popup, which
        // triggers the listener above.
        mPopupWindow.isOutsideTouchable = true
        mPopupWindow.isFocusable = true

        val location = IntArray(2)
        anchorView.getLocationOnScreen(location)
        val x = location[0]
        val y = location[1]
        // Returns the width given to the constructor, which is WRAP_CONTENT (-2), not a measured
        // size.
        val pw = mPopupWindow.width
        // This is an absolute screen position, used with NO_GRAVITY. For example, an anchor at
        // (40, 200) that is 600 wide and 120 high gives xOff = 40 + 600 + 2 − dp2px(90) and yOff =
        // 200 + 120 + dp2px(8).
        val xOff = x + anchorView.width - pw - DpUtil.dp2px(90)
        val yOff = y + anchorView.height + DpUtil.dp2px(8)

        // The mask is shown before the popup so that the popup is drawn above it.
        getMaskView()?.showView(context)
        mPopupWindow.showAtLocation(anchorView.rootView, Gravity.NO_GRAVITY, xOff, yOff)

    }

    abstract fun getCurrentDayScopeId(): Int
    abstract fun selectDayScope(id: Int)

    /**
     * A selected option gets the main colour and the selected background. Any other option gets
     * dark text on plain white.
     */
    private fun selectedBtnStyle(btn: TextView, selected: Boolean) {
        btn.setTextColor(context.getColor(if (selected) R.color.ubiq_color_main else R.color.COLOR_1A1A1A))
        if (selected) {
            btn.setBackgroundResource(R.drawable.bg_popup_window_selected)
        } else {
            btn.setBackgroundColor(Color.WHITE)
        }
    }
}
