/*
 * Binds a chat list item that shows up to three recommended follow-up questions, parsed from a
 * JSON string array in the message content. It also sets up a bottom bar for sharing and for
 * taking another photo or training again. The full bind in convert fills the question rows and
 * calls initShare, which picks the buttons and layout from the page origin and conversation state
 * in the shared view model. The payload overload does a full bind the first time and whenever no
 * payload is given; otherwise it only refreshes the text for a content payload. Empty-content
 * handling goes through isSupportEmptyContent, which is off in this class.
 */
package com.elbevio.ubiqask.modules.topic.viewprovider.askchat

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.reflect.TypeToken
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider.BaseAskAudioAndTextMessageProvider
import com.elbevio.ubiqask.modules.domain.AskPageReference
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.domain.RecommendQuestionRecord
import com.elbevio.widgets.XesRichTextView
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.screen.XesDensityUtils

open class AskRevRecommendMessageProvider : BaseAskAudioAndTextMessageProvider<AskMessage>() {

    companion object {
        private val TAG: String = AskRevRecommendMessageProvider::class.java.simpleName
    }

    /**
     * One flag for the whole provider, not per holder: once any item has had a full bind, later
     * payload binds of any item can take the partial path.
     */
    private var isFullInited = false

    override val itemViewType: Int get() {
        return ChatMessageType.TYPE_REMOTE_RECOMMEND.intValue()
    }

