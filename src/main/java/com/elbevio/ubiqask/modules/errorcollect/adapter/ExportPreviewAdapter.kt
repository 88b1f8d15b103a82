/*
 * Binds export-preview rows, each showing the cropped bitmap of a photo in either its original or
 * erased version, turned by the item's rotation. The check icon and mask border follow the item's
 * selected flag. showOrigin and showErase set the mode on every item and rebind the whole list.
 */
package com.elbevio.ubiqask.modules.errorcollect.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView
import com.elbevio.ubiqask.modules.errorcollect.domain.PaperPhotoBean
import com.elbevio.ubiqask.modules.metahome.R

class ExportPreviewAdapter(data: MutableList<PaperPhotoBean>) :
    BaseQuickAdapter<PaperPhotoBean, BaseViewHolder>(R.layout.item_export_preview, data) {

    override fun convert(holder: BaseViewHolder, item: PaperPhotoBean) {
        val imageView = holder.getView<ShapeableImageView>(R.id.iv_photo)
        imageView.rotation = item.rotation
        // Nothing is loaded here, so each item must already hold the cropped bitmaps that this
        // adapter displays.
        if (item.showOriginal) {
            imageView.setImageBitmap(item.originalCropBitmap)
        } else {
            imageView.setImageBitmap(item.eraseCropBitmap)
        }
        holder.getView<ImageView>(R.id.iv_check).setImageResource(if (item.selected) R.drawable.ic_export_preview_checked else R.drawable.ic_export_preview_uncheck)
        holder.getView<View>(R.id.v_mask).setBackgroundResource(if (item.selected) R.drawable.bg_shape_radius_stroke_8_2_9a9af0 else R.drawable.bg_shape_radius_stroke_8_2_e8e8e8)
    }

    fun showOrigin() {
        data.forEach { it.showOriginal = true }
        notifyDataSetChanged()
    }

    fun showErase() {
        data.forEach { it.showOriginal = false }
        notifyDataSetChanged()
    }

}
