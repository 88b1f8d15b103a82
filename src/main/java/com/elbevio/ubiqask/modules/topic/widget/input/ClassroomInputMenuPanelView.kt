/*
 * Shows a row of up to four icon buttons (add to notebook, back, correction again, explain again),
 * inflated through a view binding into this ConstraintLayout. Callers switch buttons on or off
 * either all at once with setMenuVisible or one at a time, and turning a single button on also
 * makes the whole panel visible. setNotebookAdded swaps the notebook icon and records the state
 * that the click handler later passes to the listener. Taps on the two follow-up buttons reach the
 * listener through one callback that carries a companion constant.
 */
package com.elbevio.ubiqask.modules.topic.widget.input

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.WidgetClassroomInputMenuPanelBinding
import com.elbevio.ubiqask.modules.utils.getThemeDrawable

/**
 * 提问操作View
 */
class ClassroomInputMenuPanelView : ConstraintLayout {
    //存儲
    private var isNotebookAdded = false
    /**
     * These fields keep the last value given to the matching single-button setter; inside
     * setMenuVisible the parameters with the same names shadow them, so that method leaves them
     * unchanged.
     */
    private var addToNotebookVisible: Boolean = false
    private var backMenuVisible: Boolean = false

    private var correctionAgainVisible: Boolean = false
    private var explainAgainVisible: Boolean = false

    /**
     * UI
     */
    private val binding: WidgetClassroomInputMenuPanelBinding

    constructor(context: Context) : super(context) {
        // Inflating with attachToRoot true adds the layout's views as children of this panel;
        // every constructor does this so that binding is assigned before any setter can use it.
        binding = WidgetClassroomInputMenuPanelBinding.inflate(
            LayoutInflater.from(context), this, true
        )
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = WidgetClassroomInputMenuPanelBinding.inflate(
            LayoutInflater.from(context), this, true
        )
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        binding = WidgetClassroomInputMenuPanelBinding.inflate(
            LayoutInflater.from(context), this, true
        )
        init()
    }

    private fun init() {

    }

    /**
     * Hidden buttons use GONE, so they take no room in the constraint layout. Unlike the
     * single-button setters, this never changes the panel's own visibility, so a hidden panel
     * stays hidden.
     */
    fun setMenuVisible(
        notebookMenu: Boolean,
        backMenu: Boolean,
        correctionAgainVisible: Boolean = false,
        explainAgainVisible: Boolean = false
    ) {
        binding.ivAddToNotebook.visibility = if (notebookMenu) View.VISIBLE else View.GONE
        binding.ivTopicBack.visibility = if (backMenu) View.VISIBLE else View.GONE
        binding.ivCorrectionAgain.visibility =
            if (correctionAgainVisible) View.VISIBLE else View.GONE
        binding.ivExplainAgain.visibility = if (explainAgainVisible) View.VISIBLE else View.GONE

    }


    /**设置是否显示添加到错题本入口 */
    fun setAddToNotebookVisible(visible: Boolean) {
        addToNotebookVisible = visible
        binding.ivAddToNotebook.visibility = if (addToNotebookVisible) View.VISIBLE else View.GONE
        if (binding.ivAddToNotebook != null && visible) {
            // Showing any one button forces the whole panel visible, but passing false never hides
            // the panel, even when every button is now gone.
            this.visibility = View.VISIBLE
        }
    }

    /**设置返回按钮是否显示 */
    fun setTakePhoneAgainVisible(visible: Boolean) {
        backMenuVisible = visible
        binding.ivTopicBack.visibility = if (backMenuVisible) View.VISIBLE else View.GONE
        if (visible) {
            this.visibility = View.VISIBLE
        }
    }

    fun setCorrectionAgainVisible(visible: Boolean) {
        correctionAgainVisible = visible
        binding.ivCorrectionAgain.visibility =
            if (correctionAgainVisible) View.VISIBLE else View.GONE
        if (visible) {
            this.visibility = View.VISIBLE
        }
    }

    fun setExplainAgainVisible(visible: Boolean) {
        explainAgainVisible = visible
        binding.ivExplainAgain.visibility = if (explainAgainVisible) View.VISIBLE else View.GONE
        if (visible) {
            this.visibility = View.VISIBLE
        }
    }


    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
    }

    /**设置添加到错题本状态 */
    fun setNotebookAdded(added: Boolean) {
        // The click handler reads this field at tap time, so after setNotebookAdded(true) a tap
        // calls onNotebookAddClick(true), whatever the state was when the listener was registered.
        isNotebookAdded = added
        binding.ivAddToNotebook.setImageResource(
            if (isNotebookAdded) R.drawable.ic_add_errorlist_aleady else R.drawable.ic_add_errorlist_noyet
        )
    }

    interface OnMenuClickListener {
        fun onNotebookAddClick(hasAdd: Boolean)
        fun onBack()
        fun onMenuClick(menuType: Int)
    }

    /**设置按钮点击事件 */
    fun setOnMenuClickListener(listener: OnMenuClickListener) {
        // Each call replaces the click handlers on all four buttons, so only the most recently
        // passed listener receives events.
        binding.ivAddToNotebook.setOnClickListener {
            listener.onNotebookAddClick(isNotebookAdded)
        }
        //返回
        binding.ivTopicBack.setOnClickListener {
            listener.onBack()
        }

        binding.ivCorrectionAgain.setOnClickListener {
            // Both follow-up buttons share onMenuClick and are told apart by the constant: 1 for
            // correction, 2 for explain again.
            listener.onMenuClick(MENU_CORRECTION)
        }

        binding.ivExplainAgain.setOnClickListener {
            listener.onMenuClick(MENU_EXPLAIN_AGAIN)

        }
    }

    fun setTheme() {
        // Only the back button's icon is re-resolved from the current theme attribute, so call
        // this again after the theme changes.
        binding.ivTopicBack.setImageDrawable(context.getThemeDrawable(R.attr.themePanelInputContinue))
    }

    companion object {
        val MENU_CORRECTION = 1
        val MENU_EXPLAIN_AGAIN = 2

    }
}
