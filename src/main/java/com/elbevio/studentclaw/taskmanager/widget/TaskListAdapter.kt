/*
 * Binds each TaskItemBean to a layout_task_list_item row, shows its title, and forwards row and
 * delete-icon taps to an optional TaskItemCallback before recording the click with the Sensors
 * Data tracker.
 */
package com.elbevio.studentclaw.taskmanager.widget

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.studentclaw.taskmanager.model.TaskItemBean
import com.elbevio.ubiqask.modules.metahome.R

class TaskListAdapter :
    BaseQuickAdapter<TaskItemBean, BaseViewHolder>(R.layout.layout_task_list_item) {

    /**
     * While this is null, taps are still tracked but reach no handler.
     */
    var callback: TaskItemCallback? = null

    override fun convert(holder: BaseViewHolder, item: TaskItemBean) {
        holder.setText(R.id.tv_task_name, item.title)
        // Listeners are set anew on each bind, so a recycled holder reports the item it currently
        // shows.
        holder.itemView.setOnClickListener { view ->
            callback?.onItemClick(item)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        holder.getView<View>(R.id.iv_task_delete).setOnClickListener { view ->
            callback?.onDeleteClick(item)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }
}
