/*
 * Holds a popup, its content view, the touch-down Y and an AskMessage; all but touchDownY are
 * nullable.
 */
package com.elbevio.ubiqask.modules.newtopic.main.completepanel

import android.view.View
import android.widget.PopupWindow
import com.elbevio.ubiqask.modules.topic.domain.AskMessage

data class PopupWindowScrollBean(
        val contentView: View?,
        val popupWindow: PopupWindow?,
        val touchDownY: Int,
        val data: AskMessage?
)
