/*
 * Holds one detected item as four corner points and turns them into an axis-aligned crop
 * rectangle. transform first rotates the points through roteIfNeed and the recursive
 * rotatePosition, then folds them into the left, top, right and bottom fields and clamps those to
 * the image. The bounds start at Int.MAX_VALUE and 0 and live in fields, so repeated calls widen
 * them rather than recompute them. item_position is replaced by the rotated points, so each call
 * rotates the stored points again.
 */
package com.garrora.smart.lib.outer.entity

import android.graphics.Matrix
import android.graphics.RectF
import java.io.Serializable
import kotlin.math.max
import kotlin.math.min

data class FingerFrameEntity(
        var item_position: MutableList<MutableList<Int>>? = null,
        //截出来的图片区域
        var left: Int = Int.MAX_VALUE,
        var top: Int = Int.MAX_VALUE,
        var right: Int = 0,
        var bottom: Int = 0,
        var transformed: Boolean = false  //是否已经转换了
) : Serializable {

    /**
     * Returns null unless item_position has exactly four points and the clamped bounds form a
     * non-empty rectangle.
     */
    fun transform(rotate: Int, imageWidth: Int, imageHeight: Int): RectF? {
        //只有一个位置，只要有旋转图片就要旋转
        if (!item_position.isNullOrEmpty() && item_position?.size == 4) {
            roteIfNeed(rotate, imageWidth, imageHeight)

            // A point with fewer than two values throws here. The exception is printed and that
            // point is skipped, though an x value already read may have moved left or right.
            item_position?.forEach {
                try {
                    if (left > it[0]) {
                        left = it[0]
                    }
                    if (right < it[0]) {
                        right = it[0]
                    }

                    if (top > it[1]) {
                        top = it[1]
                    }
                    if (bottom < it[1]) {
                        bottom = it[1]
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Clamping example: bounds (-5, 20, 130, 90) on a 100x200 image become (0, 20, 100,
            // 90).
            left = max(left, 0)
            top = max(top, 0)
            right = min(right, imageWidth)
            bottom = min(bottom, imageHeight)

            if (left == 0 && top == 0 && right == 0 && bottom == 0) {
                return null
            }
            val rectF = RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
            if (!rectF.isEmpty) {
                return rectF
            }
        }
        return null
    }

    private fun roteIfNeedNew(rotation: Int, imageWidth: Int, imageHeight: Int) {
        val points = item_position

        //只有一个位置，只要有旋转图片就要旋转
        if (!points.isNullOrEmpty() && points?.size == 4) {
            if (rotation == 0) {
                return
            }
            val matrix = Matrix()
            val src = FloatArray(8)
            points.forEachIndexed { index, list ->
                src[index * 2] = list[0].toFloat()
                src[index * 2 + 1] = list[1].toFloat()
            }
            if (rotation == 90 || rotation == 270) {
                if (rotation == 90) {
                    -90
                } else {
                    matrix.postRotate(-90f, imageWidth / 2.0F, imageHeight / 2.0F)
                }
            } else {
                matrix.postRotate(rotation - 360f, imageWidth / 2.0F, imageHeight / 2.0F)
            }

            //旋转
            matrix.mapPoints(src)
            item_position = mutableListOf(
                    mutableListOf(src[0].toInt(), src[1].toInt()),
                    mutableListOf(src[2].toInt(), src[3].toInt()),
                    mutableListOf(src[4].toInt(), src[5].toInt()),
                    mutableListOf(src[6].toInt(), src[7].toInt())
            )
        }
    }

    private fun roteIfNeed(rotation: Int, width: Int, height: Int) {
        val points = item_position
        //只有一个位置，只要有旋转图片就要旋转
        if (!points.isNullOrEmpty() && points?.size == 4) {
            if (rotation == 0) {
                return
            }
            // For 90 and 270 the height is passed as the first size, because the first quarter
            // turn flips x against that argument.
            val pos = if (rotation == 90 || rotation == 270) {
                rotatePosition(rotation, height, width, points)
            } else {
                rotatePosition(rotation, width, height, points)
            }
            item_position = pos
        }
    }

    /**
     * Applies one quarter turn per call, then recurses with rotation reduced by 90 and the sizes
     * swapped until rotation reaches 0 or below. Negative input therefore returns the points
     * unchanged.
     */
    private fun rotatePosition(rotation: Int, width: Int, height: Int, points: MutableList<MutableList<Int>>): MutableList<MutableList<Int>> {
        if (rotation <= 0) {
            return points
        }
        val pos = mutableListOf<MutableList<Int>>()
        // Each step starts from the next point (index 1, 2, 3, then 0), shifting corner order by
        // one, and maps (x, y) to (y, width - x). Trace for rotation 90 on a 100x200 image: the
        // width argument is 200, so (10, 20) becomes (20, 190). For rotation 180, (10, 20) becomes
        // (20, 90) and then (90, 180).
        for (i in 1..points.size) {
            val newPoint = i % points.size
            val x = width - points[newPoint][0]
            val y = points[newPoint][1]
            val current = mutableListOf<Int>()
            current.add(y)
            current.add(x)
            pos.add(current)
        }
        return rotatePosition(rotation - 90, height, width, pos)
    }
}
