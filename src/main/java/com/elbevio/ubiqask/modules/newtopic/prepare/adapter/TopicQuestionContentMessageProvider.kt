/*
 * Binds a remote question item whose layout caps the height of the question body and offers expand
 * and collapse controls. convert fills the title, body, hint, error button and unsupported banner
 * from the message's QuestionBase. When the body's first child is a LaTeXtView, convert also
 * attaches a layout listener that decides after each layout whether to show the expand control.
 * The expand and collapse clicks call hideExpandViews and hideShrikeViews, which swap which
 * controls are visible and rewrite the body's max height through the parent's ConstraintSet. Each
 * listener is kept in the body view's tag so that a later bind on the recycled view can detach it
 * first.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bridato.flexiblerichtextview.LaTeXtView
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider.BaseAskTextMessageProvider
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.newtopic.domain.QuestionBase
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.domain.QuestionType
import com.elbevio.widgets.XesRichTextView
import com.evrirex.common.config.AppConfig
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener

/**
 * 多题干内多题中 题干
 */
class TopicQuestionContentMessageProvider : BaseAskTextMessageProvider<AskMessage>() {

    /**
     * Shared by every item this provider binds; each bind that finds a LaTeXtView replaces it.
     * Removal uses the listener kept in the view's tag, not this field.
     */
    private var tempListener:View.OnLayoutChangeListener?=null
    override val itemViewType: Int get() {
        return ChatMessageType.TYPE_REMOTE_QUESTION.intValue()
    }

    override val layoutId: Int get() {
        return R.layout.item_data_ask_remote_text_multi_question
    }

