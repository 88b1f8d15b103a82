/*
 * Shows a page photo loaded with Glide and lays clickable error mark views over it, one for each
 * location in an ErrorMarkBean. setData or setImageType starts a load of either the original or
 * the cleaned image URL. When the bitmap arrives, the layout sizes itself once to fit the bitmap
 * inside its current bounds and shows the image. If a rebuild was requested, it also rebuilds the
 * marks, scaled from bitmap pixels to view pixels. Clicks on a mark flip that location's selected
 * flag and are reported to the registered OnErrorMarkHandleListener, which is also told, after a
 * delay, about the first mark added.
 */
package com.elbevio.ubiqask.modules.errorcollect.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.elbevio.ubiqask.modules.camera.domain.ErrorMarkBean
import com.elbevio.ubiqask.modules.camera.domain.ErrorMarkLocation
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.log.Loger

/**
 * 错题标记布局
 */
class ErrorMarkLayout : FrameLayout {
    private var mErrorMarkBean: ErrorMarkBean? = null
    private var mIsOriginalImage = false
    /**
     * Incremented for each load. A finished load whose number is no longer the latest is dropped,
     * so only the last requested image is applied.
     */
    private var mLoadSeq = 0
    /**
     * Set when any load since the last applied one asked for the marks to be rebuilt. This keeps a
     * rebuild request from being lost when a newer load that did not ask for one replaces it.
     */
    private var mPendingForceMark = false

    companion object {
        val TAG = ErrorMarkLayout::class.java.simpleName
    }

