/*
 * Caches the heights of a printable item view, one per text-size mode. setTypeHeight stores a
 * height under its type, and getTypeHeight measures at 80% of the A4 width when the current mode
 * has no entry or isMeasure is set.
 */
package com.elbevio.ubiqask.modules.main.home.error.widget

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import java.util.HashMap

abstract class BasePrintItemVIew(context: Context, printTextSize: Float) :
    ConstraintLayout(context), PrintItemView {

    var isLastView = false // 是否是最后一个view
    var isMeasure = false

   private val heightMap: HashMap<Int, Int> = hashMapOf()
    var textSizeMode: Int = 1
    override fun setTypeHeight(type: Int, height: Int) {
        heightMap[type] = height
        // currentHeight holds the last height set, whatever its type.
        currentHeight = height
    }

    override fun getTypeHeight(): Int {
       // Lookups use textSizeMode, so only a type equal to the current mode counts as a hit; with
       // isMeasure true, every call measures again.
       var height = heightMap[textSizeMode]
        if ( height == null || isMeasure){
            // 无缓存或需要重新测量时重新计算高度
            height = getMeasureHeight((getWidthA4() * 0.8f).toInt())
            heightMap[textSizeMode] = height
        }
        return height
    }

    var currentHeight: Int = -1
    var minTextSize: Float = printTextSize

}