    override val layoutId: Int get() = R.layout.item_data_ask_remote_recommend

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // isSupportEmptyContent returns false here, so this branch only runs in a subclass that
        // turns empty-content support on; it then resets the card and forces the next payload bind
        // to be a full one.
        if (isSupportEmptyContent()) {
            showEmptyContentCard(holder, null)
            isFullInited = false
        }
    }

    private fun initShare(helper: BaseViewHolder, data: AskMessage) {
        var isYingyongdch = false
        var isToEvaluate = false
        var isRetraining = false
        if (getSharedViewModel(context) != null) {
            // Retraining covers both training page origins, while evaluation covers only
            // TRAINING_AFTER_NEW, so isToEvaluate is true only when isRetraining is too.
            isRetraining =
                (AskPageReference.TRAINING_AFTER_NEW.intValue() == getSharedViewModel(context)?.topicParamMutableLiveData?.value?.pageFrom || AskPageReference.TRAINING.intValue() == getSharedViewModel(context)?.topicParamMutableLiveData?.value?.pageFrom
                        )
            isToEvaluate = (AskPageReference.TRAINING_AFTER_NEW.intValue() == getSharedViewModel(context)?.topicParamMutableLiveData?.value?.pageFrom)
            isYingyongdch =
                getSharedViewModel(context)?.conversationInfo?.value?.psType == 5
        }
        // The whole bottom bar is hidden when there is no shared view model or the conversation's
        // shareType is 2, and no listeners are set in that case.
        if (getSharedViewModel(context) == null || getSharedViewModel(context)?.conversationInfo?.value?.shareType == 2) {
            helper.setGone(R.id.cl_bottom, true)
        } else {
            //分享
            val onShareListener = object : OnUnDoubleClickListener() {
                override fun onUnDoubleClick(view: View) {
                    if (mListener != null) {
                        mListener.onItemChildClickListener("action_share", data)
                    }
                }
            }
            // The second button's action, label and icon depend on the origin: training pages send
            // action_re_training and record a click event, others send action_reidentification.
            if (isRetraining) {
                helper.getView<View>(R.id.ll_again).setOnClickListener(object : OnUnDoubleClickListener() {
                        override fun onUnDoubleClick(view: View) {
                            if (mListener != null) {
                                mListener.onItemChildClickListener("action_re_training", data)
                                SensorsDataUtils.trackByClick(
                                    "jz_aq_xiaosi_anotherphoto", null
                                )
                            }
                        }
                    })
                helper.getView<TextView>(R.id.tv_action).text = context.getString(R.string.btn_continue_training)
                helper.getView<TextView>(R.id.tv_action)
                    .setCompoundDrawablesWithIntrinsicBounds(context.resources.getDrawable(R.drawable.ic_topic_training_again, null), null, null, null)
            } else {
                helper.getView<View>(R.id.ll_again).setOnClickListener(object : OnUnDoubleClickListener() {
                        override fun onUnDoubleClick(view: View) {
                            if (mListener != null) {
                                mListener.onItemChildClickListener("action_reidentification", data)
                            }
                        }
                    })
                helper.getView<TextView>(R.id.tv_action).text = context.getString(R.string.btn_take_pic_again)
                helper.getView<TextView>(R.id.tv_action)
                    .setCompoundDrawablesWithIntrinsicBounds(context.resources.getDrawable(R.drawable.ic_topic_camera, null), null, null, null)
            }

            val llshare = helper.getView<View>(R.id.ll_share)
            llshare.setOnClickListener(onShareListener)
            // The second button is hidden, and share gets 16dp side margins, only when a shared
            // view model exists, psType is 5 and the page is not a training one. Every other case
            // shows both buttons with zero margins; e.g. psType 5 opened from a TRAINING page
            // still shows the second button.
            if (getSharedViewModel(context) == null || !isYingyongdch || isRetraining || isToEvaluate) {
                helper.setVisible(R.id.ll_again, true)
                var layoutParams = llshare.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.marginStart = XesDensityUtils.dp2px(0f)
                layoutParams.marginEnd = XesDensityUtils.dp2px(0f)
            } else {
                helper.setGone(R.id.ll_again, true)
                val layoutParams = llshare.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.marginStart = XesDensityUtils.dp2px(16f)
                layoutParams.marginEnd = XesDensityUtils.dp2px(16f)
            }
        }
    }

    override fun convert(helper: BaseViewHolder, data: AskMessage) {
        if (isSupportEmptyContent() && isCardEmpty(data)) {
            showEmptyContentCard(helper, data)
            isFullInited = false
            return
        }

        super.convert(helper, data)
        hideEmptyContentCard(helper, data)
        helper.setVisible(R.id.item_view, true)
        initShare(helper, data)

        // Content is expected to be a JSON array of strings; a parse error gives an empty list,
        // and a null result is handled by the null checks below.
        var titles: List<String>? = try {
            GsonUtils.fromJson(data.content, object : TypeToken<List<String>>() {}.type)
        } catch (e: Exception) {
            val strings: MutableList<String> = ArrayList()
            strings
        }
        val llContentArrayList = ArrayList<View>()
        llContentArrayList.add(helper.getView(R.id.ll_content))
        llContentArrayList.add(helper.getView(R.id.ll_content2))
        llContentArrayList.add(helper.getView(R.id.ll_content3))
        if (titles != null && titles.isNotEmpty()) {
            // There are only three rows, so titles past the third are not shown.
            for (i in 0 until minOf(titles.size, llContentArrayList.size)) {
                val titleView = llContentArrayList[i]
                titleView.visibility = View.VISIBLE
                val tvRecommend = titleView.findViewById<XesRichTextView>(R.id.tv_content)
                tvRecommend.setClickThrough(true)
                val tvTag = titleView.findViewById<View>(R.id.iv_tag)
                var showTag = false
                var title = titles[i]
                // text shown in the card; the record keeps the question that is sent on click
                val displayText: String
                // A title with the hasMore marker shows the tag and is displayed without the
                // marker, but the question sent on click becomes a fixed question asking for a
                // different solution method. E.g. "x<hasMore />" shows "x" with the tag.
                if (title.contains(TAG_HAS_MORE)) {
                    showTag = true
                    displayText = title.replace(TAG_HAS_MORE, "")
                    title = "可以换一种解法吗？"
                }else{
                    displayText = title
                }
                // The record gets the possibly replaced title in both text positions, so a marked
                // title never sends its displayed text.
                val tempRecord = RecommendQuestionRecord(i, title, title, showTag)
                tvTag.visibility = if (tempRecord.showTag) View.VISIBLE else View.GONE
                setContentByView(tvRecommend, data, displayText, true)
                val finalI = i
                // A click reports the row index and its record under question_recommend, together
                // with the message.
                titleView.setOnClickListener(object : OnUnDoubleClickListener() {
                        override fun onUnDoubleClick(view: View) {
                            if (mListener != null) {
                                mListener.onItemChildClickListener("question_recommend", data, finalI, tempRecord)
                            }
                        }
                    })
            }
        }

        //隐藏未使用的组件
        var startHideIndex = titles?.size ?: 0
        // Rows from the title count onward are hidden, because recycled holders may still show
        // rows from an earlier item. With two titles the third row is hidden, with none all three
        // are, and with five or more the loop does not run.
        for (i in startHideIndex until llContentArrayList.size) {
            val titleView = llContentArrayList[i]
            titleView.visibility = View.GONE
        }
    }

    override fun convert(helper: BaseViewHolder, item: AskMessage, payloads: List<Any>) {
        try {
            super.convert(helper, item, payloads)
            if (isSupportEmptyContent() && isCardEmpty(item)) {
                showEmptyContentCard(helper, item)
                return
            }
            hideEmptyContentCard(helper, item)

            // The first payload bind after construction or a reset always rebuilds fully. After
            // that, an empty payload list rebuilds, and PAYLOAD_CONTENT as the first payload only
            // refreshes the text, keeping the earlier rows and buttons. Any other payload changes
            // nothing beyond the super call.
            if (!isFullInited) {
                convert(helper, item)
                isFullInited = true
            } else if (payloads.isEmpty()) {
                convert(helper, item)
            } else if ("PAYLOAD_CONTENT" == payloads[0].toString()) {
                setContentText(helper, item, item.content, true)
            }
        } catch (e: Exception) {
            // Bind failures are logged and not rethrown, so the item stays as far as it was bound.
            logConvertException(TAG, e)
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
    }

    override fun enableTts(): Boolean {
        return false
    }

    override fun isSupportEmptyContent(): Boolean {
        return false
    }

    /**
     * Null or empty content counts as empty.
     */
    override fun isCardEmpty(data: AskMessage) = TextUtils.isEmpty(data.content)

    /**
     * Both empty-card helpers ignore the item and only toggle the root item_view.
     */
    override fun showEmptyContentCard(helper: BaseViewHolder, item: AskMessage?) {
        helper.setGone(R.id.item_view, true)
    }

    protected fun hideEmptyContentCard(helper: BaseViewHolder, item: AskMessage) {
        helper.setVisible(R.id.item_view, true)
    }

    /**
     * Declared after convert, but as an instance property it is set during construction, before
     * any bind uses it.
     */
    private val TAG_HAS_MORE: String = "<hasMore />"
}