    /**
     * Runs on every bind, possibly on recycled views, so each visibility here is set for both
     * outcomes. The expand views are the exception, since only the layout listener changes them.
     * Any exception, including a failed cast of allPowerfulObj, is caught below and leaves the
     * remaining views as the last bind left them.
     */
    override fun convert(helper: BaseViewHolder, data: AskMessage) {
        super.convert(helper, data)
        try {
            helper.setVisible(R.id.item_view, true)
            val base : QuestionBase= data.allPowerfulObj as QuestionBase
            val groupTitle = helper.getView<Group>(R.id.group_title)
            val llQuestion  = helper.getView<View>(R.id.ll_question)
            groupTitle.visibility = if (base.hasTitle) View.VISIBLE else View.GONE
            // The question block hides only when both the message content and the question text
            // are empty. TextUtils.isEmpty treats null as empty, so null content with a non-empty
            // question still shows the block.
            llQuestion.visibility = if(TextUtils.isEmpty(data.content)&&TextUtils.isEmpty(base.question)) View.GONE else View.VISIBLE
            setContentText(helper, data, base.question, true)

            val tvHint = helper.getView<TextView>(R.id.tv_hint)
            val vSpacing = helper.getView<View>(R.id.v_spacing)
            // The hint and spacer appear only for the LIKE variant, compared by its int value.
            if (base.questionVariant == QuestionType.LIKE.intValue()) {
                tvHint.visibility = View.VISIBLE
                vSpacing.visibility = View.VISIBLE
            } else {
                tvHint.visibility = View.GONE
                vSpacing.visibility = View.GONE
            }

            val tvError = helper.getView<TextView>(R.id.tv_error)
            //处理纠错点击事件
            tvError.setOnClickListener(object : OnUnDoubleClickListener() {
                override fun onUnDoubleClick(v: View) {
                    mListener.onItemChildClickListener("action_question_error", data)
                }
            })

            // The unsupported banner shows when the question has no id or isUseful is false.
            // setGone with true hides it otherwise.
            if (TextUtils.isEmpty(base.questionId) || !base.isUseful) {
                helper.setVisible(R.id.ll_unsupport, true)
            } else {
                helper.setGone(R.id.ll_unsupport, true)
            }

            val contentView = helper.getView<View>(R.id.tv_content)
            val expandAllView = helper.getView<View>(R.id.v_expand_all)
            val expandAllTextView = helper.getView<TextView>(R.id.tv_expand_all)
            val shrinkAllTextView = helper.getView<TextView>(R.id.tv_shrink_all)

            if (contentView is XesRichTextView) {
                val richTextView = contentView as XesRichTextView

                // The listener an earlier bind left on this view (kept in its tag) is removed
                // first. The expand control only applies when the first child is a LaTeXtView;
                // otherwise no layout listener is attached and the expand views keep whatever
                // state they had.
                (richTextView.getTag(R.id.tv_content) as? View.OnLayoutChangeListener)?.let { richTextView.removeOnLayoutChangeListener(it) }
                // Only the first child is checked at bind time. The listener itself later searches
                // all children for the first LaTeXtView.
                if (richTextView.childCount >= 1 && richTextView.getChildAt(0) is LaTeXtView) {
                    tempListener = object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                            // Posted so that the heights read below come from the finished layout
                            // rather than from the pass still in progress.
                            richTextView.post(Runnable {
                                var isShowExpandAll = true
                                val childCount = richTextView.childCount
                                var laTeXtView: LaTeXtView? = null
                                for (i in 0..(childCount-1)){
                                    val item = richTextView.getChildAt(i)
                                    if (item is LaTeXtView) {
                                        laTeXtView = richTextView.getChildAt(i) as LaTeXtView
                                        break
                                    }
                                }
                                if (laTeXtView != null) {
                                    // A body whose height equals its max height has been clipped
                                    // by the cap, so expand is offered. For example, with
                                    // maxHeight 300, a height of 300 shows the control while 180
                                    // hides it.
                                    isShowExpandAll = laTeXtView.height == laTeXtView.maxHeight
                                    //多于一个子视图时，直接展示展开全部
                                    if (richTextView.childCount > 1) {
                                        isShowExpandAll = true
                                    }
                                }
                                if (isShowExpandAll) {
                                    expandAllView.visibility = View.VISIBLE
                                    expandAllTextView.visibility = View.VISIBLE
                                    // The click handlers are reassigned on every layout. Each also
                                    // removes this layout listener, so later layouts of the
                                    // expanded or collapsed body do not recompute and overwrite
                                    // the controls' visibility.
                                    expandAllView.setOnClickListener {
                                        hideExpandViews(richTextView, expandAllView, expandAllTextView, shrinkAllTextView, data.content)
                                        richTextView.removeOnLayoutChangeListener(this)
                                    }
                                    shrinkAllTextView.setOnClickListener {
                                        hideShrikeViews(richTextView, expandAllView, expandAllTextView, shrinkAllTextView, data.content)
                                        // After the cap is restored, the content text is set again
                                        // with the same arguments the bind used.
                                        setContentText(helper, data, base.question, true)
                                        richTextView.removeOnLayoutChangeListener(this)
                                    }
                                } else {
                                    expandAllView.visibility = View.GONE
                                    expandAllTextView.visibility = View.GONE
                                }
                            })
                        }
                    }
                    richTextView.addOnLayoutChangeListener(tempListener)
                    richTextView.setTag(R.id.tv_content, tempListener)
                }
            }

        } catch (e: Exception) {
            // The stack trace prints only when AppConfig.DEBUG is set, while logConvertException
            // runs in every case.
            if (AppConfig.DEBUG) {
                e.printStackTrace()
            }
            logConvertException(TAG, e)
        }
    }

    /**
     * Expands the body: only the collapse control stays visible, and the cap is lifted to
     * Integer.MAX_VALUE both on the view and in the parent's constraints. The content argument is
     * not read.
     */
    fun hideExpandViews(richTextView: XesRichTextView, expandAllView: View, expandAllTextView: TextView, shrinkAllTextView: TextView, content: String?) {
        shrinkAllTextView.visibility = View.VISIBLE
        expandAllView.visibility = View.GONE
        expandAllTextView.visibility = View.GONE
        richTextView.maxHeight = Integer.MAX_VALUE
        var constraintLayout: ConstraintLayout?=null
        if (richTextView.parent is ConstraintLayout) {
            constraintLayout = richTextView.parent as ConstraintLayout?
        }
        // Cloning copies the parent's current constraints, so applyTo changes only the body's max
        // height and leaves every other constraint as it was.
        val cs = ConstraintSet()
        cs.clone(constraintLayout)
        //设置动态属性maxHeight
        cs.constrainMaxHeight(richTextView.id, Integer.MAX_VALUE)
        cs.applyTo(constraintLayout)
    }

    /**
     * Collapses the body back to the multi_question_content_max_height cap, showing the expand
     * controls and hiding the collapse one. The content argument is not read.
     */
    fun hideShrikeViews(richTextView: XesRichTextView, expandAllView: View, expandAllTextView: TextView, shrinkAllTextView: TextView, content: String?) {
        expandAllView.visibility = View.VISIBLE
        expandAllTextView.visibility = View.VISIBLE
        shrinkAllTextView.visibility = View.GONE
        // getDimension returns pixels as a float, and toInt below truncates, so 240.7 becomes 240.
        val maxHeight = context.resources.getDimension(R.dimen.multi_question_content_max_height)
        var constraintLayout: ConstraintLayout?=null
        if (richTextView.parent is ConstraintLayout) {
            constraintLayout = richTextView.parent as ConstraintLayout?
        }
        val cs = ConstraintSet()
        cs.clone(constraintLayout)
        //设置动态属性maxHeight
        cs.constrainMaxHeight(richTextView.id, maxHeight.toInt())
        cs.applyTo(constraintLayout)
    }

    companion object {
        private const val TAG = "TopicQuestionContentMessageProvider"
    }
}
