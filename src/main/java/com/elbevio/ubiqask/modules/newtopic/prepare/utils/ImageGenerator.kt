/*
 * Bitmap helpers that capture views and build composite images: screenshotView captures, other
 * helpers crop, stack, rotate, resize or add a background, and getBitmapByte encodes the result.
 * screenshotView recycles its input when it scales, and cropBitmap recycles its input whenever it
 * crops. Other helpers return the same instance when there is nothing to change. Callers must
 * therefore track which bitmap is still valid before they recycle one themselves.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.view.View
import java.io.ByteArrayOutputStream
import java.io.IOException
import kotlin.jvm.JvmStatic

object ImageGenerator {

    fun getBitmapByte(bitmap: Bitmap): ByteArray {
        val out = ByteArrayOutputStream()
        // PNG is lossless, so the quality of 100 has no effect. The stream is in memory, so
        // toByteArray still works after close.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        try {
            out.flush()
            out.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return out.toByteArray()
    }

    fun screenshotView(view: View?, targetWidth: Int): Bitmap? {
        if (view == null || view.width == 0 || view.height == 0) return null
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        // Scales while keeping the aspect ratio. A 1080x1920 view with targetWidth 540 gives ratio
        // 0.5 and a 540x960 bitmap, and the full-size capture is then recycled.
        if (targetWidth > 0) {
            val ratio = targetWidth / bitmap.width.toFloat()
            val resizeBitmap = Bitmap.createScaledBitmap(
                bitmap, targetWidth, (bitmap.height * ratio).toInt(), true
            )
            bitmap.recycle()
            return resizeBitmap
        }
        return bitmap
    }

    fun pasteBitmapOnRect(
        drawable: BitmapDrawable?,
        targetWidth: Int,
        targetHeight: Int,
        pasteRect: Rect,
        paint: Paint?
    ): Bitmap {
        val bitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Stretches the drawable's bitmap to fill pasteRect and leaves the rest transparent. A
        // null drawable throws here.
        canvas.drawBitmap((drawable as BitmapDrawable).bitmap, null, pasteRect, paint)
        return bitmap
    }

    fun cropBitmap(bitmap: Bitmap, rect: Rect?): Bitmap {
        if (rect == null) return bitmap
        val croppedBitmap = Bitmap.createBitmap(
            rect.width(), rect.height(), Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(croppedBitmap)
        // Negative offsets put the rect's top-left at 0,0. For example, rect 100,50-400,250 yields
        // a 300x200 bitmap that starts at source pixel (100,50).
        canvas.drawBitmap(bitmap, -rect.left.toFloat(), -rect.top.toFloat(), null)
        bitmap.recycle()
        return croppedBitmap
    }

    @JvmStatic
    fun createEmptyBitmap(rect: Rect, paint: Paint): Bitmap {
        val bitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(paint.color)
        return bitmap
    }

    fun combineMultiImage(bitmaps: List<Bitmap?>?): Bitmap? {
        if (bitmaps == null || bitmaps.size == 0) return null
        // A single image is returned as it is, not copied. Any null entry throws at the !! below.
        if (bitmaps.size == 1) return bitmaps.get(0)
        var totalWidth = bitmaps.get(0)!!.width
        var totalHeight = bitmaps.get(0)!!.height
        for (i in 1 until bitmaps.size) {
            // The width is that of the widest image and the height is the sum of all heights. For
            // example, 100x50 over 200x30 gives 200x80, with the second image at y=50 and
            // transparent space to the right of the first.
            if (totalWidth < bitmaps.get(i)!!.width) totalWidth = bitmaps.get(i)!!.width
            totalHeight += bitmaps.get(i)!!.height
        }
        val paint = Paint()
        val bitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawBitmap(bitmaps.get(0)!!, 0f, 0f, paint)
        var yPos = bitmaps.get(0)!!.height
        for (i in 1 until bitmaps.size) {
            canvas.drawBitmap(bitmaps.get(i)!!, 0f, yPos.toFloat(), paint)
            yPos += bitmaps.get(i)!!.height
        }
        return bitmap
    }

    fun drawBackground(bitmap: Bitmap, background: Bitmap, paint: Paint): Bitmap {
        var bitmap = bitmap

        //将截图放在背景上
        val resultBitmap = Bitmap.createBitmap(
            bitmap
                .width, bitmap.height, Bitmap.Config.ARGB_8888
        )
        val src = Rect(0, 0, bitmap.width, bitmap.height)
        val dst = Rect(0, 0, bitmap.width, bitmap.height)

        val canvas = Canvas(resultBitmap)
        //先用paint填充整个画布
        canvas.drawRect(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat(), paint)
        // The src rect is sized from the screenshot and also applied to the background, so only
        // the background's top-left region is drawn under it. Neither input is recycled.
        canvas.drawBitmap(background, src, dst, paint)
        canvas.drawBitmap(bitmap, src, dst, paint)
        bitmap = resultBitmap
        return bitmap
    }

    /**
     * Pairs a bitmap with offsets and an optional crop rect. A missing bitmap counts as recycled.
     */
    class BitmapCropInfo {
        var bitmap: Bitmap? = null
        var top: Int = 0
        var start: Int = 0
        var rect: Rect? = null

        constructor(bitmap: Bitmap?) {
            this.bitmap = bitmap
        }

        constructor(bitmap: Bitmap?, top: Int, start: Int, rect: Rect?) {
            this.bitmap = bitmap
            this.top = top
            this.start = start
            this.rect = rect
        }

        fun isRecycled(): Boolean {
            return bitmap == null || bitmap!!.isRecycled()
        }

        fun recycle() {
            if (bitmap != null) bitmap!!.recycle()
        }
    }

    @JvmStatic
    fun rotateBitmap(bitmap: Bitmap, rotation: Int): Bitmap {
        // Other angles create a new bitmap, whose width and height swap at 90 or 270 degrees.
        if (rotation == 0) return bitmap
        val matrix = Matrix()
        matrix.postRotate(rotation.toFloat())
        return Bitmap.createBitmap(
            bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
            matrix, true
        )
    }

    @JvmStatic
    fun resizeBitmap(bitmap: Bitmap, resizeWidth: Int): Bitmap {
        // Scales uniformly to keep the aspect ratio. Unlike screenshotView, it does not recycle
        // the input.
        if (bitmap.width == resizeWidth) return bitmap
        val ratio = resizeWidth / bitmap.width.toFloat()
        val matrix = Matrix()
        matrix.postScale(ratio, ratio)
        return Bitmap.createBitmap(
            bitmap, 0, 0, bitmap.width, bitmap.height,
            matrix, true
        )
    }
}
