/*
 * Shows a list of image URLs as a compact preview: nothing when the list is empty, a single image
 * alone, or the last two stacked with a count badge. Every mutating method changes the list and
 * then calls updateView, which sets visibility and reloads the images. The visibility override
 * stops the view from becoming VISIBLE while the list is empty.
 */
package com.elbevio.studentclaw.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.lib.imageloader.ImageLoader

class ClawMultiImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The list that updateView renders; getImages hands out a copy, so callers can only change
     * what is shown through the methods that refresh the view.
     */
    private val imageList = mutableListOf<String>()
    private val lastImageIvBgContainer: View
    private val lastImageIvBg: ImageView
    private val lastImageIv: ImageView
    private val imgCountTv: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.claw_multi_image_view, this, true)
        lastImageIvBgContainer = findViewById(R.id.lastImageIvBgContainer)
        lastImageIvBg = findViewById(R.id.lastImageIvBg)
        lastImageIv = findViewById(R.id.lastImageIv)
        imgCountTv = findViewById(R.id.imgCountTv)
        // Runs once with an empty list, so the view starts out GONE.
        updateView()
    }

    fun addImage(imageUrl: String) {
        imageList.add(imageUrl)
        updateView()
    }

    fun addImages(imageUrls: List<String>) {
        imageList.addAll(imageUrls)
        updateView()
    }

    fun setList(list: List<String>) {
        imageList.clear()
        imageList.addAll(list)
        updateView()
    }

    fun clearImages() {
        imageList.clear()
        updateView()
    }

    fun getImages(): List<String> = imageList.toList()

    private fun updateView() {
        val count = imageList.size
        
        if (count == 0) {
            visibility = GONE
            return
        }
        
        visibility = VISIBLE
        
        // With a single image, the background card and the badge are hidden and only the
        // foreground view is loaded.
        if (count == 1) {
            // 1张图片：显示单图，隐藏数量标签
            imgCountTv.visibility = GONE
            lastImageIvBgContainer.visibility = GONE
            ImageLoader.with(context)
                .load(imageList[0])
                .into(getForegroundImageView())
        } else {
            // 多张图片：显示最后2张（下层和上层），显示数量标签
            imgCountTv.visibility = VISIBLE
            // Example: five URLs show the count 5, with the fourth URL in the background and the
            // fifth in the foreground.
            imgCountTv.text = "$count"
            lastImageIvBgContainer.visibility = VISIBLE
            
            // 获取最后两张图片
            val lastTwoImages = imageList.takeLast(2)
            
            // 下层 ImageView：显示倒数第二张
            ImageLoader.with(context)
                .load(lastTwoImages[0])
                .scaleType(android.widget.ImageView.ScaleType.CENTER_CROP)
                .into(getBgImageView())
            
            // 上层 ImageView：显示最后一张
            ImageLoader.with(context)
                .load(lastTwoImages[1])
                .scaleType(android.widget.ImageView.ScaleType.CENTER_CROP)
                .into(getForegroundImageView())
        }
    }

    fun getBgImageView(): ImageView = lastImageIvBg
    fun getForegroundImageView(): ImageView = lastImageIv

    /**
     * The listener is set on the whole preview, so a tap anywhere on it, not just on one image,
     * reaches it.
     */
    fun setOnNextClickListener(listener: OnClickListener) {
        setOnClickListener(listener)
    }

    override fun setVisibility(visibility: Int) {
        // 没有图片时以 INVISIBLE 代替 VISIBLE
        super.setVisibility(if (visibility == VISIBLE && getImages().isEmpty()) INVISIBLE else visibility)
    }
}
