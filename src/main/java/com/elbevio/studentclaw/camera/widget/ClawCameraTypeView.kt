/*
 * Shows the camera's question-type choices as text labels inflated into a LinearLayout, one per
 * entry of ClawTypeViewDataHelper.landLevel1Types, and tracks which one is selected. During
 * construction the type restored by ClawCameraPageParamsPresenter picks the starting label. A tap
 * on another label moves the selection, restyles every label, calls the listener and saves the new
 * type back through the presenter.
 */
package com.elbevio.studentclaw.camera.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.studentclaw.camera.domain.ClawCameraPageParamsPresenter
import com.elbevio.studentclaw.camera.domain.ClawTypeViewDataHelper
import com.elbevio.ubiqask.modules.camera.domain.CameraType
import com.elbevio.ubiqask.modules.metahome.R

/**
 * 相机题目分类
 */
class ClawCameraTypeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        val TAG = ClawCameraTypeView::class.java.simpleName
    }

    private val cameraTypeItems by lazy {
        ClawTypeViewDataHelper.landLevel1Types
    }

    private val defType by lazy {
        ClawCameraPageParamsPresenter.restoreExplainType(context)
    }

    private var selectedIndex = 0
    private var mLevelType = CameraType.ONE_QUESTION

    private val itemTextViews = mutableListOf<TextView>()
    private var onItemChangeListener: ((CameraType) -> Unit)? = null

    private val container: LinearLayout

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_claw_camera_type_view, this, true)
        container = findViewById(R.id.rl_camera_center)
        setupTypeItems()
    }

    private fun setupTypeItems() {
        selectedIndex = ClawTypeViewDataHelper.getLandDefaultPosition(defType)
        // getOrNull guards a position past the end of the list: the type then falls back to
        // ONE_QUESTION while the index stays as returned, so no label is highlighted.
        mLevelType = cameraTypeItems.getOrNull(selectedIndex)?.levelType ?: CameraType.ONE_QUESTION

        itemTextViews.clear()
        container.removeAllViews()

        cameraTypeItems.forEachIndexed { index, item ->
            LayoutInflater.from(context)
                .inflate(R.layout.widget_claw_camera_type_itemview, container, true)
            // With attachToRoot true, inflate returns the container rather than the new item, so
            // the item is read back as the container's last child; the item layout's root must be
            // a TextView or this cast throws.
            val tx = container.getChildAt(container.childCount - 1) as TextView
            tx.text = item.title

            // 设置点击事件
            tx.setOnClickListener {
                // Tapping the label that is already selected only records the click for analytics;
                // nothing is restyled, notified or saved.
                if (selectedIndex == index) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    return@setOnClickListener
                }

                selectedIndex = index
                mLevelType = cameraTypeItems[index].levelType

                // The UI is restyled before the listener is called, and the saved type is the same
                // one the listener received.
                updateSelectionUi()
                noticeItemChange()
                ClawCameraPageParamsPresenter.saveExplainType(mLevelType, context)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

            itemTextViews.add(tx)
        }

        updateSelectionUi()
    }

    private fun updateSelectionUi() {
        itemTextViews.forEachIndexed { index, textView ->
            stateChange(textView, index == selectedIndex)
        }
    }

    /**
     * Null maps to ONE_QUESTION. Unlike a tap, this neither calls the listener nor saves the type.
     */
    fun setInitPosition(type: CameraType?) {
        mLevelType = type ?: CameraType.ONE_QUESTION
        selectedIndex = ClawTypeViewDataHelper.getLandDefaultPosition(mLevelType)
        updateSelectionUi()
    }

    /**
     * 通知监听者当前选中的类型
     */
    private fun noticeItemChange() {
        onItemChangeListener?.invoke(mLevelType)
    }

    fun setOnItemChangeListener(listener: (CameraType) -> Unit) {
        onItemChangeListener = listener
    }

    /**
     * Selected labels get bold text and the shape_dot_white bottom drawable; the others get normal
     * weight and shape_dot_translate.
     */
    private fun stateChange(tx: TextView, select: Boolean) {
        if (select) {
            tx.setTextColor(Color.parseColor("#FFFFFFFF"))
            tx.setTypeface(tx.typeface, Typeface.BOLD)
            tx.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_dot_white)
        } else {
            tx.setTextColor(Color.parseColor("#939393"))
            tx.setTypeface(Typeface.create(tx.typeface, Typeface.NORMAL))
            tx.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_dot_translate)
        }
    }
}
