/*
 * Binds conversation-history items to RecyclerView cards for a paged list. The init block maps
 * each item-type code to a layout. For each message card, convert shows an image thumbnail when
 * the item has an image URL, otherwise the question as rich LaTeX text, plus a timestamp. End-type
 * items get a fixed layout and nothing is bound to them.
 */
package com.elbevio.ubiqask.modules.main.home.mine.studyhistory

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.main.utils.XesRichTextViewHelper
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.studyhistory.AskSimpleConvInfo
import com.elbevio.ubiqask.modules.studyhistory.StudyHistoryListAdapter
import com.elbevio.widgets.XesRichTextView
import com.evrirex.lib.imageloader.ImageLoader
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 咨询历史——问答卡片
 */
class SimpleStudyHistoryListAdapter(data: MutableList<AskSimpleConvInfo>?) :
    BaseMultiItemQuickAdapter<AskSimpleConvInfo, BaseViewHolder>(data), LoadMoreModule {

    /**
     * Formats the card timestamp as month and day plus 24-hour time, using the default locale and
     * time zone; a caller may assign another format.
     */
    var uiDateFormat: DateFormat = SimpleDateFormat("MM月dd日 HH:mm")

    /**
     * BaseMultiItemQuickAdapter picks the layout from each item's itemType, so an item whose type
     * is not registered here has no layout to inflate.
     */
    init {
        addItemType(
            StudyRecordType.TYPE_MESSAGE,
            R.layout.item_mine_simple_study_history_item
        )
        addItemType(StudyRecordType.TYPE_END, R.layout.item_ender)
    }

    override fun convert(baseViewHolder: BaseViewHolder, messageBeanWrappers: AskSimpleConvInfo) {
        if (messageBeanWrappers.itemType == StudyRecordType.TYPE_MESSAGE) {
            val imgUrl = messageBeanWrappers.imgUrl
            val imageView = baseViewHolder.getView<ImageView>(R.id.iv_composition)
            val contentView = baseViewHolder.getView<XesRichTextView>(R.id.tv_content)

            // The image takes priority: a card with both an image URL and question text shows only
            // the image.
            if (imageView != null && !TextUtils.isEmpty(imgUrl)) {
                contentView.setVisibility(View.GONE)
                imageView.setVisibility(View.VISIBLE)
                val drawableRequestBuilder =
                    ImageLoader.with(context).load(imgUrl + URL_RESIZE)

                drawableRequestBuilder
                    .scaleType(ImageView.ScaleType.CENTER_CROP)
                    .rectRoundCorner(8)
                    .placeHolder(R.drawable.bg_tutor_corrections)
                    .error(R.drawable.bg_tutor_corrections)
                    .into(imageView)
            } else if (contentView != null && !TextUtils.isEmpty(messageBeanWrappers.question)) {
                contentView.setVisibility(View.VISIBLE)
                imageView.setVisibility(View.GONE)
                XesRichTextViewHelper.setLatexText(
                    baseViewHolder.getView<XesRichTextView>(R.id.tv_content),
                    messageBeanWrappers.question, true, StudyHistoryListAdapter.MAX_CARD_WIDTH
                )
            } else {
                // With neither an image nor text, the image view is INVISIBLE rather than GONE, so
                // it keeps its space in the card.
                contentView.setVisibility(View.GONE)
                imageView.setVisibility(View.INVISIBLE)
            }

            val timeView = baseViewHolder.getView<TextView>(R.id.tv_text)
            // sessionTime is preferred; createTime is only the fallback when sessionTime is null.
            // With both null the time view is cleared.
            var time: Long? = messageBeanWrappers.sessionTime
            if (time == null) {
                time = messageBeanWrappers.createTime
            }
            if (time != null) {
                //格式化时间
                timeView.setText(uiDateFormat.format(Date(time)))
            } else {
                timeView.setText("")
            }
        } else if (messageBeanWrappers.itemType == StudyRecordType.TYPE_END) {
        }
    }

    companion object {
        private const val URL_RESIZE = "?x-oss-process=image/resize,w_500,limit_0"
    }
}
