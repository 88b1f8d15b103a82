/*
 * Binds paper photos into a photo view, showing each item's original or erased image and caching
 * the loaded bitmaps on the item itself. convert first uses the cached crop bitmap, then the full
 * bitmap, and loads from the URLs through Glide only when both are missing. When it loads, it
 * fetches both versions at once, so a later mode switch finds them already cached. The view's tag
 * holds the bound item, so a late load result updates only a view that still shows that item.
 * removeItem, rotate and switchMode change the list or item state and then trigger a rebind.
 */
package com.elbevio.ubiqask.modules.errorcollect.adapter

import android.annotation.SuppressLint
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.errorcollect.domain.PaperPhotoBean
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.widget.photoview.LabPhotoView

class PaperAdapter(data: MutableList<PaperPhotoBean>) :
        BaseQuickAdapter<PaperPhotoBean, BaseViewHolder>(R.layout.item_paper_photo, data) {

    override fun convert(holder: BaseViewHolder, item: PaperPhotoBean) {
        val photoView: LabPhotoView = holder.getView(R.id.iv_photo)
        photoView.setBaseRotation(item.rotation)
        // The tag is set before any load starts, so the callbacks below compare against the
        // current binding.
        photoView.tag = item
        if (item.showOriginal) {
            if (item.originalCropBitmap != null) {
                photoView.setImageBitmap(item.originalCropBitmap)
            } else if (item.originalBitmap != null) {
                // The crop bitmap starts out as the same object as the full bitmap; no cropping
                // happens here.
                item.originalCropBitmap = (item.originalBitmap)
                photoView.setImageBitmap(item.originalCropBitmap)
            } else {
                // Requests RGB_565 decoding, which uses two bytes per pixel instead of four when
                // Glide can apply it.
                Glide.with(context).asBitmap()
                        .load(item.originalUrl)
                        .apply(RequestOptions().format(DecodeFormat.PREFER_RGB_565))
                        .into(object : SimpleTarget<Bitmap>() {
                            // The target is not tied to the holder, so a late result is only shown
                            // if the view is still bound to this item.
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                item.originalBitmap = (resource)
                                item.originalCropBitmap = (item.originalBitmap)
                                if (photoView.tag === item) photoView.setImageBitmap(item.originalCropBitmap)
                            }
                        })
                // The erased version is loaded into the item but not shown, so a later switch to
                // erased mode uses the cache instead of another load.
                Glide.with(context).asBitmap()
                        .load(item.eraseUrl)
                        .apply(RequestOptions().format(DecodeFormat.PREFER_RGB_565))
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                item.eraseBitmap = (resource)
                                item.eraseCropBitmap = (item.eraseBitmap)
                            }
                        })
            }
        } else {
            if (item.eraseCropBitmap != null) {
                photoView.setImageBitmap(item.eraseCropBitmap)
            } else if (item.eraseBitmap != null) {
                item.eraseCropBitmap = (item.eraseBitmap)
                photoView.setImageBitmap(item.eraseCropBitmap)
            } else {
                // Mirrors the original branch: shows the erased image once it loads and preloads
                // the original.
                Glide.with(context).asBitmap()
                        .load(item.eraseUrl)
                        .apply(RequestOptions().format(DecodeFormat.PREFER_RGB_565))
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                item.eraseBitmap = (resource)
                                item.eraseCropBitmap = (item.eraseBitmap)
                                if (photoView.tag === item) photoView.setImageBitmap(item.eraseCropBitmap)
                            }
                        })
                Glide.with(context).asBitmap()
                        .load(item.originalUrl)
                        .apply(RequestOptions().format(DecodeFormat.PREFER_RGB_565))
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                item.originalBitmap = (resource)
                                item.originalCropBitmap = (item.originalBitmap)
                            }
                        })
            }
        }
    }

    fun removeItem(position: Int) {
        // Looks the item up by position and then removes it by object, so the position must be
        // within the bounds of data.
        remove(data[position])
    }

    fun rotate(position: Int) {
        val item = getItem(position)
        // Adds 90 on each call without wrapping, so four calls take 0 to 360, and only this row is
        // rebound.
        item.rotation = item.rotation + 90f
        notifyItemChanged(position)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun switchMode() {
        // Each item is flipped on its own, so items in different modes stay different after a
        // switch.
        data.forEach { it.showOriginal = !it.showOriginal }
        notifyDataSetChanged()
    }

}
