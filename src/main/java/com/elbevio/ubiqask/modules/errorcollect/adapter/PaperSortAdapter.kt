/*
 * Lists photos in a reorderable list, labelling each row with its 1-based position. moveItem
 * reorders the list and only notifies a move. refreshTwoItem later rebinds every row so the
 * position labels catch up.
 */
package com.elbevio.ubiqask.modules.errorcollect.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView
import com.elbevio.ubiqask.modules.errorcollect.domain.PaperPhotoBean
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.lib.framework.utils.AppMainHandler

class PaperSortAdapter(data: MutableList<PaperPhotoBean>) :
    BaseQuickAdapter<PaperPhotoBean, BaseViewHolder>(R.layout.item_paper_sort, data){

    override fun convert(holder: BaseViewHolder, item: PaperPhotoBean) {
        val photoView: ShapeableImageView = holder.getView(R.id.iv_photo)
        photoView.rotation = item.rotation
        if (item.showOriginal) {
            photoView.setImageBitmap(item.originalCropBitmap)
        } else {
            photoView.setImageBitmap(item.eraseCropBitmap)
        }
        // indexOf uses data-class equality, so a bean equal to an earlier one gets that bean's
        // number.
        val index = data.indexOf(item)
        holder.setText(R.id.tv_index, (index + 1).toString())
    }

    fun moveItem(fromPosition: Int, toPosition: Int) {
        val item = data.removeAt(fromPosition)
        data.add(toPosition, item)
        notifyItemMoved(fromPosition, toPosition)
    }

    fun refreshTwoItem(){
        // Rebinds all rows 200 ms later on the main handler.
        AppMainHandler.postDelayed({
            notifyDataSetChanged()
        },200)
    }
}
