/*
 * Shows a LaTeX-rendered question in a ScrollView capped at two fixed-height lines, with a
 * horizontal row of tappable options below it. setQuestion renders the text, then after a layout
 * pass caps the scroll area and jumps to its end. setOptions and clearOptions swap the adapter
 * data, reset the selection index and switch list visibility and background as a pair. A tap
 * updates the adapter's selectedPosition before notifying the listener, and getSelectedOption
 * reads that same index.
 */
package com.elbevio.studentclaw.explains.widgets

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.main.utils.XesRichTextViewHelper
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.widgets.XesRichTextView
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.frameutils.screen.XesScreenUtils

/**
 * 吉祥物选择题自定义 View（底部展示版）
 * 问题显示在顶部，选项显示在底部RecyclerView中
 */
class ClawSuggestionsBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val tvQuestion: XesRichTextView
    private val svQuestion: ScrollView
    private val rvOptions: RecyclerView
    private val optionAdapter: BottomOptionAdapter
    
    // 选项点击监听器
    private var onOptionSelectedListener: ((ChoiceOption) -> Unit)? = null

    // 使用固定行高计算问题区域的最大高度
    companion object {
        /**
         * Combined with LINE_HEIGHT_DP this gives the cap: 2 × 26 dp = 52 dp, converted to pixels
         * in setQuestion.
         */
        private const val MAX_VISIBLE_LINES = 2   // 最多显示行数，溢出后 ScrollView 可滚动
        private const val LINE_HEIGHT_DP = 26f     // 固定行高（dp）
    }

    init {
        // 加载布局文件
        LayoutInflater.from(context).inflate(R.layout.claw_suggestions_bottom_view, this, true)
        
        // 初始化视图
        tvQuestion = findViewById(R.id.tv_question)
        // Because the ScrollView consumes every touch, its offset changes only through fullScroll
        // in setQuestion.
        svQuestion = findViewById(R.id.sv_question)

        // 禁止手动滚动：拦截所有触摸事件，防止用户滑动 ScrollView
        svQuestion.setOnTouchListener { _, _ -> true }

        rvOptions = findViewById(R.id.rv_options)
        
        // 初始化选项列表 Adapter（底部展示使用横向滚动）
        optionAdapter = BottomOptionAdapter()
        // Horizontal and not reversed, so options run left to right in one row and scroll sideways
        // when they overflow.
        rvOptions.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rvOptions.addItemDecoration(
            HorizontalSpacingDecoration(XesDensityUtils.dp2px(10f))
        )
        rvOptions.adapter = optionAdapter
        
        // 设置选项点击监听
        optionAdapter.setOnItemClickListener { _, _, position ->
            optionAdapter.selectItem(position)
            // The row is highlighted before the lookup; the null check skips the listener when no
            // item is returned.
            val selectedOption = optionAdapter.getItem(position)
            selectedOption?.let { option ->
                onOptionSelectedListener?.invoke(option)
            }
        }
    }

    /**
     * 设置问题文本
     * 设置完成后自动滚动到最底部
     */
    fun setQuestion(text: String) {
        // This is the content width without padding; before the first layout the width is 0, which
        // makes this zero or negative and triggers the estimate below.
        var tvQuestionWidth = tvQuestion.width - tvQuestion.paddingLeft - tvQuestion.paddingRight
        if (tvQuestionWidth <= 0) {
            // 尚未测量出宽度时，用屏幕宽度减去固定边距估算
            tvQuestionWidth = XesScreenUtils.getScreenWidth() - XesDensityUtils.dp2px(460f)
        }

        // 使用 XesRichTextViewHelper 设置数学公式内容
        XesRichTextViewHelper.setLatexText(tvQuestion, text, false, tvQuestionWidth)
        // 直接设置固定最大高度为 MAX_VISIBLE_LINES 行，让 ScrollView 自己处理溢出滚动
        svQuestion.post {
            // Posting defers this until the new content has been laid out; at density 2, dp2px(26)
            // is 52 px, so the cap is 104 px.
            val maxMaxHeight = XesDensityUtils.dp2px(LINE_HEIGHT_DP) * MAX_VISIBLE_LINES
            val params = svQuestion.layoutParams as? ConstraintLayout.LayoutParams
            // The cap applies only when the ScrollView's params are ConstraintLayout params, and
            // they are reassigned only when the value changes, so repeated calls do not request a
            // new layout.
            if (params != null && params.matchConstraintMaxHeight != maxMaxHeight) {
                params.matchConstraintMaxHeight = maxMaxHeight
                svQuestion.layoutParams = params
            }
            // 滚动到底部
            svQuestion.fullScroll(View.FOCUS_DOWN)
        }
    }

    /**
     * 设置选项列表
     * 选项为空时隐藏选项列表
     */
    fun setOptions(options: List<ChoiceOption>) {
        val childAt = getChildAt(0)
        val parent: ConstraintLayout? = if (childAt is ConstraintLayout) childAt else null
        // An empty list hides the options and uses the alternate background; any non-empty list
        // shows them.
        if (options.isEmpty()){
            onOptionGone()
        }else{
            onOptionVisible()
        }
        // 设置新数据
        optionAdapter.selectedPosition = -1
        // Reset before replacing data so an old index cannot highlight an item in the new list.
        optionAdapter.setNewData(options.toMutableList())

        // requestLayout + invalidate 确保视图立即重新测量和重绘
        this.requestLayout()
        this.invalidate()
    }

    /**
     * 获取当前选中的选项
     */
    fun getSelectedOption(): ChoiceOption? {
        val position = optionAdapter.selectedPosition
        return if (position >= 0) {
            // A -1 left by setOptions or clearOptions returns null here.
            optionAdapter.getItem(position)
        } else {
            null
        }
    }

    /**
     * 清空选项并隐藏选项列表
     */
    fun clearOptions() {
        optionAdapter.selectedPosition = -1
        // Clears the data and selection before hiding the list, matching the empty branch of
        // setOptions.
        optionAdapter.setNewData(null)
        onOptionGone()
    }

    fun setOnOptionSelectedListener(listener: (ChoiceOption) -> Unit) {
        // Only one listener is kept; a later call replaces the earlier one.
        onOptionSelectedListener = listener
    }

    /**
     * Hiding the list and switching the background happen together; onOptionVisible is the
     * counterpart.
     */
    private fun onOptionGone(){
        rvOptions.visibility = View.GONE

        setBackgroundResource(R.drawable.claw_bg_single_choice_bottom_90)

    }

    private fun onOptionVisible(){
        rvOptions.visibility = View.VISIBLE

        setBackgroundResource(R.drawable.claw_bg_single_choice_bottom)
    }

    /**
     * 底部选项列表适配器
     */
    private class BottomOptionAdapter : BaseQuickAdapter<ChoiceOption, BaseViewHolder>(
        R.layout.claw_item_choice_option_bottom
    ) {
        /**
         * -1 means no selection; the outer view resets it on each data change.
         */
        var selectedPosition = -1

        fun selectItem(position: Int) {
            val oldPosition = selectedPosition
            selectedPosition = position
            if (oldPosition >= 0) {
                // Adding the header count converts data indices to adapter positions; both the old
                // and new rows repaint.
                notifyItemChanged(oldPosition + headerLayoutCount)
            }
            notifyItemChanged(position + headerLayoutCount)
        }

        override fun convert(holder: BaseViewHolder, item: ChoiceOption) {
            val tvOption = holder.getView<TextView>(R.id.tv_option)
            
            // 底部展示只显示选项标签
            tvOption.text = item.label
            
            // 设置选中状态
            val isSelected = holder.adapterPosition - headerLayoutCount == selectedPosition
            // Only the label is shown here, without an id prefix; selection is matched by removing
            // header rows from the holder's position.
            tvOption.isSelected = isSelected
            
            // 设置文本颜色
            val textColor = if (isSelected) {
                // The colour is chosen from the same selected flag set just above.
                0xFF3D200A.toInt()
            } else {
                0xFFF9E3CC.toInt()
            }
            tvOption.setTextColor(textColor)
        }
    }

    /**
     * 水平间距装饰类
     */
    private class HorizontalSpacingDecoration(
        private val spacing: Int
    ) : RecyclerView.ItemDecoration() {
        
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Every item after the first gets a left gap, so three options at 10 dp get two gaps,
            // 20 dp in all; a view with no adapter position (-1) gets none.
            val position = parent.getChildAdapterPosition(view)
            if (position > 0) {
                outRect.left = spacing
            }
        }
    }
}
