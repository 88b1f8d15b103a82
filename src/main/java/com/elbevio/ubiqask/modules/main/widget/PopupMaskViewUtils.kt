/*
 * Adds a translucent dark mask view to a ConstraintLayout, pinned by constraints between four
 * anchor ids. The mask is created on the first showView call, and later calls only make it visible
 * again. close hides the mask but leaves it attached.
 */
package com.elbevio.ubiqask.modules.main.widget

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.evrirex.common.padland.PadAdapterUtils

class PopupMaskViewUtils(var startId: Int? = null, // 起始位置
                         var endId : Int? = null, // 结束位置
                         var topId : Int? = null, // 顶部位置
                         var bottomId : Int? = null, // 底部位置
                         var constraintLayout: ConstraintLayout? = null // 根布局
) {

    var maskView: View? = null // 背景蒙板

    /**
     *  显示view
     *  1、要确保父容器是constraintLayout
     */
    fun showView(context: Context){
        // Shows nothing when there is no root layout, or when the pad adapter rules report that
        // this page supports pads.
        if(constraintLayout == null || PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) return
        if (maskView==null){
            maskView = View(context).also {
                // 背景颜色 95
                it.setBackgroundColor(Color.parseColor("#95000000"))
            }
            // A size of 0 by 0 means match constraints, so the mask fills the area between the
            // four anchors. All four ids must be non-null on the first show, or the non-null
            // assertions throw.
            val layoutParams = ConstraintLayout.LayoutParams(0, 0).apply {
                startToStart = startId!!
                endToEnd = endId!!
                topToTop = topId!!
                bottomToBottom = bottomId!!
            }
            maskView?.layoutParams = layoutParams
            constraintLayout?.addView(maskView)

        }else{
            maskView?.visibility = View.VISIBLE
        }
    }

    /**
     * 关闭蒙板
     */
    fun close(){
            // The view is only set to GONE and stays in the layout, so the next showView reuses it
            // instead of adding another mask.
            maskView?.visibility = View.GONE
    }


}
