package com.elbevio.studentclaw.mine.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.modules.metahome.databinding.ItemFeedbackImageBinding
import com.evrirex.lib.frameutils.screen.XesDensityUtils

/**
 * 意见反馈图片 + 添加按钮的混合宫格适配器
 *
 * - 图片最大数量默认 8 张；未满时末尾显示添加按钮
 * - item 类型：已有图片 + 删除；添加按钮 + 点击回调
 * - 圆角 8dp：通过 Glide `RoundedCorners(dp2px(8f))` 实现
 */
class FeedbackImageAdapter(
    /** 最大图片容量 */
    private val maxCount: Int = 8,
    /** 添加按钮点击回调 */
    private val onAddClick: () -> Unit,
    /** 删除按钮点击回调，参数为被删除的 position */
    private val onDeleteClick: (Int) -> Unit
) : RecyclerView.Adapter<FeedbackImageAdapter.VH>() {

    /** 已添加的图片路径列表（仅显示，不含添加按钮） */
    private val imageList = mutableListOf<String>()

    /** 获取当前图片列表（只读副本） */
    fun getImages(): List<String> = imageList.toList()

    /**
     * 设置图片列表（全量替换）
     */
    fun setImages(list: List<String>) {
        Log.e("dev", "setImages called, size=${list.size}, caller=${Thread.currentThread().stackTrace[3]}")
        imageList.clear()
        imageList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * 删除指定位置的图片
     */
    fun removeAt(index: Int) {
        if (index in imageList.indices) {
            imageList.removeAt(index)
            notifyItemRemoved(index)
            // After a removal the add button shifts to index imageList.size. If the list had been
            // full (8 of 8), getItemCount grows by one here, so the add button is reported as
            // inserted there; otherwise that position only rebinds.
            if (imageList.size == maxCount - 1) notifyItemInserted(imageList.size) else notifyItemChanged(imageList.size) // 更新添加按钮位置
        }
    }

    /**
     * 批量添加图片（截取到 maxCount 范围内）
     */
    fun addImages(newPaths: List<String>) {
        // For example, with 5 images and maxCount 8, remaining is 3, so only the first 3 new paths
        // are kept and the rest are dropped silently.
        val remaining = maxCount - imageList.size
        if (remaining <= 0) return
        val toAdd = newPaths.take(remaining)
        val insertPos = imageList.size
        imageList.addAll(toAdd)
        Log.e("dev", "addImages 后 images.size=${imageList.size}")
        notifyItemRangeInserted(insertPos, toAdd.size)
        // The add button was at insertPos and is pushed to imageList.size. When the grid fills up,
        // for example 6 + 2 = 8, hasAddButton becomes false, so the button is reported as removed
        // there; otherwise that position only rebinds.
        if (hasAddButton()) notifyItemChanged(imageList.size) else notifyItemRemoved(imageList.size) // 更新添加按钮占位（可能隐藏）
    }

    /**
     * 判断是否还有剩余容量可添加图片
     */
    private fun hasAddButton(): Boolean = imageList.size < maxCount

    /**
     * The extra slot is the add button, which exists only while there is room, so the count ranges
     * from 1 (no images) to maxCount (full, no button).
     */
    override fun getItemCount(): Int = imageList.size + if (hasAddButton()) 1 else 0

    /**
     * 判断指定位置是否为添加按钮
     */
    private fun isAddButton(position: Int): Boolean = position == imageList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = ItemFeedbackImageBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return VH(binding)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        if (isAddButton(position)) {
            holder.bindAddButton()
        } else {
            holder.bindImage(imageList[position])
        }
    }

    /**
     * 图片宫格 ViewHolder，同时支持「已添加图片」和「添加按钮」两种状态
     */
    inner class VH(private val binding: ItemFeedbackImageBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * 绑定添加按钮状态
         *
         * - 显示 ivAddImg，隐藏 ivGridDel
         * - 点击整个 item 触发 [onAddClick]
         */
        fun bindAddButton() {
            // The image is cleared because a recycled holder may still show an earlier photo
            // underneath the add icon.
            binding.ivGridImage.setImageDrawable(null)
            binding.ivAddImg.visibility = View.VISIBLE
            binding.ivGridDel.visibility = View.GONE
            binding.root.setOnClickListener {
                onAddClick()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }

        /**
         * 绑定图片状态
         *
         * - 显示 ivGridDel，隐藏 ivAddImg
         * - 加载圆角图片（RoundedCorners 8dp）
         * - 点击删除按钮触发 [onDeleteClick] 并传入当前 bindingAdapterPosition
         * - 点击 item 无额外行为
         */
        fun bindImage(path: String) {
            binding.ivAddImg.visibility = View.GONE
            binding.ivGridDel.visibility = View.VISIBLE

            // 8dp 圆角：Glide RoundedCorners 需要像素值
            val cornerPx = XesDensityUtils.dp2px(8f)

            // 使用 CenterCrop + RoundedCorners(8dp) 实现圆角图片
            Glide.with(binding.root.context)
                .load(path)
                .transform(CenterCrop(), RoundedCorners(cornerPx))
                .into(binding.ivGridImage)

            binding.ivGridDel.setOnClickListener {
                // The position is read at click time rather than captured at bind time, because
                // removals shift the positions of the remaining items.
                val pos = bindingAdapterPosition
                // This check rejects a holder that is being removed or detached (NO_POSITION) and
                // a tap that lands on the add-button slot.
                if (pos != RecyclerView.NO_POSITION && pos < imageList.size) {
                    onDeleteClick(pos)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

            // 点击宫格区域无明确行为
            binding.root.setOnClickListener(null)
        }
    }
}
