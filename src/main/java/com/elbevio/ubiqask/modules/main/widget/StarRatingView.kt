package com.elbevio.ubiqask.modules.main.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.lib.frameutils.screen.XesDensityUtils

/**
 * 星级评分view
 */
class StarRatingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // Bitmap for the selected star image
    private var starBitmapFilled: Bitmap? = null

    // Bitmap for the unselected star image
    private var starBitmapEmpty: Bitmap? = null

    // Rating counted in half stars
    private var rating = 0
    private var maxStar = 0
    private val paint: Paint
    init {

        // Initialize the Bitmaps for star shapes
        val starBitmapFilled = BitmapFactory.decodeResource(resources, R.drawable.icon_star_fill)
        val starBitmapEmpty = BitmapFactory.decodeResource(resources, R.drawable.icon_star_empty)
        val ta: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.StarRatingView)
        maxStar = ta.getInt(
            R.styleable.StarRatingView_starCount,
            5
        )
        setStarBitmaps(starBitmapFilled, starBitmapEmpty) // Load the Bitmaps

        // Initialize the Paint object for drawing
        paint = Paint().apply {
            isAntiAlias = true
        }
        ta.recycle()

    }

    /**
     * Method to set the Bitmap objects for star shapes
     */
    fun setStarBitmaps(filled: Bitmap, empty: Bitmap) {
        starBitmapFilled = filled
        starBitmapEmpty = empty
    }

    /**
     * Method to set the rating, counted in half stars
     */
    fun setRating(numberOfStars: Int) {
        // The value counts half stars, so 7 shows three full stars and one half star. Values of 2
        // * maxStar or more fill every star, and zero or less leaves all of them empty.
        rating = numberOfStars
        invalidate() // Redraw the view
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
            // Ensure that the Bitmaps are not null before drawing
            if (starBitmapFilled != null && starBitmapEmpty != null) {
                // Stars are treated as squares with a side equal to the view height. Full and
                // empty stars are drawn at the bitmap's own size, while partial stars are cut
                // using this height. The images should therefore be as tall as the view.
                val starWidth: Int = measuredHeight // Width of each star
                val starHeight: Int = measuredHeight // Height of each star
                // Loop to draw stars based on the rating
                for (i in 0 until maxStar) {
                    // Stars are spaced 4dp apart, so star i starts at i * (height + 4dp).
                    val starX = i * starWidth + XesDensityUtils.dp2px(4.0f) * i
                    // This is the fill of star i. With rating 7, star 3 gets 3.5 - 3 = 0.5 and is
                    // drawn half filled.
                    val fraction = rating / 2.0f - i
                    if (fraction >= 1.0f) {
                        canvas.drawBitmap(
                            starBitmapFilled!!,
                            starX.toFloat(),
                            0f,
                            paint
                        )
                    } else if (fraction > 0.0f) {
                        // The left part comes from the filled bitmap and the rest from the empty
                        // one. Example: a height of 40 and a fraction of 0.5 give 20px of each.
                        val filledWidth = (starWidth * fraction).toInt()
                        val rectSrc = Rect(0, 0, filledWidth, starHeight)
                        val rectDst = Rect(
                            starX,
                            0,
                            starX + filledWidth,
                            starHeight
                        )
                        canvas.drawBitmap(starBitmapFilled!!, rectSrc, rectDst, paint)
                        canvas.drawBitmap(
                            starBitmapEmpty!!,
                            Rect(
                                filledWidth,
                                0,
                                starWidth,
                                starHeight
                            ),
                            Rect(
                                starX + filledWidth,
                                0,
                                starX + starWidth,
                                starHeight
                            ),
                            paint
                        )
                    } else {
                        canvas.drawBitmap(
                            starBitmapEmpty!!,
                            starX.toFloat(),
                            0f,
                            paint
                        )
                    }
                }
            }
    }
}
