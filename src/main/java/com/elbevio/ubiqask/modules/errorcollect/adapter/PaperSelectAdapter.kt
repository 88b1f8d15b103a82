/*
 * Shows paper photos in a selectable list. Each row displays either the original or the erased
 * image of its bean, rotated by the bean's rotation, with a highlighted border when the bean is
 * selected. Bitmaps are cached on the bean itself. When nothing is cached, Glide fetches both
 * images, and only the image being shown is put into the view. setSelected keeps selectedIndex and
 * every bean's selected flag in step. removeItem uses them to move the selection to the first row
 * when the selected row is removed.
 */
package com.elbevio.ubiqask.modules.errorcollect.adapter

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView
import com.elbevio.ubiqask.modules.errorcollect.domain.PaperPhotoBean
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.padland.PadAdapterUtils

class PaperSelectAdapter(data: MutableList<PaperPhotoBean>) :
    BaseQuickAdapter<PaperPhotoBean, BaseViewHolder>(R.layout.item_paper_photo_select, data) {

    init {
        // Registers the close icon so that taps on it go to the child-click listener, not the row
        // click.
        addChildClickViewIds(R.id.iv_close)
    }

    /**
     * Index that setSelected last chose. It starts at 0 even though no bean's selected flag is set
     * until setSelected runs.
     */
    var selectedIndex = 0

    override fun convert(holder: BaseViewHolder, item: PaperPhotoBean) {
        // The row background is cleared unless the pad rules say this page supports pad layout.
        if (!PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
            holder.itemView.background = null
        }
        val photoView: ShapeableImageView = holder.getView(R.id.iv_photo)
        photoView.rotation = item.rotation
        // Tagging the view with its bound bean lets the async callbacks below tell whether the row
        // has been rebound to another bean before the bitmap arrived.
        photoView.setTag(R.id.iv_photo, item)
        if (item.showOriginal) {
            // The crop bitmap wins. Failing that, the full bitmap is also stored as the crop, so
            // the next bind takes the first branch.
            if (item.originalCropBitmap != null) {
                photoView.setImageBitmap(item.originalCropBitmap)
            } else if (item.originalBitmap != null) {
                item.originalCropBitmap = item.originalBitmap
                photoView.setImageBitmap(item.originalCropBitmap)
            } else {
                // No original is cached, so it is loaded and shown. The erased image is also
                // fetched into the bean, so toggling showOriginal later finds it cached.
                Glide.with(context).asBitmap()
                    .load(item.originalUrl)
                    .apply(RequestOptions().format(DecodeFormat.PREFER_RGB_565))
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            //加载成功
                            item.originalBitmap = resource
                            item.originalCropBitmap = item.originalBitmap
                            // Identity check: if the recycled row now shows another bean, only
                            // this bean's cache is updated.
                            if (photoView.getTag(R.id.iv_photo) === item) {
                                photoView.setImageBitmap(item.originalCropBitmap)
                            }
                        }
                    })
                // This result is only cached and never drawn, because the row currently shows the
                // original.
                Glide.with(context).asBitmap()
                    .load(item.eraseUrl)
                    .apply(RequestOptions().format(DecodeFormat.PREFER_RGB_565))
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            item.eraseBitmap = resource
                            item.eraseCropBitmap = item.eraseBitmap
                        }
                    })
            }
        } else {
            if (item.eraseCropBitmap != null) {
                photoView.setImageBitmap(item.eraseCropBitmap)
            } else if (item.eraseBitmap != null) {
                item.eraseCropBitmap = item.eraseBitmap
                photoView.setImageBitmap(item.eraseCropBitmap)
            } else {
                // Same as the original branch with the roles swapped: show the erased image, and
                // only cache the original.
                Glide.with(context).asBitmap()
                    .load(item.eraseUrl)
                    .apply(RequestOptions().format(DecodeFormat.PREFER_RGB_565))
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            item.eraseBitmap = resource
                            item.eraseCropBitmap = item.eraseBitmap
                            if (photoView.getTag(R.id.iv_photo) === item) {
                                photoView.setImageBitmap(item.eraseCropBitmap)
                            }
                        }
                    })
                Glide.with(context).asBitmap()
                    .load(item.originalUrl)
                    .apply(RequestOptions().format(DecodeFormat.PREFER_RGB_565))
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            //加载成功
                            item.originalBitmap = resource
                            item.originalCropBitmap = item.originalBitmap
                        }
                    })
            }
        }
        val maskView = holder.getView<View>(R.id.v_mask)
        maskView.setBackgroundResource(
            if (item.selected) R.drawable.bg_shape_radius_stroke_6_615dff else R.drawable.bg_shape_radius_stroke_6_e8e8e8
        )
        // The close icon is hidden while exactly one photo is left, so the last one shows no
        // remove control.
        val closeView = holder.getView<View>(R.id.iv_close) as ImageView
        closeView.visibility = if (data.size == 1) View.GONE else View.VISIBLE
    }

    fun setSelected(index: Int) {
        selectedIndex = index
        // Only the bean at index is flagged. An index outside 0 until size clears every flag. For
        // example, setSelected(2) with 4 beans flags only the third.
        data.forEachIndexed { i, paperPhotoBean ->
            paperPhotoBean.selected = (i == index)
        }
        // A full refresh is used because both the old and the new selected rows need their border
        // redrawn.
        notifyDataSetChanged()
    }

    fun removeItem(index: Int) {
        remove(data[index])
        // With one row left, its close icon must disappear. That depends on data.size at bind
        // time, so the remaining row is rebound.
        if (data.size == 1) {
            notifyDataSetChanged()
        }
        // The selection moves only when the removed index equals selectedIndex. Removing another
        // row leaves selectedIndex unchanged.
        if (index == selectedIndex) {
            setSelected(0)
        }
    }
}
