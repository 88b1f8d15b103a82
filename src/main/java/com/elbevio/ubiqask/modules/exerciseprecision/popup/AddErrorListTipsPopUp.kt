/*
 * Shows a full-width tips popup above or below an anchor view and forwards the popup's two tip
 * clicks to a registered listener. One shared instance, created lazily, holds the listener and the
 * most recently shown popup. Both are held only through weak references, so this class never keeps
 * them alive. Each showPopup call inflates a new view and window and replaces the stored popup
 * reference, and dismissPopup acts only on that latest one.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.popup

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.view.WindowManager
import android.widget.PopupWindow
import com.elbevio.ubiqask.modules.exerciseprecision.main.TrainingAddErrorSuccessTipsView
import com.elbevio.ubiqask.modules.exerciseprecision.main.TrainingAddErrorSuccessTipsViewClickListener
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import java.lang.ref.WeakReference

class AddErrorListTipsPopUp {
    /**
     * Weakly held, so a click after the listener has been collected, or before any listener is
     * set, does nothing.
     */
    private var listener: WeakReference<OnPopupClickListener>? = null
    var popupWindowWeek: WeakReference<PopupWindow>? = null

    companion object {
        @Volatile
        private var instance: AddErrorListTipsPopUp? = null
        fun getInstance(): AddErrorListTipsPopUp {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = AddErrorListTipsPopUp()
                    }
                }
            }
            return instance!!
        }
    }

    fun setOnPopupClickListener(listener: OnPopupClickListener) {
        this.listener = WeakReference(listener)
    }


    fun showPopup(context: Context, anchor: View, message: String, showOnBottom: Boolean, xOff: Int = 0, yOff: Int = 0) {

        var popupView: View = LayoutInflater.from(context).inflate(R.layout.layout_popup_add_errorlist_tips, null)
        var tipsView: TrainingAddErrorSuccessTipsView = popupView.findViewById(R.id.trainingAddErrorTipsView)
        //创建PopupWindow
        val popupWindow = PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true)
        popupWindowWeek = WeakReference(popupWindow)
        // 设置PopupWindow的背景
        popupWindow.isOutsideTouchable = false
        popupWindow.setBackgroundDrawable(null)
        // Returning false lets PopupWindow carry on with its default touch handling.
        popupWindow.setTouchInterceptor { v, event -> false }
        // The content view consumes every touch except ACTION_OUTSIDE, which it passes on
        // unhandled.
        popupWindow.contentView?.setOnTouchListener(OnTouchListener { _: View?, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_OUTSIDE) {
                return@OnTouchListener false
            } else {
                return@OnTouchListener true
            }
        })
        // The listener reference is read at click time, not captured at show time, so a listener
        // set after showPopup still receives clicks.
        tipsView.setAddErrorTipsClickListener(object : TrainingAddErrorSuccessTipsViewClickListener {
            override fun onMessageTipsClick() {
                val listenerRef = listener
                if (listenerRef != null) {
                    val popupListener = listenerRef.get()
                    if (popupListener != null) {
                        popupListener.onMessageTipsClick()
                    }
                }
            }

            override fun onMessageEnterTipsClick() {
                val listenerRef = listener
                if (listenerRef != null) {
                    val popupListener = listenerRef.get()
                    if (popupListener != null) {
                        popupListener.onMessageEnterTipsClick()
                    }
                }
            }
        })
        tipsView.setTipsType(message)
        var locationOnScreen: Rect = Rect()
        anchor.getGlobalVisibleRect(locationOnScreen)
        // popup height differs depending on whether a message is shown
        val popupHeight = if (message.isNotEmpty()) {
            // This height only offsets the position; the window itself is WRAP_CONTENT. It is 44dp
            // with a message and 48dp without one.
            XesDensityUtils.dp2px(44f)
        } else {
            XesDensityUtils.dp2px(48f)
        }
        //显示PopupWindow
        if (showOnBottom) {
            // The y position is the anchor's visible bottom minus popupHeight and yOff, so the
            // popup overlaps the anchor's lower edge. For example, with a bottom of 800px, 132px
            // (44dp at density 3) and a yOff of 20, y is 648. On this path x is fixed at 0.
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, locationOnScreen.bottom - popupHeight - yOff)
        } else {
            // The y position is the anchor's visible top minus popupHeight; for example, 300 - 132
            // gives 168. yOff is not applied on this path.
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xOff, locationOnScreen.top - popupHeight)
        }
    }

    /**
     * The reference is cleared only after a real dismiss, so a second call does nothing. A popup
     * already hidden keeps its reference.
     */
    fun dismissPopup() {
        if (popupWindowWeek != null) {
            val popup = popupWindowWeek!!.get()
            if (popup != null && popup.isShowing) {
                popup.dismiss()
                popupWindowWeek!!.clear()
            }
        }
    }

    interface OnPopupClickListener {
        fun onMessageTipsClick()
        fun onMessageEnterTipsClick()
    }


}
