/*
 * Clips an ImageView to a rounded rectangle whose corners are chosen by a bitmask and whose radius
 * is given in dp, either through XML attributes or through setRadiusAndType. Both paths fill an
 * eight-entry radius array with initCorner. onDraw builds the clip Path lazily, rebuilding it when
 * the cached width and height stop matching the view, then clips the canvas before the superclass
 * draws the image.
 */
package com.elbevio.ubiqask.modules.topic.widget.input

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.parentsmeeting.base.R

/**
 * 圆角ImageView
 */
class ClipRoundedImageView : AppCompatImageView {
    private var width = 0
    private var height = 0
    //圆角半径
    private var mRadius = 0

    //圆角类型
    private var mCorners = 0
    var mPath: Path? = null
    private lateinit var radius: FloatArray
    private var paint = Paint()

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs)
    }

    fun init(attrs: AttributeSet?) {
        //去除锯齿
        paint.setAntiAlias(true)
        // Holds x/y radius pairs in the order top-left, top-right, bottom-right, bottom-left, as
        // Path.addRoundRect expects; entries left at 0 give square corners.
        radius = FloatArray(8)
        if (attrs != null) {
            val obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.CornerImageView)
            //半径
            mRadius = obtainStyledAttributes.getInt(R.styleable.CornerImageView_corner_radius, 0)
            // The attribute is read as a whole number of dp and converted to pixels, so
            // corner_radius 8 becomes an 8dp radius.
            mRadius = XesDensityUtils.dp2px(mRadius)
            //圆角类型
            mCorners = obtainStyledAttributes.getInt(R.styleable.CornerImageView_cornerType, 0)
            obtainStyledAttributes.recycle()
        }
        initCorner()
    }

    fun setRadiusAndType(mCornersType: Int, radius: Int) {
        mCorners = mCornersType
        mRadius = XesDensityUtils.dp2px(radius)
        // Clearing is needed because initCorner only writes corners whose bits are set; without
        // it, corners dropped from the new mask would keep their old radius.
        this.radius.fill(0f)
        initCorner()
        //尺寸未变时也需按新圆角重建裁剪路径
        mPath = null
        // Zeroing the cached size makes the next onDraw see a mismatch and rebuild the path with
        // the new radii.
        width = 0
        height = 0
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {

        // The path is rebuilt only when the size changes, so a Path is not allocated on every
        // frame.
        if (width != getWidth() || height != getHeight()) {
            width = getWidth()
            height = getHeight()
            mPath = Path()
            mPath!!.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radius, Path.Direction.CW)
        }
        mPath?.let { canvas.clipPath(it) }
        super.onDraw(canvas)

    }

    /**
     * 初始化四个角的弧度
     * 8:左上 4:右上 2:右下 1:左下
     */
    private fun initCorner() {
        // With mCorners 12 (8 or 4) and mRadius 20, entries 0 to 3 become 20, which rounds the top
        // corners and leaves the bottom ones square.
        if (mCorners and 8 != 0) {
            radius[0] = mRadius.toFloat()
            radius[1] = mRadius.toFloat()
        }
        if (mCorners and 4 != 0) {
            radius[2] = mRadius.toFloat()
            radius[3] = mRadius.toFloat()
        }
        if (mCorners and 2 != 0) {
            radius[4] = mRadius.toFloat()
            radius[5] = mRadius.toFloat()
        }
        if (mCorners and 1 != 0) {
            radius[6] = mRadius.toFloat()
            radius[7] = mRadius.toFloat()
        }
    }
}
