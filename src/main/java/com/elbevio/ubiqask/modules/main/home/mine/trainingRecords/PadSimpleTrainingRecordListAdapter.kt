/*
 * Binds practice-record items to selectable question cards in a RecyclerView. A full bind renders
 * the question as LaTeX, the creation time, a correctness icon, a homework label, and the
 * selection icon and border. A bind carrying the PAYLOAD_SELECT payload redraws only the selection
 * parts. Clicks on the selection icon go to childViewClickListener with the holder's adapter
 * position. The owner keeps the needSelect and isSelected flags on the items and asks for a
 * refresh.
 */
package com.elbevio.ubiqask.modules.main.home.mine.trainingRecords

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.utils.DensityUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.modules.main.home.mine.studyhistory.StudyRecordType
import com.elbevio.ubiqask.modules.main.home.training.TrainingRecord
import com.elbevio.ubiqask.modules.main.utils.XesRichTextViewHelper
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.widgets.XesRichTextView
import com.evrirex.common.base.BaseApplication
import com.evrirex.lib.frameutils.screen.XesScreenUtils
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 练习记录——题目卡片
 */
class PadSimpleTrainingRecordListAdapter(data: MutableList<TrainingRecord>?) :
    BaseMultiItemQuickAdapter<TrainingRecord, BaseViewHolder>(data), LoadMoreModule {

    var uiDateFormat: DateFormat = SimpleDateFormat("MM月dd日 HH:mm")
    /**
     * Width limit for the question text: screen width minus 80dp in pixels; for example, a 1080px
     * screen at density 3 gives 1080 - 240 = 840px.
     */
    val MAX_CARD_WIDTH = XesScreenUtils.getScreenWidth() - DensityUtil.dip2px(BaseApplication.getContext(),80f)
    /**
     * Set by the owner; while it is null, selection clicks are only tracked for analytics.
     */
    var childViewClickListener : ChildViewClickListener? = null
    interface ChildViewClickListener {
        fun onChildViewClick(position: Int)
    }
    init {
        addItemType(
            TrainingRecord.TYPE_MESSAGE,
            R.layout.item_mine_simple_training_history_item
        )
        addItemType(TrainingRecord.TYPE_END, R.layout.item_ender)
    }

    override fun convert(baseViewHolder: BaseViewHolder, messageBeanWrappers: TrainingRecord) {
        if (messageBeanWrappers.itemType == TrainingRecord.TYPE_MESSAGE) {

            XesRichTextViewHelper.setLatexText(
                baseViewHolder.getView<XesRichTextView>(R.id.tv_content),
                messageBeanWrappers.question, true, MAX_CARD_WIDTH
            )
            //展示创建时间
            val timeView = baseViewHolder.getView<TextView>(R.id.tv_text)
            // Only createTime is shown, with no sessionTime fallback; null clears the text.
            val time = messageBeanWrappers.createTime
            if (time != null) {
                //格式化时间
                timeView.setText(uiDateFormat.format(Date(time)))
            } else {
                timeView.setText("")
            }

            //展示正确状态
            val statusView = baseViewHolder.getView<ImageView>(R.id.iv_status)
            val correct = messageBeanWrappers.isCorrect
            // Each known answer value gets its own icon; null or any other value hides the icon
            // with GONE.
            if (correct != null && correct == TrainingRecord.ANSWER_CORRECT) {
                statusView.visibility=View.VISIBLE
                statusView.setImageResource(R.drawable.ic_correct)
            } else if (correct != null && correct == TrainingRecord.ANSWER_WRONG) {
                statusView.setImageResource(R.drawable.ic_error1)
                statusView.visibility = View.VISIBLE
            } else if (correct != null && correct == TrainingRecord.ANSWER_HALF) {
                statusView.setImageResource(R.drawable.ic_half)
                statusView.visibility = View.VISIBLE
            } else {
                statusView.visibility = View.GONE
            }

            // 是否来自作业
            val sourceType = messageBeanWrappers.sourceType
            // Only sourceType 1 shows the homework label; null or any other value removes it from
            // the layout.
            if (sourceType == null || sourceType != 1) {
                baseViewHolder.setGone(R.id.tvHomeWorkLabel, true)
            }else{
                baseViewHolder.setVisible(R.id.tvHomeWorkLabel, true)
            }
            val ivHistorySelect = baseViewHolder.getView<ImageView>(R.id.ivHistorySelect)
            // Clearing first cancels any Glide load still pending on this recycled view, so an
            // earlier unselected load cannot later overwrite the selected icon that is set
            // directly below.
            Glide.with(context).clear(ivHistorySelect)

            val clHistorySelect :ConstraintLayout = baseViewHolder.getView(R.id.clHistorySelect)
            if (messageBeanWrappers.needSelect == true) {
                ivHistorySelect.visibility = View.VISIBLE
            }else{
                ivHistorySelect.visibility = View.GONE
            }
            // The listener is set on every bind because holders are reused. adapterPosition is
            // read at click time, so it matches the item's current position and may be
            // RecyclerView.NO_POSITION (-1) once the item is removed.
            ivHistorySelect.setOnClickListener {
                childViewClickListener?.onChildViewClick(baseViewHolder.adapterPosition)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            // The full bind and the payload bind use the same selected icon, so a partial
            // refresh looks the same as a full rebind.
            if (messageBeanWrappers.isSelected == true) {
                ivHistorySelect.setImageResource(R.drawable.icon_history_select)
                clHistorySelect.setBackgroundResource(R.drawable.bg_shape_line_ridus_12_fill_white_stroke_a8b1ff)
            } else {
                Glide.with(context)
                    .load(R.drawable.icon_history_unselect)
                    .into(ivHistorySelect)
                clHistorySelect.setBackgroundResource(R.drawable.bg_shape_line_ridus_12_fill_white)
            }
        } else if (messageBeanWrappers.itemType == StudyRecordType.TYPE_END) {
        }
    }

    /**
     * Runs for updates that carry payloads. Only a String equal to PAYLOAD_SELECT is handled, so
     * other payloads leave the card unchanged. The question text, time and status icon are never
     * redrawn on this path.
     */
    override fun convert(
        baseViewHolder: BaseViewHolder,
        messageBeanWrappers: TrainingRecord,
        payloads: List<Any>
    ) {
        for (payload in payloads) {
            if (payload is String && TextUtils.equals(payload, PAYLOAD_SELECT)) {
                val ivHistorySelect = baseViewHolder.getView<ImageView>(R.id.ivHistorySelect)
                val clHistorySelect :ConstraintLayout = baseViewHolder.getView(R.id.clHistorySelect)
                if (messageBeanWrappers.needSelect == true) {
                    ivHistorySelect.visibility = View.VISIBLE
                }else{
                    ivHistorySelect.visibility = View.GONE
                    Log.d("convert:", "convert: needSelect false history");
                    clHistorySelect.setBackgroundResource(R.drawable.bg_shape_line_ridus_12_fill_white)

                }

                if (messageBeanWrappers.isSelected == true) {
                    // As in the full bind, a pending unselected load is cancelled before the
                    // selected icon is set directly.
                    Glide.with(context).clear(ivHistorySelect)
                    ivHistorySelect.setImageResource(R.drawable.icon_history_select)
                    clHistorySelect.setBackgroundResource(R.drawable.bg_shape_line_ridus_12_fill_white_stroke_a8b1ff)
                }else{
                    Glide.with(context)
                    .load(R.drawable.icon_history_unselect)
                    .into(ivHistorySelect)
                    clHistorySelect.setBackgroundResource(R.drawable.bg_shape_line_ridus_12_fill_white)
                }
                // Setting the listener again keeps click behavior the same as after a full bind.
                ivHistorySelect.setOnClickListener {
                    childViewClickListener?.onChildViewClick(baseViewHolder.adapterPosition)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }


        }

    }

    companion object {
        private const val URL_RESIZE = "?x-oss-process=image/resize,w_500,limit_0"
        /**
         * The payload convert above looks for this string and then refreshes only the selection
         * views.
         */
        const val PAYLOAD_SELECT = "SELECT"
    }
}
