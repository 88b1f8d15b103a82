/*
 * Shows a question above a two-column grid of choice options and tracks one selected option. The
 * init block inflates the layout and wires the grid adapter. setOptions replaces the data and
 * clears the selection. A tap first marks that row in the adapter, then passes the tapped option
 * to the registered listener. getSelectedOption reads the adapter's selectedPosition, so that one
 * index held by the adapter is the only record of the current choice.
 */
package com.elbevio.studentclaw.explains.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.main.home.homework.widget.GridSpacingTwoCountItemDecoration
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.lib.frameutils.screen.XesDensityUtils

/**
 * 吉祥物单选题自定义 View
 * 封装了显示问题和选项的逻辑
 */
class ClawSingleChoiceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val tvQuestion: TextView
    private val rvOptions: RecyclerView
    /**
     * Holds the selection index; the view reads and resets it directly rather than keeping its own
     * copy.
     */
    private val optionAdapter: OptionAdapter
    
    // 选项点击监听器
    private var onOptionSelectedListener: ((ChoiceOption) -> Unit)? = null

    init {
        // 加载布局文件
        LayoutInflater.from(context).inflate(R.layout.claw_widget_single_choice, this, true)
        
        // 初始化视图
        tvQuestion = findViewById(R.id.tv_question)
        rvOptions = findViewById(R.id.rv_options)
        
        // 初始化选项列表 Adapter
        optionAdapter = OptionAdapter()
        // Two spans place options in pairs, e.g. four options fill two rows.
        rvOptions.layoutManager = GridLayoutManager(context, 2)
        rvOptions.addItemDecoration(
            GridSpacingTwoCountItemDecoration(2, XesDensityUtils.dp2px(12f), false)
        )
        rvOptions.adapter = optionAdapter
        
        // 设置选项点击监听
        optionAdapter.setOnItemClickListener { _, _, position ->
            optionAdapter.selectItem(position)
            // selectItem runs before the lookup so the highlight updates even without a listener;
            // the null check skips the callback when no item is returned.
            val selectedOption = optionAdapter.getItem(position)
            selectedOption?.let { option ->
                onOptionSelectedListener?.invoke(option)
            }
        }
    }

    /**
     * 设置问题文本
     */
    fun setQuestion(text: String) {
        tvQuestion.text = text
    }

    /**
     * 设置选项列表
     */
    fun setOptions(options: List<ChoiceOption>) {
        // Reset before swapping data so an index from the previous list cannot highlight a row in
        // the new one.
        optionAdapter.selectedPosition = -1
        optionAdapter.setNewData(options.toMutableList())
    }

    /**
     * 获取当前选中的选项
     */
    fun getSelectedOption(): ChoiceOption? {
        val position = optionAdapter.selectedPosition
        // The -1 reset value, or any negative index, means nothing has been chosen yet.
        return if (position >= 0) {
            optionAdapter.getItem(position)
        } else {
            null
        }
    }

    /**
     * 设置选项选中监听
     */
    fun setOnOptionSelectedListener(listener: (ChoiceOption) -> Unit) {
        // Only one listener is kept; a later call replaces the earlier one.
        onOptionSelectedListener = listener
    }

    /**
     * 选项列表适配器
     */
    private class OptionAdapter : BaseQuickAdapter<ChoiceOption, BaseViewHolder>(
        R.layout.claw_item_choice_option
    ) {
        /**
         * -1 means no selection; otherwise this is a data index that does not count header rows.
         */
        var selectedPosition = -1

        fun selectItem(position: Int) {
            val oldPosition = selectedPosition
            selectedPosition = position
            if (oldPosition >= 0) {
                // Adapter positions include header views, so the data index is shifted, e.g. with
                // one header, data item 2 is row 3; repainting the old row clears its highlight.
                notifyItemChanged(oldPosition + headerLayoutCount)
            }
            notifyItemChanged(position + headerLayoutCount)
        }

        override fun convert(holder: BaseViewHolder, item: ChoiceOption) {
            val tvOption = holder.getView<TextView>(R.id.tv_option)
            
            // 设置选项文本：显示 "A. 选项内容"
            val displayText = item.id + ". " + item.label
            // The id prefixes the label, e.g. id "B" and label "Paris" shows "B. Paris".
            tvOption.text = displayText
            
            // 设置选中状态
            val isSelected = holder.adapterPosition - headerLayoutCount == selectedPosition
            // The holder's row minus the header count is compared with selectedPosition, the
            // reverse of the shift in selectItem.
            tvOption.isSelected = isSelected
            
            // 设置文本颜色
            val textColor = if (isSelected) {
                // convert reruns for each row that selectItem notifies, so the colour follows the
                // selection.
                0xFFFEEEDD.toInt()
            } else {
                0xFF8A4908.toInt()
            }
            tvOption.setTextColor(textColor)
        }
    }
}
