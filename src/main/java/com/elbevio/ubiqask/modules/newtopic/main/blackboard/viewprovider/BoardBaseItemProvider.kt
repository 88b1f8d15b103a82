/*
 * Base for blackboard list item providers that renders message text into an XesRichTextView and
 * reports binding failures. Subclasses supply the view type and layout and call setContentText
 * from their own convert. That call looks up tv_content, passes through the overload that adds a
 * default width, and reaches the overload that drops a leading space. That overload then chooses
 * between plain text, LaTeX with span rendering through setLatexText, and span rendering through
 * setText. The listener and uiTag fields are assigned from outside, and subclasses notify listener
 * when the user clicks.
 */
package com.elbevio.ubiqask.modules.newtopic.main.blackboard.viewprovider

import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bridato.flexiblerichtextview.LaTeXtView
import com.luck.picture.lib.utils.DensityUtil
import com.elbevio.ubiqask.basechat.utils.LatexTextUtils
import com.elbevio.ubiqask.modules.dialog.EvaluateParams
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.newtopic.main.blackboard.adapter.listener.WritingAdapterItemClickListener
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.widgets.XesRichTextView
import com.evrirex.common.base.BaseApplication
import com.evrirex.common.config.AppConfig
import com.evrirex.lib.analytics.umsagent.UmsAgentManager
import com.evrirex.lib.frameutils.screen.XesScreenUtils
import com.evrirex.lib.frameutils.string.XesStringUtils
import com.evrirex.lib.log.Loger

abstract class BoardBaseItemProvider<T> : BaseItemProvider<T>() {

    var listener: WritingAdapterItemClickListener? = null
    var uiTag: String? = null

    /**
     * Builds evaluation parameters from the message: the message itself, its messageUuid as both
     * object id and source id, and evaObj 1. With null data, an empty EvaluateParams is returned
     * rather than null.
     */
    protected open fun getEvaluateParams(data: AskMessage?): EvaluateParams<*> {
        val params = EvaluateParams<Any>()
        data?.run {
            params.chatMessage = this
            params.objectId = messageUuid
            params.evaObj = 1
            params.srcMessageUuid = messageUuid
        }
        return params
    }

    /**
     * 设置content
     * @param withSpan 是否以span方式显示
     */
    protected open fun setContentText(helper: BaseViewHolder, data: T, text: String?, withSpan: Boolean) {
        val view = helper.getView<View>(R.id.tv_content)
        setContentByView(view, data, text, withSpan)
    }


    /**
     * 设置content
     */
    protected fun setContentByView(view: View?, data: T, text: String?, withSpan: Boolean) {
        // The default width is the screen width less 80dp; on a 1080 px screen at density 3 that
        // is 1080 - 240 = 840 px.
        setContentByView(view, data, text, withSpan, XesScreenUtils.getScreenWidth() - DensityUtil.dip2px(BaseApplication.getContext(), 80f))
    }


    /**
     * 设置content
     */
    protected fun setContentByView(view: View?, data: T, text: String?, withSpan: Boolean, maxWidth: Int) {
        var text: String? = text
        // Only one leading space is removed, because the regex matches a single space and
        // replaceFirst stops after one hit, so "  x" becomes " x".
        if (!XesStringUtils.isEmpty(text) && text!!.startsWith(" ")) {
            text = text.replaceFirst(" ".toRegex(), "")
        }

        // Content is written only when the view is an XesRichTextView that is not a TextView, and
        // any other view is left untouched.
        if (view !is TextView && view is XesRichTextView) {
            // Null text becomes an empty string so that the setText calls below receive non-null
            // input.
            if (text == null) text = ""
            try {
                // Span rendering is used only when it is requested and the text is non-empty;
                // otherwise the text is set with the span flag false.
                if (withSpan && !TextUtils.isEmpty(text)) {
                    text += '\u0000'
                    var latexTextView: LaTeXtView? = null
                    // If the rich view holds exactly one child and that child is a LaTeXtView, the
                    // text goes through setLatexText; otherwise it goes through setText with the
                    // shared LaTeX pre-handler.
                    if (view.childCount == 1) {
                        val child = view.getChildAt(0)
                        if (child is LaTeXtView) {
                            latexTextView = child as LaTeXtView
                        }
                    }
                    if (latexTextView != null) {
                        view.setLatexText(text, true)
                    } else {
                        view.setText(text, true, LatexTextUtils.preLatexHandlerFunc)
                    }
                } else {
                    view.setText(text, false, LatexTextUtils.preLatexHandlerFunc)
                }
            } catch (e: Exception) {
                Loger.i("LatexView", "setLatexText error: " + e.message)
            }

        }
    }

    private fun getCursorArticleImageSpan(): ImageSpan {
        val drawable = AppCompatResources.getDrawable(context, R.drawable.ic_stream_cursor_article)
        drawable!!.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        return ImageSpan(drawable, ImageSpan.ALIGN_BASELINE)
    }

    /**
     * Builds a new bottom-aligned cursor span on every read, with the drawable sized to its
     * intrinsic bounds.
     */
    protected val cursorImageSpan: ImageSpan
        get() {
            val drawable = AppCompatResources.getDrawable(context, R.drawable.icon_stream_cursor_bottom2)
            drawable!!.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            return ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM)
        }

    /**
     * In debug builds the stack trace is printed and a warning is logged, and in every build the
     * exception is reported to analytics under the tag plus ".card".
     */
    protected fun logConvertException(tag: String, e: Throwable?) {
        if (AppConfig.DEBUG) {
            e!!.printStackTrace()
            Loger.w(tag, e.message)
        }
        UmsAgentManager.umsAgentException(context, "$tag.card", e)
    }

    /**
     * Binds nothing by default, so subclasses that call super.convert get no side effect from it.
     */
    override fun convert(helper: BaseViewHolder, item: T) {
    }

    abstract override val itemViewType: Int

    abstract override val layoutId: Int

}
