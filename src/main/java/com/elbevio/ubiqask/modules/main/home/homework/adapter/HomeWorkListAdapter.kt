/*
 * Binds homework rows with load-more support: type 1 rows are homework cards and type 0 rows use
 * an end-marker layout with nothing bound. A card is first filled by HomeWorkUtils.setData, then
 * its buttons, result area and training hint are shown or hidden by homework status and type. Taps
 * go to one HomeWorkItemClickListener: the submit button is wired on every card, and only
 * completed rows also report onToDetail from the whole row.
 */
package com.elbevio.ubiqask.modules.main.home.homework.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.main.home.homework.bean.HomeWorkBean
import com.elbevio.ubiqask.modules.main.home.homework.utils.HomeWorkState
import com.elbevio.ubiqask.modules.main.home.homework.utils.HomeWorkUtils
import com.elbevio.ubiqask.modules.main.home.homework.utils.HwType
import com.elbevio.ubiqask.modules.metahome.R

class HomeWorkListAdapter :
    BaseMultiItemQuickAdapter<HomeWorkBean, BaseViewHolder>(null), LoadMoreModule {

    /**
     * Set through setOnItemClick; while null, taps do nothing.
     */
    private var itemClick: HomeWorkItemClickListener? = null

    init {
        addItemType(1, R.layout.layout_homework_item)
        addItemType(0, R.layout.item_ender)
    }

    override fun convert(holder: BaseViewHolder, item: HomeWorkBean) {
        if (item.itemType == 1) {
            HomeWorkUtils.setData(item, holder.itemView)
            val tvSubmit = holder.getView<TextView>(R.id.tvSubmit)
            tvSubmit.setOnClickListener {
                itemClick?.onToSubmit(item)
            }
            val hwStatus = item.hwStatus
            // Holders are recycled, so the row click is cleared first; otherwise a card reused
            // from a completed row would keep opening detail.
            holder.itemView.setOnClickListener(null)
            // A status matching none of the listed ids leaves the card as setData and any earlier
            // bind left it.
            when(hwStatus){
                HomeWorkState.COMPLETE.id -> {
                    holder.setVisible(R.id.tvToDetail, true)
                    holder.setGone(R.id.tvSubmit, true)
                    if (item.hwType == HwType.WordDictation.value || item.hwType == HwType.RecitationOfAncientPoetry.value
                        || item.hwType == HwType.SilentWritingOfAncientPoetry.value || item.hwType == HwType.HomeWorkAssignment.value
                    ){
                        holder.setGone(R.id.clResult,true)
                    } else {
                        holder.setVisible(R.id.clResult, true)
                    }
                    holder.setGone(R.id.tvTrainingHint, true)
                    // Only completed rows get a whole-row click into detail.
                    holder.itemView.setOnClickListener {
                        itemClick?.onToDetail(item)
                    }
                }
                HomeWorkState.UN_COMPLETE.id,
                HomeWorkState.UNDEFINED.id -> {
                    holder.setGone(R.id.tvToDetail, true)
                    holder.setVisible(R.id.tvSubmit, true)
                    if (item.hwType == HwType.LearningTraining.value){
                        val tvHint = holder.getView<TextView>(R.id.tvTrainingHint)
                        //未订正

                        if (item.correctedNum == 0){
                            tvSubmit.text = "前往精准学"
                            tvHint.visibility = View.GONE
                        } else {
                            tvSubmit.text = "继续学习"
                            // The hint is formatted with minQuesionNum then correctedNum, so
                            // values 5 and 2 fill the string's two placeholders in that order; the
                            // divider is hidden only if the layout has one.
                            val string = context.getString(R.string.homework_uncomplete_hint, item.minQuesionNum, item.correctedNum)
                            tvHint.visibility = View.VISIBLE
                            tvHint.text  = string
                            holder.getViewOrNull<View>(R.id.line)?.visibility = View.GONE
                        }
                    } else {
                        // Elvis binds tighter than the comparison, so a null count is treated as 0
                        // and picks the second label.
                        if (item.correctedNum ?: 0 > 0){
                            tvSubmit.text = "继续提交"
                        } else {
                            tvSubmit.text = "立即提交"
                        }
                    }
                }
                HomeWorkState.EXPIRED.id -> {
                    holder.setGone(R.id.clResult, true)
                    holder.setGone(R.id.tvResultTitle, true)
                    holder.setGone(R.id.tvSubmit, true)
                    // Expired training work keeps a detail link only once something was corrected;
                    // other expired types never show it.
                    if (item.hwType == HwType.LearningTraining.value) {
                        if (item.correctedNum == 0) {
                            holder.setGone(R.id.tvToDetail, true)
                        } else {
                            holder.setVisible(R.id.tvToDetail, true)
                        }
                    } else {
                        holder.setGone(R.id.tvToDetail, true)
                    }
                }
            }
        }
    }

    /**
     * Click lambdas read this field when tapped, so setting a new listener also applies to rows
     * already bound.
     */
    fun setOnItemClick(listener: HomeWorkItemClickListener) {
        this.itemClick = listener
    }
}
