/*
 * Binds a paged history list with two row types: message cards and an end footer that binds
 * nothing. A message card shows either a resized, rounded image or LaTeX-rendered text, plus an
 * optional label, the createdAt text and a selection icon. A full bind goes through
 * convert(holder, item). A partial notify carrying PAYLOAD_SELECT goes through the payload
 * overload, which only reapplies the icon, its visibility and the card background, so toggling
 * selection does not reload images. Taps on the icon pass the current adapter position to
 * childViewClickListener.
 */
package com.elbevio.ubiqask.modules.main.home.error.adapter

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
import com.elbevio.ubiqask.modules.main.home.error.bean.ErrorListItem
import com.elbevio.ubiqask.modules.main.utils.XesRichTextViewHelper
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.studyhistory.StudyHistoryListAdapter
import com.elbevio.widgets.XesRichTextView
import com.evrirex.lib.imageloader.ImageLoader
import java.text.DateFormat
import java.text.SimpleDateFormat

class ErrorHistoryListAdapter(data: MutableList<ErrorListItem>?) :
    BaseMultiItemQuickAdapter<ErrorListItem, BaseViewHolder>(data),
    LoadMoreModule {
    /**
     * When null, taps on the selection icon are only tracked.
     */
    var childViewClickListener: ChildViewClickListener? = null

    /**
     * Month and day with Chinese suffixes, then 24-hour time; for example, 7 March 14:05 formats
     * as 03月07日 14:05.
     */
    var uiDateFormat: DateFormat = SimpleDateFormat("MM月dd日 HH:mm")

    companion object {
        // The payload overload acts only on this exact string and ignores every other payload.
        const val PAYLOAD_SELECT = "SELECT"
        // Appended as-is, so imgUrl a.jpg is requested as
        // a.jpg?x-oss-process=image/resize,w_500,limit_0.
        private const val URL_RESIZE = "?x-oss-process=image/resize,w_500,limit_0"
    }

    /**
     * The item's itemType picks the layout: TYPE_MESSAGE rows use the card layout and TYPE_END
     * rows the footer.
     */
    init {
        addItemType(ErrorListType.TYPE_MESSAGE, R.layout.item_mine_error_list_item)
        addItemType(ErrorListType.TYPE_END, R.layout.item_ender)
    }

    /**
     * Full bind. Every view it touches is set in all branches, because holders are recycled
     * between rows.
     */
    override fun convert(baseViewHolder: BaseViewHolder, messageBeanWrappers: ErrorListItem) {
        if (messageBeanWrappers.itemType == ErrorListType.TYPE_MESSAGE) {
            val imgUrl = messageBeanWrappers.imgUrl
            val ivComposition =
                baseViewHolder.getView<ImageView>(R.id.iv_composition)

            val tvContent =
                baseViewHolder.getView<XesRichTextView>(R.id.tv_content)
            // The image takes priority: a row with both imgUrl and content shows only the image,
            // and the text view is hidden.
            if (ivComposition != null && !TextUtils.isEmpty(imgUrl)) {
                tvContent.visibility = View.GONE
                ivComposition.visibility = View.VISIBLE
                // The placeholder and the error drawable are the same, so a failed load looks like
                // a load still in progress.
                ImageLoader.with(context)
                    .load("$imgUrl$URL_RESIZE")
                    .scaleType(ImageView.ScaleType.CENTER_CROP)
                    .rectRoundCorner(8)
                    .placeHolder(R.drawable.bg_tutor_corrections)
                    .error(R.drawable.bg_tutor_corrections)
                    .into(ivComposition)
            } else if (tvContent != null && !TextUtils.isEmpty(messageBeanWrappers.content)) {
                tvContent.visibility = View.VISIBLE
                ivComposition.visibility = View.GONE
                val tvContentSuccess =
                    baseViewHolder.getView<XesRichTextView>(R.id.tv_content)
                // Renders content as LaTeX, limited to the width that
                // StudyHistoryListAdapter.MAX_CARD_WIDTH sets.
                XesRichTextViewHelper.setLatexText(
                    tvContentSuccess,
                    messageBeanWrappers.content,
                    true,
                    StudyHistoryListAdapter.MAX_CARD_WIDTH
                )
            } else {
                // With neither image nor text, the image view becomes INVISIBLE rather than GONE,
                // so it keeps its space in the card.
                tvContent.visibility = View.GONE
                ivComposition.visibility = View.INVISIBLE
            }
            val correctionType = messageBeanWrappers.correctionType

            // The label is shown for rows whose correctionType is 1 and hidden for all others.
            if (correctionType != null && correctionType == 1) {
                baseViewHolder.getView<TextView>(R.id.tvHomeWorkLabel)
                    .setVisibility(View.VISIBLE)
            } else {
                baseViewHolder.getView<TextView>(R.id.tvHomeWorkLabel)
                    .setVisibility(View.GONE)
            }
            var tvTime = baseViewHolder.getView<TextView>(R.id.tv_text)
            // A null createdAt clears the time text.
            if (messageBeanWrappers.createdAt != null) {
                tvTime.text = messageBeanWrappers.createdAt
            } else {
                tvTime.text = ""
            }
            val ivSelect: ImageView = baseViewHolder.getView<ImageView>(R.id.ivHistorySelect)
            val clHistorySelect: ConstraintLayout =
                baseViewHolder.getView<ConstraintLayout>(R.id.clHistorySelect)

            // The listener is reattached on every bind, and the position is read at tap time, so
            // it reflects the row's current index.
            ivSelect.setOnClickListener() { view ->
                childViewClickListener?.onChildViewClick(baseViewHolder.adapterPosition)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            // needSelect only controls whether the icon shows; isSelected still sets the icon and
            // background independently below.
            if (messageBeanWrappers.needSelect) {
                ivSelect.visibility = View.VISIBLE
            } else {
                ivSelect.visibility = View.GONE
            }
            if (messageBeanWrappers.isSelected) {
                Glide.with(context).clear(ivSelect)
                ivSelect.setImageResource(R.drawable.icon_history_select)
                clHistorySelect.setBackgroundResource(R.drawable.bg_shape_line_ridus_12_fill_white_stroke_a8b1ff)
            } else {
                // The unselected icon is loaded through Glide and the selected one is set
                // directly, so any pending Glide load is cleared before setImageResource.
                Glide.with(context).load(R.drawable.icon_history_unselect).into(ivSelect);
                clHistorySelect.setBackgroundResource(R.drawable.bg_shape_line_ridus_12_fill_white)
            }
        }else if (messageBeanWrappers.itemType == ErrorListType.TYPE_END) {

        }
    }

    /**
     * Partial bind. It changes nothing outside the selection views, so the image, text, label and
     * time stay as the last full bind left them.
     */
    override fun convert(
        baseViewHolder: BaseViewHolder,
        messageBeanWrappers: ErrorListItem,
        payloads: List<Any>
    ) {
        // Several notifies can merge into one payload list, and each PAYLOAD_SELECT entry
        // reapplies the same state.
        for (payload in payloads) {
            if (payload is String && TextUtils.equals(payload, PAYLOAD_SELECT)) {
                val ivSelect: ImageView = baseViewHolder.getView<ImageView>(R.id.ivHistorySelect)
                val clHistorySelect: ConstraintLayout =
                    baseViewHolder.getView<ConstraintLayout>(R.id.clHistorySelect)

                // needSelect false resets the background here, but the isSelected block runs next
                // and has the final say. For example, needSelect false with isSelected true ends
                // with the stroked background.
                if (messageBeanWrappers.needSelect) {
                    ivSelect.visibility = View.VISIBLE

                } else {
                    ivSelect.visibility = View.GONE
                    Log.d("convert:", "convert: needSelect false history")
                    clHistorySelect.setBackgroundResource(R.drawable.bg_shape_line_ridus_12_fill_white)
                }
                if (messageBeanWrappers.isSelected) {
                    Glide.with(context).clear(ivSelect)
                    ivSelect.setImageResource(R.drawable.icon_history_select)
                    clHistorySelect.setBackgroundResource(R.drawable.bg_shape_line_ridus_12_fill_white_stroke_a8b1ff)
                } else {
                    Glide.with(context).load(R.drawable.icon_history_unselect).into(ivSelect);
                    clHistorySelect.setBackgroundResource(R.drawable.bg_shape_line_ridus_12_fill_white)
                }
                // Reattached here as well, so the partial path keeps the tap handling the same as
                // a full bind.
                ivSelect.setOnClickListener() { view ->
                    childViewClickListener?.onChildViewClick(baseViewHolder.adapterPosition)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            }
        }
    }

    interface ChildViewClickListener {
        fun onChildViewClick(position: Int)
    }
}
