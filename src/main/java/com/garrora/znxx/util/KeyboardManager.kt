/*
 * Detects the soft keyboard by listening to global layout changes on the activity's content view.
 * On each layout it compares the window's visible frame with the root view height. A hidden area
 * above 15% of that height counts as the keyboard showing. isShow tracks the state, so show and
 * hide callbacks fire only on transitions and height callbacks only when the height changes. Call
 * startCheck with an activity, then stopCheck, which detaches the listener and resets all state so
 * the instance can be started again.
 */
package com.garrora.znxx.util

import android.app.Activity
import android.graphics.Rect
import android.util.Log
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import java.util.concurrent.atomic.AtomicInteger

class KeyboardManager private constructor() {

    interface OnKeyboardStateChangedCallback {
        fun onKeyboardShow()

        fun onKeyboardHide()

        /**
         * The default body is empty, so implementers only have to handle show and hide.
         */
        fun onKeyboardHeightChanged(height: Int) {
        }
    }

    companion object {
        fun create(): KeyboardManager {
            return KeyboardManager()
        }
    }

    private var rootView: FrameLayout? = null

    private var callback: OnKeyboardStateChangedCallback? = null

    private var tempHeight = 0

    /**
     * Holds 0 before the first layout, 1 while shown and 2 while hidden. On a hidden first layout
     * it moves from 0 to 2, so onKeyboardHide fires once even if the keyboard was never shown.
     */
    private var isShow = AtomicInteger(0)

    fun startCheck(activity: Activity, callback: OnKeyboardStateChangedCallback) {
        rootView = activity.findViewById(android.R.id.content)
        this.callback = callback
        rootView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
    }

    fun stopCheck() {
        rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        rootView = null
        callback = null
        tempHeight = 0
        isShow.set(0)
    }

    private val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val rootView = rootView ?: return
            val callback = callback ?: return
            val rect = Rect()
            rootView.getWindowVisibleDisplayFrame(rect)
            val screenHeight = rootView.rootView.height
            val visibleHeight = rect.height()
            val height = screenHeight - visibleHeight
            // Example: with a screen height of 2000, a visible height of 1200 leaves 800, above
            // the 300 threshold, so the keyboard counts as shown. A visible height of 1900 leaves
            // 100, which counts as hidden, so small insets such as a status bar do not trigger it.
            if (height > screenHeight * 0.15) {
                Log.d("Keyboard", "screenHeight = $screenHeight, visibleHeight = $visibleHeight, Keyboard is shown")
                if (height != tempHeight) {
                    tempHeight = height
                    callback.onKeyboardHeightChanged(tempHeight)
                }
                // The height callback runs before onKeyboardShow, so the first show reports the
                // new height first.
                if (isShow.compareAndSet(0, 1)||isShow.compareAndSet(2, 1)) {
                    callback.onKeyboardShow()
                }
            } else {
                Log.d("Keyboard", "screenHeight = $screenHeight, visibleHeight = $visibleHeight, Keyboard is hidden")
                // On hiding, the stored height resets to 0 and that 0 is reported before
                // onKeyboardHide.
                if (isShow.compareAndSet(0, 2)||isShow.compareAndSet(1, 2)) {
                    tempHeight = 0
                    callback.onKeyboardHeightChanged(tempHeight)
                    callback.onKeyboardHide()
                }
            }
        }
    }
}
