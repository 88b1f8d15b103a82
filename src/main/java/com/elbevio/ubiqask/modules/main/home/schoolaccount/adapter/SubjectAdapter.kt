/*
 * Shows subjects as a single-choice row of radio buttons. Selection lives in each entity's
 * selected flag and is mirrored in currentSelected. A click, setData, clear and setSelectedData
 * each update this state and then redraw the list.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.adapter

import android.graphics.Typeface
import android.widget.RadioButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.ShowSubjectEntity
import com.elbevio.ubiqask.modules.metahome.R

class SubjectAdapter(data: MutableList<ShowSubjectEntity>) : BaseQuickAdapter<ShowSubjectEntity, BaseViewHolder>(R.layout.item_school_account_subject, data) {

    /**
     * Null after setData or clear, until a click or a matching setSelectedData sets it.
     */
    var currentSelected: ShowSubjectEntity? = null
    /**
     * Invoked after flags, currentSelected and the redraw are updated, so the callback sees the
     * new choice.
     */
    var onItemClick: (() -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: ShowSubjectEntity) {
        val view = holder.getView<RadioButton>(R.id.rb_subject)
        view.text = item.subjectName
        view.isChecked = item.selected
        view.typeface = Typeface.create(Typeface.DEFAULT, if (item.selected) Typeface.BOLD else Typeface.NORMAL)
        // The listener is replaced on each bind so it captures the item currently bound to this
        // recycled view.
        view.setOnClickListener { clickedView ->
            data.forEach {
                // Compares with ==, which calls the entity's equals, and sets every other entry
                // false, so one click leaves a single entry selected.
                it.selected = it == item
            }
            currentSelected = item
            notifyDataSetChanged()
            onItemClick?.invoke()
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
        }
    }

    /**
     * Selected flags already set in the new list are kept and render checked, while
     * currentSelected still starts as null.
     */
    fun setData(data: ArrayList<ShowSubjectEntity>) {
        currentSelected = null
        setNewInstance(data)
    }

    fun clear() {
        currentSelected = null
        data.clear()
        notifyDataSetChanged()
    }

    /**
     * Marks only the first entry whose subjectType matches and leaves other entries' flags
     * unchanged; with no match, currentSelected keeps its old value.
     */
    fun setSelectedData(type: Int){
        for (entity in data) {
            if (entity.subjectType == type){
                entity.selected = true
                currentSelected = entity
                break
            }
        }
        notifyDataSetChanged()
    }

}
