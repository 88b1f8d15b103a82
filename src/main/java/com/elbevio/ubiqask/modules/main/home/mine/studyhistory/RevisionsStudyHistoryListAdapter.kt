/*
 * Binds CorrectionBean rows into a multi-type, load-more list: itemType 0 uses the revisions card
 * layout, and StudyRecordType.TYPE_END uses an end marker that gets no binding. A full bind shows
 * the original image or a placeholder, the creation time, the whole-page question count, the
 * selection state and the homework label. A partial bind with PAYLOAD_SELECT redraws only the
 * selection icon and the border. Taps on the selection icon reach childViewClickListener with the
 * current adapter position and are also reported to SensorsDataAutoTrackHelper.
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
import com.elbevio.ubiqask.modules.main.home.history.entity.CorrectionBean
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.lib.imageloader.ImageLoader

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

class RevisionsStudyHistoryListAdapter(data: MutableList<CorrectionBean>?) :
    BaseMultiItemQuickAdapter<CorrectionBean, BaseViewHolder>(data), LoadMoreModule {
    companion object {
        /**
         * OSS 图片缩放参数
         */
        private const val URL_RESIZE = "?x-oss-process=image/resize,w_500,limit_0"
        /**
         * A payload with this value limits the three-argument convert to refreshing the selection
         * views.
         */
        const val PAYLOAD_SELECT = "SELECT"
    }

    init {
        // Correction entries are expected to carry itemType 0 to get the card layout.
        addItemType(0, R.layout.item_revisions_study_history_item)
        addItemType(StudyRecordType.TYPE_END, R.layout.item_ender)
    }

    var uiDateFormat: DateFormat = SimpleDateFormat("MM月dd日 HH:mm")
    var childViewClickListener: ChildViewClickListener? = null

    override fun convert(baseViewHolder: BaseViewHolder, messageBeanWrappers: CorrectionBean) {
        if (messageBeanWrappers.itemType == 0) {
            val url = messageBeanWrappers.originImageUrl
            val imageView = baseViewHolder.getView<ImageView>(R.id.iv_composition)
            // With an empty URL any pending load is cleared and the placeholder is shown.
            if (!TextUtils.isEmpty(url)) {
                // The same URL_RESIZE suffix is appended, asking for a copy scaled to width 500.
                ImageLoader.with(context)
                        .load(url + URL_RESIZE)
                        .scaleType(ImageView.ScaleType.CENTER_CROP)
                        .rectRoundCorner(8)
                        .placeHolder(R.drawable.bg_tutor_corrections)
                        .error(R.drawable.bg_tutor_corrections)
                        .into(imageView)
            } else {
                // Without the clear, an earlier load into this recycled view could finish later
                // and replace the placeholder.
                Glide.with(context).clear(imageView)
                imageView.setImageResource(R.drawable.bg_tutor_corrections)
            }
            val timeText = baseViewHolder.getView<TextView>(R.id.tv_text)
            val sessionTime = messageBeanWrappers.createdTimestamp
            // createdTimestamp is converted with toLong() and read as epoch milliseconds; when it
            // is null, the label is set to an empty string.
            timeText.text = sessionTime?.let {
                uiDateFormat.format(Date(it.toLong()))
            } ?: ""
            // The count is always shown, and a null statAll renders as "整页0题"; for example, a
            // statAll of 8 gives "整页8题".
            baseViewHolder.setText(R.id.tvQuestionCount, "整页${messageBeanWrappers.statAll ?: 0}题")
            val imgSelect = baseViewHolder.getView<ImageView>(R.id.ivHistorySelect)
            val clHistorySelect = baseViewHolder.getView<ConstraintLayout>(R.id.clHistorySelect)
            // The listener is reattached on each bind, and it reads adapterPosition at click time,
            // which is -1 while the holder is detached.
            imgSelect.setOnClickListener { v: View? ->
                childViewClickListener?.onChildViewClick(baseViewHolder.adapterPosition)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            if (messageBeanWrappers.needSelect) {
                imgSelect.visibility = View.VISIBLE
            } else {
                imgSelect.visibility = View.GONE
            }
            // The selected icon here is icon_bindschool_selected_id_type. Clearing Glide first
            // keeps a late load of the unselected icon from replacing it.
            if (messageBeanWrappers.isSelected) {
                Glide.with(context).clear(imgSelect)
                imgSelect.setImageResource(R.drawable.icon_bindschool_selected_id_type)
                clHistorySelect.setBackgroundResource(R.drawable.bg_shape_line_ridus_12_fill_white_stroke_a8b1ff)
            } else {
                Glide.with(context).load(R.drawable.icon_history_unselect).into(imgSelect)
                clHistorySelect.setBackgroundResource(R.drawable.bg_shape_line_ridus_12_fill_white)
            }
            // The homework label is shown only when correctionType is exactly 1; a null value or
            // any other value hides it with GONE.
            if (messageBeanWrappers.correctionType == null || messageBeanWrappers.correctionType != 1) {
                baseViewHolder.setGone(R.id.tvHomeWorkLabel, true)
            } else {
                baseViewHolder.setVisible(R.id.tvHomeWorkLabel, true)
            }
        } else if (messageBeanWrappers.itemType == StudyRecordType.TYPE_END) {

        }
    }

    /**
     * Payloads other than PAYLOAD_SELECT are skipped, so the image, time and labels stay as they
     * were from the last full bind.
     */
    override fun convert(baseViewHolder: BaseViewHolder, messageBeanWrappers: CorrectionBean, payloads: List<Any>) {
        payloads.forEach {
            if (it is String && TextUtils.equals(it, PAYLOAD_SELECT)) {
                val imageView = baseViewHolder.getView<ImageView>(R.id.ivHistorySelect)
                val clHistorySelect = baseViewHolder.getView<ConstraintLayout>(R.id.clHistorySelect)
                // The isSelected branch below runs last, so a row with needSelect false but
                // isSelected true ends up with the stroked border.
                if (messageBeanWrappers.needSelect) {
                    imageView.visibility = View.VISIBLE
                } else {
                    imageView.visibility = View.GONE
                    Log.d("convert:", "convert: needSelect false history")
                    clHistorySelect.setBackgroundResource(R.drawable.bg_shape_line_ridus_12_fill_white)
                }
                if (messageBeanWrappers.isSelected) {
                    Glide.with(context).clear(imageView)
                    imageView.setImageResource(R.drawable.icon_bindschool_selected_id_type)
                    clHistorySelect.setBackgroundResource(R.drawable.bg_shape_line_ridus_12_fill_white_stroke_a8b1ff)
                } else {
                    Glide.with(context).load(R.drawable.icon_history_unselect).into(imageView)
                    clHistorySelect.setBackgroundResource(R.drawable.bg_shape_line_ridus_12_fill_white)
                }
                // The listener is re-set so a partially rebound row still reports taps with its
                // current position.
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
