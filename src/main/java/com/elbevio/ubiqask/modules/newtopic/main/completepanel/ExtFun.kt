/*
 * Detects soft keyboard show and hide on each global layout pass and reports only state changes.
 * The returned listener must be kept and passed to removeKeyboardListener to detach it. A separate
 * helper checks whether a position lies within a RecyclerView's visible range.
 */
package com.elbevio.ubiqask.modules.newtopic.main.completepanel

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

fun Activity.listenKeyboardState(onKeyboardStateChanged: ((isVisible: Boolean, keyboardHeight: Int) -> Unit)): ViewTreeObserver.OnGlobalLayoutListener {
    val contentView: View = window.decorView.findViewById(android.R.id.content)
    // Kept across layout passes so the callback fires once per transition rather than on every
    // layout.
    var isVisible = false

    val onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val outRect = Rect()
        contentView.getWindowVisibleDisplayFrame(outRect)
        val screenHeight = contentView.height
        // Example: content height 2000 and visible bottom 1200 give 800, above the 300 threshold,
        // so the keyboard counts as shown.
        val keyboardHeight = screenHeight - outRect.bottom
        // Treat the keyboard as shown once it covers more than 15% of the content height
        if (keyboardHeight > screenHeight * 0.15) {
            if (!isVisible) {
                onKeyboardStateChanged.invoke(true, keyboardHeight)
                isVisible = true
            }
        } else {
            if (isVisible) {
                onKeyboardStateChanged.invoke(false, 0)
                isVisible = false
            }
        }
    }
    contentView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener)

    return onGlobalLayoutListener
}

fun Activity.removeKeyboardListener(listener: ViewTreeObserver.OnGlobalLayoutListener) {
    val contentView: View = window.decorView.findViewById(android.R.id.content)
    contentView.viewTreeObserver.removeOnGlobalLayoutListener(listener)
}


fun RecyclerView.isPositionVisible(position: Int): Boolean {
    // Returns false for any layout manager that is not a LinearLayoutManager or a subclass of it.
    val lm = layoutManager as? LinearLayoutManager ?: return false
    val firstVisible = lm.findFirstVisibleItemPosition()
    val lastVisible = lm.findLastVisibleItemPosition()
    return firstVisible <= position && position <= lastVisible
}
