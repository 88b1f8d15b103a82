/*
 * Loads text, optionally with LaTeX, into an XesRichTextView. If the view's context or assets are
 * missing, it retries itself 100 ms later. It then makes sure AjLatexMath has a context, sets up
 * the view's width limits and table builder, and picks a text-setting path based on withSpan.
 */
package com.elbevio.ubiqask.modules.main.utils

import android.text.SpannableString
import android.text.Spanned
import com.bridato.flexiblerichtextview.LaTeXtView
import com.elbevio.ubiqask.basechat.utils.LatexTextUtils
import com.elbevio.widgets.XesRichTextView
import com.evrirex.common.base.BaseApplication
import com.evrirex.lib.log.Loger
import org.scilab.forge.jlatexmath.core.AjLatexMath

object XesRichTextViewHelper {

    @JvmStatic
    fun setLatexText(
            view: XesRichTextView,
            text: String?,
            withSpan: Boolean,
            maxWidth: Int
    ) {
        if (view.context == null || view.context.assets == null) {
            // 资源未就绪时延迟重试
            view.handler?.postDelayed({
                setLatexText(view, text, withSpan, maxWidth)
            }, 100)
            return
        }


        val context = AjLatexMath.getContext()
        if (context == null) {
            // This runs only when AjLatexMath has no context yet, so later calls reuse the
            // application context set here.
            AjLatexMath.init(BaseApplication.getContext())
        }
        try {
            view.isClickable = false
            view.clickThrough = true
            view.setFitWidthUpper(1f)
            view.setMaxContentWidth(maxWidth)
            view.setTableViewCreator(tableCreator)
            val str = text ?: ""
            if (withSpan) {
                // 末尾追加空字符
                val latex = str + "\u0000"
                // An existing single LaTeXtView child is updated through setLatexText; any other
                // child layout goes through setText.
                val latexTextView: LaTeXtView? =
                    if (view.childCount == 1 && view.getChildAt(0) is LaTeXtView) {
                        view.getChildAt(0) as LaTeXtView
                    } else null

                if (latexTextView != null) {
                    val spanText = SpannableString(latex)
                    spanText.setSpan(null, spanText.length - 1, spanText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    view.setLatexText(latex, true)
                } else {
                    view.setText(latex, true)
                }
            } else {
                // Without span handling, the raw string is passed through
                // LatexTextUtils.preLatexHandlerFunc.
                view.setText(str, false, LatexTextUtils.preLatexHandlerFunc)
            }
        } catch (e: Throwable) {
            // Any failure is only logged, so the view keeps whatever settings were applied before
            // the error.
            Loger.i("LatexView", "setLatexText error: $e")
        }
    }

    /**
     * This single creator is shared by every view set up through this helper, so replacing it
     * changes table rendering for all later calls.
     */
    var tableCreator = XesTableCreator()
}
