/*
 * Renders recite task rows. A completed task plays back a recorded audio. convert binds the shared
 * fields first. For a completed task it shows the player loaded with the first audio's URL and
 * duration, and hides the player when that audio is missing or has an empty URL. Expired tasks
 * hide the player and submit, while other statuses hide the player but show submit. Attach and
 * detach only log the adapter position, and a status payload reruns the full convert.
 */
package com.elbevio.ubiqask.modules.homework.chinese.details.common.provider

import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.homework.HomeworkConstants
import com.elbevio.ubiqask.modules.homework.chinese.details.common.HomeworkProviderUtils
import com.elbevio.ubiqask.modules.homework.domain.HomeworkTask
import com.elbevio.ubiqask.modules.homework.widgets.HomeworkMediaPlayer
import com.elbevio.ubiqask.modules.main.home.homework.utils.HomeWorkState
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.lib.log.Loger

class HomeworkReciteDetailProvider : BaseItemProvider<HomeworkTask>() {
    companion object{
        val TAG = "HomeworkReciteDetailProvider"
    }

    override val layoutId: Int get() {
        return R.layout.item_layout_homework_detail_recite
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // bindingAdapterPosition is RecyclerView.NO_POSITION (-1) when the holder is not bound to
        // an adapter; the value is only logged.
        val pos = holder.bindingAdapterPosition
        Loger.d(TAG,"onViewAttachedToWindow position=${pos}")
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        val pos = holder.bindingAdapterPosition
        Loger.d(TAG,"onViewDetachedFromWindow position=${pos}")
    }

    override fun convert(helper: BaseViewHolder, item: HomeworkTask) {
        Loger.d(TAG,"convert item status=${item.status} audios=${item.audios}")
        HomeworkProviderUtils.setData(item, helper.itemView)
        /// 提交按钮处理
        addChildClickViewIds(R.id.tvSubmit)

        val clAudioPlayer = helper.getView<View>(R.id.clAudioPlayer)
        if (item.isCompleted()) {
            clAudioPlayer.visibility = View.VISIBLE
            val rvAudios = helper.getView<HomeworkMediaPlayer>(R.id.viewMediaPlayer)
            // Only the first audio in the list is loaded into the player; any later entries are
            // not shown.
            val audio = item.audios?.firstOrNull()
            // With no usable URL the player container is hidden and a log line is written.
            if (audio != null && !TextUtils.isEmpty(audio.url)) {
                rvAudios.visibility = View.VISIBLE
                rvAudios.setAutoRelease(false)
                // The URL cannot be null here, because TextUtils.isEmpty treats null as empty. A
                // missing duration is passed as 0.
                rvAudios.setDataSource(audio.url!!,audio.duration ?: 0)
                // The player and its container are invalidated and re-laid out, so the row is
                // redrawn and remeasured after the new source is set.
                rvAudios.invalidate()
                rvAudios.requestLayout()
                clAudioPlayer.requestLayout()
            } else {
                // The whole container is hidden, not just the player, so no empty player area is
                // left in the row.
                clAudioPlayer.visibility = View.GONE
                Loger.d(TAG,"播放错误")
            }
            helper.setGone(R.id.tvSubmit, true)
        } else {
            if(item.status == HomeWorkState.EXPIRED.id){ ///过期
                clAudioPlayer.visibility = View.GONE
                helper.setGone(R.id.tvSubmit, true)
            } else { /// 未完成
                clAudioPlayer.visibility = View.GONE
                helper.setVisible(R.id.tvSubmit, true)
            }
        }
    }


    /**
     * A status change updates the icon and also refreshes the audio player and submit button.
     */
    override fun convert(helper: BaseViewHolder, item: HomeworkTask, payloads: List<Any>) {
        super.convert(helper, item, payloads)
        payloads.forEach { payload ->
            if (payload.equals("payload_status")) { /// 状态变更
                HomeworkProviderUtils.updateStatusData(item, helper.itemView)
                // The full convert runs setData again, so the icon set on the line above is set a
                // second time, and the player and submit button are recomputed.
                convert(helper, item)
            }
        }
    }
    /**
     * item 类型
     * @return Int
     */
    override val itemViewType: Int get() {
        return HomeworkConstants.HOMEWORK_INT_TYPE_RECITE
    }

}
