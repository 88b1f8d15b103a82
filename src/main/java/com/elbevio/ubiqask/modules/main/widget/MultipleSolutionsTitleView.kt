/*
 * Builds a row of equal-width, bold text tabs from a list of strings and keeps at most one of them
 * highlighted. addData replaces all tabs and highlights the one at defPosition. Each tab's view id
 * is its list index, and selectedTv tracks the highlighted tab. A click moves the highlight
 * through setTvState and then passes the index and text to the registered TitleItemClickListener.
 */
package com.elbevio.ubiqask.modules.main.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.lib.frameutils.screen.XesDensityUtils

//多解法的头部切换
class MultipleSolutionsTitleView : LinearLayout {
    /**
     * The highlighted tab. It is null until a tab is selected, and stays null after addData if
     * defPosition is outside the list's range.
     */
    private var selectedTv: TextView? = null
    private var mClickListener: TitleItemClickListener? = null

    fun setClickListener(clickListener: TitleItemClickListener) {
        mClickListener = clickListener
    }


    /**
     * Each constructor applies the same 3dp padding and rounded background, so a change here must
     * be repeated in all four.
     */
    constructor(context: Context) : super(context){
        val size = XesDensityUtils.dp2px(3f)
        setPadding(size, size, size, size)
        setBackgroundResource(R.drawable.shape_round_60_f4f4f9)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        val size = XesDensityUtils.dp2px(3f)
        setPadding(size, size, size, size)
        setBackgroundResource(R.drawable.shape_round_60_f4f4f9)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        val size = XesDensityUtils.dp2px(3f)
        setPadding(size, size, size, size)
        setBackgroundResource(R.drawable.shape_round_60_f4f4f9)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ){
        val size = XesDensityUtils.dp2px(3f)
        setPadding(size, size, size, size)
        setBackgroundResource(R.drawable.shape_round_60_f4f4f9)
    }


    /**
     * The old tabs are removed and selectedTv is cleared first, so a removed view is never
     * restyled by the next click. For example, with list ["A","B"] and defPosition 1, tab B gets
     * id 1 and starts highlighted.
     */
    fun addData(list: List<String>, defPosition: Int) {
        removeAllViews()
        selectedTv = null
        list.forEachIndexed { index, s ->
            addView(createTv(s, index, index == defPosition))
        }
    }

    /**
     * Returns the index of the highlighted tab, since ids are assigned from list positions, or
     * null when no tab is selected.
     */
    fun getCurrentPosition(): Int?{
        return selectedTv?.id
    }

    private fun createTv(content: String, tvId: Int, isSelect: Boolean): TextView {
        val tv = TextView(context)
        tv.text = content
        tv.gravity = Gravity.CENTER
        tv.textSize = 14F
        tv.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD))
        // Zero width with weight 1 splits the row equally among all tabs.
        val params = LayoutParams(0, XesDensityUtils.dp2px(38f))
        params.weight = 1f
        params.gravity = Gravity.CENTER_VERTICAL
        tv.layoutParams = params
        tv.id = tvId
        tv.setOnClickListener {
            val id = it.id
            clickListener(id, content, it as TextView)
        }
        setTvState(tv, isSelect)
        if (isSelect){
            selectedTv = tv
        }
        return tv
    }

    private fun setTvState(tv: TextView, isSelect: Boolean) {
        if (isSelect) {
            tv.setTextColor(tv.context.getColor(R.color.color_615dff))
            tv.setBackgroundResource(R.drawable.shape_round_60_ffffff)
        } else {
            tv.setTextColor(tv.context.getColor(R.color.color_B0B0B0))
            tv.setBackgroundColor(tv.context.getColor(R.color.transparent))
        }
    }

    /**
     * Clicking the tab that is already highlighted deselects and reselects it, and still notifies
     * the listener.
     */
    private fun clickListener(id: Int, content: String,tv: TextView?) {
        if (selectedTv != null) {
            setTvState(selectedTv!!, false)
        }
        selectedTv = tv
        selectedTv?.let { setTvState(it, true) }
        mClickListener?.onItemClick(id, content)
    }
}