    /**
     * Bitmap-to-view factor set by resetSize. layoutWidth and layoutHeight stay 0 until the first
     * bitmap is fitted; after that resetSize does nothing, so later images reuse the first size
     * and scale.
     */
    private var scale = 1f
    private var layoutWidth = 0
    private var layoutHeight = 0

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.widget_error_mark, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.widget_error_mark, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.widget_error_mark, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.widget_error_mark, this, true)
    }

    /**
     * needAdd decides whether the mark views are removed and rebuilt from the new bean once its
     * image has loaded.
     */
    fun setData(errorMarkBean: ErrorMarkBean, isOriginalImg: Boolean = false, needAdd:Boolean = true) {
        mErrorMarkBean = errorMarkBean
        mIsOriginalImage = isOriginalImg
        refreshUI(needAdd)
    }

    /**
     * 设置原图/处理之后的图
     * @param isOriginalImg Boolean
     */
    fun setImageType(isOriginalImg: Boolean) {
        mIsOriginalImage = isOriginalImg
        // Passes false, so this call does not itself ask for the marks to be rebuilt; normally
        // only the bitmap is swapped.
        refreshUI(false)
    }

    fun isOriginalImage(): Boolean {
        return mIsOriginalImage
    }

    private fun resetSize(resource: Bitmap) {
        if(layoutWidth == 0 || layoutHeight == 0){
            val ivPhoto = this.findViewById<ImageView>(R.id.labPhotoView)
            val ratio = resource.width.toFloat() / resource.height.toFloat()
            val layoutRatio = (width.toFloat()) / (height.toFloat())
            Loger.d(TAG, "onResourceReady - width: ${resource.width}" +
                    ", height: ${resource.height} ${ratio}" +
                    "-- ivPhoto: ${ivPhoto.width}" +
                    ", ${ivPhoto.height}" +
                    " ${width}, ${height}" +
                    "  ${layoutRatio}")
            scale = 1f
            layoutWidth = width
            layoutHeight = height

            // Fits the bitmap inside the current size while keeping its ratio. A 2000x1000 bitmap
            // in a 1000x1000 layout has ratio 2 > 1, so scale is 0.5 and the layout becomes
            // 1000x500. A 500x1000 bitmap instead takes scale 1.0 from the height and becomes 500
            // wide.
            if(ratio > layoutRatio) {
                scale = (width.toFloat()) / resource.width
                layoutWidth = width
                layoutHeight = (resource.height * scale).toInt()
            } else {
                scale = height.toFloat() / resource.height
                layoutHeight = height
                layoutWidth = (resource.width * scale).toInt()
            }
            Loger.d(TAG, "onResourceReady - scale: $scale" +
                    ", layoutWidth: $layoutWidth" +
                    ", layoutHeight: $layoutHeight")

            // Centers the resized layout in its parent and asks the parent to lay out again.
            layoutParams = LayoutParams(layoutWidth, layoutHeight, Gravity.CENTER)
            parent.requestLayout()
        }
    }

    private fun refreshUI(isForceRefreshMark: Boolean = true) {
        val ivPhoto = this.findViewById<ImageView>(R.id.labPhotoView)
        val seq = ++mLoadSeq
        mPendingForceMark = mPendingForceMark || isForceRefreshMark
        Glide.with(ivPhoto.context)
                .asBitmap()
                .load(getImageUrl())
                .into(object: SimpleTarget<Bitmap?>() {
                    override fun onResourceReady(
                            resource: Bitmap, transition: Transition<in Bitmap?>?
                    ) {
                        // Posting moves the work onto the view's message queue, to run after the
                        // callback returns. The sequence check there discards the results of loads
                        // that a later refreshUI call has replaced.
                        this@ErrorMarkLayout.post {
                            if(seq != mLoadSeq) return@post
                            val forceMark = mPendingForceMark
                            mPendingForceMark = false
                            resetSize(resource)

                            ivPhoto.setImageBitmap(resource)

                            if(forceMark) {
                                // Removes every child after the first, including marks from an
                                // earlier rebuild. With only one child, nothing is removed.
                                this@ErrorMarkLayout.removeViews(1, this@ErrorMarkLayout.childCount-1)

                                mErrorMarkBean?.locations?.let { locs ->
                                    var maxLoc: ErrorMarkImageView? = null
                                    var isUp = true;
                                    for(loc in locs) {
                                        Loger.d(TAG, "add child view - location: $loc")

                                        val child = ErrorMarkImageView(ivPhoto.context).apply {
                                            setErrorMarkSelected(loc.isSelected)
                                            scaleType = ImageView.ScaleType.CENTER
                                        }
                                        val childWidth = (loc.width * scale).toInt()
                                        // Location values are in bitmap pixels and are scaled the
                                        // same way as the photo. The height is raised to at least
                                        // 36 dp; for example, 20 px at scale 0.5 gives 10 px,
                                        // which is replaced by the 36 dp height.
                                        val childHeight = (loc.height * scale).coerceAtLeast(XesDensityUtils.dp2px(36f).toFloat()).toInt()
                                        val childLeft = (loc.x * scale).toInt()
                                        val childTop = (loc.y * scale).toInt()
                                        child.layoutParams = LayoutParams(childWidth, childHeight).apply {
                                            leftMargin = childLeft
                                            topMargin = childTop
                                        }
                                        this@ErrorMarkLayout.addView(child, child.layoutParams)
                                        // The click flips the flag on the bean's own location
                                        // object, so the bean reflects the selection. It then
                                        // blinks the mark and notifies the listener.
                                        child.setOnClickListener {
                                            loc.isSelected = !loc.isSelected
                                            child.setErrorMarkSelected(loc.isSelected, true)
                                            mOnErrorMarkClickListener?.onItemChanged(loc, child)
                                        }

                                        // maxLoc is set only for the first location in the list.
                                        // isUp is true when that mark's top margin is at least 100
                                        // dp.
                                        if(maxLoc == null) {
                                            maxLoc = child
                                            isUp = childTop.toFloat() >= XesDensityUtils.dp2px(100f)
                                        }
                                    }

                                    // The listener hears about the first mark 500 ms after the
                                    // rebuild, posted through that mark's own queue.
                                    maxLoc?.let { maxLoc ->
                                        maxLoc.postDelayed({mOnErrorMarkClickListener?.onFirstRectAdded(maxLoc, isUp)}, 500)
                                    }
                                }
                            }
                        }
                    }
                })
    }

    private var mOnErrorMarkClickListener: OnErrorMarkHandleListener? = null

    /**
     * Picks imgUrl for the original image and cleanImgUrl otherwise; the result is null while no
     * bean has been set.
     */
    private fun getImageUrl() = if(mIsOriginalImage) mErrorMarkBean?.imgUrl else mErrorMarkBean?.cleanImgUrl

    interface OnErrorMarkHandleListener {
        fun onItemChanged(location: ErrorMarkLocation, markView: ErrorMarkImageView)

        /**
         * isUp is the value refreshUI computes from the first mark's top offset.
         */
        fun onFirstRectAdded(markView: View, isUp: Boolean = true)
    }

    fun setOnErrorMarkClickListener(listener: OnErrorMarkHandleListener) {
        this.mOnErrorMarkClickListener = listener
    }
}
