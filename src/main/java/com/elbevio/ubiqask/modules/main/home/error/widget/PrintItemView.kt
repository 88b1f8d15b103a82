/*
 * Contract for printable items: report A4 width, number index and per-type height, and accept text
 * size changes.
 */
package com.elbevio.ubiqask.modules.main.home.error.widget

interface PrintItemView {
    /**
     * A4 纸宽度
     */
    fun getWidthA4(): Int

    /**
     * 设置字体大小
     */
    fun setTextSize(sizePx: Float, mode: Int)

    fun getNumberIndex(): Int

    fun setTypeHeight(type: Int, height: Int)

    fun getTypeHeight(): Int

    fun setTextSizeScale(fontSize: Float)
}
