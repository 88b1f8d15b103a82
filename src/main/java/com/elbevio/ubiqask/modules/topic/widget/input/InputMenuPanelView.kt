/*
 * Shows two icon buttons, add to notebook and take photo again, inside this ConstraintLayout.
 * Their visibility is set together or one at a time, and showing a single button also shows the
 * panel. Each stored flag is a public property whose setter has a renamed JVM name.
 * setNotebookAdded records the notebook state and swaps its icon, and the click handler reports
 * that stored state to the listener when tapped.
 */
package com.elbevio.ubiqask.modules.topic.widget.input

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.WidgetInputMenuPanelBinding

/**
 * 提问操作View
 */
class InputMenuPanelView : ConstraintLayout {
    //存儲
    var isNotebookAdded = false
        /**
         * Renaming the setter keeps it from sharing the JVM signature setNotebookAdded(Boolean)
         * with the function of that name below; the same applies to takePhoneAgainVisible.
         */
        @JvmName("assignNotebookAdded") set
    private var addToNotebookVisible: Boolean = false
    var takePhoneAgainVisible: Boolean = false
        @JvmName("assignTakePhoneAgainVisible") set
    /**
     * UI
     */
    private val binding: WidgetInputMenuPanelBinding

    constructor(context: Context) : super(context) {
        binding = WidgetInputMenuPanelBinding.inflate(
            LayoutInflater.from(context), this, true
        )
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = WidgetInputMenuPanelBinding.inflate(
            LayoutInflater.from(context), this, true
        )
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        binding = WidgetInputMenuPanelBinding.inflate(
            LayoutInflater.from(context), this, true
        )
        init()
    }

    private fun init() {

    }

    /**
     * Changes only the buttons, not the stored flags or the panel's own visibility.
     */
    fun setMenuVisible(notebookMenu: Boolean, takePhotoMenu: Boolean) {
        // The notebook button is reached through safe calls, so if the binding holds null for it,
        // these updates are skipped.
        binding.ivAddToNotebook?.visibility = if (notebookMenu) View.VISIBLE else View.GONE
        binding.ivTakePhotoAgain.visibility = if (takePhotoMenu) View.VISIBLE else View.GONE

    }

    /**设置是否显示添加到错题本入口 */
    fun setAddToNotebookVisible(visible: Boolean) {
        addToNotebookVisible = visible
        binding.ivAddToNotebook?.visibility = if (addToNotebookVisible) View.VISIBLE else View.GONE
        // The panel is shown only when the notebook button exists and visible is true; passing
        // false never hides the panel.
        if (binding.ivAddToNotebook != null && visible) {
            this.visibility = View.VISIBLE
        }
    }

    /**设置重新拍照按钮是否显示 */
    fun setTakePhoneAgainVisible(visible: Boolean) {
        // This assigns the property through its renamed setter, not through this function, so
        // there is no recursion.
        takePhoneAgainVisible = visible
        binding.ivTakePhotoAgain.visibility = if (takePhoneAgainVisible) View.VISIBLE else View.GONE
        if (visible) {
            this.visibility = View.VISIBLE
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
    }

    /**设置添加到错题本状态 */
    fun setNotebookAdded(added: Boolean) {
        isNotebookAdded = added
        binding.ivAddToNotebook?.setImageResource(
            if (isNotebookAdded) R.drawable.ic_add_errorlist_aleady else R.drawable.ic_add_errorlist_noyet
        )
    }

    interface OnMenuClickListener {
        fun onNotebookAddClick(hasAdd: Boolean)
        fun onTakePhotoClick()
    }

    /**设置按钮点击事件 */
    fun setOnMenuClickListener(listener: OnMenuClickListener) {
        // Each call replaces earlier handlers; isNotebookAdded is read at tap time, so the
        // listener gets the state from the latest setNotebookAdded call.
        binding.ivAddToNotebook?.setOnClickListener {
            listener.onNotebookAddClick(isNotebookAdded)
        }
        //重新拍照
        binding.ivTakePhotoAgain.setOnClickListener {
            listener.onTakePhotoClick()
        }
    }

}
