/*
 * Stacks question page bitmaps top to bottom into one bitmap, with a blank strip above and below
 * them. combineMultiImage rotates each usable page, scales it to a common width from
 * getResizeWidth, and writes that scale and the page's placement back into its QuestionImageBean.
 * Header and tail heights are in newImageWidth units and are converted to the common width. The
 * tail is lengthened until the whole image reaches the screen's height-to-width ratio, and its
 * height is kept in tailerHeight across calls on one instance.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import com.elbevio.ubiqask.modules.newtopic.prepare.bean.QuestionImageBean
import com.elbevio.ubiqask.modules.widget.lab.CorLable
import com.evrirex.common.base.BaseApplication
import com.evrirex.lib.frameutils.screen.XesBarUtils
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.frameutils.screen.XesScreenUtils

class LabDataParser() {
    /**
     * 将多张图片合并为一张图片
     */
    fun combineMultiImage(compositionImageList: MutableList<QuestionImageBean>, newImageWidth: Int): Bitmap {
        // Filled as header, then pages in list order, then tail; the rects assigned below assume
        // this top-to-bottom order.
        val bitmapList = ArrayList<Bitmap>()
        // Common width is the widest unrotated page, capped at newImageWidth; a page narrower than
        // this is scaled up. With no usable page width, newImageWidth itself is used.
        val imageWidth = getResizeWidth(compositionImageList, newImageWidth).takeIf { it > 0 } ?: newImageWidth

        var paint = Paint()
        paint.color = Color.RED

        var rect = Rect()
        rect.let {
            it.left = 0
            it.right = imageWidth
            it.top = 0
            // The header height is computed for newImageWidth and rescaled to the common width,
            // multiplying before the integer division: header 150, newImageWidth 1080 and
            // imageWidth 720 give 100.
            it.bottom = imageWidth * getHeaderHeight() / newImageWidth
        }
        var emptyHeaderBitmap = ImageGenerator.createEmptyBitmap(rect, paint)
        bitmapList.add(emptyHeaderBitmap)

        // Running y offset in the combined image, starting just below the header.
        var height = rect.bottom
        compositionImageList.forEach {
            it.bitmap?.let { originBitmap ->
                if (originBitmap.isRecycled || originBitmap.width == 0 || originBitmap.height == 0) {
                    return@forEach
                }

                val rotatedBitmap = if (it.rotation != 0) {
                    ImageGenerator.rotateBitmap(originBitmap, it.rotation)
                } else {
                    originBitmap
                }

                val resizedBitmap: Bitmap

                if (rotatedBitmap.width != imageWidth) {
                    // Factor from rotated-page pixels to combined-image pixels; for example, a
                    // page 1440 wide at width 720 gets 0.5. When no resize is needed, the bean
                    // keeps whatever scale it already had.
                    it.scale = imageWidth.toFloat() / rotatedBitmap.width
                    resizedBitmap = ImageGenerator.resizeBitmap(rotatedBitmap, imageWidth)
                    // Only the intermediate rotated copy is recycled; the bean's own bitmap is
                    // left to its owner.
                    if (rotatedBitmap != originBitmap) {
                        rotatedBitmap.recycle()
                    }
                } else {
                    resizedBitmap = rotatedBitmap
                }

                bitmapList.add(resizedBitmap)
                var rectInBigImage = Rect().also { rect ->
                    rect.left = 0
                    rect.right = resizedBitmap.width
                    rect.top = height
                    rect.bottom = resizedBitmap.height + height
                }
                height += resizedBitmap.height
                // Stored in combined-image pixels: top is the running offset, and the height is
                // the scaled page height.
                it.rectInBigImage = rectInBigImage
            }
        }
        //按屏幕宽高比补足尾部留白高度
        val screenSize =
            XesScreenUtils.getRealScreenWidth(BaseApplication.getInstance().listActivity[0] as Context)
        // Uses screenSize[1] / screenSize[0] as the ratio; for a 1080 x 2400 screen and width 720 this gives 1600.
        val maxHeight = imageWidth * (screenSize[1].toFloat() / screenSize[0]).toFloat()
        // Shortfall to the screen ratio, converted back to newImageWidth units; it is negative
        // when the pages are already taller, and the tail then keeps its current height.
        val missingHeight = (maxHeight - height) * newImageWidth / imageWidth
        // tailerHeight only ever grows, so a later call on the same instance keeps at least the
        // largest tail of earlier calls.
        if (tailerHeight < missingHeight) {
            tailerHeight = missingHeight.toInt()
        }
        rect.let {
            it.left = 0
            it.right = imageWidth
            it.top = 0
            it.bottom = tailerHeight * imageWidth / newImageWidth
        }
        var emptyTailorBitmap = ImageGenerator.createEmptyBitmap(rect, paint)
        bitmapList.add(emptyTailorBitmap)
        return ImageGenerator.combineMultiImage(bitmapList)!!
    }

    /**
     * Starts at the header height in newImageWidth units, so that is the smallest tail the first
     * call can produce.
     */
    var tailerHeight = getHeaderHeight()

    private fun getHeaderHeight() : Int {
        // Status bar height plus 10dp, raised to at least 50dp; at density 3, a 72 px status bar
        // gives 102 px, which is raised to 150.
        var headerHeight = (XesBarUtils.getStatusBarHeight(BaseApplication.getContext()) + XesDensityUtils.dp2px(10F)).toDouble()
        headerHeight = Math.max(headerHeight, XesDensityUtils.dp2px(50F).toDouble())
        return headerHeight.toInt()
    }

    private fun getRectInBigImage(pageIndex: Int, oldRect: Rect, compositionImageList: MutableList<QuestionImageBean>): Rect {
        if (pageIndex < 0) {
            return oldRect
        }
        if (pageIndex >= compositionImageList.size) {
            val rect = Rect()
            val multiImage = compositionImageList[compositionImageList.size - 1]
            rect.let {
                it.left = (oldRect.left * multiImage.scale).toInt()
                it.right = (oldRect.right * multiImage.scale).toInt()
                it.top = multiImage.rectInBigImage!!.bottom + (oldRect.top * multiImage.scale).toInt()
                it.bottom = multiImage.rectInBigImage!!.bottom + (oldRect.bottom * multiImage.scale).toInt()
            }
            return rect
        } else {
            val rect = Rect()
            val multiImage = compositionImageList[pageIndex]
            rect.left = (oldRect.left * multiImage.scale).toInt()
            rect.right = (oldRect.right * multiImage.scale).toInt()
            rect.top = multiImage.rectInBigImage!!.top + (oldRect.top * multiImage.scale).toInt()
            rect.bottom = multiImage.rectInBigImage!!.top + (oldRect.bottom * multiImage.scale).toInt()
            return rect
        }
    }

    private fun createTestData(): MutableList<CorLable> {
        val satisfyAssess = ArrayList<CorLable>()
        val ca = CorLable(1, 1, "1")
        ca.setTouchable(true)
        ca.setCorrectedText("好")
        ca.setPoints(arrayOf(floatArrayOf(300F, 70F)))
        satisfyAssess.add(ca)

        val ca2 = CorLable(2, 1, "22")
        ca2.setCorrectedText("你")
        ca2.setTouchable(true)
        ca2.setPoints(arrayOf(floatArrayOf(300F, 500F)))
        satisfyAssess.add(ca)

        val ca3 = CorLable(4, 3, "4")
        ca3.setTouchable(true)
        ca3.setPoints(arrayOf(floatArrayOf(100F, 350F, 400F, 390F), floatArrayOf(100F, 420F, 550F, 460F)))
        satisfyAssess.add(ca)

        val ca1 = CorLable(3, 2, "3")
        ca1.setTouchable(true)
        ca1.setPoints(arrayOf(floatArrayOf(100F, 550F, 400F, 590F)))
        satisfyAssess.add(ca)
        return satisfyAssess

    }

    companion object {
        /**
         * For a rotation of 90 or 270, the bitmap height is returned, which is the width the page
         * has once rotated. Throws if the bitmap is null.
         */
        fun getRealWidthBeforeRotate(compositionImage: QuestionImageBean) =
            if (compositionImage.rotation % 180 == 90) compositionImage.bitmap!!.height else compositionImage.bitmap!!.width

        /**
         * Largest upright width over the usable pages, capped at maxWidth; pages 600 and 1440 wide
         * with maxWidth 1080 give 1080, and a list with no usable page gives 0.
         */
        fun getResizeWidth(compositionImageList: MutableList<QuestionImageBean>, maxWidth: Int): Int {
            var imageWidth = 0
            compositionImageList.forEach {
                it.bitmap?.let { bitmap ->
                    if (bitmap.isRecycled || bitmap.width == 0 || bitmap.height == 0) {
                        return@forEach
                    }

                    val width = getRealWidthBeforeRotate(it)
                    if (imageWidth < width) {
                        imageWidth = width
                    }
                }
            }
            return Math.min(imageWidth, maxWidth)
        }

        private fun parseRectToArray(rect: Rect, height: Float): FloatArray {
            return floatArrayOf(rect.left.toFloat(), rect.top.toFloat(), rect.right.toFloat(), rect.bottom.toFloat(), height)
        }
    }
}
