/*
 * Shows AutoTakePhotoBean items as photo cells, each with its bitmap, a 1-based position number
 * and a highlighted background when selected. The adapter changes its data list directly. moveItem
 * reorders the list and rebinds the rows whose numbers shift, while the selection helpers set
 * isSelected flags and refresh the affected rows.
 */
package com.elbevio.ubiqask.modules.aidia.scene.camera

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView
import com.elbevio.ubiqask.modules.metahome.R

class AutoTakeAdapter(data: MutableList<AutoTakePhotoBean>) : BaseQuickAdapter<AutoTakePhotoBean, BaseViewHolder>(R.layout.item_auto_take_photo, data) {

    override fun convert(holder: BaseViewHolder, item: AutoTakePhotoBean) {
        val ivPhoto = holder.getView<ShapeableImageView>(R.id.iv_photo)
        val photoItemLayout = holder.getView<ViewGroup>(R.id.photoItemLayout)

        ivPhoto.setImageBitmap(item.originalBitmap)
        // indexOf uses data-class equality, so two equal beans show the same number, and each bind
        // scans the list.
        holder.setText(R.id.tv_index, "${data.indexOf(item) + 1}")
        // 设置选中状态
        if (item.isSelected) {
            photoItemLayout.setBackgroundResource(R.drawable.bg_shape_bg_empty_radius_12_storke_3_8a4908)
        } else {
            photoItemLayout.background = null
        }
    }

    fun moveItem(fromPosition: Int, toPosition: Int) {
        // Example: moving from 4 to 1 removes the item at 4, inserts it at 1, and rebinds rows 1
        // to 4.
        val item = data.removeAt(fromPosition)
        data.add(toPosition, item)
        notifyItemMoved(fromPosition, toPosition)
        // The rows between the two positions show their index, so they are bound again.
        notifyItemRangeChanged(minOf(fromPosition, toPosition), Math.abs(fromPosition - toPosition) + 1)
    }

    // 清除所有选中状态
    fun clearAllSelection() {
        data.forEach { it.isSelected = false }
        notifyDataSetChanged()
    }

    // 设置某个位置的选中状态
    fun setItemSelected(position: Int, isSelected: Boolean) {
        // Positions outside the list are ignored.
        if (position in data.indices) {
            data[position].isSelected = isSelected
            notifyItemChanged(position)
        }
    }

    // 获取当前选中的项
    fun getSelectedItem(): AutoTakePhotoBean? {
        // setItemSelected does not clear other flags, so several items can be selected; this
        // returns the earliest one.
        return data.find { it.isSelected }
    }
}
