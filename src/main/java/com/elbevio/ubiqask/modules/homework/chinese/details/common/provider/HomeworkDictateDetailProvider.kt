/*
 * Renders dictation task rows in a multi-type list. The shared fields are bound through
 * HomeworkProviderUtils, and the image area and submit button are then chosen by status. A
 * completed task shows its images and hides submit. An expired task hides both. Any other status
 * hides the images and shows submit. A status payload reruns only the icon and this visibility
 * logic.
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

class HomeworkDictateDetailProvider : BaseItemProvider<HomeworkTask>() {

    override val layoutId: Int = R.layout.item_layout_homework_detail_dictate

    override fun convert(helper: BaseViewHolder, item: HomeworkTask) {
        HomeworkProviderUtils.setData(item, helper.itemView)
        /// 提交按钮
        addChildClickViewIds(R.id.tvSubmit)
        refreshImages(helper, item)
    }

    private fun refreshImages(helper: BaseViewHolder, item: HomeworkTask) {
        val rvImages = helper.getView<LinearLayout>(R.id.rvImages)
        // When the task is completed but images is null, the container is hidden.
        if (item.isCompleted()) {
            rvImages.visibility = View.GONE
            item.images?.let {
                rvImages.visibility = View.VISIBLE
                // Any non-null list makes the container visible, even an empty one; setImagesData
                // clears the old views before adding new ones.
                HomeworkProviderUtils.setImagesData(it,rvImages)
            }
            helper.setGone(R.id.tvSubmit, true)
        } else {
            if(item.status == HomeWorkState.EXPIRED.id){ ///过期
                rvImages.visibility = View.GONE
                helper.setGone(R.id.tvSubmit, true)
            } else { /// 未完成
                rvImages.visibility = View.GONE
                helper.setVisible(R.id.tvSubmit, true)
            }
        }
    }

    /**
     * A status payload refreshes the icon, images and submit button without rebinding the number
     * and name; other payloads are ignored here.
     */
    override fun convert(helper: BaseViewHolder, item: HomeworkTask, payloads: List<Any>) {
        super.convert(helper, item, payloads)
        payloads.forEach { payload ->
            if (payload.equals("payload_status")) {
                HomeworkProviderUtils.updateStatusData(item, helper.itemView)
                refreshImages(helper, item)
            }
        }
    }
    /**
     * item 类型 默语文听写
     * @return Int
     */
    override val itemViewType: Int get() {
        return HomeworkConstants.HOMEWORK_INT_TYPE_DICTATION
    }

}
