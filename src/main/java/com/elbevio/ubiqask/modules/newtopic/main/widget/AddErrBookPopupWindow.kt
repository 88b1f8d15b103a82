/*
 * Shows a non-focusable popup above an anchor view that links to the error-history module, and
 * hides it on tap or after a timeout. showPopupOnTop builds and sizes the window, then places it
 * twice: once in a post on the anchor using a manual measure, and again on the popup's first
 * global layout, which also starts the auto-dismiss timer. One main-thread handler and one dismiss
 * runnable are shared by every popup this object creates.
 */
package com.elbevio.ubiqask.modules.newtopic.main.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.newtopic.utils.isPad
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.xesrouter.route.EvriRexRouter

object AddErrBookPopupWindow {

    /**
     * Holds only the most recently scheduled auto-dismiss task; each startAutoDismiss call
     * replaces it, so removeCallbacks cancels just that one. The empty initial runnable makes
     * removal before any scheduling a no-op.
     */
    private var dismissRunnable: Runnable = Runnable {}
    internal val handler = Handler(Looper.getMainLooper())

    fun showPopupOnTop(anchor: View, offsetY: Int = 0, from: Int = 0): PopupWindow {
        val context = anchor.context
        val inflater = LayoutInflater.from(context)
        val popupView = inflater.inflate(R.layout.popupwindow_add_errorlist, null)

        val displayMetrics = DisplayMetrics()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(displayMetrics)
        val screenWidth = displayMetrics.widthPixels
        var popupWidth = screenWidth

        // On pads, from == 1 keeps the full-width window but halves the inner content and unsets
        // its start constraint (-1). Other callers get a window capped at 760dp, e.g. min(2560,
        // 1520) = 1520 px at density 2.
        if(context.isPad()){
            if(from == 1){
                val clContext = popupView.findViewById<ConstraintLayout>(R.id.clContext)
                val layoutParams = clContext.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.matchConstraintPercentWidth = 0.5f // 宽度比例设为 50%
                layoutParams.startToStart = -1
                clContext.layoutParams = layoutParams
            }else{
                popupWidth = screenWidth.coerceAtMost(XesDensityUtils.dp2px(760f))
            }
        }

        val popupWindow = PopupWindow(context).apply {
            contentView = popupView
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // With neither outside touches nor focus taken, the popup closes only through a tap on
            // it, the route click or the timer.
            isOutsideTouchable = false
            isFocusable = false
            width = popupWidth
        }

        popupView.setOnClickListener {
            popupWindow.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        val tvToErrBook = popupView.findViewById<TextView>(R.id.tvToErrBook)
        tvToErrBook.setOnClickListener {
            val bundle = Bundle().apply {
                putBoolean("showBackImg",true)
            }
            EvriRexRouter.startModule(context, "/gpthome/newerrorhistory/xrsmodule",bundle)
            // Cancels the pending timer before dismissing; the dismiss listener below does the
            // same for every other way of closing.
            handler.removeCallbacks(dismissRunnable)
            popupWindow.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // 先不展示，计算好位置后再展示
        anchor.post {
            val location = IntArray(2)
            anchor.getLocationOnScreen(location)
            var anchorX = location[0]
            val anchorY = location[1]
            val statusBarHeight = getStatusBarHeight(context)
            // The view is not laid out yet, so it is measured by hand at the exact window width
            // with unbounded height to learn its height.
            popupView.measure(
                View.MeasureSpec.makeMeasureSpec(popupWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            // Puts the popup's bottom 16dp above the anchor, corrected for status bar and caller
            // offset: anchorY 1200, height 300, status bar 60, 16dp = 48 at density 3, offset 0
            // gives 792.
            val positionY = anchorY - popupWindow.contentView.measuredHeight - statusBarHeight -
                    XesDensityUtils.dp2px(16f) + offsetY

            // For callers other than from == 1, the block centers the capped window: (2560 - 1520)
            // / 2 = 520.
            context.isPad {
                if(from != 1){
                    anchorX = (screenWidth - popupWidth)/2
                }
            }
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, anchorX, positionY)
        }
        //用于计算弹窗大小
        popupView.post {
            // The listener removes itself, so this placement happens on the first layout only,
            // when the real measured height is known.
            popupView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // 移除监听器，避免重复回调
                    popupView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    // 重新计算位置并显示弹窗
                    val location = IntArray(2)
                    anchor.getLocationOnScreen(location)
                    val anchorY = location[1]
                    // This second placement drops the status bar and offsetY terms and uses x = 0
                    // against the activity's decor view.
                    val positionY = anchorY - popupView.measuredHeight - XesDensityUtils.dp2px(16f)
                    // A non-Activity context returns here, so no auto-dismiss is scheduled.
                    val anchorView = (context as? Activity)?.window?.decorView ?: return
                    popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, positionY)

                    startAutoDismiss(popupWindow, handler)
                }
            })
        }

        popupWindow.setOnDismissListener {
            handler.removeCallbacks(dismissRunnable)
        }

        return popupWindow
    }

    //自动消失
    internal fun startAutoDismiss(popupWindow: PopupWindow, handler: Handler) {
        dismissRunnable = Runnable {
            // The isShowing check stops a late run from dismissing a window that is already
            // closed.
            if (popupWindow.isShowing) {
                popupWindow.dismiss()
            }
        }
        // Posted on the main-looper handler, so the dismiss runs on the UI thread five seconds
        // later.
        handler.postDelayed(dismissRunnable, 5000) // 5秒后自动消失
    }

    /**
     * 获取状态栏高度
     */
    private fun getStatusBarHeight(context: Context): Int {
        var result = 0
        // Looks up the framework dimen by name; a missing id (0) leaves the result at 0.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

}
