/*
 * Binds AskSimpleConvInfo rows into a multi-type, load-more list: StudyRecordType.TYPE_MESSAGE
 * items use the history card layout, and TYPE_END items use an end-marker layout that gets no
 * binding. A full bind fills the preview (an image or LaTeX question text), the page-count label,
 * the formatted time and the selection state. A partial bind carrying PAYLOAD_SELECT redraws only
 * the selection icon and the card border, so toggling selection does not reload the preview. Taps
 * on the selection icon go to childViewClickListener with the row's current adapter position and
 * are also reported to SensorsDataAutoTrackHelper.
 */
package com.elbevio.ubiqask.modules.main.home.mine.studyhistory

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
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.modules.main.utils.XesRichTextViewHelper
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.studyhistory.AskSimpleConvInfo
import com.elbevio.ubiqask.modules.studyhistory.StudyHistoryListAdapter
import com.elbevio.widgets.XesRichTextView
import com.evrirex.lib.imageloader.ImageLoader

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

class PadSimpleStudyHistoryListAdapter(data: MutableList<AskSimpleConvInfo>?) :
        BaseMultiItemQuickAdapter<AskSimpleConvInfo, BaseViewHolder>(data), LoadMoreModule {
    companion object {
        /**
         * OSS 图片缩放参数
         */
        private const val URL_RESIZE = "?x-oss-process=image/resize,w_500,limit_0"
        /**
         * When this string is delivered as a payload to the three-argument convert, only the
         * selection views are rebound.
         */
        const val PAYLOAD_SELECT = "SELECT"
    }

    /**
     * Each itemType is mapped to the layout that is inflated for it; only these two types have
     * layouts here.
     */
    init {
        addItemType(StudyRecordType.TYPE_MESSAGE, R.layout.item_mine_simple_study_history_item)
        addItemType(StudyRecordType.TYPE_END, R.layout.item_ender)
    }

    /**
     * Renders in the default locale and time zone, for example "03月05日 14:07". One instance is
     * shared by every bind, and callers may replace it.
     */
    var uiDateFormat: DateFormat = SimpleDateFormat("MM月dd日 HH:mm")
    var childViewClickListener: ChildViewClickListener? = null

    override fun convert(baseViewHolder: BaseViewHolder, messageBeanWrappers: AskSimpleConvInfo) {
        if (messageBeanWrappers.itemType == StudyRecordType.TYPE_MESSAGE) {
            val url = messageBeanWrappers.imgUrl
            val imageView = baseViewHolder.getView<ImageView>(R.id.iv_composition)
            val tvWidget = baseViewHolder.getView<XesRichTextView>(R.id.tv_content)
            // The image takes precedence over the text: a non-empty imgUrl hides the text view and
            // loads the URL with URL_RESIZE appended, which requests a copy scaled to width 500.
            if (imageView != null && !TextUtils.isEmpty(url)) {
                tvWidget.visibility = View.GONE
                imageView.visibility = View.VISIBLE
                ImageLoader.with(context)
                        .load(url + URL_RESIZE)
                        .scaleType(ImageView.ScaleType.CENTER_CROP)
                        .rectRoundCorner(8)
                        .placeHolder(R.drawable.bg_tutor_corrections)
                        .error(R.drawable.bg_tutor_corrections)
                        .into(imageView)
            } else if (tvWidget != null && !TextUtils.isEmpty(messageBeanWrappers.question)) {
                tvWidget.visibility = View.VISIBLE
                imageView.visibility = View.GONE
                XesRichTextViewHelper.setLatexText(baseViewHolder.getView(R.id.tv_content),
                        messageBeanWrappers.question, true, StudyHistoryListAdapter.MAX_CARD_WIDTH)
            } else {
                tvWidget.visibility = View.GONE
                imageView.visibility = View.INVISIBLE
            }
            // Only recordType 2 shows the count; for example, a recordCount of 12 renders as
            // "整页12题".
            if (messageBeanWrappers.recordType == 2) {
                baseViewHolder.setVisible(R.id.tvQuestionCount, true)
                baseViewHolder.setText(R.id.tvQuestionCount, "整页${messageBeanWrappers.recordCount}题")
            } else {
                baseViewHolder.setVisible(R.id.tvQuestionCount, false)
            }
            val timeText = baseViewHolder.getView<TextView>(R.id.tv_text)
            // Falls back to createTime when sessionTime is null; if both are null the text is
            // cleared.
            val sessionTime = messageBeanWrappers.sessionTime ?: messageBeanWrappers.createTime
            if (sessionTime != null) {
                // The timestamp is read as epoch milliseconds.
                timeText.text = uiDateFormat.format(Date(sessionTime))
            } else {
                timeText.text = ""
            }
            val imgSelect = baseViewHolder.getView<ImageView>(R.id.ivHistorySelect)
            val clHistorySelect = baseViewHolder.getView<ConstraintLayout>(R.id.clHistorySelect)
            // The listener is reattached on every bind because holders are recycled.
            // adapterPosition is read at click time, so the index stays current after rows move,
            // and it can be -1 while the holder is detached.
            imgSelect.setOnClickListener { v: View? ->
                childViewClickListener?.onChildViewClick(baseViewHolder.adapterPosition)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            // needSelect is nullable, and null is treated the same as false.
            if (messageBeanWrappers.needSelect == true) {
                imgSelect.visibility = View.VISIBLE
            } else {
                imgSelect.visibility = View.GONE
            }
            if (messageBeanWrappers.isSelected == true) {
                // Clearing the Glide request first stops a pending load of the unselected icon
                // from finishing later and overwriting the selected icon.
                Glide.with(context).clear(imgSelect)
                imgSelect.setImageResource(R.drawable.icon_history_select)
                clHistorySelect.setBackgroundResource(R.drawable.bg_shape_line_ridus_12_fill_white_stroke_a8b1ff)
            } else {
                Glide.with(context).load(R.drawable.icon_history_unselect).into(imgSelect)
                clHistorySelect.setBackgroundResource(R.drawable.bg_shape_line_ridus_12_fill_white)
            }
        } else if (messageBeanWrappers.itemType == StudyRecordType.TYPE_END) {

        }
    }

    /**
     * Any payload other than PAYLOAD_SELECT is ignored, so that row keeps its current views.
     */
    override fun convert(baseViewHolder: BaseViewHolder, messageBeanWrappers: AskSimpleConvInfo, payloads: List<Any>) {
        payloads.forEach {
            if (it is String && TextUtils.equals(it, PAYLOAD_SELECT)) {
                val imageView = baseViewHolder.getView<ImageView>(R.id.ivHistorySelect)
                val clHistorySelect = baseViewHolder.getView<ConstraintLayout>(R.id.clHistorySelect)
                // The isSelected branch runs afterwards, so with needSelect false and isSelected
                // true the stroked border still wins over the plain one set here.
                if (messageBeanWrappers.needSelect == true) {
                    imageView.visibility = View.VISIBLE
                } else {
                    imageView.visibility = View.GONE
                    Log.d("convert:", "convert: needSelect false history")
                    clHistorySelect.setBackgroundResource(R.drawable.bg_shape_line_ridus_12_fill_white)
                }
                if (messageBeanWrappers.isSelected == true) {
                    // Selected icon here matches the one set in a full bind.
                    Glide.with(context).clear(imageView)
                    imageView.setImageResource(R.drawable.icon_history_select)
                    clHistorySelect.setBackgroundResource(R.drawable.bg_shape_line_ridus_12_fill_white_stroke_a8b1ff)
                } else {
                    Glide.with(context).load(R.drawable.icon_history_unselect).into(imageView)
                    clHistorySelect.setBackgroundResource(R.drawable.bg_shape_line_ridus_12_fill_white)
                }
                // The listener is reattached here as well, so a partial bind leaves it pointing at
                // this adapter's childViewClickListener.
                imageView.setOnClickListener { v: View? ->
                    childViewClickListener?.onChildViewClick(baseViewHolder.adapterPosition)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            }
        }
    }

    /**
     * Receives the adapter position of the row whose selection icon was tapped.
     */
    fun interface ChildViewClickListener {
        fun onChildViewClick(position: Int)
    }
}
