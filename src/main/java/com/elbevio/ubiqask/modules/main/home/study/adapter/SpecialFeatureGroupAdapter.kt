/*
 * Binds each topic to a group row view and turns clicks inside that row into group-level callbacks
 * carrying the row's position and the clicked child's position. The grade info and the listener
 * are fields set from outside. Rows read the grade info only when bound, so rows bound earlier
 * keep the value they read then.
 */
package com.elbevio.ubiqask.modules.main.home.study.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.main.home.study.bean.SpecialFeatureSubjectBean2
import com.elbevio.ubiqask.modules.main.home.study.bean.TopicItemBean
import com.elbevio.ubiqask.modules.main.home.study.widget.SpecialFeatureGroupItemViews
import com.elbevio.ubiqask.modules.metahome.R

class SpecialFeatureGroupAdapter :
    BaseQuickAdapter<TopicItemBean, BaseViewHolder>(R.layout.item_special_feature_group_item) {

    /**
     * Passed unchanged to every row that is bound; may be null.
     */
    private var curGradeInfo: SpecialFeatureSubjectBean2? = null
    private var onItemChildClickListener: OnGroupItemChildClickListener? = null

    /**
     * 列表绑定数据
     */
    override fun convert(holder: BaseViewHolder, item: TopicItemBean) {
        if (holder.itemView is SpecialFeatureGroupItemViews) {
            // Captured at bind time, so the callback reports the position the row had then, even
            // if items move later without a rebind.
            val itemPosition = holder.adapterPosition
            (holder.itemView as SpecialFeatureGroupItemViews).setData(0, itemPosition, curGradeInfo, item)
            (holder.itemView as SpecialFeatureGroupItemViews).setOnItemClickListener(object : OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // Does nothing until a listener is registered.
                    onItemChildClickListener?.OnItemChildClickListener(itemPosition, position)
                }
            })
        }

    }

    fun setCurGradeInfo(curGradeInfo: SpecialFeatureSubjectBean2?) {
        this.curGradeInfo = curGradeInfo
    }

    fun setOnGroupChildItemClickListener(listener: OnGroupItemChildClickListener) {
        this.onItemChildClickListener = listener
    }

}
