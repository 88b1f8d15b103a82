/*
 * Renders training-history rows in a two-type list: message rows show the question as rich LaTeX
 * text, a formatted create time and a correctness icon, while end rows only inflate the footer
 * layout. The layout for each row is chosen by its itemType, and both types are registered in
 * init.
 */
package com.elbevio.ubiqask.modules.main.home.mine.trainingRecords

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.utils.DensityUtil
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

class SimpleTrainingRecordListAdapter(data: MutableList<TrainingRecord>?) : BaseMultiItemQuickAdapter<TrainingRecord, BaseViewHolder>(data), LoadMoreModule {

    /**
     * Width limit passed to LaTeX rendering: screen width minus 80dp, so a 1080px screen at
     * density 3 leaves 1080 − 240 = 840px.
     */
    val MAX_CARD_WIDTH = (XesScreenUtils.getScreenWidth() - DensityUtil.dip2px(BaseApplication.getContext(), 80F))

    init {
        // Each itemType maps to one layout, and a record whose type is not registered here has no
        // layout to inflate.
        addItemType(TrainingRecord.TYPE_MESSAGE, R.layout.item_mine_simple_training_history_item)
        addItemType(TrainingRecord.TYPE_END, R.layout.item_ender)
    }


    /**
     * Month, day, hour and minute on a 24-hour clock. Date(long) reads createTime as epoch
     * milliseconds.
     */
    var uiDateFormat: DateFormat = SimpleDateFormat("MM月dd日 HH:mm")


    override fun convert(holder: BaseViewHolder, item: TrainingRecord) {
        if (item.itemType == TrainingRecord.TYPE_MESSAGE) {
            XesRichTextViewHelper.setLatexText(holder.getView<XesRichTextView>(R.id.tv_content), item.question, true, MAX_CARD_WIDTH)
            holder.getView<TextView>(R.id.tv_text).let {
                // A row without a create time clears whatever text the recycled view last held.
                it.setText(item.createTime?.let { time ->
                    uiDateFormat.format(Date(time))
                } ?: "")
            }
            // Correct and wrong answers each set their own icon, and any other value hides the
            // view so a recycled row does not keep an earlier icon.
            holder.getView<ImageView>(R.id.iv_status).apply {
                if (item.isCorrect == TrainingRecord.ANSWER_CORRECT) {
                    visibility = View.VISIBLE
                    setImageResource(R.drawable.icon_status_training_correct)
                } else if (item.isCorrect == TrainingRecord.ANSWER_WRONG) {
                    setImageResource(R.drawable.icon_status_training_wrong)
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }
        } else if (item.itemType == StudyRecordType.TYPE_END) {
        }
    }
}
