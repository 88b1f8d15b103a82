/*
 * Binds a list of image URLs to story page items, each showing its image and a page number. A full
 * bind sets the number and loads the image. A payload bind runs the default partial update, then
 * reloads the image only when the URL is non-empty. loadImage uses a corner radius of 12 on
 * pad-supported pages and 8 otherwise.
 */
package com.elbevio.ubiqask.modules.aichat.buss.scenses.story

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.lib.imageloader.ImageLoader
import com.evrirex.lib.imageloader.SingleConfig

class ImagePagerAdapter(data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(
    R.layout.item_story_page_image, data
) {

    override fun convert(holder: BaseViewHolder, item: String) {
        val iv = holder.getView<ImageView>(R.id.iv)
        // The number comes from the holder's own position in the data list and is 0-based.
        val position = holder.layoutPosition - headerLayoutCount
        holder.setText(R.id.tvNumber, "$position")
        loadImage(iv, item)
    }

    /**
     * Partial refresh path: the page number is not rewritten here, only the image.
     */
    override fun convert(holder: BaseViewHolder, item: String, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        // An empty URL skips loading and leaves the current picture in place.
        if (!TextUtils.isEmpty(item)) {
            val iv = holder.getView<ImageView>(R.id.iv)
            loadImage(iv, item)
        }
    }

    private fun loadImage(iv: ImageView, url: String) {
        val corners =
            if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) 12 else 8
        ImageLoader.with(context)
            .load(url)
            .rectRoundCorner(corners)
            .into(iv, object : SingleConfig.BitmapListener {
                override fun onSuccess(drawable: Drawable?) {
                    // The loaded drawable is set here by hand; on failure the view is cleared.
                    iv.setImageDrawable(drawable)
                }

                override fun onFail() {
                    iv.setImageDrawable(null)
                }

            })
    }
}
