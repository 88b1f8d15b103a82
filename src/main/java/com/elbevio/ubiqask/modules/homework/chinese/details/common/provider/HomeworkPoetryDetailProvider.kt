/*
 * Renders poetry task rows in a multi-type list. Shared fields go through HomeworkProviderUtils,
 * and the image area and submit button are then chosen by status. For a completed task the image
 * container is shown, cleared and filled only from a non-empty list, and submit is hidden. Expired
 * tasks hide both, and other statuses hide the images and show submit. Status payloads update the
 * icon and rerun this logic.
 */
package com.elbevio.ubiqask.modules.homework.chinese.details.common.provider

import android.view.View
import android.widget.LinearLayout
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.homework.HomeworkConstants
import com.elbevio.ubiqask.modules.homework.chinese.details.common.HomeworkProviderUtils
import com.elbevio.ubiqask.modules.homework.domain.HomeworkTask
import com.elbevio.ubiqask.modules.main.home.homework.utils.HomeWorkState
import com.elbevio.ubiqask.modules.metahome.R

class HomeworkPoetryDetailProvider : BaseItemProvider<HomeworkTask>() {
    companion object{
        val TAG = "HomeworkPoetryDetailProvider"
    }
    override val layoutId: Int get() {
        return R.layout.item_layout_homework_detail_poetry
    }

    override fun convert(helper: BaseViewHolder, item: HomeworkTask) {
        HomeworkProviderUtils.setData(item, helper.itemView)
        /// 提交按钮
        addChildClickViewIds(R.id.tvSubmit)
        refreshImages(helper, item)
    }
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
    }

    private fun refreshImages(helper: BaseViewHolder, item: HomeworkTask) {
        val itemView = helper.getView<LinearLayout>(R.id.rvImages)
        if (item.isCompleted()) {
            // The container is shown even when images is null or empty; in that case it stays with
            // no children.
            itemView.visibility = View.VISIBLE
            // Clearing here matters when images is null or empty, because setImagesData, which
            // also clears, is then not called.
            itemView.removeAllViews()
            item.images?.let{
                // An empty list is skipped and leaves the container empty.
                if(it.isNotEmpty()){
                    HomeworkProviderUtils.setImagesData(it,itemView)
                }
            }
            helper.setGone(R.id.tvSubmit, true)
        } else {
            if(item.status == HomeWorkState.EXPIRED.id){ ///过期
                itemView.visibility = View.GONE
                helper.setGone(R.id.tvSubmit, true)
            } else { /// 未完成
                itemView.visibility = View.GONE
                helper.setVisible(R.id.tvSubmit, true)
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: HomeworkTask, payloads: List<Any>) {
        super.convert(helper, item, payloads)
        // Each status payload starts a pass over the whole list. With one status payload, the icon
        // is set twice and the images are refreshed once; with two, the images are refreshed four
        // times.
        payloads.forEach { payload ->
            if (payload.equals("payload_status")) { /// 状态变更
                HomeworkProviderUtils.updateStatusData(item, helper.itemView)
                payloads.forEach { payload ->
                    if (payload .equals("payload_status")) {
                        HomeworkProviderUtils.updateStatusData(item, helper.itemView)
                        refreshImages(helper, item)
                    }
                }
            }
        }
    }
    /**
     * item 类型
     * @return Int
     */
    override val itemViewType: Int get() {
        return HomeworkConstants.HOMEWORK_INT_TYPE_POETRY
    }



}
